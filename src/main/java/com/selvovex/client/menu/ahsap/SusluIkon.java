/*
 * Applies decorations to an item stack from the parts of a material string that follow the item
 * id. Each part is one code letter, a colon and a value: d sets a dyed colour from hex, b builds
 * banner pattern layers, and t sets an armour trim. The b and t parts need registry access from
 * the loaded level; without a level they are skipped and the method returns false. McTuval.yigin
 * uses that result to avoid caching the incomplete stack. A malformed part is skipped on its own,
 * and the remaining parts are still applied.
 */
package com.selvovex.client.menu.ahsap;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/** Eşya yığınına süs uygular: b: sancak desenleri, d: boya rengi, t: zırh süslemesi. */
final class SusluIkon {
    private SusluIkon() {
    }

    /**
     * Süsleri uygular. Kayıtlara erişilemediği için (dünya yüklü değil) atlanan süs varsa false döner.
     */
    static boolean susle(ItemStack s, String[] parcalar) {
        // r is null while no level is loaded; the d part does not need it.
        RegistryAccess r = Minecraft.getInstance().level == null
                ? null
                : Minecraft.getInstance().level.registryAccess();
        boolean tam = true;
        for (int i = 1; i < parcalar.length; i++) {
            String p = parcalar[i];
            // Parts shorter than two characters, or without ':' in second place, are skipped and
            // do not affect the result.
            if (p.length() < 2 || p.charAt(1) != ':') continue;
            String deger = p.substring(2);
            try {
                switch (p.charAt(0)) {
                    // The value is read as hex and masked to 24 bits, so "d:7fff8800" gives
                    // 0xFF8800. Non-hex text or a value above the int range throws
                    // NumberFormatException, which the catch below swallows, leaving the colour
                    // unset.
                    case 'd' -> s.set(DataComponents.DYED_COLOR,
                            new DyedItemColor(Integer.parseInt(deger, 16) & 0xFFFFFF));
                    case 'b' -> {
                        // Inside the switch, continue moves to the next part of the for loop.
                        if (r == null) {
                            tam = false;
                            continue;
                        }
                        Registry<BannerPattern> kayit = r.lookupOrThrow(Registries.BANNER_PATTERN);
                        BannerPatternLayers.Builder b = new BannerPatternLayers.Builder();
                        // Each comma-separated entry is "colour/pattern", e.g. "red/x" adds
                        // pattern x, looked up in the default namespace, in red. Layers are added
                        // in order. An unknown colour falls back to white; entries without '/' or
                        // with an unknown pattern are dropped.
                        for (String d : deger.split(",")) {
                            String[] rd = d.split("/", 2);
                            if (rd.length != 2) continue;
                            var h = kayit.get(ResourceKey.create(Registries.BANNER_PATTERN,
                                    Identifier.withDefaultNamespace(rd[1].toLowerCase(Locale.ROOT))));
                            if (h.isPresent()) {
                                b.add(h.get(), DyeColor.byName(rd[0].toLowerCase(Locale.ROOT),
                                        DyeColor.WHITE));
                            }
                        }
                        // Existing banner patterns are replaced, even with an empty layer list
                        // when no entry resolved.
                        s.set(DataComponents.BANNER_PATTERNS, b.build());
                    }
                    case 't' -> {
                        if (r == null) {
                            tam = false;
                            continue;
                        }
                        // The value is "material/pattern"; unlike banner entries, these ids are
                        // not lower-cased.
                        String[] md = deger.split("/", 2);
                        if (md.length != 2) continue;
                        var m = r.lookupOrThrow(Registries.TRIM_MATERIAL).get(ResourceKey.create(
                                Registries.TRIM_MATERIAL, Identifier.withDefaultNamespace(md[0])));
                        var d = r.lookupOrThrow(Registries.TRIM_PATTERN).get(ResourceKey.create(
                                Registries.TRIM_PATTERN, Identifier.withDefaultNamespace(md[1])));
                        // The trim is set only when both parts resolve; a missing one is skipped
                        // without making the result false.
                        if (m.isPresent() && d.isPresent()) {
                            s.set(DataComponents.TRIM, new ArmorTrim(m.get(), d.get()));
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // Hatalı süs atlanır; taban eşya yine gösterilir.
            }
        }
        // False arises only from a b or t part met while no level was loaded.
        return tam;
    }
}
