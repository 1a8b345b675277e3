/*
 * Abstract base for two-button confirmation dialogs: init() lays out an optional logo above a
 * rounded card holding the title, the wrapped description and a button row, and
 * extractBackground() draws it from the stored geometry. Subclasses give the text through
 * aciklama() and create buttons in dugmeler() via dugme(), which init() calls last, after the
 * button slots exist. Sizes go through ModPaneli.u; on short screens the logo goes first, then
 * description lines from the end.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Onay diyalogları için ortak ekran: üstte logo, altında başlık, açıklama
 * metni ve iki düğme içeren yuvarlak köşeli bir kart. Ekran küçükse logo
 * gizlenir ve sığmayan satırlar atılır.
 */
abstract class DiyalogEkrani extends Screen {
    private static final int EN_COK_SATIR = 12;

    protected ModPaneli p;
    private final List<FormattedCharSequence> satirlar = new ArrayList<>();
    private float kMetin = 1.0f;
    private float logoBoy;
    private float logoCy;
    private int kx1;
    private int ky1;
    private int kx2;
    private int ky2;
    private float baslikCy;
    private float metinUst;
    private float satirAdim;
    private float metinGenislik;
    /**
     * Button slots: indexes 0 and 1 hold the left column's x range, 2 and 3 the right column's, 4
     * the top y and 5 the height.
     */
    private final int[] dugmeYeri = new int[6];

    protected DiyalogEkrani(Component baslik) {
        super(baslik);
    }

    protected abstract Component aciklama();

    protected abstract void dugmeler();

    protected List<FormattedCharSequence> satirlariAyir(Font f, int genislik) {
        return f.split(aciklama(), genislik);
    }

    protected void arkaPlan(GuiGraphicsExtractor g) {
        g.fill(0, 0, width, height, Cizim.PERDE);
    }

    @Override
    protected final void init() {
        p = new ModPaneli(width, height);
        Font govde = MarkaFont.govde();
        float kartG = Math.min(p.u(680f), width - 24f);
        float icBosluk = p.u(40f);
        metinGenislik = kartG - icBosluk * 2;
        kMetin = ArayuzParcalari.olcek(govde, p.u(12.5f));
        satirAdim = p.u(25f);
        List<FormattedCharSequence> hepsi =
                satirlariAyir(govde, Math.max(40, (int) (metinGenislik / kMetin)));
        int n = Math.min(EN_COK_SATIR, hepsi.size());
        logoBoy = p.u(150f);
        float logoAra = p.u(28f);
        float bos = height - 16f;
        // If the logo plus a card with up to 12 lines exceeds height−16, the logo and its gap are
        // removed before any line is.
        if (logoBoy + logoAra + kartYuksekligi(hepsi, n) > bos) {
            logoBoy = 0f;
            logoAra = 0f;
        }
        // Lines are then dropped from the end until the card fits, and trailing blank lines are
        // removed so the card does not end in an empty gap.
        while (n > 0 && kartYuksekligi(hepsi, n) > bos) {
            n--;
        }
        while (n > 0 && bosMu(hepsi.get(n - 1))) {
            n--;
        }
        satirlar.clear();
        satirlar.addAll(hepsi.subList(0, n));
        float kartY = kartYuksekligi(satirlar, satirlar.size());
        float toplam = logoBoy + logoAra + kartY;
        float ust = (height - toplam) / 2f;
        logoCy = ust + logoBoy / 2f;
        kx1 = Math.round((width / 2f) - kartG / 2f);
        kx2 = Math.round((width / 2f) + kartG / 2f);
        ky1 = Math.round(ust + logoBoy + logoAra);
        ky2 = Math.round(ky1 + kartY);
        baslikCy = ky1 + p.u(46f);
        metinUst = baslikCy + p.u(42f);
        int dugmeH = Math.max(14, Math.round(p.u(57f)));
        int dugmeY = ky2 - Math.round(p.u(32f)) - dugmeH;
        float kenar = p.u(32f);
        float ara = p.u(16f);
        // Two equal button widths share the card width minus two u(32) side margins and one u(16)
        // gap.
        float dg = (kartG - kenar * 2 - ara) / 2f;
        dugmeYeri[0] = Math.round(kx1 + kenar);
        dugmeYeri[1] = Math.round(kx1 + kenar + dg);
        dugmeYeri[2] = Math.round(kx2 - kenar - dg);
        dugmeYeri[3] = Math.round(kx2 - kenar);
        dugmeYeri[4] = dugmeY;
        dugmeYeri[5] = dugmeH;
        dugmeler();
    }

