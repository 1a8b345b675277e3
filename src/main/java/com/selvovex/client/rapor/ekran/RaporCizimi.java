/*
 * Static palette and drawing helpers for the report screens, all built from filled rectangles on a
 * Tuval. Dashed frames, cards, labels, tick boxes, heads, scaled icons and circles are stacked as
 * nested fills, with inner fills overwriting outer ones. The text helpers try a smaller scale from
 * sigdirKat first and truncate with kisalt only if the text still does not fit. Two mappings turn
 * an integer status into a background colour.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.menu.ahsap.Tuval;

/**
 * Rapor arayüzünün çizim parçaları.
 */
public final class RaporCizimi {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private RaporCizimi() {}

    // renk seti
    public static final int KREM = 0xFFF2E6D2;
    public static final int SOLUK = 0xFFA89276;
    public static final int ALTIN = 0xFFFFC83D;
    public static final int KIRMIZI = 0xFFFF5A4A;
    public static final int TURUNCU_YAZI = 0xFFF2A040;
    public static final int YESIL_YAZI = 0xFF5ADB3C;

    /**
     * Card colours used by kart and kesikCerceve within this package.
     */
    static final int KART = 0xFF221813;
    static final int KART_KENAR = 0xFF4A3628;
    static final int KART_KENAR_UST = 0xFF7A5A40;
    static final int SECILI = 0xFFF2B33D;
    static final int SECILI_IC = 0xFFB07A1E;

    public static final int GRI = 0xFF6E6A66;
    public static final int TURUNCU = 0xFFD9681A;
    public static final int YESIL = 0xFF2E9A2E;
    public static final int KIRMIZI_ZEMIN = 0xFFB0202A;
    public static final int MOR = 0xFF8A3FD9;
    public static final int KOYU_GRI = 0xFF3C3A38;

    public static void kesikCerceve(Tuval t, AhsapKit.Kutu k, int renk) {
        // Dashes repeat every 5 px: 3 px drawn, then a 2 px gap. bitis clips the last dash at the
        // edge. For example, a width of 12 from x=0 gives dashes 0–3, 5–8 and 10–12.
        for (int x = k.x(); x < k.sag(); x += 5) {
            int bitis = Math.min(x + 3, k.sag());
            t.doldur(x, k.y(),        bitis, k.y() + 1,     renk);
            t.doldur(x, k.alt() - 1,  bitis, k.alt(),       renk);
        }
        for (int y = k.y(); y < k.alt(); y += 5) {
            int bitis = Math.min(y + 3, k.alt());
            t.doldur(k.x(),          y, k.x() + 1,    bitis, renk);
            t.doldur(k.sag() - 1,    y, k.sag(),      bitis, renk);
        }
    }

