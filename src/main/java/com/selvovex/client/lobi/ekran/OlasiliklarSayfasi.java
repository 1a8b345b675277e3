/*
 * Shows, for each case box, its drop chance for each of the four rarities, a note about Jeton
 * drops, and the Jeton refund for each rarity when the dropped item is already owned. acildi asks
 * for the case data only when none is cached. ciz lays the panel out top to bottom: a header row
 * of rarity columns, one row per box, an optional note line, and a refund card. The refund card is
 * stretched to fill the space down to the back button. The back button is drawn before the data
 * check, so it stays usable while the data is loading.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.ses.ArayuzSesleri;

/** Kasa çıkma olasılıkları ve jeton iadeleri. */
public final class OlasiliklarSayfasi extends Sayfa {

    /**
     * Each row is 18 pixels tall, plus a 1-pixel separator drawn at its bottom edge.
     */
    static final int SATIR_H = 19;
    static final int AD_W = 142;

    @Override public String baslik() { return "OLASILIKLAR"; }

    @Override
    public void acildi() {
        if (LobiVerisi.KASA.veri() == null) LobiVerisi.kasaIste();
        ArayuzSesleri.sayfa();
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        int icW = 364;
        int icH = 177;
        AhsapKit.Kutu ic = panel(ui, icW, icH);
        // The back button sits 3 pixels above the panel's bottom and is 15 pixels tall; altY is
        // also the lower limit for everything above it.
        int altY = ic.alt() - 3 - 15;
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, 64, 15), "geri")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.OK_SOL, 0xFFFFFFFF)
                .metin("GERİ").eylem(gezgin::geri).ciz();

        // The waiting area stops at altY, so a loading or error message never covers the back
        // button.
        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - ic.y()), LobiVerisi.KASA)) return;
        LobiProtokolu.KasaDurum d = LobiVerisi.KASA.veri();

        // The name column is at most 142 pixels wide. On narrower panels it shrinks to two fifths
        // of the width, so a 300-pixel panel gives 120.
        int adW = Math.min(AD_W, ic.w() * 2 / 5);
        int sutunX = ic.x() + 3 + adW;
        // The four rarity columns share the rest of the width after the 3-pixel right margin and
        // three 2-pixel gaps.
        int sutunW = (ic.sag() - 3 - sutunX - 6) / 4;
        int y = ic.y() + 3;
        for (int i = 0; i < 4; i++) {
            AhsapKit.Kutu b = new AhsapKit.Kutu(sutunX + i * (sutunW + 2), y, sutunW, 12);
            ui.tuval().doldur(b.x(), b.y(), b.sag(), b.alt(), 0xFF0B0805);
            ui.tuval().doldur(b.x() + 1, b.y() + 1, b.sag() - 1, b.alt() - 1, KasaCizimi.NADIRLIK_RENGI[i]);
            String s = ui.kisalt(KasaCizimi.NADIRLIK_ADI[i], b.w() - 4);
            // Column 0 gets a different text colour from the other three.
            ui.ortaYazi(s, b, b.y() + 3, i == 0 ? 0xFFEDE6DC : 0xFFFFF4E6, 1f);
        }
        y += 14;

        boolean jetonVar = false;
        for (LobiProtokolu.KasaKutusu t : d.kutular()) {
            // This flag is set while the rows are drawn, so the note section below knows whether
            // any box has a Jeton chance.
            if (t.jetonSansi() > 0) jetonVar = true;
            AhsapKit.Kutu s = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, 18);
            ui.tuval().doldur(s.x(), s.alt(), s.sag(), s.alt() + 1, AhsapArayuz.AYRAC);
            // The 20x20 image starts 1 pixel above the 18-pixel row, so it spills 1 pixel past the
            // top and the bottom.
            KasaCizimi.kutuResmi(ui, t.anahtar(), new AhsapKit.Kutu(s.x() + 2, s.y() - 1, 20, 20), true);
            sigdirarakYaz(ui, t.ad(), s.x() + 26, s.y() + 1, adW - 30, AhsapKit.YAZI_VURGU);
            KasaCizimi.yildizlar(ui.tuval(), s.x() + 26, s.y() + 10, t.yildiz(), t.yildiz());
            for (int i = 0; i < 4; i++) {
                AhsapKit.Kutu h = new AhsapKit.Kutu(sutunX + i * (sutunW + 2), s.y(), sutunW, s.h());
                if (i > 0) ui.tuval().doldur(h.x() - 1, h.y() + 2, h.x(), h.alt() - 2, AhsapArayuz.AYRAC);
                String v = KasaCizimi.yuzde(t.binde()[i]);
                float k = ui.kat(1.25f);
                // Values are drawn 1.25 times larger when they fit the cell; otherwise they fall
                // back to scale 1.
                if (ui.genislik(v, k) > h.w() - 4) k = 1f;
                // Text is centred vertically using a 7-pixel glyph height scaled by k. Zero
                // chances are drawn in the faint colour.
                ui.ortaYazi(v, h, h.y() + (h.h() - Math.round(7f * k)) / 2,
                        t.binde()[i] > 0 ? AhsapKit.YAZI_ALTIN : AhsapKit.YAZI_SOLUK, k);
            }
            ui.ipucu(s, t.ad() + "\n" + KasaSayfasi.olasilikMetni(t));
            y += SATIR_H;
        }

        y += 2;
        if (jetonVar) {
            for (LobiProtokolu.KasaKutusu t : d.kutular()) {
                if (t.jetonSansi() <= 0) continue;
                // Only the first box with a positive Jeton chance gets a note, because of the
                // break below.
                String m = t.ad() + "'dan %" + t.jetonSansi() + " ihtimalle eşya yerine Jeton çıkar.";
                // 11 pixels are reserved for the coin icon only when that icon exists.
                int iw = ui.ikonBoyutu("jeton") != null ? 11 : 0;
                m = ui.kisalt(m, ic.w() - 10 - iw);
                int mx = ic.x() + (ic.w() - ui.genislik(m) - iw) / 2;
                if (iw > 0) ui.ikon("jeton", mx, y - 1);
                ui.yazi(m, mx + iw, y, AhsapKit.YAZI);
                break;
            }
        }
        // The 11-pixel note line is reserved even when no note is drawn, so the refund card keeps
        // its position.
        y += 11;

        AhsapKit.Kutu iade = new AhsapKit.Kutu(ic.x() + 3, y,
                ic.w() - 6, altY - 4 - y);
        AhsapKit.kart(ui.tuval(), iade.x(), iade.y(), iade.w(), iade.h(), AhsapKit.KartDurumu.NORMAL);
        ui.ortaYazi("Sahip olduğun eşya çıkarsa Jeton iadesi", iade, iade.y() + 3, AhsapKit.YAZI_VURGU, 1f);
        // Four cells share the card width after two 3-pixel margins and three 3-pixel gaps.
        int cw = (iade.w() - 6 - 9) / 4;
        String[] ad = {"Sıradan", "Nadir", "Epik", "Efsanevi"};
        boolean coin = ui.ikonBoyutu("jeton") != null;
        for (int i = 0; i < 4; i++) {
            AhsapKit.Kutu c = new AhsapKit.Kutu(iade.x() + 3 + i * (cw + 3),
                    iade.alt() - 4 - 14, cw, 14);
            int r = KasaCizimi.NADIRLIK_RENGI[i];
            ui.tuval().doldur(c.x(), c.y(), c.sag(), c.alt(), AhsapKit.karis(r, 0xFFFFFFFF, 0.2f));
            ui.tuval().doldur(c.x() + 1, c.y() + 1, c.sag() - 1, c.alt() - 1,
                    AhsapKit.karis(r, 0xFF0B0805, 0.55f));
            int iw = coin ? 10 : 0;
            String tam = ad[i] + " +" + d.iade()[i];
            float k = 1f;
            // Fitting order: the full label at scale 1, then the full label at the small scale,
            // then the shorter forms chosen by EsyaGorunumu.sigdir, and finally a truncated "+n".
            if (ui.genislik(tam) > c.w() - 4 - iw) k = ui.kucukKat(0.75f);
            String m = ui.genislik(tam, k) <= c.w() - 4 - iw ? tam
                    : EsyaGorunumu.sigdir(ui, c.w() - 4 - iw, ad[i].substring(0, 3) + ". +" + d.iade()[i],
                    "+" + d.iade()[i]);
            if (m == null) m = ui.kisalt("+" + d.iade()[i], c.w() - 4 - iw);
            // The shorter forms always drop back to scale 1; only the full label keeps the small
            // scale.
            if (!m.equals(tam)) k = 1f;
            int mw = ui.genislik(m, k) + iw;
            int mx = c.x() + (c.w() - mw) / 2;
            if (coin) ui.ikon("jeton", mx, c.y() + 3);
            ui.yazi(m, mx + iw, c.y() + (c.h() - Math.round(7f * k)) / 2, 0xFFFFF4E6, k);
        }
    }

    /** Önce normal ölçek, sığmazsa küçük metin, o da sığmazsa kısaltılmış metin. */
    static void sigdirarakYaz(AhsapArayuz ui, String s, int x, int y, int enCok, int renk) {
        // The small-scale step is skipped when kucukKat returns 1 or more. Small text is drawn 1
        // pixel lower.
        if (ui.genislik(s) <= enCok) { ui.yazi(s, x, y, renk); return; }
        float k = ui.kucukKat(0.75f);
        if (k < 1f && ui.genislik(s, k) <= enCok) {
            ui.yazi(s, x, y + 1, renk, k);
            return;
        }
        ui.yazi(ui.kisalt(s, enCok), x, y, renk);
    }
}
