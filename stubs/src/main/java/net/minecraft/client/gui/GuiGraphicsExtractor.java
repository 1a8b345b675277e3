// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.cursor.CursorType;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Bir karenin GUI çizimini pencere boyutunda bir ARGB resme boyar (GUI birimi × arayüz ölçeği);
 * poz ve kırpma yığını her çizime uygulanır. Kare başına bir tane kurulur; sonuncusu {@link #son()}.
 */
public class GuiGraphicsExtractor {
    private static volatile GuiGraphicsExtractor son;

    private final GuiRenderState guiRenderState = new Durum();
    private final int guiWidth, guiHeight, olcek;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(64);
    private final Deque<ScreenRectangle> kirpmalar = new ArrayDeque<>();
    private final BufferedImage resim;
    private final Graphics2D g2;
    private final List<Metin> metinler = new ArrayList<>();
    private boolean sonTekHarf;
    private int katman;
    private CursorType imlec;

    /** Çizilen bir metin ve pozdan sonraki GUI kutusu (kırpmayla ve ekranla kesişmiş). */
    public record Metin(String metin, int x, int y, int w, int h) {}

    /**
     * Each call paints straight into one window-sized ARGB image through Java2D, unlike Minecraft,
     * which records draw state for the GPU; the image starts black, and text calls also log their
     * clipped GUI boxes for metinler().
     */
    public GuiGraphicsExtractor(Window pencere) {
        olcek = pencere.getGuiScale();
        guiWidth = pencere.getGuiScaledWidth(); guiHeight = pencere.getGuiScaledHeight();
        resim = new BufferedImage(pencere.getWidth(), pencere.getHeight(), BufferedImage.TYPE_INT_ARGB);
        g2 = resim.createGraphics();
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, resim.getWidth(), resim.getHeight());
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        son = this;
    }

    /** En son kurulan (ana döngü arasında: son biten) kare; henüz yoksa null. */
    public static GuiGraphicsExtractor son() { return son; }

    public BufferedImage resim() { return resim; }
    public List<Metin> metinler() { return List.copyOf(metinler); }

    public void pngYaz(Path dosya) throws IOException {
        if (!ImageIO.write(resim, "png", dosya.toFile())) throw new IOException("PNG yazılamadı: " + dosya);
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }
    /**
     * The counter affects nothing here; everything is painted in call order, unlike Minecraft,
     * where a new stratum renders above all earlier elements.
     */
    public void nextStratum() { katman++; }
    /**
     * The cursor type is only stored and never applied to the window.
     */
    public void requestCursor(CursorType tur) { imlec = tur; }

    /** Kırpma alanı pozla dönüştürülüp üstteki alanla kesiştirilir. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f()), b = pose.transformPosition(x2, y2, new Vector2f());
        int sx1 = (int) Math.floor(Math.min(a.x, b.x)), sy1 = (int) Math.floor(Math.min(a.y, b.y));
        int sx2 = (int) Math.ceil(Math.max(a.x, b.x)), sy2 = (int) Math.ceil(Math.max(a.y, b.y));
        ScreenRectangle ust = kirpmalar.peek();
        if (ust != null) {
            sx1 = Math.max(sx1, ust.x()); sy1 = Math.max(sy1, ust.y());
            sx2 = Math.min(sx2, ust.x() + ust.width()); sy2 = Math.min(sy2, ust.y() + ust.height());
        }
        kirpmalar.push(new ScreenRectangle(sx1, sy1, Math.max(0, sx2 - sx1), Math.max(0, sy2 - sy1)));
    }

    public void disableScissor() {
        if (kirpmalar.isEmpty()) throw new IllegalStateException("Kırpma yığını boş");
        kirpmalar.pop();
    }

    /** Tuvali GUI birimine, verilen poza ve (cihaz pikselinde) kırpma alanına kurar. */
    private Graphics2D tuval(Matrix3x2f p, ScreenRectangle kirpma) {
        g2.setTransform(AffineTransform.getScaleInstance(olcek, olcek));
        g2.setClip(kirpma == null ? null : new Rectangle2D.Float(kirpma.x(), kirpma.y(), kirpma.width(), kirpma.height()));
        g2.transform(new AffineTransform(p.m00(), p.m01(), p.m10(), p.m11(), p.m20(), p.m21()));
        return g2;
    }

    private Graphics2D tuval() { return tuval(pose, kirpmalar.peek()); }

    public void fill(int x1, int y1, int x2, int y2, int renk) {
        Graphics2D t = tuval();
        t.setColor(new Color(renk, true));
        t.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int ustRenk, int altRenk) {
        Graphics2D t = tuval();
        t.setPaint(new GradientPaint(0, y1, new Color(ustRenk, true), 0, y2, new Color(altRenk, true)));
        t.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void text(Font f, String metin, int x, int y, int renk, boolean golge) { yazi(f, FormattedCharSequence.forward(metin, Style.EMPTY), x, y, renk, golge); }
    public void text(Font f, Component metin, int x, int y, int renk, boolean golge) { yazi(f, metin.getVisualOrderText(), x, y, renk, golge); }
    public void text(Font f, FormattedCharSequence metin, int x, int y, int renk, boolean golge) { yazi(f, metin, x, y, renk, golge); }
    public void centeredText(Font f, String metin, int x, int y, int renk) { text(f, metin, x - f.width(metin) / 2, y, renk, true); }

    /** Metni yazı tipiyle boyar ve kutusunu (9 px satır) kaydeder; tek harfli ardışık çizimler birleşir. */
    private void yazi(Font f, FormattedCharSequence metin, int x, int y, int renk, boolean golge) {
        StringBuilder b = new StringBuilder();
        metin.accept((i, stil, kod) -> { b.appendCodePoint(kod); return true; });
        int w = f.ciz(tuval(), metin, x, y, renk, golge);
        if (b.isEmpty() || (renk >>> 24) == 0) return;
        float[] k = kutu(x, y, x + w, y + 9);
        int kx1 = (int) Math.floor(k[0]), ky1 = (int) Math.floor(k[1]), kx2 = (int) Math.ceil(k[2]), ky2 = (int) Math.ceil(k[3]);
        ScreenRectangle c = kirpmalar.peek();
        if (c == null) c = new ScreenRectangle(0, 0, guiWidth, guiHeight);
        kx1 = Math.max(kx1, Math.max(c.x(), 0)); ky1 = Math.max(ky1, Math.max(c.y(), 0));
        kx2 = Math.min(kx2, Math.min(c.x() + c.width(), guiWidth)); ky2 = Math.min(ky2, Math.min(c.y() + c.height(), guiHeight));
        if (kx2 <= kx1 || ky2 <= ky1) return;
        boolean tek = b.codePointCount(0, b.length()) == 1;
        Metin o = metinler.isEmpty() ? null : metinler.getLast();
        if (tek && sonTekHarf && o.y() == ky1 && o.h() == ky2 - ky1 && kx1 >= o.x() + o.w() - 1 && kx1 <= o.x() + o.w() + o.h()) {
            metinler.set(metinler.size() - 1, new Metin(o.metin() + b, o.x(), o.y(), Math.max(o.w(), kx2 - o.x()), o.h()));
        } else {
            metinler.add(new Metin(b.toString(), kx1, ky1, kx2 - kx1, ky2 - ky1));
        }
        sonTekHarf = tek;
    }

    /** Dikdörtgenin pozdan sonraki sınır kutusu: {minX, minY, maxX, maxY}. */
    private float[] kutu(float x1, float y1, float x2, float y2) {
        float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        Vector2f v = new Vector2f();
        for (int i = 0; i < 4; i++) {
            pose.transformPosition(i % 2 == 0 ? x1 : x2, i < 2 ? y1 : y2, v);
            r[0] = Math.min(r[0], v.x); r[1] = Math.min(r[1], v.y); r[2] = Math.max(r[2], v.x); r[3] = Math.max(r[3], v.y);
        }
        return r;
    }

    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h, int dokuW, int dokuH) {
        blit(p, doku, x, y, u, v, w, h, w, h, dokuW, dokuH, 0xFFFFFFFF);
    }

    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h,
                     int kaynakW, int kaynakH, int dokuW, int dokuH) {
        blit(p, doku, x, y, u, v, w, h, kaynakW, kaynakH, dokuW, dokuH, 0xFFFFFFFF);
    }

    /** Dokunun (u, v, kaynakW, kaynakH) bölgesini renkle çarpıp (x, y, w, h) alanına en yakın komşuyla gerer. */
    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h,
                     int kaynakW, int kaynakH, int dokuW, int dokuH, int renk) {
        NativeImage r = pikseller(doku);
        // A texture that is not loaded gives a solid magenta fill in this stub, unlike Minecraft's
        // magenta-and-black missing texture; the pipeline argument is ignored.
        if (r == null) { fill(x, y, x + w, y + h, 0xFFFF00FF); return; }
        float ox = r.getWidth() / (float) dokuW, oy = r.getHeight() / (float) dokuH;
        int sx = Math.max(0, (int) (u * ox)), sy = Math.max(0, (int) (v * oy));
        int sw = Math.min(r.getWidth() - sx, Math.round(kaynakW * ox)), sh = Math.min(r.getHeight() - sy, Math.round(kaynakH * oy));
        if (sw <= 0 || sh <= 0 || w == 0 || h == 0) return;
        BufferedImage parca = parca(r, sx, sy, sw, sh, renk);
        AffineTransform yer = AffineTransform.getTranslateInstance(x, y);
        yer.scale(w / (double) sw, h / (double) sh);
        tuval().drawImage(parca, yer, null);
    }

    /** Sprite, TextureManager'da kendi kimliğiyle kayıtlı bütün bir doku sayılır. */
    public void blitSprite(RenderPipeline p, Identifier sprite, int x, int y, int w, int h) {
        // Sprites are looked up as whole textures under their own id, unlike Minecraft, which
        // takes them from its GUI sprite atlas and applies nine-slice and tile scaling.
        NativeImage r = pikseller(sprite);
        if (r == null) fill(x, y, x + w, y + h, 0xFFFF00FF);
        else blit(p, sprite, x, y, 0f, 0f, w, h, r.getWidth(), r.getHeight(), r.getWidth(), r.getHeight(), 0xFFFFFFFF);
    }

    /** Resmin (sx, sy, sw, sh) bölgesi renkle çarpılmış olarak. */
    static BufferedImage parca(NativeImage r, int sx, int sy, int sw, int sh, int renk) {
        BufferedImage parca = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < sh; j++) for (int i = 0; i < sw; i++) parca.setRGB(i, j, carp(r.getPixel(sx + i, sy + j), renk));
        return parca;
    }

    static NativeImage pikseller(Identifier doku) {
        Minecraft mc = Minecraft.getInstance();
        AbstractTexture t = mc == null || doku == null ? null : mc.getTextureManager().getTexture(doku);
        return t == null || t.getTexture() == null ? null : t.getTexture().pixels();
    }

    private static int carp(int a, int b) {
        int r = 0;
        for (int k = 0; k < 32; k += 8) r |= (((a >>> k) & 0xFF) * ((b >>> k) & 0xFF) / 255) << k;
        return r;
    }

    /** Eşya yerine adının karmasından renklenen 16 px kare. */
    public void item(ItemStack esya, int x, int y) {
        // Only this square is drawn, unlike Minecraft, which renders the item model; the hash is
        // taken of the item's toString().
        if (esya.isEmpty()) return;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | esya.getItem().toString().hashCode() & 0xFFFFFF);
    }

    /** Adet (1'den büyükse) ve hasar çubuğu. */
    public void itemDecorations(Font f, ItemStack esya, int x, int y) {
        if (esya.isEmpty()) return;
        if (esya.getCount() > 1) { String s = String.valueOf(esya.getCount()); text(f, s, x + 17 - f.width(s), y + 9, 0xFFFFFFFF, true); }
        if (esya.isDamageableItem() && esya.getDamageValue() > 0) {
            float kalan = 1f - esya.getDamageValue() / (float) esya.getMaxDamage();
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + Math.round(13 * kalan), y + 14, Color.HSBtoRGB(kalan / 3f, 1f, 1f));
        }
    }

    /** Varlıklar çizilmez; yerlerinde bir kutu durur. */
    public void entity(EntityRenderState durum, float olcek, Vector3f kayma, Quaternionf donus, Quaternionf kameraDonusu,
                       int x1, int y1, int x2, int y2) {
        // Unlike Minecraft, which renders the entity model, this stub ignores the render state,
        // scale, offset and both rotations.
        yerTutucu(tuval(), x1, y1, x2, y2);
    }

    private static void yerTutucu(Graphics2D t, int x1, int y1, int x2, int y2) {
        t.setColor(new Color(0x60FFFFFF, true));
        t.fillRect(x1, y1, x2 - x1, y2 - y1);
        t.setColor(Color.WHITE);
        t.fill(new Rectangle2D.Float(x1, y1, x2 - x1, 1)); t.fill(new Rectangle2D.Float(x1, y2 - 1, x2 - x1, 1));
        t.fill(new Rectangle2D.Float(x1, y1, 1, y2 - y1)); t.fill(new Rectangle2D.Float(x2 - 1, y1, 1, y2 - y1));
    }

    /** Resim içinde resim durumları çizilmez; eklendikleri anda (pozsuz, kendi kırpmalarıyla) kutu olarak boyanır. */
    private final class Durum extends GuiRenderState {
        @Override public void addPicturesInPictureState(PictureInPictureRenderState s) {
            super.addPicturesInPictureState(s);
            yerTutucu(tuval(new Matrix3x2f(), s.scissorArea()), s.x0(), s.y0(), s.x1(), s.y1());
        }
    }
}
