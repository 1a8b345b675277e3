// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int x, int y, int width, int height) {}
