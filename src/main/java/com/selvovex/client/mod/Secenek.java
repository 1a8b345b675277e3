package com.selvovex.client.mod;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * Bir modüle ait tek bir ayar: anahtar, seçim, sayı, renk, tuş, başlık
 * veya düğme. Değere erişim okuma/yazma işlevleriyle dolaylı yapılır.
 */
public abstract class Secenek {
    /** Menüde görünen ad. */
    public final String ad;

    /**
     * The subclasses hold only their read/write functions; the value itself lives wherever those
     * functions point.
     */
    protected Secenek(String ad) {
        this.ad = ad;
    }

    /** Yalnızca başlık (etkileşimsiz etiket). */
    public static final class Baslik extends Secenek {
        public Baslik(String ad) { super(ad); }
    }

    /** Değeri olmayan, yalnızca bir eylem başlatan düğme. */
    public static final class Dugme extends Secenek {
        public final Runnable eylem;
        public Dugme(String ad, Runnable eylem) { super(ad); this.eylem = eylem; }
    }

    public static final class Anahtar extends Secenek {
        public final BooleanSupplier oku;
        /**
         * Takes a boxed Boolean, while the reader returns a primitive.
         */
        public final Consumer<Boolean> yaz;
        public Anahtar(String ad, BooleanSupplier oku, Consumer<Boolean> yaz) {
            super(ad); this.oku = oku; this.yaz = yaz;
        }
    }

    /** Renk seçici. */
    public static final class Renk extends Secenek {
        public final IntSupplier oku;
        public final IntConsumer yaz;
        /** Renk alfa kanalını da taşır mı. */
        public final boolean alfa;
        public Renk(String ad, boolean alfa, IntSupplier oku, IntConsumer yaz) {
            super(ad); this.alfa = alfa; this.oku = oku; this.yaz = yaz;
        }
    }

    public static final class Sayi extends Secenek {
        public final double min, max, adim;
        public final DoubleSupplier oku;
        public final DoubleConsumer yaz;
        public final String birim; // son ek (" blok", "" olabilir)
        public final int ondalik;  // gösterilecek ondalık basamak sayısı
        /** Değer sıfırken sayı yerine gösterilen etiket (null ise sayı gösterilir). */
        public String sifirEtiketi = null;

        public Sayi(String ad, double min, double max, double adim, int ondalik,
                    String birim, DoubleSupplier oku, DoubleConsumer yaz) {
            super(ad); this.min = min; this.max = max; this.adim = adim;
            this.ondalik = ondalik; this.birim = birim; this.oku = oku; this.yaz = yaz;
        }

        /** Sıfır etiketini ayarlar; zincirleme için kendini döner. */
        public Sayi sifirda(String etiket) { this.sifirEtiketi = etiket; return this; }

        /** Değeri adıma yuvarlayıp aralığa sıkıştırır. */
        public double oturt(double deger) {
            // Snaps on a grid anchored at min, then clamps. For min 0, step 8: 13 gives
            // round(1.625)=2, so 16. 130 gives 16·8=128, then the clamp to max 128.
            double yuv = Math.round((deger - min) / adim) * adim + min;
            return Math.max(min, Math.min(max, yuv));
        }

        public String bicimle(double deger) {
            // Sıfıra çok yakın değerler sıfır sayılır.
            if (sifirEtiketi != null && Math.abs(deger) < 1e-9) return sifirEtiketi;
            // With zero decimals, Math.round rounds half up: 3.5 shows as "4". Otherwise the
            // Turkish locale uses a comma separator: 2.5 at one decimal shows as "2,5".
            String metin = ondalik == 0 ? Long.toString(Math.round(deger))
                                         : String.format(Locale.forLanguageTag("tr"), "%." + ondalik + "f", deger);
            return metin + birim;
        }
    }

    /** Klavye tuşu seçeneği (değer tuş kodudur). */
    public static final class Tus extends Secenek {
        public final IntSupplier oku;
        public final IntConsumer yaz;
        public Tus(String ad, IntSupplier oku, IntConsumer yaz) {
            super(ad); this.oku = oku; this.yaz = yaz;
        }
    }

    /** Etiketlerden birinin seçildiği seçenek. */
    public static final class Secim extends Secenek {
        /**
         * The reader returns an index into this array; nothing here keeps it within bounds.
         */
        public final String[] etiketler;
        public final IntSupplier oku;       // geçerli indeks
        public final IntConsumer yaz;
        public Secim(String ad, String[] etiketler, IntSupplier oku, IntConsumer yaz) {
            super(ad); this.etiketler = etiketler; this.oku = oku; this.yaz = yaz;
        }
    }
}
