/*
 * Integration test of the report and replay screens, run in a fixed order on a game started in
 * development mode. Report screens open either from the F8/F9 keys or from server packets of type
 * 0x41, and the flows are driven by clicking on-screen text. The player "Zeyno" and report numbers
 * #121, #127 and #128 come from the development sample data. Replay packets of type 0x46 start,
 * update and end a replay; the replay panel and its control screen are checked against them.
 */
package com.selvovex.client.rapor;

import static net.minecraft.client.main.TestOyunu.komut;
import static net.minecraft.client.main.TestOyunu.oyunPaketi;
import static net.minecraft.client.main.TestOyunu.tikla;
import static net.minecraft.client.main.TestOyunu.yazilar;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.lobi.LobiProtokolu.Yazici;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Raporlar (geliştirme kipi: F8/F9 ve örnek veri; sunucunun 0x41 ekran paketi) ve replay (70). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RaporIT {

    private static Minecraft mc;

    @BeforeAll
    static void kur() {
        // Set before the game starts so that the F8/F9 keys and the sample data are available.
        System.setProperty("selvovex.gelistirme", "true");
        mc = TestOyunu.kur(RaporIT.class, "--quickPlayMultiplayer", "localhost");
    }

    /** F8: oyuncu, sebep seçilip rapor gönderilir; gönderildi sayfası açılır. */
    @Test
    @Order(1)
    void f8IleRaporGonderilir() {
        komut("tus F8");
        tikla("Zeyno");
        tikla("DEVAM");
        tikla("Spam / Flood");
        tikla("DEVAM");
        assertTrue(yazilar().contains("SPAM / FLOOD"), yazilar().toString());
        tikla("GÖNDER");
        // #128 is the number the development data gives the new report.
        assertTrue(yazilar().containsAll(List.of("RAPOR GÖNDERİLDİ", "#128")), yazilar().toString());
    }

    /** Sunucunun açtığı rapor ekranı oyuncuyu hazır seçer; açıklaması zorunlu sebepte yazmadan gönderilmez. */
    @Test
    @Order(2)
    void zorunluAciklamaYazilmadanGonderilmez() {
        // Subtype 1 with a player name opens the reason page with that player already chosen.
        oyunPaketi(new Yazici().u8(0x41).u8(1).metin("Zeyno").bayt());
        assertTrue(yazilar().containsAll(List.of("RAPOR SEBEBİ", "Zeyno")), yazilar().toString());
        tikla("Diğer");
        tikla("DEVAM");
        tikla("GÖNDER");
        // The reason "Diğer" requires a description, so sending with an empty field stays on the
        // completion page.
        assertTrue(yazilar().contains("RAPORU TAMAMLA"), yazilar().toString());
        // Clicking the placeholder focuses the text field before typing.
        tikla("Ne olduğunu kısaca yaz…");
        komut("yaz adi hakaret iceriyor");
        tikla("GÖNDER");
        assertTrue(yazilar().contains("RAPOR GÖNDERİLDİ"), yazilar().toString());
    }

    /** Raporlarım; F9 yetkili listesi → ayrıntı → üstlen, sohbet kaydı, ceza ver. */
    @Test
    @Order(3)
    void raporlarimVeYetkiliIslemleri() {
        // Subtype 2 with an empty string opens the player's own report list.
        oyunPaketi(new Yazici().u8(0x41).u8(2).metin("").bayt());
        assertTrue(yazilar().containsAll(List.of("RAPORLARIM", "#121")), yazilar().toString());
        // Closing the screen first lets the F9 key reach the game.
        mc.gui.setScreen(null);
        komut("tus F9");
        tikla("#127 Zeyno");
        tikla("İNCELE");
        assertTrue(yazilar().contains("RAPOR #127"), yazilar().toString());
        tikla("Üstlen");
        assertTrue(yazilar().contains("Rapor #127 incelemene alındı."), yazilar().toString());
        tikla("Sohbet");
        assertTrue(yazilar().contains("**** sana ne"), yazilar().toString());
        tikla("CEZA VER");
        tikla("Spam");
        tikla("UYGULA");
        tikla("ONAYLA");
        assertTrue(yazilar().contains("Ceza uygulandı (spam)."), yazilar().toString());
    }

    /** Replay başlayınca oyuncu listesi çizilir; envanter tuşu kontrol ekranını açar, düğmeler kontrol gönderir, bitince kapanır. */
    @Test
    @Order(4)
    void replayPaneliVeKontrolEkrani() {
        mc.gui.setScreen(null);
        // Start packet (subtype 0): replay 127, then three more varints and a two-entry player
        // list, each entry a name followed by one byte.
        oyunPaketi(new Yazici().u8(0x46).u8(0).varint(127).varint(5).varint(2400).varint(1200).u8(2)
                .metin("KaraKartal").u8(1).metin("Gozcu").u8(0).bayt());
        assertTrue(yazilar().containsAll(List.of("REPLAY #127", "KaraKartal", "Gozcu")), yazilar().toString());
        // The inventory key opens the control screen instead of the inventory while a replay is
        // running.
        komut("tus E");
        komut("kare 1");
        assertInstanceOf(ReplayKontrolEkrani.class, mc.gui.screen());
        List<String> satirlar = tikla("2x");
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 4704c801"), satirlar.toString());
        // Subtype 2 ends the replay and also closes its control screen.
        oyunPaketi(new Yazici().u8(0x46).u8(2).bayt());
        assertNull(mc.gui.screen());
    }

    /** Durum paketi zaman çubuğunu o tike getirir (duraklatılmışken sabit); bilinmeyen tür yok sayılır. */
    @Test
    @Order(5)
    void replayDurumuZamaniBelirler() {
        oyunPaketi(new Yazici().u8(0x46).u8(0).varint(127).varint(5).varint(2400).varint(1200).u8(0).bayt());
        // Status packet (subtype 1) setting tick 600. At 20 ticks per second that is 00:30, and
        // the 2400 from the start packet gives 02:00.
        oyunPaketi(new Yazici().u8(0x46).u8(1).varint(600).u8(1).varint(100).bayt());
        // Subtype 9 is unknown; the expected text shows it changed nothing.
        oyunPaketi(new Yazici().u8(0x46).u8(9).bayt());
        assertTrue(yazilar().contains("00:30 / 02:00"), yazilar().toString());
    }
}
