package com.selvovex.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.TestOyunu;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Arkadaş ve parti panelleri: Y ve U tuşları, sunucunun "selvovex:oyun" paketleri
 * (30-35, 54-57) ve panellerin sunucuya gönderdikleri.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArkadasPartiIT {

    private static Minecraft mc;

    @BeforeAll
    static void oyunuKur() {
        mc = TestOyunu.kur(ArkadasPartiIT.class, "--quickPlayMultiplayer", "localhost");
        // The login query, joining and the world loading screen all have to finish before the
        // first test.
        TestOyunu.komut("kare 60"); // giriş sorgusu, oyuna giriş, dünya yükleme ekranı
    }

    private static FriendlyByteBuf yuk(int tur) {
        // The first byte is the packet type.
        return new FriendlyByteBuf(Unpooled.buffer()).writeByte(tur);
    }

    private static String uuid(String ad) {
        // The name-based UUID of "OfflinePlayer:" plus the name, which is how offline-mode players
        // get their UUID.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Sosyal durum (30): ayarlar, çevrimiçi bir arkadaş, Mert'in isteği; kesikse isteğin zamanından sonrası yok. */
    private static FriendlyByteBuf arkadaslar(boolean ac, String arkadas, boolean kesik) {
        // The first byte is the flag passed in as `ac`.
        FriendlyByteBuf b = yuk(30).writeByte(ac ? 1 : 0).writeByte(0)
                .writeUtf("CEVRIMICI").writeUtf("HERKES").writeUtf("HERKES").writeUtf("HERKES")
                .writeVarInt(1).writeUtf(uuid(arkadas)).writeUtf(arkadas).writeUtf("").writeByte(1).writeUtf("skyblock")
                .writeBytes(new byte[16]) // son görülme, arkadaşlık başlangıcı
                .writeVarInt(1).writeUtf(uuid("Mert")).writeUtf("Mert");
        // A cut packet ends after Mert's name. It lacks the 8-byte time and two counts, so reading
        // it fails.
        return kesik ? b : b.writeBytes(new byte[8]).writeVarInt(0).writeVarInt(0);
    }

    /** Y paneli açıp sunucuya bildirir; gelen liste çizilir; Arkadaş Ekle'de yazılan ad komut olarak gider. */
    @Test
    @Order(1)
    void yTusuArkadasPaneliniAcarListeyiCizerEklemeKomutuGider() {
        TestOyunu.komut("tus Y");
        // 1e01 is type 30 followed by 1, sent when the panel opens.
        assertTrue(TestOyunu.komut("kare 1").contains("gonderildi selvovex:oyun 1e01"));
        TestOyunu.paket(arkadaslar(false, "Emir", false));
        TestOyunu.komut("kare 1");
        assertTrue(TestOyunu.yazilar().containsAll(List.of("(1)", "Emir", "Skyblock")), TestOyunu.yazilar().toString());
        TestOyunu.tikla("Arkadaş Ekle");
        TestOyunu.komut("kare 1");
        TestOyunu.komut("yaz Deniz");
        assertTrue(TestOyunu.komut("tus ENTER").contains("komut arkadas ekle Deniz"));
    }

    /** Kesik durum paketi önceki listeyi bozmaz; kurala uymayan ad (3-16 harf, rakam, _) gönderilmez. */
    @Test
    @Order(2)
    void kesikPaketListeyiKorurKuralDisiAdGonderilmez() {
        mc.gui.setScreen(null);
        TestOyunu.paket(arkadaslar(true, "Emir", false));
        // Arrives after a complete packet; the list must still show Emir rather than Zeynep.
        TestOyunu.paket(arkadaslar(false, "Zeynep", true));
        TestOyunu.komut("kare 1");
        assertTrue(TestOyunu.yazilar().contains("Emir"), TestOyunu.yazilar().toString());
        assertFalse(TestOyunu.yazilar().contains("Zeynep"));
        TestOyunu.tikla("Arkadaş Ekle");
        TestOyunu.komut("kare 1");
        // Two letters is below the three-letter minimum.
        TestOyunu.komut("yaz ab");
        assertFalse(TestOyunu.komut("tus ENTER").stream().anyMatch(s -> s.startsWith("komut")));
    }

    /** U parti panelini açar; partisizken Parti Oluştur komutu gider; gelen davet HUD'da kart olur. */
    @Test
    @Order(3)
    void uTusuPartiPaneliniAcarOlusturKomutuGiderDavetKartiCizilir() {
        mc.gui.setScreen(null);
        // Party state (54) with no party, so the panel offers Parti Oluştur.
        TestOyunu.paket(yuk(54).writeByte(0).writeByte(0).writeVarInt(0).writeVarInt(0).writeVarInt(0));
        TestOyunu.komut("kare 1");
        TestOyunu.komut("tus U");
        // 36 is type 54; 01 is sent when the panel opens.
        assertTrue(TestOyunu.komut("kare 1").contains("gonderildi selvovex:oyun 3601"));
        assertTrue(TestOyunu.tikla("Parti Oluştur").contains("komut parti olustur"));
        mc.gui.setScreen(null);
        TestOyunu.paket(yuk(57).writeUtf("Kurt").writeUtf("Kurtlar"));
        TestOyunu.komut("kare 1");
        assertTrue(TestOyunu.yazilar().contains("Kurt seni partisine davet etti (Kurtlar)"), TestOyunu.yazilar().toString());
    }

    /** Oluştururken kapatılan katılma isteği hemen değil, sunucu lider olduğumuzu bildirince komut olarak gider. */
    @Test
    @Order(4)
    void kapatilanKatilmaIstegiLiderOluncaGonderilir() {
        TestOyunu.komut("tus U");
        TestOyunu.komut("kare 1");
        // Screen coordinates of the toggle; moving the panel layout breaks this click.
        TestOyunu.komut("tikla 109 125"); // "Katılma isteği" anahtarı
        List<String> kurulus = TestOyunu.tikla("Parti Oluştur");
        assertTrue(kurulus.contains("komut parti olustur"));
        // The setting is held back because the party does not exist yet.
        assertFalse(kurulus.contains("komut parti ayar istek kapat"));
        String ben = mc.player.getUUID().toString();
        // The leader UUID and role are ours, which releases the held setting.
        List<String> lider = TestOyunu.paket(yuk(54).writeByte(0).writeByte(1).writeUtf("p1").writeUtf("Kurtlar").writeUtf(ben)
                .writeByte(2).writeVarInt(8).writeByte(2) // bayrak (istek açık), kapasite, rolüm: lider
                .writeVarInt(1).writeUtf(ben).writeUtf("Oyuncu").writeByte(2).writeByte(1).writeUtf("lobi")
                .writeVarInt(0).writeVarInt(0).writeVarInt(0).writeVarInt(0).writeVarInt(0));
        assertTrue(lider.contains("komut parti ayar istek kapat"), lider.toString());
    }

    /** Kutunun 256 harflik sınırında yazılan mesaj, ön ek ve adla birlikte 256 harflik komut sınırını aşmaz. */
    @Test
    @Order(5)
    void uzunMesajKomutSiniriniAsmaz() {
        mc.gui.setScreen(null);
        TestOyunu.paket(arkadaslar(false, "Emir", false));
        TestOyunu.komut("kare 1");
        TestOyunu.komut("tus Y");
        TestOyunu.tikla("Emir");
        TestOyunu.tikla("Mesaj Gönder");
        // The prefix "arkadas mesaj Emir " is 19 characters, so only 237 of the 256 letters fit;
        // the command stays at exactly 256.
        TestOyunu.komut("yaz " + "a".repeat(256));
        String giden = TestOyunu.komut("tus ENTER").stream().filter(s -> s.startsWith("komut arkadas mesaj Emir a"))
                .findFirst().orElseThrow();
        assertEquals("komut ".length() + 256, giden.length(), giden);
    }
}
