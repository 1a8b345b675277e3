/*
 * Lets the player choose a reason for reporting a target, shown as a four-column grid of category
 * cards from RAPOR_OYUNCULAR under a strip with the target's head and name. Clicking a card stores
 * its key in secili, and DEVAM or Enter calls devam. devam looks the key up again and opens
 * TamamlaSayfasi with the target and the limits carried in the same data.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

import java.util.List;

/**
 * Rapor sebebi seçimi: kart tıklaması seçer, DEVAM ya da Enter ilerler.
 */
public final class SebepSayfasi extends Sayfa {

	/**
	 * The target name and uuid are only displayed here and passed on to TamamlaSayfasi.
	 */
	private final String hedefAdi;
	private final String hedefUuid;
	/**
	 * Key of the chosen category; null until a card is clicked, and DEVAM stays disabled while it
	 * is null.
	 */
	private String secili;

	public SebepSayfasi(String hedefAdi, String hedefUuid) {
		this.hedefAdi = hedefAdi;
		this.hedefUuid = hedefUuid;
	}

	@Override
	public String baslik() {
		return "RAPOR SEBEBİ";
	}

	@Override
	public void acildi() {
		// Requests the categories only when none are cached, so reopening reuses earlier data.
		if (LobiVerisi.RAPOR_OYUNCULAR.veri() == null) {
			LobiVerisi.raporIste(RaporProtokolu.OYUNCULAR, 0);
		}
	}

