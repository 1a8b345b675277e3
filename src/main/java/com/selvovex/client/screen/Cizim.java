/*
 * Draws rounded rectangles, frames, glows, lines, arcs and small icons using only axis-aligned
 * fills, plus helpers on packed ARGB ints. The rounded shapes share koseIcerlek, which gives each
 * row's horizontal inset, and merge consecutive rows with equal inset into one fill. Lines, arcs
 * and circles stamp small squares at sampled points, and ikon dispatches by Ikon to private
 * routines built from these primitives. No state is held besides the colour constants.
 */
package com.selvovex.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Arayüz için temel çizim yardımcıları. {@code fill} yalnızca dikdörtgen
 * çizdiğinden yuvarlak köşeler, çizgiler ve ikonlar satır/piksel dilimleriyle
 * hesaplanarak çizilir.
 */
public final class Cizim {

    public static final int KOR       = 0xFFF0571C;
    public static final int KOR_ACIK  = 0xFFFF7A3C;
    public static final int KOR_KOYU  = 0xFFC4410F;
    public static final int YAZI      = 0xFFF8F2E4;
    public static final int YAZI_SOLUK = 0xFFB9AFA4;
    public static final int YAZI_KAPALI = 0xFF6B5E52;
    public static final int ZEMIN     = 0xFF12100E;
    /**
     * Partly transparent (alpha 0x99); DiyalogEkrani fills the whole screen with it.
     */
    public static final int PERDE     = 0x990B0908;

    private Cizim() {
    }

    /** Yuvarlatılmış dikdörtgeni aynı içerlekteki satırları birleştirerek doldurur; yarıçap 0 ise düz dikdörtgen. */
    public static void yuvarlakDolgu(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                                     int yaricap, int renk) {
        int yukseklik = y2 - y1;
        // Each pass extends bit while the inset stays equal, so a run is one fill; with radius 4
        // and height 10 the insets are 2,1,0,0,0,0,0,0,1,2, giving five fills: rows 0, 1, 2–7, 8
        // and 9.
        int bas = 0;
        while (bas < yukseklik) {
            int i = koseIcerlek(bas, yukseklik, yaricap);
            int bit = bas + 1;
            while (bit < yukseklik && koseIcerlek(bit, yukseklik, yaricap) == i) bit++;
            g.fill(x1 + i, y1 + bas, x2 - i, y1 + bit, renk);
            bas = bit;
        }
    }

    /** Yuvarlatılmış dikdörtgeni yukarıdan aşağıya dikey degradeyle doldurur. */
    public static void yuvarlakDegrade(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                                       int yaricap, int ustRenk, int altRenk) {
        int yukseklik = y2 - y1;
        // Dividing by height−1 makes the first row exactly ustRenk and the last exactly altRenk;
        // the max keeps a one-row shape from dividing by zero.
        float bolen = Math.max(1, yukseklik - 1);
        int bas = 0;
        while (bas < yukseklik) {
            int i = koseIcerlek(bas, yukseklik, yaricap);
            int bit = bas + 1;
            while (bit < yukseklik && koseIcerlek(bit, yukseklik, yaricap) == i) bit++;
            if (bit - bas == 1) {
                g.fill(x1 + i, y1 + bas, x2 - i, y1 + bit,
                        renkKaristir(ustRenk, altRenk, bas / bolen));
            } else {
                // A multi-row run is one gradient from its first row's colour to its last row's
                // (bit−1); with height 10 the run of rows 2–7 spans t=2/9 to 7/9.
                g.fillGradient(x1 + i, y1 + bas, x2 - i, y1 + bit,
                        renkKaristir(ustRenk, altRenk, bas / bolen),
                        renkKaristir(ustRenk, altRenk, (bit - 1) / bolen));
            }
            bas = bit;
        }
    }

