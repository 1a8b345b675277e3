// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;
import org.lwjgl.glfw.GLFW;

/** Ekran varsa (DISPLAY) GL bağlamsız gerçek bir GLFW penceresi; yoksa tutamacı 1 olan, GLFW'siz bir pencere. */
public final class Window {
    /** Ekran yokken (ya da pencere açılamadıysa) verilen tutamaç; bundan büyük olmayanlar GLFW'siz pencere sayılır. */
    private static final long EKRANSIZ = 1L;

    private final long handle;
    private int width, height, guiScale = 1;
    private boolean fullscreen;
    public final Set<Integer> pressedKeys = new HashSet<>();

    public Window(long handle, int width, int height) { this.handle = handle; this.width = width; this.height = height; }

    /** DISPLAY tanımlıysa GLFW'yi başlatıp GL bağlamı olmadan pencere açar; değilse GLFW'ye dokunmaz. */
    public static Window ac(int width, int height) {
        String ekran = System.getenv("DISPLAY");
        long tutamac = EKRANSIZ;
        if (ekran != null && !ekran.isEmpty()) {
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
            if (GLFW.glfwInit()) {
                GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
                long h = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
                if (h != 0L) tutamac = h;
            }
        }
        return new Window(tutamac, width, height);
    }

    /** Gerçek pencerenin olaylarını işler (her kare). */
    public void olaylariIsle() { if (handle > EKRANSIZ) GLFW.glfwPollEvents(); }

    /** "durum" için: gerçek pencerenin büyütülmüş olup olmadığı. */
    public String buyutulmus() {
        if (handle > EKRANSIZ) return "glfw buyutulmus=" + (GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_MAXIMIZED) == GLFW.GLFW_TRUE);
        return "yok (ekran yok)";
    }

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
