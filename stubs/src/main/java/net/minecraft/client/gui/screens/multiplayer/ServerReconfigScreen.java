// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ServerReconfigScreen extends Screen {
    public ServerReconfigScreen() { super(Component.literal("Yeniden yapılandırılıyor")); }
}
