/*
 * Width-driven text helpers that take a measuring function, so callers supply their own font
 * metrics. sar wraps words greedily and falls back to kisalt for a single word that is too wide.
 * kisalt trims the end and adds an ellipsis. katla folds Turkish and circumflexed letters into
 * lowercase ASCII-like text for comparisons.
 */
package com.selvovex.client.menu.ahsap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Metin sarma, kısaltma ve arama için katlama yardımcıları. */
public final class Yazi {
    private Yazi() {
    }

    /** Metni sözcük sınırlarından satırlara böler; sığmayan tek sözcük kısaltılır. */
    public static List<String> sar(String metin, int enFazla, ToIntFunction<String> genislik) {
        List<String> out = new ArrayList<>();
        if (metin == null || metin.isBlank()) {
            return out;
        }
        StringBuilder satir = new StringBuilder();
        // Whitespace runs collapse into single spaces. With width counted in characters and
        // enFazla=10, "alpha beta gamma" yields "alpha beta" (exactly 10, so it fits) and then
        // "gamma".
        for (String soz : metin.strip().split("\\s+")) {
            String aday = satir.isEmpty() ? soz : satir + " " + soz;
            if (genislik.applyAsInt(aday) <= enFazla) {
                satir.setLength(0);
                satir.append(aday);
                continue;
            }
            if (!satir.isEmpty()) {
                out.add(satir.toString());
            }
            satir.setLength(0);
            // A shortened word starts the new line, and the next word may still be appended to it
            // if the combined text fits.
            satir.append(genislik.applyAsInt(soz) <= enFazla
                    ? soz
                    : kisalt(soz, enFazla, genislik));
        }
        if (!satir.isEmpty()) {
            out.add(satir.toString());
        }
        return out;
    }

    /** Metni genişliğe sığana dek kısaltıp sonuna üç nokta ekler. */
    public static String kisalt(String s, int enFazla, ToIntFunction<String> genislik) {
        if (s == null) {
            return "";
        }
        if (genislik.applyAsInt(s) <= enFazla) {
            return s;
        }
        String k = s;
        // One character is removed per step until the text plus "…" fits. The loop stops at length
        // 1, so with enFazla=0 the result is the first character plus "…", which still overflows.
        while (k.length() > 1 && genislik.applyAsInt(k + "…") > enFazla) {
            k = k.substring(0, k.length() - 1);
        }
        return k + "…";
    }

    /** Türkçe harfleri ve şapkalı ünlüleri ASCII küçük harfe indirger. */
    public static String katla(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each case folds both cases, so "İŞÇİ" becomes "isci". Characters not listed go
            // through Character.toLowerCase, which leaves accents such as é unchanged.
            char c1 = switch (c) {
                case 'I', 'i', 'Î', 'î', 'İ', 'ı' -> 'i';
                case 'Â', 'â' -> 'a';
                case 'Ç', 'ç' -> 'c';
                case 'Ö', 'ö' -> 'o';
                case 'Û', 'Ü', 'û', 'ü' -> 'u';
                case 'Ğ', 'ğ' -> 'g';
                case 'Ş', 'ş' -> 's';
                default -> Character.toLowerCase(c);
            };
            b.append(c1);
        }
        return b.toString();
    }
}
