package com.selvovex.client.ses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.jaredmdobson.concentus.OpusDecoder;

import java.io.EOFException;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Sesli sohbet, arayüz sesleri ve Discord. Ses kartının yerine stubs/ses/SesKarti (failsafe'in
 * ALSA_CONFIG_PATH'i ile mikrofona 440 Hz ton), Discord'un yerine testin kendi
 * {@code $XDG_RUNTIME_DIR/discord-ipc-0} soketi.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SesDiscordIT {

    /** El sıkışmaya Discord'un yanıtı. */
    private static final byte[] HAZIR = "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\"}".getBytes(StandardCharsets.UTF_8);
    /** Discord soketine gelen çerçeveler: "İŞLEM_KODU JSON". */
    private static final BlockingQueue<String> DISCORD = new LinkedBlockingQueue<>();
    private static ServerSocketChannel soket;
    /** Discord soketinin dinleme sırasını dolduran bağlantılar. */
    private static final List<SocketChannel> SIRA = new ArrayList<>();

    @BeforeAll
    static void kur() throws Exception {
        // XDG_RUNTIME_DIR must be set; the socket, the pipes and the sound card log are all kept
        // there.
        Path dizin = Path.of(System.getenv("XDG_RUNTIME_DIR"));
        UnixDomainSocketAddress adres = UnixDomainSocketAddress.of(dizin.resolve("discord-ipc-0"));
        // A socket file left over from an earlier run would make bind fail.
        Files.deleteIfExists(adres.getPath());
        // İstemci açılıştan 2 sn sonra (sonra 15 sn'de bir) bağlanıp etkinliği hemen yollar. Dinleme sırası 1'ken
        // iki bekleyen bağlantı sırayı doldurur: istemcinin connect'i Discord testi kabul edene dek bekler.
        soket = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(adres, 1);
        for (int i = 0; i < 2; i++) SIRA.add(SocketChannel.open(adres));
        // Old pipes are removed so the wait below ends only once the new sound card has created
        // ses-cikis.
        for (String boru : new String[] {"ses-giris", "ses-cikis"}) Files.deleteIfExists(dizin.resolve(boru));
        // Ses kartı bu JVM'den uzun yaşar: girdisi (bu JVM'in borusu) kapanınca sh onu kapatır, oyunun sesi kopmaz.
        new ProcessBuilder("sh", "-c", "\"$0\" \"$1\" & cat > /dev/null; kill $!", Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                Path.of(System.getProperty("basedir"), "stubs", "ses", "SesKarti.java").toString())
                .directory(dizin.toFile()).redirectErrorStream(true).redirectOutput(dizin.resolve("ses-karti.log").toFile()).start();
        while (!Files.exists(dizin.resolve("ses-cikis"))) Thread.sleep(20);
        // With no config file, the client starts from its defaults.
        Files.deleteIfExists(TestOyunu.oyunDizini(SesDiscordIT.class).toPath().resolve("config/selvovex-client.json"));
        Minecraft mc = TestOyunu.kur(SesDiscordIT.class, "--quickPlayMultiplayer", "localhost");
        while (mc.gui.screen() != null) TestOyunu.komut("kare 1"); // dünya yükleme ekranı
        TestOyunu.komut("paket selvovex:oyun 0108736b79626c6f636b"); // sunucu merhabası: skyblock
    }

    /** Discord'a el sıkışma, sonra sunucunun bildirdiği modla "SkyBlock oynuyor" etkinliği gider. */
    @Test
    @Order(1)
    void discordEtkinligiSunucununModunuSoyler() throws Exception {
        // PresenceUpdater durumu saniyede bir (saatle) hesaplar: merhabadan sonra 1,1 sn kare, sonra bağlantı kabul edilir.
        for (long son = System.nanoTime() + 1_100_000_000L; System.nanoTime() < son; Thread.sleep(20)) TestOyunu.komut("kare 1");
        // Closing the filler connections frees the backlog. The Discord thread accepts these
        // closed ones first, reaches end of stream and moves on to the client.
        for (SocketChannel k : SIRA) k.close();
        Thread.ofVirtual().start(SesDiscordIT::discord);
        // Opcode 0 is the handshake. poll returns null after 10 s, and the test then fails with an
        // exception.
        assertTrue(DISCORD.poll(10, TimeUnit.SECONDS).startsWith("0 {\"v\":1,\"client_id\":"));
        String etkinlik = DISCORD.poll(10, TimeUnit.SECONDS);
        assertTrue(etkinlik.startsWith("1 {\"cmd\":\"SET_ACTIVITY\"") && etkinlik.contains("\"details\":\"SkyBlock oynuyor\"")
                && etkinlik.contains("\"large_image\":\"skyblock\""), etkinlik);
    }

    /** V basılıyken mikrofonun tonu Opus'la yakın kanal (40) paketlerinde gider; çözülünce 440 Hz'dir. */
    @Test
    @Order(2)
    void basKonusMikrofonunTonunuYakinKanalaGonderir() throws Exception {
        TestOyunu.komut("tut V");
        List<byte[]> paketler = new ArrayList<>();
        long son = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (paketler.size() < 25 && System.nanoTime() < son) {
            for (String s : TestOyunu.komut("kare 1")) {
                // The prefix "gonderildi selvovex:oyun " is 25 characters long; hex 28 is the near
                // channel, 40.
                if (s.startsWith("gonderildi selvovex:oyun 28")) paketler.add(HexFormat.of().parseHex(s.substring(25)));
            }
            Thread.sleep(20);
        }
        TestOyunu.komut("birak V");
        assertTrue(paketler.size() >= 25, "ses paketi: " + paketler.size());
        // At 48 kHz mono, 960 samples make one 20 ms frame.
        OpusDecoder cozucu = new OpusDecoder(48000, 1);
        short[] pcm = new short[960];
        int gecis = 0;
        for (int i = 0; i < paketler.size(); i++) {
            byte[] p = paketler.get(i);
            // Byte 0 is the packet id.
            int bas = 1;
            while (p[bas++] < 0) { } // sıra numarası (VarInt)
            // Every packet is decoded, so the decoder state is carried forward, but only the last
            // ten are counted.
            cozucu.decode(p, bas, p.length - bas, pcm, 0, 960, false);
            for (int j = 1; j < 960 && i >= paketler.size() - 10; j++) if ((pcm[j - 1] < 0) != (pcm[j] < 0)) gecis++;
        }
        // Son 10 kare (200 ms) 440 Hz'de 176 kez sıfırdan geçer.
        assertTrue(gecis > 160 && gecis < 190, "sıfır geçişi: " + gecis);
    }

    /** Gelen ses paketi (43) konuşanı HUD'un konuşanlar kutusunda gösterir. */
    @Test
    @Order(3)
    void gelenSesKonusaniHuddaGosterir() throws Exception {
        // Packet 43. konusurkenHud keeps sending it until the name appears.
        assertTrue(konusurkenHud("2b00" + "11".repeat(16) + "0441797365", "Ayse").contains("Ayse"));
    }

    /** Kesik ses paketi (sırası ya da Opus'u yok) konuşan saymaz; ardından gelen geçerli paket işlenir. */
    @Test
    @Order(4)
    void kesikSesPaketiKonusanSayilmaz() throws Exception {
        String bos = "paket selvovex:oyun 2b00" + "22".repeat(16) + "03426f73";
        // The same header is sent first ending before the sequence, then with one more byte ending
        // before the Opus data; neither may count "Bos" as a speaker.
        TestOyunu.komut(bos);
        TestOyunu.komut(bos + "00");
        List<String> yazilar = konusurkenHud("2b00" + "33".repeat(16) + "0343656d", "Cem");
        assertTrue(yazilar.contains("Cem") && !yazilar.contains("Bos"), yazilar.toString());
    }

    /** Ses bayrakları (44) isim etiketinin ikonunu seçer: sağır kapalıdan önce gelir, bit 1 (açık) yoksa ikon yok. */
    @Test
    @Order(5)
    void sesBayraklariEtiketIkonunuSecer() {
        TestOyunu.komut("oyuncu Ahmet");
        String ahmet = "2c01" + "47e9ee8b329d33fe9b7c5bb334634905"; // Ahmet'in çevrimdışı UUID'si
        // Each flag byte is sent for Ahmet's UUID; the icon then appears twice before the name in
        // the drawn tags.
        assertEquals("[\uE003, \uE003, Ahmet]", etiketler(ahmet + "07"));
        assertEquals("[\uE002, \uE002, Ahmet]", etiketler(ahmet + "05"));
        assertEquals("[Ahmet]", etiketler(ahmet + "04"));
    }

    /** M tuşu mikrofonu kapalı → sağır → açık çevirir, her adımda durum bayrağını (42) gönderir. */
    @Test
    @Order(6)
    void mTusuMikrofonDurumunuCevirir() {
        List<String> gonderilen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TestOyunu.komut("tus M");
            TestOyunu.komut("kare 2").stream().filter(s -> s.startsWith("gonderildi selvovex:oyun 2a")).forEach(gonderilen::add);
        }
        // This is the cycle order, and each press sends exactly one flag packet.
        assertEquals(List.of("gonderildi selvovex:oyun 2a05", "gonderildi selvovex:oyun 2a07", "gonderildi selvovex:oyun 2a01"),
                gonderilen);
    }

    /** Parti daveti gelince arayüzün davet sesi (nota bloğu pling, perde 1,2) çalar. */
    @Test
    @Order(7)
    void davetArayuzSesiCalar() {
        TestOyunu.komut("paket selvovex:oyun 390541686d657400");
        // This is the exact sound line the console prints: sound id, pitch and volume.
        assertTrue(TestOyunu.komut("kare 1").contains("ses minecraft:note_block_pling perde=1.2 duzey=0.5"));
    }

    /** Aynı arayüz sesi üst üste istenince bir kez çalar (arkadaş mesajı, 1,5 sn). */
    @Test
    @Order(8)
    void ayniArayuzSesiUstUsteBirKezCalar() {
        String mesaj = "paket selvovex:oyun 220441797365000573656c616d0000000000000000"; // Ayse: "selam"
        TestOyunu.komut(mesaj);
        TestOyunu.komut(mesaj);
        // Two identical messages before one frame must give a single sound line.
        assertEquals(List.of("ses minecraft:note_block_pling perde=1.6 duzey=0.35"),
                TestOyunu.komut("kare 1").stream().filter(s -> s.startsWith("ses ")).toList());
    }

    /** Konuşan (20 ms'de bir sessiz Opus karesi) HUD'da görünene dek, en çok 10 sn; son karenin yazıları. */
    private static List<String> konusurkenHud(String baslik, String ad) throws InterruptedException {
        List<String> yazilar = List.of();
        // 500 rounds of at least 20 ms each limit the wait to about 10 s.
        for (int sira = 0; sira < 500 && !yazilar.contains(ad); sira++) {
            // sira & 0x7f keeps the sequence below 128, so it stays a single-byte VarInt; it wraps
            // after 127.
            TestOyunu.komut("paket selvovex:oyun " + baslik + HexFormat.of().toHexDigits((byte) (sira & 0x7f)) + "f8fffe");
            TestOyunu.komut("kare 1");
            yazilar = TestOyunu.sonKare().metinler().stream().map(GuiGraphicsExtractor.Metin::metin).toList();
            Thread.sleep(20);
        }
        return yazilar;
    }

    /** Paketten sonraki karede çizilen isim etiketleri. */
    private static String etiketler(String paket) {
        TestOyunu.komut("paket selvovex:oyun " + paket);
        TestOyunu.komut("kare 1");
        // 12 is the length of "  etiketler=".
        return TestOyunu.komut("durum").stream().filter(s -> s.startsWith("  etiketler=")).findFirst().orElseThrow().substring(12);
    }

    /** Discord'un yerine: [işlem kodu LE][uzunluk LE][JSON] çerçevelerini okur, el sıkışmaya READY verir. */
    private static void discord() {
        // Accepts connections one after another for as long as the server socket is open.
        while (soket.isOpen()) {
            try (SocketChannel k = soket.accept()) {
                while (true) {
                    ByteBuffer baslik = oku(k, 8).order(ByteOrder.LITTLE_ENDIAN);
                    DISCORD.add(baslik.getInt(0) + " " + new String(oku(k, baslik.getInt(4)).array(), StandardCharsets.UTF_8));
                    // Only the handshake (opcode 0) gets a reply: a READY frame with opcode 1.
                    if (baslik.getInt(0) == 0) {
                        k.write(ByteBuffer.allocate(8 + HAZIR.length).order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(1).putInt(HAZIR.length).put(HAZIR).flip());
                    }
                }
            } catch (IOException e) {
                // sıradaki bağlantıya geç (bekleten bağlantılar hemen kapanır)
            }
        }
    }

    private static ByteBuffer oku(SocketChannel k, int n) throws IOException {
        // Reads exactly n bytes. End of stream before that throws EOFException, which ends the
        // connection in discord().
        ByteBuffer b = ByteBuffer.allocate(n);
        while (b.hasRemaining()) if (k.read(b) < 0) throw new EOFException();
        return b;
    }
}
