package com.selvovex.client.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Çerçevesi çözülmemiş özel paket taşıyıcısı: kanal tanımlayıcısı + ham baytlar.
 */
public record HamYuk(Identifier kanal, byte[] veri) implements CustomPacketPayload {

    public static final String AD_ALANI = "selvovex";

    /** Bozuk bir çerçeve belleği şişirmesin. */
    private static final int GELEN_SINIR = 1 << 20;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return new Type<>(kanal);
    }

    /** Yük bir {@link HamYuk} değilse false döner ve hiçbir şey yazmaz. */
    public static boolean yaz(FriendlyByteBuf buf, CustomPacketPayload yuk) {
        if (yuk instanceof HamYuk ham) {
            buf.writeIdentifier(ham.kanal());
            // No length prefix is written; the data runs to the end of the frame, and oku reads
            // every remaining byte.
            buf.writeBytes(ham.veri());
            return true;
        }
        return false;
    }

    /** Başka ad alanındakiler ve çözülemeyenler için {@code null} döner; okuma konumu geri alınır. */
    public static CustomPacketPayload oku(FriendlyByteBuf buf) {
        // On a foreign namespace or any failure, the reader index is restored so another reader
        // can parse the frame from the start.
        int konum = buf.readerIndex();
        try {
            Identifier kanal = buf.readIdentifier();
            if (!AD_ALANI.equals(kanal.getNamespace())) {
                buf.readerIndex(konum);
                return null;
            }
            int n = buf.readableBytes();
            if (n > GELEN_SINIR) {
                throw new IllegalArgumentException("yük çok büyük: " + n);
            }
            byte[] veri = new byte[n];
            buf.readBytes(veri);
            return new HamYuk(kanal, veri);
        } catch (RuntimeException e) {
            buf.readerIndex(konum);
            return null;
        }
    }
}
