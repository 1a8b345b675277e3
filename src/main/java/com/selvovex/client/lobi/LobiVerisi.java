package com.selvovex.client.lobi;

import com.selvovex.client.discord.OyunModu;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.rapor.RaporProtokolu;
import com.selvovex.client.ses.ArayuzSesleri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Lobi ekranlarının veri ve işlem durumunu tutar. Her veri türü tek bir {@link Kaynak}
 * ile izlenir; değişiklik istekleri {@link Islem} kayıtlarıyla takip edilir.
 */
public final class LobiVerisi {

    /** Yerel olarak üretilen hata kodları. */
    public static final String ZAMAN_ASIMI = "ZAMAN_ASIMI";
    public static final String BOZUK_PAKET = "BOZUK_PAKET";
    public static final String GECERSIZ    = "GECERSIZ";

    /** Bir yanıtın beklendiği en uzun süre (ms). */
    public static final long ZAMAN_ASIMI_MS = 10_000L;

    private LobiVerisi() {}

    // ---------------------------------------------------------------------
    // Durum türleri
    // ---------------------------------------------------------------------

    /** Bir veri kaynağının durumu. */
    public enum Durum { BOS, YUKLENIYOR, HAZIR, HATA }

    /** Bir işlemin durumu. */
    public enum IslemDurumu { SURUYOR, BASARILI, BASARISIZ }

    /** Tek bir veri isteğinin izlendiği kayıt. */
    public static final class Kaynak<T> {
        private final String ad;
        private Durum durum = Durum.BOS;
        private T veri;
        private String hataKodu = "";
        private String hataMesaji = "";
        private int sonIstek;
        private long geldiNano;
        /** "İste" çağrısı buraya kurar; ekran "tekrar dene" için çalıştırır. */
        private Runnable tekrar;

        private Kaynak(String ad) { this.ad = ad; }

        public String ad() { return ad; }
        /**
         * Reading the status first expires overdue requests, so just polling can turn loading into
         * an error.
         */
        public Durum durum() { denetle(); return durum; }
        public T veri() { denetle(); return veri; }
        public boolean yukleniyor() { return durum() == Durum.YUKLENIYOR; }
        public boolean hazir() { return durum() == Durum.HAZIR; }
        public boolean hatali() { return durum() == Durum.HATA; }
        public String hataKodu() { return hataKodu; }
        public String hataMesaji() { return hataMesaji; }
        public long geldiNano() { return geldiNano; }

        /** "Tekrar dene": son veri isteğini yeni bir istekle yeniden atar. */
        public void tekrarDene() { if (tekrar != null) tekrar.run(); }

        boolean istendi() { return tekrar != null; }

        private void sifirla() {
            durum = Durum.BOS;
            veri = null;
            hataKodu = "";
            hataMesaji = "";
            sonIstek = 0;
            geldiNano = 0L;
            tekrar = null;
        }
    }

    /** Bir değişiklik işleminin izlendiği kayıt. */
    public static final class Islem {
        private final int istekNo;
        private final int tur;
        private final int islem;
        private final String hedef;
        private final String deger;
        private final long baslangicNano;
        private IslemDurumu durum = IslemDurumu.SURUYOR;
        private LobiProtokolu.Sonuc sonuc;

        private Islem(int istekNo, int tur, int islem, String hedef, String deger, long baslangicNano) {
            this.istekNo = istekNo;
            this.tur = tur;
            this.islem = islem;
            this.hedef = hedef;
            this.deger = deger;
            this.baslangicNano = baslangicNano;
        }

        public int istekNo() { return istekNo; }
        public int tur() { return tur; }
        public int islem() { return islem; }
        public String hedef() { return hedef; }
        public String deger() { return deger; }
        public long baslangicNano() { return baslangicNano; }
        public IslemDurumu durum() { denetle(); return durum; }
        public LobiProtokolu.Sonuc sonuc() { denetle(); return sonuc; }
    }

    // ---------------------------------------------------------------------
    // Kaynaklar
    // ---------------------------------------------------------------------

