package com.selvovex.client.net;

import com.selvovex.client.SelvoVexClient;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;
import net.minecraft.network.protocol.login.custom.CustomQueryAnswerPayload;
import net.minecraft.network.protocol.login.custom.CustomQueryPayload;
import net.minecraft.resources.Identifier;

/**
 * Giriş sırasında sunucunun attığı özel sorguya launcher jetonu ya da
 * yeniden bağlanma biletiyle cevap verir.
 */
public final class GirisKanali {

    public static final Identifier KANAL = Identifier.fromNamespaceAndPath("selvovex", "giris");
    public static final int BICIM = 1;

    /**
     * Same upper bound as the token pattern in ElSikisma, so any accepted token fits.
     */
    private static final int JETON_SINIRI = 4096;

    private GirisKanali() {}

    /** Sorgunun içeriği. {@code bicim()} -1 ise çözülemedi — cevap verilmez. */
    public record Sorgu(int bicim, int enDusukYapi) implements CustomQueryPayload {
        @Override
        public Identifier id() {
            return KANAL;
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            // Field order must mirror sorguOku: an unsigned byte, then a VarInt.
            buf.writeByte(bicim);
            buf.writeVarInt(enDusukYapi);
        }
    }

    /** Sorguya giden cevap: biçim, yapı, jeton ve istemci sürümü. */
    private record Cevap(String jeton) implements CustomQueryAnswerPayload {
        @Override
        public void write(FriendlyByteBuf buf) {
            // Field order and string limits form the answer format read by the server; change both
            // ends together.
            buf.writeByte(GirisKanali.BICIM);
            buf.writeVarInt(SelvoVexClient.YAPI); // istemci yapısı
            buf.writeUtf(jeton, JETON_SINIRI);
            buf.writeUtf(SelvoVexClient.SURUM, 32);
        }
    }

    /**
     * Bilinmeyen kanal için null döner. Çözülemeyen bir sorgu {@code bicim()==-1}
     * olan bir kayıt olarak döner; her durumda kalan baytlar atlanır.
     */
    public static CustomQueryPayload sorguOku(Identifier id, FriendlyByteBuf buf) {
        if (!KANAL.equals(id)) {
            return null;
        }
        try {
            // An unsigned byte is 0 to 255, so -1 can only mean a failed decode.
            int bicim = buf.readUnsignedByte();
            int enDusuk = buf.readVarInt();
            // Skips any trailing bytes, so fields appended by a server are ignored rather than
            // left unread.
            buf.skipBytes(buf.readableBytes());
            return new Sorgu(bicim, enDusuk);
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Giriş sorgusu çözülemedi: {}", e.toString());
            buf.skipBytes(buf.readableBytes());
            // Even a broken query yields a Sorgu, so it is still claimed for this channel; cevapla
            // then declines it.
            return new Sorgu(-1, 0);
        }
    }

    /**
     * Sorguyu jeton ya da bilet ile cevaplar.
     *
     * @return cevap gönderildiyse true
     */
    public static boolean cevapla(Connection baglanti, ClientboundCustomQueryPacket paket) {
        try {
            if (!(paket.payload() instanceof Sorgu sorgu)) {
                return false;
            }
            // With an unknown format, nothing is sent at all rather than a guessed answer.
            if (sorgu.bicim() != BICIM) {
                SelvoVexClient.LOG.warn("Giriş sorgusu bilinmeyen biçimde ({}), cevap verilmiyor", sorgu.bicim());
                return false;
            }
            // An older build is only logged; the answer is still sent.
            if (SelvoVexClient.YAPI < sorgu.enDusukYapi()) {
                SelvoVexClient.LOG.warn("İstemci eski: yapı {} < sunucunun istediği {}",
                        SelvoVexClient.YAPI, sorgu.enDusukYapi());
            }
            // Önce launcher jetonu; yoksa yeniden bağlanma bileti kullanılır.
            String jeton = ElSikisma.tekKullanimlik();
            String tur = "jeton";
            if (jeton == null) {
                jeton = YenidenBaglanma.kullan();
                tur = "bilet";
            }
            // With neither a token nor a ticket, an empty string is sent. The server still gets an
            // answer for this transaction id.
            baglanti.send(new ServerboundCustomQueryAnswerPacket(paket.transactionId(), new Cevap(jeton == null ? "" : jeton)));
            SelvoVexClient.LOG.info("Giriş sorgusuna cevap verildi ({})",
                    jeton == null ? "jeton/bilet YOK" : tur);
            return true;
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Giriş sorgusuna cevap verilemedi: {}", t.toString());
            return false;
        }
    }
}
