package com.selvovex.client.menu.ahsap;

import com.selvovex.client.menu.Dokular;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Ahşap temalı menü kiti: çerçeve, kurdele, düğme, kart, kişi rozeti ve resim
 * çizimi. Her giriş noktası hem {@link Tuval} hem de GuiGraphicsExtractor
 * üzerinden çağrılabilir; dokular "ahsap" klasöründen okunur.
 */
public final class AhsapKit {
    public static final String KLASOR = "ahsap";

    /** Pencere çerçevesinin kenar kalınlıkları; içerik alanı bu sınırların içinde kalır. */
    public static final int CERCEVE_SOL = 14;
    public static final int CERCEVE_SAG = 15;
    public static final int CERCEVE_UST = 35;
    public static final int CERCEVE_ALT = 18;

    // --- parça haritası ---
    static final int CERCEVE_KARO_X = 136, CERCEVE_KARO_Y = 72;
    /**
     * The texture is 165x125. With the corner sizes 14, 35, 15 and 18, the source middle is
     * 136x72.
     */
    static final int CERCEVE_DOKU_W = 165, CERCEVE_DOKU_H = 125;        // çerçeve dokusunun boyu
    static final int CERCEVE_DUZ_X = 68, CERCEVE_DUZ_Y = 36;           // kenar döşemesinin düz başlangıcı
    static final int OYMA_W = 4, OYMA_H = 12;
    /**
     * Texture width 129 = 49 + 16 + 64. Along u come the left cap, then the repeating middle tile,
     * then the right cap.
     */
    static final int KURDELE_SOL = 49, KURDELE_ORTA = 16, KURDELE_SAG = 64; // sol/orta(tekrarlı)/sağ parça
    static final int KURDELE_H = 23, KURDELE_DOKU_W = 129, KURDELE_Y = 8;
    /** Kurdelenin çerçeve dışına taştığı paylar. */
    public static final int KURDELE_TASMA_SOL = 9;
    public static final int KURDELE_TASMA_SAG = 8;
    /**
     * At this width the ribbon is 96 + 9 + 8 = 113 wide, exactly the two caps (49 + 64), so the
     * middle is zero. Below it the caps overlap.
     */
    public static final int EN_KUCUK_GENISLIK = 96;
    static final int BASLIK_Y = 13;                     // kurdele gövdesi içinde başlığın dikey konumu
    public static final float BASLIK_X_KAT = 1.5F, BASLIK_Y_KAT = 1.25F; // başlık x/y ölçeği
    static final int CARPI_W = 8, CARPI_H = 7;
    static final int CARPI_SAGDAN = 24;
    static final int CARPI_Y = 14;
    // çarpının tıklama kutusu
    static final int CARPI_KUTU_SAGDAN = 27;
    static final int CARPI_KUTU_Y = 11;
    static final int CARPI_KUTU_W = 14, CARPI_KUTU_H = 13;
    static final int DUGME_HUCRE = 9, DUGME_DILIM = 3;   // 9x9 hücre, 3px dilim; en küçük düğme = 6x6
    public static final int DUGME_EN_KUCUK = 6;
    static final int KART_HUCRE = 9, KART_DILIM = 2;     // 9x9 hücre, 2px dilim; en küçük kart = 4x4
    public static final int KART_EN_KUCUK = 4;
    public static final int KISI_W = 10, KISI_H = 12;

    // --- renkler (ARGB) ---
    private static final int KARARTMA = 0x990B0908;
    static final int SOLUK_ORTU = 0xB0221A16;
    static final int RESIM_CERCEVE = 0xFF050101;
    public static final int BASLIK_RENGI = 0xFF1A0306;
    public static final int YAZI = 0xFFE0AE70;
    public static final int YAZI_VURGU = 0xFFFFD9AC;
    public static final int YAZI_SOLUK = 0xFF8A6A48;
    public static final int YAZI_KIRMIZI = 0xFFFF4A3D;
    public static final int YAZI_YESIL = 0xFF7EE05A;
    public static final int YAZI_ALTIN = 0xFFFFC83D;

