/*
 * Draws one cosmetic category page. The top row holds the filter tabs and the search box, the
 * middle is a paged grid of item cards sized to fit the window, and the bottom strip holds a back
 * button, an item count and a pager. CERCEVELI layouts add a particle density and visibility
 * panel, and SERIT layouts add a pet name and follow panel. The page, filter and search version
 * are shared by durum, tekerlek and ciz, and ciz stores the page total that tekerlek clamps
 * against. Server writes return request numbers that are handed to gezgin.izle and checked with
 * suruyor, so controls stay disabled while a request is pending.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.MetinGirdisi;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.List;
import java.util.function.IntPredicate;

/**
 * Bir kozmetik kategorisinin ızgarası: eşya kartları (ikon, ad, nadirlik, durum
 * düğmesi, ipucu), üstte ara + Tümü/Sahip olduklarım filtresi, altta sayfalama.
 * Çerçeveli yerleşimde altta parçacık yoğunluğu ve görünürlük tercihi paneli,
 * şerit yerleşimde evcil ad/kip paneli vardır.
 */
public final class KategoriSayfasi extends Sayfa {

    /** Panelin iç genişliği. */
    static final int IC_W = 272;
    /**
     * PAY is the inner edge padding, ARAMA_H and NAV_H are the heights of the top row and bottom
     * strip, and ARA is the general gap between rows and cards.
     */
    static final int PAY = 3;
    static final int ARAMA_H = 14;
    static final int NAV_H = 14;
    static final int ARA = 4;
    /**
     * The two filter tab widths plus a 2-pixel gap make a 134-pixel block pinned to the right; the
     * search box takes whatever width is left.
     */
    static final int FILTRE_TUMU_W = 40;
    static final int FILTRE_SAHIP_W = 92;

    /** Evcil adı: yalnız harf/rakam + boşluk/alt tire/kesme/nokta/tire. */
    static final IntPredicate EVCIL_IZIN =
            c -> Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '\''
                    || c == '.' || c == '-';

    /**
     * Bir kategorinin kart ızgarası: sütun × en çok satır, kart boyutları, kart
     * arası boşluklar ve türe göre istenen ek panel yüksekliği.
     */
    record Duzen(int sutun, int enCokSatir, int kartW, int kartH,
                 int araX, int araY, int ek) {
        /**
         * For example, DIKEY gives 3 * 84 + 2 * 4 = 260; gaps are counted between columns only, so
         * there is one fewer gap than columns.
         */
        int izgaraW() {
            return sutun * kartW + (sutun - 1) * araX;
        }

        /** Satır sayısı kadar satır için iç ızgara yüksekliği (boşluklar dahil). */
        int izgaraH(int satir) {
            // With satir = 2 in DIKEY this is 2 * 62 + 4 = 128; one row gives just the card height
            // with no gap.
            return satir * kartH + (satir - 1) * araY;
        }

        /**
         * İstenen iç panel yüksekliği: üst filtre satırı + ızgara + türün ek paneli
         * + sayaç/sayfa şeridi + kenar payları. Pencereye sığmazsa çizimde satır
         * sayısı düşürülür.
         */
        int icH(int satir) {
            // For example, DIKEY with 2 rows gives 3 + 14 + 4 + 128 + 4 + 0 + 14 + 3 = 170, and
            // CERCEVELI with 2 rows adds 34 + 4 for its panel to reach 168.
            return PAY + ARAMA_H + ARA + izgaraH(satir) + ARA
                    + (ek > 0 ? ek + ARA : 0) + NAV_H + PAY;
        }
    }

    /** Yerleşim türünden ızgara düzeni üretir. */
    static Duzen duzen(KategoriBilgisi.Yerlesim y) {
        // SERIT is the only layout with a single row of six narrow, tall cards and a tighter
        // 3-pixel column gap; only CERCEVELI and SERIT reserve extra height for their bottom
        // panels.
        return switch (y) {
            case DIKEY -> new Duzen(3, 2, 84, 62, ARA, ARA, 0);
            case YATAY -> new Duzen(3, 2, 88, 50, ARA, ARA, 0);
            case CERCEVELI -> new Duzen(3, 2, 88, 44, ARA, ARA, 34);
            case SERIT -> new Duzen(6, 1, 42, 72, 3, ARA, 44);
        };
    }

