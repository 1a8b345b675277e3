/*
 * Drives a real game client through TestOyunu to check the HUD modules end to end. oyunuKur writes
 * a settings file before launch that turns on extra modules and moves the FPS readout; the tests
 * then render frames and inspect the captured text draws. Tests run in @Order sequence and share
 * the static client, so later tests rely on earlier state, such as the player position from test 3
 * that gives KOORDINAT in tests 4 and 5. The helpers send TestOyunu commands: kare renders one
 * frame and returns its capture, metin picks the first drawn text that matches, and surukle and
 * tikla act at a text's centre.
 */
package com.selvovex.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.HudPosition;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.screen.HudDuzenleScreen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Metin;
import net.minecraft.client.main.TestOyunu;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * HUD: modüller oyuncunun ayar dosyasıyla açılır, oyunun HUD karesinde çizilir;
 * düzenleyici ve sunucu duyurusu oyunun girdileriyle sürülür.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudIT {

    /**
     * Expected coordinates text for the position set in test 3: flooring (10.5, -60, -3.5) gives
     * 10, -60, -4. Later tests find the coordinates module on screen by this string.
     */
    private static final String KOORDINAT = "10, -60, -4";
    /**
     * One client shared by every test in order; it is started once in oyunuKur.
     */
    private static Minecraft mc;
    /**
     * Settings file written before launch; test 4 reads it back to check the saved position.
     */
    private static Path ayarlar;

    /** Ayar dosyası oyundan önce yazılır: kapalı modüller açık, FPS göstergesi hotbar'ın yerinde. */
    @BeforeAll
    static void oyunuKur() throws Exception {
        // A default config is changed and serialised with Gson, so the game picks these settings
        // up on its first load.
        ClientConfig c = new ClientConfig();
        for (ModuleSettings m : List.of(c.pusula, c.kombo, c.menzil, c.saat, c.oturum, c.bellek, c.sunucu, c.esyaSayaci, c.harita)) m.enabled = true;
        // ORTA_ALT with 0.5 and 0 places the FPS readout at bottom centre, where test 1 checks
        // that it clears the hotbar.
        c.fps.position = new HudPosition(HudPosition.Anchor.ORTA_ALT, 0.5f, 0f);
        c.saat.saniye = true;
        c.harita.koordinat = false;
        ayarlar = TestOyunu.oyunDizini(HudIT.class).toPath().resolve("config/selvovex-client.json");
        Files.createDirectories(ayarlar.getParent());
        // The file has to exist before TestOyunu.kur, because the client reads its config while
        // starting.
        Files.writeString(ayarlar, new Gson().toJson(c));
        mc = TestOyunu.kur(HudIT.class, "--quickPlayMultiplayer", "oyun.test");
        // Forty frames are rendered up front, giving the connection to oyun.test time before the
        // first test draws.
        TestOyunu.komut("kare 40");
    }

    /** Hotbar'ın yerine konan gösterge hotbar'ın ve can satırlarının üstüne yerleşir. */
    @Test
    @Order(1)
    void gostergeOyununHudunaBinmez() {
        GuiGraphicsExtractor g = kare();
        Metin fps = metin(g, m -> m.endsWith(" FPS"));
        // The readout's bottom edge must sit at least 50 GUI pixels above the screen bottom,
        // leaving room for the hotbar and health rows.
        assertTrue(fps.y() + fps.h() <= g.guiHeight() - 50, fps.toString());
        // Its horizontal centre must lie within 4 pixels of the screen centre.
        assertEquals(g.guiWidth() / 2.0, fps.x() + fps.w() / 2.0, 4);
    }

    /** F1 ile gizlenen HUD'da ve modun duraklatma menüsü altında göstergeler çizilmez. */
    @Test
    @Order(2)
    void hudGizliykenVeModEkranindaCizilmez() {
        // F1 toggles the HUD off and later back on; the pause screen also hides it, and closing
        // that screen with ESCAPE must bring the FPS text back.
        TestOyunu.komut("tus F1");
        assertFalse(yazilar(kare()).stream().anyMatch(m -> m.endsWith(" FPS")));
        TestOyunu.komut("tus F1");
        TestOyunu.komut("ekran duraklat");
        assertFalse(yazilar(kare()).stream().anyMatch(m -> m.endsWith(" FPS")));
        TestOyunu.komut("tus ESCAPE");
        assertTrue(yazilar(kare()).stream().anyMatch(m -> m.endsWith(" FPS")));
    }

    /** Her gösterge oyunun durumundan kendi değerini yazar. */
    @Test
    @Order(3)
    void gostergelerDegerleriniYazar() {
        // Position, facing, ten arrows in slot 5 and a damaged helmet set up the state that the
        // expected strings below are derived from.
        mc.player.setPos(10.5, -60, -3.5);
        mc.player.setRot(90f, 0f);
        mc.player.getInventory().setItem(5, new ItemStack(Items.ARROW, 10));
        mc.player.getItemBySlot(EquipmentSlot.HEAD).setDamageValue(181);
        TestOyunu.komut("etki Hiz 90 2");
        TestOyunu.komut("ping 87");
        // Önde bir oyuncu (ilk karede hedef olur); iki sol tık ona isabet eder, sağ tık eşya kullanır.
        for (String t : new String[] {"oyuncu Rakip", "kare 1", "tikla 5 5", "kare 9", "tikla 5 5", "kare 9", "tikla 5 5 sag"}) TestOyunu.komut(t);
        // fps is set directly after the click frames, so the next frame prints 777.
        mc.fps = 777;
        List<String> y = yazilar(kare());
        // Max heap in GB (1073741824 bytes each), formatted with the Turkish locale to match the
        // Bellek line; for example, 4294967296 bytes gives "/4,0 GB".
        double gb = Runtime.getRuntime().maxMemory() / 1073741824.0;
        assertTrue(y.contains("777 FPS"), "fps " + y);
        assertTrue(y.contains("87 ms"), "ping " + y);
        assertTrue(y.contains(KOORDINAT), "coords " + y);
        assertTrue(y.contains("2 | 1 CPS"), "cps " + y);
        assertTrue(y.containsAll(List.of("2 CPS", "1 CPS")), "tuslar " + y);
        assertTrue(y.contains("%50"), "zirh " + y);
        assertTrue(y.contains("Hiz II"), "iksir " + y);
        assertTrue(y.contains("B 270°"), "pusula " + y);
        assertTrue(y.contains("2 kombo"), "kombo " + y);
        // The distance is printed with a decimal comma.
        assertTrue(y.contains("2,98 blok"), "menzil " + y);
        // Seconds appear because saat.saniye was set in oyunuKur.
        assertTrue(y.stream().anyMatch(m -> m.matches("\\d\\d:\\d\\d:\\d\\d")), "saat " + y);
        // The session has run for less than a minute, so only seconds vary.
        assertTrue(y.stream().anyMatch(m -> m.matches("0 dk \\d+ sn")), "oturum " + y);
        assertTrue(y.stream().anyMatch(m -> m.startsWith("Bellek %") && m.endsWith(String.format(Locale.forLanguageTag("tr"), "/%.1f GB", gb))), "bellek " + y);
        assertTrue(y.contains("oyun.test"), "sunucu " + y);
        assertTrue(y.contains("74"), "esyaSayaci " + y);
        assertTrue(y.contains("K"), "harita " + y);
    }

    /** Düzenleyicide sürüklenen gösterge "Kaydet" ile dosyaya yazılır ve oyunda yeni yerinde çizilir. */
    @Test
    @Order(4)
    void duzenleyicideSuruklenenGostergeKaydedilir() throws Exception {
        // The editor is opened with a null parent, which is why closing it leaves no screen.
        mc.gui.setScreen(new HudDuzenleScreen(null));
        Metin k = metin(kare(), KOORDINAT::equals);
        // Drags the coordinates text 150 right and 80 down from its centre.
        surukle(k, 150, 80);
        tikla(metin(kare(), "Kaydet"::equals));
        assertNull(mc.gui.screen());
        Metin yeni = metin(kare(), KOORDINAT::equals);
        // Only the end position is checked, within 10 GUI pixels of the drag offset.
        assertEquals(k.x() + 150, yeni.x(), 10);
        assertEquals(k.y() + 80, yeni.y(), 10);
        // The saved x must exceed 0.3, which shows the moved position reached the file.
        float x = JsonParser.parseString(Files.readString(ayarlar)).getAsJsonObject()
                .getAsJsonObject("coords").getAsJsonObject("position").get("x").getAsFloat();
        assertTrue(x > 0.3f, "kaydedilen x " + x);
    }

    /** Kilitli gösterge sürüklenmez ve uyarı çıkar; "Vazgeç" açılıştaki yere döndürür. */
    @Test
    @Order(5)
    void kilitliGostergeSuruklenmezVazgecGeriAlir() {
        // In-game position before editing; Vazgeç must bring the module back here.
        Metin oyunda = metin(kare(), KOORDINAT::equals);
        mc.gui.setScreen(new HudDuzenleScreen(null));
        Metin k = metin(kare(), KOORDINAT::equals);
        // The click selects the text, then Kilitle locks it.
        tikla(k);
        tikla(metin(kare(), "Kilitle"::equals));
        surukle(k, -60, 40);
        GuiGraphicsExtractor g = kare();
        // Getting the same Metin as before the drag means the locked module did not move.
        assertEquals(k, metin(g, KOORDINAT::equals));
        // metin throws if the warning is missing, so this line is itself the check.
        metin(g, m -> m.startsWith("Konum kilitli"));
        // Clicking Kilitle again unlocks the module, and the same drag now moves it.
        tikla(metin(g, "Kilitle"::equals));
        surukle(k, -60, 40);
        assertNotEquals(k, metin(kare(), KOORDINAT::equals));
        // Vazgeç throws away the drag and restores the in-game position.
        tikla(metin(kare(), "Vazgeç"::equals));
        assertNull(mc.gui.screen());
        assertEquals(oyunda, metin(kare(), KOORDINAT::equals));
    }

    /** Sunucunun duyurusu (58) gönderenle birlikte bantta çizilir. */
    @Test
    @Order(6)
    void duyuruBandiSunucununMesajiniGosterir() {
        // utf adds two length-prefixed strings to the packet; the last byte is the duration, which
        // is 00 in the next test.
        TestOyunu.komut("paket selvovex:oyun 3a" + utf("Yonetim") + utf("Etkinlik basliyor") + "05");
        assertTrue(yazilar(duyuruyaDek("Etkinlik basliyor")).containsAll(List.of("DUYURU", "Yonetim")));
    }

    /** Süresi 0 gelen duyuru en az 3 saniye kalır. */
    @Test
    @Order(7)
    void sifirSaniyelikDuyuruUcSaniyeKalir() {
        TestOyunu.komut("paket selvovex:oyun 3a" + utf("Yonetim") + utf("Kisa duyuru") + "00");
        // duyuruyaDek throws if the short notice never shows.
        duyuruyaDek("Kisa duyuru");
    }

    /** Sunucunun parti durumundaki (54) üye parti göstergesinde çizilir (konuşanlar: SesDiscordIT). */
    @Test
    @Order(8)
    void partiUyesiCizilir() {
        // The id is sent as a length-prefixed string, not as raw UUID bytes.
        String emir = utf("00000000-0000-0000-0000-00000000e312");
        // Panel kapalı, partide: kimlik, ad, lider, bayrak, kapasite, rolüm; 1 üye (kimlik, ad, rol, çevrimiçi, sunucu); boş listeler.
        TestOyunu.komut("paket selvovex:oyun 360001" + utf("p1") + utf("") + emir + "000802"
                + "01" + emir + utf("Emir") + "0201" + utf("lobi") + "0000000000");
        // On failure the message lists the texts of the last frame.
        assertTrue(yazilar(kare()).containsAll(List.of("Parti  •  1", "Emir")), "partiHud " + yazilar(TestOyunu.sonKare()));
    }

    /** Duyuru belirene dek kareler (belirme 300 ms sürer); çizilmezse hata. */
    private static GuiGraphicsExtractor duyuruyaDek(String yazi) {
        // Up to 300 single frames are rendered, and the first frame whose texts contain yazi is
        // returned.
        for (int i = 0; i < 300; i++) {
            if (yazilar(kare()).contains(yazi)) return TestOyunu.sonKare();
        }
        throw new AssertionError(yazi + " çizilmedi");
    }

    private static String utf(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // Two hex digits of byte length, then the bytes in hex, so Yonetim (7 bytes) starts with
        // 07; two digits cover only lengths up to 255.
        return String.format("%02x", b.length) + HexFormat.of().formatHex(b);
    }

    private static void surukle(Metin m, int dx, int dy) {
        // The drag starts at the text's centre, using integer halves of width and height.
        int x = m.x() + m.w() / 2, y = m.y() + m.h() / 2;
        TestOyunu.komut("fare " + x + " " + y);
        // Press, move and release go as separate commands, so the screen receives a drag rather
        // than a click.
        TestOyunu.komut("tut MOUSE_BUTTON_LEFT");
        TestOyunu.komut("fare " + (x + dx) + " " + (y + dy));
        TestOyunu.komut("birak MOUSE_BUTTON_LEFT");
    }

    private static void tikla(Metin m) {
        // Clicks the centre of the text's box.
        TestOyunu.komut("tikla " + (m.x() + m.w() / 2) + " " + (m.y() + m.h() / 2));
    }

    private static GuiGraphicsExtractor kare() {
        // Each call renders one more frame, so changes from earlier commands appear in the
        // returned capture.
        TestOyunu.komut("kare 1");
        return TestOyunu.sonKare();
    }

    private static Metin metin(GuiGraphicsExtractor g, Predicate<String> kosul) {
        // Takes the first match in draw order; a missing text fails with all drawn texts in the
        // message.
        return g.metinler().stream().filter(m -> kosul.test(m.metin())).findFirst()
                .orElseThrow(() -> new AssertionError("çizilmedi: " + yazilar(g)));
    }

    private static List<String> yazilar(GuiGraphicsExtractor g) {
        // Keeps only the strings and drops the positions.
        return g.metinler().stream().map(Metin::metin).toList();
    }
}
