// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

/** Deri dokusundan oyuncu yüzünü (ve şapka katmanını) çizer. */
public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {}

    public static void extractRenderState(GuiGraphicsExtractor g, PlayerSkin deri, int x, int y, int boy) {
        extractRenderState(g, deri.body().texturePath(), x, y, boy, true, false, 0xFFFFFFFF);
    }

    /**
     * The upside-down flag is ignored here, whereas Minecraft flips the face vertically when it is
     * set.
     */
    public static void extractRenderState(GuiGraphicsExtractor g, Identifier doku, int x, int y, int boy,
                                          boolean sapka, boolean tersYuz, int renk) {
        if (Minecraft.getInstance().getTextureManager().getTexture(doku) == null) { // deri yüklü değil: ten rengi kare
            g.fill(x, y, x + boy, y + boy, renk & 0xFF000000 | 0xC8966E);
            return;
        }
        g.blit(RenderPipelines.GUI_TEXTURED, doku, x, y, 8f, 8f, boy, boy, 8, 8, 64, 64, renk);
        if (sapka) g.blit(RenderPipelines.GUI_TEXTURED, doku, x, y, 40f, 8f, boy, boy, 8, 8, 64, 64, renk);
    }
}
