// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private final Supplier<S> newState;

    public EntityRenderer(Supplier<S> newState) { this.newState = newState; }

    /**
     * Only the id is filled in this stub; Minecraft extracts many more fields.
     */
    public S createRenderState(T entity, float partialTick) {
        S s = newState.get();
        s.id = entity.getId();
        return s;
    }
}
