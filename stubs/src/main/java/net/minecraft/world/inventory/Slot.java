// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private ItemStack esya = ItemStack.EMPTY;
    public ItemStack getItem() { return esya; }
    public void set(ItemStack s) { esya = s == null ? ItemStack.EMPTY : s; }
}
