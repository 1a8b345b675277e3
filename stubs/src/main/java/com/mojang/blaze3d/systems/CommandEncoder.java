// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

public final class CommandEncoder {
    /**
     * Copies into in-memory pixels instead of uploading to the GPU.
     */
    public void writeToTexture(GpuTexture texture, NativeImage image, int mipLevel, int depth, int x, int y) {
        NativeImage hedef = texture.pixels();
        int w = Math.min(image.getWidth(), hedef.getWidth() - x), h = Math.min(image.getHeight(), hedef.getHeight() - y);
        for (int yy = 0; yy < h; yy++) for (int xx = 0; xx < w; xx++) hedef.setPixel(x + xx, y + yy, image.getPixel(xx, yy));
    }
}