    /** Yuvarlatılmış dikdörtgenin bir piksellik çerçevesi; düz yan kenarlar tek parça çizilir. */
    public static void yuvarlakCerceve(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                                       int yaricap, int renk) {
        int yukseklik = y2 - y1;
        for (int i = 0; i < yukseklik; i++) {
            int ic = koseIcerlek(i, yukseklik, yaricap);
            int oncekiIc = i == 0 ? ic : koseIcerlek(i - 1, yukseklik, yaricap);
            int sonrakiIc = i == yukseklik - 1 ? ic : koseIcerlek(i + 1, yukseklik, yaricap);
            // Interior rows whose inset equals both neighbours start a straight side, extended
            // while the next row matches and drawn as one vertical strip per side; with radius 4,
            // height 10 this covers rows 3–6, and i jumps to 6 so the loop resumes at row 7.
            if (i > 0 && i < yukseklik - 1 && ic == oncekiIc && ic == sonrakiIc) {
                int bit = i + 1;
                while (bit < yukseklik - 1 && koseIcerlek(bit, yukseklik, yaricap) == ic
                        && koseIcerlek(bit + 1, yukseklik, yaricap) == ic) bit++;
                g.fill(x1 + ic, y1 + i, x1 + ic + 1, y1 + bit, renk);
                g.fill(x2 - ic - 1, y1 + i, x2 - ic, y1 + bit, renk);
                i = bit - 1;
            } else if (i == 0 || i == yukseklik - 1 || ic != oncekiIc || ic != sonrakiIc) {
                // Where the inset changes, the segment is as wide as the step from the previous
                // row, at least 1, so diagonal steps leave no gaps; a drop from inset 5 to 3 gives
                // 2 pixels.
                int kalinlik = Math.max(1, Math.abs(ic - oncekiIc));
                g.fill(x1 + ic, y1 + i, x1 + ic + kalinlik, y1 + i + 1, renk);
                g.fill(x2 - ic - kalinlik, y1 + i, x2 - ic, y1 + i + 1, renk);
                if (i == 0 || i == yukseklik - 1) {
                    g.fill(x1 + ic, y1 + i, x2 - ic, y1 + i + 1, renk);
                }
            } else {
                g.fill(x1 + ic, y1 + i, x1 + ic + 1, y1 + i + 1, renk);
                g.fill(x2 - ic - 1, y1 + i, x2 - ic, y1 + i + 1, renk);
            }
        }
    }

    /**
     * Dikdörtgenin etrafına dışa doğru gittikçe soluklaşan çerçeve katmanları
     * çizerek parıltı etkisi verir.
     */
    public static void parilti(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                               int yaricap, int renk, int katman) {
        // Layer k grows by k on every side and in radius; its alpha is source alpha/(k+1)×0.55, so
        // for alpha 255 layers 1, 2, 3 get 70, 46 and 35.
        for (int k = 1; k <= katman; k++) {
            int alfa = (int) ((float) (renk >>> 24) / (k + 1) * 0.55f);
            int katmanRengi = (alfa << 24) | (renk & 0x00FFFFFF);
            yuvarlakCerceve(g, x1 - k, y1 - k, x2 + k, y2 + k, yaricap + k, katmanRengi);
        }
    }

    /** Verilen satırda yuvarlak köşe nedeniyle kenardan ne kadar içeri girileceğini hesaplar. */
    private static int koseIcerlek(int satir, int yukseklik, int yaricap) {
        // A non-positive radius gives no inset, so the rounded helpers draw plain rectangles.
        if (yaricap <= 0) return 0;
        float uzaklik;
        // Rows are measured at their vertical centre (the 0.5) from the corner circle's centre,
        // and the inset is radius minus the half-chord there; with radius 4, row 0 has distance
        // 3.5, sqrt(16−12.25)≈1.94, inset round(2.06)=2. The bottom band mirrors the top.
        if (satir < yaricap) {
            uzaklik = yaricap - satir - 0.5f;          // üst köşe bandı
        } else if (satir < yukseklik - yaricap) {
            return 0;                                   // düz orta bölüm
        } else {
            uzaklik = satir - (yukseklik - yaricap) + 0.5f; // alt köşe bandı
        }
        double kare = (double) yaricap * yaricap - (double) uzaklik * uzaklik;
        if (kare <= 0.0) return yaricap;
        return (int) Math.round(yaricap - Math.sqrt(kare));
    }

