/*
 * Plays a short entry animation on newly opened screens whose class name starts with
 * "com.selvovex.", except the HUD editor. acildi records the screen and its open time. Each frame,
 * once() pushes a pose transform that grows from 0.93 to full size and slides up 6 units over 200
 * ms with a cubic ease-out. sonra() pops that transform only if once() pushed it. The two must be
 * called as a pair around the screen's drawing, because the static itildi flag links them.
 */
package com.selvovex.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class AcilisAnimasyonu {
    private static final long SURE_NS = 200_000_000L;
    private static final float BASLANGIC = 0.93f;

    private static Screen ekran;
    private static long acilis;
    private static boolean itildi;

    private AcilisAnimasyonu() {
    }

    static void acildi(Screen s) {
        if (s == null || !bizim(s)) {
            ekran = null;
            return;
        }
        ekran = s;
        acilis = System.nanoTime();
    }

    // Yalnizca kendi ekranlarimiz; HUD duzenleyici haric
    private static boolean bizim(Screen s) {
        return s.getClass().getName().startsWith("com.selvovex.")
                && !(s instanceof HudDuzenleScreen);
    }

    // Yeni acilan ekrani kisa bir olcek + asagidan kayma animasyonuyla belirtir;
    // matris itildiyse sonra() ile geri alinir.
    public static void once(Screen s, GuiGraphicsExtractor g) {
        itildi = false;
        try {
            // Only the screen recorded by acildi is animated. Any other screen leaves itildi
            // false, so sonra does nothing.
            if (s != ekran || s == null) {
                return;
            }
            long gecen = System.nanoTime() - acilis;
            if (gecen >= SURE_NS) {
                // Once 200 ms have passed the record is cleared, so later frames skip without
                // reading the clock.
                ekran = null;
                return;
            }
            float t = gecen / (float) SURE_NS;
            // Cubic ease-out: at t=0.5, e = 1 - 0.125 = 0.875, so the scale is 0.93 + 0.07*0.875 ≈
            // 0.991 and the downward offset is 6*0.125 = 0.75.
            float e = 1f - (1f - t) * (1f - t) * (1f - t);
            float olcek = BASLANGIC + (1f - BASLANGIC) * e;
            float cx = g.guiWidth() / 2f;
            float cy = g.guiHeight() / 2f;
            g.pose().pushMatrix();
            g.pose().translate(cx, cy + 6f * (1f - e));
            g.pose().scale(olcek, olcek);
            g.pose().translate(-cx, -cy);
            itildi = true;
        } catch (Throwable t) {
            // Any failure drops the animation for this screen. itildi stays false unless every
            // pose call succeeded.
            ekran = null;
        }
    }

    // once() matrisi ittiyse geri alir; hata yutulur.
    public static void sonra(GuiGraphicsExtractor g) {
        if (!itildi) {
            return;
        }
        itildi = false;
        try {
            g.pose().popMatrix();
        } catch (Throwable ignored) {
        }
    }
}
