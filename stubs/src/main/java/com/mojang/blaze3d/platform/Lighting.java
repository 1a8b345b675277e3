// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Entry entry;

    public void setupFor(Entry entry) { this.entry = entry; }

    public enum Entry { PLAYER_SKIN }
}
