package com.selvovex.client.menu.ahsap;

import java.util.ArrayList;
import java.util.List;

/**
 * Bir uzunluğu kaynak karosuyla döşemek için parça listesi üretir: tam karolar
 * baştan dizilir, kalan kısa parça ise sığıyorsa karonun düz başlangıcından
 * ({@code duzBas}), sığmıyorsa en baştan kesilir.
 */
public final class KenarParcalari {
    /** Hedefteki konum, kaynaktaki başlangıç ve parça boyu. */
    public record Parca(int konum, int u, int boy) {}

    private KenarParcalari() {}

    /**
     * @param uzunluk hedef uzunluk
     * @param karo    kaynak karosunun boyu (en az 1)
     * @param duzBas  kalan parçanın kesileceği karo içi başlangıç; geçersizse 0
     * @return parçalar, konum sırasıyla; uzunluk 0 ya da negatifse boş liste
     */
    public static List<Parca> parcalar(int uzunluk, int karo, int duzBas) {
        if (karo < 1) throw new IllegalArgumentException("karo: " + karo);
        // An out-of-range start is treated as 0 rather than rejected.
        if (duzBas < 0 || duzBas >= karo) duzBas = 0;
        List<Parca> out = new ArrayList<>();
        if (uzunluk <= 0) return out;
        int konum = 0;
        // Example: length 40, tile 16, start 4 gives (0,0,16), (16,0,16), (32,4,8). A remainder of
        // 14 would not fit in 16 - 4 = 12 and is cut from u 0.
        while (uzunluk - konum >= karo) { out.add(new Parca(konum, 0, karo)); konum += karo; }
        int kalan = uzunluk - konum;
        if (kalan > 0) { // 0 < kalan < karo
            int u = kalan <= karo - duzBas ? duzBas : 0; // düz başlangıçtan sığmıyorsa karonun başından kes
            out.add(new Parca(konum, u, kalan));
        }
        return out;
    }
}
