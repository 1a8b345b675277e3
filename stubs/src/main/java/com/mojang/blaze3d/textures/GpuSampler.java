// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.textures;

public record GpuSampler(boolean clampToEdge, FilterMode filter) {}
