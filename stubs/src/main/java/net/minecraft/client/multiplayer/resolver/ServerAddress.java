// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static ServerAddress parseString(String adres) {
        int i = adres.lastIndexOf(':');
        if (i < 0 || adres.indexOf(':') != i) return new ServerAddress(adres, 25565);
        // A bad port falls back to 25565; Minecraft returns an invalid address.
        try { return new ServerAddress(adres.substring(0, i), Integer.parseInt(adres.substring(i + 1))); }
        catch (NumberFormatException e) { return new ServerAddress(adres, 25565); }
    }
}
