/*
 * Daily reward calendar page: opening it requests the calendar, and each draw waits for that data,
 * then shows the streak summary, up to seven day cards and a streak warning. The claim button on
 * today's card sends the claim and keeps its request number in alNo, which each draw checks to
 * show the claim as pending and disable the button. When nothing is claimable and the countdown
 * reaches zero, the calendar is re-requested once, guarded by sifirdaIstendi until the countdown
 * becomes positive again or a reward becomes claimable.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.ArrayList;
import java.util.List;

/**
 * Günlük ödül takvimi sayfası.
 */
public final class GunlukOdulSayfasi extends Sayfa {

    /** Bir gunun odullerini metin parcalari olarak dondurur. */
    static List<String> odul(LobiProtokolu.TakvimGunu g) {
        // Parts come in jeton, box, XP order, and zero or negative amounts are left out, so a day
        // with no rewards yields an empty list and an empty tooltip part.
        List<String> l = new ArrayList<>();
        if (g.jeton() > 0) l.add(Bicim.binlik(g.jeton()) + " Jeton");
        if (g.kutu() > 0) l.add(g.kutu() + " gizemli kutu");
        if (g.xp() > 0) l.add(Bicim.binlik(g.xp()) + " XP");
        return l;
    }
    /**
     * Horizontal gap in pixels between day cards.
     */
    static final int ARA = 3;
    /**
     * Day card height in pixels.
     */
    static final int KART_H = 72;

    /**
     * Request number of the latest claim, 0 until the first claim; suruyor on it tells whether the
     * claim is still pending.
     */
    private int alNo;
    /**
     * Kalan sure sifira inince takvim bir kez yeniden istendi mi.
     */
    private boolean sifirdaIstendi;

    @Override
    public String baslik() {
        return "GÜNLÜK ÖDÜL";
    }

