// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.font;

import it.unimi.dsi.fastutil.ints.IntSet;
import net.minecraft.client.gui.font.FontOption;

public interface GlyphProvider extends AutoCloseable {
    UnbakedGlyph getGlyph(int codepoint);
    IntSet getSupportedGlyphs();

    @Override default void close() {}

    record Conditional(GlyphProvider provider, FontOption.Filter filter) {}
}
