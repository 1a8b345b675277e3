/*
 * Picks the screen that should open in place of the one the game is about to show. filtre runs the
 * decision in karar, tells AcilisAnimasyonu which screen won, and returns the original screen if
 * anything throws. karar passes the accessibility onboarding screen through but closes it, stops
 * the game on the title screen or server list unless the selvovex.gelistirme system property is
 * set, and swaps the disconnect, pause and chest screens for its own. arkaPlanCiz draws the
 * opening transition behind the listed loading screens.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.agent.AcilisBekcisi;
import com.selvovex.client.menu.TemaDeposu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerReconfigScreen;

/**
 * Menü yönlendirici. Vanilla ekran açılmak üzereyken çağrılır ve yerine
 * hangi ekranın açılacağına karar verir.
 */
public final class ScreenRouter {

    /**
     * Only static methods; no instances.
     */
    private ScreenRouter() {}

    /** Geliştirme modunda ana menü ve sunucu listesi engellenmez. */
    private static final boolean GELISTIRME = Boolean.getBoolean("selvovex.gelistirme");

    /**
     * Catches any Throwable, Errors included, and falls back to the requested screen; in that case
     * AcilisAnimasyonu is not notified.
     */
    public static Screen filtre(Screen ekran) {
        try {
            Screen sonuc = karar(ekran);
            AcilisAnimasyonu.acildi(sonuc);
            return sonuc;
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Ekran yönlendirme hatası: {}", t.toString());
            return ekran;
        }
    }

    private static Screen karar(Screen ekran) {
        // A null screen, meaning no screen, passes through unchanged.
        if (ekran == null) return null;

        /* Erişilebilirlik karşılama ekranı açılır, bir sonraki tikte kapatılarak geçilir. */
        if (ekran instanceof AccessibilityOnboardingScreen karsilama) {
            Minecraft mc = Minecraft.getInstance();
            // The screen is still returned and opened, and its onClose is handed to the client's
            // task executor; any failure there is only logged.
            mc.execute(() -> {
                try {
                    karsilama.onClose();
                } catch (Throwable t) {
                    SelvoVexClient.LOG.warn("Erişilebilirlik ekranı geçilemedi: {}", t.toString());
                }
            });
            return ekran;
        }

        /* Ana menü ve sunucu listesi açılmak istenirse oyun kapatılır. */
        if (!GELISTIRME
                && (ekran instanceof TitleScreen || ekran instanceof JoinMultiplayerScreen)) {
            SelvoVexClient.LOG.info("Ana menü engellendi, oyun kapatılıyor");
            // The stop is only scheduled, so the requested screen is still returned for this call.
            oyunuKapat();
            return ekran;
        }

        if (ekran instanceof DisconnectedScreen d) {
            return new BaglantiKoptuScreen(BaglantiKoptuScreen.sebep(d));
        }

        if (ekran instanceof PauseScreen) {
            return new SelvoVexPauseScreen();
        }

        /* Sandık açılırken yerine geçecek ekranı tema deposu seçer. */
        if (ekran instanceof ContainerScreen sandik) {
            // TemaDeposu decides which screen replaces the chest, possibly the chest screen
            // itself.
            return TemaDeposu.sandikAciliyor(sandik);
        }

        return ekran;
    }

    /** Yükleme ekranlarında arka planın altına açılış geçişini çizer. */
    public static void arkaPlanCiz(Screen ekran, GuiGraphicsExtractor g) {
        // Called on every background draw, before the loading-screen check.
        AcilisBekcisi.pencereAcildi();
        try {
            // Screens other than the listed loading screens get no extra drawing.
            if (!yuklemeEkraniMi(ekran)) return;
            AcilisEkrani.gecisCiz(g);
        } catch (Throwable e) {
            // çizim hatası ekranın kendi çizimini engellemesin
        }
    }

    private static boolean yuklemeEkraniMi(Screen ekran) {
        return ekran instanceof ConnectScreen
                || ekran instanceof ServerReconfigScreen
                || ekran instanceof LevelLoadingScreen
                || ekran instanceof ProgressScreen
                || ekran instanceof GenericMessageScreen;
    }

    /** Oyunu ana iş parçacığında kapatır. */
    public static void oyunuKapat() {
        Minecraft mc = Minecraft.getInstance();
        // Queues Minecraft.stop on the client's task executor.
        mc.execute(mc::stop);
    }
}
