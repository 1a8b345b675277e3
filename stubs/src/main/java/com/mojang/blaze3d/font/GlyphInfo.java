// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.font;

public interface GlyphInfo {
    float getAdvance();

    default float getBoldOffset() { return 1.0F; }
    default float getShadowOffset() { return 1.0F; }

    static GlyphInfo simple(float advance) { return () -> advance; }
}
