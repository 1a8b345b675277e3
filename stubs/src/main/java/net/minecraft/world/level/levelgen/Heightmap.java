// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}
    /**
     * The game defines several more heightmap types.
     */
    public enum Types { WORLD_SURFACE }
}
