/*
 * Defines the old-animation mod's single instance, its three on/off options and one static query.
 * Each option toggles one field of the eskiAnimasyon config section. Kancalar reads esyaInmez in
 * esyaInisi and eskiTutus in esyaTutusu, each only while the mod is enabled. kullanirkenSallama is
 * read through the static method at the end.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** Eski (1.7) el animasyonları: eşya tutuşu, eşya değişimi, kullanırken vuruş. */
public final class EskiAnimasyon extends Mod {

    /**
     * Shared instance; kullanirkenSallama() checks its enabled state.
     */
    static final EskiAnimasyon ORNEK = new EskiAnimasyon();

    private EskiAnimasyon() {
    }

    @Override public String getId() { return "eskiAnimasyon"; }
    @Override public String getDisplayName() { return "Eski Animasyonlar"; }
    @Override public String aciklama() { return "Eldeki eşyanın 1.7 sürümündeki gibi tutulup sallanmasını sağlar."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().eskiAnimasyon; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.EskiAnimasyon a = ClientConfig.get().eskiAnimasyon;
        return List.of(
                new Secenek.Anahtar("Eşya değişince el inmesin", () -> a.esyaInmez, v -> a.esyaInmez = v),
                new Secenek.Anahtar("Kullanırken vuruşta el sallansın", () -> a.kullanirkenSallama,
                        v -> a.kullanirkenSallama = v),
                new Secenek.Anahtar("Eski eşya tutuşu", () -> a.eskiTutus, v -> a.eskiTutus = v));
    }

    /** Eşya kullanırken (yemek, blok, yay) saldırı tuşu eli sallatsın mı. */
    public static boolean kullanirkenSallama() {
        // Both the mod switch and the option must be on. With the mod off, a stored true has no
        // effect.
        return ORNEK.isEnabled() && ClientConfig.get().eskiAnimasyon.kullanirkenSallama;
    }
}
