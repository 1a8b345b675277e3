/*
 * Keeps the interface data for each collection category: display labels, search hint, layout style
 * and icon name, with the action label and image names derived from the constant. A category can
 * be looked up from its code string with kod(String), the inverse of kod().
 */
package com.selvovex.client.lobi.ekran;

import java.util.Locale;

/** Koleksiyon kategorilerinin arayüz bilgileri: etiketler, arama ipucu, yerleşim ve simge.
 *  {@link #kod()} kategorinin {@code name()} değeridir. */
public enum KategoriBilgisi {
    /**
     * Constructor order is ad, tekil, kisa, kucuk, aramaIpucu, yerlesim, simge. Each hint normally
     * repeats kisa, though GIRIS uses a different word.
     */
    SAPKA("Şapkalar", "Şapka", "Şapka", "şapka", "Şapka ara…",
            Yerlesim.DIKEY, "GOLDEN_HELMET"),
    AFIS("Afişler", "Afiş", "Afiş", "afiş", "Afiş ara…",
            Yerlesim.YATAY, "RED_BANNER"),
    PARCACIK("Parçacıklar", "Parçacık", "Parçacık", "parçacık", "Parçacık ara…",
            Yerlesim.CERCEVELI, "BLAZE_POWDER"),
    EVCIL("Evcil Hayvanlar", "Evcil Hayvan", "Evcil", "evcil hayvan", "Evcil ara…",
            Yerlesim.SERIT, "BONE"),
    BALON("Balonlar", "Balon", "Balon", "balon", "Balon ara…",
            Yerlesim.DIKEY, "LEAD"),
    OYUNCAK("Oyuncaklar", "Oyuncak", "Oyuncak", "oyuncak", "Oyuncak ara…",
            Yerlesim.DIKEY, "FIREWORK_ROCKET"),
    BINEK("Binekler", "Binek", "Binek", "binek", "Binek ara…",
            Yerlesim.DIKEY, "SADDLE"),
    KOSTUM("Kostümler", "Kostüm", "Kostüm", "kostüm", "Kostüm ara…",
            Yerlesim.DIKEY, "LEATHER_CHESTPLATE"),
    IFADE("İfadeler", "İfade", "İfade", "ifade", "İfade ara…",
            Yerlesim.DIKEY, "PAINTING"),
    UNVAN("Ünvanlar", "Ünvan", "Ünvan", "ünvan", "Ünvan ara…",
            Yerlesim.DIKEY, "NAME_TAG"),
    GIRIS("Giriş Efektleri", "Giriş Efekti", "Giriş", "giriş efekti", "Efekt ara…",
            Yerlesim.DIKEY, "FIREWORK_STAR");

    /** Temel 5 kategori, bu sırayla. */
    public static final KategoriBilgisi[] TEMEL = {
            SAPKA, AFIS, PARCACIK, EVCIL, BALON};

    /** Kategorinin yerleşim biçimi. */
    public enum Yerlesim {
        DIKEY,
        YATAY,
        CERCEVELI,
        SERIT
    }

    /** Eylem etiketi: binekler binilir, ifadeler oynatılır, diğerleri kuşanılır. */
    public String eylem() {
        // Any constant not listed here, including new ones, gets "KUŞAN".
        return switch (this) {
            case BINEK -> "BİN";
            case IFADE -> "OYNAT";
            default -> "KUŞAN";
        };
    }

    /** Kuşanılabilen kategoriler (ifade ve binek hariç). */
    public boolean kusanilir() {
        // Matches the non-default cases of eylem(), so both methods must change together when a
        // category gets its own action.
        return this != IFADE && this != BINEK;
    }

    public final String ad;
    public final String tekil;
    /** Kısa etiket ("Şapka"). */
    public final String kisa;
    /** Küçük harfli etiket ("giriş efekti"). */
    public final String kucuk;
    public final String aramaIpucu;
    public final Yerlesim yerlesim;
    public final String simge;

    KategoriBilgisi(String ad, String tekil, String kisa, String kucuk, String aramaIpucu,
                    Yerlesim yerlesim, String simge) {
        this.ad = ad;
        this.tekil = tekil;
        this.kisa = kisa;
        this.kucuk = kucuk;
        this.aramaIpucu = aramaIpucu;
        this.yerlesim = yerlesim;
        this.simge = simge;
    }

    public String kod() { return name(); }

    /**
     * The Turkish locale keeps dotted and dotless i correct, so baslik() turns "Evcil Hayvanlar"
     * into "EVCİL HAYVANLAR" rather than "EVCIL HAYVANLAR".
     */
    private static final Locale TR = Locale.forLanguageTag("tr");

    public String baslik() { return ad.toUpperCase(TR); }

    /** Kart ve satır resimlerinin adları, kategori adından türetilir. */
    public String kartResmi() { return "kategori_" + name().toLowerCase(Locale.ROOT); }
    /**
     * Locale.ROOT is needed because a Turkish lowercase would turn EVCIL into "evcıl". With ROOT
     * it gives "kusanilan_evcil", and PARCACIK gives "kusanilan_parcacik".
     */
    public String satirResmi() { return "kusanilan_" + name().toLowerCase(Locale.ROOT); }

    /**
     * The match is exact and case-sensitive against name(). "sapka", an unknown code or null all
     * return null, so callers must handle a null result.
     */
    public static KategoriBilgisi kod(String kod) {
        for (KategoriBilgisi k : values()) {
            if (k.name().equals(kod)) return k;
        }
        return null;
    }
}
