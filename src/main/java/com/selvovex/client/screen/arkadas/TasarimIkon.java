/*
 * Draws square icons cut from one sprite atlas PNG on the classpath, with each constant holding
 * its top-left corner and side length in atlas pixels. The first ciz call triggers a one-time
 * load. That load reads the image, records its real size and registers it as a linearly filtered
 * texture under KIMLIK. Every later call reuses that outcome, so a missing or unreadable atlas
 * makes every icon draw nothing for the rest of the session.
 */
package com.selvovex.client.screen.arkadas;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * arkadas/ikonlar.png sprite sayfasından çizilen kare ikonlar.
 * u,v = sol üst köşe, kenar = kare boyutu (piksel).
 */
public enum TasarimIkon {
    GERI(0, 0, 25),
    KAPAT(26, 0, 23),
    ARA(50, 0, 27),
    MESAJ(78, 0, 24),
    KISI_EKLE(103, 0, 36),
    DISLI(140, 0, 28),
    GULUMSE(169, 0, 35),
    GONDER(205, 0, 31),
    TIK_MAVI(237, 0, 19),
    TEMIZLE_INCE(0, 37, 19),
    KISILER(20, 37, 38),
    SAG_OK(59, 37, 21),
    TEMIZLE_DAIRE(81, 37, 32),
    TIK(114, 37, 23),
    ONAY_DAIRE(138, 37, 42),
    KABUL(181, 37, 28),
    RED(210, 37, 24),
    BILGI(0, 80, 31),
    OYUN(32, 80, 31),
    ARKADASLIK(64, 80, 28),
    OYNAT(93, 80, 25),
    YASAK(119, 80, 28),
    UC_NOKTA(148, 80, 21),
    ASAGI_OK(170, 80, 16),
    DAIRE_X(187, 80, 26),
    BUYUK_ARA(0, 112, 85),
    MEGAFON(90, 112, 48);

    /* Atlas, sınıf yolunda; yumuşak (doğrusal) örnekleme ile çizilir. */
    private static final String KAYNAK = "/arkadas/ikonlar.png";
    private static final Identifier KIMLIK = Identifier.fromNamespaceAndPath("selvovex", "arkadas/ikonlar");

    /**
     * denendi makes the load run at most once, and hazir records whether that attempt succeeded.
     */
    private static boolean denendi;
    private static boolean hazir;
    /**
     * These are fallback atlas dimensions, overwritten with the decoded image's width and height
     * on load; blit uses them to turn u,v into texture coordinates.
     */
    private static int atlasG = 256;
    private static int atlasY = 197;

    private final int u;
    private final int v;
    private final int kenar;

    TasarimIkon(int u, int v, int kenar) {
        this.u = u;
        this.v = v;
        this.kenar = kenar;
    }

    public void ciz(GuiGraphicsExtractor g, float mx, float my, float boy, int renk) {
        if (!hazir()) return;
        g.pose().pushMatrix();
        // Ortala ve istenen boya ölçekle.
        g.pose().translate(mx - boy / 2f, my - boy / 2f);
        // Scaling by boy / kenar maps the kenar-pixel cell onto boy GUI units after the translate
        // has centred it on mx,my; e.g. KAPAT (23 px) drawn at boy 14 scales by about 0.61.
        g.pose().scale(boy / kenar, boy / kenar);
        // Source and destination are both kenar squares, so the scale above alone sets the
        // on-screen size, and renk tints the sprite.
        g.blit(RenderPipelines.GUI_TEXTURED, KIMLIK, 0, 0,
                u, v, kenar, kenar, kenar, kenar,
                atlasG, atlasY, renk);
        g.pose().popMatrix();
    }

    public int kenar() {
        return kenar;
    }

    public int u() {
        return u;
    }

    public int v() {
        return v;
    }

    public static String kaynak() {
        return KAYNAK;
    }

    private static boolean hazir() {
        // After the first attempt the cached result is returned, even a failed one, so a missing
        // atlas is logged only once.
        if (denendi) return hazir;
        denendi = true;
        try (InputStream girdi = TasarimIkon.class.getResourceAsStream(KAYNAK)) {
            if (girdi == null) {
                SelvoVexClient.LOG.warn("Arkadaş ikonları jar içinde yok: {}", KAYNAK);
                return false;
            }
            NativeImage gorsel = NativeImage.read(girdi);
            atlasG = gorsel.getWidth();
            atlasY = gorsel.getHeight();
            Minecraft.getInstance().getTextureManager()
                    .register(KIMLIK, new YumusakDoku(gorsel));
            // hazir turns true only after registration; any exception leaves it false while
            // denendi stays true, so no retry happens.
            hazir = true;
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Arkadaş ikonları yüklenemedi: {}", t.toString());
        }
        return hazir;
    }

    private static final class YumusakDoku extends DynamicTexture {
        YumusakDoku(NativeImage gorsel) {
            super(() -> "selvovex-arkadas-ikonlar", gorsel);
            // Linear filtering smooths scaled icons, and clamp-to-edge keeps samples at the atlas
            // border from wrapping to the opposite side.
            this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
        }
    }
}
