// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends Model<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();
    private final M model;

    public LivingEntityRenderer(M model, Supplier<S> newState) { super(newState); this.model = model; }

    @Override public M getModel() { return model; }
}