    /** Düğme renk satırları; her biri önerilen yazı rengini taşır. */
    public enum DugmeRengi {
        /**
         * Constant order is the texture row order, since the row is ordinal times DUGME_HUCRE.
         * Reordering or inserting changes which row is drawn.
         */
        YESIL(0xFF9CF572),
        TURUNCU(0xFF1A0A02),
        GRI(0xFF121212),
        KIRMIZI(0xFFFFE6D8),
        KOYU(0xFFE0AE70),
        MOR(0xFFF3E8FF),
        KAHVE(0xFFFFD9AC);

        public final int yazi;

        DugmeRengi(int yazi) {
            this.yazi = yazi;
        }
    }
    /**
     * Order is the texture column order (ordinal times DUGME_HUCRE). BASILI also lowers the label
     * by one pixel.
     */
    public enum DugmeDurumu { NORMAL, UZERINDE, BASILI, KAPALI }
    /**
     * Order is the column in the card texture (ordinal times KART_HUCRE).
     */
    public enum KartDurumu { NORMAL, UZERINDE, SOLUK, SECILI }

    /** Yerleşim hesapları için basit dikdörtgen. */
    public record Kutu(int x, int y, int w, int h) {
        /**
         * Half-open: the right and bottom edges are outside, so adjacent boxes never both claim a
         * point.
         */
        public boolean icinde(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
        public int sag() { return x + w; }
        public int alt() { return y + h; }
        /** Her kenardan pay kadar içeri çekilmiş kutu. */
        public Kutu ic(int pay) { return new Kutu(x + pay, y + pay, Math.max(0, w - 2 * pay), Math.max(0, h - 2 * pay)); }
        /** Bu kutu verilen kutuyu tamamen kapsıyor mu. */
        public boolean kapsar(Kutu o) { return o.x >= x && o.y >= y && o.x + o.w <= x + w && o.y + o.h <= y + h; }
    }

    private AhsapKit() {}

    /** Kitin çizim için ihtiyaç duyduğu dokular. */
    private static final List<String> KIT_DOKULARI = List.of(
            "cerceve", "kurdele", "carpi", "dugme", "kart", "kisi", "oyma");

    /** Kit dokularının hepsi yüklü mü. */
    public static boolean hazir() {
        // Stops at the first missing texture. All seven must be present, even those only some
        // entry points draw.
        for (String ad : KIT_DOKULARI) {
            if (Dokular.doku(KLASOR, ad) == null) return false;
        }
        return true;
    }

    /** Aynı hazır testi verilen Tuval üzerinde. */
    public static boolean hazir(Tuval t) {
        for (String ad : KIT_DOKULARI) {
            if (t.dokuBoyutu(KLASOR, ad) == null) return false;
        }
        return true;
    }

    /**
     * A new wrapper is made per call. Font is null where no text is drawn.
     */
    private static Tuval tuval(GuiGraphicsExtractor g, Font font) { return new McTuval(g, font); }

    // --- döşeme yardımcıları ---

    private static void parca(Tuval t, String ad, int x, int y, int u, int v, int w, int h) {
        // Zero or negative sizes are dropped here, so empty or negative tiling remainders draw
        // nothing.
        if (w <= 0 || h <= 0) return;
        t.doku(KLASOR, ad, x, y, u, v, w, h);
    }

    /** Dokunun (u0,v0,uw,vh) dikdörtgenini (x,y,w,h) hedefine karolarla döşer
     *  (parçalama: KenarParcalari). */
    private static void dose(Tuval t, String ad,
                             int u0, int v0, int uw, int vh, int duzX, int duzY,
                             int x, int y, int w, int h) {
        dose(tuvale(t, ad), u0, v0, uw, vh, duzX, duzY, x, y, w, h);
    }

    /** Tuval'a doğrudan çizen basıcı. */
    private static BilesikDoku.Basici tuvale(Tuval t, String ad) {
        return (x, y, u, v, w, h) -> parca(t, ad, x, y, u, v, w, h);
    }

    private static void dose(BilesikDoku.Basici b,
                             int u0, int v0, int uw, int vh, int duzX, int duzY,
                             int x, int y, int w, int h) {
        // Every column piece is paired with every row piece, so a by b pieces make a times b
        // copies.
        for (KenarParcalari.Parca px : KenarParcalari.parcalar(w, uw, duzX)) {
            for (KenarParcalari.Parca py : KenarParcalari.parcalar(h, vh, duzY)) {
                b.parca(x + px.konum(), y + py.konum(),
                        u0 + px.u(), v0 + py.u(), px.boy(), py.boy());
            }
        }
    }