    @Override
    public void acildi() {
        // Each opening requests the calendar again; ciz shows the wait state until it arrives.
        LobiVerisi.takvimIste();
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        // Kart genisligi kullanilabilir genislige gore 32 ile 44 arasinda secilir.
        int kw = Math.max(32,
                Math.min(44, (ui.enGenisIc() - 6 - 18) / 7));
        // Inner width is 3-pixel margins on both sides, seven cards, and 18 pixels for six 3-pixel
        // gaps; for example, kw = 40 gives 6 + 280 + 18 = 304.
        int icW = 6 + 7 * kw + 18;
        int icH = 131;
        AhsapKit.Kutu ic = panel(ui, icW, icH);
        kw = (ic.w() - 6 - 18) / 7; // panelin gercek genisligine gore yeniden hesapla
        // The nav row is a 15-pixel strip 3 pixels above the panel bottom, holding the back button
        // and the streak warning.
        int navY = ic.alt() - 3 - 15;
        geriDugmesi(ui, new AhsapKit.Kutu(ic.x() + 3, navY, 60, 15));

        // The back button is drawn before this check so it works while loading; until the calendar
        // arrives, veriBekle fills the area above the nav row and the rest of the draw is skipped.
        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), navY - ic.y()),
                LobiVerisi.TAKVIM)) return;
        LobiProtokolu.Takvim t = LobiVerisi.TAKVIM.veri();

        // Özet
        AhsapKit.Kutu bas = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3,
                ic.w() - 6, 30);
        AhsapKit.kart(ui.tuval(), bas.x(), bas.y(), bas.w(), bas.h(), AhsapKit.KartDurumu.NORMAL);
        float k = ui.kat(1.5F);
        String seri = "Günlük seri: " + t.seri() + " gün";
        // If the scaled streak line is wider than the header minus 12 pixels of padding, the text
        // falls back to scale 1.
        if (ui.genislik(seri, k) > bas.w() - 12) k = 1.0F;
        ui.yazi(seri, bas.x() + 6, bas.y() + 4, AhsapKit.YAZI_VURGU, k);
        // Read once per draw and passed to every day card so all cards agree on whether a claim is
        // pending.
        boolean bekle = suruyor(alNo);

        if (t.alinabilir()) {
            ui.yazi("Bugünün ödülü hazır.", bas.x() + 6, bas.y() + 19, AhsapKit.YAZI_YESIL);
            // Cleared while a reward is claimable so the next countdown can trigger a new
            // re-request.
            sifirdaIstendi = false;
        } else {
            // Sure dolunca takvim bir kez yeniden istenir.
            long kalan = LobiVerisi.takvimKalanMs();
            // Fires only at exactly zero, only once, and not while a load is already running;
            // without the flag every draw at zero would send a request.
            if (kalan == 0 && !sifirdaIstendi && !LobiVerisi.TAKVIM.yukleniyor()) {
                sifirdaIstendi = true;
                LobiVerisi.takvimIste();
            }
            // A positive remainder re-arms the one-shot request for the next time the countdown
            // reaches zero.
            if (kalan > 0) sifirdaIstendi = false;
            String m = kalan > 0
                    ? "Sonraki ödül: " + Bicim.kalan(kalan) + " sonra"
                    : "Sonraki ödül hazırlanıyor…";
            ui.yazi(ui.kisalt(m, bas.w() - 12), bas.x() + 6, bas.y() + 19, AhsapKit.YAZI);
        }

        // 7 günlük takvim
        int y = bas.alt() + 4;
        List<LobiProtokolu.TakvimGunu> gunler = t.gunler();
        // At most seven cards are drawn, fewer if fewer days are present.
        int n = Math.min(7, gunler.size());
        // Bugunun karti etiketi sigacak kadar genisletilir; kalan genislik diger gunlere
        // paylastirilir.
        int toplamW = ic.w() - 6 - (n - 1) * ARA;
        int bugunW = kw, digerW = kw;
        int bugun = -1;
        // If several days were claimable, the last one becomes today.
        for (int i = 0; i < n; i++) if (gunler.get(i).durum() == LobiProtokolu.GUN_ALINABILIR) bugun = i;
        int gerek = ui.genislik("ÖDÜL AL") + 12; // etiketin gerektirdigi tam kutu
        // Today's card is widened only when kw is too narrow for its label and the other cards can
        // still get at least 36 pixels each. For example, toplamW = 280 and gerek = 62 give (280 -
        // 62) / 6 = 36, so today gets 62 and the others 36.
        if (bugun >= 0 && n > 1 && kw < gerek
                && (toplamW - gerek) / (n - 1) >= 36) {
            bugunW = gerek;
            digerW = (toplamW - gerek) / (n - 1);
        }
        int x = ic.x() + 3;
        for (int i = 0; i < n; i++) {
            int w = i == bugun ? bugunW : digerW;
            // son karti kutunun sagina yapistir
            if (i == n - 1) w = ic.sag() - 3 - x;
            gun(ui, new AhsapKit.Kutu(x, y, w, KART_H), gunler.get(i), t, bekle);
            x += w + ARA;
        }
        // Odul alinabilirken seri uyarisi gosterilir.
        if (t.alinabilir()) {
            String m = "Seri koparsa takvim başa döner.";
            // Right-aligned in the nav row; limiting the text to ic.w() - 76 keeps it clear of the
            // 60-pixel back button on the left.
            ui.yazi(ui.kisalt(m, ic.w() - 76), ic.sag() - 3
                            - Math.min(ui.genislik(m), ic.w() - 76),
                    navY + 4, AhsapKit.YAZI_SOLUK);
        }
    }

    private void gun(AhsapArayuz ui, AhsapKit.Kutu k, LobiProtokolu.TakvimGunu g,
                            LobiProtokolu.Takvim t, boolean bekle) {
        // Card style: today is selected, claimed days are normal, all others are faded.
        boolean bugun = g.durum() == LobiProtokolu.GUN_ALINABILIR;
        boolean alindi = g.durum() == LobiProtokolu.GUN_ALINDI;
        AhsapKit.kart(ui.tuval(), k.x(), k.y(), k.w(), k.h(),
                bugun ? AhsapKit.KartDurumu.SECILI
                        : alindi ? AhsapKit.KartDurumu.NORMAL : AhsapKit.KartDurumu.SOLUK);
        String ad = g.gun() + ".Gün";
        ui.ortaYazi(ad, k, k.y() + 3, bugun ? AhsapKit.YAZI_ALTIN : AhsapKit.YAZI, 1F);
        // Thin separator under the day title.
        ui.tuval().doldur(k.x() + 3, k.y() + 12, k.sag() - 3, k.y() + 13, AhsapArayuz.AYRAC);

        // 32px ikon; doku sigarsa doku, sigmazsa yedek esya ikonu cizilir.
        AhsapKit.Kutu ikon = new AhsapKit.Kutu(k.x() + 1, k.y() + 14, k.w() - 2, 32);
        // Days with a box use the box texture; all other days use the coin texture.
        String doku = g.kutu() > 0 ? "gunluk_kutu" : "gunluk_jeton";
        int[] b = ui.ikonBoyutu(doku);
        if (b != null && b[0] <= ikon.w()) ui.ikonOrtala(doku, ikon);
        else ui.esyaOrtala(g.kutu() > 0 ? "CHEST" : "GOLD_NUGGET", ikon, 1);
        // Claimed days get a tick and future days without a box get a lock, while today and box
        // days get no stamp.
        if (alindi) PikselSimge.TIK_BUYUK.ciz(ui.tuval(), ikon.sag() - PikselSimge.TIK_BUYUK.w() - 1,
                ikon.alt() - PikselSimge.TIK_BUYUK.h(), -8462246);
        else if (!bugun && g.kutu() <= 0) PikselSimge.KILIT.ciz(ui.tuval(),
                ikon.sag() - PikselSimge.KILIT.w() - 2, ikon.alt() - PikselSimge.KILIT.h(), -3557472);

        // Odul satiri; sigmazsa kisaltilir, tamami ipucundadir.
        int ry = k.y() + 47;
        boolean jetonIkon = false;
        String m;
        if (g.jeton() > 0) {
            // Ikonun anlattigi seyi yazida tekrarlama: "50 Jeton" degil "50".
            m = Bicim.binlik(g.jeton());
            // The coin texture is drawn after the number only if it has a size.
            jetonIkon = ui.ikonBoyutu("jeton") != null;
        } else if (g.kutu() > 0) m = g.kutu() + " kutu";
        else m = Bicim.binlik(g.xp()) + " XP";
        // Texture width plus a 2-pixel gap, reserved before shortening so text and icon fit
        // together.
        int jw = jetonIkon ? ui.ikonBoyutu("jeton")[0] + 2 : 0;
        m = ui.kisalt(m, k.w() - 4 - jw);
        int mw = ui.genislik(m) + jw;
        // Centres the text and the icon as one block inside the card.
        int mx = k.x() + (k.w() - mw) / 2;
        ui.yazi(m, mx, ry, alindi ? AhsapKit.YAZI_SOLUK : AhsapKit.YAZI_ALTIN);
        // Icon placed one pixel above the text's y, right after the text.
        if (jetonIkon) ui.ikon("jeton", mx + ui.genislik(m) + 2, ry - 1);

        // Button strip 14 pixels tall, 2 pixels in from the card's bottom and sides.
        AhsapKit.Kutu d = new AhsapKit.Kutu(k.x() + 2, k.alt() - 16, k.w() - 4, 14);
        if (bugun) {
            // Falls back to the short label when the full one doesn't fit, and to null if neither
            // fits.
            String al = EsyaGorunumu.sigdir(ui, d.w() - 6, "ÖDÜL AL", "AL");
            ui.dugme(d, "gunluk:al").renk(AhsapKit.DugmeRengi.TURUNCU)
                    .metin(bekle ? "…" : al).etkin(!bekle)
                    .eylem(() -> {
                        // Storing the number lets later draws see the claim as pending and disable
                        // this button.
                        alNo = LobiVerisi.gunlukAl();
                        gezgin.izle(alNo);
                    })
                    .ipucu("Bugünün ödülünü al").ciz();
        } else if (alindi) {
            ui.ortaYazi(ui.kisalt("ALINDI", k.w() - 2), k, d.y() + 2, AhsapKit.YAZI_YESIL, 1F);
        } else if (g.gun() == t.bugunGun() % 7 + 1) {
            ui.ortaYazi(ui.kisalt("YARIN", k.w() - 2), k, d.y() + 2, AhsapKit.YAZI_SOLUK, 1F);
        }
        // The tooltip covers the whole card and lists the full rewards that the row above may have
        // shortened.
        ui.ipucu(k, g.gun() + ". gün: " + String.join(" + ", odul(g))
                + (alindi ? "\nAlındı" : bugun ? "\nBugün alınabilir" : "\nKilitli"));
    }
}
