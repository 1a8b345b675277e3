/*
 * Static drawing helpers for item cells, each deriving the item's state through EsyaDurumu.of and
 * turning it into an icon lock stamp, a tooltip sentence or a clickable state button. The button
 * helper first checks LobiVerisi for a pending cosmetic request on the item. It then picks colour,
 * label, icon and action per state, shortening labels through sigdir so they fit the button width
 * minus a 6-pixel margin. Clicks either hand a request number to the Gezgin for tracking or open
 * another page through it.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

/**
 * Esya simgesi, nadirlik rengi ve esya durum dugmesini cizen yardimcilar.
 */
final class EsyaGorunumu {
    /**
     * Text and tick-icon colour shared by the equipped and rank-locked buttons.
     */
    static final int ACIK_YAZI = -851992;

    private EsyaGorunumu() {
    }

    /**
     * Bir esyanin simgesini cizer; kilitliyse sag-alt koseye kilit damgasi basar.
     */
    static void ikon(AhsapArayuz ui, LobiProtokolu.Esya e, int x, int y, int kat) {
        ui.esya(e.ikon(), x, y, kat);
        if (EsyaDurumu.of(e).kilitli()) {
            // Icon edge length, 16 pixels per scale step; with kat = 2, b = 32, and the stamp is
            // placed so its right and bottom edges end at x + b and y + b.
            int b = 16 * kat;
            PikselSimge.KILIT.ciz(ui.tuval(), x + b - PikselSimge.KILIT.w() + 1,
                    y + b - PikselSimge.KILIT.h() + 1, -3557472);
        }
    }

    /**
     * Nadirlik numarasina gore yazi rengi.
     */
    static int nadirlikRengi(int n) {
        // Rarities 1 to 3 have their own colours; 0, negatives and anything above 3 share the
        // default colour.
        return switch (n) {
            case 1 -> -10832641;
            case 2 -> -4027393;
            case 3 -> -14275;
            default -> -2052496;
        };
    }

    /**
     * Esyanin durumunu anlatan ipucu cumlesi.
     */
    static String durumAciklamasi(LobiProtokolu.Esya e) {
        return switch (EsyaDurumu.of(e)) {
            case KUSANILI -> "Kuşanıldı — çıkarmak için tıkla.";
            // An owned item that also carries the rank flag gets a sentence saying its rank
            // unlocks it, because EsyaDurumu.of reports owned before it looks at the rank flag.
            case KUSANILABILIR -> e.var(LobiProtokolu.B_RUTBEYE)
                    ? "Rütben açıyor — kuşanabilirsin." : "Sahipsin — kuşanabilirsin.";
            case SATILIK -> Bicim.jeton(e.fiyat()) + " — satın almak için tıkla.";
            case RUTBE_KILITLI -> e.rutbe() + " ve üstü rütbelere özel.";
            case KUTUDAN -> "Yalnız gizemli kutudan çıkar.";
            case KILITLI -> "Satılmıyor (ödül eşyası).";
        };
    }

    /**
     * Verilen genislige ilk sigan adayi dondurur; hicbiri sigmazsa null.
     */
    static String sigdir(AhsapArayuz ui, int yer, String... adaylar) {
        for (String a : adaylar) {
            // Null candidates are skipped, so callers can pass optional forms; the first that fits
            // wins, so callers list the longest forms first.
            if (a != null && ui.genislik(a) <= yer) return a;
        }
        return null;
    }

