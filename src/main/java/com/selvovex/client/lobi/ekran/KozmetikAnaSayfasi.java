/*
 * Lays out the cosmetics hub: a coin balance bar, a three-column grid of category cards that
 * scrolls when too tall, and two buttons below for the equipped list and for removing everything.
 * Opening the page requests cosmetic data. The panel asks for the grid's full height but is capped
 * at ui.enYuksekIc. Each ciz recomputes the scroll limit and clamps ofset, which both the wheel
 * handler and the rail callback depend on. Removing everything goes through a confirm dialog that
 * makes the page modal and is the first thing Esc closes.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Kozmetik lobisi: resimli kategori kartları, cüzdan, kuşanılanlar ve toplu çıkarma. */
public final class KozmetikAnaSayfasi extends Sayfa {

    /**
     * The factory takes the label, card image and fallback icon from the category.
     */
    record Kart(KategoriBilgisi kategori, String ad, String resim, String simge) {
        static Kart kategori(KategoriBilgisi k) {
            return new Kart(k, k.ad, k.kartResmi(), k.simge);
        }
    }

    /**
     * Three 82x54 columns with 5 px column gaps and 4 px row gaps make a grid 256 px wide.
     */
    static final int IC_W = 272, KART_W = 82, KART_H = 54, KART_ARA = 5, SATIR_ARA = 4, SUTUN = 3;
    static final int RESIM_W = 44, RESIM_H = 34, DUGME_W = 110, DUGME_H = 17;
    static final int RAY_W = 6, RAY_ARA = 3;
    static final int ADIM = 29;

    static final Set<KategoriBilgisi> GIZLI = EnumSet.of(
            KategoriBilgisi.IFADE, KategoriBilgisi.UNVAN);

    /**
     * Returns the categories that are not in GIZLI, in enum order, rebuilt on every call.
     */
    static List<Kart> kartlar() {
        List<Kart> l = new ArrayList<>();
        for (KategoriBilgisi k : KategoriBilgisi.values())
            if (!GIZLI.contains(k)) l.add(Kart.kategori(k));
        return l;
    }

    /**
     * Rows round up: 7 cards give 3 rows, so 3×54 + 2×4 = 170 px. Zero cards give 0, and the max
     * keeps the gap count from going negative.
     */
    static int icerikYuksekligi(int n) {
        int satir = (n + SUTUN - 1) / SUTUN;
        return satir * KART_H + Math.max(0, satir - 1) * SATIR_ARA;
    }

    private boolean hepsiniCikarSor;
    private int cikarNo;
    /**
     * sonEnCok is set only in ciz, so before the first draw it is 0 and the wheel cannot scroll.
     */
    private int ofset, sonEnCok;

    @Override public String baslik() { return "KOZMETİKLER"; }

    @Override public void acildi() { LobiVerisi.kozmetikIste(0); }

    @Override public boolean modal() { return hepsiniCikarSor; }

    @Override
    public boolean esc() {
        // Esc only closes the confirm dialog; otherwise it returns false.
        if (hepsiniCikarSor) { hepsiniCikarSor = false; return true; }
        return false;
    }

    @Override
    public boolean tekerlek(double dikey) {
        // A negative delta moves 29 px further down and a positive one moves back, clamped to
        // 0..sonEnCok; the method returns false when nothing moved.
        int yeni = Math.max(0, Math.min(sonEnCok, ofset + (dikey < 0 ? ADIM : -ADIM)));
        if (yeni == ofset) return false;
        ofset = yeni;
        return true;
    }

    /** Sayfayı verilen içerik ofsetine kaydırır. */
    void ofset(int deger) { ofset = deger; }

