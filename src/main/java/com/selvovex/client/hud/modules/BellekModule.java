/*
 * Shows JVM heap use as a single HUD text line. Used memory is the runtime's total minus free
 * memory, shown as a percentage of the maximum heap and as both values in gigabytes.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;

import java.util.Locale;

/** Heap bellek kullanımı. */
public class BellekModule extends HudModule {
    @Override public String getId()          { return "bellek"; }
    @Override public String getDisplayName() { return "Bellek Kullanımı"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().bellek; }

    @Override
    public String getText() {
        Runtime r = Runtime.getRuntime();
        long kullanilan = r.totalMemory() - r.freeMemory();
        long enCok = r.maxMemory();
        // Example: 2 GiB used of a 4 GiB maximum gives 50. The Turkish locale prints the sizes
        // with a decimal comma, as "Bellek %50  2,0/4,0 GB".
        int yuzde = (int) Math.round(kullanilan * 100.0 / enCok);
        return String.format(Locale.forLanguageTag("tr"), "Bellek %%%d  %.1f/%.1f GB",
                yuzde, kullanilan / 1073741824.0, enCok / 1073741824.0);
    }
}
