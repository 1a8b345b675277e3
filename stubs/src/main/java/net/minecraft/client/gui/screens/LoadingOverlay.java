// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Kaynaklar yüklenirken her karede çizilen katman; ilerlemeyi oyun döngüsü artırır. */
public class LoadingOverlay {
    public float currentProgress;

    public void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float kismi) {
        int w = g.guiWidth(), h = g.guiHeight();
        g.fill(0, 0, w, h, 0xFFEF323D);
        int x1 = w / 2 - 80, y = h * 3 / 4;
        g.fill(x1, y, x1 + 160, y + 10, 0xFFFFFFFF);
        g.fill(x1 + 2, y + 2, x1 + 2 + Math.round(156 * currentProgress), y + 8, 0xFFEF323D);
    }
}
