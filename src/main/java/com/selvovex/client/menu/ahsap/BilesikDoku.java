/*
 * Builds one texture of a requested size by copying rectangles out of a classpath PNG, registers
 * it with the texture manager and caches it. al checks the size, looks up the cache, loads the
 * source once through kaynak, and lets the caller's consumer paint through a Basici that writes
 * into a fresh image. Past 48 textures, the least recently used one is released. A null result
 * means the caller should draw piece by piece instead.
 */
package com.selvovex.client.menu.ahsap;

import com.mojang.blaze3d.platform.NativeImage;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Kaynak PNG'deki parçaları istenen boyutta tek bir dokuda birleştirir ve
 * sonucu önbellekte tutar. Bir hata olursa null döner; çağıran parça parça
 * çizime düşer.
 */
final class BilesikDoku {
    /**
     * Receives each copy rectangle; al supplies a version that writes pixels into the new image,
     * while AhsapKit's tuvale draws straight to the screen.
     */
    interface Basici {
        /** Kaynağın (u,v,w,h) dikdörtgenini hedefte (x,y)'ye kopyala. */
       void parca(int x, int y, int u, int v, int w, int h);
    }

    private static final int EN_COK = 48;
    private static final int EN_BUYUK = 1024;
    // kaynak görüntüler; okunamayanlar null olarak saklanır
    private static final Map<String, NativeImage> KAYNAK = new HashMap<>();
    // erişim sıralı önbellek: en eski kullanılan ilk sırada
    private static final LinkedHashMap<String, Identifier> ONBELLEK =
            new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Gives every registered texture its own path; numbers are never reused, even after a release.
     */
    private static int sayac;

    private BilesikDoku() {}

    /** Boyanmış bileşik dokuyu döner; boyut geçersizse, kaynak yoksa ya da kurulamazsa null. */
    static Identifier al(String ad, String anahtar, int w, int h, Consumer<Basici> boya) {
        if (w <= 0 || h <= 0 || w > EN_BUYUK || h > EN_BUYUK) return null;
        // Size is part of the key, so the same pieces at 100x40 and 101x40 become two separate
        // textures.
        String k = ad + "|" + anahtar + "|" + w + "x" + h;
        Identifier hazir = ONBELLEK.get(k);
        if (hazir != null) return hazir;
        NativeImage kaynak = kaynak(ad);
        if (kaynak == null) return null;
        try {
            NativeImage hedef = new NativeImage(w, h, true);
            boya.accept((x, y, u, v, pw, ph) -> {
                for (int dy = 0; dy < ph; dy++) {
                    int ty = y + dy, sy = v + dy;
                    // Rows and columns outside either image are skipped, so a partly overlapping
                    // rectangle copies only its overlap.
                    if (ty < 0 || ty >= h || sy < 0 || sy >= kaynak.getHeight()) continue;
                    for (int dx = 0; dx < pw; dx++) {
                        int tx = x + dx, sx = u + dx;
                        if (tx < 0 || tx >= w || sx < 0 || sx >= kaynak.getWidth()) continue;
                        hedef.setPixel(tx, ty, kaynak.getPixel(sx, sy));
                    }
                }
            });
            Identifier id = Identifier.fromNamespaceAndPath(
                    "selvovex", "ahsap_bilesik/" + (sayac++));
            Minecraft.getInstance().getTextureManager().register(id,
                    new DynamicTexture(() -> "selvovex-ahsap-bilesik", hedef));
            ONBELLEK.put(k, id);
            // Because the map is access-ordered, the get above refreshes an entry; the first entry
            // in iteration order is therefore the least recently used.
            if (ONBELLEK.size() > EN_COK) {
                var eski = ONBELLEK.entrySet().iterator().next();
                ONBELLEK.remove(eski.getKey());
                Minecraft.getInstance().getTextureManager().release(eski.getValue());
            }
            return id;
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Bileşik doku kurulamadı ({}), karolarla çiziliyor: {}", ad, t.toString());
            return null;
        }
    }

    private static NativeImage kaynak(String ad) {
        // containsKey is used because unreadable or missing sources are stored as null and are not
        // read again.
        if (KAYNAK.containsKey(ad)) return KAYNAK.get(ad);
        NativeImage r = null;
        try (InputStream girdi = BilesikDoku.class.getResourceAsStream("/ahsap/" + ad + ".png")) {
            if (girdi != null) r = NativeImage.read(girdi);
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Ahşap dokusu okunamadı ({}): {}", ad, e.toString());
        }
        KAYNAK.put(ad, r);
        return r;
    }
}
