/*
 * Auto-sprint. kare runs every frame and holds the sprint key while in game, either always (kip 0)
 * or while the toggle is on (kip 1). It releases the key only if this class was the one holding
 * it. The toggle flips on each press reported by TusTakibi.basildi.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Oto koşma: koşma tuşunu basılı tutar. "Tuşla aç-kapa" kipinde bir tuşa basınca
 * açılıp kapanır.
 */
public final class OtoKosma extends Mod {

    static final OtoKosma ORNEK = new OtoKosma();

    /**
     * The toggle state used in kip 1. It starts on and is kept only in memory, not in the
     * settings.
     */
    private static boolean acik = true;
    /**
     * Records that this class pressed sprint. Because of it the key is released exactly once, and
     * the player's own sprint key is left alone while the mod is not forcing it.
     */
    private static boolean zorluyoruz = false;

    private OtoKosma() {
    }

    @Override public String getId() { return "otoKosma"; }
    @Override public String getDisplayName() { return "Oto Koşma"; }
    @Override public String aciklama() { return "İleri giderken otomatik koşarsın; istersen bir tuşla aç-kapa."; }
    @Override public Kategori kategori() { return Kategori.OYNANIS; }

    @Override public ModuleSettings settings() { return ClientConfig.get().otoKosma; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.OtoKosma a = ClientConfig.get().otoKosma;
        return List.of(
                new Secenek.Secim("Kip", new String[]{"Her zaman", "Tuşla aç-kapa"},
                        () -> a.kip, v -> a.kip = v),
                new Secenek.Tus("Aç/kapa tuşu", () -> a.tus, v -> a.tus = v));
    }

    /** Her karede çağrılır; koşma tuşunu basılı tutar ya da bırakır. */
    static void kare(Minecraft mc) {
        Ayarlar.OtoKosma a = ClientConfig.get().otoKosma;
        // A disabled mod, no player, or an open screen all count as not in game, which also
        // releases a sprint this class was forcing.
        boolean oyunda = ORNEK.isEnabled() && mc.player != null && mc.gui.screen() == null;

        // A tus of 0 means no key is bound, so the toggle cannot flip.
        if (oyunda && a.kip == 1 && a.tus != 0 && TusTakibi.basildi(a.tus)) {
            acik = !acik;
        }

        boolean kos = oyunda && (a.kip == 0 || acik);
        if (kos) {
            // Sprint tuşunu biz basıyormuş gibi yapmak; vanilla koşma kuralları geçerli kalır.
            mc.options.keySprint.setDown(true);
            zorluyoruz = true;
        } else if (zorluyoruz) {
            mc.options.keySprint.setDown(false);
            zorluyoruz = false;
        }
    }
}
