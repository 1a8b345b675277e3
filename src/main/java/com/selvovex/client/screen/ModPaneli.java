/*
 * Maps a 1672x941 design space onto the current screen with one scale factor and draws shared
 * panel widgets there. The constructor fixes the scale `s` from the screen size. `xf`/`yf` place a
 * design point relative to a design centre, and the hit tests reuse the same mapping, so drawing
 * and mouse checks line up. Buttons combine `kutu` for the rounded background with `metin`, which
 * fits text into the remaining width. `tikSesi` plays the UI click sound.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Ekran bagimsiz cizim yardimcilari: 1672x941 taslak uzayini ekrana olcekler
 * ve ortak bilesenleri (kart, dugme, metin, ikon) cizer.
 */
final class ModPaneli {
    // =============== RENK PALETI (ARGB) ===============
    static final int PANEL         = 0xEB141517;
    static final int PANEL_KENAR   = 0xFF34363B;
    static final int KART          = 0xF5121413;
    static final int KART_KENAR          = 0xFF2E3033;
    static final int KART_KENAR_USTUNDE  = 0xFF4B4F53;   // hover halkasi

    static final int SERIT         = 0xFF1C1F20;
    static final int SERIT_CIZGI   = 0xFF303336;

    static final int YESIL         = 0xFF52C874;
    static final int YESIL_YAZI    = 0xFF6ED48E;

    static final int KIRMIZI       = 0xFFB0484F;
    static final int KIRMIZI_YAZI  = 0xFFD9606A;

    static final int TURUNCU       = 0xFFE3A13A;

    static final int GRI_HAP       = 0xFF55585C;

    static final int TOPUZ         = 0xFFF9FFFB;

    static final int BEYAZ         = 0xFFF8F8F8;
    static final int IKON_BEYAZ    = 0xFFF0F0F0;
    static final int SOLUK         = 0xFF8C9294;
    static final int SOLUK_USTUNDE = 0xFFC8CCCE;   // uzeri getirilince acilan
    static final int IKON          = 0xFFB4BABC;

    static final int YILDIZ        = 0xFFBDBDBD;
    static final int YILDIZ_DOLU   = 0xFFF2C94C;

    static final int ARAMA_KENAR       = 0xFF45474B;
    static final int ARAMA_KENAR_ODAK  = 0xFF6A6F74;
    static final int IPUCU         = 0xFF80688A;

    // Varsayilan dugme
    static final int DUGME       = 0xFF1B1C20;
    static final int DUGME_USTUNDE = 0xFF24262B;
    static final int DUGME_KENAR       = 0xFF424649;
    static final int DUGME_KENAR_USTUNDE = 0xFF6A6F74;
    static final int DUGME_YAZI  = 0xFFDCDCE4;

    static final int AYRAC = 0xFF4B4C55;

    // =============== TASLAK UZAYI ===============
    private static final float TASLAK_G = 1672, TASLAK_Y = 941;
    /**
     * The design point (836, 483) lands on the screen centre; since 483 is below the vertical half
     * of 941, content is shifted up by 12.5 design units.
     */
    private static final float MERKEZ_X = 836, MERKEZ_Y = 483;

    // =============== OLCEK + DONUSUM ===============
    final float s;
    private final int ekranG, ekranY;

    ModPaneli(int ekranG, int ekranY) {
        this.ekranG = ekranG;
        this.ekranY = ekranY;
        // Fit factor shrunk by 0.88; for 1920x1080, min(1.148, 1.148) * 0.88 gives about 1.01.
        float oran = Math.min(ekranG / TASLAK_G, ekranY / TASLAK_Y) * 0.88f;
        // Panelin ekrana sigmasi icin olcegin ust siniri.
        float sigan = Math.min((ekranG - 16) / 1132f, (ekranY - 8) / 838f);
        // `oran` is raised to at least 0.36, then capped by `sigan`, then kept above 0.05. For
        // 1920x1080, `sigan` = min(1904/1132, 1072/838) ≈ 1.28, so `s` stays ≈ 1.01; on a tiny
        // screen `sigan` can push it under 0.36.
        this.s = Math.max(0.05f, Math.min(sigan, Math.max(oran, 0.36f)));
    }

