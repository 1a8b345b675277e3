// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public int id;
    public int lightCoords = 0xF000F0;
    public int outlineColor;
    public float boundingBoxWidth, boundingBoxHeight;
    public boolean isInvisible, isDiscrete;
    public Component nameTag, scoreText;
    public Vec3 nameTagAttachment;
    public final List<Object> shadowPieces = new ArrayList<>();
}
