/*
 * Reads a PNG bundled on the classpath at most once, registers it with the texture manager under a
 * fixed identifier as a dynamic texture with linear clamp-to-edge sampling, and records its pixel
 * size. hazir() does the load lazily on its first call and returns the stored outcome afterwards;
 * kimlik(), genislik() and yukseklik() only return that state, so the sizes stay 0 unless a
 * hazir() call has succeeded.
 */
package com.selvovex.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Jar içindeki logoyu bir kez okuyup doku yöneticisine kaydeder.
 * Yükleme başarısız olursa mod logosuz çalışmaya devam eder.
 */
public final class BrandTexture {
    private static final String KAYNAK =
            "/selvovex-logo.png";
    private static final Identifier KIMLIK =
            Identifier.fromNamespaceAndPath("selvovex", "logo");

    private static boolean denendi = false;
    private static boolean hazir = false;
    private static int genislik = 0;
    private static int yukseklik = 0;

    private BrandTexture() {
    }

    /** Logo çizilmeye hazır mı? İlk çağrıda tembel yükler. */
    public static boolean hazir() {
        if (denendi) return hazir;
        // Marked before loading so a missing or broken logo is tried only once; later calls return
        // the stored hazir, which stays false after a failure.
        denendi = true;
        try (InputStream girdi =
                     BrandTexture.class.getResourceAsStream(KAYNAK)) {
            if (girdi == null) {
                SelvoVexClient.LOG.warn("Logo jar içinde yok: {}", KAYNAK);
                return false;
            }
            NativeImage gorsel = NativeImage.read(girdi);
            genislik = gorsel.getWidth();
            yukseklik = gorsel.getHeight();
            Minecraft.getInstance().getTextureManager().register(KIMLIK,
                    new DynamicTexture(() -> "selvovex-logo", gorsel) {
                        {
                            // The anonymous subclass's initializer replaces the texture's sampler
                            // with linear filtering clamped to the edge.
                            sampler = RenderSystem.getSamplerCache()
                                    .getClampToEdge(FilterMode.LINEAR);
                        }
                    });
            hazir = true;
            SelvoVexClient.LOG.info("Logo yüklendi ({}x{})", genislik, yukseklik);
        } catch (Throwable t) {
            // Catching Throwable means any failure, errors included, is logged and leaves hazir
            // false instead of propagating.
            SelvoVexClient.LOG.error("Logo yüklenemedi: {}", t.toString());
        }
        return hazir;
    }

    public static Identifier kimlik() {
        return KIMLIK;
    }

    public static int genislik() {
        return genislik;
    }

    public static int yukseklik() {
        return yukseklik;
    }
}
