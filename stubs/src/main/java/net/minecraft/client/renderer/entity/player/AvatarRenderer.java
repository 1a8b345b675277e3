// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Oyuncu çizici: model, katmanlar ve isim etiketi. */
public class AvatarRenderer extends LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> {
    public AvatarRenderer() { super(new PlayerModel(new ModelPart()), AvatarRenderState::new); }

    @Override
    public AvatarRenderState createRenderState(Player p, float kismi) {
        AvatarRenderState s = super.createRenderState(p, kismi);
        s.boundingBoxWidth = 0.6F; s.boundingBoxHeight = 1.8F;
        s.nameTag = shouldShowName(p) ? p.getName() : null;
        s.nameTagAttachment = s.nameTag == null ? null : new Vec3(0, 1.8, 0);
        return s;
    }

    @Override
    protected Identifier getTextureLocation(AvatarRenderState s) { return DefaultPlayerSkin.getDefaultSkin().body().texturePath(); }

    /** Kamera varlığının kendi adı gösterilmez. */
    protected boolean shouldShowName(Player p) {
        // Only the camera entity's own name is hidden here, whereas the game also checks distance,
        // invisibility and team rules.
        return p != Minecraft.getInstance().getCameraEntity();
    }

    @Override
    public void submit(AvatarRenderState s, PoseStack pose, SubmitNodeCollector c, CameraRenderState kamera) {
        super.submit(s, pose, c, kamera);
        if (s.nameTag != null) submitNameTag(s, pose, c, kamera);
    }

    /** Etiket başın üstünde, kameraya dönük. */
    protected void submitNameTag(AvatarRenderState s, PoseStack pose, SubmitNodeCollector c, CameraRenderState kamera) {
        Font f = Minecraft.getInstance().font;
        pose.pushPose();
        pose.translate(s.nameTagAttachment.x, s.nameTagAttachment.y + 0.5, s.nameTagAttachment.z);
        pose.mulPose(kamera.orientation);
        pose.scale(0.025F, -0.025F, 0.025F);
        float x = -f.width(s.nameTag) / 2F;
        c.submitText(pose, x, 0, s.nameTag.getVisualOrderText(), false, s.isDiscrete ? Font.DisplayMode.NORMAL : Font.DisplayMode.SEE_THROUGH,
                s.lightCoords, 0xFFFFFFFF, 0x40000000, 0);
        pose.popPose();
    }
}
