/*
 * Shows a single crate reward and lets the player equip it, open another crate of the same type,
 * or close the page. When the page opens it plays a fireworks sound chosen by the reward's rarity,
 * whether it is coins, and whether it is a duplicate. Each draw first checks the pending
 * open-again request in acNo. A success closes the page, while a failure or a missing record only
 * clears the number. The equip and open-again buttons store their request numbers and pass them to
 * gezgin.izle, and while suruyor reports a number pending, that button shows an ellipsis.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.menu.ahsap.Tuval;
import com.selvovex.client.ses.ArayuzSesleri;

import java.util.Locale;

/** Kasadan çıkan ödülün büyük gösterimi; açılınca havai fişek sesi çalar. */
public final class KazandinSayfasi extends Sayfa {

    /**
     * Fixed for the page's lifetime, so a successful open-again is never shown here; it closes the
     * page instead.
     */
    private final LobiProtokolu.KasaOdul odul;
    /**
     * Request number from LobiVerisi.kusan; while pending, the equip button is disabled and shows
     * an ellipsis.
     */
    private int kusanNo;
    /**
     * Request number from LobiVerisi.kasaAc, with zero meaning none pending; unlike kusanNo it is
     * checked and cleared at the top of ciz.
     */
    private int acNo;

    public KazandinSayfasi(LobiProtokolu.KasaOdul odul) {
        this.odul = odul;
    }

    @Override public String baslik() { return "KAZANDIN!"; }

    @Override public void acildi() {
        ArayuzSesleri.havaiFisek(odul.nadirlik(), odul.tip() == LobiProtokolu.ODUL_JETON, odul.tekrar());
    }

    /**
     * Unknown keys come back unchanged, so an unlisted crate type still gets a label.
     */
    static String kutuAdi(String anahtar) {
        return switch (anahtar) {
            case "ender" -> "Ender Kutusu";
            case "hukumdar" -> "Hükümdar Hazinesi";
            case "gizemli" -> "Gizemli Kutu";
            case "ejder" -> "Ejder Kutusu";
            case "antik" -> "Antik Sandık";
            default -> anahtar;
        };
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 224, 166);

        // This check runs before anything is drawn, so a success closes the page and returns
        // without painting. A failure or a vanished record clears acNo so the button works again,
        // and any other state keeps waiting.
        if (acNo > 0) {
            LobiVerisi.Islem i = LobiVerisi.islem(acNo);
            if (i != null && i.durum() == LobiVerisi.IslemDurumu.BASARILI) {
                acNo = 0;
                gezgin.kapat();
                return;
            }
            if (i == null || i.durum() == LobiVerisi.IslemDurumu.BASARISIZ) acNo = 0;
        }

        boolean jeton = odul.tip() == LobiProtokolu.ODUL_JETON;
        // Coins always use a fixed gold; items take their rarity colour, which also tints the name
        // and the sparkles.
        int renk = jeton ? 0xFFFFC83D : EsyaGorunumu.nadirlikRengi(odul.nadirlik());

        // Sahne: ödül kutusu + ışıltılar.
        int merkezY = ic.y() + 5;
        // The 76x72 picture box is centred across the inner width; with an inner width of 224 it
        // starts 74 px in.
        AhsapKit.Kutu resim = new AhsapKit.Kutu(ic.x() + (ic.w() - 76) / 2, merkezY, 76, 72);
        ui.tuval().doldur(resim.x() + 1, resim.y() + 1, resim.sag() - 1, resim.alt() - 1, 0xFF1A120D);
        KasaCizimi.kesikCerceve(ui.tuval(), resim, 0xFF5A4232);
        if (jeton) {
            // Prefers the large coin icon, and falls back to drawing the SUNFLOWER item when
            // ikonOrtala reports false.
            if (!ui.ikonOrtala("jeton_buyuk", resim)) ui.esyaOrtala("SUNFLOWER", resim, 3);
        } else {
            ui.esyaOrtala(odul.ikon(), resim, 3);
        }
        isiltilar(ui, resim, renk);

