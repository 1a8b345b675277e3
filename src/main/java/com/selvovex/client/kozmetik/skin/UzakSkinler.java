/*
 * Shares HD skins between players over the custom payload channel. bildir announces the first 16
 * characters of our selected skin's file name, and gerekOku streams that file back in chunks when
 * the server asks for it. listeOku records each other player's announced summary and requests any
 * not yet held. veriOku reassembles the chunks, checks them against the SHA-256 prefix and
 * SkinDogrulama, writes them to the disk cache and passes them to HdSkinler.indi. kafa and uygula
 * then swap the rendered skin for a texture that doku registers lazily from that cache. All state
 * is in static maps; sifirla clears the per-connection ones but keeps DOKULAR and BOZUK.
 */
package com.selvovex.client.kozmetik.skin;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.net.HamYuk;
import com.selvovex.client.net.OyunKanali;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * HD skinlerin oyuncular arasında paylaşılması.
 *
 * Kendi HD skinimizin özetini sunucuya bildiririz; sunucu isterse dosyayı parça parça yollarız.
 * Başka oyuncuların skin özetleri gelince eksik olanları isteriz, gelen parçaları birleştirip
 * özet ve SkinDogrulama.hata ile doğruladıktan sonra önbelleğe yazarız.
 */
public final class UzakSkinler {

    /**
     * Type byte written as the first byte of each payload; bildir, gerekOku and iste write SKIN,
     * SKIN_PARCA and SKIN_ISTE here.
     */
    public static final int SKIN = 47;
    public static final int SKIN_PARCA = 48;
    public static final int SKIN_GEREK = 49;
    public static final int SKINLER = 50;
    public static final int SKIN_ISTE = 51;
    public static final int SKIN_VERI = 52;
    public static final int SKIN_HESAP = 53;

    /** Tek pakette gönderilen en çok bayt. */
    private static final int PARCA = 24_000;

    /** Başkalarıyla paylaşılacak skinin en büyük boyutu. */
    private static final int PAYLASIM_EN_COK = 1_048_576;

    /**
     * ozet is 16 lowercase hex characters, checked by gecerli before a record is stored; ince
     * selects the SLIM rather than the WIDE model.
     */
    private record Kayit(String ozet, boolean ince) {
    }

    /**
     * DOKULAR maps a summary to its registered texture id and is kept across sifirla, so each
     * texture is registered at most once.
     */
    private static final Map<UUID, Kayit> OYUNCULAR = new HashMap<>();
    private static final Map<String, Identifier> DOKULAR = new HashMap<>();

    /**
     * BOZUK holds summaries that failed the hash, validation or texture registration; these are
     * never requested or loaded again. SONUCLAR caches each player's [base skin, result] pair.
     * ISTENEN holds the summaries already requested, and INEN holds partially received chunk
     * arrays.
     */
    private static final Set<String> BOZUK = new HashSet<>();
    private static final Map<UUID, Object[]> SONUCLAR = new HashMap<>();
    private static final Set<String> ISTENEN = new HashSet<>();
    private static final Map<String, byte[][]> INEN = new HashMap<>();

    private UzakSkinler() {
    }

    public static void bildir() {
        try {
            String dosya = HdSkinler.secili();
            String ozet = "";
            boolean ince = false;
            // The name must be at least 16 characters plus ".png". Receivers compare these first
            // 16 characters with the SHA-256 prefix of the bytes, so the name has to start with
            // that prefix for the skin to be accepted.
            if (dosya != null && dosya.length() >= 16 + 4 && dosya.endsWith(".png")) {
                byte[] veri = YerelSkinKaynagi.ORNEK.oku(dosya);
                // A skin over 1,048,576 bytes leaves the summary empty, and the packet still goes
                // out to announce that no shared skin exists.
                if (veri != null && veri.length <= PAYLASIM_EN_COK) {
                    ozet = dosya.substring(0, 16);
                    ince = HdSkinler.ince(dosya);
                } else if (veri != null) {
                    SelvoVexClient.LOG.info("HD skin 1 MB'tan büyük, başkalarıyla paylaşılmıyor ({} bayt)", veri.length);
                }
            }
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.writeByte(SKIN);
            buf.writeUtf(ozet, 16);
            buf.writeByte(ince ? 1 : 0);
            gonder(buf);
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("HD skin bildirilemedi: {}", t.toString());
        }
    }

