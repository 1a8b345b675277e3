/*
 * Shows the penalty templates for one report as a paged grid, lets the user pick one, and opens a
 * confirmation page for it. Opening the page requests penalty data for the id, and each ciz reads
 * the shared LobiVerisi.RAPOR_CEZA slot, ignoring data for any other id. The pick is held in
 * secili as a template code. It is preselected from the suggested code when that template is
 * permitted, and changed by clicking a permitted card or calling sec. The mouse wheel moves sayfa,
 * which ciz clamps to the page count before drawing up to six cards.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

/** Ceza: şablon seç, onay sayfasında uygula. */
public final class CezaSayfasi extends Sayfa {

    /**
     * A grid of 3 columns by 2 rows, so each page holds 6 templates.
     */
    static final int SUTUN = 3, SATIR = 2;

    private final int id;
    /**
     * Code of the selected template; it stays null until preselection or a click sets it.
     */
    private String secili;
    /**
     * Zero-based page index; tekerlek can push it past the last page, and ciz clamps it back.
     */
    private int sayfa;

    public CezaSayfasi(int id) {
        this.id = id;
    }

    @Override
    public String baslik() {
        return "CEZA VER";
    }

    @Override
    public void acildi() {
        // The reply lands in RAPOR_CEZA, which veri reads on every frame.
        LobiVerisi.raporIste(RaporProtokolu.CEZA, id);
    }

    private RaporProtokolu.Ceza veri() {
        RaporProtokolu.Ceza c = LobiVerisi.RAPOR_CEZA.veri();
        // Data for another report id counts as not loaded, so a previous report's templates never
        // show here.
        return c != null && c.id() == id ? c : null;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 288, 176);
        RaporProtokolu.Ceza c = veri();

        // İlk yüklemede önerilen şablon (izinliyse) seçili gelsin.
        if (c != null && secili == null && !c.oneri().isBlank()) {
            for (RaporProtokolu.Sablon x : c.sablonlar()) {
                // When the suggestion is not permitted, secili stays null, so this check runs
                // again on each frame without side effects.
                if (x.kod().equals(c.oneri()) && x.izinli()) secili = x.kod();
            }
        }
        RaporProtokolu.Sablon sec = null;
        if (c != null && secili != null) {
            // Resolves the stored code to its template; if the code is no longer in the list, sec
            // stays null and UYGULA is disabled.
            for (RaporProtokolu.Sablon x : c.sablonlar()) if (x.kod().equals(secili)) sec = x;
        }

