/*
 * Shows the client's current frame rate from Minecraft.getFps() as one HUD text line such as "60
 * FPS", using its own config block for settings.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;

import net.minecraft.client.Minecraft;

/** FPS sayacı. */
public class FpsModule extends HudModule {
    @Override public String getId()          { return "fps"; }
    @Override public String getDisplayName() { return "FPS Göstergesi"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().fps; }

    @Override
    public String getText() {
        return Minecraft.getInstance().getFps() + " FPS";
    }
}
