/*
 * Shows the distance of the last hit from VurusTakibi to two decimals, formatted with Turkish
 * locale.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.VurusTakibi;

import java.util.Locale;

/** "1,87 blok" — son vuruşun mesafesi. */
public class MenzilModule extends HudModule {

    @Override
    public String getId() {
        return "menzil";
    }

    @Override
    public String getDisplayName() {
        return "Vuruş Mesafesi";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().menzil;
    }

    @Override
    public String getText() {
        double m = VurusTakibi.mesafe();
        // A negative distance shows "— blok" instead of a number; the locale makes the decimal
        // separator a comma, as in "2,87".
        return m < 0 ? "— blok" : String.format(Locale.forLanguageTag("tr"), "%.2f blok", m);
    }

    @Override
    public String ornekMetin() {
        return "2,87 blok";
    }
}
