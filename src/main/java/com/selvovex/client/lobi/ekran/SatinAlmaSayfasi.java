/*
 * Draws a purchase confirmation for one item, found by category code and id in the cosmetic data,
 * and redraws it from current data every frame. Each frame `asama` derives a stage from the
 * purchase request's state, ownership, sellability and balance. That stage decides whether price
 * rows or a result box fill the right column and which buttons appear. The purchase and equip
 * requests are kept only as request numbers, where 0 means none has been sent. The navigator
 * watches the equip request as soon as it is sent, and watches a running purchase once the page is
 * left, so results are still announced after the page closes.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.AhsapKit.Kutu;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.List;

/**
 * Satın alma onayı. Eşyanın önizlemesini, fiyatı, bakiyeyi ve kalanı
 * gösterir; onaydan sonra sunucunun sonucunu ve kuşanma düğmesini sunar.
 */
public final class SatinAlmaSayfasi extends Sayfa {
    /**
     * Size of the content area requested from `panel`; the buttons and the preview are laid out
     * inside it.
     */
    static final int IC_W = 266;
    static final int IC_H = 126;
    /**
     * Side of the square preview box; the right column is given the same height, which fits three
     * price rows spaced 25 px apart (2·25 + 22 = 72).
     */
    static final int RESIM = 72;
    static final int SATIR_H = 22;
    static final int DUGME_H = 22;

    /** Onay ekranının hâli. */
    enum Asama {
        HAZIR,
        YETERSIZ,
        /** Bakiye bilinmiyor — "yetersiz jeton" denemez. */
        BAKIYE_YOK,
        ZATEN_SAHIP,
        SATILMIYOR,
        BEKLENIYOR,
        BASARILI,
        BASARISIZ
    }

    private final KategoriBilgisi kat;
    private final String id;
    /**
     * Number returned by the last `satinAl` call, or 0 before any; a retry overwrites it, so only
     * the newest purchase request drives the stage and result message.
     */
    private int istekNo;
    /**
     * Number of the last equip request, or 0; it is used to keep the equip button in its waiting
     * state while that request runs.
     */
    private int kusanNo;

    public SatinAlmaSayfasi(KategoriBilgisi kat, String id) {
        this.kat = kat;
        this.id = id;
    }

    /**
     * Hangi hâldeyiz. İşlemin durumu sahiplik ve bakiyeden önce gelir:
     * işlem bittiğinde bakiye ve sahiplik zaten değişmiş olabilir.
     *
     * @param jeton bakiye; negatifse bilinmiyor
     */
    static Asama asama(LobiProtokolu.Esya e, long jeton, LobiVerisi.IslemDurumu islem) {
        // Once any request state is known, the item's current ownership and the balance are no
        // longer consulted.
        if (islem == LobiVerisi.IslemDurumu.SURUYOR) {
            return Asama.BEKLENIYOR;
        }
        if (islem == LobiVerisi.IslemDurumu.BASARILI) {
            return Asama.BASARILI;
        }
        if (islem == LobiVerisi.IslemDurumu.BASARISIZ) {
            return Asama.BASARISIZ;
        }
        if (e.sahip()) {
            return Asama.ZATEN_SAHIP;
        }
        if (!e.satinAlinabilir()) {
            return Asama.SATILMIYOR;
        }
        // Bakiye bilinmiyorsa "yetersiz" deme.
        if (jeton < 0) {
            return Asama.BAKIYE_YOK;
        }
        // The comparison is strict, so a balance exactly equal to the price is HAZIR; for example,
        // a balance of 100 against a price of 150 gives YETERSIZ, and 150 against 150 gives HAZIR.
        return jeton < e.fiyat() ? Asama.YETERSIZ : Asama.HAZIR;
    }

    @Override
    public String baslik() {
        return "SATIN ALMA ONAYI";
    }

    @Override
    public void acildi() {
        // Kozmetik verisi yoksa ve yüklenmiyorsa iste.
        if (LobiVerisi.KOZMETIK.veri() == null && !LobiVerisi.KOZMETIK.yukleniyor()) {
            LobiVerisi.kozmetikIste(0);
        }
    }

