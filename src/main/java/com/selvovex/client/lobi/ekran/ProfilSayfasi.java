/*
 * Shows the player's own profile: an identity card, four statistic boxes, four tab buttons and
 * five slots for equipped cosmetics. ciz first measures the statistic labels and values to size a
 * wide layout. It uses that layout only when it fits the screen; otherwise it falls back to a
 * fixed narrow one. Profile, cosmetic and calendar data are requested when the page opens. The
 * profile is refreshed again whenever the page reappears. Each tab and slot opens another page
 * through gezgin.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

/**
 * Oyuncunun kendi profili: kimlik + istatistikler + sekmeler + kuşanılanlar.
 * Yuva tıklanınca o kategorinin sayfası açılır.
 */
public final class ProfilSayfasi extends Sayfa {

    static final int DAR_W = 270, DAR_H = 180, SEKME_H = 17;
    static final int YUVA_H = 36;

    @Override public String baslik() { return "PROFİLİM"; }

    @Override
    public void acildi() {
        LobiVerisi.profilIste();
        LobiVerisi.kozmetikIste(0);
        LobiVerisi.takvimIste();
    }

    @Override
    public void gorundu() {
        // Refreshes only data that is already present and not loading, so this never duplicates
        // the first request from acildi.
        if (LobiVerisi.PROFIL.veri() != null && !LobiVerisi.PROFIL.yukleniyor()) LobiVerisi.profilIste();
    }

    /**
     * Geniş düzenin iç boyutu ve istatistik kutusu genişliği; kutu genişliği
     * en geniş etikete ya da değere göre hesaplanır.
     */
    private record Genis(int icW, int icH, int kutuW, float etiketKat) {}

    private static final String[] ETIKET = {"Jeton", "Oynama süresi", "İlk giriş", "Arkadaşlar"};
    private static final String[] IKON = {"jeton_buyuk", "kum_saati", "takvim", "arkadaslar"};

