// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    // 0-35 ana yuvalar (0-8 hızlı çubuk), 36-39 zırh (ayak→baş), 40 sol el.
    private final ItemStack[] yuvalar = new ItemStack[41];
    private int secili;

    public Inventory() { Arrays.fill(yuvalar, ItemStack.EMPTY); }

    public int getContainerSize() { return yuvalar.length; }
    public ItemStack getItem(int i) { return i >= 0 && i < yuvalar.length ? yuvalar[i] : ItemStack.EMPTY; }
    public void setItem(int i, ItemStack s) { yuvalar[i] = s == null ? ItemStack.EMPTY : s; }
    public ItemStack getSelectedItem() { return yuvalar[secili]; }
    public int getSelectedSlot() { return secili; }
    public void setSelectedSlot(int i) { secili = Math.floorMod(i, 9); }
}