	@Override
	public void ciz(AhsapArayuz ui) {
		AhsapKit.Kutu ic = panel(ui, 300, 175);
		int altY = ic.alt() - 3 - 15;
		ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, 72, 15), "rapor:geri")
				.renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.OK_SOL, -1)
				.metin("GERİ").eylem(gezgin::geri).ciz();
		ui.dugme(new AhsapKit.Kutu(ic.sag() - 3 - 72, altY, 72, 15), "rapor:devam")
				.renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.OK_SAG, -1)
				.simgeSagda().metin("DEVAM").etkin(secili != null).eylem(this::devam)
				.ipucu(secili == null ? "Önce bir sebep seç" : null).ciz();
		// üst bant: "Raporlanan: <hedef>"
		AhsapKit.Kutu ust = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3, ic.w() - 6, 20);
		ui.gomme(ust, false);
		RaporCizimi.kafa(ui, hedefAdi, ust.x() + 3, ust.y() + 2, 16);
		int x = ust.x() + 26;
		// Centres text vertically using the 7 px glyph height at scale 1.25.
		int y = ust.y() + (ust.h() - Math.round(7 * ui.kat(1.25f))) / 2;
		// buyukYazi returns the drawn width, which places the name right after the label; the
		// label is capped at half the strip.
		x += RaporCizimi.buyukYazi(ui, "Raporlanan: ", x, y, ust.w() / 2, RaporCizimi.KREM, 1.25f);
		RaporCizimi.buyukYazi(ui, hedefAdi, x, y, ust.sag() - 4 - x, RaporCizimi.ALTIN, 1.25f);
		if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ust.alt(), ic.w(), altY - 4 - ust.alt()),
				LobiVerisi.RAPOR_OYUNCULAR)) {
			return;
		}
		List<RaporProtokolu.Kategori> l = LobiVerisi.RAPOR_OYUNCULAR.veri().kategoriler();
		int gy = ust.alt() + 4;
		AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, gy, ic.w() - 6, altY - 4 - gy);
		int sutun = 4;
		// Ceiling division for the rows with at least one, so kh stays defined even with no
		// categories: 6 categories give 2 rows.
		int satir = Math.max(1, (l.size() + sutun - 1) / sutun);
		int kw = (alan.w() - (sutun - 1) * 4) / sutun;
		int kh = (alan.h() - (satir - 1) * 4) / satir;
		for (int i = 0; i < l.size(); i++) {
			int sx = i % sutun;
			int sy = i / sutun;
			int kx = alan.x() + sx * (kw + 4);
			// The last column takes the remainder up to the right edge.
			int w = sx == sutun - 1 ? alan.sag() - kx : kw;
			kart(ui, new AhsapKit.Kutu(kx, alan.y() + sy * (kh + 4), w, kh), l.get(i));
		}
	}

	private void kart(AhsapArayuz ui, AhsapKit.Kutu k, RaporProtokolu.Kategori kat) {
		boolean sec = kat.anahtar().equals(secili);
		RaporCizimi.kart(ui, k, sec, true);
		// The icon is doubled on cards at least 56 px tall.
		int simge = k.h() >= 56 ? 2 : 1;
		int y = k.y() + 3;
		ui.esya(kat.esya(), k.x() + (k.w() - 16 * simge) / 2, y, simge);
		y += 16 * simge + 2;
		// etiket önce: normal boy tek satıra sığıyorsa oradan başla; sığmıyorsa
		// KOMPAKT boyla tekrar dene — en son kelime kelime saran yolda iki satır,
		// ikisi de sığmıyorsa mecbur kısalt
		float kk = ui.kucukKat(0.75f);
		int satirH = Math.max(6, Math.round(8 * kk));
		int adSatir = 1;
		if (ui.genislik(kat.etiket()) <= k.w() - 4) {
			ui.ortaYazi(kat.etiket(), k, y, RaporCizimi.KREM, 1f);
			y += 9;
		} else if (kk < 1f && ui.genislik(kat.etiket(), kk) <= k.w() - 4) {
			ui.ortaYazi(kat.etiket(), k, y + 1, RaporCizimi.KREM, kk);
			y += 9;
		} else {
			List<String> a = ui.sar(kat.etiket(), k.w() - 4, kk);
			// The wrapped title keeps at most two lines, each still trimmed in case a single word
			// is wider than the card.
			adSatir = Math.min(2, a.size());
			for (int i = 0; i < adSatir; i++) {
				ui.ortaYazi(ui.kisalt(a.get(i), k.w() - 4, kk), k,
						y + i * satirH, RaporCizimi.KREM, kk);
			}
			y += adSatir * satirH + 2;
		}
		// açıklamanın kapasitesi kalan yüksekliğe bağlı; taşan satıra "…"
		List<String> s = ui.sar(kat.aciklama(), k.w() - 4, kk);
		// With a compact scale, there are up to three lines minus the title lines, bounded by the
		// height left and never below 1; at full scale there is only one. For example, a two-line
		// title leaves one description line.
		int enCok = kk < 1f ? Math.max(1, Math.min(3 - adSatir, (k.alt() - 2 - y) / satirH)) : 1;
		for (int i = 0; i < Math.min(enCok, s.size()); i++) {
			String m = s.get(i);
			if (i == enCok - 1 && s.size() > enCok) {
				m = ui.kisalt(m + "…", k.w() - 4, kk);
			}
			ui.ortaYazi(m, k, y + i * satirH, RaporCizimi.SOLUK, kk);
		}
		// The tooltip shows the full label, rule and description that the card text may have
		// trimmed.
		ui.ipucu(k, kat.etiket() + (kat.kural().isBlank() ? "" : " · Kural " + kat.kural())
				+ "\n" + kat.aciklama());
		ui.bolge(k, "sebep:" + kat.anahtar(), () -> secili = kat.anahtar());
	}

	private void devam() {
		RaporProtokolu.Oyuncular d = LobiVerisi.RAPOR_OYUNCULAR.veri();
		// Re-resolves the key at click time; if the data is missing or the key is gone, nothing
		// opens.
		RaporProtokolu.Kategori k = d != null && secili != null ? d.kategori(secili) : null;
		if (k != null) {
			gezgin.ac(new TamamlaSayfasi(hedefAdi, hedefUuid, k, d.kayitSn(),
					d.yaricap(), d.sohbetSatir(), d.aciklamaEnCok()));
		}
	}

	/**
	 * Sets the chosen key directly without a click.
	 */
	void sec(String anahtar) {
		secili = anahtar;
	}

	@Override
	public boolean enter(AhsapArayuz ui) {
		// Enter behaves like DEVAM, doing nothing when no reason is chosen, and reports the key as
		// handled.
		devam();
		return true;
	}
}
