// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public static DyeColor byName(String ad, DyeColor yoksa) {
        for (DyeColor c : values()) if (c.name().toLowerCase(java.util.Locale.ROOT).equals(ad)) return c;
        return yoksa;
    }
}
