/*
 * Shows open reports as a paged grid of cards from LobiVerisi.RAPOR_LISTE, lets the user pick one
 * and opens DetaySayfasi for it. Opening the page requests the list, and each ciz frame draws the
 * İNCELE and YENİLE buttons before waiting on data, so they stay visible while loading. Card click
 * regions set secili and sonTik, and the button, Enter and a quick second click all reach incele.
 * The page index is clamped inside ciz on every frame, because the wheel handler only stops it at
 * zero.
 */
package com.selvovex.client.rapor.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.Sayfa;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.rapor.RaporProtokolu;

/**
 * Açık raporlar ızgarası, sayfalama ve incele geçidi.
 */
public final class RaporlarSayfasi extends Sayfa {

	/**
	 * Three columns by two rows gives six cards per page.
	 */
	static final int SUTUN = 3;
	static final int SATIR = 2;

	/**
	 * Zero-based page index; the upper bound is enforced only by the clamp in ciz.
	 */
	private int sayfa;
	/**
	 * Id of the selected report; zero means nothing is selected, and incele requires a positive
	 * id.
	 */
	private int secili;
	/**
	 * Title scale shared by the visible cards on this frame, so that one long title drops all of
	 * them to scale 1.
	 */
	private float adKati = 1f;
	/**
	 * ui.simdi() time of the last card click, used to detect a double click.
	 */
	private long sonTik;

	@Override
	public String baslik() {
		return "RAPORLAR";
	}

	@Override
	public void acildi() {
		LobiVerisi.raporIste(RaporProtokolu.LISTE, 0);
	}

