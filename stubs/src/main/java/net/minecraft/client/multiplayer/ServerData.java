// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

public class ServerData {
    public enum Type { OTHER }

    public final String name, ip;
    public final Type type;

    public ServerData(String name, String ip, Type type) { this.name = name; this.ip = ip; this.type = type; }
}
