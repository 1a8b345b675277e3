/*
 * Holds only the brightness mod's instance and enabled flag, with no options. Kancalar.gamma
 * returns a fixed 16.0 in place of the game's brightness value whenever ORNEK.isEnabled() is true.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

/** Tam parlaklık: karanlık yerleri de gün ışığındaymış gibi gösterir. */
public final class Fullbright extends Mod {

    static final Fullbright ORNEK = new Fullbright();

    private Fullbright() {
    }

    @Override public String getId() { return "fullbright"; }
    @Override public String getDisplayName() { return "Tam Parlaklık"; }
    @Override public String aciklama() { return "Mağarada ve gecede her yeri aydınlık görürsün."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().fullbright; }
}
