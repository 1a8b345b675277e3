// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends Model<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();
    private final M model;

    public LivingEntityRenderer(M model, Supplier<S> newState) { super(newState); this.model = model; }

    @Override public M getModel() { return model; }

    @Override
    public S createRenderState(T entity, float partialTick) {
        S s = super.createRenderState(entity, partialTick);
        // The partial tick is ignored and body yaw simply copies head yaw, whereas the game
        // interpolates these rotations between ticks.
        s.yRot = entity.getYRot(); s.bodyRot = entity.getYRot(); s.xRot = entity.getXRot();
        s.hasarli = entity.hurtTime > 0;
        return s;
    }

    /**
     * Returns null here, whereas the game declares this method abstract for each renderer to
     * supply.
     */
    protected Identifier getTextureLocation(S state) { return null; }

    /** Modeli (hasarlıysa hasar kaplamasıyla) ve üstündeki katmanları toplayıcıya verir. */
    public void submit(S s, PoseStack pose, SubmitNodeCollector c, CameraRenderState kamera) {
        c.submitModel(model, s, pose, getTextureLocation(s), s.lightCoords, s.hasarli ? OverlayTexture.HASAR : OverlayTexture.NO_OVERLAY, s.outlineColor, null);
        for (RenderLayer<S, M> k : layers) k.submit(pose, c, s.lightCoords, s, s.yRot, s.xRot);
    }
}
