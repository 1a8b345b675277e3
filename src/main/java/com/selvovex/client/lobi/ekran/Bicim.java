/*
 * Static, stateless formatters that turn raw server numbers into Turkish display text; most of
 * them return YOK for negative input, which marks a missing value.
 */
package com.selvovex.client.lobi.ekran;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Sunucudan gelen ham sayıları (ms, sn, jeton) okunur metne çevirir. */
public final class Bicim {
    public static final String YOK = "—";
    private static final ZoneId TR = ZoneId.of("Europe/Istanbul");
    private static final DateTimeFormatter TARIH = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(TR);

    private Bicim() {
    }

    /** Binlik ayraçlı Türkçe sayı: 1524000 → "1.524.000". */
    public static String binlik(long n) {
        if (n < 0) {
            return YOK;
        }
        String s = Long.toString(n);
        StringBuilder b = new StringBuilder();
        // bas is the size of the leading digit group. For "1524000" (7 digits) bas is 1, so "1" is
        // followed by ".524" and ".000". When the length is a multiple of three, the first group
        // is added without a dot because the builder is still empty. An input of 0 gives "0".
        int bas = s.length() % 3;
        if (bas > 0) {
            b.append(s, 0, bas);
        }
        for (int i = bas; i < s.length(); i += 3) {
            if (!b.isEmpty()) {
                b.append('.');
            }
            b.append(s, i, i + 3);
        }
        return b.toString();
    }

    /** Jeton para biçimi: 7500 → "7.500 Jeton". Negatif → "—". */
    public static String jeton(long n) {
        return n < 0 ? YOK : binlik(n) + " Jeton";
    }

    /** Saniye süre biçimi: 12420110 → "3.450 saat", 5400 → "90 dk". Negatif → "—". */
    public static String sure(long saniye) {
        if (saniye < 0) {
            return YOK;
        }
        long saat = saniye / 3600;
        // Durations under an hour fall back to floored minutes: 3599 seconds gives "59 dk" and 59
        // seconds gives "0 dk".
        if (saat >= 1) {
            return binlik(saat) + " saat";
        }
        return (saniye / 60) + " dk";
    }

    /** TR tarih: epoch ms → "dd.MM.yyyy". <=0 → "—". */
    public static String tarih(long ms) {
        // Zero is treated as missing as well. Dates are always formatted in the Istanbul zone,
        // whatever the device's zone is.
        if (ms <= 0) {
            return YOK;
        }
        return TARIH.format(Instant.ofEpochMilli(ms));
    }

    /** Parkur süresi: 83420ms → "1:23.420" / dk yoksa "23.420 sn". Negatif → "—". */
    public static String parkur(long ms) {
        if (ms < 0) {
            return YOK;
        }
        long dk = ms / 60000;
        // For 83420 ms this gives dk 1, sn 23 and kalan 420, hence "1:23.420".
        long sn = (ms / 1000) % 60;
        long kalan = ms % 1000;
        return dk > 0
                ? String.format(Locale.ROOT, "%d:%02d.%03d", dk, sn, kalan)
                : String.format(Locale.ROOT, "%d.%03d sn", sn, kalan);
    }

    /** Kalan süre: 12 sa 4 dk / 3 dk / 45 sn; <=0 → "şimdi". */
    public static String kalan(long ms) {
        if (ms <= 0) {
            return "şimdi";
        }
        // Rounding up to whole seconds makes 1 ms show as "1 sn" rather than "0 sn".
        long sn = (ms + 999) / 1000;
        long sa = sn / 3600;
        long dk = sn / 60 % 60;
        long s = sn % 60;
        if (sa > 0) {
            return sa + " sa " + dk + " dk";
        }
        // Seconds are appended only under ten minutes: 125 seconds gives "2 dk 5 sn", while 725
        // seconds gives just "12 dk".
        return dk > 0 ? dk + " dk" + (dk < 10 && s > 0 ? " " + s + " sn" : "") : s + " sn";
    }

    /** Binlik ayraçlı sayı; <0 → "—". */
    public static String sayi(long n) {
        return n < 0 ? YOK : binlik(n);
    }

    /** "N gün" / "—". */
    public static String gun(long n) {
        return n < 0 ? YOK : n + " gün";
    }
}
