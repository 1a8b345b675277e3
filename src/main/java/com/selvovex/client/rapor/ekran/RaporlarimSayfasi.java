/*
 * Lists the player's own reports four rows at a time with a scroll offset, above a strip showing
 * open reports against the limit and the wait before a new one can be filed. acildi requests
 * RAPORLARIM, and ciz draws the GERİ button, waits on the data, then draws rows through satir, a
 * scrollbar when there are more than four reports, and the strip. The remaining wait is derived
 * from the time since the data arrived, so it counts down without a new request.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

/**
 * RAPORLARIM: oyuncunun kendi raporlarının liste sayfası.
 */
public final class RaporlarimSayfasi extends Sayfa {

	/**
	 * Each row is 24 px tall with a 3 px gap, a 27 px step used both for row placement and for the
	 * scrollbar's pixel units.
	 */
	static final int SATIR_H = 24;
	static final int ARA = 3;
	static final int GORUNEN = 4;
	/**
	 * Index of the first visible row; ciz clamps it, and tekerlek only stops it at zero.
	 */
	private int ofset;

	@Override
	public String baslik() {
		return "RAPORLARIM";
	}

	@Override
	public void acildi() {
		LobiVerisi.raporIste(RaporProtokolu.RAPORLARIM, 0);
	}

