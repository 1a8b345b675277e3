/*
 * Detects whether an attack connects, counts consecutive hits and spawns extra hit particles, all
 * by polling once per frame. A new attack-key press records the living entity under the crosshair,
 * its hurtTime and the eye-to-hit distance. During the next ISABET_PENCERESI_MS, a rise in that
 * entity's hurtTime counts as a hit, which increments kombo, stamps sonIsabet and stores the
 * distance. The combo resets when the local player's own hurtTime rises, after
 * KOMBO_ZAMAN_ASIMI_MS without a hit, or when there is no player or level.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;

/** Vuruş isabeti + kombo + vuruş parçacıkları.
 *
 *  <p>Saldırı tuşuna basıldığında seçili hedefin {@code hurtTime}ı kısa bir süre
 *  içinde yükselirse isabet sayılır.
 */
public final class VurusTakibi {

    private VurusTakibi() {}

    /** Basıştan sonra isabetin beklendiği süre. */
    private static final long ISABET_PENCERESI_MS = 400L;
    private static final long KOMBO_ZAMAN_ASIMI_MS = 2_000L;
    private static final long MESAFE_SURESI_MS = 3_000L;

    // Bekleyen basış
    private static net.minecraft.world.entity.Entity bekleyenHedef;
    private static double bekleyenMesafe;
    private static long bekleyenZaman;
    /**
     * Last seen hurtTime of the pending target; it is refreshed each frame so that only a fresh
     * rise, not an ongoing one, counts as a hit.
     */
    private static int bekleyenHedefHurt;

    // Kombo + son isabet
    private static int kombo;
    private static long sonIsabet;
    /**
     * -1 means there is no hit distance to report.
     */
    private static double sonMesafe = -1.0;
    /**
     * Local player's hurtTime from the previous frame; a larger value now means they were just
     * hurt.
     */
    private static int oyuncuHurtOnce;

    private static boolean saldiriOnce;

    static void kare(net.minecraft.client.Minecraft mc) {
        net.minecraft.client.player.LocalPlayer oyuncu = mc.player;
        if (oyuncu == null || mc.level == null) { bekleyenHedef = null; kombo = 0; return; }
        long simdi = System.currentTimeMillis();

        // Oyuncu vurulduysa zincir kırılır.
        if (oyuncu.hurtTime > oyuncuHurtOnce) kombo = 0;
        oyuncuHurtOnce = oyuncu.hurtTime;
        if (simdi - sonIsabet > KOMBO_ZAMAN_ASIMI_MS) kombo = 0;

        // Presses made while a screen is open are ignored, and only the false-to-true edge
        // triggers, so holding the key registers a single press.
        boolean saldiri = mc.gui.screen() == null && mc.options.keyAttack.isDown();
        if (saldiri && !saldiriOnce) saldiriBasildi(mc, oyuncu, simdi);
        saldiriOnce = saldiri;

        // Bekleyen basış için isabet yokla.
        if (bekleyenHedef != null) {
            // The pending target is dropped after the window or once removed. If its hurtTime
            // stayed or fell, the stored value follows it, so a drop from 5 to 4 and then a rise
            // to 10 still counts as a hit.
            if (simdi - bekleyenZaman > ISABET_PENCERESI_MS || bekleyenHedef.isRemoved()) {
                bekleyenHedef = null;
            } else if (bekleyenHedef instanceof net.minecraft.world.entity.LivingEntity canli
                && canli.hurtTime > bekleyenHedefHurt) {
                isabet(mc, oyuncu, canli, simdi);
                bekleyenHedef = null;
            } else if (bekleyenHedef instanceof net.minecraft.world.entity.LivingEntity canli) {
                bekleyenHedefHurt = canli.hurtTime;
            }
        }
    }

    private static void saldiriBasildi(net.minecraft.client.Minecraft mc,
            net.minecraft.client.player.LocalPlayer oyuncu, long simdi) {
        // Eşya kullanırken sallama açıksa eli sallat.
        if (oyuncu.isUsingItem() && com.selvovex.client.mod.EskiAnimasyon.kullanirkenSallama()) {
            oyuncu.swing(net.minecraft.world.InteractionHand.MAIN_HAND, false);
        }
        net.minecraft.world.phys.HitResult hedef = mc.hitResult;
        // Only living entities are tracked; a press on a block or on air leaves any pending target
        // as it was.
        if (hedef instanceof net.minecraft.world.phys.EntityHitResult isabetSonucu
            && isabetSonucu.getEntity() instanceof net.minecraft.world.entity.LivingEntity canli) {
            bekleyenHedef = canli;
            bekleyenHedefHurt = canli.hurtTime;
            bekleyenZaman = simdi;
            bekleyenMesafe = oyuncu.getEyePosition().distanceTo(isabetSonucu.getLocation());
        }
    }

    private static void isabet(net.minecraft.client.Minecraft mc,
            net.minecraft.client.player.LocalPlayer oyuncu,
            net.minecraft.world.entity.LivingEntity hedef, long simdi) {
        kombo++;
        sonIsabet = simdi;
        sonMesafe = bekleyenMesafe;
        parcaciklar(mc, oyuncu, hedef);
    }

    private static void parcaciklar(net.minecraft.client.Minecraft mc,
            net.minecraft.client.player.LocalPlayer oyuncu,
            net.minecraft.world.entity.LivingEntity hedef) {
        if (!com.selvovex.client.mod.Modlar.PARCACIK.isEnabled()) return;
        Ayarlar.Parcacik a = ClientConfig.get().parcacik;
        // A hit counts as critical when the player has fallen, is airborne and is out of water.
        // Example: carpan 3 gives 2 extra crit emitters on a critical and 3 on a normal hit when
        // herVurus is set; the count is capped at 10.
        boolean kritik = oyuncu.fallDistance > 0 && !oyuncu.onGround() && !oyuncu.isInWater();
        int ek = kritik ? Math.max(0, a.carpan - 1) : (a.herVurus ? Math.max(1, a.carpan) : 0);
        for (int i = 0; i < Math.min(ek, 10); i++)
            mc.particleEngine.createTrackingEmitter(hedef,
                net.minecraft.core.particles.ParticleTypes.CRIT);
        if (a.buyulu) mc.particleEngine.createTrackingEmitter(hedef,
            net.minecraft.core.particles.ParticleTypes.ENCHANTED_HIT);
    }

    public static int kombo() { return kombo; }
    /** Son isabetin mesafesi; son isabetin üzerinden 3 sn geçtiyse -1. */
    public static double mesafe() {
        return (System.currentTimeMillis() - sonIsabet > MESAFE_SURESI_MS) ? -1.0 : sonMesafe;
    }
}
