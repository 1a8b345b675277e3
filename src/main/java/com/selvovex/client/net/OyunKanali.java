/*
 * Client end of a custom in-game channel where every message is a byte array whose first unsigned
 * byte is its type. Incoming payloads enter through gelen, move to the client thread and are
 * decoded in isle, which hands some types over whole to lobby, report and replay handlers and
 * parses the rest field by field. Outgoing frames are written into a FriendlyByteBuf, copied out
 * by baytlar and sent by gonder, which drops them when there is no connection. oyunaGirildi resets
 * local state and registers the channel; the server hello then triggers the client hello and the
 * feature announcements.
 */
package com.selvovex.client.net;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.discord.ModTespiti;
import com.selvovex.client.hud.DuyuruBandi;
import com.selvovex.client.kozmetik.KozmetikAgi;
import com.selvovex.client.kozmetik.skin.UzakSkinler;
import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.lobi.ekran.LobiEkranlari;
import com.selvovex.client.menu.MenuTemasi;
import com.selvovex.client.menu.TemaDeposu;
import com.selvovex.client.mod.ModIzinleri;
import com.selvovex.client.mod.SesliSohbet;
import com.selvovex.client.rapor.RaporEkranlari;
import com.selvovex.client.rapor.RaporProtokolu;
import com.selvovex.client.rapor.ReplayPaneli;
import com.selvovex.client.screen.arkadas.ArkadasPaneli;
import com.selvovex.client.screen.arkadas.ArkadasVerisi;
import com.selvovex.client.screen.parti.PartiBildirimi;
import com.selvovex.client.screen.parti.PartiPaneli;
import com.selvovex.client.screen.parti.PartiVerisi;
import com.selvovex.client.ses.Hoparlor;
import com.selvovex.client.ses.SesDurumlari;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * "selvovex:oyun" oyun içi kanalının istemci ucu: sunucudan gelen mesajları
 * türüne göre dağıtır, istemci mesajlarını gönderir.
 */
public final class OyunKanali {

    /**
     * Channel id whose payloads isle decodes; gelen ignores a HamYuk on any other channel.
     */
    public static final Identifier KANAL =
            Identifier.fromNamespaceAndPath("selvovex", "oyun");
    /**
     * Registration channel; oyunaGirildi sends this channel's name on it as UTF-8 text.
     */
    private static final Identifier KAYIT = Identifier.fromNamespaceAndPath("minecraft", "register");

    /**
     * Message type numbers, each written or read as the single leading byte of a frame.
     */
    public static final int SUNUCU_MERHABA = 1;
    public static final int ISTEMCI_MERHABA = 2;
    /** Yeniden bağlanma bileti. */
    public static final int BILET = 20;
    public static final int MOD_IZINLERI = 6;
    /** Arkadaş paneli durumu. */
    public static final int PANEL = 30;
    /** Arkadaş bildirimi. */
    public static final int BILDIRIM = 31;
    /** Arkadaş sohbeti. */
    public static final int SOHBET = 32;
    /** Arkadaş araması. */
    public static final int ARA = 33;
    /** Arkadaş mesajı. */
    public static final int MESAJ = 34;
    /** Parti durumu (arkadaş verisi). */
    public static final int PARTI = 35;
    /** Panel durumları. */
    public static final int PANEL_DESTEK = 0;
    /**
     * These go as the second byte after PANEL or PARTI_PANEL, so their overlap with type numbers
     * never causes confusion.
     */
    public static final int PANEL_ACILDI = 1;
    public static final int PANEL_KAPANDI = 2;
    public static final int PARTI_PANEL = 54;
    public static final int PARTI_SOHBET = 55;
    public static final int PARTI_GECMIS = 56;
    public static final int PARTI_DAVET = 57;
    public static final int DUYURU = 58;
    /**
     * SES_DURUM is only sent, by sesDurumu, while SES_GELEN and SES_DURUMLARI are only handled on
     * receipt.
     */
    public static final int SES_DURUM = 42;
    public static final int SES_GELEN = 43;
    public static final int SES_DURUMLARI = 44;

