// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

public final class User {
    private final String name;

    public User(String name) { this.name = name; }

    public String getName() { return name; }
}
