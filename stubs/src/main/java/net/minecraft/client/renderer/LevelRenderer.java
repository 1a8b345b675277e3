// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3fc;

/** 3B çizim yok: hangi varlığın, blok varlığının, çerçevenin çizileceğine karar verir ve sayar. */
public class LevelRenderer {
    private static final double ERISIM = 4.5;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    /** Son karenin sonuçları (konsolun "durum" komutu okur). */
    public int cizilenVarlik, cizilenBlokVarligi, cizilenEsyaKatmani;
    public boolean kendiEtiketi;
    public int cerceveRengi;
    public float cerceveKalinligi, esyaDonusu = Float.NaN;
    public BlockPos cerceveBlogu;
    public float kismi;

    public void renderLevel(PoseStack pose, SubmitNodeCollector c, Camera kamera) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        Vec3 k = kamera.position();
        CameraRenderState ks = new CameraRenderState();
        ks.orientation.rotationYXZ((float) Math.toRadians(-kamera.yRot()), (float) Math.toRadians(kamera.xRot()), 0);
        EntityRenderDispatcher d = mc.getEntityRenderDispatcher();
        boolean birinciSahis = mc.options.getCameraType().isFirstPerson();
        cizilenVarlik = 0; cizilenBlokVarligi = 0; cizilenEsyaKatmani = 0; cerceveBlogu = null; kendiEtiketi = false;
        for (Entity e : level.entitiesForRendering()) {
            if (e == mc.getCameraEntity() && birinciSahis) continue;
            if (!d.shouldRender(e, k.x, k.y, k.z)) continue;
            cizilenVarlik++;
            pose.pushPose();
            pose.translate(e.getX() - k.x, e.getY() - k.y, e.getZ() - k.z);
            if (e instanceof Player p && d.getRenderer(p) instanceof AvatarRenderer r) {
                var durum = r.createRenderState(p, kismi);
                if (p == mc.player) kendiEtiketi = durum.nameTag != null;
                r.submit(durum, pose, c, ks);
            } else if (e instanceof ItemEntity i && d.getRenderer(i) instanceof ItemEntityRenderer r) {
                esyaDonusu = r.getSpin(i, kismi);
                esya(i.getItem(), ItemDisplayContext.GROUND, null, e, pose, c);
            } else if (e instanceof Display.ItemDisplay gosterim) {
                esya(gosterim.getItemStack(), ItemDisplayContext.FIXED, gosterim, e, pose, c);
            }
            pose.popPose();
        }
        for (BlockEntity b : level.blockEntities()) if (blockEntityRenderDispatcher.shouldRender(b, false)) cizilenBlokVarligi++;
        BlockPos bakilan = bakilanBlok(level, kamera);
        if (bakilan != null) renderHitOutline(bakilan, 0x66000000, 1.0F);
    }

    private void esya(ItemStack esya, ItemDisplayContext baglam, ItemOwner sahip, Entity e, PoseStack pose, SubmitNodeCollector c) {
        ItemStackRenderState s = new ItemStackRenderState();
        itemModelResolver.updateForTopItem(s, esya, baglam, e.level(), sahip, e.getId());
        if (!s.isEmpty()) cizilenEsyaKatmani++;
        // Items are submitted at full brightness (0xF000F0), not with the light at the entity's
        // position as the game uses.
        s.submit(pose, c, 0xF000F0, OverlayTexture.NO_OVERLAY, 0);
    }

    /** Kameranın baktığı, erişim içindeki ilk dolu blok. */
    private static BlockPos bakilanBlok(ClientLevel level, Camera kamera) {
        Vector3fc yon = kamera.forwardVector();
        Vec3 p = kamera.position();
        // The game takes the outlined block from the client's hit result; this walks the view ray
        // in 0.05-block steps, testing about 90 points up to 4.5 blocks, so a block only grazed
        // between two samples is missed.
        for (double t = 0; t <= ERISIM; t += 0.05) {
            BlockPos b = BlockPos.containing(p.x + yon.x() * t, p.y + yon.y() * t, p.z + yon.z() * t);
            if (!level.getBlockState(b).isAir()) return b;
        }
        return null;
    }

    /** Bakılan bloğun çerçevesi: bu renkte ve kalınlıkta çizilir. */
    public void renderHitOutline(BlockPos blok, int renk, float kalinlik) {
        cerceveBlogu = blok; cerceveRengi = renk; cerceveKalinligi = kalinlik;
    }
}