	@Override
	public void ciz(AhsapArayuz ui) {
		AhsapKit.Kutu ic = panel(ui, 288, 176);
		int altY = ic.alt() - 3 - 17;
		// The width minus 3 px margins on each side and a 6 px gap, split in two; for example,
		// w=282 gives bw=135.
		int bw = (ic.w() - 6 - 6) / 2;
		RaporProtokolu.Liste d = LobiVerisi.RAPOR_LISTE.veri();
		// İNCELE is enabled only if the selected id is still in the current list, so a selection
		// whose report vanished after a refresh disables it.
		boolean incelenebilir = d != null && secili > 0
				&& d.raporlar().stream().anyMatch(r -> r.id() == secili);
		ui.dugme(new AhsapKit.Kutu(ic.x() + 3, altY, bw, 17), "raporlar:incele")
				.renk(AhsapKit.DugmeRengi.YESIL).simge(PikselSimge.BUYUTEC, -1)
				.metin("İNCELE").kat(1.25f).etkin(incelenebilir).eylem(this::incele)
				.ipucu(incelenebilir ? null : "Önce bir rapor seç").ciz();
		ui.dugme(new AhsapKit.Kutu(ic.sag() - 3 - bw, altY, bw, 17), "raporlar:yenile")
				.renk(AhsapKit.DugmeRengi.KAHVE).simge(PikselSimge.SAAT, -1)
				.metin("YENİLE").kat(1.25f).etkin(!LobiVerisi.RAPOR_LISTE.yukleniyor())
				.eylem(() -> LobiVerisi.raporIste(RaporProtokolu.LISTE, 0)).ciz();
		// veriBekle fills the area above the buttons until the list is ready, and the rest of the
		// frame draws only after it returns true.
		if (!veriBekle(ui, new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), altY - 4 - ic.y()), LobiVerisi.RAPOR_LISTE)) {
			return;
		}
		String baslik = d.toplam() == 0 ? "Açık rapor yok." : d.toplam() + " açık rapor · incelemek için birini seç.";
		float k = ui.kat(1.25f);
		// If the larger scale does not fit, it falls back to scale 1, and kisalt trims whatever
		// still overflows.
		if (ui.genislik(baslik, k) > ic.w() - 8) {
			k = 1f;
		}
		ui.ortaYazi(ui.kisalt(baslik, ic.w() - 8, k), ic, ic.y() + 4, RaporCizimi.KREM, k);
		int sayfaBoyu = SUTUN * SATIR;
		// Ceiling division, at least one page: 7 reports give (7+5)/6 = 2 pages, and an empty list
		// gives 1.
		int toplamSayfa = Math.max(1, (d.raporlar().size() + sayfaBoyu - 1) / sayfaBoyu);
		// Keeps sayfa valid after the list shrinks or the wheel overshoots the last page.
		sayfa = Math.max(0, Math.min(sayfa, toplamSayfa - 1));
		int pagerY = altY - 4 - 15;
		sayfalama(ui, new AhsapKit.Kutu(ic.x() + (ic.w() - 90) / 2, pagerY, 90, 15), toplamSayfa);
		int gy = ic.y() + 16;
		AhsapKit.Kutu alan = new AhsapKit.Kutu(ic.x() + 3, gy, ic.w() - 6, pagerY - 4 - gy);
		if (d.raporlar().isEmpty()) {
			ui.bos(alan, "Her şey yolunda", "Yeni raporlar burada görünür; YENİLE ile denetle.");
			return;
		}
		int kw = (alan.w() - (SUTUN - 1) * 4) / SUTUN;
		int kh = (alan.h() - (SATIR - 1) * 4) / SATIR;
		// First pass over the visible cards only to settle adKati, and the second pass draws them.
		adKati = ui.kat(1.25f);
		for (int i = 0; i < sayfaBoyu; i++) {
			int idx = sayfa * sayfaBoyu + i;
			if (idx >= d.raporlar().size()) {
				break;
			}
			RaporProtokolu.Ozet o = d.raporlar().get(idx);
			if (ui.genislik("#" + o.id() + " " + o.hedefAdi(), adKati) > kw - 6) {
				adKati = 1f;
			}
		}
		for (int i = 0; i < sayfaBoyu; i++) {
			int idx = sayfa * sayfaBoyu + i;
			if (idx >= d.raporlar().size()) {
				break;
			}
			int sx = i % SUTUN;
			int sy = i / SUTUN;
			int x = alan.x() + sx * (kw + 4);
			// The last column stretches to the right edge, absorbing the remainder of the integer
			// division for kw.
			int w = sx == SUTUN - 1 ? alan.sag() - x : kw;
			kart(ui, new AhsapKit.Kutu(x, alan.y() + sy * (kh + 4), w, kh), d.raporlar().get(idx));
		}
	}

	/**
	 * Draws 22 px previous and next arrows at the ends with an "n / total" label centred between
	 * them, each arrow enabled only while the page can move that way.
	 */
	private void sayfalama(AhsapArayuz ui, AhsapKit.Kutu k, int toplam) {
		AhsapKit.Kutu sol = new AhsapKit.Kutu(k.x(), k.y(), 22, k.h());
		AhsapKit.Kutu sag = new AhsapKit.Kutu(k.sag() - 22, k.y(), 22, k.h());
		ui.dugme(sol, "raporlar:onceki").renk(AhsapKit.DugmeRengi.KAHVE)
				.simge(PikselSimge.OK_SOL, -1).etkin(sayfa > 0).eylem(() -> sayfa--).ciz();
		ui.dugme(sag, "raporlar:sonraki").renk(AhsapKit.DugmeRengi.KAHVE)
				.simge(PikselSimge.OK_SAG, -1).etkin(sayfa < toplam - 1).eylem(() -> sayfa++).ciz();
		String s = (sayfa + 1) + " / " + toplam;
		float kk = ui.kat(1.25f);
		ui.ortaYazi(s, k, k.y() + (k.h() - Math.round(7 * kk)) / 2, RaporCizimi.KREM, kk);
	}

	private void kart(AhsapArayuz ui, AhsapKit.Kutu k, RaporProtokolu.Ozet o) {
		boolean sec = o.id() == secili;
		RaporCizimi.kart(ui, k, sec, true);
		// The item icon is drawn at double size on cards at least 52 px tall.
		int simge = k.h() >= 52 ? 2 : 1;
		int y = k.y() + 3;
		ui.esya(o.esya(), k.x() + (k.w() - 16 * simge) / 2, y, simge);
		// Badge priority: under review beats the replay flag, which beats the new flag; otherwise
		// there is no badge.
		String rozet = o.durum() == RaporProtokolu.INCELENIYOR ? "İNCELENİYOR"
				: o.var(RaporProtokolu.L_REPLAY) ? "REPLAY" : o.var(RaporProtokolu.L_YENI) ? "YENİ" : null;
		if (rozet != null) {
			int renk = rozet.equals("REPLAY") ? RaporCizimi.MOR
					: rozet.equals("YENİ") ? RaporCizimi.TURUNCU : RaporCizimi.KOYU_GRI;
			float kk = ui.kucukKat(0.75f);
			int rw = Math.min(k.w() - 30, ui.genislik(rozet, kk) + 8);
			// The badge width is capped to leave 30 px of card, and its right inset is 14 px on a
			// selected card instead of 4.
			RaporCizimi.etiket(ui, new AhsapKit.Kutu(k.sag() - (sec ? 14 : 4) - rw, k.y() + 4, rw, 10),
					rozet, renk);
		}
		y += 16 * simge + 2;
		String ad = "#" + o.id() + " " + o.hedefAdi();
		float kat = adKati;
		// A per-card fallback to scale 1 when this title still overflows at the shared scale.
		if (ui.genislik(ad, kat) > k.w() - 6) {
			kat = 1f;
		}
		ui.ortaYazi(ui.kisalt(ad, k.w() - 6, kat), k, y, RaporCizimi.KREM, kat);
		y += Math.round(7 * kat) + 2;
		RaporCizimi.ortaSigdir(ui, o.kisa() + " · " + o.sunucu(),
				new AhsapKit.Kutu(k.x() + 2, y, k.w() - 4, 8), RaporCizimi.SOLUK);
		if (o.var(RaporProtokolu.L_DUSUK_GUVEN)) {
			RaporCizimi.sonuk(ui.tuval(), k);
		}
		ui.ipucu(k, "#" + o.id() + " · " + o.hedefAdi() + "\n" + o.kisa() + " · " + o.sunucu()
				+ (o.ilgilenen().isBlank() ? "" : "\nİnceleyen: " + o.ilgilenen())
				+ (o.var(RaporProtokolu.L_DUSUK_GUVEN) ? "\nRaporlayanın güveni düşük" : ""));
		ui.bolge(k, "rapor:" + o.id(), () -> {
			// A second click on the already selected card within 400 ms opens it; any other click
			// selects the card and restarts the timer.
			if (secili == o.id() && ui.simdi() - sonTik < 400) {
				incele();
				return;
			}
			secili = o.id();
			sonTik = ui.simdi();
		});
	}

	/**
	 * Sets the selection directly without a click.
	 */
	void sec(int id) {
		secili = id;
	}

	private void incele() {
		if (secili > 0) {
			gezgin.ac(new DetaySayfasi(secili));
		}
	}

	@Override
	public boolean enter(AhsapArayuz ui) {
		incele();
		return true;
	}

	@Override
	public boolean tekerlek(double dikey) {
		// Positive wheel values go back a page and negative ones go forward.
		sayfa += dikey > 0 ? -1 : 1;
		if (sayfa < 0) {
			sayfa = 0;
		}
		return true;
	}
}
