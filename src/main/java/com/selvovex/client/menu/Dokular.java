package com.selvovex.client.menu;

import com.mojang.blaze3d.platform.NativeImage;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Menü görsellerini ilk kullanımda sınıf yolundan okuyup dinamik dokuya çevirir. Bulunamayan veya
 * okunamayan görsel bir daha denenmez; çağıran koda {@code null} döner.
 *
 * <p>Dosyalar sınıf yolunun kökünde {@code <klasor>/<ad>.png} olarak aranır.
 */
public final class Dokular {
    /**
     * Keyed by "<klasor>/<ad>". Each key lives in at most one of KAYIT or EKSIK, and a key in
     * EKSIK is never loaded again while the process runs.
     */
    private static final Map<String, Identifier> KAYIT = new HashMap<>();
    private static final Map<String, Boolean> EKSIK = new HashMap<>();

    /** Yüklenen görsellerin genişlik ve yüksekliği. */
    private static final Map<String, int[]> BOYUT = new HashMap<>();

    private Dokular() {
    }

    public static Identifier panel() {
        return doku("panel");
    }

    public static Identifier kisi() {
        return doku("kisi");
    }

    public static Identifier kilit() {
        return doku("kilit");
    }

    /**
     * Oyun ikonu. {@code anahtar} küçük harfe çevrilir ve geçersiz karakterler atılır; boş kalırsa
     * veya görsel bulunamazsa {@code null} döner.
     */
    public static Identifier ikon(String anahtar) {
        if (anahtar == null || anahtar.isBlank()) {
            return null;
        }
        String temiz = anahtar.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "");
        return temiz.isEmpty() ? null : doku(temiz);
    }

    /** {@code oyunlar/<ad>.png} görselinin boyutu; henüz yüklenmediyse {0, 0}. */
    public static int[] boyut(String ad) {
        return boyut("oyunlar", ad);
    }

    public static int[] boyut(String klasor, String ad) {
        return BOYUT.getOrDefault(klasor + "/" + ad, new int[]{0, 0});
    }

    private static Identifier doku(String ad) {
        return doku("oyunlar", ad);
    }

    /**
     * Herhangi bir klasörden {@code <klasor>/<ad>.png} yükler ve dokuyu kaydeder.
     */
    public static Identifier doku(String klasor, String ad) {
        String anahtar = klasor + "/" + ad;
        Identifier hazir = KAYIT.get(anahtar);
        if (hazir != null) {
            return hazir;
        }
        // A missing or unreadable image is remembered as a failure, so the classpath is not
        // searched again on every frame.
        if (EKSIK.containsKey(anahtar)) {
            return null;
        }
        // The leading "/" makes the lookup absolute from the classpath root rather than relative
        // to this class's package.
        try (InputStream giris = Dokular.class.getResourceAsStream("/" + anahtar + ".png")) {
            if (giris == null) {
                EKSIK.put(anahtar, true);
                return null;
            }
            NativeImage gorsel = NativeImage.read(giris);
            // The path keeps the folder, so "panel" registers as selvovex:oyunlar/panel.
            Identifier kimlik = Identifier.fromNamespaceAndPath("selvovex", anahtar);
            String etiket = "selvovex-" + klasor + "-" + ad;
            Minecraft.getInstance().getTextureManager()
                    .register(kimlik, new DynamicTexture(() -> etiket, gorsel));
            // The size is stored only on success, so boyut gives {0, 0} for any image that failed
            // to load.
            BOYUT.put(anahtar, new int[]{gorsel.getWidth(), gorsel.getHeight()});
            KAYIT.put(anahtar, kimlik);
            return kimlik;
        } catch (Throwable t) {
            EKSIK.put(anahtar, true);
            SelvoVexClient.LOG.warn("Menü görseli yüklenemedi ({}): {}", anahtar, t.toString());
            return null;
        }
    }
}
