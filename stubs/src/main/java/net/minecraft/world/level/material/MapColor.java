// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public final int col;
    public MapColor(int col) { this.col = col; }

    public int calculateARGBColor(Brightness b) {
        int r = (col >> 16 & 0xFF) * b.modifier / 255;
        int g = (col >> 8 & 0xFF) * b.modifier / 255;
        int m = (col & 0xFF) * b.modifier / 255;
        return 0xFF000000 | r << 16 | g << 8 | m;
    }

    public enum Brightness {
        /**
         * There is no LOWEST constant here, though the game's enum has a fourth, darkest
         * brightness.
         */
        LOW(180), NORMAL(220), HIGH(255);
        final int modifier;
        Brightness(int modifier) { this.modifier = modifier; }
    }
}
