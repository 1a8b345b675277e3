// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final long handle;
    private int width, height, guiScale = 1;
    private boolean fullscreen;
    public final Set<Integer> pressedKeys = new HashSet<>();

    public Window(long handle, int width, int height) { this.handle = handle; this.width = width; this.height = height; }

    public long handle() { return handle; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    public int getGuiScale() { return guiScale; }
    public void setGuiScale(int guiScale) { this.guiScale = Math.max(1, guiScale); }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
    public boolean isFullscreen() { return fullscreen; }
    public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }
}
