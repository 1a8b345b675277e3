/*
 * Integration test of the client's server connection, run against the test game in a fixed order
 * where each test depends on state left by earlier ones. It first checks that the game mode is
 * found from the scoreboard and from the server's hello packet. It then covers the client reply to
 * that hello and the storing of the ticket, rejection of bad tickets, and reuse of the stored
 * ticket in the login query. It ends with the disconnect screen, which must come last because its
 * final click closes the game.
 */
package com.selvovex.client.net;

import static net.minecraft.client.main.TestOyunu.komut;
import static net.minecraft.client.main.TestOyunu.oyunPaketi;
import static net.minecraft.client.main.TestOyunu.tikla;
import static net.minecraft.client.main.TestOyunu.yazilar;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.lobi.LobiProtokolu.Yazici;
import com.selvovex.client.screen.BaglantiKoptuScreen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.main.TestOyunu;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Sunucu bağlantısı: giriş sorgusu, oyun kanalı, yeniden bağlanma bileti, kopma ekranı, oyun modu. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BaglantiIT {

    /**
     * Starts with "RB1.", the prefix the client accepts. The same value is later expected both in
     * the ticket file and in the login answer.
     */
    private static final String BILET = "RB1.abcdefghijklmnopqrstuvwxyz";
    /**
     * Shared by every ordered test; the last test leaves it no longer running.
     */
    private static Minecraft mc;

    @BeforeAll
    static void kur() throws Exception {
        // Without this delete, a ticket left by an earlier run could satisfy the file assertions
        // even if this run never wrote one.
        Files.deleteIfExists(TestOyunu.oyunDizini(BaglantiIT.class).toPath().resolve("selvovex-bilet.txt")); // önceki çalıştırmanınki
        // The player name "Deneme" becomes the first field of each ticket file line checked below.
        mc = TestOyunu.kur(BaglantiIT.class, "--quickPlayMultiplayer", "localhost", "--username", "Deneme");
        ClientConfig.get().sunucu.enabled = true; // oyuncu "Sunucu / Mod" modülünü açmış
    }

    /**
     * HexFormat.of() gives lowercase hex with no separators, matching the "gonderildi" log lines
     * the tests compare against.
     */
    private static String hex(Yazici y) {
        return HexFormat.of().formatHex(y.bayt());
    }

    /** Sunucu modu bildirmezken mod yan skor tablosunun başlığından (Türkçe "İ" katlanarak), yoksa satırlarından bulunur. */
    @Test
    @Order(1)
    void skorTablosundanOyunModuBulunur() {
        // The dotted capital "İ" must still fold so the title is recognised as "Survival"; "kare
        // 1" draws one frame so the HUD text is current.
        komut("skor baslik SURVİVAL");
        komut("kare 1");
        assertTrue(yazilar().contains("Survival"), yazilar().toString());
        // This title names no known mode, so the HUD falls back to the server address.
        komut("skor baslik Son Hukumdar");
        komut("kare 1");
        assertTrue(yazilar().contains("localhost"), yazilar().toString());
        komut("skor Mod:Towny 1");
        komut("kare 1");
        assertTrue(yazilar().contains("Towny"), yazilar().toString());
    }

    /** Sunucunun merhabada bildirdiği mod, skor tablosundakinin önüne geçer. */
    @Test
    @Order(2)
    void sunucununBildirdigiModGosterilir() {
        // Packet type 1 (hello) carrying the mode string; the HUD shows "SkyBlock" even though the
        // scoreboard still says Towny.
        oyunPaketi(new Yazici().u8(1).metin("skyblock").bayt());
        assertTrue(yazilar().contains("SkyBlock"), yazilar().toString());
    }

    /** Sunucu merhabasına istemci merhabasıyla (yapı, sürüm) cevap verilir; gelen bilet dosyaya yazılır. */
    @Test
    @Order(3)
    void merhabayaCevapVerilirBiletSaklanir() throws Exception {
        List<String> satirlar = oyunPaketi(new Yazici().u8(1).metin("survival").bayt());
        // The expected reply is type 2, the varint 1, then the client version string.
        assertTrue(satirlar.contains("gonderildi selvovex:oyun " + hex(new Yazici().u8(2).varint(1).metin(SelvoVexClient.SURUM))),
                satirlar.toString());
        // Type 20 carries the ticket text followed by a varint.
        oyunPaketi(new Yazici().u8(20).metin(BILET).varint(10).bayt());
        String dosya = Files.readString(Path.of(mc.gameDirectory.getPath(), "selvovex-bilet.txt"), StandardCharsets.UTF_8);
        // Only the "name ticket " prefix is checked; the rest of the line is not.
        assertTrue(dosya.startsWith("Deneme " + BILET + " "), dosya);
    }

    /** "RB1." ile başlamayan ya da yarım gelen bilet saklanmaz, eskisi kalır; kanal çalışmayı sürdürür. */
    @Test
    @Order(4)
    void gecersizVeYarimBiletSaklanmaz() throws Exception {
        // Rejected because the prefix is not "RB1.".
        oyunPaketi(new Yazici().u8(20).metin("XX1.abcdefghijklmnopqrstuvwxyz").varint(10).bayt());
        byte[] yarim = new Yazici().u8(20).metin("RB1.yarimyarimyarimyarimyarim").bayt();
        // Cutting the last three bytes leaves the string's length prefix longer than the bytes
        // that remain.
        oyunPaketi(Arrays.copyOf(yarim, yarim.length - 3));
        String dosya = Files.readString(Path.of(mc.gameDirectory.getPath(), "selvovex-bilet.txt"), StandardCharsets.UTF_8);
        assertTrue(dosya.startsWith("Deneme " + BILET + " "), dosya);
        List<String> satirlar = oyunPaketi(new Yazici().u8(1).metin("survival").bayt());
        // Checks only that a type 2 reply still goes out, proving the channel survived the bad
        // packets.
        assertTrue(satirlar.stream().anyMatch(s -> s.startsWith("gonderildi selvovex:oyun 02")), satirlar.toString());
    }

    /** Yeniden girişte giriş sorgusu bir önceki oturumun biletiyle cevaplanır; oyun kanalı kaydedilir. */
    @Test
    @Order(5)
    void girisSorgusuBiletleCevaplanir() {
        komut("baglan");
        // Forty frames are enough for the reconnect and the login query to run.
        List<String> satirlar = komut("kare 40");
        // The ticket here is the one stored by test 3, so this depends on the test order.
        assertTrue(satirlar.contains("giris-cevabi islem=2 bicim=1 yapi=1 jeton=" + BILET + " surum=" + SelvoVexClient.SURUM),
                satirlar.toString());
        // The register payload is the channel name's bytes in hex.
        assertTrue(satirlar.contains("gonderildi minecraft:register " + HexFormat.of().formatHex("selvovex:oyun".getBytes())),
                satirlar.toString());
    }

    /** Kopma ekranı sebebi gösterir; "Tekrar Bağlan" -Dselvovex.sunucu adresine yeniden girer. */
    @Test
    @Order(6)
    void kopmaEkraniSebebiGosterirTekrarBaglanir() {
        // Supplies the reconnect address; no port is given, so the expected line shows 25565.
        System.setProperty("selvovex.sunucu", "localhost");
        komut("ekran koptu Sunucu yeniden başlıyor");
        assertInstanceOf(BaglantiKoptuScreen.class, mc.gui.screen());
        komut("kare 1");
        assertTrue(yazilar().contains("Sunucu yeniden başlıyor"), yazilar().toString());
        List<String> satirlar = tikla("Tekrar Bağlan");
        // Lines from the click and from the following frames are collected together, because the
        // connection happens across frames.
        satirlar.addAll(komut("kare 40"));
        assertTrue(satirlar.contains("baglaniyor localhost:25565"), satirlar.toString());
        assertTrue(satirlar.contains("oyuna-girildi Deneme"), satirlar.toString());
    }

    /** Sebebin ilk satırı yalnız sunucu başlığıysa atlanır; adres yokken tekrar bağlanılmaz; "Oyunu Kapat" kapatır. */
    @Test
    @Order(7)
    void sunucuBasligiAtlanirAdresYoksaBaglanmazKapatKapatir() {
        // With the address cleared, "Tekrar Bağlan" has nothing to connect to.
        System.clearProperty("selvovex.sunucu");
        // The vanilla screen is set directly; the reason's first line repeats the scoreboard title
        // used earlier.
        mc.gui.setScreen(new DisconnectedScreen(Component.literal("Bağlantı koptu"),
                new DisconnectionDetails(Component.literal("Son Hükümdar\nBakım var"))));
        komut("kare 1");
        assertTrue(yazilar().contains("Bakım var"), yazilar().toString());
        assertFalse(yazilar().contains("Son Hükümdar"), yazilar().toString());
        List<String> satirlar = tikla("Tekrar Bağlan");
        assertFalse(satirlar.stream().anyMatch(s -> s.startsWith("baglaniyor")), satirlar.toString());
        tikla("Oyunu Kapat");
        // After this the shared game is stopped, so no test may follow.
        assertFalse(mc.isRunning());
    }
}