    private final KategoriBilgisi kat;
    private final MetinGirdisi arama = new MetinGirdisi(24);
    /**
     * The filter ordinal doubles as the selected tab index, so the Filtre constants must stay in
     * the same order as the tab labels.
     */
    private EsyaListesi.Filtre filtre = EsyaListesi.Filtre.TUMU;
    private int sayfa;
    /**
     * Last search field version this page has seen; when the field reports a different version,
     * the text changed and the page resets.
     */
    private int aramaSurum;
    /** İlk çizimde sayfa, kuşanılan eşyanın sayfasına konur. */
    private boolean ilkKonum;
    /** Son çizimdeki sayfa sayısı — tekerlek bununla sınırlanır. */
    private int sonToplam = 1;

    private final MetinGirdisi evcilAd = new MetinGirdisi(24, EVCIL_IZIN);
    /**
     * Server-side pet name last copied into the input, so each new server value overwrites the
     * field only once and never while the user is typing.
     */
    private String sonSunucuAdi;
    /**
     * Request numbers returned by LobiVerisi writes; suruyor checks them to disable the matching
     * control until the request finishes.
     */
    private int evcilAdNo;
    private int evcilKipNo;
    private int yogunlukNo;
    private int tercihNo;

    public KategoriSayfasi(KategoriBilgisi kat) {
        this.kat = kat;
        // Taking the current version here keeps the first draw from treating the empty search box
        // as an edit.
        this.aramaSurum = arama.surum();
    }

    public KategoriBilgisi kategori() {
        return kat;
    }

    @Override
    public String baslik() {
        return kat.baslik();
    }

    @Override
    public void acildi() {
        // Each opening requests the cosmetic data that ciz waits on; preferences are fetched only
        // for the PARCACIK category.
        LobiVerisi.kozmetikIste(0);
        if (kat == KategoriBilgisi.PARCACIK) {
            LobiVerisi.tercihlerIste();
        }
    }

    /** Arama metni, filtre ve sayfa dışarıdan verilir. */
    void durum(String aramaMetni, EsyaListesi.Filtre f, int s) {
        // The version is re-read after setting the text, so ciz sees no change and keeps the page
        // given here instead of resetting to 0.
        arama.deger(aramaMetni);
        this.aramaSurum = arama.surum();
        this.filtre = f;
        this.sayfa = s;
        // Marking the position as done stops ciz from jumping to the equipped item's page and
        // overriding s.
        this.ilkKonum = true;
    }

    MetinGirdisi aramaAlani() {
        return arama;
    }

    MetinGirdisi evcilAdAlani() {
        return evcilAd;
    }

    @Override
    public boolean tekerlek(double dikey) {
        // A negative vertical value (scrolling down) moves to the next page, a positive one to the
        // previous, clamped against the total from the last draw. At the first or last page the
        // value does not move and false is returned.
        int yeni = EsyaListesi.sinirla(sayfa + (dikey < 0 ? 1 : -1), sonToplam);
        if (yeni == sayfa) {
            return false;
        }
        sayfa = yeni;
        return true;
    }

