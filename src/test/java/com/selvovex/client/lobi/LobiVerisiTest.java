package com.selvovex.client.lobi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Lobi isteklerinin kuralları: zaman aşımı ve tekrar deneme, geç gelen cevap, aynı işlemin tekrarı, bozuk paket. */
class LobiVerisiTest {

    /**
     * Converts the millisecond timeout to the fake clock's nanoseconds, so one step of saat is
     * exactly the timeout.
     */
    private static final long ON_SANIYE = LobiVerisi.ZAMAN_ASIMI_MS * 1_000_000L;
    private final List<byte[]> giden = new ArrayList<>();
    private long saat;

    @BeforeEach
    void kur() {
        Object baglanti = new Object();
        // Outgoing packets collect in giden, the connection is a fixed object and time comes only
        // from saat, so tests control the timeout.
        LobiVerisi.testIcinSifirla(giden::add, () -> baglanti, () -> saat, false);
    }

    /** Cevapsız istek zaman aşımına düşer; tekrar dene yeni numarayla ister, eski isteğin geç cevabı durumu değiştirmez. */
    @Test
    void zamanAsimiVeTekrarDene() {
        LobiVerisi.takvimIste();
        // The second byte is the request number: 1 here, 2 after the retry.
        assertArrayEquals(new byte[] {LobiProtokolu.GUNLUK_ISTE, 1}, giden.get(0));
        saat += ON_SANIYE;
        assertEquals(LobiVerisi.Durum.HATA, LobiVerisi.TAKVIM.durum());
        assertEquals(LobiVerisi.ZAMAN_ASIMI, LobiVerisi.TAKVIM.hataKodu());
        LobiVerisi.TAKVIM.tekrarDene();
        assertArrayEquals(new byte[] {LobiProtokolu.GUNLUK_ISTE, 2}, giden.get(1));
        // The late reply to request 1 must not complete the retry, so the state stays YUKLENIYOR
        // until reply 2.
        LobiVerisi.gelen(LobiProtokolu.yaz(new LobiProtokolu.Takvim(1, true, 5, 6, 0, List.of())));
        assertEquals(LobiVerisi.Durum.YUKLENIYOR, LobiVerisi.TAKVIM.durum());
        LobiVerisi.gelen(LobiProtokolu.yaz(new LobiProtokolu.Takvim(2, true, 5, 6, 0, List.of())));
        assertEquals(LobiVerisi.Durum.HAZIR, LobiVerisi.TAKVIM.durum());
    }

    /** Aynı işlem cevap beklerken yeniden gönderilmez; cevapsız kalınca başarısız olur, sonra yeniden gönderilebilir. */
    @Test
    void ayniIslemBeklerkenTekrarGitmez() {
        int no = LobiVerisi.satinAl("sapka_tnt");
        // A duplicate request while one is pending returns the same number and sends nothing.
        assertEquals(no, LobiVerisi.satinAl("sapka_tnt"));
        assertEquals(1, giden.size());
        saat += ON_SANIYE;
        assertEquals(LobiVerisi.IslemDurumu.BASARISIZ, LobiVerisi.islem(no).durum());
        assertEquals(LobiVerisi.ZAMAN_ASIMI, LobiVerisi.islem(no).sonuc().kod());
        // After the timeout the same item gets a new number and a second packet.
        assertNotEquals(no, LobiVerisi.satinAl("sapka_tnt"));
        assertEquals(2, giden.size());
    }

    /** Yarım gelen veri, yüklenen kaynağı BOZUK_PAKET hatasına geçirir; geçersiz tercih sunucuya gitmeden yerel hata olur. */
    @Test
    void bozukPaketVeGecersizTercih() {
        LobiVerisi.kasaIste();
        byte[] tam = LobiProtokolu.yaz(OrnekSaglayici.kasa(1));
        // Dropping the last 5 bytes makes the reply unreadable.
        LobiVerisi.gelen(Arrays.copyOf(tam, tam.length - 5));
        assertEquals(LobiVerisi.Durum.HATA, LobiVerisi.KASA.durum());
        assertEquals(LobiVerisi.BOZUK_PAKET, LobiVerisi.KASA.hataKodu());
        int no = LobiVerisi.tercihKaydet(new LobiProtokolu.Tercihler(0, true, true, true, "ARKADAS", "HERKES", "HERKES"));
        // Only the earlier crate request went out; the invalid preferences never reach the server.
        assertEquals(1, giden.size());
        assertEquals(LobiVerisi.GECERSIZ, LobiVerisi.islem(no).sonuc().kod());
    }
}
