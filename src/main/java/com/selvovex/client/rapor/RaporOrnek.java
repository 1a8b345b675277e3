/*
 * Supplies fixed sample data for sample mode in place of server replies. `veri` picks a record
 * type by the request kind `ne`, fills it with constant content, and encodes it with
 * `RaporProtokolu.yaz`. `islem` returns a canned {status, text, arg} triple for an action code. No
 * state is kept between calls, so output depends only on the arguments passed in. Several values
 * tie the pieces together: the fallback report number 128 used by `veri` is also the top entry of
 * the list and the arg returned for a submitted report.
 */
package com.selvovex.client.rapor;

import java.util.List;

/** Örnek kipte kullanılan sahte rapor verisi. */
public final class RaporOrnek {
	private RaporOrnek() {}

	/**
	 * `List.of` makes this list unmodifiable. The same eight categories, in this order, are
	 * embedded in every players payload.
	 */
	public static final List<RaporProtokolu.Kategori> KATEGORILER = List.of(
			new RaporProtokolu.Kategori("hile", "Hile", "Uçma, hız, kill aura, x-ray…", "DIAMOND_SWORD", 6, "2.1"),
			new RaporProtokolu.Kategori("kufur", "Küfür / Hakaret", "Oyuncuya ya da topluluğa", "WRITABLE_BOOK", 4, "2.3"),
			new RaporProtokolu.Kategori("reklam", "Reklam", "Başka sunucu, site, Discord", "OAK_SIGN", 4, "2.3"),
			new RaporProtokolu.Kategori("spam", "Spam / Flood", "Aynı mesajı tekrar tekrar", "PAPER", 4, "2.3"),
			new RaporProtokolu.Kategori("bug", "Bug İstismarı", "Oyun hatasından kazanç", "SPIDER_EYE", 6, "2.4"),
			new RaporProtokolu.Kategori("isim", "Uygunsuz İsim / Skin", "Hakaret, müstehcenlik", "NAME_TAG", 0, "2.6"),
			new RaporProtokolu.Kategori("takim", "Takımlaşma", "İzinsiz iş birliği", "RED_BANNER", 6, "2.7"),
			new RaporProtokolu.Kategori("diger", "Diğer", "Açıklama zorunlu", "BOOK", 7, "")
	);

