/*
 * Tests the profile store, which saves ClientConfig's module settings as JSON files under
 * config/selvovex-profiller and loads them back. Each test points selvovex.oyunDizini at its own
 * JUnit temp folder and reloads the config, so every test starts with an empty profile folder. The
 * tests cover name cleaning, the save, load and delete round trip with case-insensitive overwrite,
 * newest-first listing, and that a corrupt file is listed but never applied.
 */
package com.selvovex.client.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfillerTest {

    @TempDir
    Path dizin;
    /**
     * Profile folder inside the temp directory; it is resolved in kur, so it is set only after kur
     * has run.
     */
    Path klasor;

    @BeforeEach
    void kur() {
        // The property has to be set before ClientConfig.yukle, so the config and profile paths
        // resolve inside this test's temp folder.
        System.setProperty("selvovex.oyunDizini", dizin.toString());
        klasor = dizin.resolve("config/selvovex-profiller");
        ClientConfig.yukle();
    }

    private static List<String> adlar() {
        // Names in the order Profiller.liste returns them; the listing test expects the newest
        // first.
        return Profiller.liste().stream().map(Profiller.Profil::ad).toList();
    }

    @Test
    void adTemizlenir() {
        // The slash, the dots, the backslash and the star disappear, the runs of spaces become one
        // space and the ends are trimmed, so "  PvP/  Ayarım..\\ 2*  " becomes "PvP Ayarım 2".
        assertEquals("PvP Ayarım 2", Profiller.temizAd("  PvP/  Ayarım..\\ 2*  "));
        assertEquals("a-b_c", Profiller.temizAd("a-b_c"));
        // A name made only of dots and slashes cleans to the empty string, and so does null.
        assertEquals("", Profiller.temizAd("../.."));
        assertEquals("", Profiller.temizAd(null));
        // 24 karakterde kesilir, sondaki boşluk atılır
        assertEquals("abcdefghijklmnopqrstuvw", Profiller.temizAd("abcdefghijklmnopqrstuvw xyz"));
    }

    @Test
    void kaydedilirYuklenirSilinir() throws Exception {
        ClientConfig c = ClientConfig.get();
        ModuleSettings fps = c.fps;
        // Values are changed before saving, so the later load can be seen to bring them back.
        fps.enabled = false;
        fps.position.y = 0.5f;
        assertTrue(Profiller.kaydet("PvP"));

        fps.enabled = true;
        fps.position.y = 0.0f;
        c.favoriler.add("zoom");
        // Between the save and the load the module is changed back and a favourite is added; the
        // load must restore only module settings.
        assertTrue(Profiller.yukle("PvP"));
        // Mod ayarları yerinde döner; mod dışı ayarlar profilden gelmez
        assertSame(fps, ClientConfig.get().fps);
        assertFalse(fps.enabled);
        assertEquals(0.5f, fps.position.y);
        // favoriler lives outside the modules, so the zoom entry added after the save survives the
        // load.
        assertEquals(List.of("zoom"), c.favoriler);
        // Reloading the config and still finding fps disabled shows that the profile load also
        // reached the main config file.
        ClientConfig.yukle();
        assertFalse(ClientConfig.get().fps.enabled);

        // Büyük/küçük harf farkıyla aynı ad üstüne yazar
        assertTrue(Profiller.kaydet("pvp"));
        // Saving as pvp replaced the earlier PvP profile, leaving one entry under the new
        // spelling.
        assertEquals(List.of("pvp"), adlar());
        assertTrue(Profiller.sil("pvp"));
        // After deletion, loading the same name returns false.
        assertFalse(Profiller.yukle("pvp"));
        assertTrue(adlar().isEmpty());
        // A name that cleans to empty is refused.
        assertFalse(Profiller.kaydet("///"));
    }

    @Test
    void listeYeniOnceGelirBozukYuklenmez() throws Exception {
        assertTrue(Profiller.kaydet("eski"));
        assertTrue(Profiller.kaydet("yeni"));
        // eski is backdated to 1,000,000 ms and bozuk to 2,000,000 ms while yeni keeps the current
        // time, so newest first gives yeni, bozuk, eski.
        Files.setLastModifiedTime(klasor.resolve("eski.json"), FileTime.fromMillis(1_000_000));
        // A file whose name contains characters the cleaner removes does not appear in the list.
        Files.writeString(klasor.resolve("kötü ad!.json"), "{}");
        // Invalid JSON still shows up in the list.
        Files.writeString(klasor.resolve("bozuk.json"), "{bozuk");
        Files.setLastModifiedTime(klasor.resolve("bozuk.json"), FileTime.fromMillis(2_000_000));
        assertEquals(List.of("yeni", "bozuk", "eski"), adlar());

        ClientConfig.get().fps.enabled = false;
        // oku returns null for the corrupt file, and yukle returns false without touching the
        // current settings, so fps stays disabled.
        assertNull(Profiller.oku("bozuk"));
        assertFalse(Profiller.yukle("bozuk"));
        assertFalse(ClientConfig.get().fps.enabled);
    }
}
