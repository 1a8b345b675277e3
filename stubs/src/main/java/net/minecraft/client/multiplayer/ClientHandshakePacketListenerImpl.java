// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;

/** Giriş aşamasındaki bağlantı dinleyicisi. */
public class ClientHandshakePacketListenerImpl {
    private final Connection connection;

    public ClientHandshakePacketListenerImpl(Connection connection) { this.connection = connection; }

    public Connection getConnection() { return connection; }

    /** Tanınmayan sorguya boş cevap verilir. */
    public void handleCustomQuery(ClientboundCustomQueryPacket paket) {
        connection.send(new ServerboundCustomQueryAnswerPacket(paket.transactionId(), null));
    }
}