    private static void dokuzDilim(Tuval t, String ad,
                                   int u0, int v0, int hw, int hh, int sl, int st, int sr, int sb,
                                   int duzX, int duzY, int x, int y, int w, int h) {
        dokuzDilim(tuvale(t, ad), u0, v0, hw, hh, sl, st, sr, sb, duzX, duzY, x, y, w, h);
    }

    /** Dokuz dilimli döşeme: köşeler 1:1, kenarlar ve orta alan karolarla döşenir. */
    private static void dokuzDilim(BilesikDoku.Basici b,
                                   int u0, int v0, int hw, int hh, int sl, int st, int sr, int sb,
                                   int duzX, int duzY, int x, int y, int w, int h) {
        // ow/oh are the source middle and iw/ih the target middle. Button example: cell 9 and
        // slice 3 give ow 3; a 20 wide button gives iw 14, tiled as four 3px pieces plus 2. The
        // card and button minimums (2+2, 3+3) keep iw and ih from going negative.
        int ow = hw - sl - sr, oh = hh - st - sb, iw = w - sl - sr, ih = h - st - sb;
        b.parca(x, y, u0, v0, sl, st);
        b.parca(x + w - sr, y, u0 + hw - sr, v0, sr, st);
        b.parca(x, y + h - sb, u0, v0 + hh - sb, sl, sb);
        b.parca(x + w - sr, y + h - sb, u0 + hw - sr, v0 + hh - sb, sr, sb);
        // Top and bottom edges repeat only horizontally, so only duzX is passed. The sides below
        // take only duzY, and the middle takes neither.
        dose(b, u0 + sl, v0, ow, st, duzX, 0, x + sl, y, iw, st);
        dose(b, u0 + sl, v0 + hh - sb, ow, sb, duzX, 0, x + sl, y + h - sb, iw, sb);
        dose(b, u0, v0 + st, sl, oh, 0, duzY, x, y + st, sl, ih);
        dose(b, u0 + hw - sr, v0 + st, sr, oh, 0, duzY, x + w - sr, y + st, sr, ih);
        dose(b, u0 + sl, v0 + st, ow, oh, 0, 0, x + sl, y + st, iw, ih);
    }

    /** Eşit dilimli dokuz dilim; önce tek bileşik doku olarak dener, olmazsa parça parça çizer. */
    private static void dokuzDilimTek(Tuval t, String ad, int u0, int v0, int hw, int hh, int dilim,
                                      int x, int y, int w, int h) {
        // The painter works in the composite's own space (origin 0,0, size w by h). u0,v0 in the
        // key tells apart the state and color cells of one texture.
        boolean tek = t.bilesik(ad, u0 + "," + v0, x, y, w, h,
                b -> dokuzDilim(b, u0, v0, hw, hh, dilim, dilim, dilim, dilim, 0, 0, 0, 0, w, h));
        // On false, the same slices are drawn piece by piece at x,y.
        if (!tek) {
            dokuzDilim(t, ad, u0, v0, hw, hh, dilim, dilim, dilim, dilim, 0, 0, x, y, w, h);
        }
    }

    // --- giriş noktaları ---

    public static void arkaPlan(Tuval t, int ekranW, int ekranH) {
        // doldur takes corner coordinates, here 0,0 to the screen size.
        t.doldur(0, 0, ekranW, ekranH, KARARTMA);
    }

    /** Çerçeveyi hedef kutuya döşer; yeterince yüksekse alt köşelere oyma ekler. */
    public static void cerceve(Tuval t, int x, int y, int w, int h) {
        dokuzDilim(t, "cerceve", 0, 0, CERCEVE_DOKU_W, CERCEVE_DOKU_H, CERCEVE_SOL, CERCEVE_UST, CERCEVE_SAG, CERCEVE_ALT, CERCEVE_DUZ_X, CERCEVE_DUZ_Y, x, y, w, h);
        // Carvings appear only when the content area is at least 40 tall. Each 4x12 carving sits
        // 32 and 34 px above the bottom, 3 px in from the left and 4 px from the right.
        if (h - CERCEVE_UST - CERCEVE_ALT >= 40) {
            parca(t, "oyma", x + 3, y + h - 32, 0, 0, OYMA_W, OYMA_H);
            parca(t, "oyma", x + w - 8, y + h - 34, 0, 0, OYMA_W, OYMA_H);
        }
    }

