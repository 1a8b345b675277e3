/*
 * Encodes and decodes the binary frames of the report system, on top of the LobiProtokolu writer
 * and reader. Client frames are built by destek, iste, islem and kontrol. Server frames are built
 * by the yaz overloads and read back by veri, ekran, replayBasla and replayDurum. Each reader must
 * consume fields in exactly the order its matching yaz writes them. The readers bound every list
 * length with sinir and return immutable record trees. The leading frame-type byte, and for REPLAY
 * also the subtype byte, is written by yaz but is not read by the decoders here, so the caller
 * must consume it first.
 */
package com.selvovex.client.rapor;

import com.selvovex.client.lobi.LobiProtokolu;

import java.util.ArrayList;
import java.util.List;

/**
 * Rapor sisteminin sunucuyla ikili konuşma sözleşmesi.
 *
 * <p>İstemci {@link #DESTEK} ile sürümünü bildirir, {@link #ISTE} ile veri ister,
 * {@link #ISLEM} ile işlem gönderir ve {@link #KONTROL} ile replay'i yönetir; sunucu
 * {@link #VERI}, {@link #EKRAN} ve {@link #REPLAY} çerçeveleriyle yanıt verir. Çerçeveler
 * {@link LobiProtokolu} yazıcı/okuyucusuyla kodlanır.
 *
 * <p>Bu tip hiçbir oyun tipi içermez.
 */
public final class RaporProtokolu {

	/**
	 * Holds only constants and static helpers, so it cannot be instantiated.
	 */
	private RaporProtokolu() {}

	/** İstemci ile sunucu bu sürümde uyumludur. */
	public static final int SURUM = 1;

	// ── Çerçeve türleri ──────────────────────────────────────────────────────

	/** C2S — rapor desteği ve sürüm bildirimi. */
	public static final int DESTEK = 0x3C;
	/** C2S — veri isteği. */
	public static final int ISTE = 0x3D;
	/** S2C — istenen veri. */
	public static final int VERI = 0x3E;
	/** C2S — rapor işlemi. */
	public static final int ISLEM = 0x3F;
	/** Ekran açma çerçevesi. */
	public static final int EKRAN = 0x41;
	/** S2C — replay başlangıcı ve durumu. */
	public static final int REPLAY = 0x46;
	/** C2S — replay kontrolü. */
	public static final int KONTROL = 0x47;

	// ── VERI gövdelerinin türleri ────────────────────────────────────────────

	/** Raporlanabilir oyuncu + kategori listesi. */
	public static final int OYUNCULAR = 1;
	/** Oyuncunun kendi raporları. */
	public static final int RAPORLARIM = 2;

	/** Yönetici görünümü. */
	public static final int LISTE = 3;
	/** Tek raporun ayrıntısı. */
	public static final int DETAY = 4;
	/** Raporlanan oyuncunun sohbet kaydı. */
	public static final int SOHBET = 5;
	/** Ceza geçmişi ve uygulanabilir şablonlar. */
	public static final int CEZA = 6;

	// ── İşlem türleri ────────────────────────────────────────────────────────

	/** Yeni rapor gönderir. */
	public static final int GONDER = 1;
	/** Raporu üstlenir. */
	public static final int USTLEN = 2;
	/** Raporu onaylar. */
	public static final int ONAYLA = 3;
	/** Raporu reddeder. */
	public static final int REDDET = 4;
	/** Hedefin yanına ışınlanır. */
	public static final int ISINLAN = 5;
	/** Hedefi izler. */
	public static final int IZLE = 6;
	/** Seçilen ceza şablonunu uygular. */
	public static final int CEZA_UYGULA = 7;

	// ── Ekran kodları ────────────────────────────────────────────────────────

	public static final int EKRAN_RAPORLA = 1;
	/**
	 * The EKRAN_ codes travel as the first byte of an EKRAN frame and are read back into
	 * Ekran.ekran.
	 */
	public static final int EKRAN_RAPORLARIM = 2;
	/** Yönetici görünümü girişi. */
	public static final int EKRAN_RAPORLAR = 3;
	public static final int EKRAN_DETAY = 4;

	// ── Ortak durum kodları ──────────────────────────────────────────────────

