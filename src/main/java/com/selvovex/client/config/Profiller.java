package com.selvovex.client.config;

import com.selvovex.client.SelvoVexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Adlandırılmış ayar profilleri. Her profil, kaydedildiği andaki yapılandırmanın
 * kopyasıdır: {@code <oyun>/config/selvovex-profiller/<ad>.json}. Yüklemek açık
 * modları, ayarlarını ve HUD konumlarını geri getirir.
 */
public final class Profiller {

    private static final String KLASOR = "selvovex-profiller";
    private static final String UZANTI = ".json";
    /** Profil adının en fazla uzunluğu. */
    private static final int EN_UZUN = 24;

    /** Kayıtlı bir profil: adı ve son kaydedilme zamanı. */
    public record Profil(String ad, FileTime zaman) {}

    private Profiller() {}

    private static Path klasor() {
        return ClientConfig.ayarKlasoru().resolve(KLASOR);
    }

    private static Path dosya(final String ad) {
        return klasor().resolve(ad + UZANTI);
    }

    /** Kayıtlı profiller, en son kaydedilen önce. */
    public static List<Profil> liste() {
        final List<Profil> liste = new ArrayList<>();
        final Path k = klasor();
        if (!Files.isDirectory(k)) return liste;
        try (DirectoryStream<Path> akis = Files.newDirectoryStream(k, "*" + UZANTI)) {
            for (final Path p : akis) {
                final String dosyaAdi = p.getFileName().toString();
                final String ad = dosyaAdi.substring(0, dosyaAdi.length() - UZANTI.length());
                if (!Files.isRegularFile(p) || !ad.equals(temizAd(ad))) continue;
                liste.add(new Profil(ad, Files.getLastModifiedTime(p)));
            }
        } catch (final IOException e) {
            SelvoVexClient.LOG.warn("Profiller okunamadı: {}", e.toString());
        }
        liste.sort(Comparator.comparing(Profil::zaman).reversed().thenComparing(Profil::ad));
        return liste;
    }

    /**
     * Adı dosya adına uygun hâle getirir: yalnızca harf, rakam, boşluk, - ve _
     * kalır; boşluklar teke iner, baş ve son boşluklar atılır, en fazla 24 karakter.
     *
     * @return uygun karakter yoksa boş metin
     */
    public static String temizAd(final String ad) {
        if (ad == null) return "";
        final StringBuilder sb = new StringBuilder();
        ad.codePoints()
                .filter(c -> Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_')
                .forEach(sb::appendCodePoint);
        String temiz = sb.toString().trim().replaceAll(" +", " ");
        if (temiz.length() > EN_UZUN) temiz = temiz.substring(0, EN_UZUN).trim();
        return temiz;
    }

    /**
     * Şu anki ayarları bu adla kaydeder; aynı adlı (büyük/küçük harf farkıyla da)
     * profilin üstüne yazar.
     */
    public static boolean kaydet(final String ad) {
        final String temiz = temizAd(ad);
        if (temiz.isEmpty()) return false;
        try {
            Files.createDirectories(klasor());
            for (final Profil p : liste()) {
                if (!p.ad().equals(temiz) && p.ad().equalsIgnoreCase(temiz)) Files.deleteIfExists(dosya(p.ad()));
            }
            final Path hedef = dosya(temiz);
            final Path gecici = hedef.resolveSibling(temiz + UZANTI + ".tmp");
            Files.writeString(gecici, ClientConfig.anlikGoruntu(), StandardCharsets.UTF_8);
            Files.move(gecici, hedef, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (final IOException | RuntimeException e) {
            SelvoVexClient.LOG.warn("\"{}\" profili kaydedilemedi: {}", temiz, e.toString());
            return false;
        }
    }

    /**
     * Profili okur ve mod ayarlarını (açık/kapalı, seçenekler, HUD konumları) şu
     * anki ayarlara yazıp kaydeder.
     *
     * @return profil yoksa, bozuksa ya da başka şema sürümündeyse false
     */
    public static boolean yukle(final String ad) {
        final ClientConfig c = oku(ad);
        if (c == null) return false;
        ClientConfig.aktar(c, false);
        ClientConfig.kaydet();
        SelvoVexClient.LOG.info("\"{}\" profili yüklendi", ad);
        return true;
    }

    /** Profili siler. */
    public static boolean sil(final String ad) {
        final String temiz = temizAd(ad);
        if (temiz.isEmpty()) return false;
        try {
            return Files.deleteIfExists(dosya(temiz));
        } catch (final IOException e) {
            SelvoVexClient.LOG.warn("\"{}\" profili silinemedi: {}", temiz, e.toString());
            return false;
        }
    }

    /**
     * Profilin yapılandırmasını, şu anki ayarlara dokunmadan okur.
     *
     * @return profil yoksa, bozuksa ya da başka şema sürümündeyse null
     */
    public static ClientConfig oku(final String ad) {
        final String temiz = temizAd(ad);
        if (temiz.isEmpty()) return null;
        final Path p = dosya(temiz);
        if (!Files.isRegularFile(p)) return null;
        try {
            return ClientConfig.coz(Files.readString(p, StandardCharsets.UTF_8));
        } catch (final IOException | RuntimeException e) {
            SelvoVexClient.LOG.warn("\"{}\" profili okunamadı: {}", temiz, e.toString());
            return null;
        }
    }
}
