// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

@FunctionalInterface
public interface GlyphSource {
    BakedGlyph getGlyph(int codepoint);
}