    public static final Kaynak<LobiProtokolu.KozmetikDurum> KOZMETIK = new Kaynak<>("kozmetik");
    public static final Kaynak<LobiProtokolu.Profil> PROFIL = new Kaynak<>("profil");
    public static final Kaynak<LobiProtokolu.BasarimListe> BASARIMLAR = new Kaynak<>("basarimlar");
    public static final Kaynak<LobiProtokolu.Takvim> TAKVIM = new Kaynak<>("takvim");
    public static final Kaynak<LobiProtokolu.TercihDurum> TERCIHLER = new Kaynak<>("tercihler");
    public static final Kaynak<LobiProtokolu.KasaDurum> KASA = new Kaynak<>("kasa");
    public static final Kaynak<RaporProtokolu.Oyuncular> RAPOR_OYUNCULAR = new Kaynak<>("rapor-oyuncular");
    public static final Kaynak<RaporProtokolu.Raporlarim> RAPORLARIM = new Kaynak<>("raporlarim");
    public static final Kaynak<RaporProtokolu.Liste> RAPOR_LISTE = new Kaynak<>("rapor-liste");
    public static final Kaynak<RaporProtokolu.Detay> RAPOR_DETAY = new Kaynak<>("rapor-detay");
    public static final Kaynak<RaporProtokolu.Sohbet> RAPOR_SOHBET = new Kaynak<>("rapor-sohbet");
    public static final Kaynak<RaporProtokolu.Ceza> RAPOR_CEZA = new Kaynak<>("rapor-ceza");

    /**
     * temizle resets only the sources listed here. A new source must be added to this list.
     */
    private static final List<Kaynak<?>> KAYNAKLAR = List.of(
            KOZMETIK, PROFIL, BASARIMLAR, TAKVIM, TERCIHLER, KASA,
            RAPOR_OYUNCULAR, RAPORLARIM, RAPOR_LISTE, RAPOR_DETAY, RAPOR_SOHBET, RAPOR_CEZA);

    // ---------------------------------------------------------------------
    // Durum
    // ---------------------------------------------------------------------

    /** Son gelen kasa ödülü. */
    private static LobiProtokolu.KasaOdul sonOdul;

    /** Kasa ödülü geldiğinde çağrılır; ekran ödül gösterimini buraya bağlar. */
    public static Consumer<LobiProtokolu.KasaOdul> odulAcici = o -> {};

    /**
     * Keyed by request number. Each entry holds either a data source or an operation record, and
     * the other field is null.
     */
    private static final Map<Integer, Bekleyen> BEKLEYEN = new HashMap<>();
    /** Son 32 işlem; en güncel en sonda. */
    private static final LinkedHashMap<Integer, Islem> ISLEMLER = new LinkedHashMap<>();

    private static int sonNo;
    /** Her durum değişiminde artar; ekranlar bununla yenilenip yenilenmeyeceğini anlar. */
    private static long surum;
    /** Son kozmetik isteğinin maskesi; tazelemede aynısıyla yeniden istenir. */
    private static int sonMaske;
    /** Hâlâ yanıt bekleyen istek. */
    private record Bekleyen(int istekNo, Kaynak<?> kaynak, Islem islem, long sonNano) {}

    // ---------------------------------------------------------------------
    // Sorgular
    // ---------------------------------------------------------------------

    private static String sunucuAdi;
    /** Son görülen bağlantı; değişirse veriler temizlenir. */
    private static Object baglanti;
    private static boolean baglantiAlindi;

    /** Şu anki sunucunun adı; bilinmiyorsa null. */
    public static String sunucuAdi() { baglantiDenetle(); return sunucuAdi; }

    /** Lobi sunucusunda mıyız. */
    public static boolean lobideyim() {
        String ad = sunucuAdi();
        return ad != null && OyunModu.kimlikten(ad) == OyunModu.LOBI;
    }

    /** Geliştirme kipinde ve sunucu adı bilinmezken istekler örnek veriye gider. */
    public static boolean ornekKip() { return gelistirme && sunucuAdi() == null; }

    /** Şu anki nanosaniye. */
    public static long simdiNano() { return saat.getAsLong(); }

    /** Veri sürümü; değiştiğinde ekranlar yenilenir. */
    public static long surum() { denetle(); return surum; }

    // --- Veri istekleri --------------------------------------------------

    /** Kozmetik durumunu ister; maske sonraki tazelemeler için saklanır. Dönen değer istek numarasıdır. */
    public static int kozmetikIste(int maske) {
        sonMaske = maske;
        return veriIste(KOZMETIK, no -> LobiProtokolu.kozmetikIste(no, maske));
    }

    /** Profil verisi ister. */
    public static int profilIste() {
        return veriIste(PROFIL, no -> LobiProtokolu.basitIstek(LobiProtokolu.PROFIL_ISTE, no));
    }

