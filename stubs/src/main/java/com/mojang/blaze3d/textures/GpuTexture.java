// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.textures;

import com.mojang.blaze3d.platform.NativeImage;

public class GpuTexture implements AutoCloseable {
    private final String label;
    private final NativeImage pixels;

    public GpuTexture(String label, int width, int height) { this.label = label; this.pixels = new NativeImage(width, height, true); }

    public NativeImage pixels() { return pixels; }

    @Override public void close() { pixels.close(); }
}