    /** Çerçevenin içerik alanı. */
    public static Kutu cerceveIci(int x, int y, int w, int h) {
        return new Kutu(
                x + CERCEVE_SOL,
                y + CERCEVE_UST,
                w - CERCEVE_SOL - CERCEVE_SAG,
                h - CERCEVE_UST - CERCEVE_ALT);
    }

    /** Başlık kurdelesi: sol ve sağ parça sabit, orta parça tekrarlanır; başlık
     *  ortalanır, sığmazsa ölçeksiz yazılır. İstenirse sağa çarpı çizilir. */
    public static void kurdele(Tuval t, int x, int y, int w, String baslik, boolean carpi, boolean carpiUstunde) {
        int kx = x - KURDELE_TASMA_SOL, ky = y + KURDELE_Y;
        // The ribbon overhangs w by 9 on the left and 8 on the right. Example: w 200 gives kw 217
        // and a middle of 217 - 49 - 64 = 104, drawn as six 16px tiles and one 8px piece.
        int kw = w + KURDELE_TASMA_SOL + KURDELE_TASMA_SAG, orta = kw - KURDELE_SOL - KURDELE_SAG;
        parca(t, "kurdele", kx, ky, 0, 0, KURDELE_SOL, KURDELE_H);
        dose(t, "kurdele", KURDELE_SOL, 0, KURDELE_ORTA, KURDELE_H, 0, 0, kx + KURDELE_SOL, ky, orta, KURDELE_H);
        // The right cap's source starts after the left cap and middle tile, at u 65.
        parca(t, "kurdele", kx + kw - KURDELE_SAG, ky, KURDELE_SOL + KURDELE_ORTA, 0, KURDELE_SAG, KURDELE_H);
        if (baslik != null && !baslik.isEmpty()) {
            // Both scales follow the Tuval's own GUI scale, not the window's.
            float ox = olcek(t, BASLIK_X_KAT), oy = olcek(t, BASLIK_Y_KAT);
            int bw = buyukGenislik(t, baslik, ox);
            // The fit test uses w, not kw, so the overhangs never count as room for the title.
            if (bw > w - 60) { // büyük başlık sığmıyor: ölçeksiz yaz
                ox = 1f; oy = 1f;
                bw = t.yaziGenisligi(baslik);
            }
            int by = y + BASLIK_Y + (oy == 1f ? 1 : 0); // ölçeksiz yazı bir piksel aşağıda
            t.yazi(baslik, x + w / 2 - bw / 2, by, BASLIK_RENGI, ox, oy);
        }
        // carpiUstunde selects the second 8px column of the close texture.
        if (carpi) parca(t, "carpi", x + w - CARPI_SAGDAN, y + CARPI_Y,
                carpiUstunde ? CARPI_W : 0, 0, CARPI_W, CARPI_H);
    }

    /** Kurdeledeki çarpının tıklama kutusu. */
    public static Kutu carpiKutusu(int x, int y, int w) {
        // This 14x13 box surrounds the 8x7 icon drawn by kurdele with 3 px on every side (x w-27
        // vs w-24, y 11 vs 14). Move both together.
        return new Kutu(x + w - CARPI_KUTU_SAGDAN, y + CARPI_KUTU_Y, CARPI_KUTU_W, CARPI_KUTU_H);
    }

    /** Dokuz dilimli kart; en küçük boyut 4x4. Durum, doku sütununu seçer. */
    public static void kart(Tuval t, int x, int y, int w, int h, KartDurumu durum) {
        // Below 4, the sum of two 2px slices, nothing is drawn.
        if (w < KART_EN_KUCUK || h < KART_EN_KUCUK) return;
        dokuzDilimTek(t, "kart", durum.ordinal() * KART_HUCRE, 0, KART_HUCRE, KART_HUCRE, KART_DILIM, x, y, w, h);
    }

