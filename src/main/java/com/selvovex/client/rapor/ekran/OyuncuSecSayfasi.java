/*
 * A page for picking the player to report. Opening it asks for the player list. Each draw shows
 * GERİ and DEVAM, waits for data through veriBekle, then shows a search box and the filtered
 * players in a 4×2 grid that scrolls one row at a time. Clicking a card selects that player's name
 * and uuid. DEVAM, or Enter with a selection, opens SebepSayfasi with them. A constructor string
 * of the form "name|uuid" can preselect a player.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.MetinGirdisi;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Raporlanacak oyuncuyu seçtiren sayfa — başlık + arama + 4×2 ızgara.
 */
public final class OyuncuSecSayfasi extends Sayfa {

    /**
     * Only SUTUN×SATIR cards are shown at once, and scrolling moves by one row of SUTUN cards.
     */
    static final int SUTUN = 4;
    static final int SATIR = 2;
    private static final Locale TR = Locale.forLanguageTag("tr");

    private final MetinGirdisi arama;
    private String seciliAd;
    private String seciliUuid;
    /**
     * Index of the first visible row. tekerlek keeps it at 0 or above, and ciz also caps it from
     * above.
     */
    private int satirOfset;

    public OyuncuSecSayfasi(String onSecim) {
        // The search accepts at most 16 characters: letters, digits and underscore.
        this.arama = new MetinGirdisi(16, c -> Character.isLetterOrDigit(c) || c == '_');
        if (onSecim != null && !onSecim.isBlank()) {
            // The split limit of 2 turns "Ali|abc" into name Ali and uuid abc, while "Ali" alone
            // gets uuid "". A null or blank value leaves seciliAd null, which means nothing is
            // selected.
            String[] p = onSecim.split("\\|", 2);
            seciliAd = p[0];
            seciliUuid = p.length > 1 ? p[1] : "";
        }
    }

    @Override public String baslik() { return "OYUNCU RAPORLA"; }

    @Override
    public void acildi() {
        LobiVerisi.raporIste(RaporProtokolu.OYUNCULAR, 0);
    }

    /** Arama kutusuna göre süzülmüş liste. */
    List<RaporProtokolu.Oyuncu> liste() {
        RaporProtokolu.Oyuncular v = LobiVerisi.RAPOR_OYUNCULAR.veri();
        // Returns an empty list until the player data arrives.
        if (v == null) return List.of();
        // Both sides are lowercased with the Turkish locale and matched as a substring. An empty
        // search returns the received list itself.
        String aranan = arama.deger().toLowerCase(TR);
        if (aranan.isEmpty()) return v.oyuncular();
        List<RaporProtokolu.Oyuncu> sonuc = new ArrayList<>();
        for (RaporProtokolu.Oyuncu o : v.oyuncular()) {
            if (o.ad().toLowerCase(TR).contains(aranan)) sonuc.add(o);
        }
        return sonuc;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, 300, 157);

