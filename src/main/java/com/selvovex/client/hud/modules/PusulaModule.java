/*
 * Shows the player's horizontal facing as one of eight direction abbreviations, with the degree
 * added when the "Derece" option is on.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/** "KB 312°" — yön kısaltması ve derece. Sekiz noktalı kısaltma. */
public class PusulaModule extends HudModule {

    /**
     * Eight 45° sectors, with index 0 at 0° and each next entry 45° further.
     */
    private static final String[] YONLER = { "K", "KD", "D", "GD", "G", "GB", "B", "KB" };

    @Override
    public String getId() {
        return "pusula";
    }

    @Override
    public String getDisplayName() {
        return "Pusula";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().pusula;
    }

    @Override
    protected List<Secenek> ozelSecenekler() {
        Ayarlar.Pusula a = ClientConfig.get().pusula;
        return List.of(new Secenek.Anahtar("Derece", () -> a.derece, v -> a.derece = v));
    }

    @Override
    public String getText() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return null;
        }
        // Yaw is wrapped into -180..180 and shifted by 180, so yaw 0 becomes 180 and yaw ±180
        // becomes 0; floorMod turns a rounded 360 into 0.
        int aci = Math.floorMod(Math.round(Mth.wrapDegrees(mc.player.getYRot()) + 180.0F), 360);
        // Rounds to the nearest sector: 312 / 45 ≈ 6.93 rounds to 7, giving "KB"; 350 rounds to 8,
        // which floorMod wraps back to index 0.
        String yon = YONLER[Math.floorMod(Math.round(aci / 45.0F), 8)];
        return ClientConfig.get().pusula.derece ? yon + " " + aci + "°" : yon;
    }

    @Override
    public String ornekMetin() {
        return "KB 312°";
    }
}
