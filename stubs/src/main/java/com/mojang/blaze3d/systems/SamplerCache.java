// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import java.util.EnumMap;
import java.util.Map;

public final class SamplerCache {
    private final Map<FilterMode, GpuSampler> clamp = new EnumMap<>(FilterMode.class);

    public GpuSampler getClampToEdge(FilterMode filter) { return clamp.computeIfAbsent(filter, f -> new GpuSampler(true, f)); }
}
