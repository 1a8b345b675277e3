// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<String> strings) {}
