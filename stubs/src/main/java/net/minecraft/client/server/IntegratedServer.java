// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

/** Tek oyunculu dünyanın sunucusu; yalnızca dünya bilgisini taşır. */
public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(WorldData worldData) { this.worldData = worldData; }

    public WorldData getWorldData() { return worldData; }
}
