// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    /**
     * Holds no item defaults, unlike the game, where components the item defines, such as maximum
     * damage, show on every stack.
     */
    private final Map<DataComponentType<?>, Object> bilesenler = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public boolean is(Item i) { return item == i; }
    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }
    public int getMaxDamage() { return item.getMaxDamage(); }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int d) { damage = Math.max(0, Math.min(d, getMaxDamage())); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> tur) { return (T) bilesenler.get(tur); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> tur, T deger) { return (T) bilesenler.put(tur, deger); }
    public boolean has(DataComponentType<?> tur) { return bilesenler.containsKey(tur); }
}
