// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item;

/** Blok olarak yerleştirilen eşya. */
public class BlockItem extends Item {
    public BlockItem(String ad) { super(ad, 0); }
}
