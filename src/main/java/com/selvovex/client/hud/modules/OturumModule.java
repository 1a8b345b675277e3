/*
 * Shows how long the player has been in the current world, measured from the first getText call
 * that finds both a connection and a player.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;

import net.minecraft.client.Minecraft;

/**
 * Dünyaya girişten bu yana geçen oturum süresi. Oturum ilk göründüğü anda kaydedilir; dünyadan çıkınca sıfırlanır.
 */
public class OturumModule extends HudModule {

    /**
     * 0 means "no session started"; any nonzero value is a start time in epoch milliseconds.
     */
    private long baslangic;

    @Override
    public String getId() {
        return "oturum";
    }

    @Override
    public String getDisplayName() {
        return "Oturum Süresi";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().oturum;
    }

    @Override
    public String getText() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null || mc.player == null) {
            // Resetting here makes the next world entry start a fresh count.
            baslangic = 0; // dünyada değiliz — yeni oturum için sıfırla
            return null;
        }
        if (baslangic == 0) {
            baslangic = System.currentTimeMillis();
        }
        long sn = (System.currentTimeMillis() - baslangic) / 1000;
        long sa = sn / 3600;
        long dk = (sn % 3600) / 60;
        // 4330 s gives 1 h and 12 min, shown as "1 sa 12 dk"; under an hour, seconds replace
        // hours, as in "12 dk 5 sn".
        return sa > 0 ? sa + " sa " + dk + " dk" : dk + " dk " + (sn % 60) + " sn";
    }

    @Override
    public String ornekMetin() {
        return "1 sa 12 dk";
    }
}
