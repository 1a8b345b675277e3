/*
 * Collects the last details of a report against one player and sends it: a free-text description
 * plus recording and chat attachments, each offered only when the category allows it. The send
 * button and Enter both call gonder, which starts a LobiVerisi report operation and keeps its
 * number in gonderNo. Each later ciz polls that operation. On success it opens GonderildiSayfasi
 * with the returned report number, and on failure it clears gonderNo so sending can be retried.
 * While the operation runs, the send button shows an ellipsis and is disabled.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.MetinGirdisi;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

import java.util.List;
import java.util.Locale;

/**
 * Raporun son adımı: açıklama yazılır, kategorinin izin verdiği ekler
 * (kayıt, sohbet) seçilir ve rapor gönderilir.
 */
public final class TamamlaSayfasi extends Sayfa {
    /**
     * Turkish locale, so the category label upper-cases by Turkish dotted and dotless i rules.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");

    /**
     * hedefUuid may be null or blank, in which case the name identifies the target when sending.
     */
    private final String hedefAdi, hedefUuid;
    private final RaporProtokolu.Kategori kat;
    private final int kayitSn, yaricap, sohbetSatir;
    private final MetinGirdisi aciklama;
    private boolean kayit, sohbet;
    /**
     * Number of the send operation in progress, or 0 when none is running.
     */
    private int gonderNo;

    public TamamlaSayfasi(String hedefAdi, String hedefUuid, RaporProtokolu.Kategori kat,
                          int kayitSn, int yaricap, int sohbetSatir, int aciklamaEnCok) {
        this.hedefAdi = hedefAdi; this.hedefUuid = hedefUuid; this.kat = kat;
        this.kayitSn = kayitSn; this.yaricap = yaricap; this.sohbetSatir = sohbetSatir;
        // The description limit is kept within 20 to 200 characters: 500 becomes 200 and 5 becomes
        // 20.
        this.aciklama = new MetinGirdisi(Math.max(20, Math.min(200, aciklamaEnCok)));
        // An attachment starts ticked exactly when the category offers it.
        this.kayit = kat.kayit();
        this.sohbet = kat.sohbet();
    }