	public static final int BEKLIYOR = 0;
	/**
	 * durumAdi turns these codes into labels. Detay.acik treats both BEKLIYOR and INCELENIYOR as
	 * still open.
	 */
	public static final int INCELENIYOR = 1;
	public static final int ONAYLANDI = 2;
	public static final int REDDEDILDI = 3;

	// ── Kategori / liste / rapor bayrakları ──────────────────────────────────

	public static final int K_ZORUNLU = 0x01;
	/**
	 * Category bits combine by OR. For example, a bayrak of 0x05 sets K_ZORUNLU and K_SOHBET but
	 * not K_KAYIT. The KONTROL actions below reuse the K_ prefix with overlapping values, so the
	 * meaning depends on which field carries the number.
	 */
	public static final int K_KAYIT = 0x02;
	public static final int K_SOHBET = 0x04;

	/**
	 * The EK_ bits are numbered separately from the K_ bits; EK_KAYIT and K_ZORUNLU share the
	 * value 0x01.
	 */
	public static final int EK_KAYIT = 0x01;
	public static final int EK_SOHBET = 0x02;

	/**
	 * Ozet.var tests any bit given to it against Ozet.bayrak, for example var(L_YENI).
	 */
	public static final int L_REPLAY = 0x01;
	public static final int L_YENI = 0x02;
	public static final int L_DUSUK_GUVEN = 0x04;

	// ── Detay bayrakları ─────────────────────────────────────────────────────

	public static final int D_SOHBET = 0x01;
	/**
	 * Detay.var checks these bits against Detay.bayrak. For example, a bayrak of 0x0A sets
	 * D_CEVRIMICI and D_IZLE.
	 */
	public static final int D_CEVRIMICI = 0x02;
	public static final int D_YONET = 0x04;
	public static final int D_IZLE = 0x08;
	public static final int D_CEZA = 0x10;

	// ── Ceza türleri ─────────────────────────────────────────────────────────

	public static final int C_YASAK = 0;
	/**
	 * C_YASAK is 0, so a zero value is a real type here and does not mean "none".
	 */
	public static final int C_SUSTURMA = 1;
	public static final int C_UYARI = 2;
	public static final int C_ATMA = 3;

	// ── REPLAY alt türleri ───────────────────────────────────────────────────

	public static final int R_BASLA = 0;
	/**
	 * These subtypes are the second byte of a REPLAY frame: yaz(ReplayBasla) writes R_BASLA and
	 * yaz(ReplayDurum) writes R_DURUM.
	 */
	public static final int R_DURUM = 1;
	public static final int R_BITTI = 2;

	// ── KONTROL eylemleri ────────────────────────────────────────────────────

	public static final int K_DESTEK = 0;
	/**
	 * These are the eylem values passed to kontrol, whose deger argument goes out as a
	 * non-negative varint.
	 */
	public static final int K_DURDUR = 1;
	public static final int K_GERI = 2;
	public static final int K_ILERI = 3;
	public static final int K_HIZ = 4;
	public static final int K_SAR = 5;
	public static final int K_CIK = 6;

	/** {@code C2S{DESTEK, SURUM}} — sunucuya rapor desteğini ve sürümü bildirir. */
	public static byte[] destek() {
		// The frame is two single-byte fields: the frame type, then the protocol version.
		return new LobiProtokolu.Yazici().u8(DESTEK).u8(SURUM).bayt();
	}

	/** Belirli bir veri türünü ister. */
	public static byte[] iste(int istekNo, int ne, int rapor) {
		// Layout is type byte, varint request number, one kind byte (OYUNCULAR to CEZA), then the
		// report id. A negative id is clamped, so iste(7, DETAY, -1) sends report 0.
		return new LobiProtokolu.Yazici().u8(ISTE).varint(istekNo).u8(ne)
				.varint(Math.max(0, rapor)).bayt();
	}

	/** {@code C2S{ISLEM, istekNo, islem, rapor, hedef, deger, metin, bayrak}} */
	public static byte[] islem(int istekNo, int islem, int rapor, String hedef,
			String deger, String metin, int bayrak) {
		// The text fields are passed through kes, which cuts them to 64, 64 and 200 characters and
		// turns null into an empty string. The report id is clamped to zero or above, as in iste.
		return new LobiProtokolu.Yazici().u8(ISLEM).varint(istekNo).u8(islem)
				.varint(Math.max(0, rapor))
				.metin(kes(hedef, 64)).metin(kes(deger, 64))
				.metin(kes(metin, 200)).u8(bayrak).bayt();
	}