    @Override
    public boolean enter(AhsapArayuz ui) {
        // Enter saves the pet name if its field has focus, only releases focus from the search
        // field, and otherwise returns false unhandled.
        if (ui.odakta(evcilAd)) {
            evcilAdiKaydet(ui);
            return true;
        }
        if (ui.odakta(arama)) {
            ui.odakBirak();
            return true;
        }
        return false;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        Duzen d = duzen(kat.yerlesim);
        int satir = d.enCokSatir();
        // Rows are dropped until the panel fits the window, but never below one. For example, if
        // the limit is 150, DIKEY falls from 170 to one row at 104.
        while (satir > 1 && d.icH(satir) > ui.enYuksekIc()) {
            satir--;
        }
        AhsapKit.Kutu ic = panel(ui, IC_W, d.icH(satir));

        // ---- üst: Tümü | Sahip olduklarım (sağ) + arama (kalanı) ----
        int y = ic.y() + PAY;
        AhsapKit.Kutu filtreK = new AhsapKit.Kutu(
                ic.sag() - PAY - FILTRE_TUMU_W - 2 - FILTRE_SAHIP_W, y,
                FILTRE_TUMU_W + 2 + FILTRE_SAHIP_W, ARAMA_H);
        ui.sekmeler(filtreK, "filtre", new String[]{"Tümü", "Sahip olduklarım"}, null,
                new int[]{FILTRE_TUMU_W, FILTRE_SAHIP_W}, filtre.ordinal(), true, secim -> {
                    filtre = EsyaListesi.Filtre.values()[secim];
                    sayfa = 0;
                });
        AhsapKit.Kutu aramaK = new AhsapKit.Kutu(ic.x() + PAY, y,
                filtreK.x() - ARA - (ic.x() + PAY), ARAMA_H);
        ui.metinKutusu(aramaK, arama, kat.aramaIpucu, true, true);
        if (arama.surum() != aramaSurum) {
            aramaSurum = arama.surum();
            sayfa = 0; // arama değişti — ilk sayfadan başlansın
        }

        // ---- ızgara ----
        y += ARAMA_H + ARA;
        AhsapKit.Kutu izgara = new AhsapKit.Kutu(ic.x() + PAY, y, ic.w() - PAY * 2, d.izgaraH(satir));

        // ---- alt şerit: geri · eşya sayısı (sayaç) · sayfalama ----
        int navY = ic.alt() - PAY - NAV_H;
        // The back button is drawn before the data check so it stays usable while loading or after
        // an error.
        geriDugmesi(ui, new AhsapKit.Kutu(ic.x() + PAY, navY, 56, NAV_H));

        // ---- içerik: yükleme / hata / boş / ızgara ----
        if (!veriBekle(ui, izgara, LobiVerisi.KOZMETIK)) {
            return;
        }
        LobiProtokolu.Kategori v = LobiVerisi.kozmetikKategori(kat.kod());
        // A category missing from the data is treated as empty, which leads to the empty-state
        // message.
        List<LobiProtokolu.Esya> hepsi = v == null ? List.of() : v.esyalar();
        List<LobiProtokolu.Esya> liste = EsyaListesi.suz(hepsi, arama.deger(), filtre);
        // DIKEY with two rows holds 6 cards per page; after shrinking to one row it holds 3.
        int boy = d.sutun() * satir; // bu penceredeki sayfa kapasitesi
        int toplam = EsyaListesi.sayfaSayisi(liste.size(), boy);
        // This runs once, as soon as category data exists, unless durum has already fixed the
        // page.
        if (!ilkKonum && v != null) {
            // İlk açılışta listenin başı değil, kuşanılan eşyanın bulunduğu sayfa.
            sayfa = EsyaListesi.sayfasi(liste, v.kusanilan(), boy);
            ilkKonum = true;
        }
        // Clamping is needed every frame because a new filter, search or row count can shrink the
        // page total below the stored page.
        sayfa = EsyaListesi.sinirla(sayfa, toplam);
        // tekerlek uses this total between frames, so it always reflects the latest filtered list.
        sonToplam = toplam;

        if (liste.isEmpty()) {
            bosDurum(ui, izgara, hepsi, liste);
        } else {
            // The grid is centered horizontally in the padded area, for example (266 - 260) / 2 =
            // 3 pixels in DIKEY.
            int gx = izgara.x() + (izgara.w() - d.izgaraW()) / 2;
            List<LobiProtokolu.Esya> bu = EsyaListesi.dilim(liste, sayfa, boy);
            for (int i = 0; i < bu.size(); i++) {
                // Cards fill row by row; with 3 columns, index 4 lands in column 1 of row 1.
                int sx = i % d.sutun();
                int sy = i / d.sutun();
                AhsapKit.Kutu k = new AhsapKit.Kutu(
                        gx + sx * (d.kartW() + d.araX()),
                        izgara.y() + sy * (d.kartH() + d.araY()),
                        d.kartW(), d.kartH());
                kart(ui, k, bu.get(i));
            }
        }

        // The side panel follows the real grid height, so it moves up when rows were dropped to
        // fit the window.
        y = izgara.alt() + ARA; // ızgaranın altı — satır sayısına göre değişir
        if (kat.yerlesim == KategoriBilgisi.Yerlesim.CERCEVELI) {
            yogunlukPaneli(ui, new AhsapKit.Kutu(ic.x() + PAY, y, ic.w() - PAY * 2, d.ek()));
        } else if (kat.yerlesim == KategoriBilgisi.Yerlesim.SERIT) {
            evcilPaneli(ui, new AhsapKit.Kutu(ic.x() + PAY, y, ic.w() - PAY * 2, d.ek()), v);
        }

        // Eşya sayısı şeridin ortasında — seçili filtre ve aramaya göre süzülmüş listenin büyüklüğü.
        String adet = liste.size() + " eşya";
        ui.yazi(adet, ic.x() + (ic.w() - ui.genislik(adet)) / 2, navY + 4, AhsapKit.YAZI_SOLUK);
        // The pager appears only when there is more than one page.
        if (toplam > 1) {
            ui.sayfalama(new AhsapKit.Kutu(ic.sag() - PAY - 66, navY, 66, NAV_H), "sayfa",
                    sayfa, toplam, yeniSayfa -> sayfa = yeniSayfa);
        }
    }

