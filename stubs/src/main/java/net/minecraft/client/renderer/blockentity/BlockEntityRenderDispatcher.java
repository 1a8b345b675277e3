// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private static final double MENZIL = 64;

    /** Küresel olanlar hep, ötekiler kameraya 64 bloktan yakınsa çizilir. */
    public boolean shouldRender(BlockEntity b, boolean kuresel) {
        if (kuresel) return true;
        Vec3 k = Minecraft.getInstance().gameRenderer.mainCamera().position();
        // Fixed 64 blocks here. In the game each block entity renderer sets its own view distance,
        // 64 by default.
        return b.getBlockPos().distToCenterSqr(k.x, k.y, k.z) < MENZIL * MENZIL;
    }
}
