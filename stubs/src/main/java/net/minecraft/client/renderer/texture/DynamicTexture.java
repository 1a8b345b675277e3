// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        this.texture = new GpuTexture(label.get(), pixels.getWidth(), pixels.getHeight());
        upload();
    }

    public DynamicTexture(Supplier<String> label, int width, int height, boolean clear) { this(label, new NativeImage(width, height, clear)); }

    public void upload() {
        if (pixels != null && texture != null) RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, pixels, 0, 0, 0, 0);
    }

    public NativeImage getPixels() { return pixels; }

    @Override
    public void close() {
        if (pixels != null) { pixels.close(); pixels = null; }
        super.close();
    }
}