    /** Başarım listesini ister. */
    public static int basarimlarIste() {
        return veriIste(BASARIMLAR, no -> LobiProtokolu.basitIstek(LobiProtokolu.BASARIM_ISTE, no));
    }

    /** Takvim durumunu ister. */
    public static int takvimIste() {
        return veriIste(TAKVIM, no -> LobiProtokolu.basitIstek(LobiProtokolu.GUNLUK_ISTE, no));
    }

    /** Tercihleri ister. */
    public static int tercihlerIste() {
        return veriIste(TERCIHLER, no -> LobiProtokolu.basitIstek(LobiProtokolu.TERCIH_ISTE, no));
    }

    /** Kasa durumunu ister. */
    public static int kasaIste() {
        return veriIste(KASA, no -> LobiProtokolu.basitIstek(LobiProtokolu.KASA_ISTE, no));
    }

    /** Kasa açar; sonucu sunucu bildirir. */
    public static int kasaAc(String tur) {
        return islemGonder(LobiProtokolu.KASA_AC, 0, tur,
                no -> LobiProtokolu.kasaAc(no, tur));
    }

    /** Rapor verisi ister; bilinmeyen veri türünde hata fırlatır. */
    public static int raporIste(int ne, int rapor) {
        Kaynak<?> kaynak = raporKaynagi(ne);
        if (kaynak == null) throw new IllegalArgumentException("rapor verisi: " + ne);
        return veriIste(kaynak, no -> RaporProtokolu.iste(no, ne, rapor));
    }

    /** Rapor işlemi gönderir; aynı işlem yanıt beklerken ikinci kez gönderilmez. */
    public static int raporIslemi(int islem, int rapor, String hedef, String deger, String metin, int bayrak) {
        // The report number is folded into the target, so the same action on different reports is
        // not treated as a duplicate. Callers of suruyor must build the target the same way.
        return islemGonder(RaporProtokolu.ISLEM, islem, hedef + "#" + rapor, deger,
                no -> RaporProtokolu.islem(no, islem, rapor, hedef, deger, metin, bayrak));
    }

    /** Rapor veri türünün kaynağı; bilinmiyorsa null. */
    static Kaynak<?> raporKaynagi(int ne) {
        return switch (ne) {
            case RaporProtokolu.OYUNCULAR -> RAPOR_OYUNCULAR;
            case RaporProtokolu.RAPORLARIM -> RAPORLARIM;
            case RaporProtokolu.LISTE -> RAPOR_LISTE;
            case RaporProtokolu.DETAY -> RAPOR_DETAY;
            case RaporProtokolu.SOHBET -> RAPOR_SOHBET;
            case RaporProtokolu.CEZA -> RAPOR_CEZA;
            default -> null;
        };
    }

    /** Rapor veri paketini ilgili kaynağa yerleştirir ({@link #gelen} dağıtımından çağrılır). */
    private static void raporVerisi(Object veri) {
        switch (veri) {
            case RaporProtokolu.Oyuncular v -> veriGeldi(RAPOR_OYUNCULAR, v, v.istekNo());
            case RaporProtokolu.Raporlarim v -> veriGeldi(RAPORLARIM, v, v.istekNo());
            case RaporProtokolu.Liste v -> veriGeldi(RAPOR_LISTE, v, v.istekNo());
            case RaporProtokolu.Detay v -> veriGeldi(RAPOR_DETAY, v, v.istekNo());
            case RaporProtokolu.Sohbet v -> veriGeldi(RAPOR_SOHBET, v, v.istekNo());
            case RaporProtokolu.Ceza v -> veriGeldi(RAPOR_CEZA, v, v.istekNo());
            default -> { }
        }
    }

    /** Son gelen kasa ödülü; temizlenince null olur. */
    public static LobiProtokolu.KasaOdul sonOdul() { return sonOdul; }

    private static <T> int veriIste(Kaynak<T> kaynak, IntFunction<byte[]> uret) {
        baglantiDenetle();
        int no = yeniNo();
        kaynak.sonIstek = no;
        kaynak.durum = Durum.YUKLENIYOR;
        kaynak.hataKodu = "";
        kaynak.hataMesaji = "";
        // Retry replays the same packet builder through veriIste, so every retry gets a fresh
        // number. A non-null tekrar also marks the source as requested until sifirla.
        kaynak.tekrar = () -> veriIste(kaynak, uret);
        // The deadline is 10_000 ms × 1_000_000 = 10_000_000_000 ns after now.
        BEKLEYEN.put(no, new Bekleyen(no, kaynak, null, saat.getAsLong() + ZAMAN_ASIMI_MS * 1_000_000L));
        surum++;
        // The pending entry and the version bump are set before sending. A reply handled before
        // gonder returns still finds its request.
        gonder(uret.apply(no));
        return no;
    }