    private OyunKanali() {}

    /** Oyuna girildi — yerel durumu temizle ve kanalı kaydet. */
    public static void oyunaGirildi() {
        // Clearing happens before registration so themes, mod permissions and lobby data from an
        // earlier connection are not carried into this one.
        TemaDeposu.temizle();
        ModIzinleri.sifirla();
        LobiVerisi.temizle();
        // Any failure while registering is only logged, so entering the world continues
        // regardless.
        try {
            byte[] kanallar = KANAL.toString().getBytes(StandardCharsets.UTF_8);
            gonder(new HamYuk(KAYIT, kanallar));
            SelvoVexClient.LOG.info("Kanal kaydı gönderildi: {}", KANAL);
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Kanal kaydı gönderilemedi: {}", t.toString());
        }
    }

    /** Ağ iş parçacığında çağrılabilir; işi istemci iş parçacığına aktarır. */
    public static boolean gelen(CustomPacketPayload yuk) {
        // Returning false leaves payloads of other types or channels to other handlers.
        if (!(yuk instanceof HamYuk ham) || !KANAL.equals(ham.kanal())) return false;
        Minecraft mc = Minecraft.getInstance();
        // Handlers touch screens and client state, so decoding runs on the client thread: directly
        // when already there, otherwise queued with execute.
        if (mc.isSameThread()) {
            isle(ham.veri());
        } else {
            mc.execute(() -> isle(ham.veri()));
        }
        return true;
    }

