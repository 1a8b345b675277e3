package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/**
 * Serbest bakış: tuş basılıyken (ya da tuşla açıkken) kamera karakterden bağımsız
 * döner; karakter baktığı yöne gitmeyi sürdürür.
 */
public final class Freelook extends Mod {

    static final Freelook ORNEK = new Freelook();

    /** Fare hareketinin derece karşılığı (oyuncunun kendi dönüşündeki gibi). */
    private static final float DERECE = 0.15F;

    /** Serbest bakış şu an açık mı. */
    private static boolean aktif;
    /** Açıkken kameranın oyuncunun bakışına eklenen açılar (derece). */
    private static float ekYaw, ekPitch;
    /** Oyuncunun son dikey bakışı; kamera -90..90 dışına taşmasın. */
    private static float sonPitch;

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
        } else {
            aktif = a.basiliTut ? TusTakibi.basili(a.tus) : (basildi != aktif);
        }
        // Kapanınca kamera yeniden oyuncunun baktığı yöne döner.
        if (!aktif) ekYaw = ekPitch = 0.0F;
    }

    /** Fare hareketi: açıkken oyuncu yerine kamerayı döndürür ve true döner. */
    static boolean dondur(double dx, double dy) {
        if (!aktif) return false;
        ekYaw += (float) dx * DERECE;
        ekPitch = Mth.clamp(ekPitch + (float) dy * DERECE, -90.0F - sonPitch, 90.0F - sonPitch);
        return true;
    }

    /** Kameranın yatay açısı. */
    static float yaw(float oyuncununki) {
        return aktif ? oyuncununki + ekYaw : oyuncununki;
    }

    /** Kameranın dikey açısı. */
    static float pitch(float oyuncununki) {
        sonPitch = oyuncununki;
        return aktif ? oyuncununki + ekPitch : oyuncununki;
    }

    /** Serbest bakış açık mı. */
    static boolean aktif() {
        return aktif;
    }
}
