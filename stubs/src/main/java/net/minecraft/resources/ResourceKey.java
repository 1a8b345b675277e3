// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    /**
     * Builds a fresh key on each call, where the game hands back one interned instance for equal
     * keys.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> kayit, Identifier konum) {
        return new ResourceKey<>(kayit.location(), konum);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier konum) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), konum);
    }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
