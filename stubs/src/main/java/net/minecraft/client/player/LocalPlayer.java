// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final PlayerSkin skin;

    public LocalPlayer(Level level, GameProfile profil, PlayerSkin skin) {
        super(level, profil);
        this.skin = skin;
    }

    /** Oyundaki gibi sekme listesi bilgisinin skini; bilgi yoksa kurulurken verilen. */
    public PlayerSkin getSkin() {
        ClientPacketListener l = Minecraft.getInstance().getConnection();
        PlayerInfo bilgi = l == null ? null : l.getPlayerInfo(getGameProfile().id());
        return bilgi != null ? bilgi.getSkin() : skin;
    }
    /**
     * Prints to standard output instead of showing the text above the hotbar.
     */
    public void sendOverlayMessage(Component mesaj) { System.out.println("ust-mesaj: " + mesaj.getString()); }
}
