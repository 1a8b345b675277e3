/*
 * Unit test of the login-query answer, feeding raw query bytes to the client's login handler and
 * reading back the answer it queues on a recording connection. The ticket file must match the
 * player and be recent enough. A launcher token, once loaded, is sent before the ticket and only
 * once. Malformed queries, and queries on other channels, get no answer.
 */
package com.selvovex.client.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Giriş sorgusunun kuralları: jeton önce ve bir kez, sonra dosyadan okunan bilet; bozuk sorgu cevapsız. */
class GirisKanaliTest {

    private static final String BILET = "RB1.abcdefghijklmnopqrstuvwxyz";
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty queue of sent
     * packets.
     */
    private final Connection baglanti = new Connection();

    @TempDir
    Path dizin;

    /** Sonraki sınıflar oyun dizini olmayan oyunla çalışır (ayarlar selvovex.oyunDizini'nden). */
    @AfterEach
    void birak() {
        // Runs after every test, including failed ones, so the temp-directory game is always
        // replaced.
        new Minecraft(null, new User("Deneme"));
    }

    /** Sorgu baytlarını çözer, cevaplar; cevap gittiyse içindeki jeton, gitmediyse null. */
    private String cevap(byte... sorgu) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(sorgu));
        // Transaction id 1 is arbitrary; the result tells whether an answer was queued.
        boolean gitti = GirisKanali.cevapla(baglanti, new ClientboundCustomQueryPacket(1, GirisKanali.sorguOku(GirisKanali.KANAL, buf)));
        if (!gitti) return null;
        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        ((ServerboundCustomQueryAnswerPacket) baglanti.gonderilenler.remove()).payload().write(b);
        assertEquals(GirisKanali.BICIM, b.readUnsignedByte());
        // Skips the varint between the format byte and the token.
        b.readVarInt();
        return b.readUtf();
    }

    /** Bilet dosyası yalnız aynı oyuncu için ve altı saat içinde kullanılır; launcher jetonu önce ve bir kez gider. */
    @Test
    void jetonOnceSonraDosyadakiBilet() throws Exception {
        new Minecraft(dizin.toFile(), new User("Deneme"));
        Path biletDosyasi = dizin.resolve("selvovex-bilet.txt");
        long simdi = System.currentTimeMillis();
        // Another player's ticket yields an empty token.
        Files.writeString(biletDosyasi, "Baskasi " + BILET + " " + simdi);
        assertEquals("", cevap((byte) 1, (byte) 1));
        // 7 × 3,600,000 ms is seven hours, past the six-hour limit.
        Files.writeString(biletDosyasi, "Deneme " + BILET + " " + (simdi - 7 * 3_600_000L));
        assertEquals("", cevap((byte) 1, (byte) 1));
        Files.writeString(biletDosyasi, "Deneme " + BILET + " " + (simdi - 3_600_000L));

        Path jetonDosyasi = dizin.resolve("oturum.json");
        Files.writeString(jetonDosyasi, "{\"gameToken\": \"launcher-jetonu_0123456789\"}");
        System.setProperty("selvovex.oturumDosyasi", jetonDosyasi.toString());
        // Loads the token from the file named by the property; the property is cleared right after
        // so it does not leak into other tests.
        ElSikisma.yukle();
        System.clearProperty("selvovex.oturumDosyasi");
        // The session file is deleted once it has been read.
        assertFalse(Files.exists(jetonDosyasi));
        assertEquals("launcher-jetonu_0123456789", cevap((byte) 1, (byte) 1));
        // The token was used up by the previous answer, so the file's ticket is sent next.
        assertEquals(BILET, cevap((byte) 1, (byte) 1));
    }

    /** Yarım ya da başka biçimdeki sorgu cevaplanmaz; başka kanalın sorgusu alınmaz. */
    @Test
    void bozukSorguCevaplanmaz() {
        // 0x80 has the varint continuation bit set with no byte after it, so the query is
        // incomplete.
        assertNull(cevap((byte) 1, (byte) 0x80));
        assertNull(cevap((byte) 2, (byte) 1));
        assertTrue(baglanti.gonderilenler.isEmpty());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(new byte[] {1, 1}));
        assertNull(GirisKanali.sorguOku(Identifier.fromNamespaceAndPath("baska", "giris"), buf));
    }
}