    /**
     * Offsets from the design centre are scaled and added to the screen centre, so tx=836 always
     * maps to ekranG/2 whatever `s` is.
     */
    float xf(float tx) { return ekranG / 2f + (tx - MERKEZ_X) * s; }
    float yf(float ty) { return ekranY / 2f + (ty - MERKEZ_Y) * s; }
    int x(float tx) { return Math.round(xf(tx)); }
    int y(float ty) { return Math.round(yf(ty)); }
    float u(float t) { return t * s; }
    /**
     * Clamped to at least 1 pixel so radii and line sizes never vanish at small scales.
     */
    int r(float t) { return Math.max(1, Math.round(t * s)); }

    /**
     * Half-open test in screen pixels: the left and top edges count as inside, the right and
     * bottom edges do not.
     */
    boolean icinde(double fx, double fy, float tx1, float ty1, float tx2, float ty2) {
        return fx >= xf(tx1) && fx < xf(tx2) && fy >= yf(ty1) && fy < yf(ty2);
    }

    boolean yakininda(double fx, double fy, float tcx, float tcy, float yari) {
        // Square hit area of half-size `yari*s`, never below 6 pixels, so icons stay clickable
        // when the scale is small.
        float y = Math.max(6f, u(yari));
        return Math.abs(fx - xf(tcx)) <= y && Math.abs(fy - yf(tcy)) <= y;
    }

    // =============== ILKEL BILESENLER ===============