        // Buttons are 18 px tall and sit 3 px above the inner bottom edge.
        int altY = ic.alt() - 3 - 18;
        // Two equal buttons share the width less 36 px; for an inner width of 282, bw = 123 and
        // the pair with its 12 px gap spans 258 px, so bx is 12 px in.
        int bw = (ic.w() - 6 - 30) / 2;
        int bx = ic.x() + (ic.w() - (bw * 2 + 12)) / 2;
        // The lambda needs a final copy; it can only fire when a template is selected, which also
        // guarantees c is non-null for c.hedefAdi().
        RaporProtokolu.Sablon uygulanan = sec;
        ui.dugme(new AhsapKit.Kutu(bx, altY, bw, 18), "ceza:uygula")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.BALTA, 0xFFFFFFFF)
                .metin("UYGULA").etkin(uygulanan != null && uygulanan.izinli())
                .eylem(() -> gezgin.ac(OnaySayfasi.ceza(id, c.hedefAdi(), uygulanan)))
                .ipucu(uygulanan == null ? "Önce bir ceza seç" : uygulanan.ad() + " → " + uygulanan.sonraki()).ciz();
        ui.dugme(new AhsapKit.Kutu(bx + bw + 12, altY, bw, 18), "rapor:geri")
                .renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.OK_SOL, 0xFFFFFFFF)
                .metin("GERİ").eylem(gezgin::geri).ciz();

        // The buttons are drawn before this return, so GERİ still works while the data loads.
        if (c == null) {
            if (veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), LobiVerisi.RAPOR_CEZA))
                ui.yukleniyor(new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), null);
            return;
        }

        // Üst şerit: hedef + geçmiş özeti.
        AhsapKit.Kutu ust = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, 19);
        ui.tuval().doldur(ust.x(), ust.y(), ust.sag(), ust.alt(), 0xFF1C1410);
        RaporCizimi.kafa(ui, c.hedefAdi(), ust.x() + 4, ust.y() + 2, 15);
        // The mute count is appended only when it is above zero.
        String gecmis = "Geçmiş: " + c.uyari() + " uyarı · " + c.yasak() + " yasak"
                + (c.susturma() > 0 ? " · " + c.susturma() + " susturma" : "");
        int gw = ui.genislik(gecmis);
        ui.yazi(gecmis, ust.sag() - 5 - gw, ust.y() + 6, RaporCizimi.KREM);
        float k = ui.kat(1.25f);
        // The name starts 25 px in and may use the width up to 10 px left of the history text; it
        // is centred vertically using a 7 px line height scaled by k.
        RaporCizimi.buyukYazi(ui, c.hedefAdi(), ust.x() + 25, ust.y() + (ust.h() - Math.round(7 * k)) / 2,
                ust.sag() - 10 - gw - (ust.x() + 25), RaporCizimi.ALTIN, 1.25f);

        int gy = ust.alt() + 4;
        AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, gy, ic.w() - 6, altY - 5 - gy);
        // With no templates there is nothing to page, so a placeholder replaces the grid.
        if (c.sablonlar().isEmpty()) {
            ui.bos(alan, "Ceza şablonu yok", "SHProxy ceza.yml → sablonlar boş.");
            return;
        }

        int boy = SUTUN * SATIR;
        // Ceiling division, e.g. 7 templates gives (7 + 5) / 6 = 2 pages.
        int toplam = (c.sablonlar().size() + boy - 1) / boy;
        sayfa = Math.max(0, Math.min(sayfa, toplam - 1));
        // The page counter, e.g. "2/3", appears only when there is more than one page.
        if (toplam > 1) {
            String sy = (sayfa + 1) + "/" + toplam;
            ui.yazi(sy, ic.sag() - 4 - ui.genislik(sy), altY - 11, RaporCizimi.SOLUK);
        }

        // Card size leaves 4 px gaps between columns and rows.
        int kw = (alan.w() - (SUTUN - 1) * 4) / SUTUN;
        int kh = (alan.h() - (SATIR - 1) * 4) / SATIR;
        for (int i = 0; i < boy; i++) {
            int idx = sayfa * boy + i;
            if (idx >= c.sablonlar().size()) break;
            // Slot index to grid cell, e.g. i = 4 gives column 1, row 1.
            int sx = i % SUTUN, sy = i / SUTUN;
            int x = alan.x() + sx * (kw + 4);
            // The last column stretches to the right edge to absorb the remainder of the division.
            int w = (sx == SUTUN - 1) ? alan.sag() - x : kw;
            kart(ui, new AhsapKit.Kutu(x, alan.y() + sy * (kh + 4), w, kh), c.sablonlar().get(idx));
        }
    }

    private void kart(AhsapArayuz ui, AhsapKit.Kutu k, RaporProtokolu.Sablon s) {
        boolean sec = s.kod().equals(secili);
        RaporCizimi.kart(ui, k, sec, s.izinli());

        // Şablonun eşya simgesi.
        int simge = k.h() >= 56 ? 2 : 1;
        int y = k.y() + 2;
        ui.esya(s.esya(), k.x() + (k.w() - 16 * simge) / 2, y, simge);
        y += 16 * simge + 2;

        float kat = ui.kat(1.25f);
        // The violation tier is added to the name only when the template has more than one tier.
        String ad = s.kademeSayisi() > 1 ? s.ad() + " " + s.kademe() + ". ihlal" : s.ad();
        // Drops to scale 1 if the enlarged name is too wide, and kisalt trims whatever still
        // overflows.
        if (ui.genislik(ad, kat) > k.w() - 6) kat = 1f;
        ui.ortaYazi(ui.kisalt(ad, k.w() - 6, kat), k, y, RaporCizimi.KREM, kat);
        y += Math.round(7 * kat) + 2;

        float k2 = ui.kat(1.25f);
        if (ui.genislik(s.sonraki(), k2) > k.w() - 6) k2 = 1f;
        ui.ortaYazi(ui.kisalt(s.sonraki(), k.w() - 6, k2), k, y, turRengi(s.tur()), k2);

        if (!s.izinli()) RaporCizimi.sonuk(ui.tuval(), k);

        ui.ipucu(k, s.izinli()
                ? s.ad() + " · " + s.kademe() + ". kademe"
                + (s.kural().isBlank() ? "" : " · Kural " + s.kural())
                + "\nSıradaki: " + s.sonraki()
                : "Bu ceza türü için yetkin yok.");
        // Non-permitted cards get a null action, so clicking them changes nothing.
        ui.bolge(k, "ceza:" + s.kod(), s.izinli() ? () -> secili = s.kod() : null);
    }

    void sec(String kod) {
        secili = kod;
    }

    /**
     * Ban and mute each get their own colour, and any other type uses the default.
     */
    static int turRengi(int tur) {
        return switch (tur) {
            case RaporProtokolu.C_YASAK -> 0xFFFF4A3D;
            case RaporProtokolu.C_SUSTURMA -> 0xFFF2902E;
            default -> 0xFFFFD84A;
        };
    }

    /**
     * Scrolling up goes back one page and scrolling down goes forward one. Only the lower bound is
     * enforced here, and ciz clamps the upper one. The event is always reported as handled.
     */
    @Override
    public boolean tekerlek(double dikey) {
        sayfa += dikey > 0 ? -1 : 1;
        if (sayfa < 0) sayfa = 0;
        return true;
    }
}
