// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphBitmap;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.font.GlyphProvider;
import com.mojang.blaze3d.font.UnbakedGlyph;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EffectGlyph;

public class FontSet implements AutoCloseable {
    private final GlyphStitcher stitcher;
    private final List<GlyphProvider> providers = new ArrayList<>();
    private final Int2ObjectOpenHashMap<BakedGlyph> glyphs = new Int2ObjectOpenHashMap<>();
    private EffectGlyph white;

    public FontSet(GlyphStitcher stitcher) { this.stitcher = stitcher; }

    public void reload(List<GlyphProvider.Conditional> list, Set<FontOption> options) {
        providers.clear();
        glyphs.clear();
        for (GlyphProvider.Conditional c : list) if (c.filter().apply(options)) providers.add(c.provider());
    }

    /**
     * The flag is ignored here, whereas Minecraft's FontSet gives a narrower source when it is
     * true.
     */
    public GlyphSource source(boolean nonFishyOnly) { return this::glyph; }

    private BakedGlyph glyph(int codepoint) {
        BakedGlyph g = glyphs.get(codepoint);
        if (g != null) return g;
        for (GlyphProvider p : providers) {
            UnbakedGlyph u = p.getGlyph(codepoint);
            if (u != null && (g = u.bake(stitcher)) != null) { glyphs.put(codepoint, g); return g; }
        }
        // Null comes back when no provider has the codepoint, whereas Minecraft falls back to its
        // missing-glyph placeholder.
        return null;
    }

    public EffectGlyph whiteGlyph() {
        if (white == null) white = stitcher.stitch(GlyphInfo.simple(0f), new GlyphBitmap() {
            @Override public int getPixelWidth() { return 1; }
            @Override public int getPixelHeight() { return 1; }
            @Override public void upload(int x, int y, GpuTexture texture) {
                NativeImage beyaz = new NativeImage(1, 1, false);
                beyaz.setPixel(0, 0, 0xFFFFFFFF);
                RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, beyaz, 0, 0, x, y);
            }
            @Override public boolean isColored() { return true; }
            @Override public float getOversample() { return 1f; }
            @Override public float getBearingTop() { return 0f; }
        });
        return white;
    }

    @Override
    public void close() {
        glyphs.clear();
        white = null;
        stitcher.close();
    }
}
