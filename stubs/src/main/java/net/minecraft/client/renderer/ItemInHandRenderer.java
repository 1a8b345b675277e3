// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/** Eldeki eşya: değişince iner, sonra tik tik yeniden kalkar (1 = tam yukarıda). */
public class ItemInHandRenderer {
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private float mainHandHeight = 1, oMainHandHeight = 1;

    public void tick(LocalPlayer oyuncu) {
        oMainHandHeight = mainHandHeight;
        ItemStack simdi = oyuncu.getMainHandItem();
        if (simdi != mainHandItem) { mainHandItem = simdi; mainHandHeight = 0; }
        else mainHandHeight = Math.min(1, mainHandHeight + 0.4F);
    }

    public float getEquipProgress(float kismi) { return oMainHandHeight + (mainHandHeight - oMainHandHeight) * kismi; }

    /** Birinci şahısta eşyayı kolun tuttuğu yere taşır: kolun yanına, indikçe aşağı. */
    public void applyItemArmTransform(PoseStack poz, HumanoidArm kol, float inis) {
        poz.translate(kol == HumanoidArm.RIGHT ? 0.5F : -0.5F, -0.5F - (1 - inis) * 0.5F, -0.7F);
    }
}
