package com.selvovex.client.kozmetik;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.KozmetikAyari;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Kozmetik eylemleri ve sorguları. Kuşanma ve favori değişimleri ayarlara kaydedilir; kuşanma değişimi sunucuya da bildirilir.
 */
public final class Kozmetikler {

	private Kozmetikler() {
	}

	private static KozmetikAyari ayar() {
		return ClientConfig.get().kozmetik;
	}

	// --- Kuşanma ---

	/** Verilen varlığın kanadı: kendimiz için ayardaki, diğer oyuncular için sunucudan geleni. */
	public static Katalog.Kanat oyuncununKanadi(int varlikId) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			return null;
		}
		Entity e = mc.level.getEntity(varlikId);
		if (e == null) {
			return null;
		}
		// Our own wing comes from local settings, so a change shows before any server round trip.
		if (e == mc.player) {
			return kusanilanKanat();
		}
		if (e instanceof Player p) {
			// A player with no entry, or with an id unknown to the local catalog, gets no wing.
			return Katalog.kanat(KozmetikAgi.kanat(p.getUUID()));
		}
		return null;
	}

	public static Katalog.Kanat kusanilanKanat() {
		return Katalog.kanat(ayar().kanat);
	}

	public static boolean kusanildi(Katalog.Kanat k) {
		return k != null && k.id().equals(ayar().kanat);
	}

	/** Kuşanılmışsa çıkarır, değilse kuşanır. */
	public static void kanatDegistir(Katalog.Kanat k) {
		if (k == null) {
			return;
		}
		// An empty string means nothing is equipped, so equipping the worn wing removes it.
		ayar().kanat = kusanildi(k) ? "" : k.id();
		kaydetVeBildir();
	}

	public static void kanatCikar() {
		// Returns early so nothing is saved or sent when nothing is worn.
		if (ayar().kanat.isEmpty()) {
			return;
		}
		ayar().kanat = "";
		kaydetVeBildir();
	}

	// --- Favoriler ---

	public static boolean favori(String anahtar) {
		return ayar().favoriler.contains(anahtar);
	}

	public static void favoriDegistir(String anahtar) {
		// remove returns false when the key was absent, so a single call toggles it.
		if (!ayar().favoriler.remove(anahtar)) {
			ayar().favoriler.add(anahtar);
		}
		// Favourites are only saved locally and never sent to the server.
		ClientConfig.kaydet();
	}

	/** Ayarları kaydet ve kuşanılanları sunucuya bildir. */
	private static void kaydetVeBildir() {
		ClientConfig.kaydet();
		KozmetikAgi.bildir();
	}
}
