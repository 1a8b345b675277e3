// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPattern;

public final class Registries {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Registry<BannerPattern>> BANNER_PATTERN = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("banner_pattern"));
    public static final ResourceKey<Registry<TrimMaterial>> TRIM_MATERIAL = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_material"));
    public static final ResourceKey<Registry<TrimPattern>> TRIM_PATTERN = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_pattern"));

    private Registries() {}
}
