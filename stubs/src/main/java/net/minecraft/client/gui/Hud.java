// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import java.util.Locale;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

/** Oyun içi HUD: gizlilik (F1) ve boss çubukları. */
public class Hud {
    public boolean hidden;
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

    public boolean isHidden() { return hidden; }
    public BossHealthOverlay getBossOverlay() { return bossOverlay; }

    /** Etkinin adından türeyen ikon kimliği. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> etki) {
        String ad = etki.value().getDisplayName().getString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        return Identifier.withDefaultNamespace("mob_effect/" + ad);
    }
}
