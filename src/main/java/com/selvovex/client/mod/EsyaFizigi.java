/*
 * Holds the item-physics mod and its single option. When the mod is on, Kancalar.esyaDonusu
 * returns a spin angle of 0 for dropped items. For items whose item is a BlockItem, it does so
 * only when bloklar is true; otherwise it keeps the game's angle.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** Eşya fiziği: yere düşen eşyalar dönüp zıplamaz, yere yatar. */
public final class EsyaFizigi extends Mod {

    static final EsyaFizigi ORNEK = new EsyaFizigi();

    private EsyaFizigi() {
    }

    @Override public String getId() { return "esyaFizigi"; }
    @Override public String getDisplayName() { return "Eşya Fiziği"; }
    @Override public String aciklama() { return "Yere düşen eşyalar havada dönmek yerine yere yatar."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().esyaFizigi; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.EsyaFizigi a = ClientConfig.get().esyaFizigi;
        return List.of(
                new Secenek.Anahtar("Bloklar da yere yatsın", () -> a.bloklar, v -> a.bloklar = v));
    }
}
