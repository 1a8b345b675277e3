// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
    private static final double GORUS = 12 * 16;
    private final Map<PlayerModelType, AvatarRenderer> players = new EnumMap<>(PlayerModelType.class);
    private final EntityRenderer<Entity, EntityRenderState> other = new EntityRenderer<>(EntityRenderState::new);
    private final ItemEntityRenderer items = new ItemEntityRenderer();

    /** Kaynaklar (yeniden) yüklenince oyuncu çizicileri her model türü için kurulur. */
    public void onResourceManagerReload() {
        for (PlayerModelType t : PlayerModelType.values()) players.put(t, (AvatarRenderer) createPlayerRenderer(t));
    }

    /**
     * The model type is ignored in this stub, so every type gets the same plain renderer, whereas
     * Minecraft builds a slim or wide model per type.
     */
    private LivingEntityRenderer<?, ?, ?> createPlayerRenderer(PlayerModelType tur) { return new AvatarRenderer(); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        if (entity instanceof ItemEntity) return (EntityRenderer<? super T, ?>) (Object) items;
        if (!(entity instanceof Player p)) return other;
        if (players.isEmpty()) onResourceManagerReload();
        return (EntityRenderer<? super T, ?>) (Object) players.get(modelTuru(p));
    }

    /** Oyuncunun deri modeli, sekme listesindeki bilgisinden. */
    private static PlayerModelType modelTuru(Player p) {
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        PlayerInfo i = c == null ? null : c.getPlayerInfo(p.getUUID());
        return i == null ? PlayerModelType.WIDE : i.getSkin().model();
    }

    /** Kameraya görüş uzaklığından yakın varlıklar çizilir. */
    public boolean shouldRender(Entity e, double x, double y, double z) {
        // This stub uses one fixed 192-block radius for every entity, whereas Minecraft scales the
        // range by the entity's size and view settings and also tests the view frustum.
        return e.distanceToSqr(x, y, z) < GORUS * GORUS;
    }
}
