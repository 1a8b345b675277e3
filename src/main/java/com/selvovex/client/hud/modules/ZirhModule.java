/*
 * Shows worn armour, and optionally the main-hand item, as icons with a durability label, in a
 * column or a row. guncelle rebuilds the esyalar list, using a diamond/iron sample set in preview
 * when the list is empty. boyut and ciz both read that list. Each item's label text and colour
 * come from the durability mode in config and the item's damage values.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Zırh ve eldeki eşyanın dayanıklılığını gösterir. */
public class ZirhModule extends HudModule
{
	/** Zırh yuvalarının sırası: baş, göğüs, bacak, ayak. */
	private static final EquipmentSlot[] YUVALAR = {
		EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/**
	 * Option labels; the selected index is the dayaniklilik value that metin reads: 0 percent, 1
	 * remaining/total, 2 remaining, 3 hidden.
	 */
	private static final String[] DAYANIKLILIK = {"Y\u00fczde", "Kalan / toplam", "Kalan", "Gizli"};

	private final List<ItemStack> esyalar = new ArrayList<>();

	@Override public String getId() { return "zirh"; }
	@Override public String getDisplayName() { return "Z\u0131rh Durumu"; }
	@Override public ModuleSettings settings() { return ClientConfig.get().zirh; }
	/**
	 * ciz ignores its renk argument; label colour comes from durability instead.
	 */
	@Override public boolean renkDestekli() { return false; }

	@Override
	protected List<Secenek> ozelSecenekler()
	{
		final Ayarlar.Zirh a = ClientConfig.get().zirh;
		return List.of(
			new Secenek.Secim("Dayan\u0131kl\u0131l\u0131k", DAYANIKLILIK, () -> a.dayaniklilik, v -> a.dayaniklilik = v),
			new Secenek.Anahtar("Eldeki e\u015fya", () -> a.el, v -> a.el = v),
			new Secenek.Anahtar("Yan yana", () -> a.yatay, v -> a.yatay = v));
	}

	@Override public String getText() { return null; }

	@Override
	public void guncelle(final boolean onizleme)
	{
		// Cleared first so emptied slots disappear; with no player the list stays empty unless
		// preview fills it.
		esyalar.clear();
		final Minecraft mc = Minecraft.getInstance();
		if (mc.player != null)
		{
			for (final EquipmentSlot yuva : YUVALAR)
			{
				final ItemStack e = mc.player.getItemBySlot(yuva);
				if (!e.isEmpty()) esyalar.add(e);
			}
			// The main-hand item is added last, after the feet slot.
			if (ClientConfig.get().zirh.el && !mc.player.getMainHandItem().isEmpty())
				esyalar.add(mc.player.getMainHandItem());
		}
		// Önizlemede gösterilecek eşya yoksa örnek takım.
		if (esyalar.isEmpty() && onizleme)
		{
			esyalar.add(new ItemStack(Items.DIAMOND_HELMET));
			esyalar.add(new ItemStack(Items.DIAMOND_CHESTPLATE));
			esyalar.add(new ItemStack(Items.IRON_LEGGINGS));
			esyalar.add(new ItemStack(Items.IRON_BOOTS));
			esyalar.add(new ItemStack(Items.DIAMOND_SWORD));
		}
	}

	@Override
	public int[] boyut()
	{
		// Null when there is nothing to show, for example no player outside preview.
		if (esyalar.isEmpty()) return null;
		final Font yazi = HudManager.yazi();
		final Ayarlar.Zirh a = ClientConfig.get().zirh;
		if (a.yatay)
		{
			int w = 0;
			for (final ItemStack e : esyalar) w += hucre(yazi, e) + 2;
			// The sum of cells and gaps, minus the trailing 2-px gap; four 16-px cells give 4*18 -
			// 2 = 70. Height is 16 when labels are hidden, or 26 to fit text drawn at y = 17.
			return new int[]{w - 2, a.dayaniklilik == 3 ? 16 : 26};
		}
		int enGenis = 0;
		for (final ItemStack e : esyalar) enGenis = Math.max(enGenis, yazi.width(metin(e)));
		// Icon, 3-px gap and the widest label; if every label is empty, just the 16-px icon.
		final int genislik = 16 + (enGenis > 0 ? 3 + enGenis : 0);
		// Rows are 17 px apart with no gap after the last, so four items give 67.
		return new int[]{genislik, esyalar.size() * 17 - 1};
	}

	@Override
	public void ciz(final GuiGraphicsExtractor g, final int renk)
	{
		final Font yazi = HudManager.yazi();
		final Ayarlar.Zirh a = ClientConfig.get().zirh;
		int x = 0, y = 0;
		for (final ItemStack e : esyalar)
		{
			final String m = metin(e);
			if (a.yatay)
			{
				final int w = hucre(yazi, e);
				// The 16-px icon is centred in a cell that may be wider because of its label.
				g.item(e, x + (w - 16) / 2, 0);
				g.itemDecorations(yazi, e, x + (w - 16) / 2, 0);
				if (!m.isEmpty()) g.text(yazi, m, x + (w - yazi.width(m)) / 2, 17, renk(e), settings().golge);
				x += w + 2;
			}
			else
			{
				g.item(e, 0, y);
				g.itemDecorations(yazi, e, 0, y);
				// Sayı eşyanın yanında, dikey ortada.
				if (!m.isEmpty()) g.text(yazi, m, 16 + 3, HudManager.ortaY(y, 16), renk(e), settings().golge);
				// Must stay equal to the 17-px row step used in boyut.
				y += 17;
			}
		}
	}

	private static int hucre(final Font yazi, final ItemStack e)
	{
		// A cell is never narrower than the icon.
		return Math.max(16, yazi.width(metin(e)));
	}

	private static String metin(final ItemStack e)
	{
		final int tur = ClientConfig.get().zirh.dayaniklilik;
		if (tur == 3) return ""; // dayanıklılık gizli
		// Hasar almayan eşyada yalnızca yığın sayısı gösterilir.
		if (!e.isDamageableItem()) return e.getCount() > 1 ? String.valueOf(e.getCount()) : "";

		final int max = e.getMaxDamage();
		final int kalan = max - e.getDamageValue();
		return switch (tur)
		{
			case 1 -> kalan + "/" + max;
			case 2 -> String.valueOf(kalan);
			// Percent of durability left, rounded: max 363 with damage 90 leaves 273, and 27300 /
			// 363 ≈ 75.2 gives "%75".
			default -> "%" + Math.round(kalan * 100f / max);
		};
	}

	/** Kalan dayanıklılığa göre renk: yeşil → sarı → kırmızı. */
	private static int renk(final ItemStack e)
	{
		if (!e.isDamageableItem()) return 0xFFFFFFFF;
		// Fraction of durability left: above 0.5 green, above 0.2 yellow, otherwise red. Example:
		// 63 of 363 is about 0.17, so red.
		final float oran = 1f - (float) e.getDamageValue() / e.getMaxDamage();
		if (oran > 0.5f) return 0xFF55FF55;
		if (oran > 0.2f) return 0xFFFFDD55;
		return 0xFFFF5555;
	}

}
