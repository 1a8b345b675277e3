package com.selvovex.client.ses;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Arayüz seslerine olay bazlı erişim. Aynı anahtarla üst üste gelen anlık sesler
 * belirli bir aralıkta tek çalar.
 */
public final class ArayuzSesleri {

    private ArayuzSesleri() {
    }

    // ---- Olay bazlı erişim --------------------------------------------------------

    /** Temel tık. */
    public static void tik() {
        // Some SoundEvents constants are holders and are unwrapped with value(). The supplier runs
        // later on the client thread, not here. The numbers after it are pitch, volume and delay.
        cal("tik", () -> SoundEvents.UI_BUTTON_CLICK.value(), 1f, 0.25f, 0);
    }

    /** Başarılı işlem. */
    public static void basari() {
        cal("basari", () -> SoundEvents.EXPERIENCE_ORB_PICKUP, 1f, 0.45f, 0);
    }

    /** Hata / reddedildi. */
    public static void hata() {
        cal("hata", () -> SoundEvents.NOTE_BLOCK_BASS.value(), 0.7f, 0.5f, 0);
    }

    /** Ödül. */
    public static void odul() {
        cal("odul", () -> SoundEvents.PLAYER_LEVELUP, 1.3f, 0.45f, 0);
    }

    /** Bir şey kuşanıldığında. */
    public static void kusan() {
        cal("kusan", () -> SoundEvents.ARMOR_EQUIP_GENERIC.value(), 1f, 0.7f, 0);
    }

    /** Bir şey çıkarıldığında. */
    public static void cikar() {
        cal("cikar", () -> SoundEvents.ARMOR_EQUIP_GENERIC.value(), 0.8f, 0.6f, 0);
    }

    /** Sayfa değişimi. */
    public static void sayfa() {
        cal("sayfa", () -> SoundEvents.BOOK_PAGE_TURN, 1f, 0.8f, 0);
    }

    /** Sandık. */
    public static void sandik() {
        cal("sandik", () -> SoundEvents.ENDER_CHEST_OPEN, 1f, 0.5f, 0);
    }

    /** Ceza. */
    public static void ceza() {
        cal("ceza", () -> SoundEvents.ANVIL_USE, 1f, 0.4f, 0);
    }

    /** Işınlanma. */
    public static void isinlan() {
        cal("isinlan", () -> SoundEvents.ENDERMAN_TELEPORT, 1f, 0.5f, 0);
    }

    /** Davet. */
    public static void davet() {
        cal("davet", () -> SoundEvents.NOTE_BLOCK_PLING.value(), 1.2f, 0.5f, 0);
    }

    /** Mesaj. 1,5 sn boyunca tekrarı susturur. */
    public static void mesaj() {
        // This uses a 1500 ms window instead of the default 250 ms, so a burst of messages plays a
        // single ping.
        cal("mesaj", 1500L, () -> SoundEvents.NOTE_BLOCK_PLING.value(), 1.6f, 0.35f, 0);
    }

    // ---- Havai fişek --------------------------------------------------------------

    /**
     * Havai fişek sesi. Nadirlik arttıkça patlama ve ışıltı sayısı artar.
     *
     * @param jeton  jeton kazanıldı mı
     * @param tekrar tekrar mı (daha hafif)
     */
    public static void havaiFisek(int nadirlik, boolean jeton, boolean tekrar) {
        // Jeton ya da tekrar durumunda yalnız tek bir patlama çalınır.
        if (jeton || tekrar) {
            fisek("patla", false, 1f, 0);
            if (jeton) {
                // A nonzero delay bypasses the rate limit in cal, so this sound plays on every
                // call.
                cal("fisek-jeton", () -> SoundEvents.EXPERIENCE_ORB_PICKUP, 1.2f, 0.45f, 5);
            }
            return;
        }
        // Rarity is clamped to 0..3. Negative values play the single blast of the default branch,
        // and values above 3 play the full third sequence.
        switch (Math.max(0, Math.min(3, nadirlik))) {
            case 1 -> {
                fisek("patla", false, 1f, 0);
                isilti(1f, 8);
            }
            case 2 -> {
                fisek("buyuk", true, 1f, 0);
                fisek("patla", false, 1.1f, 5);
                isilti(1f, 12);
            }
            case 3 -> {
                fisek("buyuk", true, 1f, 0);
                fisek("buyuk2", true, 0.9f, 6);
                fisek("patla", false, 1.15f, 10);
                isilti(1f, 14);
                isilti(1.2f, 20);
            }
            default -> fisek("patla", false, 1f, 0);
        }
    }