    private void bosDurum(AhsapArayuz ui, AhsapKit.Kutu alan,
                          List<LobiProtokolu.Esya> hepsi, List<LobiProtokolu.Esya> liste) {
        // Each empty case gets its own message: an empty category, nothing owned under the owned
        // filter, or, by default, a search with no matches.
        switch (EsyaListesi.bosluk(hepsi, liste, arama.deger(), filtre)) {
            case KATEGORI_BOS ->
                    ui.bos(alan, "Bu kategoride henüz eşya yok.", null);
            case SAHIP_YOK ->
                    ui.bos(alan, "Henüz sahip olduğun bir " + kat.kucuk + " yok.",
                            "\"Tümü\" filtresinden satın alabileceklerini gör.");
            default ->
                    ui.bos(alan, "Sonuç bulunamadı", "\"" + arama.deger().strip()
                            + "\" için eşleşen " + kat.kucuk + " yok.");
        }
    }

    /**
     * Bir eşya kartı — yerleşime göre ikon, ad ve durum düğmesi dizilir: dikeyde
     * ikon üstte/ad ve düğme altta, yatayda ikon solda/ad ve düğme sağda,
     * çerçevelide ikon gömme kutuda/ad yanında, şeritte ikon üstte/ad altta.
     */
    private void kart(AhsapArayuz ui, AhsapKit.Kutu k, LobiProtokolu.Esya e) {
        boolean ust = ui.ustunde(k);
        // An equipped item always shows as selected; hover only matters for cards that are not
        // equipped.
        AhsapKit.KartDurumu kd = e.kusanili() ? AhsapKit.KartDurumu.SECILI
                : ust ? AhsapKit.KartDurumu.UZERINDE : AhsapKit.KartDurumu.NORMAL;
        AhsapKit.kart(ui.tuval(), k.x(), k.y(), k.w(), k.h(), kd);
        // Clicking anywhere on the card opens the item detail page by item id.
        ui.bolge(k, "kart:" + e.id(), () -> gezgin.ac(new EsyaDetaySayfasi(kat, e.id())));
        int adRenk = ust ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI;

        switch (kat.yerlesim) {
            case DIKEY -> {
                // Icons are centered as if 32 pixels wide; an 84-wide DIKEY card puts the icon 26
                // pixels in.
                EsyaGorunumu.ikon(ui, e, k.x() + (k.w() - 32) / 2, k.y() + 3, 2);
                ui.ortaYazi(ui.kisalt(e.ad(), k.w() - 4), k, k.y() + 37, adRenk, 1f);
                EsyaGorunumu.durumDugmesi(ui, gezgin, kat,
                        new AhsapKit.Kutu(k.x() + 6, k.y() + 46, k.w() - 12, 14), e);
            }
            case YATAY -> {
                EsyaGorunumu.ikon(ui, e, k.x() + 3, k.y() + (k.h() - 32) / 2, 2);
                // The text column starts right after the icon and ends 3 pixels before the card's
                // right edge, which is 47 pixels wide on an 88-wide card.
                int x = k.x() + 38;
                int w = k.sag() - 3 - x;
                adSatirlari(ui, e.ad(), x, k.y() + 6, w, adRenk);
                EsyaGorunumu.durumDugmesi(ui, gezgin, kat,
                        new AhsapKit.Kutu(x, k.y() + 31, w, 14), e);
            }
            case CERCEVELI -> {
                // The 34-pixel inset box is centered vertically, 5 pixels down on a 44-high card,
                // and the icon sits 1 pixel inside it.
                AhsapKit.Kutu kutu = new AhsapKit.Kutu(
                        k.x() + 3, k.y() + (k.h() - 34) / 2, 34, 34);
                ui.gomme(kutu, false);
                EsyaGorunumu.ikon(ui, e, kutu.x() + 1, kutu.y() + 1, 2);
                int x = kutu.sag() + 4;
                int w = k.sag() - 3 - x;
                adSatirlari(ui, e.ad(), x, k.y() + 4, w, adRenk);
                EsyaGorunumu.durumDugmesi(ui, gezgin, kat,
                        new AhsapKit.Kutu(x, k.y() + 26, w, 14), e);
            }
            case SERIT -> {
                EsyaGorunumu.ikon(ui, e, k.x() + (k.w() - 32) / 2, k.y() + 4, 2);
                // Ad en çok 2 satır; taşarsa ikinci satır kısaltılır.
                List<String> s = ui.sar(e.ad(), k.w() - 3, 1f);
                if (s.size() > 2) {
                    s = List.of(s.get(0), ui.kisalt(s.get(1) + "…", k.w() - 3));
                }
                // One line of name starts at 42 and two lines start at 38, at 9 pixels per line,
                // keeping the name just above the button at 56.
                int yy = k.y() + (s.size() == 1 ? 42 : 38);
                for (String l : s) {
                    ui.ortaYazi(l, k, yy, adRenk, 1f);
                    yy += 9;
                }
                EsyaGorunumu.durumDugmesi(ui, gezgin, kat,
                        new AhsapKit.Kutu(k.x() + 2, k.y() + 56, k.w() - 4, 14), e);
            }
        }

        // The description line is left out of the tooltip when it is blank.
        String ipucu = e.ad() + " · " + e.nadirlikAdi()
                + (e.aciklama().isBlank() ? "" : "\n" + e.aciklama())
                + "\n" + EsyaGorunumu.durumAciklamasi(e);
        ui.ipucu(k, ipucu);
    }

