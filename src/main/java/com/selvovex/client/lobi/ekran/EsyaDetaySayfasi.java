/*
 * Shows one cosmetic item, chosen by category and id, as an enlarged card with category, rarity,
 * ownership state, balance and description, plus one main action button. acildi requests the
 * catalog only if it is neither loaded nor loading. ciz draws the back button before waiting for
 * the data, so it stays usable while loading. It then looks the item up in the catalog and derives
 * an EsyaDurumu that both durumSatiri and asilDugme switch on. Buying opens SatinAlmaSayfasi,
 * while equip and unequip requests go through LobiVerisi and are tracked by gezgin.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.List;

/**
 * Tek bir kozmetiğin büyütülmüş kartı: büyük ikon, nadirlik, durum, bakiye, açıklama
 * ve uygun ise aksiyon düğmesi.
 */
public final class EsyaDetaySayfasi extends Sayfa {
    static final int IC_W = 266;
    static final int IC_H = 146;
    static final int RESIM = 84; // büyük ikon kutusunun kenarı
    static final int SATIR_H = 21;
    static final int DUGME_H = 24;

    /**
     * Only the category and id are kept; the item itself is looked up again on every draw, so a
     * reloaded catalog is picked up automatically.
     */
    private final KategoriBilgisi kat;
    private final String id;

    public EsyaDetaySayfasi(KategoriBilgisi kat, String id) {
        this.kat = kat;
        this.id = id;
    }

    @Override
    public String baslik() {
        return "KOZMETİK DETAYI";
    }