    /**
     * Esyanin durumuna gore dugmeyi cizer; etiket dugmeye sigacak sekilde kisaltilir.
     */
    static void durumDugmesi(AhsapArayuz ui, Gezgin gezgin, KategoriBilgisi kat,
                                    AhsapKit.Kutu b, LobiProtokolu.Esya e) {
        EsyaDurumu d = EsyaDurumu.of(e);
        // Key built from the item id so buttons of different items never share a key.
        String anahtar = "durum:" + e.id();
        // Label room is the button width minus 6 pixels of padding; every fit check below measures
        // against this.
        int yer = b.w() - 6;

        // While a cosmetic request for this item is in flight, a disabled placeholder is drawn in
        // the colour matching equipped or not, and the method returns so no second click can be
        // sent.
        if (LobiVerisi.suruyor(LobiProtokolu.KOZMETIK_ISLEM, e.id())) {
            ui.dugme(b, anahtar)
                    .renk(d == EsyaDurumu.KUSANILI ? AhsapKit.DugmeRengi.YESIL : AhsapKit.DugmeRengi.TURUNCU)
                    .metin("…").etkin(false).ipucu("Sunucunun cevabı bekleniyor…").ciz();
            return;
        }
        switch (d) {
            case KUSANILI -> {
                // Unequip action shared by the hover and idle branches; its request number goes to
                // gezgin.izle for tracking.
                Runnable cikar = () -> gezgin.izle(LobiVerisi.cikar(e.id()));
                // Hovering turns the button into an explicit red unequip prompt; otherwise it
                // shows the equipped status.
                if (ui.ustunde(b)) {
                    ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.KIRMIZI).metin("ÇIKAR")
                            .eylem(cikar).ipucu("Kuşanıldı — çıkarmak için tıkla.").ciz();
                } else {
                    AhsapArayuz.Dugme dg = ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.YESIL)
                            .yaziRengi(ACIK_YAZI).eylem(cikar);
                    // Room the tick takes: its width plus a 3-pixel gap before the label.
                    int tik = PikselSimge.TIK.w() + 3;
                    // Fallback ladder, widest first: tick with KUŞANILDI, KUŞANILDI alone, tick
                    // with AKTİF, AKTİF alone, then only the tick. For example, with yer = 40, a
                    // 25-pixel AKTİF and a tick taking 8 + 3, the third step is chosen because 36
                    // ≤ 40.
                    if (ui.genislik("KUŞANILDI") + tik <= yer) dg.simge(PikselSimge.TIK, ACIK_YAZI).metin("KUŞANILDI");
                    else if (ui.genislik("KUŞANILDI") <= yer) dg.metin("KUŞANILDI");
                    else if (ui.genislik("AKTİF") + tik <= yer) dg.simge(PikselSimge.TIK, ACIK_YAZI).metin("AKTİF");
                    else if (ui.genislik("AKTİF") <= yer) dg.metin("AKTİF");
                    else dg.simge(PikselSimge.TIK, ACIK_YAZI);
                    dg.ciz();
                }
            }
            // The label comes from the category, so the same state can read differently per
            // category.
            case KUSANILABILIR -> ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.TURUNCU).metin(kat.eylem())
                    .eylem(() -> gezgin.izle(LobiVerisi.kusan(e.id()))).ciz();
            case SATILIK -> {
                int[] jb = ui.ikonBoyutu("jeton");
                // Room for the coin texture plus a 3-pixel gap; zero when the texture has no size.
                int iw = jb == null ? 0 : jb[0] + 3;
                String tam = Bicim.jeton(e.fiyat());
                String kisa = Bicim.binlik(e.fiyat());
                AhsapArayuz.Dugme dg = ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.KOYU)
                        .yaziRengi(-9812).eylem(() -> gezgin.ac(new SatinAlmaSayfasi(kat, e.id())))
                        .ipucu(tam + " — satın almak için tıkla.");
                // With a coin texture, the full price and then the short price are tried in the
                // room left beside it.
                String m = jb != null ? sigdir(ui, yer - iw, tam, kisa) : null;
                if (m != null) {
                    dg.doku("jeton").metin(m);
                } else {
                    // Without the texture, or when neither form fits beside it, the icon is
                    // dropped and full, short, then short with dots removed are tried; if none
                    // fits, the short form is used anyway.
                    String yalin = sigdir(ui, yer, tam, kisa, kisa.replace(".", ""));
                    dg.metin(yalin != null ? yalin : kisa);
                }
                dg.ciz();
            }
            case RUTBE_KILITLI -> {
                int[] tb = ui.ikonBoyutu("tac");
                int iw = tb == null ? 0 : tb[0] + 3;
                // An empty rank name falls back to a generic label.
                String r = e.rutbe().isEmpty() ? "RÜTBE" : e.rutbe();
                AhsapArayuz.Dugme dg = ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.MOR)
                        .yaziRengi(ACIK_YAZI)
                        .eylem(() -> gezgin.ac(new EsyaDetaySayfasi(kat, e.id())))
                        .ipucu(durumAciklamasi(e));
                // The crown texture is added only if the rank name still fits next to it;
                // otherwise only the name is drawn.
                if (tb != null && ui.genislik(r) <= yer - iw) dg.doku("tac");
                dg.metin(r).ciz();
            }
            case KUTUDAN, KILITLI -> {
                // Text room is reduced by the lock icon and its 3-pixel gap; when no candidate
                // fits, the button shows only the lock.
                String m = d == EsyaDurumu.KUTUDAN
                        ? sigdir(ui, yer - PikselSimge.KILIT.w() - 3, "KUTUDAN", "KUTU")
                        : sigdir(ui, yer - PikselSimge.KILIT.w() - 3, "KİLİTLİ");
                ui.dugme(b, anahtar).renk(AhsapKit.DugmeRengi.KOYU)
                        .simge(PikselSimge.KILIT, -3557472).metin(m == null ? "" : m)
                        .yaziRengi(-7706040).ipucu(durumAciklamasi(e))
                        .eylem(() -> gezgin.ac(new EsyaDetaySayfasi(kat, e.id()))).ciz();
            }
        }
    }

    /**
     * Kategorideki esyayi id ile bulur; kategori ya da esya yoksa null.
     */
    static LobiProtokolu.Esya bul(String kategori, String id) {
        // Linear search of the category's items that returns the first id match.
        LobiProtokolu.Kategori k = LobiVerisi.kozmetikKategori(kategori);
        if (k == null) return null;
        for (LobiProtokolu.Esya e : k.esyalar()) {
            if (e.id().equals(id)) return e;
        }
        return null;
    }
}
