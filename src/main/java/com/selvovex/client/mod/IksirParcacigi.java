/*
 * Defines the potion-particle mod and its one toggle. Kancalar.iksirParcacigiGizli hides particles
 * only for the local player, and only while this mod is enabled. It hides them in first person,
 * and in other camera modes only when ucuncuSahis is true.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** İksir parçacıkları: kendi iksir etkilerinin kabarcıkları görüşünü kapatmaz. */
public final class IksirParcacigi extends Mod {

    static final IksirParcacigi ORNEK = new IksirParcacigi();

    private IksirParcacigi() {
    }

    @Override public String getId() { return "iksirParcacigi"; }
    @Override public String getDisplayName() { return "İksir Parçacıklarını Gizle"; }
    @Override public String aciklama() { return "Üzerindeki iksir etkilerinin parçacıklarını gizler."; }
    @Override public Kategori kategori() { return Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().iksirParcacigi; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.IksirParcacigi a = ClientConfig.get().iksirParcacigi;
        return List.of(
                new Secenek.Anahtar("Üçüncü şahıs bakışında da gizle", () -> a.ucuncuSahis,
                        v -> a.ucuncuSahis = v));
    }
}