    /** Renkleri kanal kanal doğrusal karıştırır (0 = a, 1 = b). */
    public static int renkKaristir(int a, int b, float oran) {
        float t = Math.max(0.0f, Math.min(1.0f, oran));
        int sonuc = 0;
        // Shifts 0, 8, 16 and 24 cover all four bytes, alpha included; mixing 0xFF000000 with
        // 0xFFFFFFFF at 0.5 gives 127.5 per colour channel, rounded to 0x80, so 0xFF808080.
        for (int kaydir = 0; kaydir <= 24; kaydir += 8) {
            int ka = (a >>> kaydir) & 0xFF;
            int kb = (b >>> kaydir) & 0xFF;
            sonuc |= Math.round(ka + (kb - ka) * t) << kaydir;
        }
        return sonuc;
    }

    /** Rengin alfa kanalını 0-255 aralığına sıkıştırılmış değerle değiştirir. */
    public static int alfa(int renk, int deger) {
        return (Math.max(0, Math.min(255, deger)) << 24) | (renk & 0x00FFFFFF);
    }

    /** Merkez etrafında dolu bir elmas çizer. */
    public static void elmas(GuiGraphicsExtractor g, int merkezX, int merkezY, int yaricap, int renk) {
        for (int dy = -yaricap; dy <= yaricap; dy++) {
            // Half-width shrinks by one per row from the centre and the +1 centres each row on the
            // merkezX column, so radius 3 gives widths 1, 3, 5, 7, 5, 3, 1.
            int yariGenislik = yaricap - Math.abs(dy);
            g.fill(merkezX - yariGenislik, merkezY + dy,
                    merkezX + yariGenislik + 1, merkezY + dy + 1, renk);
        }
    }

    /** Ortada elmas, iki yana doğru soluklaşan yatay çizgiden oluşan ayraç. */
    public static void ayrac(GuiGraphicsExtractor g, int merkezX, int y, int yariGenislik, int renk) {
        int yaricap = 3;
        // The line starts 7 pixels out, leaving 4 pixels of gap beyond the radius-3 diamond.
        int bosluk = yaricap + 4;
        for (int i = bosluk; i <= yariGenislik; i++) {
            float t = (float) (i - bosluk) / Math.max(1, yariGenislik - bosluk);
            // Alpha falls linearly from 180 at the gap to 0 at yariGenislik, replacing renk's own
            // alpha; with yariGenislik 57 the pixel at i=32 has t=0.5 and alpha 90.
            int alfa = Math.round(180 * (1.0f - t));
            int c = alfa(renk, alfa);
            g.fill(merkezX + i, y, merkezX + i + 1, y + 1, c);
            g.fill(merkezX - i - 1, y, merkezX - i, y + 1, c);
        }
        elmas(g, merkezX, y, yaricap, renk);
    }

    /** Sağa bakan ok ucu; iki kol merkezY hizasında birleşir. */
    public static void okUcu(GuiGraphicsExtractor g, int x, int merkezY, int kolBoyu, int renk) {
        // Arms become 2 thick from kolBoyu 5; the upper arm starts kolBoyu above merkezY and steps
        // right and down, the lower mirrors it, so with kolBoyu 3 they end at x+2 on rows
        // merkezY−1 and merkezY.
        int kalinlik = kolBoyu >= 5 ? 2 : 1;
        for (int i = 0; i < kolBoyu; i++) {
            g.fill(x + i, merkezY - kolBoyu + i, x + i + kalinlik, merkezY - kolBoyu + i + kalinlik, renk);
            g.fill(x + i, merkezY + kolBoyu - i - kalinlik, x + i + kalinlik, merkezY + kolBoyu - i, renk);
        }
    }