    @Override
    public boolean ayrilmaIstegi(Runnable devam) {
        // Süren istekleri gezgine devret: sonuçları sayfa kapandıktan sonra
        // da bildirilsin.
        if (suruyor(istekNo)) {
            gezgin.izle(istekNo);
        }
        if (suruyor(kusanNo)) {
            gezgin.izle(kusanNo);
        }
        // Always false, so leaving is never deferred; handing running requests to the navigator is
        // all this page does before it goes.
        return false;
    }

    private LobiVerisi.IslemDurumu islemDurumu() {
        // Gives null when no purchase was sent or the request record is gone, so `asama` falls
        // through to the ownership and balance checks.
        LobiVerisi.Islem i = istekNo > 0 ? LobiVerisi.islem(istekNo) : null;
        return i == null ? null : i.durum();
    }

    private void satinAl() {
        istekNo = LobiVerisi.satinAl(id);
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        Kutu ic = panel(ui, IC_W, IC_H);
        // The button row sits 4 px above the bottom of the content area. The left button gets half
        // of the width left after two 4 px margins and an 8 px gap, rounded down, and the right
        // button gets the rest. For example, a width of 265 gives 124 and 125.
        int dy = ic.alt() - 4 - DUGME_H;
        int bw = (ic.w() - 8 - 8) / 2;
        Kutu sol = new Kutu(ic.x() + 4, dy, bw, DUGME_H);
        Kutu sag = new Kutu(sol.sag() + 8, dy, ic.w() - 8 - 8 - bw, DUGME_H);
        // Everything above the button row; the loading, error and "not found" screens are drawn
        // here.
        Kutu ust = new Kutu(ic.x(), ic.y(), ic.w(), dy - ic.y());

        if (!veriBekle(ui, ust, LobiVerisi.KOZMETIK)) {
            // Veri gelmeden bir şey gösterme — ama çıkış daima açık kalsın.
            vazgec(ui, sag, "VAZGEÇ");
            return;
        }
        LobiProtokolu.Esya e = EsyaGorunumu.bul(kat.kod(), id);
        if (e == null) {
            ui.bos(ust, "Eşya bulunamadı.", "Katalog değişmiş olabilir.");
            // Eşya yoksa yalnız geri dönüş.
            vazgec(ui, sag, "GERİ");
            return;
        }
        long jeton = LobiVerisi.jeton();
        // Derived anew every frame, so the view follows balance, ownership and request updates
        // without storing any stage.
        Asama a = asama(e, jeton, islemDurumu());

        // Önizleme (solda), künye (sağda).
        Kutu resim = new Kutu(ic.x() + 4, ic.y() + 4, RESIM, RESIM);
        ui.gomme(resim, false);
        EsyaGorunumu.ikon(ui, e, resim.x() + 4, resim.y() + 4, 4);
        // The name is wrapped to the preview width plus 4 px. If it takes more than two lines,
        // only the first is kept whole and the second is cut down with an ellipsis to fit.
        List<String> ad = ui.sar(e.ad(), RESIM + 4, 1.0f);
        if (ad.size() > 2) {
            ad = List.of(ad.get(0), ui.kisalt(ad.get(1) + "…", RESIM + 4));
        }
        int yy = resim.alt() + 4;
        for (String l : ad) {
            // Each line is centred under the preview, with 9 px between lines.
            ui.yazi(l, resim.x() + ((RESIM - ui.genislik(l)) / 2), yy, AhsapKit.YAZI_VURGU);
            yy += 9;
        }

        int rx = resim.sag() + 6;
        // Runs from 6 px right of the preview to 4 px before the content's right edge, and is as
        // tall as the preview.
        Kutu sagSutun = new Kutu(rx, ic.y() + 4, ic.sag() - 4 - rx, RESIM);
        switch (a) {
            case BASARILI ->
                    sonuc(ui, sagSutun, true, sonucMesaji(e.ad() + " artık senin!"));
            case BASARISIZ -> sonuc(ui, sagSutun, false, sonucMesaji("Satın alma yapılamadı."));
            default -> satirlar(ui, sagSutun, e, jeton, a);
        }

        // Düğmeler.
        switch (a) {
            // The confirm button is drawn in all four of these stages but is enabled only in
            // HAZIR; in the other three a tooltip gives the reason.
            case HAZIR, YETERSIZ, BAKIYE_YOK, SATILMIYOR ->
                    {
                        AhsapArayuz.Dugme d =
                                ui.dugme(sol, "onayla")
                                        .renk(AhsapKit.DugmeRengi.YESIL)
                                        .yaziRengi(EsyaGorunumu.ACIK_YAZI)
                                        .metin("ONAYLA")
                                        .kat(1.25f)
                                        .etkin(a == Asama.HAZIR)
                                        .eylem(this::satinAl);
                        if (a == Asama.YETERSIZ) {
                            d.ipucu("Jetonun yetmiyor (" + Bicim.jeton(e.fiyat()) + " gerekli).");
                        }
                        if (a == Asama.BAKIYE_YOK) {
                            d.ipucu("Bakiyen alınamadı — biraz sonra tekrar dene.");
                        }
                        if (a == Asama.SATILMIYOR) {
                            d.ipucu(EsyaGorunumu.durumAciklamasi(e));
                        }
                        d.ciz();
                        vazgec(ui, sag, "VAZGEÇ");
                    }
            case ZATEN_SAHIP, BASARILI ->
                    {
                        // Sahip olunan eşya burada kuşanılabilir; süren bir
                        // kuşanma isteği varsa düğme bekler.
                        boolean bekle = suruyor(kusanNo) || LobiVerisi.suruyor(LobiProtokolu.KOZMETIK_ISLEM, e.id());
                        ui.dugme(sol, "kusan")
                                .renk(
                                        e.kusanili()
                                                ? AhsapKit.DugmeRengi.YESIL
                                                : AhsapKit.DugmeRengi.TURUNCU)
                                .metin(
                                        e.kusanili()
                                                ? "KUŞANILDI"
                                                : bekle ? "BEKLENİYOR" : kat.eylem())
                                .kat(1.25f)
                                .etkin(e.sahip() && !e.kusanili() && !bekle)
                                .eylem(
                                        () -> {
                                            // The request is watched at once, so its result is
                                            // announced as a notification whether or not the page
                                            // stays open.
                                            kusanNo = LobiVerisi.kusan(e.id());
                                            gezgin.izle(kusanNo);
                                        })
                                .ciz();
                        vazgec(ui, sag, "TAMAM");
                    }
            case BEKLENIYOR ->
                    {
                        ui.dugme(sol, "onayla")
                                .renk(AhsapKit.DugmeRengi.YESIL)
                                .metin("BEKLENİYOR")
                                .kat(1.25f)
                                .etkin(false)
                                .ipucu("Sunucunun cevabı bekleniyor…")
                                .ciz();
                        // The waiting dots are drawn inside the right end of the disabled left
                        // button.
                        ui.noktalar(sol.sag() - DUGME_H, sol.y() + (sol.h() / 2) - 2);
                        vazgec(ui, sag, "VAZGEÇ");
                    }
            case BASARISIZ ->
                    {
                        ui.dugme(sol, "tekrar")
                                .renk(AhsapKit.DugmeRengi.TURUNCU)
                                .metin("TEKRAR DENE")
                                .kat(1.25f)
                                .eylem(this::satinAl)
                                .ciz();
                        vazgec(ui, sag, "VAZGEÇ");
                    }
        }
    }

