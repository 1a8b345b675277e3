/*
 * Lists every equippable category as one row showing what is worn in it, with a remove button per
 * row and a confirmed remove-all. `acildi` requests the cosmetic data, and `ciz` draws the
 * buttons, waits until that data is ready, then lays out the clipped, scrollable rows through
 * `satir`. `ciz` also draws the scrollbar and, last, the confirm dialog. `ofset` and `sonEnCok`
 * are shared between `ciz` and `tekerlek`, so wheel scrolling is clamped against the limit
 * computed in the previous frame. `hepsiniCikarSor` drives `modal` and `esc` as well as the
 * dialog.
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
 * Kuşanılabilir her kategoride takılı olan kozmetiği tek listede gösterir; tek tek ya da hepsini
 * birden çıkarmaya izin verir.
 */
public final class KusanilanlarSayfasi extends Sayfa {

    static final int IC_W = 250;
    static final int IC_H = 174;
    /**
     * Rows are laid out every `SATIR_H + 1` pixels, leaving a one-pixel gap where the dashed
     * separator is drawn.
     */
    static final int SATIR_H = 28;
    /** Kaydırma çubuğunun genişliği. */
    static final int RAY_W = 6;

    /** Kuşanılabilir kategoriler, tanım sırasıyla. */
    static List<KategoriBilgisi> kategoriler() {
        // A new list is built on every call, keeping only categories whose `kusanilir()` is true,
        // in `values()` order.
        List<KategoriBilgisi> l = new ArrayList<>();
        for (KategoriBilgisi k : KategoriBilgisi.values()) {
            if (k.kusanilir()) l.add(k);
        }
        return l;
    }

    /** "Tümünü çıkar" onay diyaloğu açık mı. */
    private boolean hepsiniCikarSor;

    /** Akıştaki "tümünü çıkar" isteğinin numarası. */
    private int cikarNo;

    /** Liste kaydırma ofseti. */
    private int ofset;

    /** Son karede hesaplanan en büyük kaydırma ofseti. */
    private int sonEnCok;

    @Override public boolean tekerlek(double dikey) {
        // A negative wheel value moves down one row step (29 px) and a positive one moves up,
        // clamped to 0..sonEnCok; for example, ofset 20 with sonEnCok 40 and dikey -1 gives 49,
        // clamped to 40.
        int yeni = Math.max(0, Math.min(sonEnCok, ofset + (dikey < 0 ? SATIR_H + 1 : -(SATIR_H + 1))));
        // Returns false at either end so the event is reported as unused.
        if (yeni == ofset) return false;
        ofset = yeni;
        return true;
    }

    @Override public String baslik() { return "KUŞANILANLAR"; }

    @Override public void acildi() {
        // The list stays hidden until `veriBekle` sees `LobiVerisi.KOZMETIK` ready, so the data is
        // requested as soon as the page opens.
        LobiVerisi.kozmetikIste(0);
    }

    @Override public boolean modal() { return hepsiniCikarSor; }

    @Override public boolean esc() {
        // Esc first closes the confirm dialog and consumes the key; otherwise the page leaves it
        // unhandled.
        if (hepsiniCikarSor) { hepsiniCikarSor = false; return true; }
        return false;
    }

