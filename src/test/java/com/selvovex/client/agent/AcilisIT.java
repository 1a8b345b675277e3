package com.selvovex.client.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.screen.BaglantiKoptuScreen;
import com.selvovex.client.screen.CikisOnayScreen;
import com.selvovex.client.screen.KozmetikEkrani;
import com.selvovex.client.screen.ModSettingsScreen;
import com.selvovex.client.screen.SelvoVexPauseScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Açılış ve kabuk: oyun ilk kez açılır (boş oyun klasörü, geliştirme kipi
 * dışında), launcher gibi doğrudan sunucuya bağlanır; son test oyunu kapatır.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AcilisIT {

    private static Minecraft mc;

    @BeforeAll
    static void oyunuKur() throws Exception {
        File dizin = TestOyunu.oyunDizini(AcilisIT.class);
        if (dizin.exists()) {
            try (Stream<Path> s = Files.walk(dizin.toPath())) {
                // Reverse order deletes the files inside a directory before the directory itself;
                // File.delete fails on a non-empty directory. This makes the run a first launch.
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Goes straight to a server, as a launcher would, with no menu in between.
        mc = TestOyunu.kur(AcilisIT.class, "--quickPlayMultiplayer", "localhost");
        TestOyunu.komut("kare 40");
    }

    /** İlk karede ayar dosyası varsayılanlarla yazılır. */
    @Test
    @Order(1)
    void ayarDosyasiIlkKaredeVarsayilanlarlaYazilir() throws Exception {
        String json = Files.readString(mc.gameDirectory.toPath().resolve("config/selvovex-client.json"));
        // A fresh folder must yield the default file: version 1 with the large window enabled.
        assertTrue(json.contains("\"version\": 1") && json.contains("\"buyukPencere\": true"), json);
    }

    /** Kurulum bir kez yapılır: kareler geçtikçe her HUD modülü bir kez çizilir. */
    @Test
    @Order(1)
    void kurulumBirKezYapilirModulBirKezCizilir() {
        TestOyunu.komut("kare 3");
        // More than one " FPS" text would mean HUD setup ran more than once.
        assertEquals(1, yazilar(TestOyunu.sonKare()).stream().filter(m -> m.endsWith(" FPS")).count());
    }

    /** Marka yazı tipi Montserrat'ın glifleriyle ölçer ve boyar; oyunun eş aralıklı yazı tipine düşülmez. */
    @Test
    @Order(1)
    void markaYaziTipiGlifleriyleOlcerVeBoyar() {
        Font marka = MarkaFont.govde();
        // A monospaced fallback would give W and i the same width.
        assertTrue(marka.width("W") > marka.width("i"), marka.width("W") + " <= " + marka.width("i"));
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.getWindow());
        g.text(marka, "W", 0, 0, 0xFFFFFFFF, false);
        BufferedImage r = g.resim();
        // Scans the 40×20 top-left area; index i maps to (i % 40, i / 40), 800 pixels in all.
        // Alpha is masked off, so only colour counts.
        assertTrue(IntStream.range(0, 40 * 20).anyMatch(i -> (r.getRGB(i % 40, i / 40) & 0xFFFFFF) != 0), "glif boyanmadı");
    }

    /** Erişilebilirlik ekranı geçilir; kopma ekranı modunkine döner ve açılış animasyonuyla belirir. */
    @Test
    @Order(2)
    void erisilebilirlikGecilirKopmaEkraniModunkiOlur() {
        assertNull(mc.gui.screen());
        assertNotNull(mc.level);
        // Animasyon 200 ms sürer, kayma ilk ~80 ms'de 1 pikseli geçer: açılıştan ilk karenin sonuna dek
        // 50 ms'yi aşan deneme (ilk çizim, yüklü makine) yinelenir.
        long sure = Long.MAX_VALUE;
        // The duration starts at the maximum, so at least one attempt runs. Retries continue while
        // an attempt exceeds 50 ms (50,000,000 ns), up to 5 attempts.
        for (int i = 0; i < 5 && sure > 50_000_000L; i++) {
            long bas = System.nanoTime();
            TestOyunu.komut("ekran koptu Sunucu bakımda");
            TestOyunu.komut("kare 1");
            sure = System.nanoTime() - bas;
        }
        assertInstanceOf(BaglantiKoptuScreen.class, mc.gui.screen());
        GuiGraphicsExtractor.Metin ilk = metin(TestOyunu.sonKare(), "Sunucu bakımda");
        // Animasyon Gui.extractScreen'de; ekranın kendi çizimi son hâlidir.
        assertTrue(ilk.y() > metin(animasyonsuz(), "Sunucu bakımda").y(), ilk.toString());
    }

    /**
     * Açılış ekranı aşamayı çizer, çubuk geri gitmez; bağlanırken aynı zemin "Sunucuya bağlanılıyor" ile söner,
     * dünya yüklenirken de çizilir.
     */
    @Test
    @Order(3)
    void acilisEkraniAsamayiCizerBaglanirkenSoner() {
        TestOyunu.komut("baglan");
        // Açılış ekranının son karesi (hızlı bağlantıdaki gibi) bağlantı ekranının üstündedir;
        // sönme 400 ms sürer, hemen sonraki kareye bakılır.
        LoadingOverlay yukleme = new LoadingOverlay();
        yukleme.currentProgress = 0.2f;
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.getWindow());
        // Rendering the overlay at 0.2 must still show 100%: the bar does not move back below the
        // progress reached earlier.
        yukleme.extractRenderState(g, 0, 0, 0f);
        TestOyunu.komut("kare 1");
        GuiGraphicsExtractor baglanirken = TestOyunu.sonKare();
        assertTrue(yazilar(g).containsAll(List.of("Oyun yükleniyor…", "100%", "Kaynaklar okunuyor")), yazilar(g).toString());
        assertInstanceOf(ConnectScreen.class, mc.gui.screen());
        assertTrue(yazilar(baglanirken).contains("Sunucuya bağlanılıyor"), yazilar(baglanirken).toString());
        // Up to 60 frames are allowed for the connection to reach world loading.
        for (int i = 0; i < 60 && !(mc.gui.screen() instanceof LevelLoadingScreen); i++) TestOyunu.komut("kare 1");
        assertInstanceOf(LevelLoadingScreen.class, mc.gui.screen());
        // Pixel (0,0) is compared to show that connecting and world loading share the same
        // background.
        assertEquals(baglanirken.resim().getRGB(0, 0), TestOyunu.sonKare().resim().getRGB(0, 0), "dünya yüklenirken zemin");
    }

    /** Duraklatma menüsünün düğmeleri: ekranlar açılır, oyuna dönülür, çıkış onayla oyunu kapatır. */
    @Test
    @Order(4)
    void duraklatmaMenusuDugmeleri() {
        TestOyunu.komut("ekran duraklat");
        assertInstanceOf(SelvoVexPauseScreen.class, mc.gui.screen());
        tikla("Kozmetikler");
        assertInstanceOf(KozmetikEkrani.class, mc.gui.screen());
        TestOyunu.komut("ekran duraklat");
        tikla("Mod Ayarları");
        assertInstanceOf(ModSettingsScreen.class, mc.gui.screen());
        TestOyunu.komut("ekran duraklat");
        tikla("Seçenekler");
        assertInstanceOf(OptionsScreen.class, mc.gui.screen());
        TestOyunu.komut("ekran duraklat");
        tikla("Oyuna Dön");
        assertNull(mc.gui.screen());
        TestOyunu.komut("ekran duraklat");
        tikla("Çıkış Yap");
        assertInstanceOf(CikisOnayScreen.class, mc.gui.screen());
        tikla("Vazgeç");
        assertInstanceOf(SelvoVexPauseScreen.class, mc.gui.screen());
        tikla("Çıkış Yap");
        // After confirmation the game should stop within one frame.
        tikla("Evet, Çık");
        TestOyunu.komut("kare 1");
        assertFalse(mc.isRunning());
    }

    /** Açık ekranın kendi çizimi (açılış animasyonu olmadan). */
    private static GuiGraphicsExtractor animasyonsuz() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.getWindow());
        // Background then contents, called directly on the screen, so the hooks in
        // Gui.extractScreen, and with them the animation, do not apply.
        mc.gui.screen().extractBackground(g, 0, 0, 0f);
        mc.gui.screen().extractRenderState(g, 0, 0, 0f);
        return g;
    }

    /** Açık ekranın çizdiği yazının ortasına tıklar. */
    private static void tikla(String yazi) {
        GuiGraphicsExtractor.Metin m = metin(animasyonsuz(), yazi);
        // Integer division; clicks the centre of the text's box.
        TestOyunu.komut("tikla " + (m.x() + m.w() / 2) + " " + (m.y() + m.h() / 2));
    }

    private static GuiGraphicsExtractor.Metin metin(GuiGraphicsExtractor g, String yazi) {
        // First match only. On failure, lists every drawn text.
        return g.metinler().stream().filter(m -> m.metin().equals(yazi)).findFirst()
                .orElseThrow(() -> new AssertionError(yazi + " çizilmedi: " + yazilar(g)));
    }

    private static List<String> yazilar(GuiGraphicsExtractor g) {
        return g.metinler().stream().map(GuiGraphicsExtractor.Metin::metin).toList();
    }
}