    private Genis genis(AhsapArayuz ui, String[] deger) {
        float ek = ui.kucukKat(0.75f);
        int m = 0;
        for (String s : ETIKET) m = Math.max(m, ui.genislik(s, ek));
        for (String s : deger) m = Math.max(m, ui.genislik(s));
        // The box reserves 22 pixels for the icon column, where the text starts, plus 5 pixels
        // after the widest text. With a widest text of 60, kutuW is 87.
        int kutuW = 22 + m + 5;
        // The identity card in the wide layout is icW - 6 - 2*kutuW - 7, which always works out to
        // 166. With kutuW 87, icW is 353.
        int icW = 169 + 2 * kutuW + 3 + 4 + 3;
        return new Genis(icW, 153, kutuW, ek);
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        LobiProtokolu.Profil p = LobiVerisi.PROFIL.veri();
        // Blank placeholders let genis measure before the profile arrives, so the panel size is
        // known while the loading message shows.
        String[] deger = p == null ? new String[]{"", "", "", ""}
                : new String[]{
                    Bicim.binlik(p.jeton()),
                    Bicim.sure(p.oynamaSn()),
                    Bicim.tarih(p.ilkGirisMs()),
                    Bicim.sayi(p.arkadas())};
        Genis g = genis(ui, deger);
        // The wide layout is used only when both its width and its height fit.
        boolean genisMi = g.icW() <= ui.enGenisIc() && g.icH() <= ui.enYuksekIc();

        AhsapKit.Kutu ic = genisMi ? panel(ui, g.icW(), g.icH()) : panel(ui, DAR_W, DAR_H);
        // In the narrow layout, 89 holds the 46-pixel identity card plus two 18-pixel stat rows
        // starting at 50, with a 21-pixel row pitch: 50 + 21 + 18 = 89.
        int ustH = genisMi ? 62 : 89;
        AhsapKit.Kutu ust = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3,
                ic.w() - 6, ustH);

        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), ic.h()), LobiVerisi.PROFIL)) return;

        if (genisMi) {
            kimlik(ui, new AhsapKit.Kutu(ust.x(), ust.y(), ust.w() - 2 * g.kutuW() - 3 - 4, ust.h()),
                    p, true);
            // The two stat columns are right-aligned 4 pixels inside the top area. Their rows sit
            // 28 pixels apart and are 25 pixels high, using 57 of the 62 pixels.
            int kx = ust.sag() - 4 - 2 * g.kutuW() - 3;
            for (int i = 0; i < 4; i++) {
                AhsapKit.Kutu k = new AhsapKit.Kutu(kx + (i % 2) * (g.kutuW() + 3),
                        ust.y() + 4 + (i / 2) * 28, g.kutuW(), 25);
                istatistikKutusu(ui, k, i, deger[i], g.etiketKat(), true);
            }
        } else {
            kimlik(ui, new AhsapKit.Kutu(ust.x(), ust.y(), ust.w(), 46), p, false);
            int kw = (ust.w() - 3) / 2;
            for (int i = 0; i < 4; i++) {
                AhsapKit.Kutu k = new AhsapKit.Kutu(ust.x() + (i % 2) * (kw + 3),
                        ust.y() + 50 + (i / 2) * 21, kw,
                        18);
                istatistikKutusu(ui, k, i, deger[i], ui.kucukKat(0.75f), false);
            }
        }

        int y = ust.alt() + 4;
        sekmeler(ui, new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, SEKME_H));
        y += SEKME_H + 5;
        kusanilanlar(ui, new AhsapKit.Kutu(ic.x() + 3, y,
                ic.w() - 6, ic.alt() - 3 - y), p);
    }

    private void kimlik(AhsapArayuz ui, AhsapKit.Kutu k, LobiProtokolu.Profil p, boolean genisMi) {
        AhsapKit.kart(ui.tuval(), k.x(), k.y(), k.w(), k.h(), AhsapKit.KartDurumu.NORMAL);
        // The head frame and face are 50 and 40 pixels in the wide layout, 40 and 32 in the narrow
        // one. The face is centred inside the frame with a 5- or 4-pixel inset.
        int kb = genisMi ? 50 : 40;
        int yuz = genisMi ? 40 : 32;
        AhsapKit.Kutu kafa = new AhsapKit.Kutu(k.x() + (genisMi ? 3 : 3), k.y() + (k.h() - kb) / 2, kb, kb);
        ui.gomme(kafa, false);
        ui.tuval().kafa(p.ad(), kafa.x() + (kb - yuz) / 2, kafa.y() + (kb - yuz) / 2, yuz);

        int x = kafa.sag() + 6;
        int w = k.sag() - 4 - x;
        float ak = ui.kat(genisMi ? 1.5f : 1.25f);
        // The name drops to scale 1 when it is too wide at the larger scale. It is still truncated
        // afterwards if even that is too wide.
        if (ui.genislik(p.ad(), ak) > w) ak = 1f;
        String rutbe = p.rutbe().isBlank() ? "Oyuncu" : p.rutbe();
        // A blank rank is shown as "Oyuncu". That rank, in any letter case, uses the faint colour;
        // any other rank is red.
        int rutbeRengi = "Oyuncu".equalsIgnoreCase(rutbe) ? AhsapKit.YAZI_SOLUK : AhsapKit.YAZI_KIRMIZI;
        String seviye = p.seviye() < 0 ? "Seviye —" : "Seviye " + p.seviye();
        // The bar gets a fraction only when XP is not negative and the required amount is
        // positive, which avoids dividing by zero. For example, 250 of 1000 gives 0.25. Otherwise
        // it gets -1.
        boolean xpVar = p.seviyeXp() >= 0 && p.gereken() > 0;
        String xp = xpVar ? Bicim.binlik(p.seviyeXp()) + " / " + Bicim.binlik(p.gereken()) + " XP" : "XP —";
        if (genisMi) {
            ui.yazi(ui.kisalt(p.ad(), w, ak), x, k.y() + 6, AhsapKit.YAZI_VURGU, ak);
            // Rütbe ve seviye, kalkan ikonunun sağından başlar.
            int[] kalkanBoyutu = ui.ikonBoyutu("kalkan");
            int rx = x;
            if (kalkanBoyutu != null) {
                ui.ikon("kalkan", x, k.y() + 19);
                rx += kalkanBoyutu[0] + 4;
            }
            float rk = ui.kat(1.25f);
            ui.yazi(ui.kisalt(rutbe, k.sag() - 4 - rx, rk), rx, k.y() + 20, rutbeRengi, rk);
            ui.yazi(seviye, rx, k.y() + 32, AhsapKit.YAZI);
            AhsapKit.Kutu cubuk = new AhsapKit.Kutu(x, k.y() + 43, Math.min(104, w), 7);
            ui.ilerleme(cubuk, xpVar ? (double) p.seviyeXp() / p.gereken() : -1, null);
            ui.yazi(xp, x, k.y() + 52, AhsapKit.YAZI);
        } else {
            ui.yazi(ui.kisalt(p.ad(), w, ak), x, k.y() + 5, AhsapKit.YAZI_VURGU, ak);
            // The rank may take at most half the width, so the " · Seviye" text placed right after
            // it still has room.
            String r = ui.kisalt(rutbe, w / 2);
            ui.yazi(r, x, k.y() + 18, rutbeRengi);
            ui.yazi(" · " + seviye, x + ui.genislik(r), k.y() + 18, AhsapKit.YAZI);
            ui.ilerleme(new AhsapKit.Kutu(x, k.y() + 29, w, 6), xpVar ? (double) p.seviyeXp() / p.gereken() : -1, null);
            ui.yazi(xp, x, k.y() + 37, AhsapKit.YAZI_SOLUK);
        }
    }

    private void istatistikKutusu(AhsapArayuz ui, AhsapKit.Kutu k, int i, String deger, float ek, boolean genisMi) {
        ui.gomme(k, false);
        AhsapKit.Kutu ikon = new AhsapKit.Kutu(k.x() + 2, k.y() + 1, 18, k.h() - 2);
        int[] b = ui.ikonBoyutu(IKON[i]);
        // The icon is drawn only if its height fits inside the box minus 2 pixels, for example 16
        // pixels in the 18-pixel narrow boxes.
        if (b != null && b[1] <= k.h() - 2) ui.ikonOrtala(IKON[i], ikon);
        String etiket = ETIKET[i];
        int x = k.x() + 22;
        if (genisMi) {
            ui.yazi(ui.kisalt(etiket, k.sag() - 3 - x, ek), x, k.y() + 4, AhsapKit.YAZI_SOLUK, ek);
            ui.yazi(ui.kisalt(deger, k.sag() - 3 - x), x, k.y() + 14, AhsapKit.YAZI_VURGU);
        } else {
            // In the narrow layout the value is right-aligned. The label is truncated so that it
            // ends 8 pixels before the value.
            int dw = ui.genislik(deger);
            ui.yazi(ui.kisalt(etiket, k.sag() - 8 - dw - x, ek), x,
                    k.y() + (k.h() - Math.round(7f * ek)) / 2, AhsapKit.YAZI_SOLUK, ek);
            ui.yazi(deger, k.sag() - 4 - dw, k.y() + (k.h() - 7) / 2, AhsapKit.YAZI_VURGU);
        }
    }

    private void sekmeler(AhsapArayuz ui, AhsapKit.Kutu k) {
        String[] ad = {"İstatistikler", "Başarımlar", "Günlük Ödül", "Tercihler"};
        PikselSimge[] simge = {PikselSimge.GRAFIK, PikselSimge.KUPA, PikselSimge.HEDIYE, PikselSimge.CARK};
        Runnable[] git = {
            () -> gezgin.ac(new IstatistikSayfasi()),
            () -> gezgin.ac(new BasarimSayfasi()),
            () -> gezgin.ac(new GunlukOdulSayfasi()),
            () -> gezgin.ac(new TercihSayfasi())};
        LobiProtokolu.Takvim t = LobiVerisi.TAKVIM.veri();
        boolean odulHazir = t != null && t.alinabilir();
        int ara = 3;
        int w = (k.w() - 3 * ara) / 4;
        for (int i = 0; i < 4; i++) {
            // The last tab takes whatever width integer division left over, so the row ends
            // exactly at k.sag(). For a width of 358, three tabs are 87 pixels wide and the last
            // is 88.
            int bw = i == 3 ? k.sag() - (k.x() + 3 * (w + ara)) : w;
            AhsapKit.Kutu b = new AhsapKit.Kutu(k.x() + i * (w + ara), k.y(), bw, k.h());
            // The daily-reward tab turns orange with a tooltip only when the calendar data says a
            // reward can be claimed.
            boolean vurgu = i == 2 && odulHazir;
            AhsapArayuz.Dugme d = ui.dugme(b, "sekme:" + i)
                    .renk(vurgu ? AhsapKit.DugmeRengi.TURUNCU : AhsapKit.DugmeRengi.KOYU)
                    .metin(ad[i]).eylem(git[i]);
            // Simge yalnızca yazıyla birlikte sığarsa eklenir.
            if (ui.genislik(ad[i]) + simge[i].w() + 3 <= bw - 6) d.simge(simge[i], 0xFFFFFFFF);
            if (vurgu) d.ipucu("Bugünün ödülü hazır!");
            d.ciz();
        }
    }

    private void kusanilanlar(AhsapArayuz ui, AhsapKit.Kutu k, LobiProtokolu.Profil p) {
        String baslik = "Kuşanılan Kozmetikler";
        ui.yazi(baslik, k.x() + 2, k.y(), AhsapKit.YAZI_VURGU);
        // Başlığın yanına kesikli çizgi.
        for (int x = k.x() + 6 + ui.genislik(baslik); x < k.sag() - 2; x += 4)
            ui.tuval().doldur(x, k.y() + 4, x + 2, k.y() + 5, AhsapArayuz.AYRAC);

        KategoriBilgisi[] kat = KategoriBilgisi.TEMEL;
        int ara = 4;
        // Five slots share the width with four 4-pixel gaps.
        int w = (k.w() - 4 * ara) / 5;
        int y = k.y() + 11;
        for (int i = 0; i < 5; i++) {
            AhsapKit.Kutu yuva = new AhsapKit.Kutu(k.x() + i * (w + ara), y, w, YUVA_H);
            LobiProtokolu.Kusanilan kus = null;
            // If several equipped entries share a category, the last one in the list wins.
            for (LobiProtokolu.Kusanilan x : p.kusanilanlar())
                if (x.kategori().equals(kat[i].kod())) kus = x;

            boolean ust = ui.ustunde(yuva);
            AhsapKit.kart(ui.tuval(), yuva.x(), yuva.y(), yuva.w(), yuva.h(),
                    kus == null ? AhsapKit.KartDurumu.SOLUK : ust ? AhsapKit.KartDurumu.UZERINDE : AhsapKit.KartDurumu.NORMAL);
            if (kus != null) {
                LobiProtokolu.Esya e = EsyaGorunumu.bul(kat[i].kod(), kus.id());
                // When the item is not found, the slot shows the category's own icon instead.
                ui.esyaOrtala(e != null ? e.ikon() : kat[i].simge, yuva, 2);
                ui.ipucu(yuva, kat[i].tekil + ": " + kus.ad());
            } else {
                ui.ortaYazi("—", yuva, yuva.y() + 14, AhsapKit.YAZI_SOLUK, 1f);
                ui.ipucu(yuva, kat[i].tekil + ": kuşanılmadı");
            }
            // The full category name is used when it fits the slot plus 2 pixels; otherwise the
            // short name is used, truncated if it still overflows.
            String ad = ui.genislik(kat[i].tekil) <= w + 2 ? kat[i].tekil : kat[i].kisa;
            ui.ortaYazi(ui.kisalt(ad, w + 2), yuva, yuva.alt() + 2,
                    kus == null ? AhsapKit.YAZI_SOLUK : AhsapKit.YAZI, 1f);
            // A local copy is needed because the lambda cannot capture the changing loop index i.
            KategoriBilgisi kb = kat[i];
            ui.bolge(yuva, "yuva:" + kb.kod(), () -> gezgin.ac(new KategoriSayfasi(kb)));
        }
    }
}
