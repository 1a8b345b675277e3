/*
 * Counts how many of certain items the player carries and draws each group as an item icon with
 * its total beside it, in a row or a column. guncelle refills the counts on every call by checking
 * every inventory slot against five fixed groups. boyut and ciz then read the same counts array
 * and skip the same groups through gorunur, so the measured box and the drawn layout match.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Envanterdeki belirli eşya gruplarının toplam sayısını gösterir. */
public class EsyaSayaciModule extends HudModule {
    /**
     * One displayed group: the stack whose icon is drawn, and every item type whose counts are
     * added together under it.
     */
    private record Grup(ItemStack ikon, Item... esyalar) {}

    /**
     * Built on the first call to gruplar() and shared by all instances. Its order decides which
     * slot of sayilar each group fills.
     */
    private static Grup[] gruplar;
    /**
     * Per-group totals, indexed like the group table, so this length must match the five groups
     * built in gruplar().
     */
    private final int[] sayilar = new int[5];

    @Override public String getId()          { return "esyaSayaci"; }
    @Override public String getDisplayName() { return "Eşya Sayacı"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().esyaSayaci; }

    @Override
    protected List<Secenek> ozelSecenekler() {
        // The switches read and write the live config object, so toggling them changes what
        // gorunur, boyut and ciz compute.
        Ayarlar.EsyaSayaci a = ClientConfig.get().esyaSayaci;
        return List.of(
                new Secenek.Anahtar("Sıfır olanlar da görünsün", () -> a.sifirlar, v -> a.sifirlar = v),
                new Secenek.Anahtar("Yan yana", () -> a.yatay, v -> a.yatay = v));
    }

    private static Grup[] gruplar() {
        if (gruplar == null) {
            gruplar = new Grup[]{
                    new Grup(new ItemStack(Items.ARROW), Items.ARROW, Items.SPECTRAL_ARROW, Items.TIPPED_ARROW),
                    new Grup(new ItemStack(Items.GOLDEN_APPLE), Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE),
                    new Grup(new ItemStack(Items.SPLASH_POTION), Items.SPLASH_POTION, Items.POTION, Items.LINGERING_POTION),
                    new Grup(new ItemStack(Items.ENDER_PEARL), Items.ENDER_PEARL),
                    new Grup(new ItemStack(Items.TOTEM_OF_UNDYING), Items.TOTEM_OF_UNDYING)};
        }
        return gruplar;
    }

    @Override public String getText() { return null; }

    @Override
    public void guncelle(boolean onizleme) {
        // Counts are cleared first so each call reflects only the current inventory; with no
        // player they stay at zero.
        Arrays.fill(sayilar, 0);
        Minecraft mc = Minecraft.getInstance();
        Grup[] g = gruplar();
        if (mc.player != null) {
            Inventory env = mc.player.getInventory();
            for (int i = 0; i < env.getContainerSize(); i++) {
                ItemStack e = env.getItem(i);
                if (e.isEmpty()) continue;
                for (int k = 0; k < g.length; k++) {
                    for (Item esya : g[k].esyalar()) {
                        // Whole stack sizes are added. For example, arrow stacks of 64 and 10 plus
                        // a spectral arrow stack of 3 give the arrow group 77.
                        if (e.is(esya)) sayilar[k] += e.getCount();
                    }
                }
            }
        }
        // In preview an empty inventory would show nothing, so sample totals fill the first three
        // groups.
        if (onizleme && Arrays.stream(sayilar).allMatch(s -> s == 0)) {
            sayilar[0] = 64; sayilar[1] = 12; sayilar[2] = 5;
        }
    }

    private boolean gorunur(int i) {
        // A group shows when it holds any items, or always when the sifirlar switch is on.
        return sayilar[i] > 0 || ClientConfig.get().esyaSayaci.sifirlar;
    }

    @Override
    public int[] boyut() {
        Font yazi = HudManager.yazi();
        boolean yatay = ClientConfig.get().esyaSayaci.yatay;
        int w = 0, h = 0, adet = 0;
        for (int i = 0; i < sayilar.length; i++) {
            if (!gorunur(i)) continue;
            // Each entry is a 16 px icon plus a 2 px gap (18), followed by the count text.
            int hw = 18 + yazi.width(String.valueOf(sayilar[i]));
            // Horizontal layout adds a 4 px gap after every entry and takes the icon height.
            // Vertical layout takes the widest entry and 17 px per row: 16 for the icon plus 1 for
            // the gap.
            if (yatay) { w += hw + 4; h = 16; } else { w = Math.max(w, hw); h += 17; }
            adet++;
        }
        // With no visible group the module reports no size by returning null.
        if (adet == 0) return null;
        // The trailing gap is removed. Two entries with 12 and 6 px texts give {58, 16}
        // horizontally (34 + 28 - 4) and {30, 33} vertically.
        return yatay ? new int[]{w - 4, h} : new int[]{w, h - 1};
    }

    @Override
    public void ciz(GuiGraphicsExtractor g, int renk) {
        Font yazi = HudManager.yazi();
        boolean yatay = ClientConfig.get().esyaSayaci.yatay;
        Grup[] gr = gruplar();
        int x = 0, y = 0;
        for (int i = 0; i < sayilar.length; i++) {
            if (!gorunur(i)) continue;
            String s = String.valueOf(sayilar[i]);
            g.item(gr[i].ikon(), x, y);
            // The text is centred vertically on the 16 px icon row. A zero count is drawn in a
            // fixed colour instead of the module colour.
            g.text(yazi, s, x + 18, HudManager.ortaY(y, 16),
                    sayilar[i] == 0 ? 0xFFFF5555 : renk, settings().golge);
            // Advances with the same spacing as boyut, so the entries fill exactly the measured
            // box.
            if (yatay) x += 18 + yazi.width(s) + 4;
            else y += 17;
        }
    }
}
