/*
 * Draws a key overlay for the four movement keys, both mouse buttons and jump. Each box fades
 * toward the module colour while its key is held. guncelle reads the seven key states and eases
 * the per-key fill ratios using frame time. ciz then lays out rows from the same config toggles
 * that boyut uses for the total height, so the two must change together. The oran and basili
 * arrays share indices 0-6 between update and draw.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;
import com.selvovex.client.mod.Tiklamalar;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** WASD + fare tuş göstergesi. Basılı tuşların kutusu, rengi karıştıran
 *  oranla yumuşakça dolar: basışta hızlı, bırakışta yavaş. */
public class TuslarModule extends HudModule
{
	private static final int K = 18; // tuş kutusu kenarı
	private static final int A = 2; // kutular arası boşluk
	/**
	 * Full width: three 18-px boxes plus two 2-px gaps, 18*3 + 2*2 = 58.
	 */
	private static final int GEN = K * 3 + A * 2;

	/**
	 * With the CPS line the mouse boxes are 18 + 4 = 22 px tall; without it they are 14 px.
	 */
	private static final int FARE_Y_CPS = K + A * 2; // CPS satırı da sığsın diye daha uzun
	private static final int FARE_Y = K - 4;
	/**
	 * Height of the space-bar box.
	 */
	private static final int BOSLUK_Y = 9;

	/** 0-3: W A S D, 4: sol fare, 5: sağ fare, 6: boşluk. */
	private final float[] oran = new float[7];
	/**
	 * Pressed state from the last guncelle, indexed like oran.
	 */
	private final boolean[] basili = new boolean[7];
	/**
	 * nanoTime of the previous guncelle; 0 until the first call.
	 */
	private long sonKare;

	@Override public String getId() { return "tuslar"; }
	@Override public String getDisplayName() { return "Tu\u015f G\u00f6stergesi"; }
	@Override public ModuleSettings settings() { return ClientConfig.get().tuslar; }

	// Kutuları modül kendisi çizer.
	@Override public boolean kendiKutusunuCizer() { return true; }

	@Override
	protected List<Secenek> ozelSecenekler()
	{
		final Ayarlar.Tuslar a = ClientConfig.get().tuslar;
		return List.of(
			new Secenek.Anahtar("Fare tu\u015flar\u0131", () -> a.fare, v -> a.fare = v),
			new Secenek.Anahtar("Fare alt\u0131nda CPS", () -> a.cps, v -> a.cps = v),
			new Secenek.Anahtar("Bo\u015fluk \u00e7ubu\u011fu", () -> a.bosluk, v -> a.bosluk = v));
	}

	/**
	 * There is no text form; everything is drawn in ciz.
	 */
	@Override public String getText() { return null; }

	@Override
	public void guncelle(final boolean onizleme)
	{
		final Minecraft mc = Minecraft.getInstance();
		basili[0] = mc.options.keyUp.isDown();
		basili[1] = mc.options.keyLeft.isDown();
		basili[2] = mc.options.keyDown.isDown();
		basili[3] = mc.options.keyRight.isDown();
		// If there is no mouse handler, both buttons count as not pressed.
		basili[4] = mc.mouseHandler != null && mc.mouseHandler.isLeftPressed();
		basili[5] = mc.mouseHandler != null && mc.mouseHandler.isRightPressed();
		basili[6] = mc.options.keyJump.isDown();

		final long simdi = System.nanoTime();
		// The first call assumes about 16 ms. Longer gaps are capped at 0.1 s, so after a pause
		// one step at most snaps a box to its target: min(1, 0.1*14) = 1 on press, 0.9 of the way
		// on release.
		final float dt = sonKare == 0 ? 0.016f : Math.min(0.1f, (simdi - sonKare) / 1_000_000_000f);
		sonKare = simdi;

		for (int i = 0; i < oran.length; i++)
		{
			final float hedef = basili[i] ? 1f : 0f;
			final float hiz = basili[i] ? 14f : 9f; // basışta hızlı, bırakışta daha yavaş
			// Exponential easing toward 0 or 1. At 60 fps (dt ≈ 0.0167) a press moves about 23% of
			// the remaining gap per frame (0 → 0.23 → 0.41), and a release about 15%.
			oran[i] += (hedef - oran[i]) * Math.min(1f, dt * hiz);
		}
	}

	@Override
	public int[] boyut()
	{
		final Ayarlar.Tuslar a = ClientConfig.get().tuslar;
		// Two key rows, 18 + 2 + 18 = 38. With both extras on: 38 + 2 + 22 + 9 + 2 = 73, which
		// matches where ciz ends the space bar.
		int y = K * 2 + A;
		if (a.fare) y += A + (a.cps ? FARE_Y_CPS : FARE_Y);
		if (a.bosluk) y += BOSLUK_Y + 2;
		return new int[]{GEN, y};
	}

