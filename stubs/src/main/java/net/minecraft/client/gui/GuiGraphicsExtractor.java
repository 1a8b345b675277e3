// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/** Bir karenin GUI çizim çağrılarını toplar; çizimler şimdilik boş, poz ve kırpma yığını gerçek. */
public class GuiGraphicsExtractor {
    private final GuiRenderState guiRenderState;
    private final int guiWidth, guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(64);
    private final Deque<ScreenRectangle> kirpmalar = new ArrayDeque<>();
    private int katman;
    private CursorType imlec;

    public GuiGraphicsExtractor(GuiRenderState guiRenderState, int guiWidth, int guiHeight) {
        this.guiRenderState = guiRenderState; this.guiWidth = guiWidth; this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }
    public void nextStratum() { katman++; }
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

    public void fill(int x1, int y1, int x2, int y2, int renk) {}
    public void fillGradient(int x1, int y1, int x2, int y2, int ustRenk, int altRenk) {}

    public void text(Font f, String metin, int x, int y, int renk, boolean golge) {}
    public void text(Font f, Component metin, int x, int y, int renk, boolean golge) {}
    public void text(Font f, FormattedCharSequence metin, int x, int y, int renk, boolean golge) {}
    public void centeredText(Font f, String metin, int x, int y, int renk) {}

    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h, int dokuW, int dokuH) {}
    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h,
                     int kaynakW, int kaynakH, int dokuW, int dokuH) {}
    public void blit(RenderPipeline p, Identifier doku, int x, int y, float u, float v, int w, int h,
                     int kaynakW, int kaynakH, int dokuW, int dokuH, int renk) {}
    public void blitSprite(RenderPipeline p, Identifier sprite, int x, int y, int w, int h) {}

    public void item(ItemStack esya, int x, int y) {}
    public void itemDecorations(Font f, ItemStack esya, int x, int y) {}
    public void entity(EntityRenderState durum, float olcek, Vector3f kayma, Quaternionf donus, Quaternionf kameraDonusu,
                       int x1, int y1, int x2, int y2) {}
}
