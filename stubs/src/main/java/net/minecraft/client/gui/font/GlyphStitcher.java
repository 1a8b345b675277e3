// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphBitmap;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.font.UnbakedGlyph;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EffectGlyph;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public class GlyphStitcher implements UnbakedGlyph.Stitcher, AutoCloseable {
    private static final int BOY = 256;
    private final TextureManager textures;
    private final Identifier base;
    private final List<Identifier> pages = new ArrayList<>();
    private DynamicTexture page;
    private int x, y, rowHeight;

    public GlyphStitcher(TextureManager textures, Identifier base) { this.textures = textures; this.base = base; }

    @Override
    public Glyph stitch(GlyphInfo info, GlyphBitmap bitmap) {
        int w = bitmap.getPixelWidth(), h = bitmap.getPixelHeight();
        if (w <= 0 || h <= 0) return new Glyph(info, null, 0, 0, 0, 0, bitmap.getOversample(), bitmap.getBearingTop(), bitmap.isColored());
        if (w > BOY || h > BOY) return null;
        // Only the newest page is filled here, whereas Minecraft's stitcher retries every earlier
        // atlas page before opening another.
        if (page != null && x + w > BOY) { x = 0; y += rowHeight + 1; rowHeight = 0; }
        if (page == null || y + h > BOY) {
            Identifier id = pages.isEmpty() ? base : base.withSuffix("/" + pages.size());
            page = new DynamicTexture(() -> "glif atlası " + id, BOY, BOY, true);
            textures.register(id, page);
            pages.add(id);
            x = 0; y = 0; rowHeight = 0;
        }
        bitmap.upload(x, y, page.getTexture());
        Glyph g = new Glyph(info, pages.getLast(), x, y, w, h, bitmap.getOversample(), bitmap.getBearingTop(), bitmap.isColored());
        x += w + 1;
        rowHeight = Math.max(rowHeight, h);
        return g;
    }

    @Override
    public void close() {
        for (Identifier id : pages) textures.release(id);
        pages.clear();
        page = null;
    }

    public record Glyph(GlyphInfo info, Identifier atlas, int u, int v, int width, int height, float oversample, float bearingTop,
                        boolean colored) implements BakedGlyph, EffectGlyph {
        @Override
        public TextRenderable.Styled createGlyph(float x, float y, int color, int shadowColor, Style style, float boldOffset, float shadowOffset) {
            return new TextRenderable.Styled(this, x, y, color, shadowColor, style, boldOffset, shadowOffset);
        }
    }
}
