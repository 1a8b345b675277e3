// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> etkiler = new LinkedHashMap<>();
    private InteractionHand kullanilanEl;
    public int hurtTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    private int sallanma;

    public LivingEntity(Level level, float en, float boy, float goz) { super(level, en, boy, goz); }

    public Collection<MobEffectInstance> getActiveEffects() { return etkiler.values(); }
    public void addEffect(MobEffectInstance e) { etkiler.put(e.getEffect(), e); }

    public boolean isUsingItem() { return kullanilanEl != null; }
    public void startUsingItem(InteractionHand el) { kullanilanEl = el; }
    public void stopUsingItem() { kullanilanEl = null; }

    /**
     * Restarts the swing on every call and ignores the flag, whereas the game restarts only once
     * the current swing is at least half done.
     */
    public void swing(InteractionHand el, boolean sunucuya) { swinging = true; swingingArm = el; sallanma = 0; }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++sallanma >= 6) swinging = false;
        etkiler.values().removeIf(e -> !e.tick());
        spawnEffectParticles();
    }

    /** Etkisi olan canlının çevresinde, iki tikte bir, etki parçacığı çıkar. */
    protected void spawnEffectParticles() {
        if (etkiler.isEmpty() || !level().isClientSide() || tickCount % 2 != 0) return;
        Minecraft.getInstance().particleEngine.add(new Particle(ParticleTypes.ENTITY_EFFECT, getX(), getY() + 1, getZ()));
    }
}
