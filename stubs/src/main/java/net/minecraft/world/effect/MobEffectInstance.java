// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public boolean showIcon() { return showIcon; }
    /**
     * Only counts down here, whereas the game's tick also applies the effect to its entity.
     */
    public boolean tick() {
        if (!isInfiniteDuration() && duration > 0) duration--;
        return duration != 0;
    }
}
