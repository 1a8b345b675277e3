package com.selvovex.client.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Metin;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** TAB listesi ve yan skor panelinin yerine geçenler, RGB yazı. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TabSkorIT {

    @BeforeAll
    static void oyunuKur() {
        TestOyunu.kur(TabSkorIT.class, "--quickPlayMultiplayer", "localhost");
        TestOyunu.komut("kare 60"); // giriş sorgusu, oyuna giriş, dünya yükleme ekranı
    }

    private static Metin metin(String yazi) {
        return TestOyunu.sonKare().metinler().stream().filter(m -> m.metin().equals(yazi)).findFirst().orElseThrow();
    }

    /** Yazının kutusunda doygun (gri ya da beyaz olmayan) bir piksel var mı. */
    private static boolean renkli(Metin m) {
        BufferedImage resim = TestOyunu.sonKare().resim();
        // Image pixels per GUI pixel; GUI boxes are multiplied by this to index the image.
        int olcek = resim.getWidth() / TestOyunu.sonKare().guiWidth();
        for (int y = m.y() * olcek; y < (m.y() + m.h()) * olcek; y++) {
            for (int x = m.x() * olcek; x < (m.x() + m.w()) * olcek; x++) {
                float[] hsb = Color.RGBtoHSB(resim.getRGB(x, y) >> 16 & 0xFF, resim.getRGB(x, y) >> 8 & 0xFF, resim.getRGB(x, y) & 0xFF, null);
                // Both saturation and brightness must be above one half, so gray, white and dark
                // shadow pixels never count.
                if (hsb[1] > 0.5f && hsb[2] > 0.5f) return true;
            }
        }
        return false;
    }

    /** TAB basılıyken modun listesi çizilir: oyuncular, çevrimiçi sayısı, "45 ms" gecikmesi. */
    @Test
    @Order(1)
    void tabBasiliykenModunOyuncuListesiCizilir() {
        TestOyunu.komut("oyuncu Emir");
        TestOyunu.komut("ping 45");
        // TAB is held for exactly one frame, so the list appears in the last frame's text.
        TestOyunu.komut("tut TAB");
        TestOyunu.komut("kare 1");
        TestOyunu.komut("birak TAB");
        assertTrue(TestOyunu.yazilar().containsAll(List.of("Emir", "Çevrimiçi: ", "45 ms")), TestOyunu.yazilar().toString());
    }

    /** Yan skor modun panelinde çizilir; "sh-rgb" işaretli ad gökkuşağı rengine boyanır, öbürü boyanmaz. */
    @Test
    @Order(2)
    void yanSkorModunPanelindeRgbAdBoyanir() {
        TestOyunu.komut("skor Altin 12");
        TestOyunu.komut("skor Elmas 7 rgb");
        TestOyunu.komut("skor Demir 1");
        TestOyunu.komut("kare 1");
        assertTrue(TestOyunu.yazilar().containsAll(List.of("HÜKÜMDAR", "Altin", "Elmas", "Demir")), TestOyunu.yazilar().toString());
        assertTrue(renkli(metin("Elmas")));
        assertFalse(renkli(metin("Altin")));
    }

    /** Satırlar değere göre sıralanır (büyük üstte); "Etiket:değer" adı etiket ve sağdaki değer olarak ayrılır. */
    @Test
    @Order(3)
    void yanSkorSiralanirEtiketDegerdenAyrilir() {
        TestOyunu.komut("skor Jeton:120 20");
        TestOyunu.komut("kare 1");
        Metin jeton = metin("Jeton"), deger = metin("120"), altin = metin("Altin"), elmas = metin("Elmas");
        // Jeton's 20 is above Altin's 12 and Elmas's 7, so Jeton is drawn topmost.
        assertTrue(jeton.y() < altin.y() && altin.y() < elmas.y());
        // The value is drawn to the right of the label, on the same row.
        assertTrue(deger.x() > jeton.x() + jeton.w() && deger.y() == jeton.y());
    }
}
