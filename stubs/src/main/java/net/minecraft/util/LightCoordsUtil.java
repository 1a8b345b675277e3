// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.util;

public final class LightCoordsUtil {
    private LightCoordsUtil() {}

    public static int lightCoordsWithEmission(int lightCoords, int emission) {
        int blok = Math.max((lightCoords >> 4) & 0xF, emission);
        return (lightCoords & 0xFFFF0000) | blok << 4;
    }
}
