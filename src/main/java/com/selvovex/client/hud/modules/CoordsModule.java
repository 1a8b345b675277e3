/*
 * Shows the player's block coordinates as "X, Y, Z" text, taking its on/off state, position and
 * look from the coords entry of the shared config.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Oyuncunun blok konumu: "X, Y, Z". */
public class CoordsModule extends HudModule {
    @Override public String getId()          { return "coords"; }
    @Override public String getDisplayName() { return "Koordinatlar"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().coords; }

    @Override
    public String getText() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is nothing to show, so null is returned instead of text.
        if (mc.player == null) return null;
        // Uses the integer block position, so an x of 12.7 shows as 12.
        BlockPos b = mc.player.blockPosition();
        return b.getX() + ", " + b.getY() + ", " + b.getZ();
    }

    @Override public String ornekMetin() { return "128, 64, -256"; }
}
