// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener {
    private final Connection connection;
    /** Sekme listesindeki oyuncular, kimliğe göre. */
    public final Map<UUID, PlayerInfo> oyuncular = new LinkedHashMap<>();

    public ClientPacketListener(Connection connection) { this.connection = connection; }

    public Connection getConnection() { return connection; }
    public void send(Packet paket) { connection.send(paket); }
    public void sendCommand(String komut) { send(new ServerboundChatCommandPacket(komut)); }
    public PlayerInfo getPlayerInfo(UUID id) { return oyuncular.get(id); }

    public PlayerInfo getPlayerInfo(String ad) {
        for (PlayerInfo p : oyuncular.values()) if (p.getProfile().name().equals(ad)) return p;
        return null;
    }

    public Collection<PlayerInfo> getListedOnlinePlayers() { return oyuncular.values(); }
    public ToIntFunction<ItemStack> decoratedHashOpsGenenerator() { return Object::hashCode; }
}
