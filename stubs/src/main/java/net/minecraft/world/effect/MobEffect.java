// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final Component ad;
    private final boolean faydali;
    public MobEffect(Component ad, boolean faydali) { this.ad = ad; this.faydali = faydali; }
    public Component getDisplayName() { return ad; }
    public boolean isBeneficial() { return faydali; }
}
