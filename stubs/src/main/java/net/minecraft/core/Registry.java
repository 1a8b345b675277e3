// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<Identifier, T> kayitlar = new LinkedHashMap<>();

    /**
     * An existing entry is silently replaced here, whereas the game's registries reject a
     * duplicate id.
     */
    public T register(Identifier id, T deger) { kayitlar.put(id, deger); return deger; }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(kayitlar.get(id)); }
    public Optional<Holder<T>> get(ResourceKey<T> anahtar) { return getOptional(anahtar.location()).map(Holder::direct); }
}
