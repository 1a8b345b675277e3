/*
 * Shows the player's latency in ms from their own entry in the connection's player list. getText
 * returns null, so no text is shown, when there is no player, no connection, or no list entry for
 * the player's UUID; these checks run in that order.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Bağlantı gecikmesini (ping) ms olarak gösterir. Oyuncu ya da bağlantı bilgisi yoksa metin gösterilmez.
 */
public class PingModule extends HudModule {

    @Override
    public String getId() {
        return "ping";
    }

    @Override
    public String getDisplayName() {
        return "Ping Göstergesi";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().ping;
    }

    @Override
    public String getText() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return null;
        }
        ClientPacketListener baglanti = mc.getConnection();
        if (baglanti == null) {
            return null;
        }
        PlayerInfo bilgi = baglanti.getPlayerInfo(mc.player.getUUID());
        if (bilgi == null) {
            return null;
        }
        return bilgi.getLatency() + " ms";
    }
}
