// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

public record DataComponentType<T>(Identifier id) {}
