// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.GameType;

/** Sunucunun oyuna giriş paketi: oyuncunun oyun modu. */
public record ClientboundLoginPacket(GameType gameType) {}