	@Override
	public void ciz(AhsapArayuz ui) {
		AhsapKit.Kutu ic = panel(ui, 268, 148);
		int altY = ic.alt() - 3 - 15;
		ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, 62, 15), "rapor:geri")
				.renk(AhsapKit.DugmeRengi.KIRMIZI).simge(PikselSimge.OK_SOL, -1)
				.metin("GERİ").eylem(gezgin::geri).ciz();
		if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()),
				LobiVerisi.RAPORLARIM)) {
			return;
		}
		RaporProtokolu.Raporlarim d = LobiVerisi.RAPORLARIM.veri();
		// alt bant (açık/sınır + yeni rapor sayacı) ve üstte liste alanı
		AhsapKit.Kutu alt = new AhsapKit.Kutu(ic.x() + 3, altY - 4 - 14, ic.w() - 6, 14);
		AhsapKit.Kutu liste = new AhsapKit.Kutu(ic.x() + 3, ic.y() + 3,
				ic.w() - 6, alt.y() - 4 - ic.y() - 3);
		if (!d.raporlar().isEmpty()) {
			// Clamps so the last rows fill the view: 6 reports allow an offset of 0 to 2, and 4 or
			// fewer force 0.
			ofset = Math.max(0, Math.min(ofset, d.raporlar().size() - GORUNEN));
			for (int i = 0; i < GORUNEN; i++) {
				int idx = ofset + i;
				if (idx >= d.raporlar().size()) {
					break;
				}
				satir(ui, new AhsapKit.Kutu(liste.x(), liste.y() + i * (SATIR_H + ARA),
						liste.w(), SATIR_H), d.raporlar().get(idx));
			}
			if (d.raporlar().size() > GORUNEN) {
				// The scrollbar works in pixels (size*27 total, ofset*27 position), and the
				// callback divides back by 27, snapping to whole rows.
				ui.kaydirmaCubugu(new AhsapKit.Kutu(liste.sag() - 3, liste.y(), 3, liste.h()),
						"raporlarim:kaydir", d.raporlar().size() * (SATIR_H + ARA),
						ofset * (SATIR_H + ARA), yeniKonum -> ofset = yeniKonum / (SATIR_H + ARA));
			}
		} else {
			ui.bos(liste, "Henüz raporun yok", "Kural dışı bir şey görürsen /report ile bildir.");
		}
		RaporCizimi.kesikKutu(ui.tuval(), alt);
		int ty = alt.y() + 4;
		String a = "Açık raporların: ";
		ui.yazi(a, alt.x() + 5, ty, RaporCizimi.SOLUK);
		ui.yazi(d.acik() + " / " + d.enFazla(), alt.x() + 5 + ui.genislik(a), ty, RaporCizimi.ALTIN);
		// Whole seconds since the RAPORLARIM data arrived.
		long gecen = (LobiVerisi.simdiNano() - LobiVerisi.RAPORLARIM.geldiNano()) / 1_000_000_000L;
		// For example, beklemeSn 120 with 45 s elapsed leaves 75; never negative.
		long kalan = Math.max(0L, d.beklemeSn() - gecen);
		// A running wait takes precedence, then a full limit, and otherwise the player may file a
		// report.
		String sag = kalan > 0 ? "Yeni rapor: " + RaporProtokolu.sure(kalan) + " sonra"
				: d.acik() >= d.enFazla() ? "Sınır dolu" : "Yeni rapor açabilirsin";
		// solSon is where the left text ends plus an 8 px gap, and yer is the width left for the
		// right text after the clock icon and its 4 px gap.
		int solSon = alt.x() + 5 + ui.genislik(a + d.acik() + " / " + d.enFazla()) + 8;
		int yer = alt.sag() - 5 - (solSon + PikselSimge.SAAT.w() + 4);
		float sk = RaporCizimi.sigdirKat(ui, sag, yer);
		// If even the fitted scale overflows, the text is trimmed at default scale and the scale
		// is reset to 1.
		String sm = ui.genislik(sag, sk) <= yer ? sag : ui.kisalt(sag, yer);
		if (!sm.equals(sag)) {
			sk = 1f;
		}
		int sw = ui.genislik(sm, sk);
		int sx = alt.sag() - 5 - sw;
		// Shrunk text is nudged down 1 px, and the text is green only when there is no wait and
		// the limit is not reached.
		ui.yazi(sm, sx, ty + (sk < 1f ? 1 : 0),
				kalan <= 0 && d.acik() < d.enFazla() ? RaporCizimi.YESIL_YAZI : RaporCizimi.KREM, sk);
		PikselSimge.SAAT.ciz(ui.tuval(), sx - 4 - PikselSimge.SAAT.w(), ty, RaporCizimi.ALTIN);
	}

	/**
	 * Lays out one row: a framed item icon on the left, a 60 px status chip and a 54 px "time ago"
	 * column on the right, and in between "#id · target" on top with the label below.
	 */
	private void satir(AhsapArayuz ui, AhsapKit.Kutu k, RaporProtokolu.Raporum r) {
		RaporCizimi.kesikKutu(ui.tuval(), k);
		AhsapKit.Kutu simge = new AhsapKit.Kutu(k.x() + 3, k.y() + 2, k.h() - 4, k.h() - 4);
		ui.tuval().doldur(simge.x(), simge.y(), simge.sag(), simge.alt(), 0xFF0B0805);
		ui.tuval().doldur(simge.x() + 1, simge.y() + 1, simge.sag() - 1, simge.alt() - 1, 0xFF2E231C);
		ui.esyaOrtala(r.esya(), simge, 1);
		int zw = 54;
		int cw = 60;
		// The chip is placed from the right edge: a 4 px margin, the time column, a 4 px gap, then
		// the chip.
		AhsapKit.Kutu cip = new AhsapKit.Kutu(k.sag() - 4 - zw - 4 - cw,
				k.y() + (k.h() - 14) / 2, cw, 14);
		RaporCizimi.etiket(ui, cip, RaporProtokolu.durumAdi(r.durum()),
				RaporCizimi.oyuncuDurumRengi(r.durum()));
		String once = RaporProtokolu.once(r.saniyeOnce());
		RaporCizimi.solSigdir(ui, once, cip.sag() + 6, k.y() + (k.h() - 7) / 2,
				zw, RaporCizimi.SOLUK);
		int x = simge.sag() + 6;
		// en is the text width between the icon and the chip, shared by both text lines.
		int en = cip.x() - 4 - x;
		String no = "#" + r.id();
		float kk = 1f;
		ui.yazi(no, x, k.y() + 3, RaporCizimi.ALTIN, kk);
		int nx = x + ui.genislik(no, kk);
		ui.yazi(" · ", nx, k.y() + 3, RaporCizimi.SOLUK, kk);
		nx += ui.genislik(" · ", kk);
		// The target name gets at least 10 px, even when a long id eats the space.
		ui.yazi(ui.kisalt(r.hedefAdi(), Math.max(10, x + en - nx), kk), nx, k.y() + 3, RaporCizimi.KREM, kk);
		ui.yazi(ui.kisalt(r.etiket(), en), x, k.y() + 13, RaporCizimi.SOLUK);
	}

	@Override
	public boolean tekerlek(double dikey) {
		// A positive wheel value scrolls up; the upper bound is left to the clamp in ciz.
		ofset += dikey > 0 ? -1 : 1;
		if (ofset < 0) {
			ofset = 0;
		}
		return true;
	}
}
