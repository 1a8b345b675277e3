// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public final class DataComponents {
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = tur("custom_model_data");
    public static final DataComponentType<DyedItemColor> DYED_COLOR = tur("dyed_color");
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = tur("banner_patterns");
    public static final DataComponentType<ArmorTrim> TRIM = tur("trim");
    public static final DataComponentType<Unit> GLIDER = tur("glider");

    private DataComponents() {}

    /**
     * In this stub the types are not registered anywhere and carry no codec, unlike Minecraft's
     * registered components.
     */
    private static <T> DataComponentType<T> tur(String ad) { return new DataComponentType<>(Identifier.withDefaultNamespace(ad)); }
}
