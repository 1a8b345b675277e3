// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Sunucu;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

/** Sunucuya bağlanırken açık kalan ekran. */
public class ConnectScreen extends Screen {
    private final Screen parent;

    private ConnectScreen(Screen parent) {
        super(Component.literal("Bağlanılıyor"));
        this.parent = parent;
    }

    /**
     * Ignores hizliOyun and aktarim, which the game's version passes on to the connection.
     */
    public static void startConnecting(Screen parent, Minecraft mc, ServerAddress adres, ServerData sunucu,
                                       boolean hizliOyun, Object aktarim) {
        mc.currentServer = sunucu;
        mc.gui.setScreen(new ConnectScreen(parent));
        Sunucu.baglan(new ClientHandshakePacketListenerImpl(new Connection()), adres);
    }

    @Override public void onClose() { minecraft.gui.setScreen(parent); }
}
