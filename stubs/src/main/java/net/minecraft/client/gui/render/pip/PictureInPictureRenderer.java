// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    /**
     * Takes no buffer source, unlike the game's constructor.
     */
    protected PictureInPictureRenderer() {}

    public abstract Class<T> getRenderStateClass();

    protected abstract void renderToTexture(T state, PoseStack pose, SubmitNodeCollector collector);

    protected abstract String getTextureLabel();
}
