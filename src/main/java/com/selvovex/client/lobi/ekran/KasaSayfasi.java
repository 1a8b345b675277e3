package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.ses.ArayuzSesleri;

import java.util.List;

/**
 * Gizemli kasa açma sayfası.
 */
public final class KasaSayfasi extends Sayfa {

    /** Kart ölçüleri ve kartlar arası boşluk. */
    static final int KART_W = 66, KART_H = 118, ARA = 4;

    @Override public String baslik() { return "GİZEMLİ KASA"; }

    /** Kasa verisini ister ve sandık sesini çalar. */
    @Override
    public void acildi() {
        LobiVerisi.kasaIste();
        ArayuzSesleri.sandik();
    }

    /**
     * 0 means no open request is being tracked; a positive value is the number returned by kasaAc.
     */
    private int acNo;

    @Override
    public void ciz(AhsapArayuz ui) {
        int icW = 352, icH = 166;
        AhsapKit.Kutu ic = panel(ui, icW, icH);

        // Açma işlemi izleniyorsa: başarılıysa sayfa kapanır; başarısızsa ya da
        // işlem artık yoksa izleme bırakılır.
        if (acNo > 0) {
            var iz = LobiVerisi.islem(acNo);
            if (iz != null && iz.durum() == LobiVerisi.IslemDurumu.BASARILI) {
                acNo = 0; gezgin.kapat(); return;
            }
            if (iz == null || iz.durum() == LobiVerisi.IslemDurumu.BASARISIZ) acNo = 0;
        }

        // Alt satır: kapat + olasılıklar.
        int altY = ic.alt() - 3 - 15;
        // Both buttons are drawn before veriBekle, so the page can be closed while data loads;
        // OLASILIKLAR stays disabled until data arrives.
        var kapat = new AhsapKit.Kutu(ic.sag() - 3 - 54, altY, 54, 15);
        ui.dugme(kapat, "kasa:kapat").renk(AhsapKit.DugmeRengi.KIRMIZI)
                .simge(PikselSimge.CARPI, -1).metin("KAPAT").eylem(gezgin::kapat).ciz();
        var olas = new AhsapKit.Kutu(kapat.x() - 4 - 92, altY, 92, 15);
        boolean veri = LobiVerisi.KASA.veri() != null;
        ui.dugme(olas, "kasa:olasilik").renk(AhsapKit.DugmeRengi.KAHVE)
                .simge(PikselSimge.KITAP, -1).metin("OLASILIKLAR").etkin(veri)
                .eylem(() -> gezgin.ac(new OlasiliklarSayfasi()))
                .ipucu("Her kutunun nadirlik olasılıkları").ciz();

        if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), LobiVerisi.KASA)) return;
        LobiProtokolu.KasaDurum d = LobiVerisi.KASA.veri();

        // Alt ipucu satırı.
        var ip = new AhsapKit.Kutu(ic.x() + 3, altY, olas.x() - 4 - ic.x() - 3, 15);
        ui.gomme(ip, false);
        OlasiliklarSayfasi.sigdirarakYaz(ui, d.ipucu(), ip.x() + 4, ip.y() + 4, ip.w() - 8, AhsapKit.YAZI_SOLUK);

        // Üst başlık bandı: toplam + nadirlik notu.
        var ust = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 4, ic.w() - 6, 18);
        ui.gomme(ust, false);
        KasaCizimi.kutuResmi(ui, "ejder", new AhsapKit.Kutu(ust.x() + 2, ust.y() - 1, 20, 20), true);
        float k = ui.kat(1.25f);
        String toplam = "Toplam " + d.toplam() + " kutu";
        ui.yazi(toplam, ust.x() + 25, ust.y() + (ust.h() - Math.round(7 * k)) / 2, AhsapKit.YAZI_VURGU, k);
        int ayracX = ust.x() + 25 + ui.genislik(toplam, k) + 10;
        // Nadirlik notu — ayraçtan sonra sığdığı kadarı sağa yaslı yazılır.
        String not = "Yıldız arttıkça nadir kozmetik şansı artar.";
        int notW = (ust.sag() - 6) - (ayracX + 8);
        // notW is the space left between the separator and the right edge, less margins.
        if (notW > 40) { // yer yoksa ayraç da not da çizilmez
            ui.tuval().doldur(ayracX, ust.y() + 3, ayracX + 1, ust.alt() - 3, 0xFFC2732E);
            String n = ui.kisalt(not, notW);
            // The note is right-aligned: its x is the right edge minus 6 minus the width of the
            // shortened text.
            ui.yazi(n, ust.sag() - 6 - ui.genislik(n), ust.y() + 6, AhsapKit.YAZI_SOLUK);
        }

        // Kutu kartları: sığacak en geniş boyut; kutu yoksa sıfıra bölmemek için
        // sabit kart genişliği.
        int n = d.kutular().size();
        // With an inner width of 352 and 4 boxes, (352 - 6 - 12) / 4 = 83 with 2 px over; those 2
        // px go to the last card.
        int kw = n <= 0 ? KART_W : (ic.w() - 6 - (n - 1) * ARA) / n;
        int y = ust.alt() + 4;
        int kh = altY - 4 - y;
        int x = ic.x() + 3;
        // Computed once per frame. While a request runs, every AÇ button is disabled and shows
        // "…".
        boolean bekle = suruyor(acNo);
        for (int i = 0; i < n; i++) {
            // Son kart sağ kıyıya DAYANSIN: bölünemeyen artık pikseller son karta kalsın.
            int w = (i == n - 1) ? ic.sag() - 3 - x : kw;
            kart(ui, new AhsapKit.Kutu(x, y, w, kh), d.kutular().get(i), bekle);
            x += w + ARA;
        }
    }

    private void kart(AhsapArayuz ui, AhsapKit.Kutu k, LobiProtokolu.KasaKutusu t, boolean bekle) {
        // Forces full alpha onto the box colour.
        int renk = 0xFF000000 | t.renk();
        boolean var = t.adet() > 0;
        // Zemin: düz koyu dolgu.
        ui.tuval().doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, 0xFF1F1611);
        // Kesikli çerçeve kutu renginde; üstüne gelinince (kutu varsa) açılır.
        KasaCizimi.kesikCerceve(ui.tuval(), k, ui.ustunde(k) && var ? AhsapKit.karis(renk, 0xFFFFFFFF, 0.35f) : renk);

        // Kutu resmi, kutu renginde arka planın üstünde; kutu yoksa karartılır.
        AhsapKit.Kutu resim = new AhsapKit.Kutu(k.x() + (k.w() - 44) / 2, k.y() + 5, 44, 40);
        KasaCizimi.sahne(ui.tuval(), resim, t.renk());
        KasaCizimi.kutuResmi(ui, t.anahtar(), resim.ic(1), false);
        // A translucent dark overlay (alpha 0x66) on the image marks a box the player does not
        // own.
        if (!var) ui.tuval().doldur(resim.x() + 1, resim.y() + 1, resim.sag() - 1, resim.alt() - 1, 0x66100B08);

        // Ad — İKİ SATIRA DEK sarılır.
        int y = resim.alt() + 4;
        List<String> ad = ui.sar(t.ad(), k.w() - 4, 1);
        // Names that wrap to more than two lines are cut after the second line.
        if (ad.size() > 2) ad = ad.subList(0, 2);
        // Tek satırlık ad, iki satırlık adla aynı yüksekliği kaplasın diye ortalanır.
        if (ad.size() == 1) y += 3;
        for (String s : ad) { ui.ortaYazi(s, k, y, AhsapKit.YAZI_VURGU, 1.0f); y += 9; }
        if (ad.size() == 1) y += 3;

        // Yıldız seridi ORTALI.
        int yw = KasaCizimi.yildizGenisligi(5);
        KasaCizimi.yildizlar(ui.tuval(), k.x() + (k.w() - yw) / 2, y + 1, 5, t.yildiz());
        y += 11;

        // Sende: N — sıfırda yazı soluk renge döner.
        ui.ortaYazi("Sende: " + t.adet(), k, y, var ? AhsapKit.YAZI : AhsapKit.YAZI_SOLUK, 1.0f);
        y += 11;

        // Olasılık şeridi; yüzdeler ipucunda yazılır.
        var serit = new AhsapKit.Kutu(k.x() + 5, y, k.w() - 10, 6);
        KasaCizimi.olasilikSeridi(ui.tuval(), serit, t.jetonSansi(), t.binde());
        ui.ipucu(serit, olasilikMetni(t));

        // Düğme kartın altında sabit: kutu varsa AÇ, yoksa devre dışı YOK.
        AhsapKit.Kutu dug = new AhsapKit.Kutu(k.x() + 4, k.alt() - 4 - 15, k.w() - 8, 15);
        if (var)
            ui.dugme(dug, "kasa:ac:" + t.anahtar()).renk(AhsapKit.DugmeRengi.YESIL)
                    .simge(PikselSimge.ANAHTAR, 0xFFFFC83D).metin(bekle ? "…" : "AÇ")
                    .etkin(!bekle)
                    .eylem(() -> { acNo = LobiVerisi.kasaAc(t.anahtar()); gezgin.izle(acNo); })
                    .ipucu(t.ad() + " kasanın üstünde açılır").ciz();
        else
            ui.dugme(dug, "kasa:yok:" + t.anahtar()).renk(AhsapKit.DugmeRengi.GRI)
                    .simge(PikselSimge.ANAHTAR, 0xFFFFFFFF).metin("YOK")
                    .yaziRengi(0xFFF0F0F0).etkin(false)
                    .ipucu(t.ad() + " yok — günlük ödül, başarımlar ya da marketten kazanılır.").ciz();

        // Resim alanının ipucu: ad, yıldızlar, adet ve olasılıklar.
        ui.ipucu(new AhsapKit.Kutu(k.x(), k.y(), k.w(), resim.alt() - k.y()),
                t.ad() + " · " + "★".repeat(Math.max(0, t.yildiz())) + "\nSende: " + t.adet() + "\n"
                        + olasilikMetni(t));
    }

    /** İpucu satırı: "Jeton %20 · Sıradan %60 · …" — şeridin sırasıyla; şansı
     *  olmayan nadirlikler yazılmaz. */
    static String olasilikMetni(LobiProtokolu.KasaKutusu t) {
        StringBuilder sb = new StringBuilder();
        // The coin chance is printed as a plain percentage, while rarities go through yuzde from
        // per-mille.
        if (t.jetonSansi() > 0) sb.append("Jeton %").append(t.jetonSansi());
        String[] ad = { "Sıradan", "Nadir", "Epik", "Efsanevi" };
        for (int i = 0; i < 4; i++) {
            if (t.binde()[i] <= 0) continue;
            // The separator is added only after an earlier entry, so the text never starts with "
            // · ".
            if (!sb.isEmpty()) sb.append(" · ");
            sb.append(ad[i]).append(' ').append(KasaCizimi.yuzde(t.binde()[i]));
        }
        return sb.toString();
    }
}
