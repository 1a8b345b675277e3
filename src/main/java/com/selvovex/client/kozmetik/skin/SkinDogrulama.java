package com.selvovex.client.kozmetik.skin;

/**
 * Yüklenen/önbellekten okunan skin PNG'sini doğrular.
 */
public final class SkinDogrulama {

    /**
     * Upper bound for an accepted file, 5 × 1024 × 1024 = 5,242,880 bytes; hata rejects anything
     * longer before parsing the header.
     */
    public static final long EN_BUYUK_BAYT = 5L * 1024 * 1024;
    private static final int[] KENARLAR = {64, 128, 256, 512, 1024};
    private static final byte[] PNG_IMZA = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private SkinDogrulama() {}

    /** [genişlik, yükseklik] ya da PNG değilse/kısaysa null. Yalnızca IHDR başlığına bakar. */
    public static int[] boyut(byte[] veri) {
        // 24 bytes is the minimum to reach the height: 8 signature, 4 chunk length, 4 "IHDR", 4
        // width, 4 height.
        if (veri == null || veri.length < 24) return null;
        for (int i = 0; i < PNG_IMZA.length; i++) {
            if (veri[i] != PNG_IMZA[i]) return null;
        }
        // PNG'de ilk chunk sabit olarak IHDR: uzunluk (4) sonra "IHDR" gelir; genişlik 16, yükseklik 20'de.
        if (veri[12] != 'I' || veri[13] != 'H' || veri[14] != 'D' || veri[15] != 'R') return null;
        return new int[]{int32(veri, 16), int32(veri, 20)};
    }

    /** Tam doğrulama. Sorun yoksa null, varsa okunabilir bir neden döner. */
    public static String hata(byte[] veri) {
        if (veri == null || veri.length == 0) return "Dosya boş.";
        if (veri.length > EN_BUYUK_BAYT) return "Dosya çok büyük (en çok 5 MB).";
        int[] b = boyut(veri);
        if (b == null) return "Bu bir PNG dosyası değil. Skin PNG olmalı.";
        return boyutHatasi(b[0], b[1]);
    }

    /** Gerekçeli boyut kontrolü. Geçerliyse null. */
    public static String boyutHatasi(int g, int y) {
        // 64×32 is the only non-square size accepted, so it is checked before the squareness rule.
        if (g == 64 && y == 32) return null; // eski tip skin
        if (g != y) return "Skin kare olmalı (ör. 64×64, 256×256). Bu dosya: " + g + "×" + y + ".";
        for (int k : KENARLAR) {
            if (g == k) return null;
        }
        return "Desteklenen boyutlar: 64, 128, 256, 512, 1024 piksel. Bu dosya: " + g + "×" + y + ".";
    }

    /** Boyut için sade bir açıklama: "Standart", "HD ×16", "Eski tip". */
    public static String aciklama(int g, int y) {
        if (g == 64 && y == 32) return "Eski tip (64×32)";
        // Example: 1024 wide gives 16, "HD ×16"; max(1, …) keeps widths under 64 from showing "HD
        // ×0".
        int kat = Math.max(1, g / 64);
        String ad = kat == 1 ? "Standart" : "HD ×" + kat;
        return ad + " · " + g + "×" + y;
    }

    /**
     * Big-endian read; a header value above 2^31-1 comes out negative and so matches no KENARLAR
     * entry.
     */
    private static int int32(byte[] v, int i) {
        return ((v[i] & 0xFF) << 24) | ((v[i + 1] & 0xFF) << 16) | ((v[i + 2] & 0xFF) << 8) | (v[i + 3] & 0xFF);
    }
}
