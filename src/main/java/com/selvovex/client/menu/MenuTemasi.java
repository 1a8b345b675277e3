/*
 * Decodes a menu theme from a FriendlyByteBuf into immutable records. oku reads the header and
 * then the items through ogeOku. It gathers them by slot, then merges an optional versioned
 * extension block, read by ekOku, into the items that already exist through genislet.
 * guncellemeOku reads a single item the same way, and ogeDegistir puts that item into an existing
 * theme by slot. Out-of-range counts or slots throw IllegalArgumentException, while unknown enum
 * ordinals fall back to a default constant.
 */
package com.selvovex.client.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Ağdan çözülmüş menü teması: başlık, düzen, vurgu rengi ve yuvalara
 * yerleşmiş ögeler. Değişmez bir değer nesnesidir.
 */
public record MenuTemasi(
        int menuNo,
        int satir,
        String baslik,
        String altBaslik,
        Yerlesim yerlesim,
        int sutun,
        int vurgu,
        List<Oge> ogeler
) {

    /** Ekran düzeni; bilinmeyen değer KART'a düşer. */
    public enum Yerlesim { KART, IZGARA, LISTE, KARO }

    /** Ögenin görünüm stili; KAPALI ve BILGI tıklanamaz, KAPALI soluk çizilir. */
    public enum Stil { NORMAL, VURGULU, TEHLIKE, KAPALI, GEZINTI, BILGI }

    /** Ögenin eylem türü; bilinmeyen değer EYLEM'e düşer. */
    public enum Tur { EYLEM, YIKICI, BILGI, PARA, ONAY, NOTR }

    /**
     * Click kind, decoded from its ordinal in ekOku; the label becomes the bracketed prefix of a
     * hint line in eylemSatirlari.
     */
    public enum Tik {
        SOL("Sol tık"),
        SAG("Sağ tık"),
        SHIFT_SOL("SHIFT+Sol tık"),
        SHIFT_SAG("SHIFT+Sağ tık");

        private final String etiket;
        Tik(String etiket) { this.etiket = etiket; }
        public String etiket() { return etiket; }
    }

    /** Ögenin altında gösterilen etiket/değer bilgi satırı. */
    public record Bilgi(String etiket, String deger, boolean para) {}
    /**
     * One click hint; eylemSatirlari renders it as "[label] text", for example "[SHIFT+Sol tık]
     * Sat".
     */
    public record TikSatiri(Tik tur, String metin) {}

    /** Bir menü yuvasındaki öge ve isteğe bağlı ek verisi. */
    public record Oge(
            int yuva,
            Stil stil,
            int renk,          // 0 = varsayılan vurgu
            String etiket,
            String aciklama,
            String rozet,
            String doku,
            Tur tur,
            List<Bilgi> bilgiler,
            String uyari,
            String eylem,
            List<TikSatiri> tiklar
    ) {
        /**
         * List.copyOf stops later changes to the caller's lists from reaching the item, and it
         * throws NullPointerException for a null list or null element.
         */
        public Oge {
            bilgiler = List.copyOf(bilgiler);
            tiklar = List.copyOf(tiklar);
        }

        /** Ek verisi olmayan öge kurucusu; ek alanları varsayılanlarla doldurulur. */
        public Oge(int yuva, Stil stil, int renk, String etiket, String aciklama, String rozet, String doku) {
            // With Tur.EYLEM, empty lists and empty strings, ekVar() is false for items built this
            // way.
            this(yuva, stil, renk, etiket, aciklama, rozet, doku, Tur.EYLEM, List.of(), "", "", List.of());
        }

        public boolean tiklanabilir() { return stil != Stil.KAPALI && stil != Stil.BILGI; }
        public boolean soluk() { return stil == Stil.KAPALI; }
        /**
         * Only the extension-only fields count here; tur and aciklama are ignored because every
         * item has them.
         */
        public boolean ekVar() {
            return !bilgiler.isEmpty() || !uyari.isEmpty() || !eylem.isEmpty() || !tiklar.isEmpty();
        }

        /** Tıklanabilir öge için tık/eylem ipucu satırlarını döndürür. */
        public List<String> eylemSatirlari() {
            List<String> out = new ArrayList<>();
            // Disabled and info items get an empty hint list even when they carry click lines or
            // an action.
            if (!tiklanabilir()) return out;
            // Explicit click lines take precedence; eylem is used only when there are none, so
            // eylem "Satın al" alone yields "Satın al için tıkla".
            if (!tiklar.isEmpty()) {
                for (TikSatiri t : tiklar) out.add("[" + t.tur().etiket() + "] " + t.metin());
            } else if (!eylem.isEmpty()) {
                out.add(eylem + " için tıkla");
            }
            return out;
        }

        /**
         * The extension's description replaces the base one and its slot is ignored here, so
         * callers must match slots before calling.
         */
        Oge genislet(Ek ek) {
            return new Oge(yuva, stil, renk, etiket, ek.aciklama(), rozet, doku,
                    ek.tur(), ek.bilgiler(), ek.uyari(), ek.eylem(), ek.tiklar());
        }
    }

    /** Bir yuvadaki ögeye ağdan ayrıca gelen ek veri. */
    record Ek(int yuva, Tur tur, String aciklama, List<Bilgi> bilgiler,
              String uyari, String eylem, List<TikSatiri> tiklar) {}

    public static final int TEMA = 3, GUNCELLE = 4, SONUC = 5;
    public static final int UYGULANDI = 0, GECERSIZ = 1, ZAMAN_ASIMI = 2;
    /**
     * Version byte that must open an extension block; any other value makes oku and guncellemeOku
     * leave the remaining bytes unread.
     */
    static final int EK_SURUM = 1;

    // ağdan okunan dizelerin ve listelerin üst sınırları
    private static final int EN_FAZLA_BASLIK = 64;
    /**
     * String limits are passed to readUtf, which rejects longer strings; EN_FAZLA_BILGI and
     * EN_FAZLA_TIK bound list counts in ekOku.
     */
    private static final int EN_FAZLA_ALT_BASLIK = 160;
    private static final int EN_FAZLA_ETIKET = 48;
    private static final int EN_FAZLA_ACIKLAMA = 300;
    private static final int EN_FAZLA_ROZET = 24;
    private static final int EN_FAZLA_DOKU = 32;
    private static final int EN_FAZLA_BILGI = 8;
    private static final int EN_FAZLA_BILGI_ETIKET = 32;
    private static final int EN_FAZLA_BILGI_DEGER = 64;
    private static final int EN_FAZLA_UYARI = 160;
    private static final int EN_FAZLA_EYLEM = 48;
    private static final int EN_FAZLA_TIK = 5;
    private static final int EN_FAZLA_TIK_METNI = 32;

    public MenuTemasi {
        ogeler = List.copyOf(ogeler);
    }

    /**
     * Ögenin çizim rengi: TEHLIKE stili sabit kırmızıdır, aksi halde ögenin
     * kendi rengi ya da bu yoksa menünün vurgu rengi.
     */
    public int renk(Oge oge) {
        // Danger items ignore both their own colour and the accent; otherwise renk 0 means the
        // menu's vurgu is used.
        if (oge.stil() == Stil.TEHLIKE) return 0xFFE5484D;
        return oge.renk() != 0 ? oge.renk() : vurgu;
    }

    /** Aynı yuvadaki ögeyi yenisiyle değiştirir. Aynı yuvada öge yoksa aynı nesne döndürülür. */
    public MenuTemasi ogeDegistir(Oge yeni) {
        List<Oge> liste = new ArrayList<>(ogeler.size());
        boolean bulundu = false;
        for (Oge o : ogeler) {
            // An update for a slot that is not in the theme is dropped rather than appended.
            if (o.yuva() == yeni.yuva()) { liste.add(yeni); bulundu = true; }
            else liste.add(o);
        }
        return bulundu ? new MenuTemasi(menuNo, satir, baslik, altBaslik, yerlesim, sutun, vurgu, liste) : this;
    }

    /** Menü temasını ağdan okur; sınır dışındaki değerlerde IllegalArgumentException atar. */
    public static MenuTemasi oku(FriendlyByteBuf buf) {
        int menuNo = buf.readVarInt();
        int satir = buf.readUnsignedByte();
        // Rows are limited to 1..6 with nine slots each, so satir 3 allows slots 0..26 and at most
        // 27 items.
        if (satir < 1 || satir > 6) throw new IllegalArgumentException("satır sayısı: " + satir);
        String baslik = buf.readUtf(EN_FAZLA_BASLIK);
        String altBaslik = buf.readUtf(EN_FAZLA_ALT_BASLIK);
        int yerlesimNo = buf.readUnsignedByte();
        // bilinmeyen düzen → KART
        Yerlesim yerlesim = yerlesimNo < Yerlesim.values().length ? Yerlesim.values()[yerlesimNo] : Yerlesim.KART;
        int sutun = buf.readUnsignedByte();
        // Column counts above 4 are reset to 0 rather than rejected.
        if (sutun > 4) sutun = 0;
        int vurgu = buf.readInt();
        // A zero accent from the wire is replaced by the default opaque ARGB colour.
        if (vurgu == 0) vurgu = 0xFFF0571C; // varsayılan vurgu rengi
        int adet = buf.readVarInt();
        if (adet < 0 || adet > satir * 9) throw new IllegalArgumentException("öğe sayısı: " + adet);
        // TreeMap keyed by slot means a repeated slot keeps the later item and the final list is
        // ordered by slot, not by wire order.
        Map<Integer, Oge> ogeler = new TreeMap<>();
        for (int i = 0; i < adet; i++) {
            Oge o = ogeOku(buf, satir);
            ogeler.put(o.yuva(), o);
        }
        // The extension block is optional and is detected only by bytes remaining after the last
        // item.
        if (buf.isReadable()) {
            int sürüm = buf.readUnsignedByte();
            if (sürüm == EK_SURUM) {
                int n = buf.readVarInt();
                // At most one extension per declared item is allowed, though several may target
                // the same slot.
                if (n < 0 || n > adet) throw new IllegalArgumentException("ek öğe sayısı: " + n);
                for (int i = 0; i < n; i++) {
                    Ek ek = ekOku(buf, satir);
                    Oge o = ogeler.get(ek.yuva());
                    // An extension for an empty slot is still fully read to keep the buffer
                    // aligned and then discarded; a repeated slot's last extension wins.
                    if (o != null) ogeler.put(ek.yuva(), o.genislet(ek));
                }
            }
        }
        return new MenuTemasi(menuNo, satir, baslik, altBaslik, yerlesim, sutun,
                vurgu, Collections.unmodifiableList(new ArrayList<>(ogeler.values())));
    }

    /** Tek ögelik güncellemeyi, varsa ek verisiyle birlikte okur. */
    public static Oge guncellemeOku(FriendlyByteBuf buf) {
        // Six rows are assumed, so any slot 0..53 passes even if the target theme has fewer rows.
        Oge o = ogeOku(buf, 6);
        if (buf.isReadable() && buf.readUnsignedByte() == EK_SURUM) {
            Ek ek = ekOku(buf, 6);
            // An extension for a different slot is consumed and ignored, leaving the plain item.
            if (ek.yuva() == o.yuva()) o = o.genislet(ek);
        }
        return o;
    }

    public static Oge ogeOku(FriendlyByteBuf buf, int satir) {
        int yuva = buf.readUnsignedByte();
        // The slot byte is unsigned, so only the upper bound needs checking.
        if (yuva >= satir * 9) throw new IllegalArgumentException("yuva menünün dışında: " + yuva);
        int stilNo = buf.readUnsignedByte();
        // bilinmeyen stil → NORMAL
        Stil stil = stilNo < Stil.values().length ? Stil.values()[stilNo] : Stil.NORMAL;
        int renk = buf.readInt();
        String etiket = buf.readUtf(EN_FAZLA_ETIKET);
        String aciklama = buf.readUtf(EN_FAZLA_ACIKLAMA);
        String rozet = buf.readUtf(EN_FAZLA_ROZET);
        // doku alanı isteğe bağlı; arabellek bittiyse boş kalır
        String doku = buf.isReadable() ? buf.readUtf(EN_FAZLA_DOKU) : "";
        return new Oge(yuva, stil, renk, etiket, aciklama, rozet, doku);
    }

    private static Ek ekOku(FriendlyByteBuf buf, int satir) {
        int yuva = buf.readUnsignedByte();
        if (yuva >= satir * 9) throw new IllegalArgumentException("ek yuvası menünün dışında: " + yuva);
        int turNo = buf.readUnsignedByte();
        Tur tur = turNo < Tur.values().length ? Tur.values()[turNo] : Tur.EYLEM;
        String aciklama = buf.readUtf(EN_FAZLA_ACIKLAMA);
        int b = buf.readVarInt();
        if (b < 0 || b > EN_FAZLA_BILGI) throw new IllegalArgumentException("bilgi sayısı: " + b);
        List<Bilgi> bilgiler = new ArrayList<>(b);
        for (int i = 0; i < b; i++) {
            // Only a flag byte of exactly 1 marks the value as money; any other byte is false.
            bilgiler.add(new Bilgi(buf.readUtf(EN_FAZLA_BILGI_ETIKET), buf.readUtf(EN_FAZLA_BILGI_DEGER), buf.readUnsignedByte() == 1));
        }
        String uyari = buf.readUtf(EN_FAZLA_UYARI);
        String eylem = buf.readUtf(EN_FAZLA_EYLEM);
        int t = buf.readVarInt();
        if (t < 0 || t > EN_FAZLA_TIK) throw new IllegalArgumentException("tık sayısı: " + t);
        List<TikSatiri> tiklar = new ArrayList<>(t);
        for (int i = 0; i < t; i++) {
            int tikNo = buf.readUnsignedByte();
            // Unknown click ordinals become SOL instead of failing the decode.
            Tik tik = tikNo < Tik.values().length ? Tik.values()[tikNo] : Tik.SOL;
            tiklar.add(new TikSatiri(tik, buf.readUtf(EN_FAZLA_TIK_METNI)));
        }
        return new Ek(yuva, tur, aciklama, bilgiler, uyari, eylem, tiklar);
    }
}
