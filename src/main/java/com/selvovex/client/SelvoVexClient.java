package com.selvovex.client;

import com.mojang.blaze3d.platform.Window;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.discord.DiscordRpc;
import com.selvovex.client.hud.HudManager;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * İstemci modunun giriş noktası.
 */
public final class SelvoVexClient {
    public static final String MOD_ID = "selvovex";

    public static final Logger LOG = LoggerFactory.getLogger("Son" + 'H' + "ükümdar");

    public static final int YAPI = 1;

    /** Modun sürümü — paket bilgisindeki uygulama sürümü; yoksa "gelistirme". */
    public static final String SURUM = surumOku();

    private static String surumOku() {
        String s = SelvoVexClient.class.getPackage().getImplementationVersion();
        return s == null ? "gelistirme" : s;
    }

    private static boolean kuruldu = false;

    private static boolean pencereBitti = false;
    private static int pencereDenemesi = 0;
    private static long sonPencereDenemesi = 0;

    /**
     * Ayarlarda açıksa oyun penceresini GLFW ile büyütür. Tam ekranda ya da pencere
     * zaten büyütülmüşse bir şey yapmaz; en fazla 8 kez, denemeler arasında en az
     * 1 saniye bırakarak dener. Hata olursa bir daha denemez.
     */
    public static void pencereyiBuyut() {
        // Once pencereBitti is set, every later call does nothing. It is set when the setting is
        // off, after any error, or by pencereBuyutmeyiBitir.
        if (pencereBitti) return;
        try {
            if (!ClientConfig.get().buyukPencere) { pencereBitti = true; return; }
            Window pencere = Minecraft.getInstance().getWindow();
            // A null or fullscreen window returns before an attempt is counted, so a later call
            // can still maximize once the window leaves fullscreen.
            if (pencere == null || pencere.isFullscreen()) return;     // tam ekranda oyun pencereye bulaşmasın
            long tutamac = pencere.handle();
            if (GLFW.glfwGetWindowAttrib(tutamac, GLFW.GLFW_MAXIMIZED) == GLFW.GLFW_TRUE) return;
            long simdi = System.currentTimeMillis();
            // Attempts are counted only when glfwMaximizeWindow is about to run. That allows at
            // most 8 calls, at least 1000 ms apart by wall clock.
            if (pencereDenemesi >= 8 || simdi - sonPencereDenemesi < 1000) return;
            pencereDenemesi++;
            sonPencereDenemesi = simdi;
            GLFW.glfwMaximizeWindow(tutamac);
            LOG.info("Pencere büyütüldü ({}. deneme)", pencereDenemesi);
        } catch (Throwable t) {
            pencereBitti = true; // GLFW yoksa defalarca aynı hata basılmasın
            LOG.warn("Pencere büyütülemedi: {}", t.toString());
        }
    }

    /**
     * Son bir kez, bekleme süresine bakmadan büyütmeyi dener ve sonra
     * büyütmeyi kalıcı olarak bitirir.
     */
    public static void pencereBuyutmeyiBitir() {
        if (pencereBitti) return;
        // Clearing the last attempt time lets this final call skip the 1-second gap. The 8-attempt
        // cap still applies.
        sonPencereDenemesi = 0;
        pencereyiBuyut();
        pencereBitti = true;
    }

    /**
     * İstemci modunu bir kez kurar: ayarları yükler, HUD'u kurar ve ayarlarda
     * açıksa Discord RPC'yi başlatır.
     */
    public static synchronized void kur() {
        if (kuruldu) return;
        // The flag is set before any setup step, so if a step throws, setup is not retried on
        // later calls.
        kuruldu = true;

        long baslangic = System.nanoTime();

        ClientConfig.yukle();
        HudManager.kur();
        if (ClientConfig.get().discordRpc) DiscordRpc.baslat();

        // Nanoseconds divided by 1,000,000 gives whole milliseconds, e.g. 2,500,000,000 ns gives
        // 2500 ms.
        long ms = (System.nanoTime() - baslangic) / 1_000_000;
        LOG.info("Son Hükümdar istemci modu yüklendi ({} ms)", ms);
    }
}
