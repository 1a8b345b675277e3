/*
 * Defines the motion-blur mod and one strength slider. While the mod is enabled,
 * Kancalar.bulaniklik returns the stored guc value in place of the game's value, so the slider
 * sets the blur strength directly.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** Hareket bulanıklığı: hızlı dönüşlerde önceki karelerin izi kalır. */
public final class HareketBulanikligi extends Mod {

    static final HareketBulanikligi ORNEK = new HareketBulanikligi();

    private HareketBulanikligi() {
    }

    @Override public String getId() { return "hareketBulanikligi"; }
    @Override public String getDisplayName() { return "Hareket Bulanıklığı"; }
    @Override public String aciklama() { return "Dönerken ve koşarken görüntüye hareket bulanıklığı ekler."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().hareketBulanikligi; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.HareketBulanikligi a = ClientConfig.get().hareketBulanikligi;
        // The slider spans 0.1 to 0.9 in 0.05 steps with two decimals. The lower bound keeps the
        // strength above zero while the mod is on.
        return List.of(
                new Secenek.Sayi("Güç", 0.1, 0.9, 0.05, 2, "",
                        () -> a.guc, v -> a.guc = (float) v));
    }
}
