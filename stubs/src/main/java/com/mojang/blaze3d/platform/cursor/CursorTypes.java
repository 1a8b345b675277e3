// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final CursorType POINTING_HAND = new CursorType("pointing_hand");

    private CursorTypes() {}
}
