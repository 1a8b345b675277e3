// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) {
    /** Tanınmayan kanalın yükü: kanal adı kalır, baytlar atlanır. */
    public static CustomPacketPayload readPayload(FriendlyByteBuf buf) {
        // Every channel is discarded here, while the game decodes registered channels into their
        // own payloads.
        Identifier kanal = buf.readIdentifier();
        buf.skipBytes(buf.readableBytes());
        return new Atilan(kanal);
    }

    public record Atilan(Identifier id) implements CustomPacketPayload {
        @Override public Type<Atilan> type() { return new Type<>(id); }
    }
}
