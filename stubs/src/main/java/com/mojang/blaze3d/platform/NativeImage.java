// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Geçersiz boyut: " + width + "x" + height);
        this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        // Decodes through ImageIO into int pixels held on the Java heap, where the game decodes
        // into native memory.
        BufferedImage b = ImageIO.read(in);
        if (b == null) throw new IOException("PNG okunamadı");
        NativeImage r = new NativeImage(b.getWidth(), b.getHeight(), false);
        b.getRGB(0, 0, r.width, r.height, r.pixels, 0, r.width);
        return r;
    }

    public static NativeImage read(byte[] veri) throws IOException { return read(new ByteArrayInputStream(veri)); }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public int getPixel(int x, int y) { return pixels[index(x, y)]; }
    public void setPixel(int x, int y, int argb) { pixels[index(x, y)] = argb; }

    public void fillRect(int x, int y, int w, int h, int argb) {
        for (int yy = y; yy < y + h; yy++) for (int xx = x; xx < x + w; xx++) setPixel(xx, yy, argb);
    }

    public void writeToFile(Path yol) throws IOException {
        BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        b.setRGB(0, 0, width, height, pixels, 0, width);
        if (!ImageIO.write(b, "png", yol.toFile())) throw new IOException("PNG yazılamadı: " + yol);
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") " + width + "x" + height + " dışında");
        return y * width + x;
    }

    /**
     * Frees nothing in this stub, unlike the game's image, which releases its native pixel memory
     * on close.
     */
    @Override public void close() {}
}
