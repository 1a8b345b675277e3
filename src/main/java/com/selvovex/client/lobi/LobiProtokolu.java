/*
 * Encodes and decodes a binary lobby protocol between client and server, with no game
 * dependencies. Every frame starts with a one-byte type code, and most then carry a varint request
 * number followed by fields in a fixed order. Request builders and reply writers chain calls on
 * Yazici and return a byte array. Reply readers take an Okuyucu whose type byte has already been
 * consumed, and each one must read fields in exactly the order its matching writer emits them.
 * Strings are length-prefixed UTF-8, list counts are bounded by sinir, and malformed input ends in
 * IllegalArgumentException.
 */
package com.selvovex.client.lobi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lobi istemci–sunucu protokolü — saf Java ikili çerçeve. Oyun/Fabric bağımlılığı yok.
 */
public final class LobiProtokolu {

    /**
     * Message type codes, written as the first byte of each frame; client and server must agree on
     * every value.
     */
    public static final int KOZMETIK_ISTE = 0x07;
    public static final int KOZMETIK_DURUM = 0x08;
    public static final int KOZMETIK_ISLEM = 0x09;
    public static final int SONUC = 0x0A;
    public static final int PROFIL_ISTE = 0x0B;
    public static final int PROFIL_DURUM = 0x0C;
    public static final int BASARIM_ISTE = 0x0D;
    public static final int BASARIM_LISTE = 0x0E;
    public static final int GUNLUK_ISTE = 0x0F;
    public static final int GUNLUK_TAKVIM = 0x10;
    public static final int TERCIH_ISTE = 0x11;
    public static final int TERCIH_DURUM = 0x12;
    public static final int LOBI_ISLEM = 0x13;
    public static final int EKRAN_DESTEK = 0x15;
    public static final int EKRAN_AC = 0x16;
    public static final int KASA_ISTE = 0x17;
    public static final int KASA_DURUM = 0x18;
    public static final int KASA_AC = 0x19;
    public static final int KASA_ODUL = 0x1A;

    /** İstemcinin desteklediği ekran bayrakları. */
    public static final int EKRAN_KOZMETIK = 0x01;
    /**
     * Single-bit flags, so several can be ORed into the one mask byte that ekranDestek sends;
     * since u8 keeps only the low 8 bits, a flag above 0x80 would be lost on the wire.
     */
    public static final int EKRAN_PROFIL = 0x02;
    public static final int EKRAN_GENIS_KATEGORI = 0x04;
    public static final int ISTEMCI_NPC_MODELI = 0x08;
    public static final int EKRAN_SUSLU_IKON = 0x10;
    public static final int EKRAN_KASA = 0x20;

    /** Kasa ödül tipleri. */
    public static final int ODUL_ESYA = 0;
    public static final int ODUL_JETON = 1;

    /** Kozmetik işlem kodları. */
    public static final int SATIN_AL = 1;
    public static final int KUSAN = 2;
    public static final int CIKAR = 3;
    public static final int HEPSINI_CIKAR = 4;
    public static final int EVCIL_AD = 5;
    public static final int EVCIL_KIP = 6;
    public static final int PARCACIK_YOGUNLUK = 7;

    /** Lobi işlem kodları. */
    public static final int BASARIM_AL = 1;
    public static final int GUNLUK_AL = 2;
    public static final int TERCIH_KAYDET = 3;
    public static final int TERCIH_VARSAYILAN = 4;

    private LobiProtokolu() {}

    /** Sabit kategori listesi (0-indeksli). */
    public static final List<String> KATEGORILER = List.of(
            "SAPKA", "AFIS", "PARCACIK", "EVCIL", "BALON", "OYUNCAK", "BINEK",
            "KOSTUM", "IFADE", "UNVAN", "GIRIS");

    /** Eşya bayrak bitleri. */
    public static final int B_SATILIK = 0x01;
    /**
     * Bits of Esya.bayrak, which travels as a single u8, so all flags must stay within the low 8
     * bits.
     */
    public static final int B_SAHIP = 0x02;
    public static final int B_KUSANILI = 0x04;
    public static final int B_RUTBEYE = 0x08;
    public static final int B_RUTBE_VAR = 0x10;
    public static final int B_KUTUDAN = 0x20;
    public static final int B_KILITLI = 0x40;

