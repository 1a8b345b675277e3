// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int satir;

    public ChestMenu(int containerId, int satir) {
        super(containerId);
        this.satir = satir;
        // Only the chest's own slots exist here; the game's menu adds the player's 36 inventory
        // slots after them.
        for (int i = 0; i < satir * 9; i++) slots.add(new Slot());
    }

    public int getRowCount() { return satir; }
}
