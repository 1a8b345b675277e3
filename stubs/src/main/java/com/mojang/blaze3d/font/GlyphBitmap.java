// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.font;

import com.mojang.blaze3d.textures.GpuTexture;

public interface GlyphBitmap {
    int getPixelWidth();
    int getPixelHeight();
    void upload(int x, int y, GpuTexture texture);
    boolean isColored();
    float getOversample();
    float getBearingTop();
}