    // --- İşlemler ---------------------------------------------------------

    public static int satinAl(String esyaId) {
        return kozmetikIslemi(LobiProtokolu.SATIN_AL, esyaId, "");
    }

    public static int kusan(String esyaId) {
        return kozmetikIslemi(LobiProtokolu.KUSAN, esyaId, "");
    }

    public static int cikar(String esyaIdVeyaKategori) {
        return kozmetikIslemi(LobiProtokolu.CIKAR, esyaIdVeyaKategori, "");
    }

    public static int hepsiniCikar() {
        return kozmetikIslemi(LobiProtokolu.HEPSINI_CIKAR, "", "");
    }

    public static int evcilAdi(String ad) {
        // A null name becomes "" because duplicate detection calls equals on the value.
        return kozmetikIslemi(LobiProtokolu.EVCIL_AD, "", ad == null ? "" : ad);
    }

    public static int evcilKipi(boolean bekle) {
        return kozmetikIslemi(LobiProtokolu.EVCIL_KIP, "", bekle ? "BEKLE" : "TAKIP");
    }

    public static int parcacikYogunlugu(boolean dusuk) {
        return kozmetikIslemi(LobiProtokolu.PARCACIK_YOGUNLUK, "", dusuk ? "DUSUK" : "NORMAL");
    }

    public static int basarimAl(String basarimId) {
        return islemGonder(LobiProtokolu.LOBI_ISLEM, LobiProtokolu.BASARIM_AL, basarimId,
                no -> LobiProtokolu.basarimAl(no, basarimId));
    }

    public static int gunlukAl() {
        return islemGonder(LobiProtokolu.LOBI_ISLEM, LobiProtokolu.GUNLUK_AL, "",
                LobiProtokolu::gunlukAl);
    }

    /** Önce yerel doğrulama: geçersiz tercih sunucuya gönderilmeden yerel hata olur. */
    public static int tercihKaydet(LobiProtokolu.Tercihler t) {
        // A null preference set is rejected locally with the reason "bos" and never reaches the
        // server.
        String hata = t == null ? "bos" : t.hata();
        if (hata != null) {
            // The local failure gets a real request number and record but no pending entry, so it
            // never times out.
            return yerelHata(LobiProtokolu.LOBI_ISLEM, LobiProtokolu.TERCIH_KAYDET,
                    GECERSIZ, "Geçersiz tercih: " + hata);
        }
        return islemGonder(LobiProtokolu.LOBI_ISLEM, LobiProtokolu.TERCIH_KAYDET, "",
                no -> LobiProtokolu.tercihKaydet(no, t));
    }

    public static int varsayilanaDon() {
        return islemGonder(LobiProtokolu.LOBI_ISLEM, LobiProtokolu.TERCIH_VARSAYILAN, "",
                LobiProtokolu::tercihVarsayilan);
    }

    private static int kozmetikIslemi(int islem, String hedef, String deger) {
        return islemGonder(LobiProtokolu.KOZMETIK_ISLEM, islem, hedef, deger,
                no -> LobiProtokolu.kozmetikIslem(no, islem, hedef, deger));
    }

    private static int islemGonder(int op, int islem, String hedef, IntFunction<byte[]> uret) {
        return islemGonder(op, islem, hedef, "", uret);
    }

    private static int islemGonder(int op, int islem, String hedef, String deger, IntFunction<byte[]> uret) {
        baglantiDenetle();
        denetle();
        // Aynı işlem hâlâ yanıt bekliyorsa yenisi gönderilmez; bekleyenin numarası döner.
        for (Islem mevcut : ISLEMLER.values()) {
            // All of type, action, target and value must match. A different value for the same
            // target is sent as a new operation.
            if (mevcut.durum == IslemDurumu.SURUYOR && mevcut.tur == op && mevcut.islem == islem
                    && mevcut.hedef.equals(hedef) && mevcut.deger.equals(deger)) {
                return mevcut.istekNo;
            }
        }
        int no = yeniNo();
        Islem kayit = new Islem(no, op, islem, hedef, deger, saat.getAsLong());
        // The record is stored before the pending entry and before sending, so a reply arriving
        // during sending has a record to update.
        kaydet(kayit);
        BEKLEYEN.put(no, new Bekleyen(no, null, kayit,
                kayit.baslangicNano + ZAMAN_ASIMI_MS * 1_000_000L));
        surum++;
        gonder(uret.apply(no));
        return no;
    }