    /** Kesik çerçeveli koyu panel. */
    public static void kesikKutu(Tuval t, AhsapKit.Kutu k) {
        // The fill stops 1 px inside the box, so it does not cover the dashed border row and the
        // gaps show what lies beneath.
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, 0xFF1C1410);
        kesikCerceve(t, k, KART_KENAR);
    }

    public static void kart(AhsapArayuz ui, AhsapKit.Kutu k, boolean secili, boolean etkin) {
        Tuval t = ui.tuval();
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, KART);
        // Three nested fills leave a 1 px SECILI ring, a 1 px SECILI_IC ring, then the card body.
        // The tick sits 4 px in from the top right corner.
        if (secili) {
            t.doldur(k.x(),     k.y(),     k.sag(),     k.alt(),     SECILI);
            t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, SECILI_IC);
            t.doldur(k.x() + 2, k.y() + 2, k.sag() - 2, k.alt() - 2, KART);
            PikselSimge.TIK.ciz(t, k.sag() - 4 - PikselSimge.TIK.w(), k.y() + 4, SECILI);
        } else {
            // An unselected card lightens its dashed border on hover, but only when etkin is true.
            kesikCerceve(t, k, (etkin && ui.ustunde(k)) ? KART_KENAR_UST : KART_KENAR);
        }
    }

    /** Kutunun içini yarı saydam koyu renkle örter. */
    public static void sonuk(Tuval t, AhsapKit.Kutu k) {
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, 0x99140E0B);
    }

    /** Durum etiketi — koyu çerçeve, üstte açık şerit, renkli zemin. */
    public static void etiket(AhsapArayuz ui, AhsapKit.Kutu k, String metin, int renk) {
        Tuval t = ui.tuval();
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF0B0805);
        // The whole inside gets an 18% white tint, and the base colour is then drawn from y+2,
        // leaving a 1 px light strip at the top.
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, AhsapKit.karis(renk, 0xFFFFFFFF, 0.18F));
        t.doldur(k.x() + 1, k.y() + 2, k.sag() - 1, k.alt() - 1, renk);
        ortaSigdir(ui, metin, k, 0xFFFFF4E6);
    }

    /**
     * Values other than 1, 2 or 3 fall back to GRI here but to TURUNCU in yetkiliDurumRengi, so
     * the two mappings differ for them.
     */
    public static int oyuncuDurumRengi(int durum) {
        return switch (durum) {
            case 1 -> TURUNCU;
            case 2 -> YESIL;
            case 3 -> KIRMIZI_ZEMIN;
            default -> GRI;
        };
    }

    public static int yetkiliDurumRengi(int durum) {
        return switch (durum) {
            case 1 -> KOYU_GRI;
            case 2 -> YESIL;
            case 3 -> KIRMIZI_ZEMIN;
            default -> TURUNCU;
        };
    }

    /**
     * Yazıyı kutuya ortalar: sığmıyorsa önce küçültür, o da sığmazsa sonunu keser.
     */
    public static void ortaSigdir(AhsapArayuz ui, String metin, AhsapKit.Kutu k, int renk) {
        // The fit is checked against the width minus 2 px of padding on each side. If even the
        // smaller scale is too wide, the text is truncated instead.
        float kat = sigdirKat(ui, metin, k.w() - 4);
        String yazi = ui.genislik(metin, kat) <= k.w() - 4 ? metin : ui.kisalt(metin, k.w() - 4);
        // Glyphs are 7 px tall at scale 1. For example, h=11 at scale 1 gives a top offset of
        // (11-7+1)/2=2.
        int boy = Math.round(7.0F * kat);
        ui.ortaYazi(yazi, k, k.y() + (k.h() - boy + 1) / 2, renk, kat);
    }

    /** Metnin enCok genişliğe sığması için yazı ölçeği. */
    public static float sigdirKat(AhsapArayuz ui, String metin, int enCok) {
        // Only 1.0 or kucukKat(0.75) can be returned. Whether the smaller scale fits is left to
        // the caller.
        if (ui.genislik(metin) <= enCok) return 1.0F;
        // önce belirgin küçült; o bile sığmıyorsa çağıran metni keser
        return ui.kucukKat(0.75F);
    }

    /** Soldan dayalı metin; sığmıyorsa küçült. */
    public static void solSigdir(AhsapArayuz ui, String metin, int x, int y, int enCok, int renk) {
        float kat = sigdirKat(ui, metin, enCok);
        if (ui.genislik(metin, kat) <= enCok) {
            // At the reduced scale the text is drawn 1 px lower. If it still does not fit, it is
            // truncated and drawn at normal size.
            ui.yazi(metin, x, y + (kat < 1.0F ? 1 : 0), renk, kat);
        } else {
            ui.yazi(ui.kisalt(metin, enCok), x, y, renk);
        }
    }

    /** Belirgin boyutta yazı — önce istenen ölçekte dener, sığmıyorsa normal boyuta iner. Döner: çizilen genişlik. */
    public static int buyukYazi(AhsapArayuz ui, String metin, int x, int y, int enCok, int renk, float istenen) {
        float kat = ui.kat(istenen);
        // There is a single fallback to scale 1, then truncation. The returned width lets the
        // caller place things after the text.
        if (ui.genislik(metin, kat) > enCok) kat = 1.0F;
        String yazi = ui.genislik(metin, kat) <= enCok ? metin : ui.kisalt(metin, enCok);
        ui.yazi(yazi, x, y, renk, kat);
        return ui.genislik(yazi, kat);
    }

    /** Koyu çerçeveli oyuncu kafası. */
    public static void kafa(AhsapArayuz ui, String ad, int x, int y, int boy) {
        // önce koyu çerçeve, sonra kafa
        ui.tuval().doldur(x - 1, y - 1, x + boy + 1, y + boy + 1, 0xFF0B0805);
        ui.tuval().kafa(ad, x, y, boy);
    }

    /** Tıklanınca değişen onay kutusu. */
    public static void onayKutusu(AhsapArayuz ui, AhsapKit.Kutu k, String anahtar, boolean secili, Runnable degistir) {
        Tuval t = ui.tuval();
        // Hover is read before drawing so the fill colour can react. bolge then registers the
        // click area under anahtar.
        boolean uzerinde = ui.ustunde(k);
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF0B0805);
        if (secili) {
            t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, uzerinde ? 0xFF3CC23C : 0xFF2EA82E);
            // A 1 px light strip along the top of the checked box.
            t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.y() + 2, 0xFF6EE05A);
            PikselSimge.TIK.ortala(t, k, 0xFFFFFFFF);
        } else {
            t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, uzerinde ? 0xFF4A3A30 : 0xFF2A201A);
        }
        ui.bolge(k, anahtar, degistir);
    }

    /** Simge hücrelerini {@code olcek} kadar büyüterek çizer. */
    public static void buyukSimge(Tuval t, PikselSimge simge, int x, int y, int olcek, int renk) {
        for (int sy = 0; sy < simge.h(); sy++) {
            for (int sx = 0; sx < simge.w(); sx++) {
                // '.' cells are skipped, 'o' cells draw dark, and any other cell uses renk. Each
                // cell becomes an olcek×olcek square. For example, olcek 3 puts cell (1,2) at
                // x+3..x+6 and y+6..y+9.
                char hucre = simge.hucre(sx, sy);
                if (hucre == '.') continue;
                t.doldur(x + sx * olcek, y + sy * olcek,
                        x + (sx + 1) * olcek, y + (sy + 1) * olcek,
                        hucre == 'o' ? 0xFF0B0805 : renk);
            }
        }
    }

    /** Dolu daire. */
    public static void daire(Tuval t, int cx, int cy, int r, int renk) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of each row. The +0.5r widens the edge rows so the shape looks round. For
            // r=4, dy=±4 gives floor(√2)=1, a row 3 px wide, and dy=0 gives floor(√18)=4, a row 9
            // px wide.
            int dx = (int) Math.floor(Math.sqrt(r * r - dy * dy + 0.5 * r));
            t.doldur(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, renk);
        }
    }

    /** Renkli kutu içinde ünlem simgesi. */
    public static void unlemKutusu(Tuval t, int x, int y, int boy, int renk) {
        // A dark 1 px border, then the coloured inside. The icon offsets centre a 2×6 area: for
        // boy=10 that is (4,2).
        t.doldur(x, y, x + boy, y + boy, 0xFF0B0805);
        t.doldur(x + 1, y + 1, x + boy - 1, y + boy - 1, renk);
        // ünlemi kutuya ortala
        PikselSimge.UNLEM_KALIN.ciz(t, x + (boy - 2) / 2, y + (boy - 6) / 2, 0xFF1A0A02);
    }
}