    /**
     * Values of the durum byte in Basarim and TakvimGunu respectively.
     */
    public static final int BASARIM_DEVAM = 0;
    public static final int BASARIM_ALINABILIR = 1;
    public static final int BASARIM_ALINDI = 2;
    public static final int GUN_KILITLI = 0;
    public static final int GUN_ALINABILIR = 1;
    public static final int GUN_ALINDI = 2;
    /**
     * Range 0..2 is what Tercihler.hata accepts for the oyuncular field.
     */
    public static final int OYUNCU_HERKES = 0;
    public static final int OYUNCU_ARKADAS = 1;
    public static final int OYUNCU_KIMSE = 2;
    public static final int EVCIL_TAKIP = 0;
    public static final int EVCIL_BEKLE = 1;
    public static final int YOGUNLUK_DUSUK = 0;
    public static final int YOGUNLUK_NORMAL = 1;
    /**
     * Indexed by Esya.nadirlik; nadirlikAdi returns "?" for any index outside 0..3.
     */
    public static final String[] NADIRLIK = {"S\u0131radan", "Nadir", "Epik", "Efsanevi"};
    public static final int YOK = -1;

    /** Sunucudan gelen cevap türlerinden biri mi. */
    public static boolean cevap(int tur) {
        // Request codes and EKRAN_AC give false here; only the listed server reply types give
        // true.
        return tur == KOZMETIK_DURUM || tur == SONUC || tur == PROFIL_DURUM || tur == BASARIM_LISTE
                || tur == GUNLUK_TAKVIM || tur == TERCIH_DURUM || tur == KASA_DURUM || tur == KASA_ODUL;
    }

    /** Kategori maskesi: kodu verilen kategorilerin bitleri; bilinmeyenler yok sayılır. */
    public static int maske(String... kategoriler) {
        // Each category's index in KATEGORILER becomes its bit; for example maske("AFIS", "EVCIL")
        // gives 1<<1 | 1<<3 = 0x0A, and repeating a code changes nothing.
        int m = 0;
        for (String k : kategoriler) {
            int i = KATEGORILER.indexOf(k);
            // Only indices 0..7 fit, because the mask is sent as one byte; "IFADE" (index 8) or an
            // unknown code is silently skipped.
            if (i >= 0 && i < 8) {
                m |= 1 << i;
            }
        }
        return m;
    }

    /** Kozmetik eşya satırı. */
    public record Esya(String id, String ad, String aciklama, int nadirlik, int fiyat,
                       int bayrak, String rutbe, String ikon) {
        /**
         * True if any bit of b is set, so passing a combined mask tests for at least one of them.
         */
        public boolean var(int b) { return (bayrak & b) != 0; }
        public boolean sahip() { return var(B_SAHIP); }
        public boolean kusanili() { return var(B_KUSANILI); }
        public boolean kilitli() { return var(B_KILITLI); }
        /**
         * For example bayrak 0x01 is purchasable, while 0x03 (already owned) and 0x09 (rank-only)
         * are not.
         */
        public boolean satinAlinabilir() { return !sahip() && var(B_SATILIK) && !var(B_RUTBEYE); }
        public String nadirlikAdi() {
            return nadirlik >= 0 && nadirlik < NADIRLIK.length ? NADIRLIK[nadirlik] : "?";
        }
    }

    public record Kategori(String kod, String ad, String kusanilan, List<Esya> esyalar) {}

    public record KozmetikDurum(int istekNo, int jeton, int kutu, boolean lobide, String evcilAdi,
                                int evcilKipi, int yogunluk, List<Kategori> kategoriler) {
        /**
         * Linear search by code that returns null when no category matches, so callers must check
         * the result.
         */
        public Kategori kategori(String kod) {
            for (Kategori k : kategoriler) if (k.kod().equals(kod)) return k;
            return null;
        }
    }

    /** Satın alma/kuşanma sonucu. */
    public record Sonuc(int istekNo, int istekTuru, int islem, boolean basari, String kod,
                        String mesaj, int jeton, int kutu, String hedef) {}

