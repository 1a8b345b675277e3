/*
 * Draws a player statistics page from profile data fetched on open. While the profile loads, only
 * the back button and a waiting screen are drawn. Once it arrives, a header shows the player's
 * head and name, a tab bar switches between three tabs, and the selected tab's rows are laid out
 * as a two-column grid of cards. satirlar turns the profile into rows for one tab, ciz lays out
 * the grid, kutu draws each card, and degerKati picks the scale of the value text.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;

/**
 * İstatistik sayfası.
 *
 * <p>Genel ve Lobi sekmeleri profil verisinden beslenir; Oyunlar sekmesinde
 * henüz satır yok.
 */
public final class IstatistikSayfasi extends Sayfa {

    static final int IC_W = 272;
    static final int IC_H = 158;

    static final int KUTU_H = 28;
    static final int IKON_W = 30;
    static final float DEGER_KATI = 1.25f;

    /**
     * An ikon starting with "esya:" names an item drawn by esyaOrtala; any other ikon is looked up
     * as a sized icon. A null ipucu means the card has no tooltip.
     */
    record Satir(String ikon, String etiket, String deger, String ipucu) {}

    /** Sekmelere göre satırlar. Sıra sabit; sekmeler arası konum oynamasın. */
    static Satir[] satirlar(int sekme, LobiProtokolu.Profil p) {
        // Any tab index other than 0 or 1 yields an empty array, which ciz turns into the
        // empty-state message.
        return switch (sekme) {
            // Genel
            case 0 -> new Satir[] {
                new Satir("ist_kum_saati", "Oynama süresi", Bicim.sure(p.oynamaSn()), "Ağdaki toplam oynama süren"),
                new Satir("ist_takvim", "İlk giriş", Bicim.tarih(p.ilkGirisMs()), null),
                new Satir("esya:EXPERIENCE_BOTTLE", "Seviye", Bicim.sayi(p.seviye()), null),
                new Satir("ist_oyuncular", "Arkadaşlar", Bicim.sayi(p.arkadas()), null),
                new Satir("jeton_buyuk", "Jeton", Bicim.sayi(p.jeton()), null),
                new Satir("ist_sandik", "Gizemli kutu", Bicim.sayi(p.kutu()), "Açılmayı bekleyen kutuların"),
            };
            // Lobi
            case 1 -> new Satir[] {
                new Satir("ist_kum_saati", "Lobi süresi", Bicim.sure(p.lobiSn()),
                        p.lobiSn() < 0 ? "Lobi süresi ayrıca ölçülmüyor." : null),
                new Satir("ist_bayrak", "Parkur rekoru", Bicim.parkur(p.parkurRekorMs()),
                        p.parkurRekorMs() < 0 ? "Parkuru henüz bitirmedin." : null),
                new Satir("ist_takvim", "Günlük seri", Bicim.gun(p.gunlukSeri()), null),
                new Satir("ist_sandik", "Açılan kutu", Bicim.sayi(p.acilanKutu()), null),
                new Satir("ist_sapka", "Kozmetikler", Bicim.sayi(p.sahipKozmetik()), "Satın aldığın, kutudan ve ödülden çıkanlar"),
                new Satir("esya:GOLDEN_BOOTS", "Parkur bitirme", Bicim.sayi(p.parkurBitirme()), null),
            };
            // Oyunlar
            default -> new Satir[0];
        };
    }

    @Override public String baslik() { return "İSTATİSTİKLER"; }

    @Override
    public void acildi() {
        // The profile is requested only when no load is already in progress, so reopening the page
        // does not send duplicate requests.
        if (!LobiVerisi.PROFIL.yukleniyor()) LobiVerisi.profilIste();
    }

    /**
     * Starts at 1, so the page opens on the Lobi tab; the sekmeler callback writes the clicked
     * index back here.
     */
    private int sekme = 1;

