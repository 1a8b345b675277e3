// Oyunun yerine geçen sade sınıf (stand-in): dünya çiziminin toplayıcısı; çizmez, sayar.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

/**
 * Bir karede dünyaya verilen modelleri, özel geometrileri ve yazıları sayar. Özel geometrinin çizicisi
 * hemen çalıştırılır; verdiği köşeler sayılır ve pozdan sonraki sınır kutuları tutulur.
 */
final class Toplayici implements SubmitNodeCollector, VertexConsumer {
    int model, geometri, kose;
    /** Hasar kaplamasıyla verilen modeller. */
    int hasarli;
    private final float[] sinir = new float[6];
    final List<String> yazilar = new ArrayList<>();

    void sifirla() {
        model = 0; geometri = 0; kose = 0; hasarli = 0; yazilar.clear();
        for (int i = 0; i < 6; i++) sinir[i] = i < 3 ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
    }

    /** "durum" için: köşe sayısı ve sınır kutusu (kameraya göre, blok biriminde). */
    String geometriOzeti() {
        return kose == 0 ? "kose=0" : String.format(Locale.ROOT, "kose=%d sinir=(%.2f,%.2f,%.2f)..(%.2f,%.2f,%.2f)", kose,
                sinir[0], sinir[1], sinir[2], sinir[3], sinir[4], sinir[5]);
    }

    @Override
    public <S> void submitModel(Model<? super S> m, S durum, PoseStack pose, Identifier doku, int isik, int kaplama, int cerceve, Object kirilma) {
        model++;
        if (kaplama != OverlayTexture.NO_OVERLAY) hasarli++;
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType tur, CustomGeometryRenderer cizici) {
        geometri++;
        // The game's collector stores the renderer to run later; here it runs at once, so the
        // counts and bounds are final when this call returns.
        cizici.render(pose.last(), this);
    }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f v = pose.pose().transformPosition(x, y, z, new Vector3f());
        kose++;
        for (int i = 0; i < 3; i++) { sinir[i] = Math.min(sinir[i], v.get(i)); sinir[i + 3] = Math.max(sinir[i + 3], v.get(i)); }
        return this;
    }

    /**
     * Colour, UV, overlay, light and normal are dropped; only positions feed the counts and
     * bounds.
     */
    @Override public VertexConsumer setColor(int argb) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setOverlay(int kaplama) { return this; }
    @Override public VertexConsumer setLight(int isik) { return this; }
    @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }

    @Override
    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence metin, boolean golge, Font.DisplayMode kip, int isik,
                           int renk, int arkaRenk, int cerceve) {
        StringBuilder s = new StringBuilder();
        metin.accept((i, stil, kod) -> { s.appendCodePoint(kod); return true; });
        yazilar.add(s.toString());
    }
}
