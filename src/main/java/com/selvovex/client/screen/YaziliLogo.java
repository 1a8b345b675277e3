/*
 * Reads a PNG from the classpath once and registers it as a linearly filtered, edge-clamped
 * dynamic texture under a fixed identifier. It also records the image size for callers that scale
 * it. Callers must call hazir() first and use kimlik(), genislik() and yukseklik() only when it
 * returned true. Before a successful load the size getters return 0.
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
 * Yazılı Son Hükümdar logosu. Jar içindeki PNG bir kez okunup doku olarak kaydedilir;
 * {@link BrandTexture} ile aynı kalıbı kullanır.
 */
public final class YaziliLogo {

    private static final String KAYNAK = "/selvovex-logo-yazili.png";
    private static final Identifier KIMLIK = Identifier.fromNamespaceAndPath("selvovex", "logo-yazili");

    private static boolean denendi = false;
    private static boolean hazir = false;
    private static int genislik = 0, yukseklik = 0;

    private YaziliLogo() {}

    /** İlk çağrıda dokuyu yükler; sonuç önbelleğe alınır. Hata olursa loglanır ve false döner. */
    public static boolean hazir() {
        if (denendi) return hazir;
        // The flag is set before any loading, so a missing resource or an exception is remembered.
        // Later calls then return false without retrying.
        denendi = true;
        try (InputStream girdi = YaziliLogo.class.getResourceAsStream(KAYNAK)) {
            if (girdi == null) {
                SelvoVexClient.LOG.warn("Yazılı logo jar içinde yok: {}", KAYNAK);
                return false;
            }
            NativeImage gorsel = NativeImage.read(girdi);
            genislik = gorsel.getWidth();
            yukseklik = gorsel.getHeight();
            // Doğrusal filtreli, kenara kenetli örnekleme.
            Minecraft.getInstance().getTextureManager().register(KIMLIK,
                    new DynamicTexture(() -> "selvovex-logo-yazili", gorsel) {
                        { this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR); }
                    });
            // This is reached only after both read and register succeed. A throw from either
            // leaves hazir false.
            hazir = true;
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Yazılı logo yüklenemedi: {}", t.toString());
        }
        return hazir;
    }

    public static Identifier kimlik() { return KIMLIK; }
    public static int genislik() { return genislik; }
    public static int yukseklik() { return yukseklik; }
}
