// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.protocol.Packet;

/** Sunucu yok: gönderilen paketler sırayla birikir, konsol bunları okuyup basar. */
public class Connection {
    public final Queue<Packet> gonderilenler = new ConcurrentLinkedQueue<>();

    public void send(Packet paket) { gonderilenler.add(paket); }
}