    /** Sunucuya gönderilmeyen (istemci tarafı) hatayı yerel sonuç olarak kaydeder. */
    private static int yerelHata(int op, int islem, String kod, String mesaj) {
        int no = yeniNo();
        Islem kayit = new Islem(no, op, islem, "", "", saat.getAsLong());
        kayit.durum = IslemDurumu.BASARISIZ;
        kayit.sonuc = new LobiProtokolu.Sonuc(no, op, islem, false, kod, mesaj, -1, -1, "");
        kaydet(kayit);
        surum++;
        return no;
    }

    private static void kaydet(Islem islem) {
        ISLEMLER.put(islem.istekNo, islem);
        // Keeps at most 32 records and drops the oldest by insertion order. A pending entry can
        // still point at a record dropped from here.
        while (ISLEMLER.size() > 32) {
            Iterator<Integer> it = ISLEMLER.keySet().iterator();
            it.next();
            it.remove();
        }
    }

    /** İstek numarasıyla işlem kaydı; yoksa null. */
    public static Islem islem(int istekNo) {
        denetle();
        return ISLEMLER.get(istekNo);
    }

    /** Aynı hedef için bekleyen bir işlem var mı (buton kilitlemek için). */
    public static boolean suruyor(int op, String hedef) {
        denetle();
        for (Islem kayit : ISLEMLER.values()) {
            // Any running operation of this type for the target matches, whatever its action or
            // value.
            if (kayit.durum == IslemDurumu.SURUYOR && kayit.tur == op && kayit.hedef.equals(hedef)) return true;
        }
        return false;
    }

    public static List<Islem> islemler() {
        denetle();
        // This is a snapshot in oldest-to-newest order. Later changes do not show up in it.
        return List.copyOf(ISLEMLER.values());
    }

    /**
     * Takvimdeki bekleme süresinin kalanı (ms). Paketteki kalan süreden, verinin geldiği
     * andan bu yana geçen süre düşülür. Takvim verisi yoksa -1.
     */
    public static long takvimKalanMs() {
        LobiProtokolu.Takvim t = TAKVIM.veri();
        if (t == null) return -1L;
        // A zero or negative remaining time is returned as 0 without looking at elapsed time.
        if (t.kalanMs() <= 0L) return 0L;
        // Example: kalanMs 60_000 and data arrived 15 s ago gives 60_000 − 15_000 = 45_000. The
        // result never goes below 0.
        long gecenMs = (saat.getAsLong() - TAKVIM.geldiNano) / 1_000_000L;
        return Math.max(0L, t.kalanMs() - gecenMs);
    }

    // ---------------------------------------------------------------------
    // Paket dağıtımı
    // ---------------------------------------------------------------------

