// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {}
    /**
     * The name-only items registered below get durability 0, so iron_axe or leather_boots are not
     * damageable here, unlike the game.
     */
    private static Item kayit(String ad, int dayaniklilik) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(ad), new Item(ad, dayaniklilik));
    }

    public static final Item AIR = kayit("air", 0);
    public static final Item DIAMOND_HELMET = kayit("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = kayit("diamond_chestplate", 528);
    public static final Item IRON_LEGGINGS = kayit("iron_leggings", 225);
    public static final Item IRON_BOOTS = kayit("iron_boots", 195);
    public static final Item DIAMOND_SWORD = kayit("diamond_sword", 1561);
    public static final Item ARROW = kayit("arrow", 0);
    public static final Item SPECTRAL_ARROW = kayit("spectral_arrow", 0);
    public static final Item TIPPED_ARROW = kayit("tipped_arrow", 0);
    public static final Item GOLDEN_APPLE = kayit("golden_apple", 0);
    public static final Item ENCHANTED_GOLDEN_APPLE = kayit("enchanted_golden_apple", 0);
    public static final Item SPLASH_POTION = kayit("splash_potion", 0);
    public static final Item POTION = kayit("potion", 0);
    public static final Item LINGERING_POTION = kayit("lingering_potion", 0);
    public static final Item ENDER_PEARL = kayit("ender_pearl", 0);
    public static final Item TOTEM_OF_UNDYING = kayit("totem_of_undying", 0);
    /**
     * Made with no block, unlike the game's BlockItem, which is built from the block it places.
     */
    public static final Item GRASS_BLOCK = BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace("grass_block"), new BlockItem("grass_block"));

    static {
        // Projenin (rapor ve lobi ekranları, örnek verileri) yalnızca kimliğiyle andığı eşyalar.
        for (String ad : ("writable_book paper oak_sign book iron_axe name_tag ender_eye clock spider_eye bell barrier"
                + " red_banner golden_helmet chest tnt saddle painting glowstone firework_star firework_rocket bone blaze_powder"
                + " yellow_wool white_wool red_wool purple_wool blue_wool sweet_berries sunflower structure_void string soul_lantern"
                + " snowball slime_block red_dye rabbit_foot player_head creeper_head dragon_head dragon_egg pink_banner lime_banner"
                + " light_blue_banner green_banner blue_banner black_banner note_block netherite_axe leather_chestplate leather_boots"
                + " lead iron_chestplate gold_nugget golden_boots glass experience_bottle ender_chest enchanting_table emerald"
                + " diamond_horse_armor compass chest_minecart carved_pumpkin cactus bamboo amethyst_shard").split(" ")) kayit(ad, 0);
    }
}
