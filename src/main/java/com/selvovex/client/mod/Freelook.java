package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Serbest bakış: tuş basılıyken (ya da tuşla açıkken) kamera karakterden bağımsız
 * döner; karakter baktığı yöne gitmeyi sürdürür.
 */
public final class Freelook extends Mod {

    static final Freelook ORNEK = new Freelook();

    /** Serbest bakış şu an açık mı. */
    private static boolean aktif;

    private Freelook() {
    }

    @Override public String getId() { return "freelook"; }
    @Override public String getDisplayName() { return "Serbest Bakış"; }
    @Override public String aciklama() { return "Karakterini döndürmeden etrafına bakarsın."; }
    @Override public Kategori kategori() { return Kategori.OYNANIS; }

    @Override public ModuleSettings settings() { return ClientConfig.get().freelook; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.Freelook a = ClientConfig.get().freelook;
        return List.of(
                new Secenek.Tus("Tuş", () -> a.tus, v -> a.tus = v),
                new Secenek.Anahtar("Basılı tut (kapalıysa tuşla aç-kapa)", () -> a.basiliTut,
                        v -> a.basiliTut = v));
    }

    /** Her karede çağrılır; tuşu okuyup serbest bakışı açar ya da kapatır. */
    static void kare(Minecraft mc) {
        Ayarlar.Freelook a = ClientConfig.get().freelook;
        // Basış kenarı her karede okunur ki önceki durum güncel kalsın.
        boolean basildi = TusTakibi.basildi(a.tus);
        if (!ORNEK.isEnabled() || mc.player == null) {
            aktif = false;
            return;
        }
        aktif = a.basiliTut ? TusTakibi.basili(a.tus) : (basildi != aktif);
    }

    /** Serbest bakış açık mı. */
    static boolean aktif() {
        return aktif;
    }
}