    /** İki nokta arasında çizgi; kalınlık, her adımda çizilen karenin kenarıdır. */
    public static void cizgi(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                             int kalinlik, int renk) {
        // Steps equal the larger axis distance, so samples move at most one pixel per axis; (0,0)
        // to (4,2) gives (0,0), (1,1), (2,1), (3,2), (4,2), each square extending right and down.
        int uzunluk = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (uzunluk == 0) {
            g.fill(x1, y1, x1 + kalinlik, y1 + kalinlik, renk);
            return;
        }
        for (int i = 0; i <= uzunluk; i++) {
            float t = (float) i / uzunluk;
            int px = Math.round(x1 + (x2 - x1) * t);
            int py = Math.round(y1 + (y2 - y1) * t);
            g.fill(px, py, px + kalinlik, py + kalinlik, renk);
        }
    }

    /** Düz köşeli dikdörtgen çerçevesi. */
    public static void dikdortgenCerceve(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
                                         int kalinlik, int renk) {
        g.fill(x1, y1, x2, y1 + kalinlik, renk);
        g.fill(x1, y2 - kalinlik, x2, y2, renk);
        g.fill(x1, y1, x1 + kalinlik, y2, renk);
        g.fill(x2 - kalinlik, y1, x2, y2, renk);
    }

    /** Derece cinsinden iki açı arasında yay çizer. */
    public static void yay(GuiGraphicsExtractor g, int merkezX, int merkezY, float yaricap,
                           float baslangicAci, float bitisAci, int kalinlik, int renk) {
        // At least 24 steps, otherwise 12 per unit of radius: radius 4 gives 48 steps and 49
        // points.
        int adim = Math.max(24, Math.round(yaricap * 12));
        for (int i = 0; i <= adim; i++) {
            double aci = Math.toRadians(baslangicAci + (double) ((bitisAci - baslangicAci) * i) / adim);
            int px = merkezX + (int) Math.round(Math.cos(aci) * yaricap);
            int py = merkezY + (int) Math.round(Math.sin(aci) * yaricap);
            g.fill(px, py, px + kalinlik, py + kalinlik, renk);
        }
    }

    public static void daireCerceve(GuiGraphicsExtractor g, int merkezX, int merkezY,
                                    float yaricap, int kalinlik, int renk) {
        // A full 0–360 sweep; the first and last samples land on the same point.
        yay(g, merkezX, merkezY, yaricap, 0, 360, kalinlik, renk);
    }

    public enum Ikon {
        YOK, OYNA, DISLI, KAYDIRICI, ANAHTAR, CIKIS
    }

    /** Verilen türdeki ikonu boy x boy kutuya çizer; YOK için hiçbir şey çizmez. */
    public static void ikon(GuiGraphicsExtractor g, Ikon tur, int x, int y, int boy, int renk) {
        switch (tur) {
            case OYNA -> oyna(g, x, y, boy, renk);
            case DISLI -> disli(g, x, y, boy, renk);
            case KAYDIRICI -> kaydirici(g, x, y, boy, renk);
            case ANAHTAR -> anahtar(g, x, y, boy, renk);
            case CIKIS -> cikis(g, x, y, boy, renk);
            default -> {
            }
        }
    }

    private static void oyna(GuiGraphicsExtractor g, int x, int y, int boy, int renk) {
        // Row length scales with closeness to the middle row, at least 1; with boy 14 the height
        // is 12 and width 10, rows rising from 1 to 9 at the two centre rows and back.
        int yukseklik = Math.round(boy * 0.86f);
        int genislik = Math.round(boy * 0.72f);
        int ustY = y + (boy - yukseklik) / 2;
        for (int i = 0; i < yukseklik; i++) {
            float orta = (yukseklik - 1) / 2.0f;
            float k = 1.0f - Math.abs(i - orta) / (orta + 0.5f);
            int uzunluk = Math.max(1, Math.round(genislik * k));
            g.fill(x, ustY + i, x + uzunluk, ustY + i + 1, renk);
        }
    }

