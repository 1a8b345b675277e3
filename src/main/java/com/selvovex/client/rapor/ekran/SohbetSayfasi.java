/*
 * Shows the chat log attached to one report, picked by the id given at construction, and lets
 * staff open the penalty page or go back. Opening the page requests the log through LobiVerisi,
 * and each frame ciz reads the shared RAPOR_SOHBET slot, treating it as empty until it holds the
 * log for this id. The lines can be filtered to only those written by the reported player. The
 * list is anchored at the newest line: yukari counts how many lines the view is scrolled up, the
 * mouse wheel or scroll bar changes it, and ciz clamps it.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

import java.util.ArrayList;
import java.util.List;

/**
 * Bir raporun sohbet kanıtını gösterir. Yetkili satırları yalnız hedefin
 * yazdıklarına süzebilir ya da ceza ekranına geçebilir.
 */
public final class SohbetSayfasi extends Sayfa {
    /**
     * Report whose chat is shown; it is also matched against the shared data and handed to
     * CezaSayfasi.
     */
    private final int id;
    private boolean yalniz;
    /**
     * Lines scrolled up from the newest, where zero shows the last lines; wheel input can push it
     * past the limit until the next ciz clamps it.
     */
    private int yukari;

    public SohbetSayfasi(int id) { this.id = id; }

    @Override public String baslik() { return "SOHBET KANITI"; }

    @Override public void acildi() { LobiVerisi.raporIste(RaporProtokolu.SOHBET, id); }

    /**
     * The shared slot may still hold another report's chat, so a different id counts as no data
     * yet.
     */
    private RaporProtokolu.Sohbet veri() {
        RaporProtokolu.Sohbet s = LobiVerisi.RAPOR_SOHBET.veri();
        return s != null && s.id() == id ? s : null;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 288, 176);
        RaporProtokolu.Sohbet s = veri();

