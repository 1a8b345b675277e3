// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private boolean left, right;

    /** Oyun döngüsü fare tuşu olayını buraya iletir. */
    public void onButton(int tus, boolean basili) {
        if (tus == GLFW.GLFW_MOUSE_BUTTON_LEFT) left = basili;
        else if (tus == GLFW.GLFW_MOUSE_BUTTON_RIGHT) right = basili;
    }

    public boolean isLeftPressed() { return left; }
    public boolean isRightPressed() { return right; }
}
