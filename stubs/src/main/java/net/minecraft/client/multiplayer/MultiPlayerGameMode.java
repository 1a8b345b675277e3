// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType playerMode;

    public MultiPlayerGameMode(GameType playerMode) { this.playerMode = playerMode; }

    public GameType getPlayerMode() { return playerMode; }
    public void setLocalMode(GameType tur) { playerMode = tur; }
    public boolean canHurtPlayer() { return playerMode == GameType.SURVIVAL || playerMode == GameType.ADVENTURE; }
}
