/*
 * Draws a paged list of achievements from the lobby data store, with three tabs for all, finished
 * and in-progress entries. acildi requests the data. ciz waits for it, filters it with suz and
 * clamps the page. It stores the page count in sonToplam so that tekerlek, which runs between
 * draws, can limit wheel paging. Each card is drawn by satir: icon, name, description, progress
 * bar, and a right column with the claim button or claimed mark plus the reward text built by
 * odul. Rows per page drop from three to two when the UI's tallest allowed inner height is too
 * small.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Başarımlar — sunucudan (LobiVerisi). 3 sekme, kart başına ödül, ilerleme çubuğu. */
public final class BasarimSayfasi extends Sayfa {
    static final int IC_W = 276;
    static final int IC_H = 158;
    static final int SATIR_H = 37; // ikon(33) + boşluk(4)
    static final int NAV_H = 14;
    // Hedefi ve ilerlemesi saniye cinsinden gelen, saat olarak gösterilen başarımlar.
    static final Set<String> SURE_BASARIMLARI = Set.of("ilk_saat", "sadik_oyuncu");

    private int sekme;
    private int sayfa;
    /**
     * Written by ciz after every successful draw; it starts at 1 so tekerlek has a page count
     * before any data has been drawn.
     */
    private int sonToplam = 1;

    @Override
    public String baslik() {
        return "BAŞARIMLAR";
    }

    @Override
    public void acildi() {
        LobiVerisi.basarimlarIste();
    }

    @Override
    public boolean tekerlek(double dikey) {
        // A negative wheel delta moves to the next page and a positive one to the previous; false
        // is returned when clamping leaves the page unchanged.
        int yeni = EsyaListesi.sinirla(sayfa + (dikey < 0 ? 1 : -1), sonToplam);
        if (yeni == sayfa) {
            return false;
        }
        sayfa = yeni;
        return true;
    }

    static List<LobiProtokolu.Basarim> suz(List<LobiProtokolu.Basarim> hepsi, int sekme) {
        List<LobiProtokolu.Basarim> out = new ArrayList<>();
        for (LobiProtokolu.Basarim b : hepsi) {
            // Every state other than BASARIM_DEVAM counts as finished, so both claimable and
            // claimed achievements land in the "Tamamlanan" tab.
            boolean bitti = b.durum() != LobiProtokolu.BASARIM_DEVAM;
            // Because && binds tighter than ||, tab 0 keeps everything, tab 1 only finished and
            // tab 2 only unfinished entries; any other tab number yields an empty list.
            if (sekme == 0 || sekme == 1 && bitti || sekme == 2 && !bitti) {
                out.add(b);
            }
        }
        return out;
    }

    static String ilerlemeMetni(LobiProtokolu.Basarim b) {
        // Süre başarımlarında saniye cinsinden değerler saat olarak gösterilir.
        boolean sure = SURE_BASARIMLARI.contains(b.id());
        // Integer division floors the target, e.g. 7200 seconds becomes "2 sa" and 5400 becomes "1
        // sa".
        long hedef = sure ? b.hedef() / 3600 : b.hedef();
        String h = Bicim.binlik(hedef) + (sure ? " sa" : "");
        // A negative progress value means the server has no reading, so only the target is shown
        // after a dash.
        if (b.ilerleme() < 0) {
            return "—/" + h;
        }
        // Progress is capped at the target before conversion, so 9000 of 7200 seconds reads "2/2
        // sa" rather than exceeding the target.
        long il = Math.min(b.ilerleme(), b.hedef());
        return Bicim.binlik(sure ? il / 3600 : il) + "/" + h;
    }

    /**
     * Labels come in a fixed order of coins, boxes, then XP, and non-positive amounts are skipped,
     * so an achievement without rewards gives an empty list.
     */
    static List<String> odul(LobiProtokolu.Basarim b) {
        List<String> l = new ArrayList<>();
        if (b.odulJeton() > 0) {
            l.add(Bicim.binlik(b.odulJeton()) + " Jeton");
        }
        if (b.odulKutu() > 0) {
            l.add(b.odulKutu() + " kutu");
        }
        if (b.odulXp() > 0) {
            l.add(Bicim.binlik(b.odulXp()) + " XP");
        }
        return l;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        // Tries three rows and then two. Three rows need 22 + 111 + 4 + 4 + 14 + 3 = 158 pixels
        // (equal to IC_H), and two rows need 119. The loop ends at two rows even if that height
        // does not fit either.
        int satir = 3;
        for (; satir > 1; satir--) {
            int ic = 22 + satir * SATIR_H + (satir - 1) * 2 + 4 + NAV_H + 3;
            if (ic <= ui.enYuksekIc()) {
                break;
            }
        }
        // The same formula recomputed for the chosen row count: a 22-pixel tab strip, rows with
        // 2-pixel gaps, 4 pixels above the nav row, the nav row itself and a 3-pixel bottom
        // margin.
        int icH = 22 + satir * SATIR_H + (satir - 1) * 2 + 4 + NAV_H + 3;

        AhsapKit.Kutu ic = panel(ui, IC_W, icH);
        ui.sekmeler(new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, 15), "sekme",
                new String[] {"Tümü", "Tamamlanan", "Devam eden"}, sekme, yeniSekme -> {
                    // Changing tab changes the filtered list's length, so the page is reset to the
                    // first one.
                    sekme = yeniSekme;
                    sayfa = 0;
                });

