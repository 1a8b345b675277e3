/*
 * Runs the lobby screens in a live client with development mode on. F6 and F7 open the cosmetics
 * and profile screens filled by sample data, and later server packets mark the session as lobby
 * and open screens from the server side. Tests run in @Order and share one client and its open
 * screen, so each continues where the last stopped; test 5, for example, starts on the profile
 * page test 4 returned to. Packets are built with LobiProtokolu.Yazici and delivered by
 * oyunPaketi, whose returned lines include what the client sent back.
 */
package com.selvovex.client.lobi;

import static net.minecraft.client.main.TestOyunu.komut;
import static net.minecraft.client.main.TestOyunu.oyunPaketi;
import static net.minecraft.client.main.TestOyunu.tikla;
import static net.minecraft.client.main.TestOyunu.yazilar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.lobi.LobiProtokolu.Yazici;
import com.selvovex.client.lobi.ekran.LobiEkrani;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Lobi ekranları: geliştirme kipinde F6/F7 ve örnek veri (sunucu adı bilinmezken), sonra
 * sunucunun "lobby" dediği oturumda sunucudan açılan ekranlar ve sunucuya giden istekler.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LobiIT {

    /**
     * One client shared by all ordered tests.
     */
    private static Minecraft mc;

    @BeforeAll
    static void kur() {
        // Set before kur so the client starts in development mode.
        System.setProperty("selvovex.gelistirme", "true");
        mc = TestOyunu.kur(LobiIT.class, "--quickPlayMultiplayer", "localhost");
    }

    private static void yeniden(String tus) {
        // Closes any open screen first so the key reaches the game, then renders a frame so the
        // new screen is drawn.
        mc.gui.setScreen(null);
        komut("tus " + tus);
        komut("kare 1");
    }

    /** F6 kozmetik ana sayfasını açar; sayfanın veri isteğine örnek sağlayıcı cevap verir. */
    @Test
    @Order(1)
    void f6KozmetikleriOrnekVeriyleAcar() {
        yeniden("F6");
        assertInstanceOf(LobiEkrani.class, mc.gui.screen());
        // Sample balance; test 2 expects it to drop by 300.
        assertTrue(yazilar().contains("Jeton: 2.450"), yazilar().toString());
    }

    /** Kategoriden seçilen eşya onayla satın alınır; ana sayfadaki bakiye düşer. */
    @Test
    @Order(2)
    void kategoridenSatinAlinincaJetonDuser() {
        // Buying the 300-token item takes the balance from 2.450 to 2.150, seen after returning to
        // the main page.
        tikla("Şapkalar");
        tikla("300 Jeton");
        tikla("ONAYLA");
        assertTrue(yazilar().contains("TNT senin! (-300 Jeton)"), yazilar().toString());
        tikla("TAMAM");
        tikla("GERİ");
        assertTrue(yazilar().contains("Jeton: 2.150"), yazilar().toString());
    }

    /** Arama süzer; sunucunun reddettiği satın alma, sunucunun mesajıyla başarısız gösterilir. */
    @Test
    @Order(3)
    void reddedilenSatinAlmaMesajiGosterilir() {
        tikla("Parçacıklar");
        tikla("Parçacık ara…");
        // The search term hata leaves a 1-token item whose purchase fails with the server's
        // message.
        komut("yaz hata");
        tikla("1 Jeton");
        tikla("ONAYLA");
        assertTrue(yazilar().containsAll(List.of("Satın alınamadı", "Satın alma şu an yapılamadı,", "TEKRAR DENE")),
                yazilar().toString());
    }

    /** F7 profili açar; istatistik, başarım ödülü ve günlük ödül sayfaları çalışır. */
    @Test
    @Order(4)
    void profilIstatistikBasarimVeGunlukOdul() {
        // F7 opens the profile screen with sample data.
        yeniden("F7");
        assertTrue(yazilar().contains("KaraKartal"), yazilar().toString());
        tikla("İstatistikler");
        assertTrue(yazilar().contains("1:24.512"), yazilar().toString());
        tikla("GERİ");
        tikla("Başarımlar");
        tikla("ÖDÜL AL");
        assertTrue(yazilar().contains("Ödül alındı."), yazilar().toString());
        tikla("GERİ");
        tikla("Günlük Ödül");
        tikla("ÖDÜL AL");
        assertTrue(yazilar().contains("Günlük ödül: +100 Jeton +30 XP · seri 6 gün"), yazilar().toString());
        tikla("GERİ");
    }

    /**
     * Tercih değişip kaydedilir; kategori sayfasında parçacık tercihi değişince durum ve bildirim
     * korunur, yeniden açınca gelir; "Varsayılan" hepsini geri alır.
     */
    @Test
    @Order(5)
    void tercihKaydedilirVarsayilanaDoner() {
        // Picks new values in the option rows; Kapalı and Meşgul are checked for after reopening.
        tikla("Tercihler");
        tikla("Sadece arkadaşlar");
        tikla("Kapalı");
        tikla("Çevrimiçi");
        tikla("Meşgul");
        // The notification switch has no text of its own, so the click lands 212 px right of and 3
        // px below the row label.
        GuiGraphicsExtractor.Metin bildirim = TestOyunu.sonKare().metinler().stream()
                .filter(m -> m.metin().equals("Arkadaş bildirimleri")).findFirst().orElseThrow();
        komut("tikla " + (bildirim.x() + 212) + " " + (bildirim.y() + 3)); // satırın sağındaki anahtar
        tikla("KAYDET");
        assertTrue(yazilar().contains("Tercihler kaydedildi."), yazilar().toString());
        // A particle preference changed on the cosmetics page in between must not undo the saved
        // privacy, status and notification values.
        yeniden("F6");
        tikla("Parçacıklar");
        tikla("parçacıklarını göster");
        yeniden("F7");
        tikla("Tercihler");
        assertTrue(yazilar().containsAll(List.of("Kapalı", "Meşgul")), yazilar().toString());
        // Reads the stored data directly to confirm that notifications were saved as off.
        assertFalse(LobiVerisi.TERCIHLER.veri().tercihler().bildirim());
        // Varsayılan asks for confirmation, and afterwards Kapalı is gone.
        tikla("Varsayılan");
        tikla("VARSAYILANA DÖN");
        assertTrue(yazilar().contains("Tercihler varsayılana döndü."), yazilar().toString());
        assertFalse(yazilar().contains("Kapalı"), yazilar().toString());
    }

    /** Kaydedilmemiş değişiklikle çıkarken sorulur; kaydetmeden çıkınca değişiklik atılır. */
    @Test
    @Order(6)
    void kaydedilmemisTercihCikarkenSorulur() {
        // Kapalı is picked and then abandoned; after leaving without saving, the reopened page no
        // longer shows it.
        tikla("Herkes");
        tikla("Kapalı");
        tikla("Geri");
        assertTrue(yazilar().contains("KAYDEDİLMEDİ"), yazilar().toString());
        tikla("KAYDETMEDEN ÇIK");
        tikla("Tercihler");
        assertFalse(yazilar().contains("Kapalı"), yazilar().toString());
    }

    /** Sunucunun açtığı kasa ekranı: kutular, olasılıklar; açılan kutu ödül sayfasını açar, sayısı düşer. */
    @Test
    @Order(7)
    void kasaListesiOlasiliklarVeAcma() {
        mc.gui.setScreen(null);
        // Screen-opening packet 0x16, as in test 8, here with page value 32 and an empty string;
        // it opens the crate list.
        oyunPaketi(new Yazici().u8(0x16).u8(32).metin("").bayt());
        // Two crates show "Sende: 0" now and three after one is opened, because the opened crate's
        // count drops to zero.
        assertEquals(2, Collections.frequency(yazilar(), "Sende: 0"), yazilar().toString());
        tikla("OLASILIKLAR");
        assertTrue(yazilar().contains("%55"), yazilar().toString());
        tikla("GERİ");
        tikla("AÇ");
        assertTrue(yazilar().contains("KAZANDIN!"), yazilar().toString());
        // Reopening the screen reloads the list with the new count.
        oyunPaketi(new Yazici().u8(0x16).u8(32).metin("").bayt());
        assertEquals(3, Collections.frequency(yazilar(), "Sende: 0"), yazilar().toString());
    }

    /** Ekran açma paketi lobi dışında yok sayılır; lobide sayfasıyla açılır, istek sunucuya gider. */
    @Test
    @Order(8)
    void sunucuEkraniYalnizLobideAcilir() {
        mc.gui.setScreen(null);
        // While the server is named survival, the screen packet is ignored and no screen opens.
        oyunPaketi(new Yazici().u8(1).metin("survival").bayt());
        oyunPaketi(new Yazici().u8(0x16).u8(2).metin("BASARIM").bayt());
        assertNull(mc.gui.screen());
        // Naming the server lobby makes the client send a request at once.
        List<String> satirlar = oyunPaketi(new Yazici().u8(1).metin("lobby").bayt());
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 153f"), satirlar.toString());
        // The same packet now opens the achievements page, whose data request goes out as a line
        // starting with 0d.
        satirlar = oyunPaketi(new Yazici().u8(0x16).u8(2).metin("BASARIM").bayt());
        assertTrue(yazilar().contains("BAŞARIMLAR"), yazilar().toString());
        assertTrue(satirlar.stream().anyMatch(s -> s.startsWith("gonderildi selvovex:oyun 0d")), satirlar.toString());
    }

    /** Lobide sunucunun gönderdiği kasa ödülü "KAZANDIN!" sayfasını açar; malzeme adı eşya simgesi olur ("?" değil). */
    @Test
    @Order(9)
    void lobideKasaOduluKazandinSayfasiniAcar() {
        // Reward packet 0x1A carries strings and numbers in this order; SWEET_BERRIES is a
        // material name that must resolve to an item icon.
        oyunPaketi(new Yazici().u8(0x1A).metin("ender").varint(0).u8(0).metin("evcil_tilki").metin("Yavru Tilki")
                .metin("SWEET_BERRIES").u8(2).metin("Evcil").u8(1).varint(150).bayt());
        assertTrue(yazilar().containsAll(List.of("KAZANDIN!", "Yavru Tilki", "Zaten sahipsin: +150 Jeton iade")),
                yazilar().toString());
        // Since no "?" is drawn, the material name resolved to an icon.
        assertFalse(yazilar().contains("?"), yazilar().toString());
    }
}
