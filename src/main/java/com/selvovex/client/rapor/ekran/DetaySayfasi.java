/*
 * Shows one report's details to a moderator and routes its actions. acildi requests the detail,
 * and gorundu requests it again when the shared RAPOR_DETAY slot holds another report. ciz draws
 * only data whose id matches. The bottom buttons send the report to OnaySayfasi to be closed as
 * upheld or rejected. A five-cell action row opens the chat or penalty pages, claims the report,
 * or starts a teleport or replay operation whose number is kept in gecisNo. Each ciz first polls
 * that operation: success closes the navigator, while failure or an unknown number clears it so
 * the action can be retried.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

/** Rapor detayı: hedef, bilgiler, açıklama ve eylemler. */
public final class DetaySayfasi extends Sayfa {

    private final int id;
    /** Süren ışınlanma/replay işleminin numarası; 0 ise yok. */
    private int gecisNo;

    public DetaySayfasi(int id) {
        this.id = id;
    }

    @Override
    public String baslik() {
        return "RAPOR #" + id;
    }

    @Override
    public void acildi() {
        LobiVerisi.raporIste(RaporProtokolu.DETAY, id);
    }

    @Override
    public void gorundu() {
        // Bir üst sayfadan dönülünce bayat detayı gösterme — yeniden iste.
        RaporProtokolu.Detay d = LobiVerisi.RAPOR_DETAY.veri();
        // If the slot already holds this id, no new request is sent.
        if (d == null || d.id() != id) LobiVerisi.raporIste(RaporProtokolu.DETAY, id);
    }

    private RaporProtokolu.Detay veri() {
        RaporProtokolu.Detay d = LobiVerisi.RAPOR_DETAY.veri();
        return d != null && d.id() == id ? d : null;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 288, 176);

        // Geçiş başarılıysa sayfayı kapat, başarısızsa yeniden denemeye izin ver.
        if (gecisNo > 0) {
            LobiVerisi.Islem i = LobiVerisi.islem(gecisNo);
            // Success closes the whole navigator and returns before anything is drawn.
            if (i != null && i.durum() == LobiVerisi.IslemDurumu.BASARILI) {
                gecisNo = 0;
                gezgin.kapat();
                return;
            }
            // An unknown operation is treated like a failure; while it is still pending, gecisNo
            // is kept and the teleport and replay cards stay locked.
            if (i == null || i.durum() == LobiVerisi.IslemDurumu.BASARISIZ) gecisNo = 0;
        }

        RaporProtokolu.Detay d = veri();

