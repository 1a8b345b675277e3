/*
 * Drives one live client connected to localhost, shared by both tests through mc. Each test pushes
 * theme packets built with Yazici through oyunPaketi and opens a chest with "ekran sandik ROWS
 * TITLE". A theme and a chest pair up when their rows and title match, whichever arrives first.
 * Replies show up as "gonderildi selvovex:oyun" lines whose hex is packet 5, then the menu number,
 * then the result code.
 */
package com.selvovex.client.menu;

import static net.minecraft.client.main.TestOyunu.komut;
import static net.minecraft.client.main.TestOyunu.oyunPaketi;
import static net.minecraft.client.main.TestOyunu.tikla;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.lobi.LobiProtokolu.Yazici;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Temalı sandık menüleri: tema paketi (3) ve sandık eşleşir, öge güncellemesi (4), sonuç (5). */
class TemaIT {

    private static Minecraft mc;

    @BeforeAll
    static void kur() {
        mc = TestOyunu.kur(TemaIT.class, "--quickPlayMultiplayer", "localhost");
    }

    /** Tema başlığı; ardından ögeler {@link #oge} ile yazılır. */
    private static Yazici tema(int menuNo, int satir, String baslik, int yerlesim, int adet) {
        // The final varint is the number of items that follow; every call here appends exactly
        // that many with oge.
        return new Yazici().u8(3).varint(menuNo).u8(satir).metin(baslik).metin("").u8(yerlesim).u8(0).i32(0).varint(adet);
    }

    /** Öge: yuva, stil (0 NORMAL, 3 KAPALI), renk, etiket, açıklama, rozet, doku. */
    private static Yazici oge(Yazici y, int yuva, int stil, String etiket) {
        return y.u8(yuva).u8(stil).i32(0).metin(etiket).metin("").metin("").metin("");
    }

    /** LİSTE teması sandıkla oyun seçici olur; tıklama kap tıklaması, kilitli öge tıklanmaz, güncellemeyle açılır. */
    @Test
    void temaliSandikOyunSecicisiOlurTiklamaGonderir() {
        // Menu 7 has one row, is titled "Oyunlar" and uses layout 2, with slot 0 normal and slot 1
        // in style 3 (locked).
        oyunPaketi(oge(oge(tema(7, 1, "Oyunlar", 2, 2), 0, 0, "Skyblock"), 1, 3, "Towny").bayt());
        List<String> satirlar = komut("ekran sandik 1 Oyunlar");
        assertInstanceOf(OyunSeciciEkrani.class, mc.gui.screen());
        // The pairing is reported as 050700: packet 5, menu 7, code 0.
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 050700"), satirlar.toString());
        satirlar = tikla("SKYBLOCK");
        assertTrue(satirlar.stream().anyMatch(s -> s.startsWith("kap-tiklama") && s.endsWith("yuva=0 tus=0 tur=PICKUP")),
                satirlar.toString());
        satirlar = tikla("TOWNY");
        // The locked item in style 3 yields no container click at all.
        assertFalse(satirlar.stream().anyMatch(s -> s.startsWith("kap-tiklama")), satirlar.toString());
        // Packet 4 rewrites slot 1 of menu 7 with style 0, so the same click now passes as a click
        // on slot 1.
        oyunPaketi(oge(new Yazici().u8(4).varint(7), 1, 0, "Towny").bayt());
        satirlar = tikla("TOWNY");
        assertTrue(satirlar.stream().anyMatch(s -> s.startsWith("kap-tiklama") && s.endsWith("yuva=1 tus=0 tur=PICKUP")),
                satirlar.toString());
    }

    /**
     * Sandık önce gelirse tema sonradan eşlenir (KARO: lobi seçici); satırı tutmayan sandık vanilla kalır;
     * eşleşmeden yenisi gelen tema zaman aşımı (2), yarım gelen tema geçersiz (1) olarak bildirilir.
     */
    @Test
    void eslesmeKurallariVeSonuclar() {
        komut("ekran sandik 1 Lobiler");
        assertInstanceOf(ContainerScreen.class, mc.gui.screen());
        // The theme arrives after the chest and still converts the open screen; layout 3 yields
        // the lobby selector.
        List<String> satirlar = oyunPaketi(oge(tema(8, 1, "Lobiler", 3, 1), 0, 0, "Lobi 1").bayt());
        assertInstanceOf(LobiSeciciEkrani.class, mc.gui.screen());
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 050800"), satirlar.toString());

        // Menu 9 declares two rows, so the one-row chest with the same title stays vanilla.
        oyunPaketi(tema(9, 2, "Menü", 2, 0).bayt());
        komut("ekran sandik 1 Menü");
        assertInstanceOf(ContainerScreen.class, mc.gui.screen());
        // A new theme arriving while menu 9 is unpaired reports menu 9 with code 2 (050902).
        satirlar = oyunPaketi(tema(10, 1, "Başka", 2, 0).bayt());
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 050902"), satirlar.toString());

        byte[] yarim = oge(tema(11, 1, "Menü", 2, 1), 0, 0, "Yarım").bayt();
        // Dropping the last four bytes leaves the item incomplete, so menu 11 (hex 0b) is reported
        // with code 1.
        satirlar = oyunPaketi(Arrays.copyOf(yarim, yarim.length - 4));
        assertTrue(satirlar.contains("gonderildi selvovex:oyun 050b01"), satirlar.toString());
    }
}
