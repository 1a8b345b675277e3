// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.model.player;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class PlayerModel extends Model<AvatarRenderState> {
    public final ModelPart body = new ModelPart();

    public PlayerModel(ModelPart root) { super(root, RenderTypes::entityTranslucent); }
}
