/*
 * Shared drawing helpers and theme colours used by the mod's screens. The text helpers place a
 * string by its vertical centre and a left, centre or right anchor, scaling through the pose
 * matrix. yaz also fits text into a maximum width by shrinking or truncating it. dugme, logo, hap
 * and anahtar build widgets from rounded fills, the brand texture, icons and fractional-size
 * fills. Every helper that pushes a pose matrix pops it again, so callers see no leftover
 * transform.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.util.FormattedCharSequence;

// Ekranlarin ortak kullandigi kucuk cizim parcalari ve renkler
final class ArayuzParcalari {

    private ArayuzParcalari() {
    }

    // Hedef px cap yuksekliginden metin olcegi (0.5..3.0)
    static float olcek(Font f, float capPx) {
        return Math.max(0.5f, Math.min(3.0f, capPx / MarkaFont.capYuksekligi(f)));
    }

    // Metin enCok genislige sigmazsa once olcegi kucultur; bu yetmezse
    // metni "…" ile keserek cizer.
    static void yaz(GuiGraphicsExtractor g, Font f, String m, float x, float cy,
                            float capPx, int renk, int hiza, float enCok) {
        float k = olcek(f, capPx);
        int w = f.width(m);
        // If the scaled text is too wide, the exact-fit scale is used when it loses at most 20%.
        // For example, k=1.5, w=100, enCok=120 gives k2=1.2, which equals 1.2, so k becomes 1.2.
        if (w * k > enCok) {
            float k2 = enCok / Math.max(1, w);             // tam sigan olcek
            if (k2 >= k * 0.8f) {
                k = k2;
            } else {
                // For a tighter fit, such as enCok=100 with the same text, k2=1.0 is below 1.2.
                // The scale is then cut by only 20% and the text is trimmed.
                k *= 0.8f;
                // The width budget is in unscaled units: enCok/k minus the ellipsis width, floored
                // at 0, with "…" appended.
                m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            }
        }
        yaziCiz(g, f, m, x, cy, k, renk, hiza);
    }

    // cy metnin dikey merkezidir; hiza SOL/ORTA/SAG
    static void yaziCiz(GuiGraphicsExtractor g, Font f, String m, float x, float cy,
                                float k, int renk, int hiza) {
        // 1'e cok yakin olcekler tam 1 sayilir
        if (Math.abs(k - 1f) < 0.04f) {
            k = 1f;
        }
        float w = f.width(m) * k;
        float bx = hiza == SOL ? x : hiza == ORTA ? x - w / 2f : x - w;
        // The top-left y is offset by the font's cap height at scale k, so capital letters sit
        // centred on cy.
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        // At scale 1 the text goes straight to rounded pixel coordinates without a matrix push.
        if (k == 1f) {
            // Olceksiz durumda tam piksele oturt
            g.text(f, m, Math.round(bx), Math.round(by), renk, false);
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(bx, by);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    /**
     * FormattedCharSequence version: it lacks the pixel-snapped path and always draws through the
     * matrix.
     */
    static void yaziCiz(GuiGraphicsExtractor g, Font f, FormattedCharSequence m, float x, float cy,
                                float k, int renk, int hiza) {
        if (Math.abs(k - 1f) < 0.04f) {
            k = 1f;
        }
        float w = f.width(m) * k;
        float bx = hiza == SOL ? x : hiza == ORTA ? x - w / 2f : x - w;
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        g.pose().pushMatrix();
        g.pose().translate(bx, by);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    // Ikon + metin grubunu yuvarlak govdede ortalar. yesil = olumlu eylem,
    // ustunde = imlec uzerinde. ikon < 0 ise ikon cizilmez; ikonRengi 0 ise
    // varsayilan renk kullanilir.
    static void dugme(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int yaricap,
                              int ikon, String metin, float capPx, float ikonPx, float araPx,
                              boolean yesil, boolean ustunde, int ikonRengi) {
        int ix1 = Math.round(x1);
        int iy1 = Math.round(y1);
        int ix2 = Math.round(x2);
        int iy2 = Math.round(y2);
        // In the green style, hovering changes only the fill. The border stays KAYDET_KENAR.
        if (yesil) {
            Cizim.yuvarlakDolgu(g, ix1, iy1, ix2, iy2, yaricap,
                    ustunde ? KAYDET_USTUNDE : KAYDET);
            Cizim.yuvarlakCerceve(g, ix1, iy1, ix2, iy2, yaricap, KAYDET_KENAR);
        } else {
            Cizim.yuvarlakDolgu(g, ix1, iy1, ix2, iy2, yaricap,
                    ustunde ? 0xFF24262B : 0xFF1B1C20);
            Cizim.yuvarlakCerceve(g, ix1, iy1, ix2, iy2, yaricap,
                    ustunde ? 0xFF6A6F74 : 0xFF424649);
        }
        Font f = MarkaFont.govde();
        float k = olcek(f, capPx);
        float ib = ikon >= 0 ? ikonPx : 0f;
        float ara = (ikon >= 0 && !metin.isEmpty()) ? araPx : 0f;
        // Group width is the icon, plus the gap only when there is both an icon and text, plus the
        // scaled text width. For example, icon 10, gap 4 and text 50 at k=1 give 64, which is then
        // centred in the button.
        float grup = ib + ara + (metin.isEmpty() ? 0 : f.width(metin) * k);
        float gx = (x1 + x2) / 2f - grup / 2f;
        float cy = (y1 + y2) / 2f;
        // Icon and text use bright colours when the button is green or hovered.
        boolean parlak = yesil || ustunde;
        if (ikon >= 0) {
            EscIkonlari.ikon(g, ikon, gx, cy - ib / 2f, ib,
                    ikonRengi != 0 ? ikonRengi : (parlak ? 0xFFF8F8F8 : 0xFFB4BABC));
        }
        if (!metin.isEmpty()) {
            yaziCiz(g, f, metin, gx + ib + ara, cy, k,
                    parlak ? 0xFFF8F8F8 : 0xFFDCDCE4, SOL);
        }
    }

    // Logoyu merkeze cizer; boy = kenar (px). Doku hazir degilse hicbir sey cizmez
    static void logo(GuiGraphicsExtractor g, float cx, float cy, float boy) {
        // Sizes of 1 px or less are skipped, as well as an unready texture.
        if (boy <= 1f || !BrandTexture.hazir()) {
            return;
        }
        int gw = BrandTexture.genislik();
        int gh = BrandTexture.yukseklik();
        g.pose().pushMatrix();
        g.pose().translate(cx - boy / 2f, cy - boy / 2f);
        g.pose().scale(boy / gw, boy / gh);
        g.blit(RenderPipelines.GUI_TEXTURED, BrandTexture.kimlik(),
                0, 0, 0f, 0f, gw, gh, gw, gh);
        g.pose().popMatrix();
    }

    // Ikonu verilen merkeze ortalayarak cizer
    static void ikon(GuiGraphicsExtractor g, int ikon, float cx, float cy, float boy, int renk) {
        EscIkonlari.ikon(g, ikon, cx - boy / 2f, cy - boy / 2f, boy, renk);
    }

    // Kesirli koordinatli dikdortgen: olceklenmis 1x1 dolgu
    static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    // Daire: 10 numarali ikon
    static void daire(GuiGraphicsExtractor g, float cx, float cy, float cap, int renk) {
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, cx - cap / 2f, cy - cap / 2f, cap, renk);
    }

    // Yatay hap: iki ucta daire, aralarinda dolgu
    static void hap(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        float h = y2 - y1;
        // A pill narrower than it is tall is widened to a circle, so the end caps never cross.
        if (x2 - x1 < h) {
            x2 = x1 + h;
        }
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x1, y1, h, renk);
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x2 - h, y1, h, renk);
        // The middle fill runs between the two circle centres, and the circles round off both
        // ends.
        dolgu(g, x1 + h / 2f, y1, x2 - h / 2f, y2, renk);
    }

    // Ac/kapa anahtari
    static void anahtar(GuiGraphicsExtractor g, float x, float cy, float w, float h, float bosluk, boolean acik) {
        hap(g, x, cy - h / 2f, x + w, cy + h / 2f, acik ? YESIL : KAPALI_HAP);
        // Knob diameter is the height minus padding on both sides. For example, h=12 and bosluk=2
        // give d=8, centred at x+w-6 when on and x+6 when off.
        float d = h - 2f * bosluk;
        daire(g, acik ? x + w - bosluk - d / 2f : x + bosluk + d / 2f, cy, d,
                acik ? TOPUZ : KAPALI_TOPUZ);
    }

    // Yazi hizalari
    static final int SOL = 0;
    static final int ORTA = 1;
    static final int SAG = 2;

    // Ortak tema renkleri
    static final int ZEMIN = 0xFF16171A;
    static final int KART = 0x0BFFFFFF;
    static final int KART_KENAR = 0xFF303236;
    static final int CIZGI = 0xFF26282C;

    static final int KUTU = 0xFF17181B;
    static final int KUTU_KENAR = 0xFF37393E;
    static final int KUTU_KENAR_USTUNDE = 0xFF5D6168;

    static final int YESIL = 0xFF34C46A;
    static final int YESIL_YAZI = 0xFF4BD37F;

    static final int KAPALI_HAP = 0xFF3A3C42;
    static final int KAPALI_TOPUZ = 0xFFCDD0D4;
    static final int TOPUZ = 0xFFF7F8F8;

    static final int ETIKET = 0xFFE9EAEC;
    static final int GERI_YAZI = 0xFFC9CCD1;

    static final int KAYDET = 0xFF2DBE68;
    static final int KAYDET_USTUNDE = 0xFF36CC75;
    static final int KAYDET_KENAR = 0xFF52D98C;

    static final int UYARI = 0xFFE3A13A;
    static final int KIRMIZI = 0xFFE5484D;
}