    /** Adı verilen genişliğe 2 satır sığdırır, taşarsa son satırı kısaltır. */
    private static void adSatirlari(AhsapArayuz ui, String ad, int x, int y, int w, int renk) {
        List<String> s = ui.sar(ad, w, 1f);
        if (s.size() > 2) {
            // The second and third wrapped lines are joined and truncated to the width as one
            // line, so any lines after the third are not shown.
            s = List.of(s.get(0), ui.kisalt(s.get(1) + " " + s.get(2), w));
        }
        for (String l : s) {
            ui.yazi(l, x, y, renk);
            y += 9;
        }
    }

    /**
     * Parçacık paneli: sol yarıda kendi parçacığının yoğunluğu, sağ yarıda diğer
     * oyuncuların parçacıklarını görme tercihi.
     */
    private void yogunlukPaneli(AhsapArayuz ui, AhsapKit.Kutu p) {
        AhsapKit.kart(ui.tuval(), p.x(), p.y(), p.w(), p.h(), AhsapKit.KartDurumu.NORMAL);
        ui.yazi("Parçacık Yoğunluğu", p.x() + 5, p.y() + 4, AhsapKit.YAZI);
        LobiProtokolu.KozmetikDurum v = LobiVerisi.KOZMETIK.veri();
        boolean bekle = suruyor(yogunlukNo);
        // -1 selects no tab while data is missing; the low constant maps to tab 0 and every other
        // value maps to Normal.
        int secili = v == null ? -1 : (v.yogunluk() == LobiProtokolu.YOGUNLUK_DUSUK ? 0 : 1);
        ui.sekmeler(new AhsapKit.Kutu(p.x() + 5, p.y() + 15, 104, 14), "yogunluk",
                new String[]{"Düşük", "Normal"}, null, secili,
                v != null && !bekle, i -> {
                    // Tab 0 means low density; the returned request number is watched so the tabs
                    // stay disabled until it completes.
                    yogunlukNo = LobiVerisi.parcacikYogunlugu(i == 0);
                    gezgin.izle(yogunlukNo);
                });
        ui.ipucu(new AhsapKit.Kutu(p.x() + 5, p.y() + 15, 104, 14),
                "Senin parçacığının yoğunluğu — herkes böyle görür.");

        // Sağ yarı: görünürlük tercihi.
        int sx = p.x() + 5 + 104 + 8;
        // A 1-pixel divider sits 8 pixels right of the 104-wide density tabs.
        ui.tuval().doldur(sx, p.y() + 5, sx + 1, p.alt() - 5, AhsapArayuz.AYRAC);
        LobiProtokolu.TercihDurum td = LobiVerisi.TERCIHLER.veri();
        // Tercihler okunamadıysa değiştirilemez.
        boolean etkin = td != null && !td.sosyalOkunamadi() && !suruyor(tercihNo);
        boolean parcacikGorunur = td != null && td.tercihler().parcacik();
        // Rebuilds the preferences with every field copied as-is except the particle flag, which
        // is inverted. The label's click region is registered only when etkin is true, which
        // requires td to be non-null.
        Runnable degistir = () -> {
            LobiProtokolu.Tercihler t = td.tercihler();
            tercihNo = LobiVerisi.tercihKaydet(new LobiProtokolu.Tercihler(t.oyuncular(),
                    t.evcil(), t.balon(), !t.parcacik(), t.arkadaslik(), t.parti(), t.mesaj(),
                    t.durum(), t.bildirim()));
            gezgin.izle(tercihNo);
        };
        // The 11-pixel checkbox is centered vertically, 11 pixels down in the 34-high panel.
        AhsapKit.Kutu kutu = new AhsapKit.Kutu(sx + 8, p.y() + (p.h() - 11) / 2, 11, 11);
        ui.onayKutusu(kutu, "parcacik-goster", parcacikGorunur, etkin, degistir);
        int lx = kutu.sag() + 5;
        AhsapKit.Kutu etiket = new AhsapKit.Kutu(lx, p.y() + 5, p.sag() - 4 - lx, p.h() - 10);
        int renk = etkin ? AhsapKit.YAZI : AhsapKit.YAZI_SOLUK;
        List<String> s = ui.sar("Diğer oyuncuların parçacıklarını göster", etiket.w(), 1f);
        // The wrapped label is centered at 10 pixels per line; two lines in a 34-high panel start
        // at (34 - 20) / 2 + 1 = 8.
        int yy = p.y() + (p.h() - s.size() * 10) / 2 + 1;
        for (String l : s) {
            ui.yazi(l, lx, yy, renk);
            yy += 10;
        }
        if (etkin) {
            ui.bolge(etiket, "parcacik-goster:yazi", degistir);
        }
        // The tooltip explains the current state: a loading indicator with no tooltip, a load
        // error, unreadable preferences, or the normal help text.
        if (td == null && LobiVerisi.TERCIHLER.yukleniyor()) {
            ui.noktalar(p.sag() - 20, p.y() + 3);
        } else if (td == null) {
            ui.ipucu(etiket, "Görünürlük tercihi alınamadı: " + hataMetni(LobiVerisi.TERCIHLER));
        } else if (td.sosyalOkunamadi()) {
            ui.ipucu(etiket, "Tercihlerin şu an okunamadı; Profil → Tercihler'den tekrar dene.");
        } else {
            ui.ipucu(etiket, "Başkalarının parçacıklarını görüp görmeyeceğin "
                    + "(seninkini hep görürsün).");
        }
    }