    /** Lobiden gelen ham veriyi işler. Tanınmayan paket türleri yok sayılır. */
    public static void gelen(byte[] ham) {
        baglantiDenetle();
        LobiProtokolu.Okuyucu r = new LobiProtokolu.Okuyucu(ham);
        int op = -1;
        try {
            // op is read before parsing so the catch block can tell which source the broken packet
            // belonged to. If even this byte fails, op stays -1 and no source is touched.
            op = r.u8();
            switch (op) {
                case LobiProtokolu.KOZMETIK_DURUM -> {
                    var veri = LobiProtokolu.kozmetikDurum(r);
                    veriGeldi(KOZMETIK, veri, veri.istekNo());
                }
                case LobiProtokolu.SONUC -> sonucGeldi(LobiProtokolu.sonuc(r));
                case LobiProtokolu.PROFIL_DURUM -> {
                    var veri = LobiProtokolu.profil(r);
                    veriGeldi(PROFIL, veri, veri.istekNo());
                }
                case LobiProtokolu.BASARIM_LISTE -> {
                    var veri = LobiProtokolu.basarimListe(r);
                    veriGeldi(BASARIMLAR, veri, veri.istekNo());
                }
                case LobiProtokolu.GUNLUK_TAKVIM -> {
                    var veri = LobiProtokolu.takvim(r);
                    veriGeldi(TAKVIM, veri, veri.istekNo());
                }
                case LobiProtokolu.TERCIH_DURUM -> {
                    var veri = LobiProtokolu.tercihDurum(r);
                    veriGeldi(TERCIHLER, veri, veri.istekNo());
                }
                case LobiProtokolu.KASA_DURUM -> {
                    var veri = LobiProtokolu.kasaDurum(r);
                    veriGeldi(KASA, veri, veri.istekNo());
                }
                case LobiProtokolu.KASA_ODUL -> {
                    sonOdul = LobiProtokolu.kasaOdul(r);
                    // Ödülden sonra kasa durumu değişir; daha önce istendiyse yeniden iste.
                    if (KASA.istendi()) kasaIste();
                    odulAcici.accept(sonOdul);
                }
                case RaporProtokolu.VERI -> raporVerisi(RaporProtokolu.veri(r));
                // Unknown packet types return early and skip the version bump below.
                default -> { return; }
            }
        } catch (RuntimeException hata) {
            // Okunamayan paket, yüklenmekte olan ilgili kaynağı hata durumuna geçirir.
            Kaynak<?> k = switch (op) {
                case LobiProtokolu.KOZMETIK_DURUM -> KOZMETIK;
                case LobiProtokolu.PROFIL_DURUM -> PROFIL;
                case LobiProtokolu.BASARIM_LISTE -> BASARIMLAR;
                case LobiProtokolu.GUNLUK_TAKVIM -> TAKVIM;
                case LobiProtokolu.TERCIH_DURUM -> TERCIHLER;
                case LobiProtokolu.KASA_DURUM -> KASA;
                default -> null; // rapor kaynakları zaman aşımıyla düşer
            };
            // Only a source still loading is marked broken. Its newest pending entry is removed so
            // a later timeout cannot overwrite the error.
            if (k != null && k.durum == Durum.YUKLENIYOR) {
                BEKLEYEN.remove(k.sonIstek);
                hataYap(k, BOZUK_PAKET, "Sunucudan gelen veri okunamadı.");
            }
        }
        // The version rises after every handled or broken known packet, so screens redraw.
        surum++;
    }

    private static <T> void veriGeldi(Kaynak<T> kaynak, T veri, int istekNo) {
        BEKLEYEN.remove(istekNo);
        // Eski bir isteğin cevabı veriyi yazar, ama daha yeni bir istek sürerken
        // kaynağın durumunu değiştirmez.
        boolean kabul = istekNo == 0 || istekNo == kaynak.sonIstek || kaynak.durum != Durum.YUKLENIYOR;
        kaynak.veri = veri;
        kaynak.geldiNano = saat.getAsLong();
        if (kabul) {
            kaynak.durum = Durum.HAZIR;
            kaynak.hataKodu = "";
            kaynak.hataMesaji = "";
        }
    }

    private static void sonucGeldi(LobiProtokolu.Sonuc sonuc) {
        Bekleyen bekleyen = BEKLEYEN.remove(sonuc.istekNo());
        // A reply to an unknown or expired number is dropped. For a data request, only a result
        // for the source's newest number turns it into an error.
        if (bekleyen == null || bekleyen.kaynak() != null) {
            // Veri isteğine gelen sonuç bir hatadır; yalnız kaynağın son isteğiyse işlenir.
            if (bekleyen != null && bekleyen.istekNo() == bekleyen.kaynak().sonIstek) {
                hataYap(bekleyen.kaynak(), sonuc.kod(), sonuc.mesaj());
            }
            return;
        }
        Islem islem = bekleyen.islem();
        islem.durum = sonuc.basari() ? IslemDurumu.BASARILI : IslemDurumu.BASARISIZ;
        islem.sonuc = sonuc;
        ArayuzSesleri.sonuc(islem.tur, islem.islem, sonuc.basari());

        // Meşgul ya da desteklenmeyen işlem hiçbir şeyi değiştirmedi; tazelemeye gerek yok.
        if ("MESGUL".equals(sonuc.kod())
                || "DESTEK_YOK".equals(sonuc.kod())) {
            return;
        }
        tazele(islem);
    }