        int altY = ic.alt() - 3 - 20;
        // The penalty button gets 56% of the width left after 3 px margins and a 4 px gap; with an
        // inner width of 280 that is (280-10)*56/100 = 151, and the back button takes the other
        // 119.
        int cw = (ic.w() - 6 - 4) * 56 / 100;
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, cw, 20), "sohbet:ceza")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.BALTA, -1)
                .metin("CEZA VER").kat(1.25f).eylem(() -> gezgin.ac(new CezaSayfasi(id))).ciz();
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3 + cw + 4, altY, ic.w() - 6 - cw - 4, 20), "rapor:geri")
                .renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.OK_SOL, -1).metin("GERİ")
                .kat(1.25f).eylem(gezgin::geri).ciz();

        if (s == null) {
            // The buttons are drawn before this check so staff can still act or leave while
            // loading; the loading indicator appears only when veriBekle returns true.
            if (veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()),
                    LobiVerisi.RAPOR_SOHBET)) {
                ui.yukleniyor(new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), null);
            }
            return;
        }

        int y = ic.y() + 3;
        RaporCizimi.kafa(ui, s.hedefAdi(), ic.x() + 8, y, 17);
        String dugmeYazi = "Yalnız " + s.hedefAdi();
        int dw = Math.min(90, ui.genislik(dugmeYazi) + 12);
        ui.dugme(new AhsapKit.Kutu(ic.sag() - 4 - dw, y + 2, dw, 14), "sohbet:yalniz")
                .renk(yalniz ? AhsapKit.DugmeRengi.TURUNCU : AhsapKit.DugmeRengi.KAHVE)
                .metin(dugmeYazi).kucultebilir()
                .eylem(() -> { yalniz = !yalniz; yukari = 0; })
                .ipucu(yalniz ? "Bütün satırları göster" : "Yalnız " + s.hedefAdi() + "'ın yazdıkları")
                .ciz();

        int x = ic.x() + 32;
        int ty = y + 6;
        String idYazi = "#" + s.id() + " · ", sunucuYazi = " · " + s.sunucu();
        ui.yazi(idYazi, x, ty, RaporCizimi.KREM); x += ui.genislik(idYazi);
        // The name is cut to the space left before the toggle button, never below 10 px, and the
        // server label follows only if it still fits.
        String ad = ui.kisalt(s.hedefAdi(), Math.max(10, ic.sag() - 8 - dw - x));
        ui.yazi(ad, x, ty, RaporCizimi.ALTIN); x += ui.genislik(ad);
        if (ic.sag() - 8 - dw - x > ui.genislik(sunucuYazi))
            ui.yazi(sunucuYazi, x, ty, RaporCizimi.KREM);

        AhsapKit.Kutu kutu = new AhsapKit.Kutu(ic.x() + 3, y + 22, ic.w() - 6, altY - 4 - (y + 22));
        RaporCizimi.kesikKutu(ui.tuval(), kutu);
        List<RaporProtokolu.SohbetSatiri> l = new ArrayList<>();
        for (RaporProtokolu.SohbetSatiri sa : s.satirlar()) {
            if (yalniz && !sa.hedef()) continue;
            l.add(sa);
        }
        if (l.isEmpty()) {
            ui.bos(kutu, "Sohbet satırı yok", yalniz ? s.hedefAdi() + " bu arada bir şey yazmamış." : "Kanıt boş.");
            return;
        }

        float olcek = 1f;
        int satirH = 13;
        // At least one row is laid out even when the box is shorter than one 13 px line.
        int gorunen = Math.max(1, (kutu.h() - 6) / satirH);
        int enCokYukari = Math.max(0, l.size() - gorunen);
        yukari = Math.max(0, Math.min(yukari, enCokYukari));
        int bas = Math.max(0, l.size() - gorunen - yukari);
        int saatW = ui.genislik("00:00", olcek) + 10;

        // The name column is as wide as the widest visible name plus 8 px, capped at a third of
        // the box, so long names are truncated.
        int adW = 0;
        for (int i = 0; i < gorunen && bas + i < l.size(); i++)
            adW = Math.max(adW, ui.genislik(l.get(bas + i).ad() + ":", olcek));
        adW = Math.min(adW + 8, kutu.w() / 3);
        // Leaves room on the right for the scroll bar when one is drawn.
        int sag = kutu.sag() - (l.size() > gorunen ? 9 : 5);

        for (int i = 0; i < gorunen && bas + i < l.size(); i++) {
            RaporProtokolu.SohbetSatiri sa = l.get(bas + i);
            int sy = kutu.y() + 4 + i * satirH;
            int sx = kutu.x() + 6;
            ui.yazi(sa.saat(), sx, sy, RaporCizimi.SOLUK, olcek);
            sx += saatW;
            String adYazi = ui.kisalt(sa.ad() + ":", adW - 4, olcek);
            ui.yazi(adYazi, sx, sy, sa.hedef() ? RaporCizimi.KIRMIZI : RaporCizimi.KREM, olcek);
            sx += adW;
            String m = ui.kisalt(sa.metin(), Math.max(10, sag - sx), olcek);
            ui.yazi(m, sx, sy, RaporCizimi.KREM, olcek);
            // A truncated message gets a tooltip over its row showing the speaker and full text.
            if (!m.equals(sa.metin()))
                ui.ipucu(new AhsapKit.Kutu(kutu.x() + 2, sy - 2, kutu.w() - 4, satirH), sa.ad() + ": " + sa.metin());
        }
        if (l.size() > gorunen) {
            // The bar measures from the top, so its offset is yukari inverted; the callback
            // converts pixels back to lines, e.g. offset 39 with enCokYukari 10 gives yukari 10 -
            // 3 = 7.
            int ofset = (enCokYukari - yukari) * satirH;
            ui.kaydirmaCubugu(new AhsapKit.Kutu(kutu.sag() - 6, kutu.y() + 3, 3, kutu.h() - 6),
                    "sohbet:kaydir", l.size() * satirH, ofset, o ->
                            yukari = enCokYukari - Math.round((float) o / satirH));
        }
    }

    @Override
    public boolean tekerlek(double dikey) {
        // Positive wheel movement scrolls toward older lines; only the lower bound is enforced
        // here, and the upper one waits for the next ciz.
        yukari += dikey > 0 ? 1 : -1;
        if (yukari < 0) yukari = 0;
        return true;
    }
}
