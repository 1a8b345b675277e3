// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

/** Yerdeki eşya: zamanla kendi ekseninde döner. */
public class ItemEntityRenderer extends EntityRenderer<ItemEntity, EntityRenderState> {
    public ItemEntityRenderer() { super(EntityRenderState::new); }

    /** Dönüş açısı (radyan): yaşı (tik) ile artar. */
    public float getSpin(ItemEntity e, float kismi) { return (e.tickCount + kismi) / 20.0F; }
}
