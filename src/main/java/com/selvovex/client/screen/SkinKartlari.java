package com.selvovex.client.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.selvovex.client.SelvoVexClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

/**
 * Skin kartlarinda oyuncu modelini 3B cizer: modeller bir picture-in-picture
 * (PIP) dokusuna cizilip kart olarak yerlestirilir.
 *
 * Bir kart = bir skin dokusu + ekran konumu + yon. GUI ic alanlarina yansima
 * ile erisilir; bir hata olursa bir kez uyari yazilir ve cizim atlanir.
 */
public final class SkinKartlari {

    /** Bir skin kartı çizim isteği. */
    public record Kart(Identifier doku, boolean ince, float cx, float cy, float boy, float donus) {}

    /** Bir kare için PIP çizim durumu — renderer'a iletilen sahne. */
    record Durum(List<Kart> kartlar, int x0, int y0, int x1, int y1, ScreenRectangle scissorArea, ScreenRectangle bounds)
            implements PictureInPictureRenderState {
        Durum(List<Kart> kartlar, int x0, int y0, int x1, int y1, ScreenRectangle kirpma) {
            this(kartlar, x0, y0, x1, y1, kirpma,
                    PictureInPictureRenderState.getBounds(x0, y0, x1, y1, kirpma));
        }

        @Override
        public float scale() {
            return 1.0F;
        }
    }

    /**
     * PIP dokusuna modelleri çizen çizici. Geniş ve ince modeli bir kez kurar,
     * kartları art arda çizer.
     */
    static final class Cizici extends PictureInPictureRenderer<Durum> {
        /**
         * These stay null until the first renderToTexture call.
         */
        private Model.Simple genis;
        private Model.Simple ince;

        Cizici() {
        }

        @Override
        public Class<Durum> getRenderStateClass() {
            return Durum.class;
        }

        @Override
        protected void renderToTexture(Durum d, PoseStack poz, SubmitNodeCollector toplayici) {
            Minecraft mc = Minecraft.getInstance();
            mc.gameRenderer.lighting().setupFor(Lighting.Entry.PLAYER_SKIN);
            // Both models are baked together on the first draw, so ince is never null once genis
            // is set.
            if (genis == null) {
                genis = new Model.Simple(
                        mc.getEntityModels().bakeLayer(ModelLayers.PLAYER), RenderTypes::entityTranslucent);
                ince = new Model.Simple(
                        mc.getEntityModels().bakeLayer(ModelLayers.PLAYER_SLIM), RenderTypes::entityTranslucent);
            }

            float w = d.x1() - d.x0();
            float h = d.y1() - d.y0();
            for (Kart k : d.kartlar()) {
                poz.pushPose();
                // The offsets are taken from the rectangle's horizontal centre and its bottom
                // edge. A card with cx at the centre and cy equal to y1 gets offset 0, 0.
                poz.translate(k.cx() - d.x0() - w / 2.0F, k.cy() - d.y0() - h, 0.0F);
                // For example, a boy of 120 scales the model by 60.
                float o = k.boy() / 2.0F; // modeli kart boyunun yarısı kadar ölçekle
                poz.scale(o, o, o);
                poz.mulPose(Axis.XP.rotationDegrees(6.0F));       // hafif eğik bakış
                poz.mulPose(Axis.YP.rotationDegrees(-k.donus())); // kartın dönüş açısı
                poz.translate(0.0F, -0.5F, 0.0F);                  // modeli dikeyde hizala
                toplayici.submitModel(k.ince() ? ince : genis, Unit.INSTANCE, poz, k.doku(),
                        15728880, OverlayTexture.NO_OVERLAY, 0, null);
                poz.popPose();
            }
        }

        @Override
        protected String getTextureLabel() {
            return "selvovex skin kartlari";
        }
    }

    /** Yansıma alanları bir kez çözülüp önbelleklenir. */
    private static Field guiRendererAlani;
    private static Field ciziciAlani;
    private static Field guiDurumAlani;
    /**
     * This flag is static, so it is shared by every call.
     */
    private static boolean hataYazildi;

    private SkinKartlari() {
    }

    /** Skin kartlarını verilen dikdörtgene çizer. Hazır değilse sessizce geçer. */
    public static void ciz(GuiGraphicsExtractor g, List<Kart> kartlar, int x0, int y0, int x1, int y1) {
        // An empty list or a rectangle with zero or negative size returns before any reflection
        // runs.
        if (kartlar.isEmpty() || x1 <= x0 || y1 <= y0) {
            return;
        }
        try {
            if (!hazirla()) {
                return;
            }
            if (guiDurumAlani == null) {
                guiDurumAlani = GuiGraphicsExtractor.class.getDeclaredField("guiRenderState");
                guiDurumAlani.setAccessible(true);
            }
            GuiRenderState durum = (GuiRenderState) guiDurumAlani.get(g);
            ScreenRectangle kirpma = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
            // The copy fixes the card list for this frame, so the caller may reuse or change its
            // list afterwards.
            durum.addPicturesInPictureState(new Durum(List.copyOf(kartlar), x0, y0, x1, y1, kirpma));
        } catch (Throwable t) {
            if (!hataYazildi) {
                hataYazildi = true;
                SelvoVexClient.LOG.warn("Skin kartları çizilemedi: {}", t.toString());
            }
        }
    }

    /** Durum çizicisini GUI renderer'ına bir kez kaydeder; renderer henüz yoksa false döner. */
    private static boolean hazirla() throws ReflectiveOperationException {
        if (guiRendererAlani == null) {
            guiRendererAlani = GameRenderer.class.getDeclaredField("guiRenderer");
            guiRendererAlani.setAccessible(true);
            ciziciAlani = GuiRenderer.class.getDeclaredField("pictureInPictureRenderers");
            ciziciAlani.setAccessible(true);
        }
        Object gr = guiRendererAlani.get(Minecraft.getInstance().gameRenderer);
        // Before the GUI renderer exists, this returns false. Nothing is drawn and no warning is
        // logged.
        if (gr == null) {
            return false;
        }
        Map<?, ?> tablo = (Map<?, ?>) ciziciAlani.get(gr);
        // The check runs on every call, so a GuiRenderer that was replaced later gets its own
        // Cizici too.
        if (!tablo.containsKey(Durum.class)) {
            Map<Object, Object> yeni = new HashMap<>(tablo);
            yeni.put(Durum.class, new Cizici());
            // Only the copy is written, so adding the entry never depends on whether the existing
            // map accepts put.
            ciziciAlani.set(gr, yeni); // tablo yerinde değiştirilmez, genişletilmiş kopyasıyla değiştirilir
        }
        return true;
    }
}
