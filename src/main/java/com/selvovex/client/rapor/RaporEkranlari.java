/*
 * Opens report screens, either on a screen command from the server or from hotkeys in sample mode.
 * `sunucudan` decodes the screen number and argument, then hands them to `ac`. `ac` builds a root
 * page, plus a reason page when needed, for that screen and returns the boolean from
 * `LobiEkranlari.acHerYerde`. `gelistirmeKare` checks two key codes and opens screens through the
 * same `ac` path.
 */
package com.selvovex.client.rapor;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.LobiEkranlari;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.mod.TusTakibi;
import com.selvovex.client.rapor.ekran.DetaySayfasi;
import com.selvovex.client.rapor.ekran.OyuncuSecSayfasi;
import com.selvovex.client.rapor.ekran.RaporlarSayfasi;
import com.selvovex.client.rapor.ekran.RaporlarimSayfasi;
import com.selvovex.client.rapor.ekran.SebepSayfasi;

/**
 * Rapor ekranlarının açılış noktaları.
 */
public final class RaporEkranlari {
	private RaporEkranlari() {}

	static final int TUS_F8 = 297;     // oyuncu seçme
	static final int TUS_F9 = 298;     // raporlar

	/** Sunucudan gelen ekran komutu. */
	public static void sunucudan(byte[] veri) {
		var r = new LobiProtokolu.Okuyucu(veri);
		// The reader must move past this byte before `RaporProtokolu.ekran` decodes, so decoding
		// starts at the second byte.
		r.u8();                              // ilk bayt atlanır
		var e = RaporProtokolu.ekran(r);
		// A failure is only logged; nothing is retried or sent back.
		if (!ac(e.ekran(), e.arg()))
			SelvoVexClient.LOG.info("Rapor ekranı {} açılamadı (oyunda değil ya da kit yok).", e.ekran());
	}

	public static boolean ac(int ekran, String arg) {
		final Sayfa kok;
		Sayfa ust;
		switch (ekran) {
			case RaporProtokolu.EKRAN_RAPORLA -> {                   // oyuncu seçme
				kok = new OyuncuSecSayfasi(arg);
				ust = null;
				if (arg != null && !arg.isBlank()) {                 // argüman varsa sebep adımıyla başla
					// The split limit of 2 keeps any later separators in the second part: "X|hile"
					// gives ("X", "hile"), "X" gives ("X", ""), "a|b|c" gives ("a", "b|c").
					String[] p = arg.split("\\|", 2);
					ust = new SebepSayfasi(p[0], p.length > 1 ? p[1] : "");
				}
			}
			case RaporProtokolu.EKRAN_RAPORLARIM -> { kok = new RaporlarimSayfasi(); ust = null; }
			case RaporProtokolu.EKRAN_RAPORLAR -> { kok = new RaporlarSayfasi(); ust = null; }
			case RaporProtokolu.EKRAN_DETAY -> {
				final int no;
				// `strip` allows surrounding spaces, so " 128 " gives 128. Non-numeric text
				// returns false without opening a page.
				try { no = Integer.parseInt(arg.strip()); }
				catch (NumberFormatException ex) { return false; }
				kok = new DetaySayfasi(no); ust = null;
			}
			// An unknown screen number also returns false, which `sunucudan` logs.
			default -> { return false; }
		}
		return LobiEkranlari.acHerYerde(kok, ust);   // kök sayfa ve varsa sebep sayfası
	}

	/** Rapor ekranı F-tuş kısayolları. Yalnız örnek kipte. */
	public static void gelistirmeKare() {
		if (!LobiVerisi.ornekKip()) return;
		// F8: oyuncu seçme · F9: raporlar
		if (TusTakibi.basildi(TUS_F8)) ac(RaporProtokolu.EKRAN_RAPORLA, "");
		if (TusTakibi.basildi(TUS_F9)) ac(RaporProtokolu.EKRAN_RAPORLAR, "");
	}
}