	/** İstenen sayfa için örnek veri (bayt dizisi); bilinmeyen istekte tek bayt döner. */
	public static byte[] veri(int no, int ne, int rapor) {
		// Every branch puts the caller's `no` first in its record unchanged. `rapor` is read only
		// by the detail, chat and penalty branches.
		return switch (ne) {
			// Ten players, each with an empty second field, grouped under three place names.
			case RaporProtokolu.OYUNCULAR -> RaporProtokolu.yaz(new RaporProtokolu.Oyuncular(no, 60, 32, 30, 120, KATEGORILER, List.of(
					new RaporProtokolu.Oyuncu("KaraKartal", "", "Lobi"),
					new RaporProtokolu.Oyuncu("Elif_tr", "", "Lobi"),
					new RaporProtokolu.Oyuncu("DemirBey", "", "Skyblock"),
					new RaporProtokolu.Oyuncu("Zeyno", "", "Lobi"),
					new RaporProtokolu.Oyuncu("AdaKasifi", "", "Skyblock"),
					new RaporProtokolu.Oyuncu("TilkiAvcisi", "", "Towny"),
					new RaporProtokolu.Oyuncu("mert2009", "", "Lobi"),
					new RaporProtokolu.Oyuncu("Gozcu", "", "Lobi"),
					new RaporProtokolu.Oyuncu("Kuzgun", "", "Skyblock"),
					new RaporProtokolu.Oyuncu("YelizNur", "", "Towny"))));
			// Four entries with report numbers descending from 128, each with a distinct value in
			// its fifth field.
			case RaporProtokolu.RAPORLARIM -> RaporProtokolu.yaz(new RaporProtokolu.Raporlarim(no, 2, 5, 42, List.of(
					new RaporProtokolu.Raporum(128, "KaraKartal", "Hile", "DIAMOND_SWORD", 1, 300),
					new RaporProtokolu.Raporum(121, "Elif_tr", "Küfür / Hakaret", "WRITABLE_BOOK", 2, 90000),
					new RaporProtokolu.Raporum(117, "mert2009", "Spam / Flood", "PAPER", 3, 259800),
					new RaporProtokolu.Raporum(112, "DemirBey", "Reklam", "OAK_SIGN", 0, 346200))));
			// Eight summaries. Only number 122 has a non-zero sixth field together with a
			// non-empty name in the seventh.
			case RaporProtokolu.LISTE -> RaporProtokolu.yaz(new RaporProtokolu.Liste(no, 8, List.of(
					new RaporProtokolu.Ozet(128, "KaraKartal", "Hile", "DIAMOND_SWORD", "Skyblock", 0, "", 3),
					new RaporProtokolu.Ozet(127, "Zeyno", "Küfür", "WRITABLE_BOOK", "Lobi", 0, "", 2),
					new RaporProtokolu.Ozet(125, "DemirBey", "Bug", "SPIDER_EYE", "Towny", 0, "", 1),
					new RaporProtokolu.Ozet(124, "mert2009", "Spam", "PAPER", "Lobi", 0, "", 0),
					new RaporProtokolu.Ozet(122, "Kuzgun", "Hile", "DIAMOND_SWORD", "Skyblock", 1, "Gozcu", 1),
					new RaporProtokolu.Ozet(120, "Elif_tr", "Reklam", "OAK_SIGN", "Lobi", 0, "", 0),
					new RaporProtokolu.Ozet(118, "TilkiAvcisi", "Takım", "RED_BANNER", "Towny", 0, "", 4),
					new RaporProtokolu.Ozet(116, "AdaKasifi", "İsim", "NAME_TAG", "Skyblock", 0, "", 0))));
			// A report number of zero or below falls back to 128: 0 or -5 give 128, while 121
			// stays 121. The other fields are the same whatever report is asked for.
			case RaporProtokolu.DETAY -> RaporProtokolu.yaz(new RaporProtokolu.Detay(no,
					rapor <= 0 ? 128 : rapor, "KaraKartal", "", 0, "", "Hile", "DIAMOND_SWORD",
					"Gozcu", 92, "Skyblock", 180,
					"Parkurda uçarak ilerliyor, iki kez gördüm.", 41, 31));
			// Same fallback as the detail page. The lines flagged true are exactly those sent by
			// the player named in the record.
			case RaporProtokolu.SOHBET -> RaporProtokolu.yaz(new RaporProtokolu.Sohbet(no,
					rapor <= 0 ? 128 : rapor, "KaraKartal", "Skyblock",
					List.of(
							new RaporProtokolu.SohbetSatiri("13:58", "Zeyno", "selam herkese", false),
							new RaporProtokolu.SohbetSatiri("13:59", "Elif_tr", "ada kuruyoruz katılan var mı", false),
							new RaporProtokolu.SohbetSatiri("14:01", "Zeyno", "ada kim kuracak?", false),
							new RaporProtokolu.SohbetSatiri("14:02", "KaraKartal", "**** ****, git başka yere", true),
							new RaporProtokolu.SohbetSatiri("14:02", "Gozcu", "sakin ol", false),
							new RaporProtokolu.SohbetSatiri("14:03", "KaraKartal", "**** sana ne", true),
							new RaporProtokolu.SohbetSatiri("14:03", "Elif_tr", "raporladım", false),
							new RaporProtokolu.SohbetSatiri("14:04", "Zeyno", "yetkili çağırdık", false),
							new RaporProtokolu.SohbetSatiri("14:04", "KaraKartal", "çağırın bakalım", true))));
			// The "hile" key given here matches the first template's key. The templates use 0, 1
			// and 2 in their fourth field.
			case RaporProtokolu.CEZA -> RaporProtokolu.yaz(new RaporProtokolu.Ceza(no,
					rapor <= 0 ? 128 : rapor, "KaraKartal", "", 1, 0, 0, "hile",
					List.of(
							new RaporProtokolu.Sablon("hile", "Hile", "IRON_AXE", 0, 1, 3, "7 gün yasak", true, "2.1"),
							new RaporProtokolu.Sablon("hile_agir", "Hile", "NETHERITE_AXE", 0, 2, 3, "30 gün yasak", true, "2.1"),
							new RaporProtokolu.Sablon("kufur", "Küfür", "WRITABLE_BOOK", 1, 1, 1, "1 saat susturma", true, "2.3"),
							new RaporProtokolu.Sablon("reklam", "Reklam", "OAK_SIGN", 1, 1, 1, "Kalıcı susturma", true, "2.3"),
							new RaporProtokolu.Sablon("spam", "Spam", "PAPER", 1, 1, 1, "15 dk susturma", true, "2.3"),
							new RaporProtokolu.Sablon("uyari", "Uyarı", "BELL", 2, 1, 1, "Yalnız uyarı", true, "1"))));
			// Any other request kind gets a one-byte payload with no record; `no` and `rapor` are
			// ignored.
			default -> new byte[]{(byte) RaporProtokolu.VERI};
		};
	}

	/**
	 * Örnek kipte işlem sonucu {durum, yazı, arg}.
	 */
	public static String[] islem(int islem, int rapor, String hedef, String deger) {
		// `rapor` appears only inside message text, and `deger` only in the penalty text. For
		// example, `deger` "7 gün yasak" yields "Ceza uygulandı (7 gün yasak)."
		return switch (islem) {
			// The returned "128" equals the fallback report number that `veri` uses for detail,
			// chat and penalty pages.
			case RaporProtokolu.GONDER -> new String[]{"TAMAM", "Raporun alındı.", "128"};
			case RaporProtokolu.USTLEN -> new String[]{"TAMAM", "Rapor #" + rapor + " incelemene alındı.", ""};
			case RaporProtokolu.ONAYLA -> new String[]{"TAMAM", "Rapor #" + rapor + " işlem yapıldı olarak kapandı.", ""};
			case RaporProtokolu.REDDET -> new String[]{"TAMAM", "Rapor #" + rapor + " asılsız sayıldı.", ""};
			case RaporProtokolu.CEZA_UYGULA -> new String[]{"TAMAM", "Ceza uygulandı (" + deger + ").", ""};
			// Every other action code gets the "GECERSIZ" status with an empty arg.
			default -> new String[]{"GECERSIZ", "Örnek kipte sunucu yok.", ""};
		};
	}
}