    private static void isle(byte[] veri) {
        // Starts at -1 so the failure log still shows a value when even the type byte cannot be
        // read.
        int tur = -1;
        var buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(veri));
        try {
            tur = buf.readUnsignedByte();
            // Bu türler kendi çerçevelerini baştan okur; ham veri aynen aktarılır.
            if (tur == 22) { LobiEkranlari.sunucudan(veri); return; }
            if (tur == 62) { LobiVerisi.gelen(veri); return; }
            if (tur == 65) {
                RaporEkranlari.sunucudan(veri); return;
            }
            if (tur == 70) {
                ReplayPaneli.gelen(veri); return;
            }
            // Lobby reply types are checked before the switch, so any number LobiProtokolu claims
            // never reaches the cases below.
            if (LobiProtokolu.cevap(tur)) { LobiVerisi.gelen(veri); return; }
            switch (tur) {
                case SUNUCU_MERHABA -> {
                    // Server hello: reads the server name, up to 64 characters, then resets
                    // per-server state and sends the client hello before the panel, announcement,
                    // report and replay support messages.
                    String sunucu = buf.readUtf(64);
                    SelvoVexClient.LOG.info("Oyun kanalı açık — sunucu: {}", sunucu);
                    LobiVerisi.sunucuDegisti(sunucu);
                    ModTespiti.sunucudanBildir(sunucu);
                    merhabaDe();
                    LobiEkranlari.destekBildir();
                    UzakSkinler.sifirla();
                    UzakSkinler.bildir();
                    panel(PANEL_DESTEK);
                    partiPanel(PANEL_DESTEK);
                    // Duyuru ve raporlama desteğini bildir.
                    duyuruDestek();
                    hamGonder(RaporProtokolu.destek());
                    ReplayPaneli.sunucuDegisti();
                    hamGonder(RaporProtokolu.kontrol(0, 0));
                    SesliSohbet.sunucuDegisti();
                    KozmetikAgi.sunucuDegisti();
                }
                // If MenuTemasi.oku throws, the catch block below reports a failed result for this
                // theme.
                case 3 -> TemaDeposu.temaGeldi(MenuTemasi.oku(buf)); // tema
                case 4 -> { // menü öğesi güncellemesi
                    int menuNo = buf.readVarInt();
                    TemaDeposu.ogeGuncellendi(menuNo, MenuTemasi.guncellemeOku(buf));
                }
                case MOD_IZINLERI -> {
                    int n = buf.readVarInt();
                    // The count is checked before allocating, so a corrupt frame cannot build a
                    // huge list; each disabled mod name is at most 32 characters.
                    if (n < 0 || n > 64) throw new IllegalArgumentException("mod sayısı: " + n);
                    List<String> kapali = new ArrayList<>(n);
                    for (int i = 0; i < n; i++) kapali.add(buf.readUtf(32));
                    ModIzinleri.sunucudan(kapali);
                }
                // Java evaluates arguments left to right, so the string, up to 128 characters, is
                // read before the VarInt, matching the wire order.
                case BILET -> YenidenBaglanma.geldi(buf.readUtf(128), buf.readVarInt());
                case PANEL -> {
                    // durumOku stores the friend panel state and reports whether the panel should
                    // open now.
                    boolean ac = ArkadasVerisi.durumOku(buf);
                    if (ac) ArkadasPaneli.ac();
                }
                case BILDIRIM -> ArkadasVerisi.bildirimOku(buf);
                case SOHBET -> ArkadasVerisi.sohbetOku(buf);
                case ARA -> ArkadasVerisi.aramaOku(buf);
                case MESAJ -> ArkadasVerisi.mesajOku(buf);
                case PARTI -> ArkadasVerisi.partiOku(buf);
                case SES_GELEN -> Hoparlor.gelen(buf);
                case SES_DURUMLARI -> SesDurumlari.oku(buf);
                // Types 46 to 53 are parsed by cosmetic and remote skin readers from the rest of
                // the buffer.
                case 46 -> KozmetikAgi.oku(buf);
                case 49 -> UzakSkinler.gerekOku(buf);
                case 50 -> UzakSkinler.listeOku(buf);
                case 52 -> UzakSkinler.veriOku(buf);
                case 53 -> UzakSkinler.hesapOku(buf);
                case PARTI_PANEL -> {
                    boolean ac = PartiVerisi.durumOku(buf);
                    if (ac) PartiPaneli.ac();
                }
                case PARTI_SOHBET -> PartiBildirimi.satir(
                        PartiVerisi.satirOku(buf));
                case PARTI_GECMIS -> PartiVerisi.gecmisOku(buf);
                // Two strings in wire order, up to 16 and then up to 64 characters.
                case PARTI_DAVET -> PartiBildirimi.davet(buf.readUtf(16), buf.readUtf(64));
                // Two strings up to 16 and 256 characters, then a VarInt, read in that order.
                case DUYURU -> DuyuruBandi.geldi(
                        buf.readUtf(16), buf.readUtf(256), buf.readVarInt());
                // An unrecognised type is logged at debug level and ignored rather than treated as
                // a decoding failure.
                default -> SelvoVexClient.LOG.debug("Bilinmeyen oyun kanalı mesajı: {}", tur);
            }
        } catch (Exception e) {
            // Any decoding error, such as a truncated frame or a string over its readUtf limit, is
            // logged with the type and the message is dropped.
            SelvoVexClient.LOG.warn("Oyun kanalı mesajı çözülemedi (tür {}): {}", tur, e.toString());
            // Çözülemeyen tema için sunucuya başarısız sonuç bildir.
            if (tur == 3) {
                try {
                    // The theme frame is reread from offset 1, past the type byte, because the
                    // failed parse may have moved buf; its first VarInt is passed as the menu
                    // number with status 1.
                    var b = new FriendlyByteBuf(Unpooled.wrappedBuffer(veri, 1, veri.length - 1));
                    temaSonucu(b.readVarInt(), 1);
                } catch (Exception ignored) {}
            }
        }
    }

    private static void merhabaDe() {
        // Client hello: type byte, build number as a VarInt and version string of up to 32
        // characters.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(ISTEMCI_MERHABA);
        buf.writeVarInt(SelvoVexClient.YAPI); // istemci yapısı
        buf.writeUtf(SelvoVexClient.SURUM, 32);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Panel ayarını sunucuya bildirir. */
    public static void panelAyar(String alan, String deger) {
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // Setting frame: PANEL type, sub-code 3, then key and value, each written with a
        // 16-character limit.
        buf.writeByte(PANEL);
        buf.writeByte(3); // ayar
        buf.writeUtf(alan, 16);
        buf.writeUtf(deger, 16);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Sunucuya duyuru desteğini bildirir. */
    public static void duyuruDestek() {
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // The outgoing announcement frame is just the type and a 0 byte; incoming DUYURU frames
        // carry strings right after the type.
        buf.writeByte(DUYURU);
        buf.writeByte(0);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** @param durum {@link #PANEL_DESTEK} / {@link #PANEL_ACILDI} / {@link #PANEL_KAPANDI} */
    public static void panel(int durum) {
        // Same two-byte layout as partiPanel, differing only in the type byte.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(PANEL);
        buf.writeByte(durum);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Parti paneli durumunu sunucuya bildirir. */
    public static void partiPanel(int durum) {
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(PARTI_PANEL);
        buf.writeByte(durum);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Opus ses karesini sıra numarasıyla gönderir; hata olursa kare atlanır. */
    public static void sesGonder(int tur, int sira, byte[] opus) {
        // Runtime errors drop just this audio frame and are not reported to the caller.
        try {
            // Capacity is the audio length plus room for the type byte and the sequence VarInt,
            // which takes at most 5 bytes.
            var buf = new FriendlyByteBuf(Unpooled.buffer(opus.length + 8));
            buf.writeByte(tur);
            buf.writeVarInt(sira);
            buf.writeBytes(opus);
            gonder(new HamYuk(KANAL, baytlar(buf)));
        } catch (RuntimeException ignored) {
        }
    }

    /** Ses durum bayrağını sunucuya bildirir. */
    public static void sesDurumu(int bayrak) {
        // Two-byte frame: SES_DURUM and the flag, of which only the low 8 bits are written.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(SES_DURUM);
        buf.writeByte(bayrak);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Bir arkadaşla sohbeti sunucudan ister. */
    public static void sohbetIste(String oyuncu) {
        // Frame: SOHBET type, then the player name with a 16-character limit.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(SOHBET);
        buf.writeUtf(oyuncu, 16);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /** Ada göre arama ister; sonuç sunucudan gelir. */
    public static void ara(String onek) {
        // Cutting the query to 16 characters before writeUtf keeps it within the limit that
        // writeUtf enforces.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(ARA);
        // En fazla 16 karakter gönderilir.
        buf.writeUtf(onek.length() > 16 ? onek.substring(0, 16) : onek, 16);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /**
     * Reports the outcome of applying a theme for menuNo; isle sends status 1 when a theme frame
     * cannot be parsed.
     */
    public static void temaSonucu(int menuNo, int durum) {
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(5); // tema sonucu
        buf.writeVarInt(menuNo);
        buf.writeByte(durum);
        gonder(new HamYuk(KANAL, baytlar(buf)));
    }

    /**
     * Every outgoing frame ends here, wrapped in a custom payload packet on the current
     * connection.
     */
    private static void gonder(HamYuk yuk) {
        var baglanti = Minecraft.getInstance().getConnection();
        if (baglanti == null) return; // bağlantı yok: sessiz düşer, oyun etkilenmesin
        baglanti.send(new ServerboundCustomPayloadPacket(yuk));
    }

    /** Hazır çerçevelenmiş ham veriyi oyun kanalından gönderir. */
    public static void hamGonder(byte[] veri) {
        // Send errors for prebuilt lobby, report or replay frames are logged at debug level
        // instead of reaching the caller.
        try {
            gonder(new HamYuk(KANAL, veri));
        } catch (RuntimeException e) {
            SelvoVexClient.LOG.debug("Lobi paketi gönderilemedi: {}", e.toString());
        }
    }

    private static byte[] baytlar(FriendlyByteBuf buf) {
        // Copies only the readable bytes, from the reader index up to the writer index, so the
        // frame holds exactly what was written.
        byte[] veri = new byte[buf.readableBytes()];
        buf.readBytes(veri);
        return veri;
    }
}
