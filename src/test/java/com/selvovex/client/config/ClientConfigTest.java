package com.selvovex.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientConfigTest {

    @TempDir
    Path dizin;
    Path dosya;

    @BeforeEach
    void kur() {
        // Oyun yokken ayar klasörü bu özellikten bulunur: <dizin>/config
        System.setProperty("selvovex.oyunDizini", dizin.toString());
        dosya = dizin.resolve("config/selvovex-client.json");
    }

    @Test
    void yoksaVarsayilanlarlaOlusturulur() throws Exception {
        ClientConfig.yukle();
        assertTrue(Files.isRegularFile(dosya));
        assertTrue(Files.readString(dosya).contains("\"version\": 1"));
        assertTrue(ClientConfig.get().zoom.enabled);
        assertFalse(ClientConfig.get().fullbright.enabled);
        assertEquals(HudPosition.Anchor.SAG_ALT, ClientConfig.get().zirh.position.anchor);
    }

    @Test
    void kaydedilipGeriOkunur() {
        ClientConfig.yukle();
        ClientConfig c = ClientConfig.get();
        c.fps.enabled = false;
        c.fps.position.x = 0.4f;
        c.tuslar.fare = false;
        c.kozmetik.kanat = "ejder";
        c.favoriler.add("zoom");
        ClientConfig.kaydet();

        ClientConfig.yukle();
        ClientConfig o = ClientConfig.get();
        assertNotSame(c, o);
        assertFalse(o.fps.enabled);
        assertEquals(0.4f, o.fps.position.x);
        assertFalse(o.tuslar.fare);
        assertEquals("ejder", o.kozmetik.kanat);
        assertEquals(java.util.List.of("zoom"), o.favoriler);
    }

    @Test
    void eskiDosyadakiEksikAlanlarDoldurulur() throws Exception {
        Files.createDirectories(dosya.getParent());
        Files.writeString(dosya, "{\"version\":1,\"coords\":{\"enabled\":false},\"kozmetik\":{\"favoriler\":null}}");
        ClientConfig.yukle();
        ClientConfig c = ClientConfig.get();
        assertFalse(c.coords.enabled);
        assertNotNull(c.coords.position);
        assertEquals(0.13f, c.coords.position.y);
        assertNotNull(c.kozmetik.favoriler);
        assertFalse(Files.exists(dosya.resolveSibling("selvovex-client.json.bozuk")));
    }

    @Test
    void bozukYaDaEskiSurumDosyaVarsayilanaDoner() throws Exception {
        Path yedek = dosya.resolveSibling("selvovex-client.json.bozuk");
        for (String icerik : new String[]{"{bozuk", "{\"version\":0,\"fullbright\":{\"enabled\":true}}"}) {
            Files.createDirectories(dosya.getParent());
            Files.writeString(dosya, icerik);
            ClientConfig.yukle();
            assertFalse(ClientConfig.get().fullbright.enabled, icerik);
            assertEquals(icerik, Files.readString(yedek));
            // Yerine varsayılanlar yazıldı: yeniden okunabilir
            ClientConfig.yukle();
            assertEquals(icerik, Files.readString(yedek));
        }
    }

    @Test
    void anlikGoruntuYerindeGeriYuklenir() throws Exception {
        ClientConfig.yukle();
        ClientConfig c = ClientConfig.get();
        ModuleSettings fps = c.fps;
        HudPosition yer = fps.position;
        String goruntu = ClientConfig.anlikGoruntu();

        fps.enabled = false;
        yer.x = 0.9f;
        c.rainbowSpeed = 3.0f;
        c.favoriler.add("harita");
        ClientConfig.geriYukle(goruntu);

        assertSame(c, ClientConfig.get());
        assertSame(fps, c.fps);
        assertSame(yer, c.fps.position);
        assertTrue(fps.enabled);
        assertEquals(0.0f, yer.x);
        assertEquals(0.2f, c.rainbowSpeed);
        assertTrue(c.favoriler.isEmpty());
        assertEquals(goruntu, Files.readString(dosya));

        // Bozuk ya da başka sürüm görüntü hiçbir şeyi değiştirmez
        fps.enabled = false;
        ClientConfig.geriYukle("{bozuk");
        ClientConfig.geriYukle(goruntu.replace("\"version\": 1", "\"version\": 2"));
        assertFalse(fps.enabled);
    }

    @Test
    void varsayilanaDonAciklikVeYeriKorur() {
        ClientConfig.yukle();
        Ayarlar.Tuslar t = ClientConfig.get().tuslar;
        HudPosition yer = t.position;
        t.enabled = false;
        t.fare = false;
        t.color = 0xFF00FF00;
        yer.x = 0.7f;
        yer.anchor = HudPosition.Anchor.ORTA;
        yer.scale = 2.0f;

        assertTrue(ClientConfig.varsayilanaDon(t));
        assertFalse(t.enabled);
        assertTrue(t.fare);
        assertEquals(0xFFFFFFFF, t.color);
        assertSame(yer, t.position);
        assertEquals(0.7f, yer.x);
        assertEquals(HudPosition.Anchor.ORTA, yer.anchor);
        assertEquals(1.0f, yer.scale);

        // Yapılandırmanın alanı olmayan ayar
        assertFalse(ClientConfig.varsayilanaDon(new Ayarlar.Tuslar()));
        assertFalse(ClientConfig.varsayilanaDon(null));
    }
}