    private static void disli(GuiGraphicsExtractor g, int x, int y, int boy, int renk) {
        int merkezX = x + boy / 2;
        int merkezY = y + boy / 2;
        // A ring at 0.32 of boy with eight spokes every 45° reaching 0.48; each spoke starts half
        // a pixel inside the ring so it joins it.
        float halka = boy * 0.32f;
        float disUc = boy * 0.48f;
        daireCerceve(g, merkezX, merkezY, halka, 1, renk);
        for (int k = 0; k < 8; k++) {
            double aci = Math.toRadians(k * 45);
            int bx = merkezX + (int) Math.round(Math.cos(aci) * (halka - 0.5f));
            int by = merkezY + (int) Math.round(Math.sin(aci) * (halka - 0.5f));
            int sx = merkezX + (int) Math.round(Math.cos(aci) * disUc);
            int sy = merkezY + (int) Math.round(Math.sin(aci) * disUc);
            cizgi(g, bx, by, sx, sy, 1, renk);
        }
        float ic = boy * 0.12f;
        // The hub circle appears only when its radius reaches 1.4, which means boy 12 or more.
        if (ic >= 1.4f) daireCerceve(g, merkezX, merkezY, ic, 1, renk);
    }

    private static void kaydirici(GuiGraphicsExtractor g, int x, int y, int boy, int renk) {
        // Three tracks at 20, 50 and 80 percent of boy, each with a square knob at least 3 wide,
        // centred on the track and placed at a fixed fraction of the free width.
        int[] satirlar = {Math.round(boy * 0.20f), Math.round(boy * 0.50f), Math.round(boy * 0.80f)};
        float[] topuzOrani = {0.66f, 0.30f, 0.56f};
        int topuz = Math.max(3, Math.round(boy * 0.26f));
        for (int i = 0; i < satirlar.length; i++) {
            int sy = y + satirlar[i];
            g.fill(x, sy, x + boy, sy + 1, renk);
            int tx = x + Math.round((boy - topuz) * topuzOrani[i]);
            dikdortgenCerceve(g, tx, sy - topuz / 2, tx + topuz, sy - topuz / 2 + topuz, 1, renk);
        }
    }

    private static void anahtar(GuiGraphicsExtractor g, int x, int y, int boy, int renk) {
        cizgi(g, Math.round(x + boy * 0.18f), Math.round(y + boy * 0.82f),
                Math.round(x + boy * 0.60f), Math.round(y + boy * 0.40f), 2, renk);
        int merkezX = Math.round(x + boy * 0.70f);
        int merkezY = Math.round(y + boy * 0.30f);
        // The ring arc runs from 30° to 320°, leaving a 70° opening.
        yay(g, merkezX, merkezY, boy * 0.26f, 30, 320, 1, renk);
    }

    private static void cikis(GuiGraphicsExtractor g, int x, int y, int boy, int renk) {
        // An open door outline with top and bottom stubs 0.46 of boy wide, and an arrow shaft from
        // 0.42 of boy to the right edge whose two head strokes end on its last pixel.
        int kapiGenislik = Math.round(boy * 0.46f);
        g.fill(x, y, x + 1, y + boy, renk);
        g.fill(x, y, x + kapiGenislik, y + 1, renk);
        g.fill(x, y + boy - 1, x + kapiGenislik, y + boy, renk);
        int okY = y + boy / 2;
        int okBas = x + Math.round(boy * 0.42f);
        int okSon = x + boy;
        g.fill(okBas, okY, okSon, okY + 1, renk);
        int uc = Math.max(2, Math.round(boy * 0.26f));
        cizgi(g, okSon - uc, okY - uc, okSon - 1, okY, 1, renk);
        cizgi(g, okSon - uc, okY + uc, okSon - 1, okY, 1, renk);
    }
}
