// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final Level level;
    private final BlockPos pos;
    /**
     * The game's constructor takes type, position and state; its level is set later.
     */
    public BlockEntity(Level level, BlockPos pos) { this.level = level; this.pos = pos; }
    public Level getLevel() { return level; }
    public BlockPos getBlockPos() { return pos; }
}