    /** Oval koseli kart/zemin. x1=solust, x2=sagalt (taslak birimi). */
    void kutu(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2, float yaricap,
              int zemin, int kenar) {
        int x1 = x(tx1), y1 = y(ty1), x2 = x(tx2), y2 = y(ty2);
        int r = r(yaricap);
        // A layer is drawn only when its colour has nonzero alpha, so passing a transparent colour
        // skips the fill or the border.
        if (zemin >>> 24 != 0) Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, r, zemin);
        if (kenar >>> 24 != 0) Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, kenar);
    }

    /** Panel basligi: harf aralikli, ortali. */
    void baslik(GuiGraphicsExtractor g, String metin, float tcx, float tcy) {
        Font f = MarkaFont.baslik();
        int aralik = Math.max(3, Math.round(u(13)));
        // Dikey konum buyuk harf (cap) yuksekligine gore ortalanir.
        int cap = MarkaFont.capYuksekligi(f);
        // Shifts the baseline so the capital letters sit centred on `tcy`, using the same 7-pixel
        // offset as `metin`.
        int y = Math.round(yf(tcy) - 7f + cap / 2f);
        MarkaFont.cizAralikliOrtali(g, f, metin, x(tcx), y, aralik, BEYAZ);
    }

    /**
     * Panelin ust kenarindaki ikon dugmeleri: geri (←) ve kapat (×), aralarinda ayrac.
     */
    void ustDugmeler(GuiGraphicsExtractor g, float sag, float tcy, int fx, int fy) {
        // Hover state is computed once here and picks the colour of each icon: white when hovered,
        // otherwise `IKON`.
        int ne = ustDugme(fx, fy, sag, tcy);
        PikselIkon.GERI.cizOrtali(g, xf(sag - 125), yf(tcy), u(26), ne == 1 ? BEYAZ : IKON);
        // The 1-pixel separator sits between the back icon (sag-125) and the close icon (sag-46).
        int ax = x(sag - 83);
        g.fill(ax, y(tcy - 12), ax + 1, y(tcy + 12), AYRAC);
        PikselIkon.KAPAT.cizOrtali(g, xf(sag - 46), yf(tcy), u(22), ne == 2 ? BEYAZ : IKON);
    }

    /** Basligin sagindaki ust dugmelerin uzerinde olan dugmeyi dondurur: 0=yok, 1=geri, 2=kapat. */
    int ustDugme(double fx, double fy, float sag, float tcy) {
        // Back is tested first, so if the two hit squares ever overlap, back wins.
        if (yakininda(fx, fy, sag - 125, tcy, 19)) return 1;
        if (yakininda(fx, fy, sag - 46, tcy, 19)) return 2;
        return 0;
    }

    /** Varsayilan gri dugme: ikon + ortali metin. */
    void dugme(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2,
               PikselIkon ikon, String metin, int fx, int fy) {
        dugme(g, tx1, ty1, tx2, ty2, ikon, metin, fx, fy, DUGME_YAZI, IKON);
    }

    /** Dugme; yaziRengi / ikonRengi varsayilanlari geçersiz kilar. */
    void dugme(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2,
               PikselIkon ikon, String metin, int fx, int fy, int yaziRengi, int ikonRengi) {
        // Hover uses the same rectangle as the drawn box, so the highlight and the click area
        // match.
        boolean ustunde = icinde(fx, fy, tx1, ty1, tx2, ty2);
        kutu(g, tx1, ty1, tx2, ty2, 7, ustunde ? DUGME_USTUNDE : DUGME,
             ustunde ? DUGME_KENAR_USTUNDE : DUGME_KENAR);

        Font f = MarkaFont.govde();
        float ikonBoy = ikon != null ? u(24) : 0;
        // The gap is added only when there is both an icon and text.
        float ara = ikon != null && !metin.isEmpty() ? u(15) : 0;
        float yaziG = f.width(metin);
        float grup = ikonBoy + ara + yaziG;
        // Icon, gap and text are treated as one group, and the group is centred horizontally in
        // the button.
        float gx = (xf(tx1) + xf(tx2)) / 2f - grup / 2f;
        float cy = (yf(ty1) + yf(ty2)) / 2f;
        if (ikon != null) ikon.cizOrtali(g, gx + ikonBoy / 2f, cy, ikonBoy,
                ustunde ? BEYAZ : ikonRengi);
        if (!metin.isEmpty()) {
            // Available width runs from the text start to the button's right edge, so long labels
            // shrink or are cut there.
            metin(g, f, metin, gx + ikonBoy + ara, cy, xf(tx2) - gx - ikonBoy - ara, yaziRengi, false);
        }
    }

    /** Dugme basiminda UI tik sesi calar. */
    static void tikSesi() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    /** Metni cizer; tasiyorsa en fazla 0.6 olcege kadar daraltir, yine sigmazsa (…) ile kisaltir. */
    static void metin(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float enCok,
                      int renk, boolean ortali) {
        int w = f.width(m);
        // Example: w=200 with enCok=150 gives k=0.75 and fits; w=400 gives 0.375, clamped to 0.6,
        // so the text still measures 240 and is truncated below.
        float k = w > enCok ? Math.max(0.6f, enCok / w) : 1f;
        if (w * k > enCok) {
            // The truncation width is worked out in unscaled pixels (enCok/k) minus the ellipsis
            // width, so the result fits after scaling by k.
            m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            w = f.width(m);
        }
        // Dikey konum buyuk harf (cap) yuksekligine gore cy etrafinda ortalanir.
        float cap = MarkaFont.capYuksekligi(f);
        float bx = ortali ? x - w * k / 2f : x;
        // The baseline offset is scaled by k so the text stays vertically centred when shrunk.
        float by = cy - (7f - cap / 2f) * k;
        // Unscaled text is drawn at rounded pixels; scaled text goes through a pushed pose matrix
        // that is popped afterwards, so the transform does not affect later drawing.
        if (k == 1f) {
            g.text(f, m, Math.round(bx), Math.round(by), renk, false);
        } else {
            g.pose().pushMatrix();
            g.pose().translate(bx, by);
            g.pose().scale(k, k);
            g.text(f, m, 0, 0, renk, false);
            g.pose().popMatrix();
        }
    }
}
