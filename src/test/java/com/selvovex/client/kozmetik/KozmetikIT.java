package com.selvovex.client.kozmetik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.TestOyunu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Kozmetikler: duraklatma menüsünden kozmetik ekranı, kanat kuşanma ve eşitleme (45/46),
 * dosya penceresinden HD skin ve paylaşımı (47-53), NPC modelleri. Dosya penceresi LWJGL tinyfd'nin
 * PATH'te bulduğu zenity'dir (stubs/bin/zenity, seçimleri $ZENITY_SECIMLER dosyasından okur).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KozmetikIT {

    private static final HexFormat HEX = HexFormat.of();
    /**
     * A name-based UUID of "OfflinePlayer:<name>", the id offline-mode players get, so that
     * packets can refer to Emir.
     */
    private static final UUID EMIR = UUID.nameUUIDFromBytes("OfflinePlayer:Emir".getBytes(StandardCharsets.UTF_8));
    private static final Path DIZIN = TestOyunu.oyunDizini(KozmetikIT.class).toPath();
    private static final Path SKINLER = DIZIN.resolve("skinler");
    private static Minecraft mc;
    /** Yüklenen skinin baytları ve özeti (dosya adının ilk 16 hanesi). */
    private static byte[] skin;
    /**
     * This is the first 16 hex characters of the SHA-256. Files in skinler are named by the full
     * hash.
     */
    private static String ozet;

    @BeforeAll
    static void oyunuKur() throws Exception {
        // Önceki çalıştırmanın ayarları ve skinleri kalmasın.
        if (Files.exists(DIZIN)) try (var eski = Files.walk(DIZIN)) {
            // Reverse order deletes children before their directories. A failed delete is ignored.
            eski.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // Masaüstü yok: tinyfd ekran varmış gibi PATH'teki zenity'yi çağırır.
        TinyFileDialogs.tinyfd_setGlobalInt(TinyFileDialogs.tinyfd_assumeGraphicDisplay, 1);
        mc = TestOyunu.kur(KozmetikIT.class, "--quickPlayMultiplayer", "localhost");
        TestOyunu.komut("kare 60"); // giriş sorgusu, oyuna giriş, dünya yükleme ekranı
    }

    private static FriendlyByteBuf yuk(int tur) {
        // The first byte is the packet type. The caller appends the fields.
        return new FriendlyByteBuf(Unpooled.buffer()).writeByte(tur);
    }

    /** Bir pikseli boyalı 64x64 PNG. */
    private static byte[] png(int renk) throws Exception {
        BufferedImage resim = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        // A single coloured pixel makes each colour give a different hash.
        resim.setRGB(0, 0, renk);
        ByteArrayOutputStream cikti = new ByteArrayOutputStream();
        ImageIO.write(resim, "png", cikti);
        return cikti.toByteArray();
    }

    private static String sha256(byte[] veri) throws Exception {
        return HEX.formatHex(MessageDigest.getInstance("SHA-256").digest(veri));
    }

    /** durum'un "modeller" satırından özel geometri sayısı ve köşe sayısı. */
    private static int[] geometri() {
        String satir = TestOyunu.komut("durum").stream().filter(s -> s.startsWith("  modeller=")).findFirst().orElseThrow();
        // If a field is missing, replaceAll returns the whole line and parseInt throws.
        return new int[] {Integer.parseInt(satir.replaceAll(".*geometri=(\\d+).*", "$1")), Integer.parseInt(satir.replaceAll(".*kose=(\\d+).*", "$1"))};
    }

    private static String skinSatiri() {
        return TestOyunu.komut("durum").stream().filter(s -> s.startsWith("  skin=")).findFirst().orElseThrow();
    }

    /** Dosya penceresine seçimi verip Skin Yükle'ye basar; koşul tutana dek (en çok 10 sn) kareleri çalıştırır. */
    private static List<String> skinYukle(Path dosya, BooleanSupplier bitti) throws Exception {
        // The zenity stub reads its answers from this file, one path per line.
        Files.writeString(Path.of(System.getenv("ZENITY_SECIMLER")), dosya + "\n");
        List<String> cikti = new ArrayList<>(TestOyunu.tikla("Skin Yükle"));
        // The loop ends at the deadline even if the condition never holds. The caller does the
        // asserting.
        for (long son = System.currentTimeMillis() + 10_000; !bitti.getAsBoolean() && System.currentTimeMillis() < son; ) {
            cikti.addAll(TestOyunu.komut("kare 1"));
        }
        return cikti;
    }

    /** Melek Kanadı kartına tıklar (kuşanılınca adı önizlemenin altında da çizilir; ilk çizilen karttır). */
    private static List<String> kartaTikla() {
        TestOyunu.komut("kare 1");
        GuiGraphicsExtractor.Metin m = TestOyunu.sonKare().metinler().stream().filter(t -> t.metin().equals("Melek Kanadı")).findFirst().orElseThrow();
        List<String> cikti = new ArrayList<>(TestOyunu.komut("tikla " + (m.x() + m.w() / 2) + " " + (m.y() + m.h() / 2)));
        // Two frames let the click take effect before the output is returned.
        cikti.addAll(TestOyunu.komut("kare 2"));
        return cikti;
    }

    /** Duraklatma → Kozmetikler → Kanat; kanat kartına tıklamak kuşanır ve sunucuya bildirir (45). */
    @Test
    @Order(1)
    void kanatKartinaTiklamakKusanirVeBildirir() {
        TestOyunu.komut("ekran duraklat");
        TestOyunu.tikla("Kozmetikler");
        TestOyunu.tikla("Kanat");
        TestOyunu.komut("kare 1");
        // 45: 1 yuva, "kanat" → "melek"
        assertTrue(kartaTikla().contains("gonderildi selvovex:oyun 2d01056b616e6174056d656c656b"));
        TestOyunu.komut("kare 1");
        assertTrue(TestOyunu.yazilar().contains("Kuşanıldı"), TestOyunu.yazilar().toString());
    }

    /** Kuşanılı karta yeniden tıklamak çıkarır; Tümünü Çıkar ancak 3 sn içindeki ikinci tıklamada ("Emin misin?") çıkarır. */
    @Test
    @Order(2)
    void kanatCikarilirTumunuCikarOnayIster() {
        // The wing from test 1 is still worn, so clicking the card removes it and reports zero
        // slots.
        assertTrue(kartaTikla().contains("gonderildi selvovex:oyun 2d00"));
        // The wing is put back on so that Tümünü Çıkar has something to remove.
        kartaTikla();
        TestOyunu.komut("kare 1");
        // The first click only arms the button and relabels it "Emin misin?". It must be clicked
        // again within 3 seconds.
        assertFalse(TestOyunu.tikla("Tümünü Çıkar").contains("gonderildi selvovex:oyun 2d00"));
        assertTrue(TestOyunu.tikla("Emin misin?").contains("gonderildi selvovex:oyun 2d00"));
    }

    /** Sunucu başka bir oyuncunun kanadını bildirince (46) kanat o oyuncuda özel geometri olarak çizilir. */
    @Test
    @Order(3)
    void sunucununBildirdigiKanatOyuncudaCizilir() {
        // The screen is closed so that the world, and the player in it, is drawn.
        mc.gui.setScreen(null);
        TestOyunu.komut("oyuncu Emir");
        TestOyunu.komut("kare 1");
        assertEquals(0, geometri()[0]);
        // Packet 46: one player as 16 raw UUID bytes (most then least significant half), then one
        // slot "kanat" with the value "yarasa".
        TestOyunu.paket(yuk(46).writeVarInt(1).writeBytes(ByteBuffer.allocate(16).putLong(EMIR.getMostSignificantBits())
                .putLong(EMIR.getLeastSignificantBits()).array()).writeVarInt(1).writeUtf("kanat").writeUtf("yarasa"));
        TestOyunu.komut("kare 1");
        int[] g = geometri();
        assertTrue(g[0] > 0 && g[1] > 0, g[0] + " " + g[1]);
    }

    /** Yeni sunucunun merhabasında (1) başkalarının kanatları unutulur, kendi seçimimiz yeniden bildirilir. */
    @Test
    @Order(4)
    void sunucuDegisinceEskiKanatlarUnutulurSecimBildirilir() {
        // The selection is empty since test 2, so it is reported again as 2d00.
        List<String> cikti = TestOyunu.paket(yuk(1).writeUtf("skyblock"));
        assertTrue(cikti.contains("gonderildi selvovex:oyun 2d00"), cikti.toString());
        TestOyunu.komut("kare 1");
        assertEquals(0, geometri()[0]);
    }

    /** Skin Yükle: pencerede seçilen PNG özetiyle dolaba yazılır, kuşanılır, özeti sunucuya gider (47). */
    @Test
    @Order(5)
    void hdSkinDosyaPenceresindenYuklenipKusanilir() throws Exception {
        skin = png(0xFFC81E1E);
        String ad = sha256(skin);
        ozet = ad.substring(0, 16);
        Files.write(DIZIN.resolve("skin.png"), skin);
        TestOyunu.komut("ekran duraklat");
        TestOyunu.tikla("Kozmetikler");
        TestOyunu.tikla("Skin");
        TestOyunu.komut("kare 1");
        // The wait ends once the file named by the full hash appears in skinler.
        List<String> cikti = skinYukle(DIZIN.resolve("skin.png"), () -> Files.exists(SKINLER.resolve(ad + ".png")));
        // After 2f come the length byte 10 (16) and the summary's ASCII bytes. The last byte is
        // the model: 00 for wide, 01 for slim.
        assertTrue(cikti.contains("gonderildi selvovex:oyun 2f10" + HEX.formatHex(ozet.getBytes()) + "00"), cikti.toString());
        assertEquals("  skin=selvovex:hdskin/yerel/" + ad + " model=WIDE", skinSatiri());
    }

    /** Sunucu özetimizi isteyince (49) dosya parça olarak gider (48); başka oyuncunun özeti (50) istenir (51),
     *  gelen veri (52) o oyuncunun ince modelli skini olur. */
    @Test
    @Order(6)
    void hdSkinPaylasilirBaskasininkiIndirilir() throws Exception {
        List<String> giden = TestOyunu.paket(yuk(49).writeUtf(ozet));
        // The reply carries the same summary followed by the raw PNG bytes.
        assertTrue(giden.contains("gonderildi selvovex:oyun 3010" + HEX.formatHex(ozet.getBytes()) + "0001" + HEX.formatHex(skin)));
        byte[] baska = png(0xFF1E1EC8);
        String baskaOzet = sha256(baska).substring(0, 16);
        // One entry: Emir's UUID as a string, the summary, and the model byte 1, which gives the
        // slim model checked below.
        List<String> istek = TestOyunu.paket(yuk(50).writeVarInt(1).writeUtf(EMIR.toString()).writeUtf(baskaOzet).writeByte(1));
        assertTrue(istek.contains("gonderildi selvovex:oyun 3310" + HEX.formatHex(baskaOzet.getBytes())), istek.toString());
        TestOyunu.paket(yuk(52).writeUtf(baskaOzet).writeVarInt(0).writeVarInt(1).writeBytes(baska));
        PlayerSkin emir = mc.getConnection().getPlayerInfo(EMIR).getSkin();
        // Shared skins are keyed by the 16-character summary, and our own skin by the full hash.
        assertEquals("selvovex:hdskin/paylasilan/" + baskaOzet, emir.body().texturePath().toString());
        assertEquals(PlayerModelType.SLIM, emir.model());
    }

    /** PNG olmayan dosya reddedilir (nedeni yazılır, dolaba girmez); İnce model bildirilir; çöpe iki tık siler. */
    @Test
    @Order(7)
    void pngOlmayanReddedilirInceBildirilirIkiTiklaSilinir() throws Exception {
        String hata = "Bu bir PNG dosyası değil. Skin PNG olmalı.";
        Files.writeString(DIZIN.resolve("yanlis.png"), "skin değil");
        // The wait ends as soon as the error text is drawn.
        skinYukle(DIZIN.resolve("yanlis.png"), () -> TestOyunu.yazilar().contains(hata));
        assertTrue(TestOyunu.yazilar().contains(hata), TestOyunu.yazilar().toString());
        try (var dosyalar = Files.list(SKINLER)) {
            // Only the skin uploaded in test 5 is in the folder. The rejected file was not stored.
            assertEquals(1, dosyalar.filter(Files::isRegularFile).count());
        }
        assertTrue(TestOyunu.tikla("İnce").contains("gonderildi selvovex:oyun 2f10" + HEX.formatHex(ozet.getBytes()) + "01"));
        assertTrue(skinSatiri().endsWith(" model=SLIM"));
        // The first click arms the delete and the second click performs it.
        TestOyunu.komut("tikla 215 50"); // HD skin kartının çöp simgesi
        // An empty summary with model 00 reports that no HD skin is worn.
        assertTrue(TestOyunu.komut("tikla 215 50").contains("gonderildi selvovex:oyun 2f0000"));
        assertTrue(skinSatiri().startsWith("  skin=minecraft:"));
        assertFalse(Files.exists(SKINLER.resolve(sha256(skin) + ".png")));
    }

    /** Eşya gösteriminin NPC adı (selvovex:npc/rehber) modelin özel geometrisi olarak çizilir. */
    @Test
    @Order(8)
    void npcEsyasiModelOlarakCizilir() {
        mc.gui.setScreen(null);
        TestOyunu.komut("npc rehber");
        TestOyunu.komut("kare 1");
        int[] g = geometri();
        // Exactly one geometry is drawn, the NPC model. Emir's wing was forgotten in test 4.
        assertTrue(g[0] == 1 && g[1] > 0, g[0] + " " + g[1]);
    }

    /** Modeli olmayan NPC adı kareyi bozmaz, model çizilmez. */
    @Test
    @Order(9)
    void modeliOlmayanNpcKareyiBozmaz() {
        TestOyunu.komut("npc yok");
        assertFalse(TestOyunu.sonuc("kare 2").contains("hata"));
        // The count stays at 1, so the unknown name adds no geometry.
        assertEquals(1, geometri()[0]);
    }
}
