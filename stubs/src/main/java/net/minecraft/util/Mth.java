// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int floor(double d) { return (int) Math.floor(d); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float wrapDegrees(float a) {
        float d = a % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
