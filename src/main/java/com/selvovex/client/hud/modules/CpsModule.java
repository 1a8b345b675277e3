/*
 * Supplies a one-line HUD text built from the Tiklamalar counters and its own config block; this
 * module only formats the values it reads.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Tiklamalar;

public class CpsModule extends HudModule {
    @Override public String getId()          { return "cps"; }
    @Override public String getDisplayName() { return "CPS Göstergesi"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().cps; }

    @Override
    public String getText() {
        // The sol() value comes first and sag() second, split by a bar, e.g. "7 | 2 CPS".
        return Tiklamalar.sol() + " | " + Tiklamalar.sag() + " CPS";
    }
}
