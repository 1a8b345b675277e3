// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

public enum InputType {
    NONE, MOUSE, KEYBOARD;

    public boolean isKeyboard() { return this == KEYBOARD; }
}
