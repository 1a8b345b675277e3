// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;

public final class BlockState {
    private final String ad;
    private final MapColor renk;
    private final boolean kati;
    public BlockState(String ad, MapColor renk, boolean kati) { this.ad = ad; this.renk = renk; this.kati = kati; }
    /**
     * Only the name air counts here, while the game also treats cave_air and void_air as air.
     */
    public boolean isAir() { return "air".equals(ad); }
    public boolean isSolidRender() { return kati; }
    public MapColor getMapColor(Level level, BlockPos pos) { return renk; }
    @Override public String toString() { return ad; }
}
