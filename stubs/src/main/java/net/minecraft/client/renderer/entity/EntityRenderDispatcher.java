// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> player =
            new LivingEntityRenderer<>(new PlayerModel(new ModelPart()), AvatarRenderState::new);
    private final EntityRenderer<Entity, EntityRenderState> other = new EntityRenderer<>(EntityRenderState::new);

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) (entity instanceof Player ? player : other);
    }
}
