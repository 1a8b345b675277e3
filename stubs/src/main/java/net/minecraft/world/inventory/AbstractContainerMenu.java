// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final ItemStack imlec = ItemStack.EMPTY;
    private int stateId;

    public AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    public Slot getSlot(int i) { return slots.get(i); }
    /**
     * Always the empty stack here, whereas the game tracks the item held on the cursor.
     */
    public ItemStack getCarried() { return imlec; }
    public int getStateId() { return stateId; }
}