        // Ad + nadirlik/kategori etiketleri: genişliğe göre ölçekle (1.5 → 1)
        int y = resim.alt() + 5;
        String ad = jeton ? "+" + odul.miktar() + " Jeton" : odul.ad();
        float k = ui.kat(1.5f);
        // Only two sizes are tried: the kat(1.5f) size, or 1.0 when the name is wider than the
        // inner width minus 8. kisalt then trims whatever still overflows.
        if (ui.genislik(ad, k) > ic.w() - 8) k = 1.0f;
        ui.ortaYazi(ui.kisalt(ad, ic.w() - 8, k), ic, y, renk, k);
        // Advances by the rounded text height plus 4; if kat returns 1.5, that is round(10.5) = 11
        // plus 4, or 15 px.
        y += Math.round(7 * k) + 4;

        String n = jeton ? "JETON" : nadirlikAdi(odul.nadirlik());
        // The Turkish locale uppercases dotted and dotless i correctly.
        String kat = jeton ? "CÜZDAN" : odul.kategori().toUpperCase(
                Locale.forLanguageTag("tr"));
        int w1 = ui.genislik(n) + 10;
        int w2 = ui.genislik(kat) + 10;
        // Both tags are centred as one group with a 4 px gap; widths 40 and 50 make a 94 px group
        // starting (ic.w() - 94) / 2 in.
        int ex = ic.x() + (ic.w() - (w1 + 4 + w2)) / 2;
        etiket(ui, new AhsapKit.Kutu(ex, y, w1, 11), n,
                jeton ? 0xFFB88A12 : nadirlikKutuRengi(odul.nadirlik()));
        etiket(ui, new AhsapKit.Kutu(ex + w1 + 4, y, w2, 11), kat, 0xFF4A3A30);
        y += 14;

        ui.ortaYazi(ui.kisalt(kutuAdi(odul.tur()) + " açıldı · Kalan: " + odul.kalan(),
                ic.w() - 8), ic, y, AhsapKit.YAZI, 1.0f);
        y += 11;

        // Durum bandı (gerekirse jeton ikonlu, uzun metin kısaltılır)
        AhsapKit.Kutu bilgi = new AhsapKit.Kutu(ic.x() + 6, y, ic.w() - 12, 15);
        ui.gomme(bilgi, false);
        // Priority order is coin reward, then duplicate refunded as coins, then new item.
        String m = jeton ? "Jeton ağın cüzdanına eklendi."
                : odul.tekrar() ? "Zaten sahipsin: +" + odul.miktar() + " Jeton iade"
                : "Yeni! Koleksiyonuna eklendi.";
        // The coin icon appears only for coin-related messages and only if the icon exists; its 12
        // px is reserved both when trimming and when centring.
        boolean coin = (jeton || odul.tekrar()) && ui.ikonBoyutu("jeton") != null;
        m = ui.kisalt(m, bilgi.w() - 8 - (coin ? 12 : 0));
        int mw = ui.genislik(m) + (coin ? 12 : 0);
        int mx = bilgi.x() + (bilgi.w() - mw) / 2;
        if (coin) ui.ikon("jeton", mx, bilgi.y() + 3);
        ui.yazi(m, mx + (coin ? 12 : 0), bilgi.y() + 4,
                odul.tekrar() || jeton ? AhsapKit.YAZI_ALTIN : AhsapKit.YAZI_YESIL);

        // Alt butonlar (15px)
        int by = ic.alt() - 3 - 15;
        // Equip is 62 px wide, and open-again gets what remains after 62, 56 and the gaps (94 for
        // an inner width of 224). Close fills the rest up to the right edge.
        AhsapKit.Kutu kus = new AhsapKit.Kutu(ic.x() + 3, by, 62, 15);
        AhsapKit.Kutu tekrar = new AhsapKit.Kutu(kus.sag() + 3, by,
                (ic.w() - 6) - 62 - 56 - 6, 15);
        AhsapKit.Kutu kapat = new AhsapKit.Kutu(tekrar.sag() + 3, by, ic.sag() - 3 - (tekrar.sag() + 3), 15);

