/*
 * Holds the single block-outline mod instance and exposes its settings. The enabled flag comes
 * from the shared config's blokCercevesi section, and the options edit that same section's color
 * and kalinlik fields. Kancalar.cerceveRengi and cerceveKalinligi replace the game's outline
 * values with these fields only while ORNEK.isEnabled() is true.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** Blok çerçevesi: baktığın bloğun çerçevesini seçtiğin renk ve kalınlıkla çizer. */
public final class BlokCercevesi extends Mod {

    /**
     * This is the only instance, because the constructor is private; the hooks check its enabled
     * state before using any stored value.
     */
    static final BlokCercevesi ORNEK = new BlokCercevesi();

    private BlokCercevesi() {
    }

    @Override public String getId() { return "blokCercevesi"; }
    @Override public String getDisplayName() { return "Blok Çerçevesi"; }
    @Override public String aciklama() { return "Baktığın bloğun çerçevesinin rengini ve kalınlığını değiştirir."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().blokCercevesi; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.BlokCercevesi a = ClientConfig.get().blokCercevesi;
        // The thickness slider runs from 1 to 8 in steps of 0.5 and shows one decimal. The
        // slider's double value is cast to float for kalinlik.
        return List.of(
                new Secenek.Renk("Renk", true, () -> a.color, v -> a.color = v),
                new Secenek.Sayi("Kalınlık", 1, 8, 0.5, 1, " px",
                        () -> a.kalinlik, v -> a.kalinlik = (float) v));
    }
}
