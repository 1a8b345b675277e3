// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot, scale = 1.0F, walkAnimationSpeed;
    public Pose pose;
    public ItemStack chestEquipment;
    /** Hasar aldı (hurtTime > 0): kırmızı hasar kaplamasıyla çizilir. */
    public boolean hasarli;
}