    public record Kusanilan(String kategori, String id, String ad) {}

    public record Profil(int istekNo, String ad, String rutbe, long seviye, long seviyeXp,
                         long gereken, long jeton, long kutu, long oynamaSn,
                         long ilkGirisMs, long arkadas,
                         List<Kusanilan> kusanilanlar,
                         // kuşanılanlar listesinden sonra telde yazılan alanlar:
                         long lobiSn, long parkurRekorMs, long parkurBitirme,
                         long gunlukSeri, long acilanKutu, long sahipKozmetik) {}

    /** Başarım kartı. Durum: 0 devam / 1 alınabilir / 2 alındı. */
    public record Basarim(String id, String ad, String aciklama, String ikon,
                          long ilerleme, long hedef,
                          int odulJeton, int odulXp, int odulKutu, int durum) {}

    /** Başarım listesi. */
    public record BasarimListe(int istekNo, boolean eksik, List<Basarim> basarimlar) {}

    /** Günlük ödül günü. Durum: 0 kilitli / 1 alınabilir / 2 alındı. */
    public record TakvimGunu(int gun, int jeton, int kutu, int xp, int durum) {}

    /** Günlük ödül takvimi. */
    public record Takvim(int istekNo, boolean alinabilir, int seri, int bugunGun,
                         long kalanMs, List<TakvimGunu> gunler) {}

    /** Oyuncu görünürlüğü seçenekleri:
     *  {@code oyuncular}: 0 herkes / 1 arkadaş / 2 kimse. {@code durum}: {@code CEVRIMICI} / {@code MESGUL} /
     *  {@code UZAKTA} / {@code GIZLI}. {@code bildirim}: bildirim açık mı. */
    public record Tercihler(int oyuncular, boolean evcil, boolean balon, boolean parcacik,
                            String arkadaslik, String parti, String mesaj, String durum, boolean bildirim) {

        /**
         * Because durum is "CEVRIMICI", ekVar is true and the default also sends the durum and
         * bildirim extras.
         */
        public static final Tercihler VARSAYILAN = new Tercihler(OYUNCU_HERKES, true, true, true,
                "HERKES", "HERKES", "HERKES", "CEVRIMICI", true);

        /** Arkadaşlık yalnız herkes/kimse. */
        public static final List<String> ARKADASLIK_DEGERLERI = List.of("HERKES", "KIMSE");

        /** Parti/mesaj anahtarlarının geçerli değerleri. */
        public static final List<String> UC_DEGER = List.of("HERKES", "ARKADAS", "KIMSE");

        /** Durum anahtarının geçerli değerleri. */
        public static final List<String> DURUMLAR = List.of("CEVRIMICI", "MESGUL", "UZAKTA", "GIZLI");

        /** Ek alanlar olmadan kurucu (durum boş, bildirim açık sayılır). */
        public Tercihler(int oyuncular, boolean evcil, boolean balon, boolean parcacik,
                         String arkadaslik, String parti, String mesaj) {
            // An empty durum makes ekVar false, so tercihEkYaz leaves both durum and bildirim off
            // the wire.
            this(oyuncular, evcil, balon, parcacik, arkadaslik, parti, mesaj, "", true);
        }

        /** Durum/bildirim ek alanları taşınıyor mu. */
        public boolean ekVar() { return durum != null && !durum.isEmpty(); }

        /** Geçersiz anahtar varsa neyin hatalı olduğunu döndürür ({@code "alan"} gibi),
         *  geçerliyse {@code null}. */
        public String hata() {
            // Checks run in a fixed order and report only the first invalid field; durum is
            // validated only when the extras are present.
            if (oyuncular < 0 || oyuncular > OYUNCU_KIMSE) return "oyuncular";
            if (!ARKADASLIK_DEGERLERI.contains(arkadaslik)) return "arkadaslik";
            if (!UC_DEGER.contains(parti)) return "parti";
            if (!UC_DEGER.contains(mesaj)) return "mesaj";
            if (ekVar() && !DURUMLAR.contains(durum)) return "durum";
            return null;
        }
    }

