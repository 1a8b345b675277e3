// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;

public abstract class AbstractTexture implements AutoCloseable {
    protected GpuTexture texture;
    protected GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);

    public GpuTexture getTexture() { return texture; }
    public GpuSampler getSampler() { return sampler; }

    @Override public void close() { if (texture != null) { texture.close(); texture = null; } }
}
