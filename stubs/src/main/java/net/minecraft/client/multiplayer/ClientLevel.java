// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private ResourceKey<Level> dimension;

    public ClientLevel(RegistryAccess kayitlar, ResourceKey<Level> dimension, DimensionType boyut) {
        super(kayitlar, boyut, true);
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    /** Sunucunun yerine: oyuncu başka boyuta geçer (konsolun "boyut" komutu). */
    public void boyutDegistir(ResourceKey<Level> boyut) { dimension = boyut; }
}