    public static void gerekOku(FriendlyByteBuf gelen) {
        String ozet = gelen.readUtf(16);
        try {
            String dosya = HdSkinler.secili();
            // Only the currently selected file is sent; a request for an older summary is ignored.
            if (dosya == null || !dosya.startsWith(ozet)) {
                return;
            }
            byte[] veri = YerelSkinKaynagi.ORNEK.oku(dosya);
            if (veri == null || veri.length > PAYLASIM_EN_COK) {
                return;
            }
            // Ceiling division: 50,000 bytes gives (50,000 + 23,999) / 24,000 = 3 chunks of
            // 24,000, 24,000 and 2,000 bytes. The 1 MiB cap gives at most 44 chunks, within the
            // receiver's limit of 64. Math.max keeps one empty chunk for an empty file.
            int toplam = Math.max(1, (veri.length + PARCA - 1) / PARCA);
            for (int i = 0; i < toplam; i++) {
                int bas = i * PARCA;
                int son = Math.min(veri.length, bas + PARCA);
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeByte(SKIN_PARCA);
                buf.writeUtf(ozet, 16);
                buf.writeVarInt(i);
                buf.writeVarInt(toplam);
                buf.writeBytes(veri, bas, son - bas);
                gonder(buf);
            }
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("HD skin yüklenemedi: {}", t.toString());
        }
    }

    public static void hesapOku(FriendlyByteBuf buf) {
        String ozet = buf.readUtf(16);
        boolean ince = buf.readUnsignedByte() == 1;
        // An empty summary, meaning the account has no skin, is passed on; a malformed non-empty
        // one is dropped.
        if (!ozet.isEmpty() && !gecerli(ozet)) {
            return;
        }
        HdSkinler.hesaptanGeldi(ozet, ince);
    }