    /** Tercih durumu. {@code sosyalOkunamadi}: sosyal tercihler okunamadı. */
    public record TercihDurum(int istekNo, Tercihler tercihler, boolean sosyalOkunamadi) {}

    /** Açılacak ekran ({@code EKRAN_*} bayrağı) ve sayfası. */
    public record EkranAc(int ekran, String sayfa) {}

    /**
     * The wire always carries exactly four binde values per box; the record keeps the array
     * reference it was given.
     */
    public record KasaKutusu(String anahtar, String ad, int yildiz, int adet, int renk, int jetonSansi,
                             int[] binde) {}

    /**
     * iade also travels as exactly four varints, and yaz reads indices 0..3 of it.
     */
    public record KasaDurum(int istekNo, int toplam, List<KasaKutusu> kutular, int[] iade, String ipucu) {}

    public record KasaOdul(String tur, int kalan, int tip, String esya, String ad, String ikon, int nadirlik,
                           String kategori, boolean tekrar, int miktar) {}

    // ---- İstekler -----------------------------------------------------------------------

    public static byte[] kozmetikIste(int istekNo, int maske) {
        // The mask goes out as one byte, so only the first eight categories can be requested.
        return new Yazici().u8(KOZMETIK_ISTE).varint(istekNo).u8(maske).bayt();
    }

    public static byte[] kozmetikIslem(int istekNo, int islem, String hedef, String deger) {
        // hedef is cut to 64 characters and deger to 32, and a null string becomes empty before it
        // is written.
        return new Yazici().u8(KOZMETIK_ISLEM).varint(istekNo).u8(islem).metin(kes(hedef, 64))
                .metin(kes(deger, 32)).bayt();
    }

    public static byte[] kasaAc(int istekNo, String tur) {
        // The box type is cut to 16 characters; this frame carries no operation byte.
        return new Yazici().u8(KASA_AC).varint(istekNo).metin(kes(tur, 16)).bayt();
    }

    /**
     * Builds a frame whose body is only the request number, for any type code the caller passes.
     */
    public static byte[] basitIstek(int tur, int istekNo) {
        return new Yazici().u8(tur).varint(istekNo).bayt();
    }

    public static byte[] basarimAl(int istekNo, String id) {
        return new Yazici().u8(LOBI_ISLEM).varint(istekNo).u8(BASARIM_AL).metin(kes(id, 32)).bayt();
    }

    public static byte[] gunlukAl(int istekNo) {
        return new Yazici().u8(LOBI_ISLEM).varint(istekNo).u8(GUNLUK_AL).bayt();
    }

    public static byte[] tercihKaydet(int istekNo, Tercihler t) {
        // The body is the base preference fields, then the optional durum/bildirim extras; unlike
        // TERCIH_DURUM, this frame has no sosyalOkunamadi byte.
        Yazici y = new Yazici().u8(LOBI_ISLEM).varint(istekNo).u8(TERCIH_KAYDET);
        return tercihEkYaz(tercihYaz(y, t), t).bayt();
    }

    public static byte[] tercihVarsayilan(int istekNo) {
        return new Yazici().u8(LOBI_ISLEM).varint(istekNo).u8(TERCIH_VARSAYILAN).bayt();
    }

    /**
     * This frame carries no request number, only the support mask byte.
     */
    public static byte[] ekranDestek(int maske) {
        return new Yazici().u8(EKRAN_DESTEK).u8(maske).bayt();
    }

    static Yazici tercihYaz(Yazici y, Tercihler t) {
        // Booleans go out as 0/1 bytes, followed by the three strings in the order arkadaslik,
        // parti, mesaj; readers rely on this order.
        return y.u8(t.oyuncular()).u8(t.evcil() ? 1 : 0).u8(t.balon() ? 1 : 0).u8(t.parcacik() ? 1 : 0)
                .metin(t.arkadaslik()).metin(t.parti()).metin(t.mesaj());
    }