        boolean kusBekle = suruyor(kusanNo);
        boolean acBekle = suruyor(acNo);
        // Equip is never enabled for coin rewards, and it is blocked while its own request is
        // pending.
        ui.dugme(kus, "kazandin:kusan").renk(AhsapKit.DugmeRengi.YESIL).doku("gomlek")
                .metin(kusBekle ? "…" : "KUŞAN").etkin(!jeton && !kusBekle)
                .eylem(() -> { kusanNo = LobiVerisi.kusan(odul.esya()); gezgin.izle(kusanNo); })
                .ipucu(jeton ? "Jeton kuşanılmaz" : odul.ad() + " kuşanılır").ciz();
        // The full label stays if it fits in the button width minus 18, or if kucukKat(0.75f) is
        // below 1.0. Otherwise sigdir is given the two shorter labels for that width.
        String tekrarYazi = ui.genislik("BİR TANE DAHA AÇ") > tekrar.w() - 18 && !(ui.kucukKat(0.75f) < 1.0f)
                ? EsyaGorunumu.sigdir(ui, tekrar.w() - 18, "TEKRAR AÇ", "AÇ") : "BİR TANE DAHA AÇ";
        // Enabled only while crates of this type remain and no open request is pending.
        ui.dugme(tekrar, "kazandin:tekrar").renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.KUTU, 0xFFFFFFFF)
                .kucultebilir()
                .metin(acBekle ? "…" : tekrarYazi).etkin(odul.kalan() > 0 && !acBekle)
                .eylem(() -> { acNo = LobiVerisi.kasaAc(odul.tur()); gezgin.izle(acNo); })
                .ipucu(odul.kalan() > 0 ? kutuAdi(odul.tur()) + " kasada açılır (kalan " + odul.kalan() + ")"
                        : kutuAdi(odul.tur()) + " kalmadı").ciz();
        ui.dugme(kapat, "kazandin:kapat").renk(AhsapKit.DugmeRengi.KIRMIZI)
                .simge(PikselSimge.CARPI, 0xFFFFFFFF).metin("KAPAT").eylem(gezgin::kapat).ciz();
    }

    /**
     * The first fill is a dark 1 px border, the second the coloured inside, and the light text
     * sits 2 px from the top.
     */
    private static void etiket(AhsapArayuz ui, AhsapKit.Kutu k, String metin, int renk) {
        ui.tuval().doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF0B0805);
        ui.tuval().doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, renk);
        ui.ortaYazi(metin, k, k.y() + 2, 0xFFFFF4E6, 1.0f);
    }

    /**
     * Only indices 0 to 3 read KasaCizimi's name table; any other value shows "?".
     */
    static String nadirlikAdi(int n) {
        return n >= 0 && n < 4 ? KasaCizimi.NADIRLIK_ADI[n] : "?";
    }

    /**
     * Uses the same 0 to 3 range as nadirlikAdi and falls back to the brown also used for category
     * tags.
     */
    static int nadirlikKutuRengi(int n) {
        return n >= 0 && n < 4 ? KasaCizimi.NADIRLIK_RENGI[n] : 0xFF4A3A30;
    }

    /** Resim kutusunun iki yanına ışıltılar çizer. */
    private static void isiltilar(AhsapArayuz ui, AhsapKit.Kutu r, int renk) {
        Tuval t = ui.tuval();
        // The left column starts 30 px left of the picture, and the right column starts 8 px past
        // its right edge.
        int sol = r.x() - 30;
        int sag = r.sag() + 8;
        for (int yan = 0; yan < 2; yan++) {
            int x0 = yan == 0 ? sol : sag;
            for (int i = 0; i < 8; i++) {
                // Each side draws eight squares on a diagonal that leans toward the picture as it
                // descends. On the left x runs from x0+14 to x0+21, on the right from x0+16 down
                // to x0+9, and y runs from r.y()+8 to r.y()+22 on both.
                int dx = yan == 0 ? 14 + i * 2 - i : 6 + i;
                int yy = r.y() + 8 + i * 2;
                int xx = yan == 0 ? x0 + dx : x0 + 16 - i;
                t.doldur(xx, yy, xx + 2, yy + 2, renk);
            }
            // artı yıldızlar ve kısa çizgiler
            PikselSimge.ARTI.ciz(t, x0 + (yan == 0 ? 4 : 18), r.y() + 6, 0xFFFFC83D);
            PikselSimge.ARTI.ciz(t, x0 + (yan == 0 ? 0 : 22), r.y() + 30, 0xFFFFC83D);
            PikselSimge.ARTI.ciz(t, x0 + (yan == 0 ? 10 : 12), r.y() + 50, 0xFFFFC83D);
            t.doldur(x0 + 8, r.y() + 40, x0 + 14, r.y() + 42, 0xFFFFC83D);
            t.doldur(x0 + 12, r.y() + 43, x0 + 18, r.y() + 45, 0xFFFFC83D);
            t.doldur(x0 + 4, r.y() + 60, x0 + 6, r.y() + 64, renk);
        }
    }
}