    @Override public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, IC_W, IC_H);
        // Baseline of the bottom button row: 18 px tall, 3 px above the panel's bottom edge.
        int dy = ic.alt() - 3 - 18;
        int cx = ic.x() + ic.w() / 2;

        // GERİ sits 4 px right of centre and the 124 px remove-all button 4 px left of it.
        AhsapKit.Kutu geri = new AhsapKit.Kutu(cx + 4, dy, 88, 18);
        ui.dugme(geri, "geri").renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.OK_SOL, -1).metin("GERİ")
                .eylem(gezgin::geri).ciz();

        // İçerik alanı: panelin üstünden alt düğme sırasına kadar.
        AhsapKit.Kutu liste = new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), dy - ic.y());
        boolean veri = veriBekle(ui, liste, LobiVerisi.KOZMETIK);
        // True while the remove-all request stored in `cikarNo` is still running; the button is
        // then disabled and relabelled.
        boolean bekle = suruyor(cikarNo);
        ui.dugme(new AhsapKit.Kutu(cx - 4 - 124, dy, 124, 18), "hepsini").renk(AhsapKit.DugmeRengi.KIRMIZI)
                .metin(bekle ? "Çıkarılıyor…" : "Tümünü çıkar")
                .etkin(veri && !bekle)
                .eylem(() -> hepsiniCikarSor = true).ciz();
        // Without data only the two buttons are drawn; `sonEnCok` keeps its previous value.
        if (!veri) return;

        List<KategoriBilgisi> k = kategoriler();
        // Satırların kırpılıp kaydırıldığı alan; sağda kaydırma çubuğuna yer bırakılır.
        AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6 - RAY_W - 2, dy - 4 - (ic.y() + 3));
        // Total height of n rows minus the gap after the last; for example, 8 rows give 8*29-1 =
        // 231, and with a 140 px area `sonEnCok` becomes 91.
        int icerik = k.size() * (SATIR_H + 1) - 1;
        sonEnCok = Math.max(0, icerik - alan.h());
        // Re-clamped every frame because the content or the area can shrink under a previous
        // offset.
        ofset = Math.max(0, Math.min(sonEnCok, ofset));

        ui.kirpBasla(alan);
        for (int i = 0; i < k.size(); i++) {
            AhsapKit.Kutu r = new AhsapKit.Kutu(alan.x(), alan.y() - ofset + i * (SATIR_H + 1), alan.w(), SATIR_H);
            // Only rows entirely outside the area are skipped; partly visible ones are drawn and
            // clipped.
            if (r.alt() <= alan.y() || r.y() >= alan.alt()) continue; // görünmeyen satır
            satir(ui, r, k.get(i));
            // Dashes 2 px long every 4 px fill the one-pixel gap below each row except the last.
            if (i < k.size() - 1) {
                // Satırlar arasına kesikli ayraç çizgisi.
                for (int x = r.x() + 2; x < r.sag() - 2; x += 4) {
                    ui.tuval().doldur(x, r.alt(), x + 2, r.alt() + 1, AhsapArayuz.AYRAC);
                }
            }
        }
        ui.kirpBitir();

        // The scrollbar's callback writes straight back into `ofset`.
        ui.kaydirmaCubugu(new AhsapKit.Kutu(alan.sag() + 2, alan.y(), RAY_W, alan.h()),
                "kaydir", icerik, ofset, o -> ofset = o);

        // The dialog is drawn last so it lies over the list; confirming stores the request number
        // so the button shows progress and `gezgin` tracks it.
        if (hepsiniCikarSor) {
            ui.diyalog("TÜMÜNÜ ÇIKAR",
                    List.of("Kuşandığın bütün kozmetikler çıkarılsın mı?"),
                    "ÇIKAR", AhsapKit.DugmeRengi.KIRMIZI, true,
                    () -> { hepsiniCikarSor = false; cikarNo = LobiVerisi.hepsiniCikar(); gezgin.izle(cikarNo); },
                    "VAZGEÇ", () -> hepsiniCikarSor = false);
        }
    }

    /**
     * Draws one row; clicking anywhere outside the ÇIKAR button opens that category's page.
     */
    private void satir(AhsapArayuz ui, AhsapKit.Kutu r, KategoriBilgisi k) {
        LobiProtokolu.Kategori v = LobiVerisi.kozmetikKategori(k.kod());
        // `e` stays null when there is no data, nothing is worn, or no display entry matches the
        // worn code.
        LobiProtokolu.Esya e = v == null || v.kusanilan().isEmpty() ? null : EsyaGorunumu.bul(k.kod(), v.kusanilan());
        boolean ust = ui.ustunde(r);
        if (ust) ui.tuval().doldur(r.x(), r.y(), r.sag(), r.alt(), 0x30FFD9AC);
        ui.bolge(r, "satir:" + k.kod(), () -> gezgin.ac(new KategoriSayfasi(k)));

        // Sol ikon: kategori resmi varsa o, yoksa gömme kutuda kategori simgesi.
        if (ui.ikonBoyutu(k.satirResmi()) != null) {
            AhsapKit.resim(ui.tuval(), AhsapArayuz.DOKU, k.satirResmi(),
                    r.x(), r.y(), 28, 27, e == null);
        } else {
            ui.gomme(new AhsapKit.Kutu(r.x(), r.y(), 28, 27), false);
            ui.esya(k.simge, r.x() + 6, r.y() + 5, 1);
        }

        float kat = ui.kat(1.25F);
        ui.yazi(k.tekil, r.x() + 34, r.y() + 3, ust ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI, kat);
        // Ad, ÇIKAR düğmesi ile eşya ikonunun soluna sığacak kadar kısaltılır.
        AhsapKit.Kutu cikar = new AhsapKit.Kutu(r.sag() - 56, r.y() + 6, 54, 16);
        // Name width runs from the text start to 24 px left of ÇIKAR, where the 20 px item icon
        // sits; for example, a row from x 0 to 230 gives 174-24-34 = 116.
        int adW = (cikar.x() - 24) - (r.x() + 34);
        if (e != null) {
            ui.yazi(ui.kisalt(e.ad(), adW), r.x() + 34, r.y() + 17, AhsapKit.YAZI);
            ui.esya(e.ikon(), cikar.x() - 20, r.y() + 6, 1);
        } else if (v != null && !v.kusanilan().isEmpty()) {
            // Görünümü bulunamayan kozmetik: ham kodu gösterilir.
            ui.yazi(ui.kisalt(v.kusanilan(), adW), r.x() + 34, r.y() + 17, AhsapKit.YAZI_SOLUK);
        } else {
            ui.yazi("Kuşanılmadı", r.x() + 34, r.y() + 17, AhsapKit.YAZI_SOLUK);
        }

        // Düğme yalnız kuşanılı satırlarda etkin; değilse ipucu sebebini gösterir.
        boolean bekle = LobiVerisi.suruyor(LobiProtokolu.KOZMETIK_ISLEM, k.kod()) || (e != null && LobiVerisi.suruyor(LobiProtokolu.KOZMETIK_ISLEM, e.id()));
        // Based on the raw worn code, so an item without a display entry can still be removed.
        boolean dolu = v != null && !v.kusanilan().isEmpty();
        ui.dugme(cikar, "cikar:" + k.kod()).renk(AhsapKit.DugmeRengi.KIRMIZI)
                .metin(bekle ? "…" : "ÇIKAR").etkin(dolu && !bekle)
                .eylem(() -> gezgin.izle(LobiVerisi.cikar(k.kod())))
                .ipucu(dolu ? null : k.tekil + " kuşanılmamış.").ciz();
    }
}