    /** Evcil paneli: solda kuşanılan evcilin ikonu; üstte ad girdisi ve kaydet
     *  düğmesi, altta takip anahtarı. */
    private void evcilPaneli(AhsapArayuz ui, AhsapKit.Kutu p, LobiProtokolu.Kategori v) {
        AhsapKit.kart(ui.tuval(), p.x(), p.y(), p.w(), p.h(), AhsapKit.KartDurumu.NORMAL);
        LobiProtokolu.KozmetikDurum kd = LobiVerisi.KOZMETIK.veri();

        // ---- sol: ikon + kuşanılan ----
        AhsapKit.Kutu kutu = new AhsapKit.Kutu(p.x() + 3, p.y() + 2, 40, 40);
        ui.gomme(kutu, false);
        LobiProtokolu.Esya kus = null;
        // The equipped pet is looked up only when an equipped id is present; otherwise the panel
        // shows a dash.
        if (v != null && !v.kusanilan().isEmpty()) {
            kus = EsyaGorunumu.bul(kat.kod(), v.kusanilan());
        }
        if (kus != null) {
            ui.esya(kus.ikon(), kutu.x() + 4, kutu.y() + 4, 2);
            ui.ipucu(kutu, "Kuşanılı: " + kus.ad());
        } else {
            ui.ortaYazi("—", kutu, kutu.y() + 16, AhsapKit.YAZI_SOLUK, 1f);
            ui.ipucu(kutu, "Kuşanılı evcil yok — ad ve kip yine kaydedilir.");
        }

        // ---- üst: isim satırı — girdi · kalem ----
        // Girdi odakta değilken sunucudaki adla eşitlenir.
        String sunucuAdi = kd == null ? "" : kd.evcilAdi();
        // The input follows the server name only when the server value changed and the field has
        // no focus, so text being edited is kept.
        if (!sunucuAdi.equals(sonSunucuAdi) && !ui.odakta(evcilAd)) {
            evcilAd.deger(sunucuAdi);
            sonSunucuAdi = sunucuAdi;
        }
        int x0 = kutu.sag() + 6;
        int y1 = p.y() + 5;
        ui.yazi("İsim:", x0, y1 + 4, AhsapKit.YAZI);
        boolean bekle = suruyor(evcilAdNo);
        AhsapKit.Kutu kalem = new AhsapKit.Kutu(p.sag() - 5 - 16, y1, 16, 14);
        // The name field fills the space between the label's 30-pixel slot and the 16-pixel save
        // button, with a 2-pixel gap.
        AhsapKit.Kutu alan = new AhsapKit.Kutu(x0 + 30, y1, kalem.x() - 2 - (x0 + 30), 14);
        ui.metinKutusu(alan, evcilAd, "Varsayılan ad", false, kd != null && !bekle);
        // The comparison ignores surrounding spaces, matching what evcilAdiKaydet sends.
        boolean degisti = kd != null && !evcilAd.deger().strip().equals(sunucuAdi);
        // The save button turns orange and becomes enabled only when the name differs and no save
        // is pending; while a save is pending its icon changes.
        ui.dugme(kalem, "evcil-ad")
                .renk(degisti ? AhsapKit.DugmeRengi.TURUNCU : AhsapKit.DugmeRengi.KOYU)
                .simge(bekle ? PikselSimge.ARTI : PikselSimge.KALEM,
                        degisti ? -2842 : -2052496)
                .etkin(degisti && !bekle)
                .eylem(() -> evcilAdiKaydet(ui))
                .ipucu(evcilAd.bos() ? "Varsayılan ada dön" : "Adı kaydet (Enter)")
                .ciz();

        // ---- alt: takip anahtarı ----
        int y2 = p.y() + 26;
        int[] pb = ui.ikonBoyutu("pati");
        int tx = x0;
        // When the paw icon's size is unavailable the icon is skipped and the label starts at x0.
        if (pb != null) {
            ui.ikon("pati", x0, y2 + (11 - pb[1]) / 2);
            tx += pb[0] + 4;
        }
        boolean takip = kd != null && kd.evcilKipi() == LobiProtokolu.EVCIL_TAKIP;
        boolean kipBekle = suruyor(evcilKipNo);
        // The lambda captures takip as computed in this frame and passes it to
        // LobiVerisi.evcilKipi; the returned number is watched to disable the switch until the
        // request finishes.
        Runnable degistir = () -> {
            evcilKipNo = LobiVerisi.evcilKipi(takip);
            gezgin.izle(evcilKipNo);
        };
        ui.yazi("Oyuncuyu takip et", tx, y2 + 2, kd != null ? AhsapKit.YAZI : AhsapKit.YAZI_SOLUK);
        AhsapKit.Kutu anahtar = new AhsapKit.Kutu(p.sag() - 5 - 22, y2, 22, 11);
        ui.anahtar(anahtar, "evcil-kip", takip, kd != null && !kipBekle, degistir);
        ui.ipucu(anahtar, takip
                ? "Evcilin seni takip ediyor — kapatınca olduğu yerde bekler."
                : "Evcilin bekliyor — açınca seni takip eder.");
    }

    /** Evcil adını sunucuya yollar; değişmemişse yalnız düzenlemeyi bitirir. */
    private void evcilAdiKaydet(AhsapArayuz ui) {
        LobiProtokolu.KozmetikDurum kd = LobiVerisi.KOZMETIK.veri();
        // With no data or a name save already pending, nothing is sent and focus is kept.
        if (kd == null || suruyor(evcilAdNo)) {
            return;
        }
        String ad = evcilAd.deger().strip();
        // An unchanged name sends no request; releasing focus lets the panel resync the field from
        // the server again.
        if (ad.equals(kd.evcilAdi())) {
            ui.odakBirak(); // değişiklik yok — düzenleme sonlansın
            return;
        }
        // The stripped name is sent, so an empty field is sent as empty text; focus is released
        // afterwards so the field can take the server's reply.
        evcilAdNo = LobiVerisi.evcilAdi(ad);
        gezgin.izle(evcilAdNo);
        ui.odakBirak();
    }
}
