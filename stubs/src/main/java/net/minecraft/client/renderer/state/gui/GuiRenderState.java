// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class GuiRenderState {
    private final List<PictureInPictureRenderState> picturesInPicture = new ArrayList<>();

    public void addPicturesInPictureState(PictureInPictureRenderState state) { picturesInPicture.add(state); }
}
