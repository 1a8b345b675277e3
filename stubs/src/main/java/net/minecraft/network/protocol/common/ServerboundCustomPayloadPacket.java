// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet {
    /** Yükün kanal adını yazar; içeriği bilinmeyen yükün gövdesi yoktur. */
    public static void writePayload(FriendlyByteBuf buf, CustomPacketPayload yuk) {
        // Only the channel name is written; the game also writes the payload body through its
        // codec.
        buf.writeIdentifier(yuk.type().id());
    }
}
