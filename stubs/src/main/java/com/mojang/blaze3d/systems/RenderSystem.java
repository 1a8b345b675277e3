// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {}

    public static GpuDevice getDevice() { return DEVICE; }
    public static SamplerCache getSamplerCache() { return SAMPLERS; }
}
