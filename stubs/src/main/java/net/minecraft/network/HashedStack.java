// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network;

import java.util.function.ToIntFunction;

import net.minecraft.world.item.ItemStack;

public record HashedStack(ItemStack stack, int hash) {
    public static HashedStack create(ItemStack yigin, ToIntFunction<ItemStack> uretec) { return new HashedStack(yigin, uretec.applyAsInt(yigin)); }
}
