// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.login.custom.CustomQueryPayload;
import net.minecraft.resources.Identifier;

public record ClientboundCustomQueryPacket(int transactionId, CustomQueryPayload payload) {
    /** Tanınmayan sorgu: kanal adı kalır, baytlar atlanır. */
    public static CustomQueryPayload readPayload(Identifier id, FriendlyByteBuf buf) {
        buf.skipBytes(buf.readableBytes());
        return new Atilan(id);
    }

    public record Atilan(Identifier id) implements CustomQueryPayload {
        @Override public void write(FriendlyByteBuf buf) {}
    }
}