    /** Dokuz dilimli düğme gövdesi; en küçük boyut 6x6. Durum sütunu, renk satırı seçer. */
    public static void dugmeGovde(Tuval t, int x, int y, int w, int h, DugmeRengi renk, DugmeDurumu durum) {
        if (w < DUGME_EN_KUCUK || h < DUGME_EN_KUCUK) return;
        dokuzDilimTek(t, "dugme", durum.ordinal() * DUGME_HUCRE, renk.ordinal() * DUGME_HUCRE, DUGME_HUCRE, DUGME_HUCRE, DUGME_DILIM, x, y, w, h);
    }

    /** Düğme durumu için önerilen yazı rengi; kapalı düğmede griye doğru soldurulur. */
    public static int dugmeYazisi(DugmeRengi renk, DugmeDurumu durum) {
        // Example: YESIL's 0xFF9CF572 mixed 0.6 toward 0xFF5A5A5A gives 0xFF749864.
        return durum == DugmeDurumu.KAPALI ? karis(renk.yazi, 0xFF5A5A5A, 0.6f) : renk.yazi;
    }

    /** Metinli düğme, önerilen yazı rengiyle. */
    public static void dugme(Tuval t, int x, int y, int w, int h, DugmeRengi renk, DugmeDurumu durum, String metin) {
        dugme(t, x, y, w, h, renk, durum, metin, dugmeYazisi(renk, durum));
    }

    /** Metinli düğme, verilen yazı rengiyle. */
    public static void dugme(Tuval t, int x, int y, int w, int h, DugmeRengi renk, DugmeDurumu durum, String metin, int yaziRengi) {
        // Checked here as well so the label is skipped when the body is.
        if (w < DUGME_EN_KUCUK || h < DUGME_EN_KUCUK) return;
        dugmeGovde(t, x, y, w, h, renk, durum);
        if (metin != null && !metin.isEmpty()) {
            int mw = t.yaziGenisligi(metin);
            // The +1 rounds an odd leftover to the right: w 20 with text 9 gives tx = x + 6.
            int tx = x + (w - mw + 1) / 2;
            // Centers assuming 7 px text height.
            int ty = y + (h - 7) / 2 + (durum == DugmeDurumu.BASILI ? 1 : 0);
            t.yazi(metin, tx, ty, yaziRengi);
        }
    }

    /** Kişi rozeti (10x12 sabit). */
    public static void kisi(Tuval t, int x, int y) {
        parca(t, "kisi", x, y, 0, 0, KISI_W, KISI_H);
    }

    /** Koyu zemin üstüne 1px içeride, ortalanmış ve gerekirse ortadan kırpılmış
     *  resim; istenirse üstüne soluk örtü. */
    public static void resim(Tuval t, String klasor, String dosya, int x, int y, int w, int h, boolean soluk) {
        // The whole box is filled dark. The image and overlay stay 1 px inside, so this shows as a
        // border.
        t.doldur(x, y, x + w, y + h, RESIM_CERCEVE);
        int[] b = dosya == null ? null : t.dokuBoyutu(klasor, dosya);
        if (b != null) {
            // Images larger than the inner area are cropped from the center, smaller ones are
            // centered. Example: inner 32 wide, image 48 gives u 8; image 20 gives u 0 drawn 6 px
            // in.
            int pw = Math.min(w - 2, b[0]), ph = Math.min(h - 2, b[1]);
            int u = (b[0] - pw) / 2, v = (b[1] - ph) / 2; // büyükse ortadan kes
            t.doku(klasor, dosya, x + 1 + ((w - 2) - pw) / 2, y + 1 + ((h - 2) - ph) / 2, u, v, pw, ph);
        }
        if (soluk) t.doldur(x + 1, y + 1, x + w - 1, y + h - 1, SOLUK_ORTU);
    }

    /** Dokuyu doğal boyutunda çizer; doku yoksa false döner. */
    public static boolean ikon(Tuval t, String klasor, String dosya, int x, int y) {
        int[] b = t.dokuBoyutu(klasor, dosya);
        if (b == null) return false;
        t.doku(klasor, dosya, x, y, 0, 0, b[0], b[1]);
        return true;
    }

    // =====================================================================
    //  GuiGraphicsExtractor köprüleri
    // =====================================================================

