// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Bir menüye bağlı kap ekranı. */
public abstract class AbstractContainerScreen<T> extends Screen {
    protected final T menu;

    protected AbstractContainerScreen(T menu, Inventory envanter, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }
}
