/*
 * A confirmation page that shows a report id and name, a few explanation lines and a red warning,
 * and sends an action only when ONAYLA is pressed. The two factories build it for closing or
 * rejecting a report, or for applying a penalty from a template. Each wraps a
 * LobiVerisi.raporIslemi call in an IntSupplier that returns a request number. The confirm button
 * stores that number in istekNo and hands it to gezgin.izle. Each ciz call then polls
 * LobiVerisi.islem: on success it goes back geriSayisi pages, and on failure or an unknown request
 * it clears istekNo so the buttons work again.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

import java.util.List;
import java.util.Locale;
import java.util.function.IntSupplier;

/** "Emin misin?" sayfası — onaylanınca işlemi yollar, sonuç başarılı gelince geri döner. */
public final class OnaySayfasi extends Sayfa {

    private final String baslik;
    private final int no;
    private final String ad;
    private final List<String> satirlar;
    private final String uyari;
    private final IntSupplier eylem;
    /** Sonuç başarılı gelince kaç sayfa geri dönülsün. */
    private final int geriSayisi;
    /**
     * Number of the request in flight, where 0 means none. It is set by the confirm button and
     * cleared in ciz once a result arrives or the request is unknown.
     */
    private int istekNo;

    OnaySayfasi(String baslik, int no, String ad, List<String> satirlar, String uyari,
                IntSupplier eylem, int geriSayisi) {
        this.baslik = baslik;
        this.no = no;
        this.ad = ad;
        this.satirlar = satirlar;
        this.uyari = uyari;
        this.eylem = eylem;
        this.geriSayisi = geriSayisi;
    }

    /** Kapatma/reddetme onayı. */
    static OnaySayfasi kapanis(RaporProtokolu.Detay d, boolean kapat) {
        String baslik = kapat ? "RAPOR ONAYI" : "RAPOR REDDİ";
        List<String> satirlar = kapat
                ? List.of("Rapor işlem yapıldı olarak kapanacak.", "Raporlayana haber gider.")
                : List.of("Rapor asılsız sayılıp kapanacak.", "Raporlayanın güven puanı düşer.");
        // Both factories pass 2, so on success gezgin.geri runs twice. The supplier only runs when
        // ONAYLA is pressed. The empty strings and the 0 fill the arguments this action does not
        // use.
        return new OnaySayfasi(baslik, d.id(), d.hedefAdi(), satirlar, "Geri alınamaz.",
                () -> LobiVerisi.raporIslemi(kapat ? RaporProtokolu.ONAYLA : RaporProtokolu.REDDET, d.id(), "", "", "", 0), 2);
    }

    /** Şablondan ceza onayı. */
    static OnaySayfasi ceza(int rapor, String hedefAdi, RaporProtokolu.Sablon s) {
        // The Turkish locale keeps dotted and dotless i correct when the template's next step is
        // lowercased into the sentence.
        List<String> satirlar = List.of(hedefAdi + " oyuncusuna "
                        + s.sonraki().toLowerCase(Locale.forLanguageTag("tr")) + ".",
                s.ad() + " · " + s.kademe() + ". ihlal");
        return new OnaySayfasi("CEZA ONAYI", rapor, hedefAdi, satirlar,
                "Ceza hemen uygulanır ve kayda geçer.",
                () -> LobiVerisi.raporIslemi(RaporProtokolu.CEZA_UYGULA, rapor, "", s.kod(), "", 0), 2);
    }

    @Override public String baslik() { return baslik; }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 205, 94);

        if (istekNo > 0) {
            LobiVerisi.Islem is = LobiVerisi.islem(istekNo);
            // On success the page leaves right away, and return skips drawing a page that is no
            // longer shown.
            if (is != null && is.durum() == LobiVerisi.IslemDurumu.BASARILI) {
                istekNo = 0;
                for (int i = 0; i < geriSayisi; i++) gezgin.geri();
                return;
            }
            // A failed or unknown request resets istekNo so the user can try again. A request
            // still running keeps its number and keeps the buttons disabled.
            if (is == null || is.durum() == LobiVerisi.IslemDurumu.BASARISIZ) istekNo = 0;
        }

        // Buttons are 20 px tall and sit 3 px above the inner bottom. The card fills from a 3 px
        // inset down to 4 px above them. For example, with ic.y()=10 and ic.alt()=104, butonY is
        // 81 and the card height is 81-4-10-3=64.
        int butonY = ic.alt() - 3 - 20;
        AhsapKit.Kutu kart = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, butonY - 4 - ic.y() - 3);
        RaporCizimi.kesikKutu(ui.tuval(), kart);

        float k = ui.kat(1.5F);
        String kimlik = "#" + no + " · " + ad;
        // The header drops from 1.5 to 1.25 scale once if it is wider than the card minus an 8 px
        // margin. It is not checked again after that.
        if (ui.genislik(kimlik, k) > kart.w() - 8) k = ui.kat(1.25F);
        int y = kart.y() + 5;
        int ks = ui.genislik(kimlik, k);
        // The header is drawn in three colours. Each piece's x comes from the width of the text
        // before it, so together they form one centred string.
        int ks0 = kart.x() + (kart.w() - ks) / 2;
        ui.yazi("#" + no, ks0, y, RaporCizimi.ALTIN, k);
        ui.yazi(" · ", ks0 + ui.genislik("#" + no, k), y, RaporCizimi.SOLUK, k);
        ui.yazi(ad, ks0 + ui.genislik("#" + no + " · ", k), y, RaporCizimi.KREM, k);
        // Moves down by the scaled glyph height (7 at scale 1) plus a 6 px gap.
        y += Math.round(7 * k) + 6;
        for (String satir : satirlar) {
            ui.ortaYazi(ui.kisalt(satir, kart.w() - 8), kart, y, RaporCizimi.KREM, 1.0F);
            y += 10;
        }
        y += 3;
        // The extra 7 px leave room for the exclamation icon, so the icon and the text are centred
        // together.
        int unlemW = ui.genislik(uyari) + 7;
        int unlemX = kart.x() + (kart.w() - unlemW) / 2;
        PikselSimge.UNLEM_KALIN.ciz(ui.tuval(), unlemX, y, 0xFFE0252B);
        ui.yazi(ui.kisalt(uyari, kart.w() - 14), unlemX + 7, y, RaporCizimi.KIRMIZI);

        boolean bekle = suruyor(istekNo);
        // The two buttons split the inner width, less a 3 px margin on each side and a 4 px gap.
        // For example, a width of 199 gives (199-10)/2=94 each.
        int genis = (ic.w() - 6 - 4) / 2;
        // Both buttons stay disabled while suruyor reports the request as running, so the action
        // cannot be sent twice.
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, butonY, genis, 20), "onay:evet")
                .renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.TIK, -1).metin(bekle ? "…" : "ONAYLA")
                .etkin(!bekle)
                .eylem(() -> { istekNo = eylem.getAsInt(); gezgin.izle(istekNo); })
                .ciz();
        ui.dugme(new AhsapKit.Kutu(ic.sag() - 3 - genis, butonY, genis, 20), "onay:hayir")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.CARPI, -1).metin("VAZGEÇ")
                .etkin(!bekle).eylem(gezgin::geri).ciz();
    }
}