	/** {@code C2S{KONTROL, eylem, deger}} */
	public static byte[] kontrol(int eylem, int deger) {
		// A negative deger is sent as 0, so kontrol(K_SAR, -5) encodes the value 0.
		return new LobiProtokolu.Yazici().u8(KONTROL).u8(eylem).varint(Math.max(0, deger)).bayt();
	}

	/** Yanıtı türüne göre çözer: istek numarası + tür + gövde. */
	public static Object veri(LobiProtokolu.Okuyucu r) {
		// Reading starts at the echoed request number, because the VERI byte has already been read
		// by the caller. An unknown kind byte throws IllegalArgumentException and leaves the rest
		// of the body unread.
		int no = r.varint();
		int ne = r.u8();
		return switch (ne) {
			case OYUNCULAR -> oyuncular(no, r);
			case RAPORLARIM -> raporlarim(no, r);
			case LISTE -> liste(no, r);
			case DETAY -> detay(no, r);
			case SOHBET -> sohbet(no, r);
			case CEZA -> ceza(no, r);
			default -> throw new IllegalArgumentException("bilinmeyen rapor verisi: " + ne);
		};
	}

	/**
	 * Fields are read in the order yaz(Oyuncular) writes them: four varint settings, the
	 * categories, then the players.
	 */
	private static Oyuncular oyuncular(int no, LobiProtokolu.Okuyucu r) {
		int kayitSn = r.varint();
		int yaricap = r.varint();
		int satir = r.varint();
		int enCok = r.varint();
		// The category count is one byte capped at 16, and the player count below is a varint
		// capped at 1000. A larger count throws before any entry is read.
		int n = sinir(r.u8(), 16);
		List<Kategori> k = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			// Java evaluates constructor arguments left to right, so the argument order here is
			// the wire order.
			k.add(new Kategori(r.metin(16), r.metin(48), r.metin(64), r.metin(48),
					r.u8(), r.metin(16)));
		}
		int m = sinir(r.varint(), 1000);
		List<Oyuncu> o = new ArrayList<>(m);
		for (int i = 0; i < m; i++) {
			o.add(new Oyuncu(r.metin(16), r.metin(36), r.metin(32)));
		}
		// List.copyOf gives the record unmodifiable lists.
		return new Oyuncular(no, kayitSn, yaricap, satir, enCok, List.copyOf(k), List.copyOf(o));
	}

	private static Raporlarim raporlarim(int no, LobiProtokolu.Okuyucu r) {
		int acik = r.varint();
		int enFazla = r.varint();
		int bekleme = r.varint();
		// At most 50 of the player's own reports are accepted.
		int n = sinir(r.varint(), 50);
		List<Raporum> l = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			l.add(new Raporum(r.varint(), r.metin(16), r.metin(48), r.metin(48),
					r.u8(), r.varint()));
		}
		return new Raporlarim(no, acik, enFazla, bekleme, List.copyOf(l));
	}

	private static Liste liste(int no, LobiProtokolu.Okuyucu r) {
		int toplam = r.varint();
		// toplam is read on its own and is never compared with the entry count n, which is capped
		// at 100.
		int n = sinir(r.varint(), 100);
		List<Ozet> l = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			l.add(new Ozet(r.varint(), r.metin(16), r.metin(16), r.metin(48), r.metin(32),
					r.u8(), r.metin(16), r.u8()));
		}
		return new Liste(no, toplam, List.copyOf(l));
	}

	private static Detay detay(int no, LobiProtokolu.Okuyucu r) {
		// This body has no lists, only 15 fields read left to right in the same order yaz(Detay)
		// writes them.
		return new Detay(no, r.varint(),
				r.metin(16), r.metin(36), r.u8(), r.metin(16),
				r.metin(48), r.metin(48), r.metin(16), r.u8(),
				r.metin(32), r.varint(), r.metin(200), r.varint(), r.u8());
	}

	private static Sohbet sohbet(int no, LobiProtokolu.Okuyucu r) {
		int id = r.varint();
		String hedef = r.metin(16);
		String sunucu = r.metin(32);
		// Chat lines are capped at 200. The trailing byte becomes hedef, which is true for any
		// nonzero value.
		int n = sinir(r.varint(), 200);
		List<SohbetSatiri> l = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			l.add(new SohbetSatiri(r.metin(8), r.metin(16), r.metin(256), r.u8() != 0));
		}
		return new Sohbet(no, id, hedef, sunucu, List.copyOf(l));
	}

	private static Ceza ceza(int no, LobiProtokolu.Okuyucu r) {
		int id = r.varint();
		String ad = r.metin(16);
		String uuid = r.metin(36);
		int uyari = r.varint();
		int yasak = r.varint();
		int susturma = r.varint();
		String oneri = r.metin(32);
		// At most 36 penalty templates are accepted.
		int n = sinir(r.varint(), 36);
		List<Sablon> l = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			l.add(new Sablon(r.metin(32), r.metin(32), r.metin(48), r.u8(),
					r.varint(), r.varint(), r.metin(48), r.u8() != 0, r.metin(16)));
		}
		return new Ceza(no, id, ad, uuid, uyari, yasak, susturma, oneri, List.copyOf(l));
	}

	/** {@code EKRAN{ekran, arg}} çözer. */
	public static Ekran ekran(LobiProtokolu.Okuyucu r) {
		// The EKRAN type byte has already been consumed, so reading begins at the screen code.
		return new Ekran(r.u8(), r.metin(64));
	}

	/**
	 * The caller must already have read both REPLAY and the R_BASLA subtype. The player count is
	 * one byte capped at 32.
	 */
	public static ReplayBasla replayBasla(LobiProtokolu.Okuyucu r) {
		int rapor = r.varint();
		int kayit = r.varint();
		int toplam = r.varint();
		int ani = r.varint();
		int n = sinir(r.u8(), 32);
		List<ReplayOyuncu> l = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			l.add(new ReplayOyuncu(r.metin(16), r.u8() != 0));
		}
		return new ReplayBasla(rapor, kayit, toplam, ani, List.copyOf(l));
	}

	public static ReplayDurum replayDurum(LobiProtokolu.Okuyucu r) {
		// Reads the tick, a paused flag (true when nonzero) and hiz100, in the order
		// yaz(ReplayDurum) writes them.
		return new ReplayDurum(r.varint(), r.u8() != 0, r.varint());
	}

	// ── Sunucu tarafı yazımlar ───────────────────────────────────────────────

	public static byte[] yaz(Oyuncular d) {
		// Strings are written without truncation. The category count goes out as a single byte,
		// while the oyuncular reader rejects more than 16 categories.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo())
				.u8(OYUNCULAR).varint(d.kayitSn()).varint(d.yaricap())
				.varint(d.sohbetSatir()).varint(d.aciklamaEnCok())
				.u8(d.kategoriler().size());
		for (Kategori k : d.kategoriler()) {
			y.metin(k.anahtar()).metin(k.etiket()).metin(k.aciklama())
					.metin(k.esya()).u8(k.bayrak()).metin(k.kural());
		}
		// The player count is a varint here, matching the varint read in oyuncular, whose limit is
		// 1000.
		y.varint(d.oyuncular().size());
		for (Oyuncu o : d.oyuncular()) {
			y.metin(o.ad()).metin(o.uuid()).metin(o.sunucu());
		}
		return y.bayt();
	}

	public static byte[] yaz(Raporlarim d) {
		// The list is written after the three counters. raporlarim accepts at most 50 entries.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo())
				.u8(RAPORLARIM).varint(d.acik()).varint(d.enFazla())
				.varint(d.beklemeSn()).varint(d.raporlar().size());
		for (Raporum r : d.raporlar()) {
			y.varint(r.id()).metin(r.hedefAdi()).metin(r.etiket())
					.metin(r.esya()).u8(r.durum()).varint(r.saniyeOnce());
		}
		return y.bayt();
	}

	public static byte[] yaz(Liste d) {
		// liste reads back at most 100 summaries, and toplam is written separately from the size
		// of that list.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo())
				.u8(LISTE).varint(d.toplam()).varint(d.raporlar().size());
		for (Ozet o : d.raporlar()) {
			y.varint(o.id()).metin(o.hedefAdi()).metin(o.kisa()).metin(o.esya())
					.metin(o.sunucu()).u8(o.durum()).metin(o.ilgilenen()).u8(o.bayrak());
		}
		return y.bayt();
	}

	public static byte[] yaz(Detay d) {
		// The field order must stay in step with the argument order in detay, because both sides
		// are purely positional.
		return new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo()).u8(DETAY)
				.varint(d.id()).metin(d.hedefAdi()).metin(d.hedefUuid()).u8(d.durum())
				.metin(d.ilgilenen()).metin(d.etiket()).metin(d.esya())
				.metin(d.raporlayan()).u8(d.guven()).metin(d.sunucu())
				.varint(d.saniyeOnce()).metin(d.aciklama())
				.varint(d.replay()).u8(d.bayrak()).bayt();
	}

	public static byte[] yaz(Sohbet d) {
		// Each line ends with 1 or 0 for hedef. sohbet accepts at most 200 lines.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo())
				.u8(SOHBET).varint(d.id()).metin(d.hedefAdi()).metin(d.sunucu())
				.varint(d.satirlar().size());
		for (SohbetSatiri s : d.satirlar()) {
			y.metin(s.saat()).metin(s.ad()).metin(s.metin()).u8(s.hedef() ? 1 : 0);
		}
		return y.bayt();
	}

	public static byte[] yaz(Ceza d) {
		// The counters come before oneri and the templates. The ceza reader accepts at most 36
		// templates.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(VERI).varint(d.istekNo())
				.u8(CEZA).varint(d.id()).metin(d.hedefAdi()).metin(d.hedefUuid())
				.varint(d.uyari()).varint(d.yasak()).varint(d.susturma())
				.metin(d.oneri()).varint(d.sablonlar().size());
		for (Sablon s : d.sablonlar()) {
			y.metin(s.kod()).metin(s.ad()).metin(s.esya()).u8(s.tur())
					.varint(s.kademe()).varint(s.kademeSayisi())
					.metin(s.sonraki()).u8(s.izinli() ? 1 : 0).metin(s.kural());
		}
		return y.bayt();
	}

	public static byte[] yaz(Ekran e) {
		// arg is cut to 64 characters here, and a null arg is sent as an empty string.
		return new LobiProtokolu.Yazici().u8(EKRAN).u8(e.ekran()).metin(kes(e.arg(), 64)).bayt();
	}

	public static byte[] yaz(ReplayBasla b) {
		// The player count is a single byte, and replayBasla accepts at most 32.
		LobiProtokolu.Yazici y = new LobiProtokolu.Yazici().u8(REPLAY).u8(R_BASLA)
				.varint(b.rapor()).varint(b.kayit()).varint(b.toplamTik())
				.varint(b.raporAni()).u8(b.oyuncular().size());
		for (ReplayOyuncu o : b.oyuncular()) {
			y.metin(o.ad()).u8(o.supheli() ? 1 : 0);
		}
		return y.bayt();
	}

	public static byte[] yaz(ReplayDurum d) {
		// The paused flag is encoded as 1 or 0 between the tick and hiz100.
		return new LobiProtokolu.Yazici().u8(REPLAY).u8(R_DURUM).varint(d.tik())
				.u8(d.durdu() ? 1 : 0).varint(d.hiz100()).bayt();
	}

	// ── Veri şekilleri ───────────────────────────────────────────────────────

	/** Rapor kategorisi; bayrak zorunlu/kayıt/sohbet özelliklerini taşır. */
	public record Kategori(String anahtar, String etiket, String aciklama, String esya,
			int bayrak, String kural) {
		/**
		 * Each accessor masks a single bit; with a bayrak of 0x06, kayit and sohbet are true and
		 * zorunlu is false.
		 */
		public boolean zorunlu() { return (bayrak & K_ZORUNLU) != 0; }
		public boolean kayit() { return (bayrak & K_KAYIT) != 0; }
		public boolean sohbet() { return (bayrak & K_SOHBET) != 0; }
	}

	public record Oyuncu(String ad, String uuid, String sunucu) {}

	public record Oyuncular(int istekNo, int kayitSn, int yaricap, int sohbetSatir,
			int aciklamaEnCok, List<Kategori> kategoriler, List<Oyuncu> oyuncular) {
		/**
		 * A linear scan that returns the first category whose key is equal, or null when none
		 * matches.
		 */
		public Kategori kategori(String anahtar) {
			for (Kategori k : kategoriler) {
				if (k.anahtar().equals(anahtar)) return k;
			}
			return null;
		}
	}

	/** "Raporlarım" listesindeki tek satır. */
	public record Raporum(int id, String hedefAdi, String etiket, String esya,
			int durum, int saniyeOnce) {}

	public record Raporlarim(int istekNo, int acik, int enFazla, int beklemeSn,
			List<Raporum> raporlar) {}

	public record Ozet(int id, String hedefAdi, String kisa, String esya, String sunucu,
			int durum, String ilgilenen, int bayrak) {
		/**
		 * Returns true if any bit of b is set in bayrak, so var(L_REPLAY | L_YENI) is true when
		 * either bit is set.
		 */
		public boolean var(int b) { return (bayrak & b) != 0; }
	}

	public record Liste(int istekNo, int toplam, List<Ozet> raporlar) {}

	public record Detay(int istekNo, int id, String hedefAdi, String hedefUuid,
			int durum, String ilgilenen, String etiket, String esya, String raporlayan,
			int guven, String sunucu, int saniyeOnce, String aciklama, int replay,
			int bayrak) {
		public boolean var(int b) { return (bayrak & b) != 0; }
		/**
		 * Only BEKLIYOR and INCELENIYOR count as open; every other code, including unknown ones,
		 * does not.
		 */
		public boolean acik() { return durum == BEKLIYOR || durum == INCELENIYOR; }
	}

	/** Sohbet kaydının bir satırı; hedef, satırın raporlanan oyuncuya ait olduğunu gösterir. */
	public record SohbetSatiri(String saat, String ad, String metin, boolean hedef) {}

	public record Sohbet(int istekNo, int id, String hedefAdi, String sunucu,
			List<SohbetSatiri> satirlar) {}

	/** Uygulanabilir bir ceza şablonu. */
	public record Sablon(String kod, String ad, String esya, int tur, int kademe,
			int kademeSayisi, String sonraki, boolean izinli, String kural) {}

	public record Ceza(int istekNo, int id, String hedefAdi, String hedefUuid, int uyari,
			int yasak, int susturma, String oneri, List<Sablon> sablonlar) {}

	public record Ekran(int ekran, String arg) {}

	public record ReplayOyuncu(String ad, boolean supheli) {}

	public record ReplayBasla(int rapor, int kayit, int toplamTik, int raporAni,
			List<ReplayOyuncu> oyuncular) {}

	public record ReplayDurum(int tik, boolean durdu, int hiz100) {}

	// ── Biçimleme ────────────────────────────────────────────────────────────

	/** Durumun Türkçe adı. */
	public static String durumAdi(int durum) {
		// BEKLIYOR and every unrecognised code fall through to the default label.
		return switch (durum) {
			case INCELENIYOR -> "İNCELENİYOR";
			case ONAYLANDI -> "İŞLEM YAPILDI";
			case REDDEDILDI -> "ASILSIZ";
			default -> "BEKLİYOR";
		};
	}

	/** "12 dk önce" — rapor yaşı (saniyeden). */
	public static String once(long saniye) {
		// Uses integer division. For example, 125 gives "2 dk önce", 7200 gives "2 sa önce", 86400
		// to 172799 give "dün", and 200000 gives "2 gün önce". Negative input gives "az önce".
		if (saniye < 60) return "az önce";
		if (saniye < 3600) return (saniye / 60) + " dk önce";
		if (saniye < 86_400) return (saniye / 3600) + " sa önce";
		long gun = saniye / 86_400;
		return gun == 1 ? "dün" : gun + " gün önce";
	}

	/** Replay sürgüsünün etiketi ({@code 4:12}). */
	public static String sure(long saniye) {
		// Negative input is clamped to zero, and single-digit seconds are zero-padded. For
		// example, 252 gives "4:12", 65 gives "1:05" and -3 gives "0:00".
		long s = Math.max(0, saniye);
		return (s / 60) + ":" + (s % 60 < 10 ? "0" : "") + (s % 60);
	}

	private static int sinir(int n, int enCok) {
		// Rejects a negative count or one above enCok with IllegalArgumentException, so an
		// allocation is never sized from an out-of-range value.
		if (n < 0 || n > enCok) throw new IllegalArgumentException("liste boyu: " + n);
		return n;
	}

	/** Metni en çok {@code enCok} karaktere keser; null boş metin olur. */
	static String kes(String s, int enCok) {
		// Cuts by Java char count. For example, kes("abcdef", 3) gives "abc".
		if (s == null) return "";
		return s.length() <= enCok ? s : s.substring(0, enCok);
	}
}