	@Override
	public void ciz(final GuiGraphicsExtractor g, final int renk)
	{
		final Ayarlar.Tuslar a = ClientConfig.get().tuslar;
		final Minecraft mc = Minecraft.getInstance();
		final Font yazi = HudManager.yazi();

		// W sits at x = 20 on the top row; A, S and D fill the second row at x = 0, 20 and 40.
		tus(g, yazi, K + A, 0, K, K, ad(mc.options.keyUp), null, 0, renk);
		tus(g, yazi, 0, K + A, K, K, ad(mc.options.keyLeft), null, 1, renk);
		tus(g, yazi, K + A, K + A, K, K, ad(mc.options.keyDown), null, 2, renk);
		tus(g, yazi, K * 2 + A * 2, K + A, K, K, ad(mc.options.keyRight), null, 3, renk);

		// y = 40, the first free row below the two key rows and a gap.
		int y = K * 2 + A * 2;
		if (a.fare)
		{
			// Splits the width into two mouse boxes: (58 - 2) / 2 = 28 for the left, 58 - 28 - 2 =
			// 28 for the right.
			final int fg = (GEN - A) / 2;
			final int fy = a.cps ? FARE_Y_CPS : FARE_Y;
			// The second, smaller line with the click count is passed only when CPS is on;
			// otherwise the label is centred alone.
			tus(g, yazi, 0, y, fg, fy, "Sol", a.cps ? Tiklamalar.sol() + " CPS" : null, 4, renk);
			tus(g, yazi, fg + A, y, GEN - fg - A, fy, "Sa\u011f", a.cps ? Tiklamalar.sag() + " CPS" : null, 5, renk);
			y += fy + A;
		}
		if (a.bosluk)
		{
			kutu(g, 0, y, GEN, BOSLUK_Y, oran[6], renk);
			// Boşluk kutusunda metin yerine çizgi.
			final int cizgi = karistir(renk, 0xFF000000, oran[6]);
			// A 24-px-wide, 1-px-tall bar centred at x = 29, at the vertical middle of the 9-px
			// box.
			g.fill(GEN / 2 - 12, y + BOSLUK_Y / 2, GEN / 2 + 12, y + BOSLUK_Y / 2 + 1, cizgi);
		}
	}

	/** Tek kutu çizimi: WASD, fare ve boşluk aynı stili alır. */
	private void kutu(final GuiGraphicsExtractor g, final int x, final int y, final int w, final int h,
	                   final float o, final int renk)
	{
		final ModuleSettings ayar = settings();
		// With the background off, the empty state is 0, so an idle box blends from fully
		// transparent.
		final int bos = ayar.background ? ayar.arkaPlanRengi : 0;
		// Fill blends from the idle background to the module colour at alpha 224, by the key's
		// ratio.
		g.fill(x, y, x + w, y + h, karistir(bos, renkAlfa(renk, 224), o));
		if (ayar.cerceve) HudManager.cerceveCiz(g, x, y, x + w, y + h, HudManager.cerceveRenk(ayar));
	}

	private void tus(final GuiGraphicsExtractor g, final Font yazi, final int x, final int y, final int w, final int h,
	                  final String ust, final String alt, final int i, final int renk)
	{
		final float o = oran[i];
		kutu(g, x, y, w, h, o, renk);

		final int yaziRengi = karistir(renk, 0xFF000000, o);
		// The shadow is dropped once the box is more than half filled, where the text has turned
		// dark.
		final boolean golge = settings().golge && o < 0.5f;
		if (alt == null)
		{
			g.text(yazi, ust, x + (w - yazi.width(ust)) / 2, HudManager.ortaY(y, h), yaziRengi, golge);
		}
		else
		{
			// With a second line, the label is centred in the top half. The count is drawn at 0.75
			// scale, centred horizontally and starting just below the box middle.
			g.text(yazi, ust, x + (w - yazi.width(ust)) / 2, HudManager.ortaY(y + 1, h / 2), yaziRengi, golge);
			g.pose().pushMatrix();
			g.pose().translate(x + w / 2f, y + h / 2f + 1);
			g.pose().scale(0.75f, 0.75f);
			g.text(yazi, alt, -yazi.width(alt) / 2, 0, yaziRengi, golge);
			g.pose().popMatrix();
		}
	}

	/** Tuş adını kutuya sığması için en fazla 3 harfe kısaltır. */
	private static String ad(final KeyMapping tus)
	{
		final String s = tus.getTranslatedKeyMessage().getString();
		// Longer names keep their first three characters, so a five-character name loses its last
		// two.
		return s.length() <= 3 ? s : s.substring(0, 3);
	}

	private static int renkAlfa(final int renk, final int alfa)
	{
		// Keeps the RGB of renk and replaces its alpha byte.
		return (alfa << 24) | (renk & 0xFFFFFF);
	}

	private static int karistir(final int a, final int b, float oran)
	{
		// Clamped so any ratio outside 0..1 still gives valid channel values.
		oran = Math.max(0, Math.min(1, oran));
		int s = 0;
		// Shifts 0, 8, 16 and 24 blend blue, green, red and alpha separately. Example: 0x00000000
		// to 0xE0FFFFFF at 0.5 gives 0x70808080, since round(127.5) = 128 and 224 * 0.5 = 112.
		for (int kay = 0; kay <= 24; kay += 8)
		{
			final int ca = (a >>> kay) & 0xFF;
			final int cb = (b >>> kay) & 0xFF;
			s |= (Math.round(ca + (cb - ca) * oran) & 0xFF) << kay;
		}
		return s;
	}
}
