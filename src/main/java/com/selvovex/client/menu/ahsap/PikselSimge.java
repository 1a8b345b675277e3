package com.selvovex.client.menu.ahsap;

/**
 * Metin satırlarından çizilen küçük piksel simgeler.
 *
 * <p>Her satır bir piksel sırasıdır: {@code '.'} boş, {@code 'o'} koyu dış çizgi
 * ({@link #CIZGI}), başka her karakter çizimde verilen renge boyanır. Simgeler
 * {@link Tuval#doldur} ile çizilir; bir satırdaki aynı renkli komşu pikseller tek
 * dikdörtgende birleşir.</p>
 */
public final class PikselSimge {
    /** {@code 'o'} hücrelerinin rengi. */
    private static final int CIZGI = 0xFF0B0805;

    private final String[] satirlar;
    private final int w;

    private PikselSimge(String... satirlar) {
        this.satirlar = satirlar;
        int en = 0;
        for (String s : satirlar) en = Math.max(en, s.length());
        this.w = en;
    }

    /** Simgenin genişliği (piksel). */
    public int w() {
        return w;
    }

    /** Simgenin yüksekliği (piksel). */
    public int h() {
        return satirlar.length;
    }

    /** (x, y) hücresinin karakteri; simgenin dışı ya da kısa satırın sonu {@code '.'}. */
    public char hucre(int x, int y) {
        if (y < 0 || y >= satirlar.length || x < 0 || x >= satirlar[y].length()) return '.';
        return satirlar[y].charAt(x);
    }

    /** Simgeyi sol üst köşesi (x, y) olacak biçimde {@code argb} rengiyle çizer. */
    public void ciz(Tuval t, int x, int y, int argb) {
        for (int sy = 0; sy < satirlar.length; sy++) {
            int sx = 0;
            while (sx < w) {
                int renk = renk(hucre(sx, sy), argb);
                int bas = sx;
                while (sx < w && renk(hucre(sx, sy), argb) == renk) sx++;
                if (renk != 0) t.doldur(x + bas, y + sy, x + sx, y + sy + 1, renk);
            }
        }
    }

    /** Simgeyi kutunun ortasına çizer. */
    public void ortala(Tuval t, AhsapKit.Kutu k, int argb) {
        ciz(t, k.x() + (k.w() - w) / 2, k.y() + (k.h() - h()) / 2, argb);
    }

    /** Hücre karakterinin rengi: boş 0, dış çizgi {@link #CIZGI}, öbürleri boya. */
    private static int renk(char c, int argb) {
        return c == '.' ? 0 : c == 'o' ? CIZGI : argb;
    }

    // ---- Onay ve uyarı ----

    /** İnce onay işareti. */
    public static final PikselSimge TIK = new PikselSimge(
            ".....##",
            "....##.",
            "##.##..",
            ".###...",
            "..#....");
    /** Dış çizgili büyük onay işareti: eşya simgelerinin köşesine basılır. */
    public static final PikselSimge TIK_BUYUK = new PikselSimge(
            "......oooo",
            ".....oo##o",
            "ooo.oo###o",
            "o#ooo###oo",
            "o##o###oo.",
            "o#####oo..",
            "oo###oo...",
            ".oo#oo....",
            "..ooo.....");
    /** Dış çizgili ince ünlem. */
    public static final PikselSimge UNLEM = new PikselSimge(
            "ooo",
            "o#o",
            "o#o",
            "o#o",
            "o#o",
            "ooo",
            "o#o",
            "ooo");
    /** İki piksel kalınlığında ünlem. */
    public static final PikselSimge UNLEM_KALIN = new PikselSimge(
            "##",
            "##",
            "##",
            "##",
            "..",
            "##");
    /** Çarpı: kalın X. */
    public static final PikselSimge CARPI = new PikselSimge(
            "##...##",
            "###.###",
            ".#####.",
            "..###..",
            ".#####.",
            "###.###",
            "##...##");
    /** Küçük, ince çarpı (temizle düğmesi). */
    public static final PikselSimge CARPI_KUCUK = new PikselSimge(
            "#...#",
            ".#.#.",
            "..#..",
            ".#.#.",
            "#...#");
    /** Artı. */
    public static final PikselSimge ARTI = new PikselSimge(
            "..#..",
            "..#..",
            "#####",
            "..#..",
            "..#..");

    // ---- Yön ----

    /** Sola bakan ok. */
    public static final PikselSimge OK_SOL = new PikselSimge(
            "..#....",
            ".##....",
            "#######",
            ".##....",
            "..#....");
    /** Sağa bakan ok. */
    public static final PikselSimge OK_SAG = new PikselSimge(
            "....#..",
            "....##.",
            "#######",
            "....##.",
            "....#..");
    /** Sola bakan üçgen. */
    public static final PikselSimge UCGEN_SOL = new PikselSimge(
            "..#",
            ".##",
            "###",
            ".##",
            "..#");
    /** Sağa bakan üçgen. */
    public static final PikselSimge UCGEN_SAG = new PikselSimge(
            "#..",
            "##.",
            "###",
            "##.",
            "#..");
    /** Yukarı bakan üçgen. */
    public static final PikselSimge UCGEN_YUKARI = new PikselSimge(
            "..#..",
            ".###.",
            "#####");
    /** Aşağı bakan üçgen. */
    public static final PikselSimge UCGEN_ASAGI = new PikselSimge(
            "#####",
            ".###.",
            "..#..");

