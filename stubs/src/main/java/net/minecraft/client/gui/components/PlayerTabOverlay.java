// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public class PlayerTabOverlay {
    public Component getNameForDisplay(PlayerInfo oyuncu) { return Component.literal(oyuncu.getProfile().name()); }

    /** Listelenen oyuncular, en çok 80; istemci yansımayla çağırır. */
    private List<PlayerInfo> getPlayerInfos() {
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c == null) return List.of();
        return c.getListedOnlinePlayers().stream().limit(80).toList();
    }
}