    /** Önbellekteki paylaşılan skinin baytları; yoksa null. */
    static byte[] onbellektenOku(String ozet) {
        if (!gecerli(ozet)) {
            return null;
        }
        try {
            Path p = onbellek(ozet);
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Bir hesabın skinini daha önce istenmiş olsa da yeniden istetir. */
    static void isteHesap(String ozet) {
        // Removing the summary first makes the add in iste succeed, so the request is sent again.
        ISTENEN.remove(ozet);
        iste(ozet);
    }

    /** Bu özetin içeriğini sunucudan ister — aynı kimlik için bir kez. */
    private static void iste(String ozet) {
        // Set.add returns false for a summary already present, so a summary is requested only once
        // until sifirla or isteHesap.
        if (!ISTENEN.add(ozet)) {
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(SKIN_ISTE);
        buf.writeUtf(ozet, 16);
        gonder(buf);
    }

    private static void gonder(FriendlyByteBuf buf) {
        ClientPacketListener baglanti = Minecraft.getInstance().getConnection();
        if (baglanti == null) {
            return;
        }
        // Copies only the readable bytes, which start after nothing has been read, so the type
        // byte leads the payload.
        byte[] veri = new byte[buf.readableBytes()];
        buf.readBytes(veri);
        baglanti.send(new ServerboundCustomPayloadPacket(new HamYuk(OyunKanali.KANAL, veri)));
    }

    public static void listeOku(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // The count is kept to 0..4096; throwing abandons the rest of the list instead of reading
        // past its end.
        if (n < 0 || n > 4096) {
            throw new IllegalArgumentException("skin listesi: " + n);
        }

        for (int i = 0; i < n; i++) {
            UUID kim;
            try {
                kim = UUID.fromString(buf.readUtf(36));
            } catch (IllegalArgumentException bozuk) {
                buf.readUtf(16);
                buf.readUnsignedByte();
                continue;
            }
            String ozet = buf.readUtf(16);
            boolean ince = buf.readUnsignedByte() == 1;

            // Dropping the cached result makes uygula rebuild the skin with the new summary and
            // model.
            SONUCLAR.remove(kim);
            if (ozet.isEmpty() || !gecerli(ozet)) {
                OYUNCULAR.remove(kim);
                continue;
            }
            OYUNCULAR.put(kim, new Kayit(ozet, ince));

            if (!DOKULAR.containsKey(ozet) && !BOZUK.contains(ozet) && !Files.isRegularFile(onbellek(ozet))) {
                iste(ozet);
            }
        }
    }

    public static void veriOku(FriendlyByteBuf buf) {
        String ozet = buf.readUtf(16);
        int sira = buf.readVarInt();
        int toplam = buf.readVarInt();
        byte[] parca = new byte[buf.readableBytes()];
        buf.readBytes(parca);

        // Chunks are accepted only for summaries that this client requested.
        if (!gecerli(ozet) || !ISTENEN.contains(ozet)) {
            return;
        }
        // 64 chunks of 24,000 bytes allow 1,536,000 bytes, enough for a skin at the 1 MiB sharing
        // limit.
        if (toplam < 1 || toplam > 64 || sira < 0 || sira >= toplam) {
            return;
        }

        // The first chunk to arrive fixes the array size. A later chunk that declares a different
        // total discards the whole partial set.
        byte[][] parcalar = INEN.computeIfAbsent(ozet, k -> new byte[toplam][]);
        if (parcalar.length != toplam) {
            INEN.remove(ozet);
            return;
        }
        parcalar[sira] = parca;

        // Chunks may arrive in any order; assembly waits until every slot is filled.
        int boyut = 0;
        for (byte[] b : parcalar) {
            if (b == null) {
                return;
            }
            boyut += b.length;
        }
        INEN.remove(ozet);
        byte[] tam = new byte[boyut];
        int o = 0;
        for (byte[] b : parcalar) {
            System.arraycopy(b, 0, tam, o, b.length);
            o += b.length;
        }

        try {
            // Sixteen hex characters are the first 8 bytes of the digest, and they must equal the
            // requested summary.
            String gercek = HexFormat.of().formatHex(
                            MessageDigest.getInstance("SHA-256").digest(tam))
                    .substring(0, 16);
            String hata = SkinDogrulama.hata(tam);
            if (!gercek.equals(ozet) || hata != null) {
                BOZUK.add(ozet);
                SelvoVexClient.LOG.warn("Paylaşılan skin reddedildi ({}): {}", ozet, hata != null ? hata : "özet tutmuyor");
                return;
            }

            Path p = onbellek(ozet);
            Files.createDirectories(p.getParent());
            // The bytes are written to .tmp and then moved, so onbellektenOku and doku never read
            // a half-written file under the final name.
            Path gecici = p.resolveSibling(ozet + ".tmp");
            Files.write(gecici, tam);
            Files.move(gecici, p, StandardCopyOption.REPLACE_EXISTING);

            // Clearing every cached result makes each player's skin be rebuilt, which picks up the
            // newly cached texture.
            SONUCLAR.clear();
            HdSkinler.indi(ozet, tam);
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Paylaşılan skin kaydedilemedi ({}): {}", ozet, e.toString());
        }
    }

    public static void sifirla() {
        OYUNCULAR.clear();
        SONUCLAR.clear();
        ISTENEN.clear();
        INEN.clear();
    }

    public static PlayerSkin kafa(UUID kim, PlayerSkin taban) {
        if (taban == null || kim == null) {
            return taban;
        }
        try {
            LocalPlayer ben = Minecraft.getInstance().player;

            // The local player's skin comes from HdSkinler instead of the shared maps. Any error
            // falls back to the base skin.
            if (ben != null && kim.equals(ben.getUUID())) {
                return HdSkinler.uygula(taban);
            }
            return uygula(kim, taban);
        } catch (Throwable t) {
            return taban;
        }
    }

    public static PlayerSkin uygula(UUID kim, PlayerSkin taban) {
        if (taban == null || kim == null || OYUNCULAR.isEmpty()) {
            return taban;
        }
        Kayit k = OYUNCULAR.get(kim);
        if (k == null) {
            return taban;
        }

        Object[] son = SONUCLAR.get(kim);
        // The cached result is reused only while the caller passes the identical base skin object.
        if (son != null && son[0] == taban) {
            return (PlayerSkin) son[1];
        }

        Identifier id = doku(k.ozet);
        // Nothing is cached on failure, so the next call tries to load the texture again.
        if (id == null) {
            return taban;
        }

        // Only the texture and the model type change; the cape, elytra and secure flag come from
        // the base skin.
        PlayerSkin sonuc = new PlayerSkin(new ClientAsset.ResourceTexture(id, id), taban.cape(), taban.elytra(), k.ince ? PlayerModelType.SLIM : PlayerModelType.WIDE, taban.secure());
        SONUCLAR.put(kim, new Object[]{taban, sonuc});
        return sonuc;
    }

    private static Identifier doku(String ozet) {
        Identifier id = DOKULAR.get(ozet);
        if (id != null) {
            return id;
        }
        // Textures are registered only on the game thread. Other threads get null and the base
        // skin until the texture is registered on the game thread.
        if (BOZUK.contains(ozet) || !Minecraft.getInstance().isSameThread()) {
            return null;
        }
        Path p = onbellek(ozet);
        if (!Files.isRegularFile(p)) {
            return null;
        }
        try {
            id = HdSkinler.dokuKaydet(Files.readAllBytes(p), "paylasilan/" + ozet);
            DOKULAR.put(ozet, id);
            return id;
        } catch (Throwable t) {
            // A failure marks the summary as bad, and sifirla does not clear BOZUK.
            BOZUK.add(ozet);
            SelvoVexClient.LOG.warn("Paylaşılan skin yüklenemedi ({}): {}", ozet, t.toString());
            return null;
        }
    }

    private static boolean gecerli(String ozet) {
        // Uppercase hex is rejected, which matches the lowercase output of HexFormat.of().
        return ozet.length() == 16 && ozet.chars().allMatch(c -> (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'));
    }

    private static Path onbellek(String ozet) {
        // For example, a summary gives skinler/paylasilan/<summary>.png, next to the local skins.
        return YerelSkinKaynagi.klasor().resolve("paylasilan").resolve(ozet + ".png");
    }
}
