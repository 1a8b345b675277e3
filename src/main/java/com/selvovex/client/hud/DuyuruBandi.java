/*
 * Shows an in-game announcement card at the top of the HUD. `geldi` stores the sender, the text
 * and a start and end time in static volatile fields, then plays a bell UI sound; a new call
 * replaces whatever is showing. `ciz` runs per frame: it reads those fields, clears the text once
 * the end time passes, derives a fade alpha and the remaining-time fraction, places the card below
 * any boss bars, and hands drawing to `DuyuruKarti` through the `OyunYuzeyi` adapter.
 */
package com.selvovex.client.hud;

import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.screen.Cizim;
import com.selvovex.client.screen.arkadas.TasarimIkon;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Oyun içinde üstte beliren duyuru. Belirip kaybolurken saydamlığı değişir, altındaki çubuk kalan süreyi gösterir.
 */
public final class DuyuruBandi {
    private DuyuruBandi() {}

    private static final long BELIRME_MS = 300L;
    private static final long SONME_MS = 700L;

    private static volatile String gonderen = "";
    private static volatile String metin = "";
    private static volatile long bas;
    private static volatile long bitis;

    private static Field olaylar;

    public static void geldi(String kim, String yazi, int saniye) {
        gonderen = kim == null ? "" : kim;
        metin = yazi == null ? "" : yazi.strip();
        bas = System.currentTimeMillis();
        // Duration is clamped to 3–30 seconds: 1 gives 3000 ms, 45 gives 30000 ms.
        bitis = bas + Math.max(3, Math.min(30, saniye)) * 1000L;
        // A failing sound call is swallowed, so the announcement stays stored either way.
        try {
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL, 1.2f));
        } catch (Throwable ignored) {
        }
    }

    public static void ciz(GuiGraphicsExtractor g, Minecraft mc) {
        // The text is read once so the empty check and the drawn text agree within this frame.
        String m = metin;
        if (m.isEmpty()) return;
        long simdi = System.currentTimeMillis();
        if (simdi > bitis) {
            // Clearing the text makes later frames return at the empty check without reading the
            // clock again.
            metin = "";
            return;
        }
        if (mc.gui.hud.isHidden()) return;

        // Fade-in over 300 ms and fade-out over the last 700 ms; the smaller wins. Example: 150 ms
        // in, far from the end, gives 0.5 and 1, so alfa is 128.
        float acilma = Math.min(1f, (simdi - bas) / (float) BELIRME_MS);
        float kapanma = Math.min(1f, (bitis - simdi) / (float) SONME_MS);
        int alfa = Math.round(255 * Math.min(acilma, kapanma));
        // Nearly invisible frames are skipped entirely.
        if (alfa < 8) return;

        // Goes from 1 down to 0 over the lifetime and drives the bar length. The max(1) guards the
        // division. While fading in, the card also starts 6 px higher and slides down to its
        // resting y.
        float kalan = (bitis - simdi) / (float) Math.max(1, bitis - bas);
        // Bossbarlar üstte bir şerit kaplıyor; onların altında kalsın, üstlerine binmesin.
        float y = ustBosluk(g) - (1f - acilma) * 6f;

        g.nextStratum();
        // The card is centred on half the GUI width; the full width is passed so the card can cap
        // its own width.
        DuyuruKarti.ciz(new OyunYuzeyi(g), g.guiWidth() / 2f, y, g.guiWidth(), gonderen, m, kalan, alfa);
    }

    /**
     * Draws rounded shapes at physical-pixel resolution: coordinates are multiplied by the
     * interface scale s and the pose is scaled by 1/s. With s=2, x 10.5 becomes pixel 21, so
     * half-unit positions survive. Each push is matched by a pop.
     */
    private record OyunYuzeyi(GuiGraphicsExtractor g) implements DuyuruKarti.Yuzey {

        @Override
        public void yuvarlak(float x1, float y1, float x2, float y2, float r, int renk) {
            int s = MarkaFont.arayuzOlcegi();
            g.pose().pushMatrix();
            g.pose().scale(1f / s, 1f / s);
            Cizim.yuvarlakDolgu(g, Math.round(x1 * s), Math.round(y1 * s),
                    Math.round(x2 * s), Math.round(y2 * s), Math.round(r * s), renk);
            g.pose().popMatrix();
        }

        @Override
        public void cerceve(float x1, float y1, float x2, float y2, float r, int renk) {
            int s = MarkaFont.arayuzOlcegi();
            g.pose().pushMatrix();
            g.pose().scale(1f / s, 1f / s);
            Cizim.yuvarlakCerceve(g, Math.round(x1 * s), Math.round(y1 * s),
                    Math.round(x2 * s), Math.round(y2 * s), Math.round(r * s), renk);
            g.pose().popMatrix();
        }

        @Override
        public float genislik(boolean kalin, float cap, String metin) {
            // Bold selects the button font and regular the body font, at size `cap`. It must match
            // `yazi` so the measured widths fit the drawn text.
            return MarkaFont.ayar(kalin ? MarkaFont.dugme() : MarkaFont.govde(), cap).genislik(metin);
        }

        @Override
        public void yazi(boolean kalin, float cap, String metin, float x, float ortaY, int renk) {
            MarkaFont.ayar(kalin ? MarkaFont.dugme() : MarkaFont.govde(), cap)
                    .ciz(g, Component.literal(metin).getVisualOrderText(), x, ortaY, renk, false);
        }

        @Override
        public void ikon(float cx, float cy, float boy, int renk) {
            TasarimIkon.MEGAFON.ciz(g, cx, cy, boy, renk);
        }
    }

    /**
     * Bossbar'ların biteceği y. Bossbar yoksa 8; varsa her biri 19 px, ekran yüksekliğinin üçte birine
     * ulaşan sıradan sonrası sayılmaz.
     */
    private static float ustBosluk(GuiGraphicsExtractor g) {
        // No boss bars means a fixed 8. Otherwise, with GUI height 240 (third 80), y goes 31, 50,
        // 69, 88, stopping at the fourth bar. That gives 19*4+4 = 80, while a single bar gives 23.
        int toplam = bossSayisi(Minecraft.getInstance());
        if (toplam == 0) return 8f;

        int gorunen = 0;
        int y = 12;
        for (int i = 0; i < toplam; i++) {
            gorunen++;
            y += 19;
            if (y >= g.guiHeight() / 3) break;
        }
        return 19 * gorunen + 4;
    }

    private static int bossSayisi(Minecraft mc) {
        try {
            BossHealthOverlay o = mc.gui.hud.getBossOverlay();
            // The reflective field lookup is cached after the first success. Any failure returns
            // 0, so the card falls back to y 8.
            if (olaylar == null) {
                Field f = BossHealthOverlay.class.getDeclaredField("events");
                f.setAccessible(true);
                olaylar = f;
            }
            return ((Map<?, ?>) olaylar.get(o)).size();
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
