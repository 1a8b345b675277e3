// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(Level level) { super(level, 0.0F, 0.0F, 0.0F); }

    public static class ItemDisplay extends Display implements ItemOwner {
        private final ItemStack esya;
        public ItemDisplay(Level level, ItemStack esya) { super(level); this.esya = esya; }
        public ItemStack getItemStack() { return esya; }
    }
}