    // ---- Oynatma ----

    /** Oynat: sağa bakan dolu üçgen. */
    public static final PikselSimge OYNAT = new PikselSimge(
            "#...",
            "##..",
            "###.",
            "####",
            "###.",
            "##..",
            "#...");
    /** Duraklat: iki dikey çubuk. */
    public static final PikselSimge DURAKLAT = new PikselSimge(
            "##.##",
            "##.##",
            "##.##",
            "##.##",
            "##.##",
            "##.##",
            "##.##");
    /** Bayrak: solda direk, üstte kumaş. */
    public static final PikselSimge BAYRAK = new PikselSimge(
            "#####.",
            "######",
            "######",
            "#####.",
            "#.....",
            "#.....",
            "#.....",
            "#.....",
            "#.....",
            "#.....");
    /** Saat: kadran ve iki ibre. */
    public static final PikselSimge SAAT = new PikselSimge(
            "..###..",
            ".#...#.",
            "#..#..#",
            "#..##.#",
            "#.....#",
            ".#...#.",
            "..###..");

    // ---- Nesneler ----

    /** Büyüteç: halka mercek ve çapraz sap. */
    public static final PikselSimge BUYUTEC = new PikselSimge(
            ".###...",
            "#...#..",
            "#...#..",
            "#...#..",
            ".###...",
            "....##.",
            ".....##");
    /** Kalem: çapraz gövde, sol altta uç. */
    public static final PikselSimge KALEM = new PikselSimge(
            ".....#.",
            "....###",
            "...###.",
            "..###..",
            ".###...",
            ".##....",
            "#......");
    /** Dış çizgili asma kilit: halka ve anahtar delikli gövde. */
    public static final PikselSimge KILIT = new PikselSimge(
            ".ooooo.",
            "oo###oo",
            "o#ooo#o",
            "o#ooo#o",
            "o#####o",
            "o##o##o",
            "o##o##o",
            "o#####o",
            "ooooooo");
    /** Anahtar: solda halka, sağda dişli sap. */
    public static final PikselSimge ANAHTAR = new PikselSimge(
            ".###.....",
            "#...#....",
            "#...#####",
            "#...#.#.#",
            ".###.....");
    /** Kutu: kapaklı, kilit dilli sandık. */
    public static final PikselSimge KUTU = new PikselSimge(
            "#######",
            "#.....#",
            "#######",
            "#..#..#",
            "#.....#",
            "#######");
    /** Kitap: kapakta iki satır. */
    public static final PikselSimge KITAP = new PikselSimge(
            ".######",
            "#.....#",
            "#.###.#",
            "#.....#",
            "#.###.#",
            "#.....#",
            "######.");
    /** Balta: solda ağız, sağda sap. */
    public static final PikselSimge BALTA = new PikselSimge(
            "..####",
            ".#####",
            "######",
            ".#####",
            "..####",
            "....##",
            "....##",
            "....##");
    /** Kâğıt uçak (gönder). */
    public static final PikselSimge KAGIT_UCAK = new PikselSimge(
            ".......#",
            ".....###",
            "...####.",
            "#######.",
            "...###..",
            "...#.#..",
            "...#....");

    // ---- Profil sekmeleri ----

    /** Grafik: yükselen üç sütun. */
    public static final PikselSimge GRAFIK = new PikselSimge(
            "......##",
            "......##",
            "...##.##",
            "...##.##",
            "##.##.##",
            "##.##.##",
            "########");
    /** Kupa: kulplu kâse, ayak ve kaide. */
    public static final PikselSimge KUPA = new PikselSimge(
            "#######",
            "#.###.#",
            ".#####.",
            "..###..",
            "...#...",
            "..###..",
            ".#####.");
    /** Hediye: fiyonk, kapak ve kurdeleli kutu. */
    public static final PikselSimge HEDIYE = new PikselSimge(
            ".#...#.",
            "..#.#..",
            "###.###",
            ".......",
            ".##.##.",
            ".##.##.",
            ".##.##.");
    /** Çark: dişli halka. */
    public static final PikselSimge CARK = new PikselSimge(
            "..#.#..",
            ".#####.",
            "##...##",
            ".#...#.",
            "##...##",
            ".#####.",
            "..#.#..");
    /** Yıldız: beş köşeli. */
    public static final PikselSimge YILDIZ = new PikselSimge(
            "...#...",
            "..###..",
            "#######",
            ".#####.",
            "..###..",
            ".##.##.",
            ".#...#.");
}
