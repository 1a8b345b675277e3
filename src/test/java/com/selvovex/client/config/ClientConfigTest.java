/*
 * Tests ClientConfig's load and save cycle in a temporary game directory. Covered cases are
 * creation with defaults, a save-and-reload round trip, and filling fields that are missing from
 * older files. Corrupt or wrong-version files must be backed up and replaced with defaults, a
 * snapshot must restore in place, and one module can be reset. ClientConfig.get() returns whatever
 * the last yukle or geriYukle left in place, so each test calls yukle first.
 */
package com.selvovex.client.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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
    void yoksaOlusturulurKaydedilipOkunur() throws Exception {
        // With no file present, yukle writes defaults (version 1, zoom on, fullbright off) before
        // any save happens.
        ClientConfig.yukle();
        assertTrue(Files.readString(dosya).contains("\"version\": 1"));
        ClientConfig c = ClientConfig.get();
        assertTrue(c.zoom.enabled && !c.fullbright.enabled);
        c.fps.enabled = false;
        c.fps.position.x = 0.4f;
        c.tuslar.fare = false;
        c.kozmetik.kanat = "ejder";
        c.favoriler.add("zoom");
        ClientConfig.kaydet();

        // Reloading builds a new instance, so the assertions prove that the values came back from
        // disk and not from memory.
        ClientConfig.yukle();
        ClientConfig o = ClientConfig.get();
        assertNotSame(c, o);
        assertFalse(o.fps.enabled || o.tuslar.fare);
        assertEquals(0.4f, o.fps.position.x);
        assertEquals("ejder", o.kozmetik.kanat);
        assertEquals(List.of("zoom"), o.favoriler);
    }

    @Test
    void eskiDosyadakiEksikAlanlarDoldurulur() throws Exception {
        Files.createDirectories(dosya.getParent());
        // The file sets only coords.enabled and a null favourites list; coords.position.y must
        // come back as the default 0.13, and the null list must be replaced with a list.
        Files.writeString(dosya, "{\"version\":1,\"coords\":{\"enabled\":false},\"kozmetik\":{\"favoriler\":null}}");
        ClientConfig.yukle();
        ClientConfig c = ClientConfig.get();
        assertFalse(c.coords.enabled);
        assertEquals(0.13f, c.coords.position.y);
        assertNotNull(c.kozmetik.favoriler);
    }

    @Test
    void bozukYaDaEskiSurumDosyaVarsayilanaDoner() throws Exception {
        Path yedek = dosya.resolveSibling("selvovex-client.json.bozuk");
        Files.createDirectories(dosya.getParent());
        // Two inputs are tried, unparsable text and a version 0 file that enables fullbright. Both
        // must load as defaults, and the original text must be copied verbatim to the .bozuk
        // backup.
        for (String icerik : new String[]{"{bozuk", "{\"version\":0,\"fullbright\":{\"enabled\":true}}"}) {
            Files.writeString(dosya, icerik);
            ClientConfig.yukle();
            assertFalse(ClientConfig.get().fullbright.enabled, icerik);
            assertEquals(icerik, Files.readString(yedek));
            // Yerine varsayılanlar yazıldı: yeniden okununca yedek değişmez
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
        // The snapshot is taken while the values are still defaults, which is why the restore
        // expects x 0.0 and rainbowSpeed 0.2. The file afterwards equals the snapshot, so the
        // restore also saves.
        String goruntu = ClientConfig.anlikGoruntu();
        fps.enabled = false;
        yer.x = 0.9f;
        c.rainbowSpeed = 3.0f;
        c.favoriler.add("harita");
        ClientConfig.geriYukle(goruntu);

        // Açık ekranların tuttuğu nesneler geçerli kalır
        assertSame(c, ClientConfig.get());
        assertSame(fps, c.fps);
        assertSame(yer, fps.position);
        assertTrue(fps.enabled && c.favoriler.isEmpty());
        assertArrayEquals(new float[]{0.0f, 0.2f}, new float[]{yer.x, c.rainbowSpeed});
        assertEquals(goruntu, Files.readString(dosya));

        // Bozuk ya da başka sürüm görüntü hiçbir şeyi değiştirmez
        fps.enabled = false;
        // Malformed text and a version 2 snapshot are both rejected, leaving the deliberately
        // changed fps.enabled untouched.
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

        // The reset restores fare, color and scale (back to 1.0), but keeps enabled, the same
        // position object, its x and its anchor. It returns false for a Tuslar that is not part of
        // the config and for null.
        assertTrue(ClientConfig.varsayilanaDon(t));
        assertFalse(t.enabled);
        assertTrue(t.fare && t.color == 0xFFFFFFFF);
        assertSame(yer, t.position);
        assertArrayEquals(new float[]{0.7f, 1.0f}, new float[]{yer.x, yer.scale});
        assertEquals(HudPosition.Anchor.ORTA, yer.anchor);
        // Yapılandırmanın alanı olmayan ayar
        assertFalse(ClientConfig.varsayilanaDon(new Ayarlar.Tuslar()));
        assertFalse(ClientConfig.varsayilanaDon(null));
    }
}
