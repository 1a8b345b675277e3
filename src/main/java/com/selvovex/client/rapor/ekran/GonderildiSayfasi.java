/*
 * Shows the confirmation after a report is sent: a shadowed large tick, the report number, a
 * three-step progress strip with only the first step done, and one OK button. The button, Esc and
 * Enter each call gezgin.kapat, closing the whole navigator; there is no back action.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.menu.ahsap.Tuval;

/** Rapor gitti — numara, üç adım, ne olacağı. Tek düğme; geri yok. */
public final class GonderildiSayfasi extends Sayfa {

    /**
     * Report number; zero or below shows a dash instead of "#n".
     */
    private final int no;

    public GonderildiSayfasi(int no) {
        this.no = no;
    }

    @Override
    public String baslik() {
        return "RAPOR GÖNDERİLDİ";
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 204, 134);
        Tuval t = ui.tuval();
        RaporCizimi.kesikCerceve(t, new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, ic.h() - 6), RaporCizimi.KART_KENAR);

        // Gölgeli büyük tik.
        int kat = 4, tw = PikselSimge.TIK.w() * kat;
        int tx = ic.x() + (ic.w() - tw) / 2;
        // The shadow copy is drawn first, 1 px right and down, so the main tick covers most of it.
        RaporCizimi.buyukSimge(t, PikselSimge.TIK, tx + 1, ic.y() + 9, kat, 0xFF1E6E1E);
        RaporCizimi.buyukSimge(t, PikselSimge.TIK, tx, ic.y() + 8, kat, 0xFF3FD13A);

        // Text starts 6 px below the bottom of the scaled tick.
        int y = ic.y() + 8 + PikselSimge.TIK.h() * kat + 6;
        float k = ui.kat(1.25f);
        ui.ortaYazi(ui.kisalt("Raporun yetkililere ulaştı.", ic.w() - 8, k), ic, y, RaporCizimi.KREM, k);
        y += Math.round(7 * k) + 5;
        // Rapor numarası vurgulu renkte.
        String sol = "Rapor numaran: ";
        String sag = no > 0 ? "#" + no : "—";
        // Both parts are measured together so the combined line is centred, then the number is
        // drawn right after the label.
        int w = ui.genislik(sol, k) + ui.genislik(sag, k);
        int x = ic.x() + (ic.w() - w) / 2;
        ui.yazi(sol, x, y, RaporCizimi.KREM, k);
        ui.yazi(sag, x + ui.genislik(sol, k), y, RaporCizimi.ALTIN, k);

        // Üç adım şeridi — çizgi + halkalar, işlenen tarafı dolgulu.
        y += Math.round(7 * k) + 7;
        String[] ad = {"Gönderildi", "İnceleniyor", "Sonuçlandı"};
        int r = 6;
        // Step centres at 1/6, 1/2 and 5/6 of the width; e.g. a width of 198 gives offsets 33, 99
        // and 165.
        int[] cx = {ic.x() + ic.w() / 6, ic.x() + ic.w() / 2, ic.x() + ic.w() * 5 / 6};
        int cy = y + r;
        // The 2 px connecting line is drawn before the circles so they cover its ends.
        t.doldur(cx[0], cy - 1, cx[2], cy + 1, 0xFF4A3628);
        for (int i = 0; i < 3; i++) {
            // Only the first step is filled and ticked; the other two are drawn as empty rings.
            if (i == 0) {
                RaporCizimi.daire(t, cx[i], cy, r + 1, 0xFF0B0805);
                RaporCizimi.daire(t, cx[i], cy, r, 0xFF2E8A2E);
                PikselSimge.TIK.ciz(t, cx[i] - PikselSimge.TIK.w() / 2, cy - PikselSimge.TIK.h() / 2, -1);
            } else {
                RaporCizimi.daire(t, cx[i], cy, r + 1, 0xFF6E5A48);
                RaporCizimi.daire(t, cx[i], cy, r, 0xFF1C1410);
            }
            int aw = ui.genislik(ad[i]);
            ui.yazi(ad[i], cx[i] - aw / 2, cy + r + 4, i == 0 ? RaporCizimi.YESIL_YAZI : RaporCizimi.SOLUK);
        }
        y = cy + r + 17;
        RaporCizimi.ortaSigdir(ui, "Sonuç çıkınca sana haber vereceğiz.",
                new AhsapKit.Kutu(ic.x() + 4, y, ic.w() - 8, 8), RaporCizimi.KREM);

        // An 82 px button, centred, 5 px above the bottom edge.
        AhsapKit.Kutu tamam = new AhsapKit.Kutu(ic.x() + (ic.w() - 82) / 2, ic.alt() - 5 - 17, 82, 17);
        ui.dugme(tamam, "rapor:tamam").renk(AhsapKit.DugmeRengi.TURUNCU)
                .yaziRengi(0xFFFFF4E6).metin("TAMAM").kat(1.25f).eylem(gezgin::kapat).ciz();
    }

    /** Esc de sayfayı kapatır. */
    @Override
    public boolean esc() {
        // Esc behaves like the TAMAM button.
        gezgin.kapat();
        return true;
    }

    @Override
    public boolean enter(AhsapArayuz ui) {
        // Enter closes the page the same way.
        gezgin.kapat();
        return true;
    }
}
