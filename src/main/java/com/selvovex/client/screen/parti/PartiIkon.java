/*
 * Draws UI pictures from a second sprite atlas, with each constant storing its top-left corner
 * plus its own width and height, so non-square sprites keep their proportions. Loading mirrors the
 * square-icon atlas. The first ciz call reads the PNG from the classpath once, stores its real
 * dimensions and registers a linear, clamp-to-edge texture. A failed load disables drawing for the
 * rest of the session.
 */
package com.selvovex.client.screen.parti;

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

/*
 * /parti/ikonlar.png içindeki UI çizimleri.
 * Değerler piksel cinsindendir (sol üst köşe, genişlik, yükseklik).
 */
public enum PartiIkon {
    TAC(0, 0, 36, 34),
    KEBAP(37, 0, 30, 36),
    CIKIS(68, 0, 36, 38),
    UYELER(105, 0, 40, 40),
    PARTI_KUR(146, 0, 104, 86),
    GRUP_ARTI(0, 87, 44, 38),
    SAAT(45, 87, 36, 36),
    TAC_BOS(82, 87, 36, 36),
    KISI_EKSI(119, 87, 50, 44),
    KILIT(170, 87, 30, 32),
    DAGIT(0, 132, 84, 76),
    KISI(85, 132, 32, 30),
    JETON(118, 132, 34, 32),
    KUTU(153, 132, 34, 32),
    TAKVIM(188, 132, 34, 32),
    KISILER(0, 209, 38, 30),
    HUD_GRUP(39, 209, 36, 28),
    KONUSMA(76, 209, 32, 28),
    MIK_KAPALI(109, 209, 26, 30),
    SURUKLE(136, 209, 24, 30),
    KAYDET(161, 209, 30, 30),
    YENILE(192, 209, 30, 30),
    YUKARI(223, 209, 30, 26),
    SIFIRLA(0, 240, 46, 46),
    SEVIYE(0, 287, 26, 33);

    private static final String KAYNAK = "/parti/ikonlar.png";
    private static final Identifier KIMLIK =
        Identifier.fromNamespaceAndPath("selvovex", "parti/ikonlar");
    /**
     * denendi blocks any retry after the first load attempt, and hazir says whether the texture
     * got registered.
     */
    private static boolean denendi, hazir;
    /**
     * These are fallback atlas dimensions, replaced by the real image size once it decodes; blit
     * divides u,v by them.
     */
    private static int atlasG = 256, atlasY = 320;

    /**
     * g and y are the sprite's width and height in atlas pixels.
     */
    private final int u, v, g, y;

    PartiIkon(int u, int v, int g, int y) {
        this.u = u; this.v = v; this.g = g; this.y = y;
    }

    /** Özgün oranı korunarak verilen yükseklikte çizilir. */
    public void ciz(GuiGraphicsExtractor gr, float mx, float my, float boy, int renk) {
        if (!hazir()) return;
        // Height fixes the scale and width follows it; e.g. PARTI_KUR (104x86) at boy 12 scales by
        // about 0.14, giving a width near 14.5 centred on mx.
        float olcek = boy / y;
        float gen = g * olcek;
        gr.pose().pushMatrix();
        gr.pose().translate(mx - gen / 2f, my - boy / 2f);
        gr.pose().scale(olcek, olcek);
        gr.blit(RenderPipelines.GUI_TEXTURED, KIMLIK, 0, 0,
            u, v, g, y, g, y, atlasG, atlasY, renk);
        gr.pose().popMatrix();
    }

    public float oran() {
        // This is width divided by height in atlas pixels; e.g. KISI_EKSI gives 50/44, about 1.14.
        return (float) g / y;
    }

    private static boolean hazir() {
        // The stored outcome is returned after the first attempt, whether it succeeded or not.
        if (denendi) return hazir;
        denendi = true;
        try (InputStream girdi = PartiIkon.class.getResourceAsStream(KAYNAK)) {
            if (girdi == null) {
                SelvoVexClient.LOG.warn("Parti ikonları jar içinde yok: {}", KAYNAK);
                return false;
            }
            NativeImage gorsel = NativeImage.read(girdi);
            atlasG = gorsel.getWidth();
            atlasY = gorsel.getHeight();
            // The anonymous subclass sets linear clamp-to-edge sampling in its instance
            // initialiser, which runs right after the DynamicTexture constructor.
            Minecraft.getInstance().getTextureManager().register(KIMLIK,
                new DynamicTexture(() -> "selvovex-parti-ikonlar", gorsel) {
                    { this.sampler = RenderSystem.getSamplerCache()
                        .getClampToEdge(FilterMode.LINEAR); }
                });
            // hazir is set only once registration has finished; an exception skips this line and
            // leaves drawing off.
            hazir = true;
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Parti ikonları yüklenemedi: {}", t.toString());
        }
        return hazir;
    }
}