    /** Bir fişek patlaması çalar. */
    private static void fisek(String anahtar, boolean buyuk, float perde, int gecikme) {
        // Only the undelayed blasts are rate limited. Two calls within 250 ms lose the second
        // immediate blast but keep all the delayed layers.
        cal("fisek-" + anahtar, () -> buyuk
                ? SoundEvents.FIREWORK_ROCKET_LARGE_BLAST
                : SoundEvents.FIREWORK_ROCKET_BLAST, perde, 0.7f, gecikme);
    }

    /** Parıltı. Anahtar gecikmeye göre ayrılır ki art arda parıltılar birbirini susturmasın. */
    private static void isilti(float perde, int gecikme) {
        cal("isilti-" + gecikme, () -> SoundEvents.FIREWORK_ROCKET_TWINKLE, perde, 0.5f, gecikme);
    }

    // ---- Sonuç paketinden ---------------------------------------------------------

    /**
     * Sunucunun döndüğü sonuca göre doğru sesi çalar.
     */
    public static void sonuc(int tur, int islem, boolean basarili) {
        // Any failure plays the error sound, whatever the type and operation.
        if (!basarili) {
            hata();
            return;
        }
        switch (tur) {
            case 9 -> {
                switch (islem) {
                    case 1 -> odul();
                    case 2 -> kusan();
                    case 3, 4 -> cikar();
                    default -> basari();
                }
            }
            case 19 -> {
                if (islem == 1 || islem == 2) {
                    odul();
                } else {
                    basari();
                }
            }
            case 25 -> {
                // ses yok
            }
            case 63 -> {
                switch (islem) {
                    case 5 -> isinlan();
                    case 6 -> {
                        // ses yok
                    }
                    case 7 -> ceza();
                    default -> basari();
                }
            }
            default -> basari();
        }
    }

    // ---- Temel çalıcı -------------------------------------------------------------

    private static final long ARALIK = 250;
    /** Anahtar başına son çalış anı (sistem saati, ms). */
    private static final Map<String, Long> SON = new HashMap<>();

    /**
     * Sesi oyunun iş parçacığında çalar. Gecikmesiz seslerde aynı anahtar
     * {@code aralik} ms içinde yalnız bir kez çalar.
     */
    private static void cal(String anahtar, long aralik, Supplier<SoundEvent> ses, float perde, float duzey, int gecikme) {
        // Any Throwable from getInstance, or a null client, turns the call into a no-op.
        Minecraft mc;
        try {
            mc = Minecraft.getInstance();
        } catch (Throwable t) {
            return;
        }
        if (mc == null) {
            return;
        }
        // The timestamp is stored before playback is scheduled, so a sound that later fails to
        // play still blocks its key for the interval.
        if (gecikme == 0) {
            // Anlık ses için sıklık sınırı: üst üste gelen aynı ses tek çalar.
            long simdi = System.currentTimeMillis();
            // cal may run on any thread and SON is a plain HashMap, so every read and write
            // happens inside this lock.
            synchronized (SON) {
                Long son = SON.get(anahtar);
                // With aralik 250 and a last play at 1000 ms, a call at 1200 is dropped and one at
                // 1250 plays.
                if (son != null && simdi - son < aralik) {
                    return;
                }
                SON.put(anahtar, simdi);
            }
        }
        // Playback runs on the client thread, and the sound event is resolved there through the
        // supplier.
        mc.execute(() -> {
            try {
                SoundInstance s = SimpleSoundInstance.forUI(ses.get(), perde, duzey);
                if (gecikme > 0) {
                    mc.getSoundManager().playDelayed(s, gecikme);
                } else {
                    mc.getSoundManager().play(s);
                }
            } catch (RuntimeException ignored) {
                // Ses çalınamazsa sessizce geçilir.
            }
        });
    }

    /**
     * This overload uses the default 250 ms window.
     */
    private static void cal(String anahtar, Supplier<SoundEvent> ses, float perde, float duzey, int gecikme) {
        cal(anahtar, ARALIK, ses, perde, duzey, gecikme);
    }
}
