/*
 * A GORSEL-category mod with a fixed id, name and description. Its settings are read from
 * ClientConfig's kendiIsmim field on every call, so Mod.isEnabled always sees the current config
 * together with the server's permission.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

/** Kendi isim etiketin: üçüncü şahıs bakışında kendi adını da görürsün. */
public final class KendiIsmim extends Mod {

    static final KendiIsmim ORNEK = new KendiIsmim();

    /**
     * Private, so ORNEK stays the only instance.
     */
    private KendiIsmim() {
    }

    @Override public String getId() { return "kendiIsmim"; }
    @Override public String getDisplayName() { return "Kendi İsmim"; }
    @Override public String aciklama() { return "Üçüncü şahıs bakışında kendi isim etiketini gösterir."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().kendiIsmim; }
}
