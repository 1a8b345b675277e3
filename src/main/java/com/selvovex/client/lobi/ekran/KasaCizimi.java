package com.selvovex.client.lobi.ekran;

import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.menu.ahsap.Tuval;

/**
 * Kasa sayfasıyla olasılık sayfasının <b>birlikte çizdiği</b> parçalar.
 *
 * <p><b>Sunucu mantığı yok</b>: sadece çizim.
 */
final class KasaCizimi {

    private KasaCizimi() {}

    /** Nadirlik renkleri: sıradan, nadir, epik, efsanevi. */
    static final int[] NADIRLIK_RENGI = { 0xFF8C8C8C, 0xFF2F6FE0, 0xFF8A3FD9, 0xFFE8851C };
    /** Nadirlik adları, renklerle aynı sırada. */
    static final String[] NADIRLIK_ADI = { "SIRADAN", "NADİR", "EPİK", "EFSANEVİ" };

    /** Şeritteki jeton diliminin rengi. */
    static final int JETON_RENGI = 0xFFFFD54A;
    static final int YILDIZ_DOLU = 0xFFFFC83D; // altın
    static final int YILDIZ_BOS = 0xFF3A2B22;

    /** Kesikli çerçeve: 3 px çizgi, 2 px boşluk. */
    static void kesikCerceve(Tuval t, AhsapKit.Kutu k, int renk) {
        // A step of 5 gives a 3 px dash and a 2 px gap, and Math.min trims the last dash at the
        // edge. A width of 12 gives dashes at 0–3, 5–8 and 10–12.
        for (int x = k.x(); x < k.sag(); x += 5) {
            int x1 = Math.min(x + 3, k.sag());
            t.doldur(x, k.y(), x1, k.y() + 1, renk);
            t.doldur(x, k.alt() - 1, x1, k.alt(), renk);
        }
        for (int y = k.y(); y < k.alt(); y += 5) {
            int y1 = Math.min(y + 3, k.alt());
            t.doldur(k.x(), y, k.x() + 1, y1, renk);
            t.doldur(k.sag() - 1, y, k.sag(), y1, renk);
        }
    }

    /** Yıldız seridi: dolu adet, kalanı boş renkle. */
    static void yildizlar(Tuval t, int x, int y, int toplam, int dolu) {
        for (int i = 0; i < toplam; i++)
            PikselSimge.YILDIZ.ciz(t, x + i * 8, y, i < dolu ? YILDIZ_DOLU : YILDIZ_BOS);
    }

    /** Yıldızların yan yana en fazla kaplayacağı genişlik. */
    static int yildizGenisligi(int toplam) { return toplam * 8 - 1; }

    /**
     * Kutunun <b>düz şeridi</b>: orantılı renk paylaşımı, yüzde etiketi yok.
     * Yüzdeler ayrıca {@link #yuzde} ile metin olarak yazılır.
     */
    static void olasilikSeridi(Tuval t, AhsapKit.Kutu k, int jetonSansi, int[] binde) {
        // Çerçeve
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF050101);
        AhsapKit.Kutu ic = k.ic(1);

        // jetonSansi is a percentage, so ×10 puts it in the same per-mille unit as binde: 20 %
        // becomes 200.
        int toplam = jetonSansi * 10;
        for (int b : binde) toplam += b;
        // With a zero total only the frame is drawn, which also avoids dividing by zero below.
        if (toplam <= 0 || ic.w() <= 0) return;

        // Dilimler: jeton (10 bindelik birimle), sonra 4 nadirlik.
        int[] pay = new int[5];
        int[] renk = new int[5];
        pay[0] = jetonSansi * 10; renk[0] = JETON_RENGI;
        // binde must hold at least four entries, in NADIRLIK_RENGI order.
        for (int i = 0; i < 4; i++) { pay[i + 1] = binde[i]; renk[i + 1] = NADIRLIK_RENGI[i]; }

        int x = ic.x(), birikim = 0;
        for (int i = 0; i < 5; i++) {
            if (pay[i] <= 0) continue;
            birikim += pay[i];
            // x1 comes from the cumulative sum, so rounding never accumulates and the last slice
            // ends at the inner right edge. With w 56 and 200/1000, x1 is offset by 11.
            int x1 = ic.x() + Math.round(ic.w() * (birikim / (float) toplam));
            if (x1 <= x) continue; // sıfır genişlikli dilim çizilmez
            t.doldur(x, ic.y(), x1, ic.alt(), renk[i]);
            x = x1;
        }
    }

    /**
     * Bindelik şansı yüzde olarak yazar: tam sayıysa ondalıksız, değilse
     * virgüllü; şans yoksa "—".
     */
    static String yuzde(int binde) {
        if (binde <= 0) return "—";
        if (binde % 10 == 0) return "%" + binde / 10;
        // 125 gives "%12,5", 200 gives "%20", and zero or negative gives "—".
        return "%" + binde / 10 + "," + binde % 10; // virgül — TR ondalık ayracı
    }

    /**
     * Kutu resmi kutuya ölçeklenerek çizilir; resim yoksa sandık eşyası çizilir.
     */
    static void kutuResmi(AhsapArayuz ui, String anahtar, AhsapKit.Kutu k, boolean kucuk) {
        // The key "ejder" with kucuk set looks up "kasa_ejder_kucuk".
        String ad = "kasa_" + anahtar + (kucuk ? "_kucuk" : "");
        if (!ui.resimOlcekli(ad, k))
            ui.esyaOrtala("CHEST", k, kucuk ? 1 : 2);
    }

    /**
     * Resmin arka planı: koyu çerçeve içinde, kutu renginin açığından koyusuna
     * inen dikey geçiş.
     */
    static void sahne(Tuval t, AhsapKit.Kutu k, int renk) {
        // Çerçeve
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF050101);
        AhsapKit.Kutu ic = k.ic(1);
        // Geçiş 2 px'lik bantlarla çizilir.
        int ust = AhsapKit.karis(0xFF000000 | renk, 0xFFFFFFFF, 0.25f);
        int alt = AhsapKit.karis(0xFF000000 | renk, 0xFF0B0908, 0.65f);
        for (int y = 0; y < ic.h(); y += 2) {
            // f runs from 0 to about 1 across the height; heights of 0 or 1 use 0 to avoid
            // dividing by zero.
            float f = ic.h() <= 1 ? 0f : y / (float) (ic.h() - 1);
            // Math.min clips the last band when the height is odd.
            t.doldur(ic.x(), ic.y() + y, ic.sag(), Math.min(ic.alt(), ic.y() + y + 2),
                    AhsapKit.karis(ust, alt, f));
        }
    }
}
