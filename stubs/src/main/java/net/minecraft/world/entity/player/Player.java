// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private static final float SALDIRI_TIKI = 5.0F;

    private final GameProfile profil;
    private final Inventory envanter = new Inventory();
    private int attackStrengthTicker;
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(0);

    public Player(Level level, GameProfile profil) {
        super(level, 0.6F, 1.8F, 1.62F);
        this.profil = profil;
        this.uuid = profil.id();
    }

    public GameProfile getGameProfile() { return profil; }
    public Component getName() { return Component.literal(profil.name()); }
    public Inventory getInventory() { return envanter; }

    public ItemStack getItemBySlot(EquipmentSlot yuva) {
        return switch (yuva) {
            case MAINHAND -> envanter.getSelectedItem();
            case FEET -> envanter.getItem(36);
            case LEGS -> envanter.getItem(37);
            case CHEST -> envanter.getItem(38);
            case HEAD -> envanter.getItem(39);
            case OFFHAND -> envanter.getItem(40);
        };
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    /**
     * Uses a fixed delay of five ticks, whereas the game derives it from attack speed as 20
     * divided by speed, which gives five only at speed 4.
     */
    public float getAttackStrengthScale(float kismi) { return Mth.clamp((attackStrengthTicker + kismi) / SALDIRI_TIKI, 0.0F, 1.0F); }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
    }
}
