package com.selvovex.client.discord;

import java.util.Locale;

/**
 * Sunucudaki oyun modları. Her modun:
 *  - {@link #anahtarlar} — sidebar metninde aranan anahtar kelimeler,
 *  - {@link #gorsel} — Discord'da gösterilecek görsel anahtarı,
 *  - {@link #detay} — RPC'de "Oynuyor …" satırında görünen metin,
 *  - {@link #etiket} — büyük görsel üzerindeki kısa etiket.
 *
 * Tespit {@link #kimlikten(String)} ile (sunucunun bildirdiği kimlikten)
 * veya {@link #ara(String)} ile (skor tablosu metninden) yapılır;
 * {@link #ara(String)} sıradaki ilk eşleşen modu döndürür.
 */
public enum OyunModu {
    /** Ana sunucu lobisi (mod yok). */
    LOBI("lobi", "Lobide", "Lobi", "lobi", "lobby", "hub"),

    /** Klasik survival. */
    SURVIVAL("survival", "Survival oynuyor", "Survival", "survival", "hayatta kalma"),

    /** SkyBlock. */
    SKYBLOCK("skyblock", "SkyBlock oynuyor", "SkyBlock", "skyblock", "sky block", "gok ada", "gokada"),

    /** PvP Arena / düello. */
    PVP("pvp", "PvP Arena'da dövüşüyor", "PvP Arena", "pvp", "arena", "duello", "kapisma"),

    /** BedWars. */
    BEDWARS("bedwars", "BedWars oynuyor", "BedWars", "bedwars", "bed wars", "yatak savas"),

    /** Towny. Görsel olarak logo kullanılır. */
    TOWNY("logo", "Towny oynuyor", "Towny", "towny", "hukumdarlik"),

    /** Sunucuda-ama-mod-belirsiz geri-düşüş. */
    BILINMEYEN("logo", "Son Hükümdar'da oynuyor", "Son Hükümdar");

    /** RPC'de büyük görsel olarak gönderilecek anahtar. */
    public final String gorsel;
    /** "Oynuyor <mod>" üst satırı (Discord'un {@code details} alanı). */
    public final String detay;
    /** Büyük görselin üzerine gelindiğinde tooltip. */
    public final String etiket;
    /** Eşleşme için kullanılan kök anahtar kelimeler (ASCII, küçük harf). */
    private final String[] anahtarlar;

    /**
     * Keywords are not folded here: they must already be lowercase ASCII, because they are
     * compared against sadelestir output. E.g. "gok ada" matches "Gök Ada".
     */
    OyunModu(String gorsel, String detay, String etiket, String... anahtarlar) {
        this.gorsel = gorsel;
        this.detay = detay;
        this.etiket = etiket;
        this.anahtarlar = anahtarlar;
    }

    /**
     * Verilen metinde (skor tablosu başlığı/satırı) anahtar kelime arar.
     * Türkçe karakterler (İ/ı/ş/ğ/ü/ö/ç) ASCII karşılıklarına katlanır ki
     * "Hayatta Kalma" ≡ "hayatta kalma" eşleşsin.
     */
    public static OyunModu ara(String metin) {
        if (metin == null || metin.isBlank()) return null;
        String sade = sadelestir(metin);
        // Declaration order is priority and matching is by substring, so "BedWars Lobby" resolves
        // to LOBI. BILINMEYEN has no keywords, so ara never returns it.
        for (OyunModu m : values()) {
            for (String a : m.anahtarlar) {
                if (sade.contains(a)) return m;
            }
        }
        return null;
    }

    /**
     * Sunucunun bildirdiği kimlikten çözer: önce görsel anahtarıyla tam eşleşme
     * ("skyblock"), yoksa anahtar kelime araması.
     */
    public static OyunModu kimlikten(String kimlik) {
        // A blank id matches no gorsel and ara returns null for it.
        if (kimlik == null) return null;
        String sade = sadelestir(kimlik);
        for (OyunModu m : values()) {
            // Eşitlik: tam mod kimliği (ör. "skyblock")
            if (m.gorsel.equals(sade)) return m;
        }
        // Geri-düşüm: anahtar kelime araması
        return ara(kimlik);
    }

    /** ASCII-fold + küçük harf: Türkçe karakterleri düz harfe indir. */
    private static String sadelestir(String s) {
        // İ is replaced before lowercasing because Locale.ROOT turns it into "i" plus a combining
        // dot, which would break contains.
        String k = s.replace('İ', 'i').toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder(k.length());
        for (int i = 0; i < k.length(); i++) {
            char c = k.charAt(i);
            switch (c) {
                // Dotless ı folds to i as well; e.g. "KAPIŞMA" becomes "kapisma" and "Hükümdarlık"
                // becomes "hukumdarlik".
                case 'ı', 'İ', 'i', 'I' -> sb.append('i');
                case 'ğ' -> sb.append('g');
                case 'ü' -> sb.append('u');
                case 'ş' -> sb.append('s');
                case 'ö' -> sb.append('o');
                case 'ç' -> sb.append('c');
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }
}