    /** Durum/bildirim alanları yalnız doluysa sona eklenir. */
    static Yazici tercihEkYaz(Yazici y, Tercihler t) {
        // Keeping the extras last lets a reader detect them purely by whether bytes remain.
        return t.ekVar() ? y.metin(t.durum()).u8(t.bildirim() ? 1 : 0) : y;
    }

    /** Veri bittiyse ek alanlar yok sayılır. */
    static Tercihler tercihEkOku(Okuyucu r, Tercihler t) {
        // Any byte left after the base fields triggers a read of durum plus bildirim, so the
        // extras must stay the final bytes of the frame.
        if (r.kalan() <= 0) return t;
        return new Tercihler(t.oyuncular(), t.evcil(), t.balon(), t.parcacik(), t.arkadaslik(), t.parti(),
                t.mesaj(), r.metin(16), r.u8() != 0);
    }

    // ---- Cevap okuyucuları --------------------------------------------------------------

    public static KozmetikDurum kozmetikDurum(Okuyucu r) {
        // Reading starts at the request number, which means the caller must already have consumed
        // the type byte.
        int no = r.varint();
        int jeton = r.i32();
        int kutu = r.i32();
        boolean lobide = r.u8() != 0;
        String ad = r.metin(24);
        int kip = r.u8();
        int yog = r.u8();
        // At most 11 categories and 512 items per category are accepted; a larger count throws
        // before any list is allocated.
        int n = sinir(r.u8(), KATEGORILER.size());
        List<Kategori> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String kod = r.metin(16);
            String kad = r.metin(32);
            String kus = r.metin(64);
            int m = sinir(r.varint(), 512);
            List<Esya> es = new ArrayList<>(m);
            for (int j = 0; j < m; j++) {
                // Java evaluates constructor arguments left to right, so these reads take wire
                // fields in parameter order, and reordering the parameters changes the format.
                es.add(new Esya(r.metin(64), r.metin(40), r.metin(200), r.u8(), r.varint(), r.u8(),
                        r.metin(16), r.metin(160)));
            }
            // List.copyOf makes the lists in the result unmodifiable.
            l.add(new Kategori(kod, kad, kus, List.copyOf(es)));
        }
        return new KozmetikDurum(no, jeton, kutu, lobide, ad, kip, yog, List.copyOf(l));
    }

    public static Sonuc sonuc(Okuyucu r) {
        // Arguments are read left to right, matching the field order of yaz(Sonuc).
        return new Sonuc(r.varint(), r.u8(), r.u8(), r.u8() != 0, r.metin(32), r.metin(256), r.i32(),
                r.i32(), r.metin(64));
    }

    public static Profil profil(Okuyucu r) {
        int no = r.varint();
        String ad = r.metin(16);
        String rutbe = r.metin(32);
        long sev = r.i64();
        long xp = r.i64();
        long ger = r.i64();
        long jet = r.i64();
        long kut = r.i64();
        long sure = r.i64();
        long ilk = r.i64();
        long ark = r.i64();
        // The equipped-item count is capped by the number of categories, which is 11.
        int n = sinir(r.u8(), KATEGORILER.size());
        List<Kusanilan> k = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            k.add(new Kusanilan(r.metin(16), r.metin(64), r.metin(40)));
        }
        // The six trailing i64 values come after the equipped list on the wire, in the order
        // lobiSn through sahipKozmetik.
        return new Profil(no, ad, rutbe, sev, xp, ger, jet, kut, sure, ilk, ark, List.copyOf(k),
                r.i64(), r.i64(), r.i64(), r.i64(), r.i64(), r.i64());
    }

    public static BasarimListe basarimListe(Okuyucu r) {
        int no = r.varint();
        boolean eksik = r.u8() != 0;
        // At most 256 achievements are accepted.
        int n = sinir(r.varint(), 256);
        List<Basarim> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new Basarim(r.metin(32), r.metin(48), r.metin(160), r.metin(64), r.i64(), r.i64(),
                    r.varint(), r.varint(), r.varint(), r.u8()));
        }
        return new BasarimListe(no, eksik, List.copyOf(l));
    }

    public static Takvim takvim(Okuyucu r) {
        int no = r.varint();
        boolean al = r.u8() != 0;
        int seri = r.varint();
        int gun = r.u8();
        long kalan = r.i64();
        // At most 31 days are accepted, even though the writer can send a count of up to 255.
        int n = sinir(r.u8(), 31);
        List<TakvimGunu> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new TakvimGunu(r.u8(), r.varint(), r.varint(), r.varint(), r.u8()));
        }
        return new Takvim(no, al, seri, gun, kalan, List.copyOf(l));
    }

    public static TercihDurum tercihDurum(Okuyucu r) {
        int no = r.varint();
        // Each string is limited to 16 characters, that is, 48 UTF-8 bytes.
        Tercihler t = new Tercihler(r.u8(), r.u8() != 0, r.u8() != 0, r.u8() != 0, r.metin(16),
                r.metin(16), r.metin(16));
        // This byte lies between the base fields and the optional extras, mirroring
        // yaz(TercihDurum).
        boolean okunamadi = r.u8() != 0;
        return new TercihDurum(no, tercihEkOku(r, t), okunamadi);
    }

    public static EkranAc ekranAc(Okuyucu r) {
        return new EkranAc(r.u8(), r.metin(16));
    }

    public static KasaDurum kasaDurum(Okuyucu r) {
        int no = r.varint();
        int toplam = r.varint();
        // At most 16 boxes are accepted; each one is followed by exactly four binde varints.
        int n = sinir(r.u8(), 16);
        List<KasaKutusu> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String anahtar = r.metin(16);
            String ad = r.metin(32);
            int yildiz = r.u8();
            int adet = r.varint();
            int renk = r.i32();
            int jetonSansi = r.u8();
            int[] binde = new int[4];
            for (int k = 0; k < 4; k++) {
                binde[k] = r.varint();
            }
            l.add(new KasaKutusu(anahtar, ad, yildiz, adet, renk, jetonSansi, binde));
        }
        int[] iade = new int[4];
        for (int k = 0; k < 4; k++) {
            iade[k] = r.varint();
        }
        // The hint string is the last field, limited to 96 characters.
        return new KasaDurum(no, toplam, List.copyOf(l), iade, r.metin(96));
    }

    public static KasaOdul kasaOdul(Okuyucu r) {
        // This frame has no request number; it starts directly with the tur string.
        return new KasaOdul(r.metin(16), r.varint(), r.u8(), r.metin(64), r.metin(48), r.metin(160), r.u8(),
                r.metin(32), r.u8() != 0, r.varint());
    }

    // ---- Cevap yazıcıları ---------------------------------------------------------------

    public static byte[] yaz(EkranAc e) {
        // sayfa is cut to 16 characters, the same limit the ekranAc reader applies.
        return new Yazici().u8(EKRAN_AC).u8(e.ekran()).metin(kes(e.sayfa(), 16)).bayt();
    }

    public static byte[] yaz(KozmetikDurum d) {
        // Strings here are not cut, and counts are written as they are; the reader rejects more
        // than 11 categories, more than 512 items, or strings beyond its length limits.
        Yazici y = new Yazici().u8(KOZMETIK_DURUM).varint(d.istekNo()).i32(d.jeton()).i32(d.kutu())
                .u8(d.lobide() ? 1 : 0).metin(d.evcilAdi()).u8(d.evcilKipi()).u8(d.yogunluk())
                .u8(d.kategoriler().size());
        for (Kategori k : d.kategoriler()) {
            y.metin(k.kod()).metin(k.ad()).metin(k.kusanilan()).varint(k.esyalar().size());
            for (Esya e : k.esyalar()) {
                y.metin(e.id()).metin(e.ad()).metin(e.aciklama()).u8(e.nadirlik())
                        .varint(e.fiyat()).u8(e.bayrak()).metin(e.rutbe()).metin(e.ikon());
            }
        }
        return y.bayt();
    }

    public static byte[] yaz(Sonuc s) {
        // The three strings are cut to exactly the limits the sonuc reader enforces: 32, 256 and
        // 64.
        return new Yazici().u8(SONUC).varint(s.istekNo()).u8(s.istekTuru()).u8(s.islem())
                .u8(s.basari() ? 1 : 0).metin(kes(s.kod(), 32)).metin(kes(s.mesaj(), 256))
                .i32(s.jeton()).i32(s.kutu()).metin(kes(s.hedef(), 64)).bayt();
    }

    public static byte[] yaz(Profil p) {
        // The equipped count goes out as one byte, and the reader accepts at most 11.
        Yazici y = new Yazici().u8(PROFIL_DURUM).varint(p.istekNo()).metin(p.ad()).metin(p.rutbe())
                .i64(p.seviye()).i64(p.seviyeXp()).i64(p.gereken()).i64(p.jeton()).i64(p.kutu())
                .i64(p.oynamaSn()).i64(p.ilkGirisMs()).i64(p.arkadas()).u8(p.kusanilanlar().size());
        for (Kusanilan k : p.kusanilanlar()) y.metin(k.kategori()).metin(k.id()).metin(k.ad());
        // These six values must come after the equipped list to match the profil reader.
        return y.i64(p.lobiSn()).i64(p.parkurRekorMs()).i64(p.parkurBitirme())
                .i64(p.gunlukSeri()).i64(p.acilanKutu()).i64(p.sahipKozmetik()).bayt();
    }

    public static byte[] yaz(BasarimListe b) {
        // The achievement count is a varint, and the reader accepts at most 256.
        Yazici y = new Yazici().u8(BASARIM_LISTE).varint(b.istekNo()).u8(b.eksik() ? 1 : 0)
                .varint(b.basarimlar().size());
        for (Basarim x : b.basarimlar()) {
            y.metin(x.id()).metin(x.ad()).metin(x.aciklama()).metin(x.ikon())
                    .i64(x.ilerleme()).i64(x.hedef()).varint(x.odulJeton()).varint(x.odulXp())
                    .varint(x.odulKutu()).u8(x.durum());
        }
        return y.bayt();
    }

    public static byte[] yaz(Takvim t) {
        // The day count goes out as u8; a list of more than 31 days would be rejected by the
        // reader.
        Yazici y = new Yazici().u8(GUNLUK_TAKVIM).varint(t.istekNo()).u8(t.alinabilir() ? 1 : 0)
                .varint(t.seri()).u8(t.bugunGun()).i64(t.kalanMs()).u8(t.gunler().size());
        for (TakvimGunu g : t.gunler()) {
            y.u8(g.gun()).varint(g.jeton()).varint(g.kutu()).varint(g.xp()).u8(g.durum());
        }
        return y.bayt();
    }

    public static byte[] yaz(TercihDurum t) {
        Yazici y = new Yazici().u8(TERCIH_DURUM).varint(t.istekNo());
        // The order is base fields, then the sosyalOkunamadi byte, then the optional extras, which
        // keeps the extras at the end.
        return tercihEkYaz(tercihYaz(y, t.tercihler()).u8(t.sosyalOkunamadi() ? 1 : 0), t.tercihler()).bayt();
    }

    public static byte[] yaz(KasaDurum d) {
        // The box count goes out as one byte and the reader accepts at most 16; each binde array
        // needs at least four entries.
        Yazici y = new Yazici().u8(KASA_DURUM).varint(d.istekNo()).varint(d.toplam()).u8(d.kutular().size());
        for (KasaKutusu k : d.kutular()) {
            y.metin(k.anahtar()).metin(k.ad()).u8(k.yildiz()).varint(k.adet()).i32(k.renk()).u8(k.jetonSansi());
            for (int i = 0; i < 4; i++) {
                y.varint(k.binde()[i]);
            }
        }
        for (int i = 0; i < 4; i++) {
            y.varint(d.iade()[i]);
        }
        // The hint string is written last, after the four iade values.
        return y.metin(d.ipucu()).bayt();
    }

    public static byte[] yaz(KasaOdul o) {
        // No request number is written, matching the kasaOdul reader.
        return new Yazici().u8(KASA_ODUL).metin(o.tur()).varint(o.kalan()).u8(o.tip()).metin(o.esya())
                .metin(o.ad()).metin(o.ikon()).u8(o.nadirlik()).metin(o.kategori()).u8(o.tekrar() ? 1 : 0)
                .varint(o.miktar()).bayt();
    }

    // ---- Ortak alanlar ------------------

    /** Bozuk yükte liste boyunu sınırlar. */
    private static int sinir(int n, int enCok) {
        // Negative counts, which a varint can produce when its fifth byte sets the sign bit, and
        // counts above the limit are rejected before a list of that capacity is allocated.
        if (n < 0 || n > enCok) throw new IllegalArgumentException("liste boyu: " + n);
        return n;
    }
    static String kes(String s, int enCok) {
        // Truncation counts UTF-16 chars; for example kes("abcdef", 4) returns "abcd", and null
        // becomes "".
        if (s == null) return "";
        return s.length() <= enCok ? s : s.substring(0, enCok);
    }

    public static final class Yazici {
        /**
         * The buffer starts at 64 bytes and grows as fields are appended.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream(64);
        /**
         * Only the low 8 bits are kept; for example 0x1FF is written as 0xFF.
         */
        public Yazici u8(int b) { out.write(b & 0xFF); return this; }
        /**
         * Big-endian; ByteArrayOutputStream.write keeps only the low byte, so the shifts need no
         * mask, and 0x01020304 is written as 01 02 03 04.
         */
        public Yazici i32(int v) { out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v); return this; }
        /**
         * The high 32 bits go first, then the low 32, which is what Okuyucu.i64 expects.
         */
        public Yazici i64(long v) { i32((int) (v >>> 32)); return i32((int) v); }
        public Yazici varint(int v) {
            // Seven bits per byte, lowest first, with the top bit meaning more bytes follow; for
            // example 300 becomes 0xAC 0x02, and the unsigned shift makes every negative int take
            // five bytes.
            while ((v & ~0x7F) != 0) { out.write((v & 0x7F) | 0x80); v >>>= 7; }
            out.write(v);
            return this;
        }
        public Yazici metin(String s) {
            // The length prefix is the UTF-8 byte count, not the char count, and null is written
            // as an empty string.
            byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            varint(b.length); out.writeBytes(b); return this;
        }
        /**
         * Returns a new array of the bytes written so far, so the writer can keep appending
         * afterwards.
         */
        public byte[] bayt() { return out.toByteArray(); }
    }

    /** Baytlardan okur; bozuk giriş {@link IllegalArgumentException} atar. */
    public static final class Okuyucu {
        /**
         * The constructor stores the caller's array as is, so it must not be changed while it is
         * being read.
         */
        private final byte[] d;
        private int pos;
        public Okuyucu(byte[] d) { this.d = d; }
        public int u8() {
            // Every read goes through this check, so truncated input raises
            // IllegalArgumentException rather than an index error.
            if (pos >= d.length) throw new IllegalArgumentException("kısa veri");
            return d[pos++] & 0xFF;
        }
        /**
         * Big-endian, which mirrors Yazici.i32.
         */
        public int i32() { return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8(); }
        /**
         * The low word is masked so that its sign does not spread into the high bits; without the
         * mask, a low word of -1 would overwrite the whole upper half.
         */
        public long i64() { return ((long) i32() << 32) | (i32() & 0xFFFFFFFFL); }
        /**
         * Reads at most five bytes; for example 0xAC 0x02 gives 0x2C | 0x02<<7 = 300, and a sixth
         * continuation byte throws.
         */
        public int varint() {
            int v = 0;
            for (int i = 0; i < 5; i++) {
                int b = u8();
                v |= (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) return v;
            }
            throw new IllegalArgumentException("uzun VarInt");
        }
        public String metin(int enCokKarakter) {
            int len = varint();
            // The limit is counted in bytes as three per allowed character, so metin(16) accepts
            // up to 48 bytes; the length must also not exceed the bytes that remain.
            if (len < 0 || len > enCokKarakter * 3 || len > d.length - pos) {
                throw new IllegalArgumentException("uzun metin");
            }
            String s = new String(d, pos, len, StandardCharsets.UTF_8);
            pos += len;
            return s;
        }
        /**
         * tercihEkOku uses this to decide whether the optional preference extras are present.
         */
        public int kalan() { return d.length - pos; }
    }
}