    /** Sunucunun sonuç mesajı varsa o, yoksa varsayılan. */
    private String sonucMesaji(String varsayilan) {
        // Uses the same lookup as `islemDurumu`; a blank server message falls back to the caller's
        // default.
        LobiVerisi.Islem i = istekNo > 0 ? LobiVerisi.islem(istekNo) : null;
        if (i != null && i.sonuc() != null && !i.sonuc().mesaj().isBlank()) {
            return i.sonuc().mesaj();
        }
        return varsayilan;
    }

    private void vazgec(AhsapArayuz ui, Kutu k, String metin) {
        ui.dugme(k, "vazgec")
                .renk(AhsapKit.DugmeRengi.KAHVE)
                .metin(metin)
                .kat(1.25f)
                .eylem(gezgin::geri)
                .ciz();
    }

    private void satirlar(AhsapArayuz ui, Kutu s, LobiProtokolu.Esya e, long jeton, Asama a) {
        String[] etiket = {"Fiyat", "Bakiyen", "Kalan"};
        String[] deger = new String[3];
        int[] renk = {AhsapKit.YAZI_ALTIN, AhsapKit.YAZI_ALTIN, AhsapKit.YAZI_ALTIN};
        // Price shows a dash when the item is not for sale or is already owned.
        deger[0] = (a == Asama.SATILMIYOR || a == Asama.ZATEN_SAHIP) ? "—" : Bicim.jeton(e.fiyat());
        deger[1] = Bicim.jeton(jeton);
        if (a == Asama.ZATEN_SAHIP) {
            deger[2] = "Sahipsin";
            renk[2] = AhsapKit.YAZI_YESIL;
        } else if (a == Asama.SATILMIYOR || jeton < 0) {
            deger[2] = "—";
        } else if (jeton < e.fiyat()) {
            deger[2] = "Yetersiz";
            renk[2] = AhsapKit.YAZI_KIRMIZI;
        } else {
            // Example: a balance of 500 and a price of 350 show 150.
            deger[2] = Bicim.jeton(jeton - e.fiyat());
        }
        float k = ui.kat(1.25f);
        for (int i = 0; i < 3; i++) {
            // Rows are 22 px tall and start 25 px apart, leaving a 3 px gap; the coin icon takes
            // an 18 px strip at the left.
            Kutu r = new Kutu(s.x(), s.y() + (i * 25), s.w(), SATIR_H);
            AhsapKit.kart(ui.tuval(), r.x(), r.y(), r.w(), r.h(), AhsapKit.KartDurumu.NORMAL);
            ui.ikonOrtala("jeton_orta", new Kutu(r.x() + 2, r.y(), 18, r.h()));
            // Etiket ve sağa yaslı değer satıra sığmıyorsa küçük ölçeğe in.
            float kk =
                    ui.genislik(etiket[i], k) + ui.genislik(deger[i], k) + 34 > r.w() ? 1.0f : k;
            // Text is centred on an assumed 7 px glyph height. For example, at scale 1.25 that is
            // round(8.75) = 9, so the top is at (22 − 9) / 2 = 6.
            int ty = r.y() + ((r.h() - Math.round(7 * kk)) / 2);
            ui.yazi(etiket[i], r.x() + 23, ty, AhsapKit.YAZI_VURGU, kk);
            int dw = ui.genislik(deger[i], kk);
            ui.yazi(deger[i], r.sag() - 6 - dw, ty, renk[i], kk);
        }
        // Bakiye bilinmiyor ve veri hâlâ yükleniyorsa bekleme göstergesi.
        if (a == Asama.BAKIYE_YOK && LobiVerisi.KOZMETIK.yukleniyor()) {
            // Places the dots in the second (balance) row: 22 + 3 reaches that row's top, plus 9
            // px down.
            ui.noktalar(s.sag() - DUGME_H, s.y() + SATIR_H + 3 + 9);
        }
    }

