// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item;

public class Item {
    private final String ad;
    private final int maxDamage;
    public Item(String ad, int maxDamage) { this.ad = ad; this.maxDamage = maxDamage; }
    public int getMaxDamage() { return maxDamage; }
    @Override public String toString() { return ad; }
}