    /**
     * Mirrors ciz's vertical layout: 17 px for the coin bar row, the grid, a 4 px gap, the 17 px
     * buttons and a 1 px bottom margin.
     */
    static int istenenYukseklik(int kartSayisi) {
        return 17 + icerikYuksekligi(kartSayisi) + 4 + 17 + 1;
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        List<Kart> kartlar = kartlar();
        int icerik = icerikYuksekligi(kartlar.size());
        AhsapKit.Kutu ic = panel(ui, IC_W, Math.min(istenenYukseklik(kartlar.size()), ui.enYuksekIc()));

        int y = ic.y() + 2;
        jetonCubugu(ui, ic, y);
        y += 15;
        int dy = ic.alt() - 1 - DUGME_H;
        int izgaraW = KART_W * SUTUN + KART_ARA * (SUTUN - 1);

        // Ray yalnız içerik sığmıyorsa ayrılır; ızgara kalan genişlikte ortalanır.
        boolean kaydir = icerik > dy - 4 - y;
        // The rail and its gap are subtracted before centring; with an inner width of 272 the grid
        // starts 8 px in without a rail and 3 px in with one.
        int x0 = ic.x() + (ic.w() - izgaraW - (kaydir ? RAY_ARA + RAY_W : 0)) / 2;

        AhsapKit.Kutu alan = new AhsapKit.Kutu(x0, y, izgaraW, dy - 4 - y);
        sonEnCok = Math.max(0, icerik - alan.h());
        // Clamping here also corrects a value set through ofset(int) or left over after the
        // content shrank.
        ofset = Math.max(0, Math.min(sonEnCok, ofset));
        ui.kirpBasla(alan);
        for (int i = 0; i < kartlar.size(); i++) {
            // A card's column is i % 3 and its row is i / 3, shifted up by ofset.
            int kx = alan.x() + (i % SUTUN) * (KART_W + KART_ARA);
            int ky = alan.y() - ofset + (i / SUTUN) * (KART_H + SATIR_ARA);
            // Cards entirely outside the area are skipped, and partly visible ones are clipped by
            // kirpBasla.
            if (ky + KART_H <= alan.y() || ky >= alan.alt()) continue;
            kart(ui, kartlar.get(i), new AhsapKit.Kutu(kx, ky, KART_W, KART_H));
        }
        ui.kirpBitir();
        if (kaydir) ui.kaydirmaCubugu(new AhsapKit.Kutu(alan.sag() + RAY_ARA, alan.y(), RAY_W, alan.h()),
                "kaydir", icerik, ofset, yeniOfset -> ofset = yeniOfset);

        // Alt çubuk: Kuşanılanlar (yeşil) + Tümünü çıkar (kırmızı).
        int ara = 8;
        // Two 110 px buttons with an 8 px gap are centred; in a 272 px width they start 22 px in.
        int dx = ic.x() + (ic.w() - DUGME_W * 2 - ara) / 2;
        ui.dugme(new AhsapKit.Kutu(dx, dy, DUGME_W, DUGME_H), "kusanilanlar")
                .renk(AhsapKit.DugmeRengi.YESIL).doku("gomlek").metin("Kuşanılanlar").yaziRengi(AhsapKit.YAZI_VURGU)
                .eylem(() -> gezgin.ac(new KusanilanlarSayfasi())).ciz();
        boolean suruyor = suruyor(cikarNo);
        // Enabled only once cosmetic data has loaded and no removal is pending; clicking only
        // raises the dialog.
        AhsapArayuz.Dugme d = ui.dugme(new AhsapKit.Kutu(dx + DUGME_W + ara, dy, DUGME_W, DUGME_H), "hepsini")
                .renk(AhsapKit.DugmeRengi.KIRMIZI).metin(suruyor ? "Çıkarılıyor…" : "Tümünü çıkar")
                .etkin(!suruyor && LobiVerisi.KOZMETIK.veri() != null)
                .eylem(() -> hepsiniCikarSor = true);
        if (ui.ikonBoyutu("carpi_kirmizi") != null) d.doku("carpi_kirmizi");
        else d.simge(PikselSimge.CARPI, 0xFFFFE6D8);
        d.ciz();

        // Both dialog paths clear the flag; confirming starts the request and passes its number to
        // gezgin.izle.
        if (hepsiniCikarSor) ui.diyalog("TÜMÜNÜ ÇIKAR", List.of(
                "Kuşandığın bütün kozmetikler çıkarılsın mı?"), "ÇIKAR", AhsapKit.DugmeRengi.KIRMIZI, true,
                () -> { hepsiniCikarSor = false; cikarNo = LobiVerisi.hepsiniCikar(); gezgin.izle(cikarNo); },
                "VAZGEÇ", () -> hepsiniCikarSor = false);
    }