    public static void arkaPlan(GuiGraphicsExtractor g, int ekranW, int ekranH) {
        g.fill(0, 0, ekranW, ekranH, KARARTMA);
    }

    public static void cerceve(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        cerceve(tuval(g, null), x, y, w, h);
    }

    public static void kurdele(GuiGraphicsExtractor g, Font font, int x, int y, int w, String baslik, boolean carpi, boolean carpiUstunde) {
        kurdele(tuval(g, font), x, y, w, baslik, carpi, carpiUstunde);
    }

    public static void kart(GuiGraphicsExtractor g, int x, int y, int w, int h, KartDurumu durum) {
        kart(tuval(g, null), x, y, w, h, durum);
    }

    public static void dugme(GuiGraphicsExtractor g, Font font, int x, int y, int w, int h, DugmeRengi renk, DugmeDurumu durum, String metin) {
        dugme(tuval(g, font), x, y, w, h, renk, durum, metin);
    }

    public static void dugme(GuiGraphicsExtractor g, Font font, int x, int y, int w, int h, DugmeRengi renk, DugmeDurumu durum, String metin, int yaziRengi) {
        dugme(tuval(g, font), x, y, w, h, renk, durum, metin, yaziRengi);
    }

    public static void kisi(GuiGraphicsExtractor g, int x, int y) {
        kisi(tuval(g, null), x, y);
    }

    /** Kayıtlı bir dokuyu koyu zemin üstüne sol üstten kırparak çizer. */
    public static void resim(GuiGraphicsExtractor g, Identifier doku, int dokuW, int dokuH, int x, int y, int w, int h, boolean soluk) {
        // Unlike the Tuval version, this crops from the top left. The full texture size is passed
        // so UVs map 1:1, and nothing is drawn for an empty inner area.
        g.fill(x, y, x + w, y + h, RESIM_CERCEVE);
        if (doku != null) {
            int pw = Math.min(w - 2, dokuW), ph = Math.min(h - 2, dokuH);
            if (pw > 0 && ph > 0)
                g.blit(RenderPipelines.GUI_TEXTURED, doku, x + 1, y + 1, 0f, 0f, pw, ph, dokuW, dokuH);
        }
        if (soluk) g.fill(x + 1, y + 1, x + w - 1, y + h - 1, SOLUK_ORTU);
    }

    // --- ölçek ve yazı ---

    public static int arayuzOlcegi() {
        // Any failure reading the window, including no client instance, gives 2.
        try {
            // Clamped to at least 1.
            return Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        } catch (Throwable t) {
            return 2; // pencere yoksa varsayılan ölçek
        }
    }

    public static float olcek(float hedef) { return PikselOlcek.buyutme(arayuzOlcegi(), hedef); }

    /**
     * Uses the Tuval's own scale rather than the window's.
     */
    public static float olcek(Tuval t, float hedef) { return PikselOlcek.buyutme(t.arayuzOlcegi(), hedef); }

    public static void yazi(GuiGraphicsExtractor g, Font font, String metin, int x, int y, int renk) {
        g.text(font, metin, x, y, renk, false);
    }

    public static int buyukGenislik(Font font, String metin, float ox) {
        return Math.round(font.width(metin) * ox);
    }

    public static int buyukGenislik(Tuval t, String metin, float ox) {
        return Math.round(t.yaziGenisligi(metin) * ox);
    }

    public static void buyukYazi(GuiGraphicsExtractor g, Font font, String metin, int x, int y, int renk, float ox, float oy) {
        tuval(g, font).yazi(metin, x, y, renk, ox, oy);
    }

    /** İki rengin RGB kanallarını t oranında karıştırır; sonuç tam opaktır. */
    public static int karis(int a, int b, float t) {
        // Alpha is always 0xFF regardless of a and b.
        int r = 0xFF000000;
        // k = 0, 8, 16 covers blue, green, red. t is meant to stay within 0..1, since results are
        // not clamped to 0..255.
        for (int k = 0; k < 24; k += 8) {
            int ca = (a >> k) & 0xFF, cb = (b >> k) & 0xFF;
            r |= Math.round(ca + (cb - ca) * t) << k;
        }
        return r;
    }
}
