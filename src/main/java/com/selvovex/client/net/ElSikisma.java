package com.selvovex.client.net;

import com.selvovex.client.SelvoVexClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Launcher'ın {@code selvovex.oturumDosyasi} özelliğiyle bildirdiği el sıkışma
 * dosyasından oyun jetonunu okur; dosya okunduktan sonra silinir.
 */
public final class ElSikisma {

    private static final String YOL_OZELLIGI = "selvovex.oturumDosyasi";

    /**
     * Takes the first "gameToken" string of 16 to 4096 letters, digits, '_', '-' or '.'. Any other
     * shape counts as no token.
     */
    private static final Pattern JETON = Pattern.compile(
            "\"gameToken\"\\s*:\\s*\"([A-Za-z0-9_\\-.]{16,4096})\"");

    /**
     * Volatile, so a token stored at load time is visible to the network thread that later reads
     * or clears it.
     */
    private static volatile String jeton;

    private ElSikisma() {}

    /** Jetonu dosyadan okur ve dosyayı siler. */
    public static void yukle() {
        String yol = System.getProperty(YOL_OZELLIGI);
        if (yol == null || yol.isBlank()) {
            SelvoVexClient.LOG.warn("El sıkışma dosyası bildirilmemiş — oyun launcher dışından açılmış");
            return;
        }
        Path dosya = Path.of(yol);
        try {
            String icerik = Files.readString(dosya, StandardCharsets.UTF_8);
            Matcher m = JETON.matcher(icerik);
            if (m.find()) {
                jeton = m.group(1);
                SelvoVexClient.LOG.info("Oyun jetonu alındı ({} karakter)", jeton.length());
            } else {
                SelvoVexClient.LOG.warn("El sıkışma dosyasında oyun jetonu yok");
            }
        } catch (Exception e) { // dosya eksik/bozuk: oyun yine açılmalı
            SelvoVexClient.LOG.warn("El sıkışma dosyası okunamadı: {}", e.toString());
        } finally {
            try {
                // Runs whether or not reading or matching succeeded, so the file is removed in
                // every case.
                Files.deleteIfExists(dosya); // jetonu dosyada bırakma
            } catch (Exception ignored) {
            }
        }
    }

    /** Jetonu tüketmeden döner; yoksa null. */
    public static String jeton() {
        return jeton;
    }

    /** Jetonu döner ve siler; sonraki çağrılar null verir. */
    public static String tekKullanimlik() {
        // After this call, jeton() also returns null.
        String j = jeton;
        jeton = null;
        return j;
    }
}
