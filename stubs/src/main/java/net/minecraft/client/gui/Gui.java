// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Açık ekranı ve HUD'u tutar. */
public class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    public Screen screen() { return screen; }

    /** Eski ekran kaldırılır, yenisi pencerenin GUI boyutunda kurulur. */
    public void setScreen(Screen yeni) {
        if (screen != null) screen.removed();
        screen = yeni;
        if (yeni != null) {
            Window w = Minecraft.getInstance().getWindow();
            yeni.init(w.getGuiScaledWidth(), w.getGuiScaledHeight());
        }
    }
}
