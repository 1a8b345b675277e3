// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class PlayerTabOverlay {
    public Component getNameForDisplay(PlayerInfo oyuncu) { return Component.literal(oyuncu.getProfile().name()); }

    /** Listelenen oyuncular, en çok 80; istemci yansımayla çağırır. */
    private List<PlayerInfo> getPlayerInfos() {
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c == null) return List.of();
        // Players stay in map order here, whereas Minecraft sorts them by game mode, team and name
        // before the 80 limit.
        return c.getListedOnlinePlayers().stream().limit(80).toList();
    }

    /** TAB basılıyken: ekranın üst ortasında oyuncu adları ve gecikmeleri. */
    public void extractRenderState(GuiGraphicsExtractor g, int genislik, Scoreboard skor, Objective hedef) {
        Font f = Minecraft.getInstance().font;
        List<PlayerInfo> oyuncular = getPlayerInfos();
        int x = genislik / 2 - 75, y = 10;
        g.fill(x - 1, y - 1, x + 151, y + oyuncular.size() * 9, 0x80000000);
        for (PlayerInfo p : oyuncular) {
            g.text(f, getNameForDisplay(p), x, y, 0xFFFFFFFF, true);
            String ms = p.getLatency() + "ms";
            g.text(f, ms, x + 150 - f.width(ms), y, 0xFF55FF55, false);
            y += 9;
        }
    }
}