    /** İşlemden etkilenen, daha önce istenmiş kaynakları yeniden ister. */
    private static void tazele(Islem islem) {
        if (islem.tur == RaporProtokolu.ISLEM) {
            // Rapor işlemi listeyi, detayı ve kendi raporlarımızı değiştirir; 7 numaralı işlem cezaları da.
            if (RAPOR_LISTE.istendi()) RAPOR_LISTE.tekrarDene();
            if (RAPOR_DETAY.istendi()) RAPOR_DETAY.tekrarDene();
            if (RAPORLARIM.istendi()) RAPORLARIM.tekrarDene();
            if (islem.islem == RaporProtokolu.CEZA_UYGULA && RAPOR_CEZA.istendi()) RAPOR_CEZA.tekrarDene();
            return;
        }
        if (islem.tur == LobiProtokolu.KASA_AC) {
            // Kasa açıldıktan sonra kasa durumu yenilenir.
            if (KASA.istendi()) kasaIste();
            return;
        }
        if (islem.tur == LobiProtokolu.KOZMETIK_ISLEM) {
            // Kozmetik işlemleri kozmetik durumunu ve profili değiştirir.
            if (KOZMETIK.istendi()) kozmetikIste(sonMaske);
            if (PROFIL.istendi()) profilIste();
            return;
        }
        // Every remaining type here is a general lobby operation, told apart only by its action.
        switch (islem.islem) {
            case LobiProtokolu.BASARIM_AL -> {
                if (BASARIMLAR.istendi()) basarimlarIste();
                if (PROFIL.istendi()) profilIste();
                if (KOZMETIK.istendi()) kozmetikIste(sonMaske);
            }
            case LobiProtokolu.GUNLUK_AL -> {
                if (TAKVIM.istendi()) takvimIste();
                if (PROFIL.istendi()) profilIste();
                if (KOZMETIK.istendi()) kozmetikIste(sonMaske);
                if (BASARIMLAR.istendi()) basarimlarIste();
            }
            case LobiProtokolu.TERCIH_KAYDET, LobiProtokolu.TERCIH_VARSAYILAN -> {
                if (TERCIHLER.istendi()) tercihlerIste();
            }
            default -> { }
        }
    }

    private static void hataYap(Kaynak<?> kaynak, String kod, String mesaj) {
        kaynak.durum = Durum.HATA;
        kaynak.hataKodu = kod == null ? "" : kod;
        kaynak.hataMesaji = mesaj == null ? "" : mesaj;
        surum++;
    }

    /** Süresi dolmuş istekleri zaman aşımına uğratır. */
    public static void denetle() {
        baglantiDenetle();
        if (BEKLEYEN.isEmpty()) return;
        long simdi = saat.getAsLong();
        List<Bekleyen> dolan = new ArrayList<>();
        for (Bekleyen b : BEKLEYEN.values()) {
            // The deadline is compared by subtraction, not with <, so the test stays correct if
            // the nanosecond counter wraps. The request expires on the exact deadline too.
            if (simdi - b.sonNano() >= 0L) dolan.add(b);
        }
        for (Bekleyen b : dolan) {
            BEKLEYEN.remove(b.istekNo());
            // For a data request, only the newest number becomes a timeout error. An older one is
            // simply forgotten.
            if (b.kaynak() != null) {
                if (b.istekNo() == b.kaynak().sonIstek) {
                    hataYap(b.kaynak(), ZAMAN_ASIMI, "Sunucu cevap vermedi.");
                }
                continue;
            }
            Islem islem = b.islem();
            // A timed-out operation counts as failed, even though the server may still have
            // applied it.
            islem.durum = IslemDurumu.BASARISIZ;
            islem.sonuc = new LobiProtokolu.Sonuc(islem.istekNo, islem.tur, islem.islem, false,
                    ZAMAN_ASIMI, "Sunucu cevap vermedi — işlem yapılmış olabilir, ekranı tazele.", -1, -1, "");
            surum++;
        }
    }

    // ---------------------------------------------------------------------
    // Oturum yaşam döngüsü
    // ---------------------------------------------------------------------

    /** Sunucu değişince tüm veriyi siler ve yeni adı kaydeder; boş ad null sayılır. */
    public static void sunucuDegisti(String ham) {
        // temizle sets the name to null, so it must run before the new name is stored.
        temizle();
        // A null or whitespace-only name counts as unknown, which turns on sample mode when
        // development is on.
        sunucuAdi = ham == null || ham.isBlank() ? null : ham;
        surum++;
    }

    /** Veri, işlem ve bekleyen istekleri siler. */
    public static void temizle() {
        for (Kaynak<?> kaynak : KAYNAKLAR) kaynak.sifirla();
        BEKLEYEN.clear();
        ISLEMLER.clear();
        sonOdul = null;
        sunucuAdi = null;
        sonMaske = 0;
        // The current connection is recorded so the next baglantiDenetle does not clear everything
        // again.
        baglanti = baglantiSaglayici.get();
        baglantiAlindi = true;
        OrnekSaglayici.sifirla(); // örnek veri de sıfırlanır
        surum++;
    }

