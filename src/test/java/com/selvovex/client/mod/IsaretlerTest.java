/*
 * Tests the marker store Isaretler, which keeps a separate list per server address and dimension.
 * The store persists to config/selvovex-isaretler.json under the directory named by
 * selvovex.oyunDizini. Every test starts in the overworld on oyun.example.com with the player at
 * 10.7, 64, -3.2. It also clears the cached static field so the store reads from this test's own
 * temporary directory.
 */
package com.selvovex.client.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IsaretlerTest {

    @TempDir
    Path dizin;
    Path dosya;
    Minecraft mc;

    @BeforeEach
    void kur() throws Exception {
        System.setProperty("selvovex.oyunDizini", dizin.toString());
        dosya = dizin.resolve("config/selvovex-isaretler.json");
        // Oyun dizini boş: ayar klasörü yine selvovex.oyunDizini'nden bulunur
        mc = new Minecraft(null, new User("Deneme"));
        boyut("overworld");
        // Markers store the floored block position, so this becomes 10, 64, -4.
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Deneme"), null);
        mc.player.setPos(10.7, 64.0, -3.2);
        sunucu("oyun.example.com");
        yenidenOku();
    }

    private void boyut(String ad) {
        mc.level = new ClientLevel(new RegistryAccess(),
                ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(ad)), new DimensionType(false, -64, 384));
    }

    private void sunucu(String adres) {
        mc.currentServer = new ServerData("Sunucu", adres, ServerData.Type.OTHER);
    }

    /** Bellekteki işaretleri atar; sonraki erişim dosyadan okur. */
    private static void yenidenOku() throws Exception {
        // The field is static, so it is set with a null target; its next access reloads from disk.
        Field f = Isaretler.class.getDeclaredField("tumu");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<String> adlar() {
        return Isaretler.buradakiler().stream().map(i -> i.ad).toList();
    }

    @Test
    void sunucuVeBoyutaGoreAyriTutulur() {
        // A blank name gets a numbered default, and " Ev " is trimmed to "Ev"; the two markers
        // take the first two palette colours.
        Isaretler.ekle("  ");
        Isaretler.ekle(" Ev ");
        assertEquals(List.of("İşaret 1", "Ev"), adlar());
        Isaretler.Isaret ilk = Isaretler.buradakiler().get(0);
        assertEquals(List.of(10, 64, -4, 0xF0571C), List.of(ilk.x, ilk.y, ilk.z, ilk.renk));
        assertEquals(0x4BD37F, Isaretler.buradakiler().get(1).renk);
        // Distance is measured from the block centre 10.5, 64.5, -3.5: the offsets 3, 4, 0 give 5.
        assertEquals(5.0, ilk.mesafe(new Vec3(13.5, 68.5, -3.5)), 1e-9);

        boyut("the_nether");
        assertTrue(Isaretler.buradakiler().isEmpty());
        Isaretler.ekle("Kale");
        assertEquals(List.of("Kale"), adlar());
        // Adres büyük/küçük harf ve boşluk farkıyla aynı sunucu
        boyut("overworld");
        // Address matching ignores case and surrounding spaces, so the overworld list reappears.
        sunucu(" OYUN.example.com ");
        assertEquals(List.of("İşaret 1", "Ev"), adlar());
        sunucu("baska.example.com");
        assertTrue(Isaretler.buradakiler().isEmpty());
        // With no level there is no dimension key, so the list is empty.
        mc.level = null;
        assertTrue(Isaretler.buradakiler().isEmpty());
    }

    @Test
    void kaydedilipOkunur() throws Exception {
        Isaretler.ekle("Ev");
        Isaretler.ekle("Maden");
        // The flag is changed on the object the list holds, and kaydet writes it.
        Isaretler.buradakiler().get(1).gorunur = false;
        Isaretler.kaydet();

        yenidenOku();
        List<Isaretler.Isaret> liste = Isaretler.buradakiler();
        assertEquals(List.of("Ev", "Maden"), adlar());
        Isaretler.Isaret m = liste.get(1);
        assertEquals(List.of(10, 64, -4, 0x4BD37F), List.of(m.x, m.y, m.z, m.renk));
        assertTrue(liste.get(0).gorunur);
        assertFalse(m.gorunur);

        // sil writes to disk by itself, since the reload after it no longer shows "Ev" without a
        // kaydet call.
        Isaretler.sil(liste.get(0));
        yenidenOku();
        assertEquals(List.of("Maden"), adlar());
        // Boşalan ilk renk yeniden verilir
        Isaretler.ekle("");
        // With one marker left the default name is numbered 2, and the freed first palette colour
        // is handed out again.
        assertEquals(List.of("Maden", "İşaret 2"), adlar());
        assertEquals(0xF0571C, Isaretler.buradakiler().get(1).renk);
    }

    @Test
    void bozukDosyaKenaraAlinir() throws Exception {
        String bozuk = "{\"sunucu:oyun.example.com\": [bozuk";
        Files.createDirectories(dosya.getParent());
        Files.writeString(dosya, bozuk);
        // An unparsable file yields an empty list, and its exact text is copied to a .bozuk
        // sibling.
        assertTrue(Isaretler.buradakiler().isEmpty());
        assertEquals(bozuk, Files.readString(dosya.resolveSibling("selvovex-isaretler.json.bozuk")));
        // Adding then writes a fresh file that reads back normally.
        Isaretler.ekle("Yeni");
        yenidenOku();
        assertEquals(List.of("Yeni"), adlar());
    }
}
