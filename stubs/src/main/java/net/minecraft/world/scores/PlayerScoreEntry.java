// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

// display null ise satır sahibinin adıyla görünür.
public record PlayerScoreEntry(String owner, int value, Component display) {
    public Component ownerName() { return display != null ? display : Component.literal(owner); }
    public boolean isHidden() { return owner.startsWith("#"); }
}
