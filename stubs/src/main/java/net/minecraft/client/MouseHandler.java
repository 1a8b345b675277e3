// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private static final double DUYARLILIK = 0.15;
    private boolean left, right;
    private double xpos, ypos;

    /** Oyun döngüsü fare tuşu olayını buraya iletir. */
    public void onButton(int tus, boolean basili) {
        if (tus == GLFW.GLFW_MOUSE_BUTTON_LEFT) left = basili;
        else if (tus == GLFW.GLFW_MOUSE_BUTTON_RIGHT) right = basili;
    }

    public boolean isLeftPressed() { return left; }
    public boolean isRightPressed() { return right; }
    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** Fare yeni konuma geldi (pencere pikseli); ekran yokken oyuncu farkı kadar döner. */
    public void onMove(double x, double y) {
        double dx = x - xpos, dy = y - ypos;
        xpos = x; ypos = y;
        if (Minecraft.getInstance().gui.screen() == null) turnPlayer(dx, dy);
    }

    /** Tekerlek: ekran açıksa ona, değilse hızlı çubukta seçili yuvayı kaydırır. */
    public void onScroll(double dikey) {
        Minecraft mc = Minecraft.getInstance();
        Screen ekran = mc.gui.screen();
        double olcek = mc.getWindow().getGuiScale();
        if (ekran != null) ekran.mouseScrolled(xpos / olcek, ypos / olcek, 0, dikey);
        else if (mc.player != null && dikey != 0) {
            var env = mc.player.getInventory();
            env.setSelectedSlot(env.getSelectedSlot() - (int) Math.signum(dikey));
        }
    }

    /** Fare farkını oyuncunun bakışına çevirir (derece). */
    public void turnPlayer(double dx, double dy) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return;
        float x = (float) Math.max(-90, Math.min(90, p.getXRot() + dy * DUYARLILIK));
        p.setRot((float) (p.getYRot() + dx * DUYARLILIK), x);
    }
}