        int navY = ic.alt() - 3 - NAV_H;
        geriDugmesi(ui, new AhsapKit.Kutu(ic.x() + 3, navY, 56, NAV_H));

        // The content area runs from just below the tab strip to 4 pixels above the nav row.
        AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 22, ic.w() - 6, navY - 4 - (ic.y() + 22));
        // When veriBekle returns false, the rest of the page is skipped and only the tabs and the
        // back button are drawn.
        if (!veriBekle(ui, alan, LobiVerisi.BASARIMLAR)) {
            return;
        }
        LobiProtokolu.BasarimListe bl = LobiVerisi.BASARIMLAR.veri();
        List<LobiProtokolu.Basarim> liste = suz(bl.basarimlar(), sekme);
        // The page is re-clamped on every draw because a tab switch or fresh data can shrink the
        // list, and the count is kept for tekerlek.
        int toplam = EsyaListesi.sayfaSayisi(liste.size(), satir);
        sayfa = EsyaListesi.sinirla(sayfa, toplam);
        sonToplam = toplam;

        if (liste.isEmpty()) {
            // Tab 0 can only be empty when there are no achievements at all, so the final branch
            // is reached only for an empty "Devam eden" tab, meaning everything is finished.
            if (bl.basarimlar().isEmpty()) {
                ui.bos(alan, "Başarım yok.", null);
            } else if (sekme == 1) {
                ui.bos(alan, "Henüz tamamlanan başarım yok.", "İlerlemen aşağıdaki sekmede.");
            } else {
                ui.bos(alan, "Bütün başarımları tamamladın!", null);
            }
        } else {
            List<LobiProtokolu.Basarim> bu = EsyaListesi.dilim(liste, sayfa, satir);
            for (int i = 0; i < bu.size(); i++) {
                // Cards are stacked with a pitch of SATIR_H + 2 = 39 pixels.
                satir(ui, new AhsapKit.Kutu(alan.x(), alan.y() + i * (SATIR_H + 2), alan.w(), SATIR_H), bu.get(i));
            }
        }
        if (bl.eksik()) {
            String m = "Bazı ilerlemeler okunamadı";
            // The note starts 64 pixels in, just right of the 56-pixel back button, and is
            // shortened to leave 72 pixels for the pager on the right.
            AhsapKit.Kutu not = new AhsapKit.Kutu(ic.x() + 64, navY, ui.genislik(m), NAV_H);
            ui.yazi(ui.kisalt(m, ic.w() - 64 - 72), not.x(), navY + 4, AhsapKit.YAZI_SOLUK);
            ui.ipucu(not, "Sunucu bazı sayaçları okuyamadı; ilerleme eksik görünebilir.");
        }
        // The pager appears only when there is more than one page; its callback sets the page
        // directly.
        if (toplam > 1) {
            ui.sayfalama(new AhsapKit.Kutu(ic.sag() - 3 - 66, navY, 66, NAV_H), "sayfa", sayfa, toplam,
                    yeniSayfa -> sayfa = yeniSayfa);
        }
    }

    private void satir(AhsapArayuz ui, AhsapKit.Kutu r, LobiProtokolu.Basarim b) {
        boolean bitti = b.durum() != LobiProtokolu.BASARIM_DEVAM;
        // Ödülü henüz alınmamış başarım (1) vurgulu (SECILI) kartla çizilir.
        AhsapKit.kart(ui.tuval(), r.x(), r.y(), r.w(), r.h(),
                b.durum() == LobiProtokolu.BASARIM_ALINABILIR ? AhsapKit.KartDurumu.SECILI : AhsapKit.KartDurumu.NORMAL);

        AhsapKit.Kutu ikon = new AhsapKit.Kutu(r.x() + 2, r.y() + 2, 33, 33);
        ui.gomme(ikon, false);
        ui.esya(b.ikon(), ikon.x() + 1, ikon.y() + 1, 2);
        if (b.durum() == LobiProtokolu.BASARIM_ALINDI) {
            // Ödülü alınmış başarımda ikonun sağ alt köşesine tik.
            PikselSimge.TIK_BUYUK.ciz(ui.tuval(), ikon.sag() - 11, ikon.alt() - 9, 0xFF7EE05A);
        }

        int sagW = 80;
        int x = ikon.sag() + 5;
        // The text column is what is left between the icon and the 80-pixel right column, minus a
        // 4-pixel margin.
        int w = r.sag() - 4 - sagW - x;
        ui.yazi(ui.kisalt(b.ad(), w), x, r.y() + 3, AhsapKit.YAZI_VURGU);
        String ac = ui.kisalt(b.aciklama(), w);
        ui.yazi(ac, x, r.y() + 13, AhsapKit.YAZI_SOLUK);
        // A tooltip with the full description is added only when shortening changed the text.
        if (!ac.equals(b.aciklama())) {
            ui.ipucu(new AhsapKit.Kutu(x, r.y() + 12, w, 9), b.aciklama());
        }

        // The ratio is -1 when progress is unknown or the target is not positive. For example, 30
        // of 120 gives 0.25. A finished achievement always shows a full bar.
        double oran = b.ilerleme() < 0 || b.hedef() <= 0 ? -1.0
                : (double) Math.min(b.ilerleme(), b.hedef()) / b.hedef();
        if (bitti) {
            oran = 1.0;
        }
        ui.ilerleme(new AhsapKit.Kutu(x, r.y() + 23, w, 10), oran, bitti ? "TAMAMLANDI" : ilerlemeMetni(b));

        // sağ alan: üstte aksiyon, altta ödül
        AhsapKit.Kutu sag = new AhsapKit.Kutu(r.sag() - 3 - sagW, r.y() + 2, sagW, r.h() - 4);
        AhsapKit.Kutu dugme = new AhsapKit.Kutu(sag.x(), sag.y(), sagW, 14);
        // While a lobby operation for this achievement id is running, the claim button shows an
        // ellipsis and is disabled.
        boolean bekle = LobiVerisi.suruyor(LobiProtokolu.LOBI_ISLEM, b.id());
        switch (b.durum()) {
            case LobiProtokolu.BASARIM_ALINABILIR -> {
                ui.dugme(dugme, "al:" + b.id()).renk(AhsapKit.DugmeRengi.TURUNCU)
                        .metin(bekle ? "…" : "ÖDÜL AL").etkin(!bekle)
                        .eylem(() -> gezgin.izle(LobiVerisi.basarimAl(b.id()))).ciz();
            }
            case LobiProtokolu.BASARIM_ALINDI -> {
                // Tik simgesi + "ALINDI"
                int tw = PikselSimge.TIK.w() + 3 + ui.genislik("ALINDI");
                // The tick and the "ALINDI" label are centred together as one unit within the
                // 80-pixel column.
                int tx = sag.x() + (sagW - tw) / 2;
                PikselSimge.TIK.ciz(ui.tuval(), tx, dugme.y() + 4, 0xFF7EE05A);
                ui.yazi("ALINDI", tx + PikselSimge.TIK.w() + 3, dugme.y() + 3, AhsapKit.YAZI_YESIL);
            }
            default -> { /* devam eden: yalnız ilerleme */ }
        }
        List<String> o = odul(b);
        if (o.isEmpty()) {
            return;
        }
        int oy = sag.y() + 16;
        // İlk ödül ikonuyla birlikte ortalanır; sığmazsa kısaltılır.
        int[] jb = ui.ikonBoyutu("odul_jeton");
        String ilk = o.get(0);
        int iw = jb == null ? 0 : jb[0] + 3;
        String ilkK = ui.kisalt(ilk, sagW - iw);
        int ow = iw + ui.genislik(ilkK);
        int ox = sag.x() + (sagW - ow) / 2;
        if (jb != null) {
            ui.ikon("odul_jeton", ox, oy - 1);
        }
        ui.yazi(ilkK, ox + iw, oy, AhsapKit.YAZI_ALTIN);
        if (o.size() > 1) {
            // Kalan ödüller alt satırda, "+" ile ayrılarak.
            String kalan = "+" + String.join(" +", o.subList(1, o.size()));
            String k2 = ui.kisalt(kalan, sagW);
            ui.yazi(k2, sag.x() + (sagW - ui.genislik(k2)) / 2, oy + 9, AhsapKit.YAZI);
        }
        // The tooltip covers the whole right column and lists every reward, e.g. "Ödül: 500 Jeton
        // + 1 kutu + 20 XP".
        ui.ipucu(sag, "Ödül: " + String.join(" + ", o));
    }
}
