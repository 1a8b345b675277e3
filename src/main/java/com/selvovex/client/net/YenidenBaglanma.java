/*
 * Keeps a reconnect ticket that the server sends, both as a volatile in-memory pair (ticket and
 * owning player name) and as one line "name ticket millis" in a file in the game directory. geldi
 * stores a new ticket for the current player and overwrites the file. kullan returns the in-memory
 * ticket when its owner is the current player; otherwise it reads the file, checks the line
 * against SATIR, the player name and the age limit, and caches what it finds. Both methods go
 * through oyuncuAdi and dosya, which turn any failure into null so that the step is simply
 * skipped.
 */
package com.selvovex.client.net;

import com.selvovex.client.SelvoVexClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

/**
 * Sunucudan gelen yeniden bağlanma biletini saklar.
 *
 * Bilet hem bellekte hem oyun dizinindeki bir dosyada tutulur; dosyadaki bilet yalnızca
 * aynı oyuncu adı için ve belirli bir süre boyunca kullanılır.
 */
public final class YenidenBaglanma {

    /** Dosyadaki biletin geçerlilik süresi: 6 saat. */
    private static final long DOSYA_OMRU_MS = 6L * 60L * 60L * 1000L;

    private static final String DOSYA = "selvovex-bilet.txt";
    /**
     * The whole trimmed file must match: a 3–16 character name, whitespace, a ticket of "RB1."
     * plus 20–100 letters, digits, underscores or hyphens, whitespace, and a 10–15 digit
     * millisecond timestamp.
     */
    private static final Pattern SATIR =
            Pattern.compile("^([A-Za-z0-9_]{3,16})\\s+(RB1\\.[A-Za-z0-9_\\-]{20,100})\\s+(\\d{10,15})$");

    private static volatile String bilet;
    private static volatile String sahip;

    private YenidenBaglanma() {
    }

    /** Sunucu bileti yollayınca: bilet bellekte ve dosyada saklanır. */
    public static void geldi(String yeni, int dakika) {
        final String ad = oyuncuAdi();
        // Only the prefix is checked here; the name and ticket length rules of SATIR apply when
        // the file is read back.
        if (ad == null || yeni == null || !yeni.startsWith("RB1.")) {
            return;
        }
        bilet = yeni;
        sahip = ad;
        try {
            final Path dosya = dosya();
            if (dosya != null) {
                // writeString replaces any earlier content, so the file holds at most the latest
                // ticket.
                Files.writeString(dosya, ad + " " + yeni + " " + System.currentTimeMillis() + "\n",
                        StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            SelvoVexClient.LOG.debug("Bilet dosyaya yazılamadı: {}", e.toString());
        }
        SelvoVexClient.LOG.info("Yeniden bağlanma bileti alındı (düştükten sonra {} dk geçerli)", dakika);
    }

    /** Bağlanırken: bilet varsa döner (canlı bellekten, yoksa dosyadan), yoksa {@code null}. */
    public static String kullan() {
        final String ad = oyuncuAdi();
        if (ad == null) {
            return null;
        }
        // Aynı oyuncunun bellekteki bileti varken dosyaya bakılmaz.
        if (bilet != null && ad.equals(sahip)) {
            return bilet;
        }
        String bulunan = null;
        try {
            final Path dosya = dosya();
            if (dosya != null && Files.exists(dosya)) {
                final Matcher m = SATIR.matcher(Files.readString(dosya, StandardCharsets.UTF_8).trim());
                // The age is measured from the stored write time. With the 21,600,000 ms limit, a
                // line read 21,599,999 ms after it was written is accepted, and one read
                // 21,600,000 ms after is rejected.
                if (m.matches() && m.group(1).equals(ad)
                        && System.currentTimeMillis() - Long.parseLong(m.group(3)) < DOSYA_OMRU_MS) {
                    bulunan = m.group(2);
                }
            }
        } catch (Exception e) {
            SelvoVexClient.LOG.debug("Bilet dosyası okunamadı: {}", e.toString());
        }
        // Caching a file hit lets later calls for the same player skip the disk.
        if (bulunan != null) {
            bilet = bulunan;
            sahip = ad;
        }
        return bulunan;
    }

    /**
     * Any failure, such as no client instance or user yet, gives null, and then both public
     * methods do nothing.
     */
    private static String oyuncuAdi() {
        try {
            return Minecraft.getInstance().getUser().getName();
        } catch (Throwable t) {
            return null;
        }
    }

    private static Path dosya() {
        try {
            return Minecraft.getInstance().gameDirectory.toPath().resolve(DOSYA);
        } catch (Throwable t) {
            return null;
        }
    }
}