    /** Satırların yerini alan sonuç kutusu, sunucunun mesajıyla. */
    private void sonuc(AhsapArayuz ui, Kutu s, boolean basari, String mesaj) {
        AhsapKit.kart(
                ui.tuval(),
                s.x(),
                s.y(),
                s.w(),
                s.h(),
                basari ? AhsapKit.KartDurumu.SECILI : AhsapKit.KartDurumu.NORMAL);
        // The title starts 8 px down, the message starts 16 px below it, and at most four 10 px
        // lines follow, so the text ends within the 72 px column.
        int y = s.y() + 8;
        float k = ui.kat(1.25f);
        String baslik = basari ? "Satın alındı!" : "Satın alınamadı";
        if (basari) {
            // The tick and exclamation icons share their colours with the matching notification
            // texts in SayfaYigini.
            PikselSimge.TIK_BUYUK.ciz(ui.tuval(), s.x() + 8, y, -8462246);
        } else {
            PikselSimge.UNLEM.ciz(ui.tuval(), s.x() + 10, y, -46531);
        }
        ui.yazi(baslik, s.x() + 24, y, basari ? AhsapKit.YAZI_YESIL : AhsapKit.YAZI_KIRMIZI, k);
        y += 16;
        List<String> satir = ui.sar(mesaj, s.w() - 16, 1.0f);
        if (satir.size() > 4) {
            satir = satir.subList(0, 4);
        }
        for (String l : satir) {
            ui.yazi(l, s.x() + 8, y, AhsapKit.YAZI);
            y += 10;
        }
    }
}