    @Override
    public void acildi() {
        // This check avoids sending a second catalog request while one is loading or data is
        // already present.
        if (LobiVerisi.KOZMETIK.veri() == null && !LobiVerisi.KOZMETIK.yukleniyor()) {
            LobiVerisi.kozmetikIste(0);
        }
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        AhsapKit.Kutu ic = panel(ui, IC_W, IC_H);
        int dy = ic.alt() - 4 - DUGME_H;
        // The back button takes the bottom row to the right of the 140-pixel main button, leaving
        // a 6-pixel gap between them.
        AhsapKit.Kutu geri = new AhsapKit.Kutu(ic.x() + 4 + 146, dy, ic.w() - 8 - 146, DUGME_H);
        ui.dugme(geri, "geri").renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.OK_SOL, 0xFFFFFFFF).metin("GERİ")
                .kat(1.25f).eylem(gezgin::geri).ciz();
        // The waiting area stops above the button row, so the back button stays visible while the
        // catalog loads.
        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), dy - ic.y()), LobiVerisi.KOZMETIK)) {
            return;
        }

        LobiProtokolu.Esya e = EsyaGorunumu.bul(kat.kod(), id);
        // The lookup gives null when the id is not in the loaded catalog, and the page then shows
        // only a message.
        if (e == null) {
            ui.bos(new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), dy - ic.y()), "Eşya bulunamadı.", "Katalog değişmiş olabilir.");
            return;
        }
        EsyaDurumu d = EsyaDurumu.of(e);

        // sol: büyük ikon (4x ölçek)
        AhsapKit.Kutu resim = new AhsapKit.Kutu(ic.x() + 4, ic.y() + 4, RESIM, RESIM);
        ui.gomme(resim, false);
        // The inner card is highlighted when the item is equipped.
        AhsapKit.kart(ui.tuval(), resim.x() + 2, resim.y() + 2, resim.w() - 4, resim.h() - 4,
                e.kusanili() ? AhsapKit.KartDurumu.SECILI : AhsapKit.KartDurumu.NORMAL);
        EsyaGorunumu.ikon(ui, e, resim.x() + 10, resim.y() + 10, 4);

        // sağ: bilgi kartları
        int rx = resim.sag() + 4;
        int rw = ic.sag() - 4 - rx;
        AhsapKit.Kutu sag = new AhsapKit.Kutu(rx, ic.y() + 4, rw, RESIM);
        AhsapKit.kart(ui.tuval(), sag.x(), sag.y(), sag.w(), sag.h(), AhsapKit.KartDurumu.NORMAL);
        // The name is tried at scale 1.5, then 1.25, then a raw 1 that does not go through ui.kat;
        // anything still too wide is shortened, with 10 pixels of padding kept.
        float k = ui.kat(1.5f);
        // Uzun isimler sığana dek daha küçük katla yazılır.
        if (ui.genislik(e.ad(), k) > rw - 10) {
            k = ui.kat(1.25f);
        }
        if (ui.genislik(e.ad(), k) > rw - 10) {
            k = 1f;
        }
        // Vertical centring assumes glyphs 7·k pixels high. At k = 1.5 the height rounds to 11, so
        // the offset is (21 − 11) / 2 + 1 = 6. The plain YAZI rarity colour is replaced with
        // YAZI_VURGU.
        ui.yazi(ui.kisalt(e.ad(), rw - 10, k), rx + 6, sag.y() + (SATIR_H - Math.round(7 * k)) / 2 + 1,
                EsyaGorunumu.nadirlikRengi(e.nadirlik()) == AhsapKit.YAZI ? AhsapKit.YAZI_VURGU : EsyaGorunumu.nadirlikRengi(e.nadirlik()),
                k);
        long jeton = LobiVerisi.jeton();
        // Three info rows sit under the name row: category and rarity, ownership state, then
        // balance.
        for (int i = 0; i < 3; i++) {
            AhsapKit.Kutu s = new AhsapKit.Kutu(rx, sag.y() + SATIR_H * (i + 1), rw, SATIR_H);
            ui.tuval().doldur(s.x() + 2, s.y(), s.sag() - 2, s.y() + 1, AhsapArayuz.AYRAC);
            // The vertical divider falls at RESIM − 63 = 21 pixels, just past the 20-pixel icon
            // cell that starts at offset 1.
            ui.tuval().doldur(s.x() + RESIM - 63, s.y() + 3, s.x() + RESIM - 62, s.alt() - 3, AhsapArayuz.AYRAC);
            AhsapKit.Kutu ikonK = new AhsapKit.Kutu(s.x() + 1, s.y() + 1, SATIR_H - 1, SATIR_H - 1);
            int ty = s.y() + 7 + 1;
            int tx = s.x() + 5 + ikonK.w() + 2;
            switch (i) {
                case 0 -> {
                    ui.ikonOrtala("etiket", ikonK);
                    ui.yazi(kat.ad, tx, ty, AhsapKit.YAZI);
                    int nx = tx + ui.genislik(kat.ad);
                    ui.yazi(" · ", nx, ty, AhsapKit.YAZI_SOLUK);
                    ui.yazi(e.nadirlikAdi(), nx + ui.genislik(" · "), ty, EsyaGorunumu.nadirlikRengi(e.nadirlik()));
                }
                // The text width rw − 30 leaves room for the icon cell and margins.
                case 1 -> durumSatiri(ui, e, d, ikonK, tx, ty, rw - 30, jeton);
                default -> {
                    ui.ikonOrtala("cuzdan", ikonK);
                    ui.yazi(Bicim.jeton(jeton), tx, ty, AhsapKit.YAZI);
                    ui.ipucu(s, "Bakiyen");
                }
            }
        }

        // açıklama kartı: en çok 2 satır; fazlası kısaltılır, tamamı ipucunda gösterilir.
        AhsapKit.Kutu acik = new AhsapKit.Kutu(ic.x() + 4, resim.alt() + 4, ic.w() - 8, 22);
        AhsapKit.kart(ui.tuval(), acik.x(), acik.y(), acik.w(), acik.h(), AhsapKit.KartDurumu.NORMAL);
        if (e.aciklama().isBlank()) {
            ui.yazi("Açıklama yok.", acik.x() + 6, acik.y() + 8, AhsapKit.YAZI_SOLUK);
        } else {
            List<String> s = ui.sar(e.aciklama(), acik.w() - 12, 1f);
            // More than two wrapped lines are cut to two, with the second line ending in an
            // ellipsis and the full text in a tooltip.
            if (s.size() > 2) {
                s = List.of(s.get(0), ui.kisalt(s.get(1) + " …", acik.w() - 12));
                ui.ipucu(acik, e.aciklama());
            }
            // A single line sits at offset 8 to look centred; two lines sit at offsets 3 and 13.
            int yy = acik.y() + (s.size() == 1 ? 8 : 3);
            for (String l : s) {
                ui.yazi(l, acik.x() + 6, yy, AhsapKit.YAZI);
                yy += 10;
            }
        }

        asilDugme(ui, new AhsapKit.Kutu(ic.x() + 4, dy, 140, DUGME_H), e, d, jeton);
    }

    private void durumSatiri(AhsapArayuz ui, LobiProtokolu.Esya e, EsyaDurumu d, AhsapKit.Kutu ikonK,
            int tx, int ty, int w, long jeton) {
        switch (d) {
            case SATILIK -> {
                ui.ikonOrtala("jeton_orta", ikonK);
                // A negative balance is treated as unknown, so the price is then shown in gold
                // without the "yetersiz" warning.
                boolean yetmez = jeton >= 0 && jeton < e.fiyat();
                ui.yazi(Bicim.jeton(e.fiyat()), tx, ty, yetmez ? AhsapKit.YAZI_KIRMIZI : AhsapKit.YAZI_ALTIN);
                if (yetmez) {
                    ui.yazi("  (yetersiz)", tx + ui.genislik(Bicim.jeton(e.fiyat())), ty, AhsapKit.YAZI_SOLUK);
                }
            }
            case KUSANILI, KUSANILABILIR -> {
                PikselSimge.TIK.ortala(ui.tuval(), ikonK, 0xFF7EE05A);
                // The wording distinguishes items granted by rank (B_RUTBEYE) from items the
                // player owns outright.
                String m = e.var(LobiProtokolu.B_RUTBEYE) ? "Rütben açıyor" : "Sahipsin";
                if (d == EsyaDurumu.KUSANILI) {
                    m += " · kuşanılı";
                }
                ui.yazi(ui.kisalt(m, w), tx, ty, AhsapKit.YAZI_YESIL);
            }
            case RUTBE_KILITLI -> {
                // When the crown texture cannot be drawn, a pixel lock icon is drawn in its place.
                if (!ui.ikonOrtala("tac", ikonK)) {
                    PikselSimge.KILIT.ortala(ui.tuval(), ikonK, 0xFFC9B7A0);
                }
                // An empty rank name falls back to the generic word "Rütbe".
                ui.yazi(ui.kisalt((e.rutbe().isEmpty() ? "Rütbe" : e.rutbe()) + " ve üstüne özel", w), tx, ty, 0xFFC28BFF);
            }
            case KUTUDAN -> {
                PikselSimge.KILIT.ortala(ui.tuval(), ikonK, 0xFFC9B7A0);
                ui.yazi(ui.kisalt("Gizemli kutudan çıkar", w), tx, ty, AhsapKit.YAZI_SOLUK);
            }
            case KILITLI -> {
                PikselSimge.KILIT.ortala(ui.tuval(), ikonK, 0xFFC9B7A0);
                ui.yazi("Satılmıyor", tx, ty, AhsapKit.YAZI_SOLUK);
            }
            default -> { /* diğer durumlar: satır boş */ }
        }
    }

    private void asilDugme(AhsapArayuz ui, AhsapKit.Kutu b, LobiProtokolu.Esya e, EsyaDurumu d, long jeton) {
        // While a cosmetic operation for this item is in progress, a disabled waiting button with
        // animated dots replaces the state-based button.
        if (LobiVerisi.suruyor(LobiProtokolu.KOZMETIK_ISLEM, e.id())) {
            ui.dugme(b, "asil").renk(AhsapKit.DugmeRengi.TURUNCU).metin("BEKLENİYOR…").kat(1.25f).etkin(false).ciz();
            // Bekleme sırasında nokta animasyonu
            ui.noktalar(b.sag() - 22, b.y() + b.h() / 2 - 2);
            return;
        }
        AhsapArayuz.Dugme dg = ui.dugme(b, "asil").kat(1.25f);
        switch (d) {
            case SATILIK -> {
                dg.renk(AhsapKit.DugmeRengi.YESIL).yaziRengi(0xFFF2FFE8).metin("SATIN AL")
                        .eylem(() -> gezgin.ac(new SatinAlmaSayfasi(kat, e.id())));
                // The coin texture is attached only when its size is known.
                if (ui.ikonBoyutu("jeton_orta") != null) {
                    dg.doku("jeton_orta");
                }
                // A short balance adds only a tooltip stating the price needed; the button keeps
                // its buy action.
                if (jeton >= 0 && jeton < e.fiyat()) {
                    dg.ipucu("Jetonun yetmiyor (" + Bicim.jeton(e.fiyat()) + " gerekli).");
                }
            }
            case KUSANILI -> dg.renk(AhsapKit.DugmeRengi.KIRMIZI).metin("ÇIKAR")
                    .eylem(() -> gezgin.izle(LobiVerisi.cikar(e.id())));
            case KUSANILABILIR -> dg.renk(AhsapKit.DugmeRengi.TURUNCU).metin(kat.eylem())
                    .eylem(() -> gezgin.izle(LobiVerisi.kusan(e.id())));
            case RUTBE_KILITLI -> {
                dg.renk(AhsapKit.DugmeRengi.MOR).yaziRengi(0xFFF2FFE8).etkin(false)
                        .metin((e.rutbe().isEmpty() ? "RÜTBE" : e.rutbe()) + " GEREKLİ")
                        .ipucu(EsyaGorunumu.durumAciklamasi(e));
                if (ui.ikonBoyutu("tac") != null) {
                    dg.doku("tac");
                }
            }
            case KUTUDAN -> dg.renk(AhsapKit.DugmeRengi.KOYU).simge(PikselSimge.KILIT, 0xFFC9B7A0)
                    .metin("KUTUDAN ÇIKAR").etkin(false).ipucu(EsyaGorunumu.durumAciklamasi(e));
            case KILITLI -> dg.renk(AhsapKit.DugmeRengi.KOYU).simge(PikselSimge.KILIT, 0xFFC9B7A0)
                    .metin("SATILMIYOR").etkin(false);
            default -> { /* aksiyon yok */ }
        }
        // Every branch only configures dg, and the button is drawn once here; in the default case
        // only the 1.25 scale has been set.
        dg.ciz();
    }
}