    /**
     * u(46) to the title, then u(42) to the text, the text span and u(40) below it, or u(52) with
     * no text, then a u(57) button and a u(32) bottom margin.
     */
    private float kartYuksekligi(List<FormattedCharSequence> l, int n) {
        float h = p.u(46f);
        if (n > 0) h += p.u(42f) + metinYuksekligi(l, n) + p.u(40f);
        else h += p.u(52f);
        return h + p.u(57f) + p.u(32f);
    }

    /**
     * Sums only the n−1 steps between lines, since the first line sits at metinUst.
     */
    private float metinYuksekligi(List<FormattedCharSequence> l, int n) {
        float h = 0f;
        for (int i = 1; i < n; i++) h += adim(l.get(i - 1));
        return h;
    }

    /** Boş satırdan sonra yarım satır aralığı bırakılır. */
    private float adim(FormattedCharSequence onceki) {
        return bosMu(onceki) ? satirAdim * 0.5f : satirAdim;
    }

    protected final MenuButton dugme(int sutun, String etiket, Button.OnPress eylem) {
        // Column 0 takes the left slot; any other value takes the right one.
        int x1 = dugmeYeri[sutun == 0 ? 0 : 2];
        int x2 = dugmeYeri[sutun == 0 ? 1 : 3];
        MenuButton d = new MenuButton(x1, dugmeYeri[4], x2 - x1, dugmeYeri[5], etiket, eylem);
        addRenderableWidget(d);
        return d;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        arkaPlan(g);
        if (logoBoy > 0) ArayuzParcalari.logo(g, width / 2f, logoCy, logoBoy);
        int r = p.r(14f);
        Cizim.yuvarlakDolgu(g, kx1, ky1, kx2, ky2, r, ModPaneli.PANEL);
        Cizim.yuvarlakCerceve(g, kx1, ky1, kx2, ky2, r, ModPaneli.PANEL_KENAR);
        float orta = (kx1 + kx2) / 2f;
        ArayuzParcalari.yaz(g, MarkaFont.baslik(), getTitle().getString(), orta, baslikCy,
                p.u(20f), 0xFFF8F8F8, ArayuzParcalari.ORTA, metinGenislik);
        Font govde = MarkaFont.govde();
        float y = metinUst;
        for (int i = 0; i < satirlar.size(); i++) {
            FormattedCharSequence s = satirlar.get(i);
            // Uses the same adim rule as metinYuksekligi, so drawing matches the measured height;
            // blank lines only advance y.
            if (i > 0) y += adim(satirlar.get(i - 1));
            if (bosMu(s)) continue;
            float k = kMetin;
            int w = govde.width(s);
            // A line wider than metinGenislik at kMetin is scaled down to fit exactly.
            if (w * k > metinGenislik) k = metinGenislik / Math.max(1, w);
            ArayuzParcalari.yaziCiz(g, govde, s, orta, y, k, 0xFFC8CCCE, ArayuzParcalari.ORTA);
        }
    }

    /**
     * Collects the sequence's code points without styles; bosMu treats a whitespace-only line as
     * blank.
     */
    static String duzMetin(FormattedCharSequence s) {
        StringBuilder b = new StringBuilder();
        s.accept((i, stil, kod) -> {
            b.appendCodePoint(kod);
            return true;
        });
        return b.toString();
    }

    static boolean bosMu(FormattedCharSequence s) {
        return duzMetin(s).isBlank();
    }
}