    private void jetonCubugu(AhsapArayuz ui, AhsapKit.Kutu ic, int y) {
        long jeton = LobiVerisi.jeton();
        String m = "Jeton: " + (jeton >= 0 ? Bicim.binlik(jeton) : ""); // yükleniyor: yalnız simge + göstergeler
        int iw = ui.ikonBoyutu("jeton") != null ? ui.ikonBoyutu("jeton")[0] : 0;
        int yazW = ui.genislik(m) + (jeton >= 0 ? 0 : 16); // "yükleniyor" noktalarının da sığması için
        int w = Math.max(112, iw + 4 + yazW + 16); // simge+boşluk+metin ortalı; en az 112
        AhsapKit.Kutu k = new AhsapKit.Kutu(ic.x() + (ic.w() - w) / 2, y, w, 11);
        // The two overlapping fills, one 1 px narrower and one 1 px shorter, leave the four corner
        // pixels unpainted.
        ui.tuval().doldur(k.x() + 1, k.y(), k.sag() - 1, k.alt(), 0xFF1C1410);
        ui.tuval().doldur(k.x(), k.y() + 1, k.sag(), k.alt() - 1, 0xFF1C1410);
        // The icon, the 4 px gap and the text are centred as one run; with no icon, iw is 0.
        int x = k.x() + (w - iw - 4 - yazW) / 2;
        if (iw > 0) ui.ikon("jeton", x, k.y() + (11 - ui.ikonBoyutu("jeton")[1]) / 2);
        int tx = x + iw + 4;
        ui.yazi(m, tx, k.y() + 2, AhsapKit.YAZI_VURGU);
        if (jeton < 0) { // bakiye yok: hata varsa kırmızı ünlem ve tıklayınca yeniden dene, yoksa noktalar
            int nx = tx + ui.genislik(m) + 2;
            if (LobiVerisi.KOZMETIK.hatali()) {
                PikselSimge.UNLEM.ciz(ui.tuval(), nx + 2, k.y() + 2, 0xFFFF4A3D);
                ui.ipucu(k, "Bakiye alınamadı: " + hataMetni(LobiVerisi.KOZMETIK)
                        + "\nTekrar denemek için tıkla.");
                // The bar is clickable for a retry only in the error case.
                ui.bolge(k, "jeton:tekrar", LobiVerisi.KOZMETIK::tekrarDene);
            } else ui.noktalar(nx, k.y() + 4);
        }
    }

    private void kart(AhsapArayuz ui, Kart kart, AhsapKit.Kutu k) {
        boolean ust = ui.ustunde(k);
        AhsapKit.kart(ui.tuval(), k.x(), k.y(), k.w(), k.h(),
                ust ? AhsapKit.KartDurumu.UZERINDE : AhsapKit.KartDurumu.NORMAL);
        AhsapKit.Kutu resim = new AhsapKit.Kutu(k.x() + (k.w() - RESIM_W) / 2, k.y() + 4, RESIM_W, RESIM_H);
        // Shows the card image when its texture size is known; otherwise it draws an inset box
        // with the category icon as an item at scale 2.
        if (ui.ikonBoyutu(kart.resim()) != null) {
            AhsapKit.resim(ui.tuval(), AhsapArayuz.DOKU, kart.resim(),
                    resim.x(), resim.y(), RESIM_W, RESIM_H, false);
        } else {
            ui.gomme(resim, false);
            ui.esyaOrtala(kart.simge(), resim, 2);
        }
        String ad = ui.kisalt(kart.ad(), k.w() - 4);
        ui.ortaYazi(ad, k, k.y() + 42, ust ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI, 1.0f);
        KategoriBilgisi kat = kart.kategori();
        if (kat != null) {
            LobiProtokolu.Kategori v = LobiVerisi.kozmetikKategori(kat.kod());
            if (v != null && !v.kusanilan().isEmpty()) { // sağ üstte yeşil tik: kuşanılmış
                PikselSimge.TIK.ciz(ui.tuval(), k.sag() - 11, k.y() + 4, 0xFF7EE05A);
                ui.ipucu(k, kat.ad + "\nKuşanılı: " + esyaAdi(v, v.kusanilan()));
            }
            // Clicking anywhere on the card opens that category's page.
            ui.bolge(k, "kategori:" + kat.kod(), () -> gezgin.ac(new KategoriSayfasi(kat)));
        }
    }

    /**
     * Linear search of the category's items; an unmatched id is returned as is.
     */
    static String esyaAdi(LobiProtokolu.Kategori k, String id) {
        for (LobiProtokolu.Esya e : k.esyalar()) if (e.id().equals(id)) return e.ad();
        return id;
    }
}