    @Override public String baslik() { return "RAPORU TAMAMLA"; }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 300, 165);

        if (gonderNo > 0) {
            LobiVerisi.Islem i = LobiVerisi.islem(gonderNo);
            if (i != null && i.durum() == LobiVerisi.IslemDurumu.BASARILI) {
                int no = 0;
                // The operation's result target is read as the new report number, with 0 for a
                // non-numeric value; gonderNo is cleared before navigating so the result is
                // handled only once.
                try { no = Integer.parseInt(i.sonuc().hedef()); } catch (NumberFormatException ignored) {}
                gonderNo = 0;
                gezgin.ac(new GonderildiSayfasi(no));
                return;
            }
            // An operation that vanished or failed clears gonderNo, which re-enables the send
            // button; one still running leaves it set.
            if (i == null || i.durum() == LobiVerisi.IslemDurumu.BASARISIZ) gonderNo = 0;
        }

        int altY = ic.alt() - 3 - 15;
        boolean bekle = suruyor(gonderNo);
        // Açıklama zorunluysa boş bırakılamaz; o zaman gönder düğmesi kapanır.
        boolean hazir = !kat.zorunlu() || !aciklama.deger().isBlank();
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, 72, 15), "rapor:geri")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.OK_SOL, -1).metin("GERİ")
                .eylem(gezgin::geri).ciz();
        ui.dugme(new AhsapKit.Kutu(ic.sag() - 3 - 78, altY, 78, 15), "rapor:gonder")
                .renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.KAGIT_UCAK, -1)
                .metin(bekle ? "…" : "GÖNDER").etkin(hazir && !bekle).eylem(this::gonder)
                .ipucu(hazir ? null : kat.etiket() + " raporunda ne olduğunu yazmalısın").ciz();

        // Rapor edilen kişi ve seçilen kategori.
        AhsapKit.Kutu ust = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, 20);
        ui.gomme(ust, false);
        RaporCizimi.kafa(ui, hedefAdi, ust.x() + 3, ust.y() + 2, 16);
        float olcek = ui.kat(1.25f);
        int x = ust.x() + 26;
        x += RaporCizimi.buyukYazi(ui, hedefAdi, x, ust.y() + (ust.h() - Math.round(7 * olcek)) / 2, 110, RaporCizimi.ALTIN, 1.25f);
        String etiket = kat.etiket().toUpperCase(TR);
        // The chip is as wide as the label needs (22 px for the icon, the text, then 6 px
        // padding), limited by the space left after the name, and is skipped when it would be 30
        // px or less.
        int ew = Math.min(ust.sag() - 4 - (x + 10), 22 + ui.genislik(etiket) + 6);
        if (ew > 30) {
            AhsapKit.Kutu cip = new AhsapKit.Kutu(x + 10, ust.y() + 2, ew, ust.h() - 4);
            ui.tuval().doldur(cip.x(), cip.y(), cip.sag(), cip.alt(), -16054267);
            ui.tuval().doldur(cip.x() + 1, cip.y() + 1, cip.sag() - 1, cip.alt() - 1, -4055253);
            ui.tuval().doldur(cip.x() + 1, cip.y() + 1, cip.sag() - 1, cip.y() + 2, -2079158);
            ui.esya(kat.esya(), cip.x() + 2, cip.y(), 1);
            ui.yazi(ui.kisalt(etiket, cip.w() - 24), cip.x() + 21, cip.y() + (cip.h() - 7) / 2, -2842);
        }

        // Açıklama alanı; kategoriye göre zorunlu ya da isteğe bağlı.
        int y = ust.alt() + 4;
        ui.yazi(kat.zorunlu() ? "Ne oldu? (zorunlu)" : "Ne oldu? (isteğe bağlı)", ic.x() + 4, y, RaporCizimi.KREM);
        y += 10;
        AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, 40);
        metinAlani(ui, alan);
        y = alan.alt() + 4;

        // Yalnız kategorinin izin verdiği ekler sunulur.
        boolean ikisi = kat.kayit() && kat.sohbet();
        // The box is tall enough for the title plus one or two 12 px option rows.
        AhsapKit.Kutu ek = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, ikisi ? 36 : 25);
        RaporCizimi.kesikKutu(ui.tuval(), ek);
        ui.yazi("Rapora eklenecekler", ek.x() + 4, ek.y() + 3, RaporCizimi.KREM);
        int sy = ek.y() + 13;
        if (kat.kayit()) {
            satir(ui, new AhsapKit.Kutu(ek.x() + 6, sy, 10, 10), "ek:kayit", kayit,
                    "Son " + kayitSn + " saniyenin kaydı (" + yaricap + " blok çevresi)",
                    () -> kayit = !kayit, ek);
            sy += 12;
        }
        if (kat.sohbet()) {
            satir(ui, new AhsapKit.Kutu(ek.x() + 6, sy, 10, 10), "ek:sohbet", sohbet,
                    "Son " + sohbetSatir + " sohbet satırı", () -> sohbet = !sohbet, ek);
            sy += 12;
        }
        // Categories without attachments show a note instead of options.
        if (!kat.kayit() && !kat.sohbet()) {
            ui.yazi(ui.kisalt("Bu sebepte kayıt eklenmez; yetkili oyuncuya bakar.", ek.w() - 12),
                    ek.x() + 6, sy + 1, RaporCizimi.SOLUK);
        }

        // Asılsız rapor uyarısı.
        AhsapKit.Kutu uy = new AhsapKit.Kutu(ic.x() + 3, ek.alt() + 3, ic.w() - 6, 13);
        RaporCizimi.kesikKutu(ui.tuval(), uy);
        RaporCizimi.unlemKutusu(ui.tuval(), uy.x() + 3, uy.y() + 2, 9, -1538788);
        RaporCizimi.solSigdir(ui, "Asılsız raporlar güven puanını düşürür.",
                uy.x() + 16, uy.y() + 3, uy.w() - 20, RaporCizimi.TURUNCU_YAZI);
    }

    private void satir(AhsapArayuz ui, AhsapKit.Kutu kutu, String anahtar, boolean secili,
                       String metin, Runnable degistir, AhsapKit.Kutu ek) {
        // The checkbox and the label area share the same degistir action, so clicking either
        // toggles the option.
        RaporCizimi.onayKutusu(ui, kutu, anahtar, secili, degistir);
        AhsapKit.Kutu yazi = new AhsapKit.Kutu(kutu.sag() + 5, kutu.y(),
                ek.sag() - 4 - (kutu.sag() + 5), kutu.h());
        RaporCizimi.solSigdir(ui, metin, yazi.x(), yazi.y() + 2, yazi.w(),
                secili ? RaporCizimi.KREM : RaporCizimi.SOLUK);
        ui.bolge(yazi, anahtar + ":yazi", degistir);
    }

    private void metinAlani(AhsapArayuz ui, AhsapKit.Kutu k) {
        boolean odak = ui.odakta(aciklama);
        RaporCizimi.kesikKutu(ui.tuval(), k);
        if (odak) RaporCizimi.kesikCerceve(ui.tuval(), k, -2052496);
        String s = aciklama.deger();
        int w = k.w() - 10;
        int satirH = 9;
        // With the 40 px field this gives (40-12)/9 = 3 rows; only the last rows of the wrapped
        // text are drawn, so the end stays visible as the text grows.
        int gorunen = (k.h() - 12) / satirH;
        if (s.isEmpty()) {
            ui.yazi(kat.zorunlu() ? "Ne olduğunu kısaca yaz…"
                    : "Gördüğünü kısaca yaz (istersen boş bırak)…", k.x() + 5, k.y() + 5, RaporCizimi.SOLUK);
        } else {
            List<String> l = ui.sar(s, w, 1f);
            int bas = Math.max(0, l.size() - gorunen);
            for (int i = bas; i < l.size(); i++)
                ui.yazi(l.get(i), k.x() + 5, k.y() + 5 + (i - bas) * satirH, RaporCizimi.KREM);
        }
        // The cursor is drawn only while focused and in alternate 500-unit intervals of
        // ui.simdi(), which makes it blink.
        if (odak && ui.simdi() / 500L % 2L == 0L) {
            // The text up to the cursor is wrapped on its own: its last row is the cursor's row
            // and that row's width is the x offset. The row is shifted by the same bas as the
            // text, and the cursor is hidden if it falls outside the visible rows.
            List<String> on = ui.sar(s.substring(0, Math.min(s.length(), aciklama.imlec())), w, 1f);
            int satir = Math.max(0, on.size() - 1);
            List<String> tum = ui.sar(s, w, 1f);
            int bas = Math.max(0, tum.size() - gorunen);
            int gorunenSatir = satir - bas;
            if (gorunenSatir >= 0 && gorunenSatir < gorunen) {
                int ix = k.x() + 5 + (on.isEmpty() ? 0 : ui.genislik(on.get(on.size() - 1)));
                int iy = k.y() + 4 + gorunenSatir * satirH;
                ui.tuval().doldur(ix, iy, ix + 1, iy + 9, -9812);
            }
        }
        String sayac = aciklama.deger().length() + "/" + aciklama.enCok();
        ui.yazi(sayac, k.sag() - 4 - ui.genislik(sayac), k.alt() - 10, RaporCizimi.SOLUK);
        // Clicking anywhere in the field focuses the input.
        ui.bolge(k, "rapor:aciklama", () -> ui.odakla(aciklama));
    }

    private void gonder() {
        // Repeats the button's conditions, because Enter reaches here without the enabled check:
        // no resend while one runs, and no send with a required description left blank.
        if (suruyor(gonderNo) || (kat.zorunlu() && aciklama.deger().isBlank())) return;
        // Each attachment bit is set only when the category allows it and it is ticked; with both,
        // ekler is EK_KAYIT | EK_SOHBET.
        int ekler = (kat.kayit() && kayit ? RaporProtokolu.EK_KAYIT : 0) | (kat.sohbet() && sohbet ? RaporProtokolu.EK_SOHBET : 0);
        // Uuid varsa hedef onunla, yoksa adıyla belirtilir.
        String hedef = hedefUuid != null && !hedefUuid.isBlank() ? hedefUuid : hedefAdi;
        gonderNo = LobiVerisi.raporIslemi(RaporProtokolu.GONDER, 0, hedef, kat.anahtar(),
                aciklama.deger().strip(), ekler);
        gezgin.izleHata(gonderNo);
    }

    /**
     * Enter submits through the same guarded path as the button, and the key is always reported as
     * handled.
     */
    @Override
    public boolean enter(AhsapArayuz ui) { gonder(); return true; }

    /**
     * Gives code in the same package access to the description input.
     */
    MetinGirdisi aciklamaAlani() { return aciklama; }
}