    /** Bağlantı değişti ise veriyi temizler; ilk çağrıda yalnız bağlantıyı kaydeder. */
    private static void baglantiDenetle() {
        Object aktif = baglantiSaglayici.get();
        // On the first call the connection is only recorded. Nothing is cleared.
        if (!baglantiAlindi) {
            baglanti = aktif;
            baglantiAlindi = true;
            return;
        }
        // Connections are compared by identity. A new connection object wipes all data, records
        // and the server name.
        if (aktif != baglanti) temizle();
    }

    private static Object mcBaglanti() {
        Minecraft mc = Minecraft.getInstance();
        // Either link in the chain may be absent. The identity is then null, which still counts as
        // a connection value.
        ClientPacketListener listener = mc == null ? null : mc.getConnection();
        return listener == null ? null : listener.getConnection();
    }

    private static int yeniNo() {
        // Numbers run from 1 up to 0x7FFFFFFE and then wrap to 1. They are never 0 or negative, so
        // 0 stays free to mark replies nobody asked for.
        sonNo = sonNo >= 0x7FFFFFFE ? 1 : sonNo + 1;
        return sonNo;
    }

    // ---------------------------------------------------------------------
    // Örnek veri: geliştirme kipinde, sunucu adı bilinmezken istekler sunucuya gitmez,
    // yerleşik örnek veriyle yanıtlanır. Yalnız -Dselvovex.gelistirme=true ile açılır.
    // ---------------------------------------------------------------------

    /** İstek gönderim çıkışı; sınamada yerine geçirilir. */
    static Consumer<byte[]> gonderici = paket -> OyunKanali.hamGonder(paket);
    /** Bağlantı kimliği sağlayıcısı; sınamada yerine geçirilir. */
    static Supplier<Object> baglantiSaglayici = LobiVerisi::mcBaglanti;
    /** Nanosaniye saati; zaman aşımını sınamak için yerine geçirilir. */
    static LongSupplier saat = System::nanoTime;
    /** Geliştirme kipi yalnızca açıkça istendiğinde çalışır. */
    static boolean gelistirme = Boolean.getBoolean("selvovex.gelistirme");

    /** Bir istek gönderir; örnek kipte paketi örnek veri sağlayıcısına verir. */
    private static void gonder(byte[] paket) {
        // This is the same test as ornekKip, but it reads the field directly to avoid another
        // connection check in the middle of a request.
        if (gelistirme && sunucuAdi == null) { OrnekSaglayici.isle(paket); return; }
        gonderici.accept(paket);
    }

    /** Sınama için bağımlılıkları değiştirir ve tüm durumu sıfırlar. */
    static void testIcinSifirla(
            Consumer<byte[]> g,
            Supplier<Object> b,
            LongSupplier s,
            boolean gel) {
        gonderici = g;
        baglantiSaglayici = b;
        saat = s;
        gelistirme = gel;
        // Forcing the flag false and then calling temizle makes the swapped connection provider
        // the new baseline.
        baglantiAlindi = false;
        temizle();
        // The counter is reset after temizle, so numbering in tests starts again from 1.
        sonNo = 0;
    }

    // ---------------------------------------------------------------------
    // Sorgu yardımcıları
    // ---------------------------------------------------------------------

    /** Koduyla bir kategori kaydı; durum yoksa null. */
    public static LobiProtokolu.Kategori kozmetikKategori(String kod) {
        LobiProtokolu.KozmetikDurum durum = KOZMETIK.veri();
        return durum == null ? null : durum.kategori(kod);
    }

    /** Sahip olunan jeton; değer yoksa -1. Kozmetik durumu profile göre önceliklidir. */
    public static long jeton() {
        LobiProtokolu.KozmetikDurum kozmetik = KOZMETIK.veri();
        // A negative kozmetik jeton means unknown, so the profile value is used instead.
        if (kozmetik != null && kozmetik.jeton() >= 0) return kozmetik.jeton();
        LobiProtokolu.Profil profil = PROFIL.veri();
        return profil == null ? -1L : profil.jeton();
    }

    // ---------------------------------------------------------------------
    // Sınama görünümleri
    // ---------------------------------------------------------------------

    static int bekleyenSayisi() { return BEKLEYEN.size(); }
    /**
     * This returns the live map, not a copy. Changes through it affect the real records.
     */
    static Map<Integer, Islem> islemHaritasi() { return ISLEMLER; }
}
