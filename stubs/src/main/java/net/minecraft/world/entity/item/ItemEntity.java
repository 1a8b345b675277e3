// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack esya;
    /**
     * Sets no random starting motion, which the game's constructor adds.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack esya) {
        super(level, 0.25F, 0.25F, 0.2125F);
        this.esya = esya;
        setPos(x, y, z);
    }
    public ItemStack getItem() { return esya; }
}
