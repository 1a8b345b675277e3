package com.selvovex.client.kozmetik;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Kozmetik ekranının görselleri: kanat önizlemeleri, kart dokuları ve ikonlar. {@code kozmetik/} ağacından jar içinden okunur; her yol yalnızca bir kez denenir,
 * yüklenemeyen görsel için null döner.
 */
public final class KozmetikGorselleri {

	/** Menü ikon hücresi (px). */
	public static final int IKON_HUCRE = 64;

	private static final Map<String, Identifier> YUKLU = new HashMap<>();
	private static final Map<String, Boolean> DENENDI = new HashMap<>();

	private KozmetikGorselleri() {
	}

	/** Kanat önizlemesi; {@code kucuk} ise küçük sürümü. */
	public static Identifier onizleme(String kanatId, boolean kucuk) {
		return al("/kozmetik/onizleme/" + kanatId + (kucuk ? "_k" : "") + ".png");
	}

	/** Galeri kartının dokusu. */
	public static Identifier kart(String ad) {
		return al("/kozmetik/kart/" + ad + ".png");
	}

	/** Kategori ikonları; hücreler {@link #IKON_HUCRE}. */
	public static Identifier ikonlar() {
		return al("/kozmetik/ikonlar.png");
	}

	private static Identifier al(String yol) {
		Identifier id = YUKLU.get(yol);
		// A path is marked as tried before loading, so a failed path returns null afterwards
		// without retrying or logging again.
		if (id != null || DENENDI.containsKey(yol)) {
			return id;
		}
		DENENDI.put(yol, Boolean.TRUE);
		try (InputStream in = KozmetikGorselleri.class.getResourceAsStream(yol)) {
			if (in == null) {
				throw new IllegalStateException("jar içinde yok");
			}
			NativeImage img = NativeImage.read(in);
			// Drops the leading "/" and ".png", lowercases, and turns disallowed characters into
			// "_". For example, "/kozmetik/onizleme/Ates_k.png" becomes
			// "selvovex:gorsel/kozmetik/onizleme/ates_k".
			String ad = yol.substring(1, yol.length() - 4).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
			id = Identifier.fromNamespaceAndPath("selvovex", "gorsel/" + ad);
			Minecraft.getInstance().getTextureManager()
				.register(id, new DynamicTexture(() -> "selvovex-kozmetik", img) {
					{
						// Clamp-to-edge stops edge pixels wrapping to the opposite side; linear
						// filtering smooths the image when scaled.
						this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
					}
				});
			YUKLU.put(yol, id);
		} catch (Throwable t) {
			SelvoVexClient.LOG.warn("Kozmetik görseli yüklenemedi ({}): {}", yol, t.toString());
		}
		return id;
	}
}
