// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;

public record BannerPatternLayers(List<Layer> layers) {
    public record Layer(Holder<BannerPattern> pattern, DyeColor color) {}

    public static class Builder {
        private final List<Layer> katmanlar = new ArrayList<>();
        public Builder add(Holder<BannerPattern> desen, DyeColor renk) { katmanlar.add(new Layer(desen, renk)); return this; }
        public BannerPatternLayers build() { return new BannerPatternLayers(List.copyOf(katmanlar)); }
    }
}
