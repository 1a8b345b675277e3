// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface PictureInPictureRenderState {
    int x0();
    int y0();
    int x1();
    int y1();
    float scale();
    ScreenRectangle scissorArea();
    ScreenRectangle bounds();

    static ScreenRectangle getBounds(int x0, int y0, int x1, int y1, ScreenRectangle scissorArea) {
        // The scissor area is ignored here, whereas the game intersects the rectangle with it when
        // one is given.
        return new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
    }
}
