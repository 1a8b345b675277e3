package com.selvovex.client.discord;

import net.minecraft.client.Minecraft;

/**
 * {@link DiscordRpc}'yi gerçek durumla besleyen katman.
 *
 * Sık çağrılabilir; en fazla ~1 sn'de bir durumu hesaplayıp {@link DiscordRpc}'ye
 * bildirir. Üst satır:
 *  - dünyada değil   → "Sunucuya bağlanıyor"
 *  - tek oyunculu    → "Tek oyunculu dünyada"
 *  - sunucu, mod var → "<MOD> oynuyor"  (örn. "BedWars oynuyor")
 *  - sunucu, mod yok → "Son Hükümdar'da oynuyor"
 *
 * Alt satırda her zaman şemasız site adresi bulunur.
 */
public final class PresenceUpdater {

    private static final long ARALIK_MS = 1_000L;
    /**
     * Starts at 0, so the first call always computes.
     */
    private static long sonGuncelleme = 0L;

    private PresenceUpdater() {}

    /** Son güncellemeden bu yana {@link #ARALIK_MS} geçmediyse atla. */
    public static void belkiGuncelle() {
        long simdi = System.currentTimeMillis();
        // Wall-clock based: if the clock moves back, updates pause until it passes the last stamp
        // again.
        if (simdi - sonGuncelleme < ARALIK_MS) return;
        sonGuncelleme = simdi;
        hesapla(Minecraft.getInstance());
    }

    private static void hesapla(Minecraft mc) {
        if (mc == null) return;
        String altSatir = DiscordRpc.SITE_ADRESI.replace("https://", "");

        // Sunucuya BAĞLI DEĞİL (ana menü/bağlanıyor)
        if (mc.level == null || mc.player == null) {
            // Forget the server-reported mode on leaving, so the next server does not inherit it.
            ModTespiti.unut();
            DiscordRpc.durumBildir(OyunModu.BILINMEYEN, "Sunucuya bağlanıyor", altSatir, "");
            return;
        }

        String ad = mc.player.getName().getString();

        // Tek oyunculu (yerel dünya)
        if (mc.hasSingleplayerServer()) {
            // Single-player ignores mode detection; switching to BILINMEYEN resets the timer when
            // coming from another mode.
            DiscordRpc.durumBildir(OyunModu.BILINMEYEN, "Tek oyunculu dünyada", altSatir, ad);
            return;
        }

        // Çok oyunculu: mod tespiti → başlık
        OyunModu mod = ModTespiti.tespit(mc);
        // tespit only returns null outside a world, which the check above already rules out.
        if (mod == null) mod = OyunModu.BILINMEYEN;

        DiscordRpc.durumBildir(mod, mod.detay, altSatir, ad);
    }
}
