/*
 * Declares the hit-particle mod and its three settings: a multiplier and two switches, all read
 * from and written to the parcacik section of ClientConfig. The class only exposes these settings
 * and contains no drawing or spawning code of its own.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/**
 * Vuruş parçacıkları: kendi vuruşlarında çıkan kritik parçacığını çoğaltır.
 */
public final class Parcacik extends Mod {

    static final Parcacik ORNEK = new Parcacik();

    private Parcacik() {
    }

    @Override public String getId() { return "parcacik"; }
    @Override public String getDisplayName() { return "Vuruş Parçacıkları"; }
    @Override public String aciklama() { return "İsabet ettirdiğin vuruşlarda daha çok kritik parçacığı çıkar."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().parcacik; }

    @Override
    public List<Secenek> secenekler() {
        // The settings object is captured once, so every Secenek getter and setter works on the
        // fields of that same instance. The multiplier setter casts the slider value to int before
        // storing it in carpan.
        Ayarlar.Parcacik a = ClientConfig.get().parcacik;
        return List.of(
                new Secenek.Sayi("Çarpan", 1, 10, 1, 0, "x",
                        () -> a.carpan, v -> a.carpan = (int) v),
                new Secenek.Anahtar("Her vuruşta kritik", () -> a.herVurus, v -> a.herVurus = v),
                new Secenek.Anahtar("Büyülü vuruş parçacığı", () -> a.buyulu, v -> a.buyulu = v));
    }
}
