// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Eşyanın çizim durumunu kurar: boş değilse eşya kimliği ve tek bir katman. */
public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState s, ItemStack esya, ItemDisplayContext baglam, Level level, ItemOwner sahip, int tohum) {
        if (esya.isEmpty()) return;
        s.appendModelIdentityElement(esya.getItem());
        s.newLayer();
    }
}
