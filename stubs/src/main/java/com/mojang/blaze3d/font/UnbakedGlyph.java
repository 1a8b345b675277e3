// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.font;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

public interface UnbakedGlyph {
    GlyphInfo info();
    BakedGlyph bake(Stitcher stitcher);

    interface Stitcher {
        BakedGlyph stitch(GlyphInfo info, GlyphBitmap bitmap);
    }
}
