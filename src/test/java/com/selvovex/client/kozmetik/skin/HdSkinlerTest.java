/*
 * Tests HD skin handling in a temporary game directory: checking uploaded bytes, moving an account
 * skin from the shared cache into the local wardrobe, assembling a downloaded skin from chunks,
 * and extending old 64x32 layouts by mirroring. kur points selvovex.oyunDizini at a fresh folder,
 * reloads ClientConfig and calls HdSkinler.birak before each test. Wardrobe files are named by the
 * SHA-256 hex of their content plus .png. The first 16 hex characters act as the summary exchanged
 * in packets and as the name in the paylasilan cache.
 */
package com.selvovex.client.kozmetik.skin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.NativeImage;
import com.selvovex.client.config.ClientConfig;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HdSkinlerTest {

    @TempDir
    Path dizin;
    /**
     * Skin folder under the temp directory; it is resolved in kur.
     */
    Path skinler;

    @BeforeEach
    void kur() {
        // The property has to be set before ClientConfig.yukle, so all skin paths fall inside this
        // test's folder.
        System.setProperty("selvovex.oyunDizini", dizin.toString());
        skinler = dizin.resolve("skinler");
        ClientConfig.yukle();
        HdSkinler.birak();
    }

    private static byte[] png(int w, int h, int renk) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, renk);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** İçeriğin beklenen dosya adı: SHA-256 özeti + .png */
    private static String ad(byte[] veri) throws Exception {
        // Full 64-character hex digest; the tests take substring(0, 16) of it as the summary.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(veri)) + ".png";
    }

    @Test
    void dogrulamaBoyutVeImzayaBakar() throws Exception {
        assertEquals("Dosya boş.", SkinDogrulama.hata(new byte[0]));
        // One byte over EN_BUYUK_BAYT is rejected on size, even though the zero bytes are not a
        // PNG either.
        assertTrue(SkinDogrulama.hata(new byte[(int) SkinDogrulama.EN_BUYUK_BAYT + 1]).startsWith("Dosya çok büyük"));
        assertTrue(SkinDogrulama.hata("bu bir skin değil, düz bir metin".getBytes()).startsWith("Bu bir PNG"));
        // A 64x32 PNG passes, while 100x100 fails on its size.
        assertNull(SkinDogrulama.hata(png(64, 32, -1)));
        assertTrue(SkinDogrulama.hata(png(100, 100, -1)).startsWith("Desteklenen boyutlar"));
        // boyutHatasi checks the dimensions alone; 64x48 is not square.
        assertTrue(SkinDogrulama.boyutHatasi(64, 48).startsWith("Skin kare olmalı"));
    }

    @Test
    void hesapSkiniOnbellektenAktarilir() throws Exception {
        byte[] veri = png(64, 32, 0xFF112233);
        String ad = ad(veri), ozet = ad.substring(0, 16);
        // The local source folder must be the temp skinler folder, or the file checks below would
        // look elsewhere.
        assertEquals(skinler, YerelSkinKaynagi.klasor());
        Files.createDirectories(skinler.resolve("paylasilan"));
        // Puts the bytes in the shared cache under the summary name, as a finished download would.
        Files.write(skinler.resolve("paylasilan/" + ozet + ".png"), veri);

        // The skin is copied into the wardrobe under its full name, selected and stored in the
        // config with the wide model (false).
        HdSkinler.hesaptanGeldi(ozet, false);
        assertArrayEquals(veri, Files.readAllBytes(skinler.resolve(ad)));
        assertEquals(List.of(ad), HdSkinler.dolap());
        assertEquals(ad, HdSkinler.secili());
        assertFalse(HdSkinler.ince(ad));
        // Reloading from disk shows the selection was saved.
        ClientConfig.yukle();
        assertEquals(ad, ClientConfig.get().kozmetik.hdSkin);
        // Zaten kuşanılıysa yalnızca model güncellenir
        HdSkinler.hesaptanGeldi(ozet, true);
        // A second call for the already selected skin switches only the model to thin.
        assertTrue(HdSkinler.ince(ad));
        // Yalnızca özet adlı dosyalar okunur
        assertNull(YerelSkinKaynagi.ORNEK.oku("paylasilan/" + ozet + ".png"));

        // Selecting a name that is not in the wardrobe raises an error message and keeps the
        // current selection.
        HdSkinler.sec("0123456789abcdef.png");
        assertTrue(HdSkinler.mesajHata());
        assertEquals(ad, HdSkinler.secili());
        // Deleting the selected skin removes the file and clears the selection and its thin flag.
        HdSkinler.sil(ad);
        assertFalse(Files.exists(skinler.resolve(ad)));
        assertEquals("", HdSkinler.secili());
        assertFalse(HdSkinler.ince(ad));
        assertTrue(HdSkinler.dolap().isEmpty());
    }

    private static FriendlyByteBuf parca(String ozet, int sira, int toplam, byte[] veri) {
        // Chunk layout: summary (at most 16 characters), index, total count, then the raw bytes.
        return new FriendlyByteBuf(Unpooled.buffer()).writeUtf(ozet, 16).writeVarInt(sira).writeVarInt(toplam).writeBytes(veri);
    }

    @Test
    void indirilenHesapSkiniKusanilir() throws Exception {
        // Bağlantısız oyun: sunucuya gidecek istekler yollanmaz
        new Minecraft(null, new User("Deneme"));
        // Clears download state left from earlier tests.
        UzakSkinler.sifirla();
        // Different sizes and colours give different contents, and so different summaries.
        byte[] veri = png(128, 128, 0xFF445566), baska = png(64, 64, 0xFF000000);
        String ad = ad(veri), ozet = ad.substring(0, 16), baskaOzet = ad(baska).substring(0, 16);
        // Marks ozet as the account skin before its bytes arrive, so the finished download can be
        // put on.
        HdSkinler.hesaptanGeldi(ozet, false);

        // Özeti tutmayan içerik reddedilir
        UzakSkinler.veriOku(parca(ozet, 0, 1, baska));
        // Bytes whose hash does not match ozet are not cached.
        assertFalse(Files.exists(skinler.resolve("paylasilan/" + ozet + ".png")));
        // Başka oyuncunun skini önbelleğe iner ama kuşanılmaz
        UzakSkinler.listeOku(new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(1)
                .writeUtf(UUID.randomUUID().toString(), 36).writeUtf(baskaOzet, 16).writeByte(0));
        // Another player's skin, announced first through listeOku, is cached but leaves the
        // selection empty.
        UzakSkinler.veriOku(parca(baskaOzet, 0, 1, baska));
        assertTrue(Files.isRegularFile(skinler.resolve("paylasilan/" + baskaOzet + ".png")));
        assertEquals("", HdSkinler.secili());

        // The data is split into two chunks: the first leaves nothing selected, and only the
        // second completes the skin.
        int yari = veri.length / 2;
        UzakSkinler.veriOku(parca(ozet, 0, 2, Arrays.copyOfRange(veri, 0, yari)));
        assertEquals("", HdSkinler.secili());
        UzakSkinler.veriOku(parca(ozet, 1, 2, Arrays.copyOfRange(veri, yari, veri.length)));
        // Once complete, the skin is in both the shared cache and the wardrobe and becomes
        // selected.
        assertArrayEquals(veri, Files.readAllBytes(skinler.resolve("paylasilan/" + ozet + ".png")));
        assertArrayEquals(veri, Files.readAllBytes(skinler.resolve(ad)));
        assertEquals(ad, HdSkinler.secili());
    }

    private static int px(int x, int y) {
        // Each pixel encodes its own position: opaque alpha, x in bits 8 to 15 and y in the low
        // byte, so px(4, 16) is 0xFF000410 and a moved pixel shows where it came from.
        return 0xFF000000 | x << 8 | y;
    }

    private static NativeImage desenli(int w, int h) {
        NativeImage img = new NativeImage(w, h, true);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setPixel(x, y, px(x, y));
        return img;
    }

    @Test
    void eskiSkinAynalanarakTamamlanir() {
        // A 64x32 image comes back 64 high, with the original top half in place.
        NativeImage yeni = HdSkinler.isle(desenli(64, 32));
        assertEquals(64, yeni.getHeight());
        assertEquals(px(63, 31), yeni.getPixel(63, 31));
        // Sağ bacak sol bacağa aynalanır: yüzler çevrilir, dış ve iç yan yer değiştirir
        assertEquals(px(4, 16), yeni.getPixel(23, 48));
        assertEquals(px(4, 20), yeni.getPixel(23, 52));
        assertEquals(px(0, 20), yeni.getPixel(27, 52));
        assertEquals(px(8, 20), yeni.getPixel(19, 52));
        // Sağ kol sol kola
        assertEquals(px(44, 20), yeni.getPixel(39, 52));
        // Areas with no source, such as (0,40), stay 0, fully transparent.
        assertEquals(0, yeni.getPixel(0, 40));
        // HD eski tip ölçekle aynalanır; başka boyutlar olduğu gibi döner
        assertEquals(px(8, 40), HdSkinler.isle(desenli(128, 64)).getPixel(47, 104));
        NativeImage kare = new NativeImage(64, 64, true);
        // A 64x64 image is returned as the very same object.
        assertSame(kare, HdSkinler.isle(kare));
    }
}