    @Override
    public void ciz(AhsapArayuz ui) {
        var ic = panel(ui, IC_W, IC_H);
        // Reserves a 15 px navigation row 3 px above the panel's bottom edge; the waiting screen
        // and the grid both stop above it.
        int navY = ic.alt() - 3 - 15;
        geriDugmesi(ui, new AhsapKit.Kutu(ic.x() + 3, navY, 60, 15));

        // Profil gelene kadar geri düğmesinin üstünde bekleme ekranı çizilir.
        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), navY - ic.y()), LobiVerisi.PROFIL)) return;
        LobiProtokolu.Profil p = LobiVerisi.PROFIL.veri();

        // Başlık: kafa + ad.
        var bas = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, 20);
        AhsapKit.kart(ui.tuval(), bas.x(), bas.y(), bas.w(), bas.h(), AhsapKit.KartDurumu.NORMAL);
        ui.gomme(new AhsapKit.Kutu(bas.x() + 2, bas.y() + 1, 18, 18), false);
        ui.tuval().kafa(p.ad(), bas.x() + 3, bas.y() + 2, 16);
        float k = ui.kat(DEGER_KATI);
        ui.yazi(ui.kisalt(p.ad(), bas.w() - IKON_W, k), bas.x() + IKON_W - 5,
                bas.y() + (20 - Math.round(7 * k)) / 2 + 1, AhsapKit.YAZI_VURGU, k);

        // Sekmeler
        ui.sekmeler(new AhsapKit.Kutu(ic.x() + 3, bas.alt() + 3, ic.w() - 6, 15),
                "sekme", new String[] { "Genel", "Lobi", "Oyunlar" }, sekme, i -> sekme = i);

        // Alan: iki kolonlu satır kutuları.
        int y0 = bas.alt() + 3 + 15 + 4;
        var alan = new AhsapKit.Kutu(ic.x() + 3, y0, ic.w() - 6, navY - 4 - y0);
        Satir[] s = satirlar(sekme, p);
        if (s.length == 0) {
            ui.bos(alan, "Oyun istatistikleri henüz burada yok.",
                    "Bu ekran şimdilik genel ve lobi sayaçlarını gösteriyor.");
            return;
        }
        int kw = (alan.w() - 3) / 2;
        // Rounds up so an odd row count still gets a row, e.g. 5 rows → (5+1)/2 = 3 grid rows, 6 →
        // 3.
        int satir = (s.length + 1) / 2;
        // Card height is the smaller of KUTU_H and an even share after 3 px gaps, e.g. alan.h 100
        // with 3 rows → (100-6)/3 = 31 → 28.
        int kh = Math.min(KUTU_H, (alan.h() - (satir - 1) * 3) / satir);
        for (int i = 0; i < s.length; i++) {
            var b = new AhsapKit.Kutu(alan.x() + (i % 2) * (kw + 3), alan.y() + (i / 2) * (kh + 3),
                    i % 2 == 0 ? kw : alan.w() - kw - 3, kh);
            kutu(ui, b, s[i]);
        }
    }

    private void kutu(AhsapArayuz ui, AhsapKit.Kutu b, Satir s) {
        AhsapKit.kart(ui.tuval(), b.x(), b.y(), b.w(), b.h(), AhsapKit.KartDurumu.NORMAL);
        var ikon = new AhsapKit.Kutu(b.x() + 2, b.y() + 2, IKON_W, b.h() - 4);
        ui.tuval().doldur(ikon.sag() + 1, b.y() + 4, ikon.sag() + 2, b.alt() - 4, AhsapArayuz.AYRAC);
        if (s.ikon().startsWith("esya:")) ui.esyaOrtala(s.ikon().substring(5), ikon, 1);
        else {
            // Eksik ya da ikon alanına sığmayan ikon çizilmez.
            int[] bo = ui.ikonBoyutu(s.ikon());
            // The height check allows an icon up to 2 px taller than the slot, but the width check
            // allows no overflow.
            if (bo != null && bo[1] <= ikon.h() + 2 && bo[0] <= ikon.w()) ui.ikonOrtala(s.ikon(), ikon);
        }

        int x = ikon.sag() + 6;
        // Label and value share this width, from just after the separator to 4 px inside the
        // card's right edge.
        int genis = (b.sag() - 4) - x;
        ui.yazi(ui.kisalt(s.etiket(), genis), x, b.y() + 4, AhsapKit.YAZI_SOLUK);

        float k = degerKati(ui.kat(DEGER_KATI), ui.genislik(s.deger()), genis, b.h());
        // Değer, iç alana ORTALANIR — alta yapışık değil.
        int ust = b.y() + 13, alt = b.alt() - 3;
        // Math.max keeps the value from rising above ust when the scaled text is taller than the
        // space left.
        int vy = ust + Math.max(0, (alt - ust - Math.round(7 * k)) / 2);
        // Boş değer (—) soluk renkte yazılır.
        boolean yok = Bicim.YOK.equals(s.deger());
        ui.yazi(ui.kisalt(s.deger(), genis, k), x, vy, yok ? AhsapKit.YAZI_SOLUK : AhsapKit.YAZI_VURGU, k);
        if (s.ipucu() != null) ui.ipucu(b, s.ipucu());
    }

    /** Değer sütunda kalsın diye sınırlı büyütülür; yine de sığmazsa düz boyuta düşer. */
    static final float ENCOK_KAT = 1.3343334f;

    /**
     * Falls back to scale 1 when the rounded scale exceeds ENCOK_KAT, the card is under 26 px
     * tall, or the scaled width would overflow. For example, width 40 at 1.25 gives 50, so with
     * enFazla 45 the result is 1.
     */
    static float degerKati(float yuvarlanmis, int birKatGenislik, int enFazla, int kutuH) {
        if (yuvarlanmis > ENCOK_KAT || kutuH < 26
                || Math.round(birKatGenislik * yuvarlanmis) > enFazla) return 1;
        return yuvarlanmis;
    }
}
