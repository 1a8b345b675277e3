// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.texture;

public class OverlayTexture implements AutoCloseable {
    public static final int NO_OVERLAY = 8 << 16;
    /** Hasar kaplaması: dokunun üst yarısı (hasar rengi). */
    public static final int HASAR = 0;
    private final DynamicTexture texture = new DynamicTexture(() -> "kaplama", 16, 16, false);

    public OverlayTexture() {
        texture.getPixels().fillRect(0, 0, 16, 8, 0xB2FF0000);
        texture.getPixels().fillRect(0, 8, 16, 8, 0xFFFFFFFF);
        texture.upload();
    }

    /** Hasar kaplamasının rengi (üst yarının ilk pikseli). */
    public int hasarRengi() { return texture.getPixels().getPixel(0, 0); }

    @Override public void close() { texture.close(); }
}
