// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling, int minY, int height) {}