        // Alt çubuk: onayla, reddet, geri.
        int altY = ic.alt() - 3 - 18;
        // Both closing buttons need loaded data, an open report and the D_YONET flag.
        boolean kapat = d != null && d.acik() && d.var(RaporProtokolu.D_YONET);
        // The disabled tooltip is null without data, says the report is closed when it is not
        // open, and otherwise names the missing permission.
        String yetkiYok = d == null ? null : !d.acik() ? "Rapor kapandı" : "Yetkin yok (moderatör)";
        // Fixed widths for the two closing buttons; the back button takes whatever width remains.
        int w1 = 100, w2 = 82;
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, w1, 18), "detay:onayla")
                .renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.TIK, 0xFFFFFFFF)
                .metin("İŞLEM YAPILDI").kucultebilir().etkin(kapat)
                .eylem(() -> gezgin.ac(OnaySayfasi.kapanis(d, true)))
                .ipucu(kapat ? "Raporu onayla; raporlayana haber gider" : yetkiYok).ciz();
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3 + w1 + 4, altY, w2, 18), "detay:reddet")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.CARPI, 0xFFFFFFFF)
                .metin("ASILSIZ").etkin(kapat)
                .eylem(() -> gezgin.ac(OnaySayfasi.kapanis(d, false)))
                .ipucu(kapat ? "Raporu reddet; raporlayanın güveni düşer" : yetkiYok).ciz();
        int gx = ic.x() + 3 + w1 + 4 + w2 + 4;
        ui.dugme(new AhsapKit.Kutu(gx, altY, ic.sag() - 3 - gx, 18), "rapor:geri")
                .renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.OK_SOL, 0xFFFFFFFF)
                .metin("GERİ").eylem(gezgin::geri).ciz();

        if (d == null) {
            if (veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), LobiVerisi.RAPOR_DETAY))
                ui.yukleniyor(new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), null);
            return;
        }

        int y = ic.y() + 4;

        // Başlık: avatar + hedef (büyük) + durum çipi.
        RaporCizimi.kafa(ui, d.hedefAdi(), ic.x() + 8, y, 18);
        String durum = RaporProtokolu.durumAdi(d.durum());
        float kk = ui.kucukKat(0.75f);
        // The status chip is at least 46 px wide, otherwise the text width plus 10.
        int dw = Math.max(46, ui.genislik(durum, kk) + 10);
        AhsapKit.Kutu cip = new AhsapKit.Kutu(ic.sag() - 6 - dw, y + 3, dw, 13);
        RaporCizimi.etiket(ui, cip, durum, RaporCizimi.yetkiliDurumRengi(d.durum()));
        // The reviewer tooltip appears only once someone has claimed the report.
        if (!d.ilgilenen().isBlank()) ui.ipucu(cip, "İnceleyen: " + d.ilgilenen());
        float k = ui.kat(1.25f);
        int x = ic.x() + 34, ty = y + (18 - Math.round(7 * k)) / 2;
        // buyukYazi returns the width it drew, so the target name starts right after the label and
        // runs up to 4 px before the chip.
        x += RaporCizimi.buyukYazi(ui, "Raporlanan: ", x, ty, 100, RaporCizimi.KREM, 1.25f);
        RaporCizimi.buyukYazi(ui, d.hedefAdi(), x, ty, cip.x() - 4 - x, RaporCizimi.ALTIN, 1.25f);

        y += 21;
        // The 63 px box holds four rows spaced 15 px apart, starting 3 px in.
        AhsapKit.Kutu bilgi = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, 63);
        RaporCizimi.kesikKutu(ui.tuval(), bilgi);
        int sy = bilgi.y() + 3;
        int guven = d.guven();
        // Trust colour: 70 and up is green, 40–69 gold, below 40 red; e.g. 55 is gold.
        int gr = guven >= 70 ? RaporCizimi.YESIL_YAZI : guven >= 40 ? RaporCizimi.ALTIN : RaporCizimi.KIRMIZI;
        bilgiSatiri(ui, bilgi, sy, d.esya(), null, "Kategori", d.etiket(), null, 0);
        // Passing the reporter's name as kafa draws a head instead of an item icon.
        bilgiSatiri(ui, bilgi, sy + 15, null, d.raporlayan(), "Raporlayan",
                d.raporlayan() + " · güven ", "%" + guven, gr);
        bilgiSatiri(ui, bilgi, sy + 30, "GRASS_BLOCK", null, "Sunucu", d.sunucu(), null, 0);
        bilgiSatiri(ui, bilgi, sy + 45, "CLOCK", null, "Zaman", RaporProtokolu.once(d.saniyeOnce()), null, 0);

        y = bilgi.alt() + 3;
        AhsapKit.Kutu alinti = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, 14);
        RaporCizimi.kesikKutu(ui.tuval(), alinti);
        if (d.aciklama().isBlank()) {
            ui.ortaYazi("Açıklama yazılmamış.", alinti, alinti.y() + 4, RaporCizimi.SOLUK, 1f);
        } else {
            String a = "“" + d.aciklama() + "”";
            // The full description goes into a tooltip only when the quoted text had to be
            // shortened.
            String m = ui.kisalt(a, alinti.w() - 8);
            ui.ortaYazi(m, alinti, alinti.y() + 4, RaporCizimi.KREM, 1f);
            if (!m.equals(a)) ui.ipucu(alinti, d.aciklama());
        }

        // Eylem ızgarası. Yetkisiz eylem görünür ama kilitli + nedeni söyler.
        y = alinti.alt() + 4;
        // Five equal cells with 4 px gaps, filling the height down to 4 px above the buttons.
        int n = 5, ew = (ic.w() - 6 - (n - 1) * 4) / n, eh = altY - 4 - y;
        boolean cevrimici = d.var(RaporProtokolu.D_CEVRIMICI);
        // Replay needs a recording number above zero and the D_IZLE flag; the tooltip tells a
        // missing permission apart from a missing recording.
        boolean replay = d.replay() > 0 && d.var(RaporProtokolu.D_IZLE);
        // Claiming is offered only while the report is still waiting.
        boolean ustlen = d.durum() == RaporProtokolu.BEKLIYOR;
        eylem(ui, new AhsapKit.Kutu(ic.x() + 3, y, ew, eh), "ENDER_PEARL",
                "Işınlan", cevrimici,
                cevrimici ? "Oyuncunun sunucusuna geç ve yanına ışınlan"
                        : "Oyuncu şu an çevrimiçi değil",
                () -> gecis(RaporProtokolu.ISINLAN));
        eylem(ui, new AhsapKit.Kutu(ic.x() + 3 + (ew + 4), y, ew, eh), "ENDER_EYE",
                "Replay", replay,
                replay ? "Son saniyeleri izle (kayıt #" + d.replay() + ")"
                       : d.replay() > 0 ? "İzleme yetkin yok" : "Kayıt alınamadı ya da hazırlanıyor",
                () -> gecis(RaporProtokolu.IZLE));
        eylem(ui, new AhsapKit.Kutu(ic.x() + 3 + 2 * (ew + 4), y, ew, eh), "WRITABLE_BOOK",
                "Sohbet", d.var(RaporProtokolu.D_SOHBET),
                d.var(RaporProtokolu.D_SOHBET) ? "Sohbet kanıtı" : "Bu raporda sohbet kanıtı yok",
                () -> gezgin.ac(new SohbetSayfasi(id)));
        eylem(ui, new AhsapKit.Kutu(ic.x() + 3 + 3 * (ew + 4), y, ew, eh), "IRON_AXE",
                "Ceza Ver", d.var(RaporProtokolu.D_CEZA),
                d.var(RaporProtokolu.D_CEZA) ? "Ceza şablonları" : "Ceza yetkin yok",
                () -> gezgin.ac(new CezaSayfasi(id)));
        // The last cell runs to the right edge to absorb rounding.
        int ux = ic.x() + 3 + 4 * (ew + 4);
        eylem(ui, new AhsapKit.Kutu(ux, y, ic.sag() - 3 - ux, eh), "NAME_TAG",
                "Üstlen", ustlen,
                ustlen ? "İncelemeye al (başkaları görsün)" : d.ilgilenen().isBlank()
                        ? "Rapor kapandı" : "İnceleyen: " + d.ilgilenen(),
                () -> gezgin.izle(LobiVerisi.raporIslemi(RaporProtokolu.USTLEN, id, "", "", "", 0)));
    }

    private void bilgiSatiri(AhsapArayuz ui, AhsapKit.Kutu b, int y,
                             String esya, String kafa, String etiket, String deger, String ek, int ekRenk) {
        int ix = b.x() + 10;
        if (kafa != null) RaporCizimi.kafa(ui, kafa, ix + 2, y, 12);
        else ui.esya(esya, ix, y - 2, 1);
        float k = ui.kat(1.25f);
        int lx = ix + 26, ty = y + 2;
        // The scale is tested against the longest label, so every row's label uses the same size.
        if (ui.genislik("Raporlayan", k) > 70) k = 1f;
        ui.yazi(etiket, lx, ty, RaporCizimi.SOLUK, k);
        // The colon sits 74 px after the label start, and the value starts 10 px after it.
        int cx = lx + 74;
        ui.yazi(":", cx, ty, RaporCizimi.SOLUK, k);
        int vx = cx + 10;
        int en = b.sag() - 6 - vx;
        String v = ek == null ? deger : deger + ek;
        // This downgrade affects only the value; the label was already drawn at the earlier scale.
        if (ui.genislik(v, k) > en) k = 1f;
        if (ek == null) {
            ui.yazi(ui.kisalt(deger, en, k), vx, ty, RaporCizimi.KREM, k);
        } else {
            // Güven yüzdesi renkli — parçaları ayrı ayrı koy.
            String d = ui.kisalt(deger, Math.max(10, en - ui.genislik(ek, k)), k);
            ui.yazi(d, vx, ty, RaporCizimi.KREM, k);
            ui.yazi(ek, vx + ui.genislik(d, k), ty, ekRenk, k);
        }
    }

    private void eylem(AhsapArayuz ui, AhsapKit.Kutu k, String esya, String ad,
                       boolean etkin, String ipucu, Runnable is) {
        // While an operation runs, the teleport and replay cards are matched by their display name
        // and show "…" with no action.
        boolean bekle = suruyor(gecisNo) && (ad.equals("Işınlan") || ad.equals("Replay"));
        RaporCizimi.kart(ui, k, false, etkin);
        int simge = k.h() >= 42 ? 2 : 1;
        ui.esya(esya, k.x() + (k.w() - 16 * simge) / 2, k.y() + 2, simge);
        RaporCizimi.ortaSigdir(ui, bekle ? "…" : ad,
                new AhsapKit.Kutu(k.x() + 1, k.alt() - 10, k.w() - 2, 8), etkin ? RaporCizimi.KREM : RaporCizimi.SOLUK);
        if (!etkin) RaporCizimi.sonuk(ui.tuval(), k);
        ui.ipucu(k, ipucu);
        // A null action leaves the region inert.
        ui.bolge(k, "detay:" + ad, etkin && !bekle ? is : null);
    }

    private void gecis(int islem) {
        // A second click while an operation is running is ignored.
        if (suruyor(gecisNo)) return;
        // Stores the operation number, which ciz polls on each frame, then registers it with
        // gezgin.izleHata.
        gecisNo = LobiVerisi.raporIslemi(islem, id, "", "", "", 0);
        gezgin.izleHata(gecisNo);
    }
}
