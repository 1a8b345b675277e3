// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    private final PlayerSkin skin;
    private final boolean showHat;
    public GameType gameMode;
    public int latency;

    public PlayerInfo(GameProfile profile, PlayerSkin skin, boolean showHat, GameType gameMode, int latency) {
        this.profile = profile; this.skin = skin; this.showHat = showHat; this.gameMode = gameMode; this.latency = latency;
    }

    public GameProfile getProfile() { return profile; }
    public PlayerSkin getSkin() { return skin; }
    public boolean showHat() { return showHat; }
    public GameType getGameMode() { return gameMode; }
    public int getLatency() { return latency; }
}
