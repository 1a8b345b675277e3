/*
 * Shows the combo count from VurusTakibi as "N kombo", or "Kombo yok" when the count is zero;
 * ornekMetin supplies a fixed sample text.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.VurusTakibi;

/** "N kombo" — VurusTakibi'nin kombo sayısı. */
public class KomboModule extends HudModule {

    @Override
    public String getId() {
        return "kombo";
    }

    @Override
    public String getDisplayName() {
        return "Kombo Sayacı";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().kombo;
    }

    @Override
    public String getText() {
        int k = VurusTakibi.kombo();
        return k == 0 ? "Kombo yok" : k + " kombo";
    }

    @Override
    public String ornekMetin() {
        return "3 kombo";
    }
}