        int butonY = ic.alt() - 3 - 15;
        ui.dugme(new AhsapKit.Kutu(ic.x() + 3, butonY, 72, 15), "rapor:geri")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.OK_SOL, -1).metin("GERİ")
                .eylem(gezgin::geri).ciz();
        ui.dugme(new AhsapKit.Kutu(ic.sag() - 3 - 72, butonY, 72, 15), "rapor:devam")
                .renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.OK_SAG, -1).simgeSagda().metin("DEVAM")
                .etkin(seciliAd != null).eylem(this::devam)
                .ipucu(seciliAd == null ? "Önce bir oyuncu seç" : seciliAd + " raporlanacak")
                .ciz();

        // If veriBekle returns false the rest is not drawn. The buttons above are already drawn,
        // so GERİ still works while the page waits.
        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), butonY - 4 - ic.y()), LobiVerisi.RAPOR_OYUNCULAR)) {
            return;
        }

        ui.yazi(ui.kisalt("Raporlamak istediğin oyuncuyu seç.", ic.w() - 50), ic.x() + 4, ic.y() + 5, RaporCizimi.KREM);
        AhsapKit.Kutu kutu = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 16, ic.w() - 6, 13);
        ui.metinKutusu(kutu, arama, "Oyuncu ara…", true, true);

        List<RaporProtokolu.Oyuncu> oyuncular = liste();
        // Row count by ceiling division: 9 players give (9+3)/4=3 rows.
        int toplam = (oyuncular.size() + SUTUN - 1) / SUTUN;
        // Clamps the offset to [0, toplam-SATIR], which also undoes scrolling past the end. With 3
        // rows the maximum is 1. With fewer than 2 rows the upper bound is negative and max gives
        // 0.
        satirOfset = Math.max(0, Math.min(satirOfset, toplam - SATIR));
        if (toplam > SATIR) {
            // For example, offset 1 of 3 rows shows "2–3 / 3".
            String sayfa = (satirOfset + 1) + "–" + Math.min(toplam, satirOfset + SATIR) + " / " + toplam;
            ui.yazi(sayfa, ic.sag() - 4 - ui.genislik(sayfa), ic.y() + 5, RaporCizimi.SOLUK);
        }

        int baslangic = kutu.alt() + 4;
        AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, baslangic, ic.w() - 6, butonY - 4 - baslangic);
        if (oyuncular.isEmpty()) {
            // The message depends on whether the list is empty because no one is online or because
            // the search matches no one.
            ui.bos(alan, arama.bos() ? "Raporlanacak kimse yok" : "Oyuncu bulunamadı",
                    arama.bos()
                            ? "Şu an çevrimiçi başka oyuncu yok."
                            : "Aramayı değiştir.");
            return;
        }
        // Cell size is the area minus the 4 px gaps, divided evenly. For example, a width of 294
        // gives (294-12)/4=70.
        int hucreX = (alan.w() - 4 * (SUTUN - 1)) / SUTUN;
        int hucreY = (alan.h() - 4 * (SATIR - 1)) / SATIR;
        for (int i = 0; i < SUTUN * SATIR; i++) {
            int indeks = satirOfset * SUTUN + i;
            // Stops early on the last, partly filled page.
            if (indeks >= oyuncular.size()) break;
            int s = i % SUTUN;
            int satir = i / SUTUN;
            int x = alan.x() + s * (hucreX + 4);
            // The last column takes whatever width is left, so remainders from the integer
            // division do not leave a gap at the right edge.
            int gen = (s == SUTUN - 1) ? alan.sag() - x : hucreX;
            kart(ui, new AhsapKit.Kutu(x, alan.y() + satir * (hucreY + 4), gen, hucreY), oyuncular.get(indeks));
        }
    }

    private void kart(AhsapArayuz ui, AhsapKit.Kutu k, RaporProtokolu.Oyuncu o) {
        // Selection is matched by name, ignoring case, not by uuid. With nothing selected the name
        // is compared to "", which no card matches unless its name is empty.
        boolean secili = o.ad().equalsIgnoreCase(seciliAd == null ? "" : seciliAd);
        RaporCizimi.kart(ui, k, secili, true);

        // The head is at most 24 px and shrinks to leave 24 px for the two text lines below. The
        // head and text block is centred vertically with at least a 3 px top margin.
        int kafa = Math.min(24, k.h() - 24);
        int ky = k.y() + Math.max(3, (k.h() - kafa - 20) / 2);
        RaporCizimi.kafa(ui, o.ad(), k.x() + (k.w() - kafa) / 2, ky, kafa);
        int yazi = ky + kafa + 3;
        ui.ortaYazi(ui.kisalt(o.ad(), k.w() - 6), k, yazi, RaporCizimi.KREM, 1.0F);
        ui.ortaYazi(ui.kisalt(o.sunucu(), k.w() - 6), k, yazi + 9, RaporCizimi.SOLUK, 1.0F);
        ui.bolge(k, "oyuncu:" + o.ad(), () -> {
            seciliAd = o.ad();
            seciliUuid = o.uuid();
        });
    }

    private void devam() {
        if (seciliAd == null) return;
        // A missing uuid is passed on as "".
        gezgin.ac(new SebepSayfasi(seciliAd, seciliUuid == null ? "" : seciliUuid));
    }

    @Override
    public boolean enter(AhsapArayuz ui) {
        // With nothing selected, Enter selects the only remaining player if the filter leaves
        // exactly one, and a second Enter then continues. It always reports the key as handled.
        if (seciliAd == null) {
            List<RaporProtokolu.Oyuncu> l = liste();
            if (l.size() == 1) { seciliAd = l.get(0).ad(); seciliUuid = l.get(0).uuid(); }
        } else {
            devam();
        }
        return true;
    }

    @Override
    public boolean tekerlek(double dikey) {
        // A positive value scrolls up one row and anything else scrolls down. The upper bound is
        // left to the clamp in ciz.
        satirOfset += dikey > 0 ? -1 : 1;
        if (satirOfset < 0) satirOfset = 0;
        return true;
    }

    /** Arama kutusunun girdisi. */
    MetinGirdisi aramaAlani() { return arama; }
}
