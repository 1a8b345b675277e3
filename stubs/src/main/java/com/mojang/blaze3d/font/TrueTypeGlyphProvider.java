// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.font;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.util.freetype.FT_Bitmap;
import org.lwjgl.util.freetype.FT_Face;
import org.lwjgl.util.freetype.FT_GlyphSlot;
import org.lwjgl.util.freetype.FreeType;

public class TrueTypeGlyphProvider implements GlyphProvider {
    private ByteBuffer fontMemory;
    private FT_Face face;
    private final float oversample;
    private final IntSet skip = new IntOpenHashSet();

    /**
     * shiftX and shiftY are ignored in this stub, while the game applies them to the face as a
     * FreeType transform offset.
     */
    public TrueTypeGlyphProvider(ByteBuffer fontMemory, FT_Face face, float size, float oversample, float shiftX, float shiftY, String skip) {
        this.fontMemory = fontMemory; this.face = face; this.oversample = oversample;
        skip.codePoints().forEach(this.skip::add);
        int px = Math.round(size * oversample);
        int hata = FreeType.FT_Set_Pixel_Sizes(face, px, px);
        if (hata != 0) throw new IllegalStateException("Yazı boyutu ayarlanamadı (kod " + hata + ")");
    }

    @Override
    public UnbakedGlyph getGlyph(int codepoint) {
        if (face == null || skip.contains(codepoint)) return null;
        int indeks = FreeType.FT_Get_Char_Index(face, codepoint);
        if (indeks == 0 || yukle(indeks, FreeType.FT_LOAD_DEFAULT) == null) return null;
        GlyphInfo bilgi = GlyphInfo.simple(face.glyph().advance().x() / 64f / oversample);
        return new UnbakedGlyph() {
            @Override public GlyphInfo info() { return bilgi; }
            @Override public BakedGlyph bake(Stitcher stitcher) { return stitcher.stitch(bilgi, bitmap(indeks)); }
        };
    }

    private FT_GlyphSlot yukle(int indeks, int bayrak) {
        if (FreeType.FT_Load_Glyph(face, indeks, bayrak) != 0) return null;
        return face.glyph();
    }

    private GlyphBitmap bitmap(int indeks) {
        FT_GlyphSlot yuva = yukle(indeks, FreeType.FT_LOAD_RENDER);
        if (yuva == null) throw new IllegalStateException("Glif çizilemedi: " + indeks);
        FT_Bitmap b = yuva.bitmap();
        // Soldaki boşluk (bitmap_left) resme saydam sütunlar olarak katılır; çizici resmi kalem konumuna koyar.
        int sol = Math.max(0, yuva.bitmap_left()), w = b.width() > 0 ? b.width() + sol : 0, h = b.rows(), satir = Math.abs(b.pitch());
        float ust = yuva.bitmap_top() / oversample;
        NativeImage resim = w > 0 && h > 0 ? new NativeImage(w, h, true) : null;
        if (resim != null) {
            ByteBuffer veri = b.buffer(satir * h);
            for (int y = 0; y < h; y++) for (int x = sol; x < w; x++)
                resim.setPixel(x, y, (veri.get(y * satir + x - sol) & 0xFF) << 24 | 0xFFFFFF);
        }
        return new GlyphBitmap() {
            @Override public int getPixelWidth() { return w; }
            @Override public int getPixelHeight() { return h; }
            @Override public void upload(int x, int y, GpuTexture texture) {
                if (resim != null) RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, resim, 0, 0, x, y);
            }
            @Override public boolean isColored() { return false; }
            @Override public float getOversample() { return oversample; }
            @Override public float getBearingTop() { return ust; }
        };
    }

    @Override
    public IntSet getSupportedGlyphs() {
        IntSet hepsi = new IntOpenHashSet();
        if (face == null) return hepsi;
        try (MemoryStack yigin = MemoryStack.stackPush()) {
            IntBuffer indeks = yigin.mallocInt(1);
            for (long kod = FreeType.FT_Get_First_Char(face, indeks); indeks.get(0) != 0; kod = FreeType.FT_Get_Next_Char(face, kod, indeks))
                if (!skip.contains((int) kod)) hepsi.add((int) kod);
        }
        return hepsi;
    }

    @Override
    public void close() {
        if (face != null) { FreeType.FT_Done_Face(face); face = null; }
        if (fontMemory != null) { MemoryUtil.memFree(fontMemory); fontMemory = null; }
    }
}
