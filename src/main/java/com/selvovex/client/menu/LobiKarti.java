package com.selvovex.client.menu;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lobi kartının durumu ve sayacı. Rozet {@code N/M}, {@code N}, {@code ?} veya {@code ?/M} biçiminde
 * sayaç ya da {@code KAPALI} olabilir. Yalnız KATIL durumundaki kart tıklanabilir.
 */
public record LobiKarti(LobiKarti.Durum durum, int sayi, int kapasite) {
    public static final String ROZET_KAPALI = "KAPALI";
    public static final String ROZET_AYRAC = "/";
    public static final String ROZET_BILINMIYOR = "?";

    public enum Durum { BURADASIN, KATIL, DOLU, KAPALI }

    /** Yalnız KATIL durumu tıklanabilir. */
    public boolean tiklanabilir() {
        return durum == Durum.KATIL;
    }

    /** Gövde yazısı; kapalıda sayaç gizlenir, bilinmeyende "?" basılır. */
    public String sayac() {
        if (durum == Durum.KAPALI) {
            return "";
        }
        String s = sayi < 0 ? ROZET_BILINMIYOR : Integer.toString(sayi);
        // A capacity of 0 or less drops the "/M" part. An unknown count with capacity 20 prints
        // "?/20".
        return kapasite > 0 ? s + ROZET_AYRAC + kapasite : s;
    }

    /** Öğenin stili ve rozetinden kartın durumunu, sayısını ve kapasitesini çözer. */
    public static LobiKarti coz(MenuTemasi.Stil stil, String rozet) {
        // A null badge is treated as empty, so it matches neither the counter pattern nor KAPALI.
        String r = rozet == null ? "" : rozet.trim();
        int sayi = -1, kapasite = 0;
        boolean sayiVar = false;
        Matcher m = SAYAC.matcher(r);
        // The pattern allows at most 6 digits, so parseInt cannot overflow here.
        if (m.matches()) {
            sayiVar = true;
            if (!ROZET_BILINMIYOR.equals(m.group(1))) {
                sayi = Integer.parseInt(m.group(1));
            }
            if (m.group(2) != null) {
                kapasite = Integer.parseInt(m.group(2));
            }
        }
        boolean kapaliRozet = r.equalsIgnoreCase(ROZET_KAPALI);
        Durum durum;
        // Order matters. VURGULU wins even over a KAPALI badge, and a KAPALI badge wins over every
        // other style.
        if (stil == MenuTemasi.Stil.VURGULU) {
            durum = Durum.BURADASIN;
        } else if (kapaliRozet) {
            durum = Durum.KAPALI;
        } else if (stil == MenuTemasi.Stil.KAPALI || stil == MenuTemasi.Stil.BILGI) {
            // For these styles, a known count means the lobby is full. A "?" count or no counter
            // means it is offline.
            durum = sayiVar && sayi >= 0 ? Durum.DOLU : Durum.KAPALI;
        } else {
            durum = Durum.KATIL;
        }
        return new LobiKarti(durum, sayi, kapasite);
    }

    // Sayı (veya "?") ve isteğe bağlı "/kapasite".
    private static final Pattern SAYAC = Pattern.compile("^(\\d{1,6}|\\?)(?:/(\\d{1,6}))?$");
}
