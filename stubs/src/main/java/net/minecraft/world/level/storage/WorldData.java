// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.storage;

public class WorldData {
    private final String ad;
    public WorldData(String ad) { this.ad = ad; }
    public String getLevelName() { return ad; }
}
