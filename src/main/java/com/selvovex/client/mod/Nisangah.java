/*
 * Draws a custom crosshair from the nisangah settings. ciz returns false when the mod is off,
 * there is no player, or the debug screen is open, which leaves drawing to vanilla. It returns
 * true when it has handled the crosshair, even if it drew nothing. Shapes are built only from
 * filled rectangles through sekil, kare and dolgu. The optional outline is drawn first by
 * enlarging every rectangle by one pixel, and the attack-strength bar is drawn last, under the
 * shape.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.screen.Cizim;

import java.util.List;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.level.GameType;

/**
 * Özel nişangâh: seçtiğin şekille çizer ve saldırı-gücü göstergesini altında çizer.
 */
public final class Nisangah extends Mod {

    static final Nisangah ORNEK = new Nisangah();
    /**
     * The index into this array is the stored sekil value: 0 plus, 1 dot, 2 circle, 3 cross, 4 T.
     * Any value other than 1 to 4 falls into the default branch of sekil and draws a plus.
     */
    public static final String[] SEKILLER = {"Artı", "Nokta", "Daire", "Çarpı", "T"};

    private Nisangah() {
    }

    @Override public String getId() { return "nisangah"; }
    @Override public String getDisplayName() { return "Özel Nişangâh"; }
    @Override public String aciklama() { return "Nişangâhın şeklini, boyunu ve rengini değiştirir."; }
    @Override public Mod.Kategori kategori() { return Mod.Kategori.GORSEL; }

    @Override public ModuleSettings settings() { return ClientConfig.get().nisangah; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.Nisangah a = ClientConfig.get().nisangah;
        return List.of(
                new Secenek.Secim("Şekil", SEKILLER, () -> a.sekil, v -> a.sekil = v),
                new Secenek.Sayi("Uzunluk", 1, 12, 1, 0, " px", () -> a.boy, v -> a.boy = (int) v),
                new Secenek.Sayi("Orta boşluk", 0, 8, 1, 0, " px", () -> a.bosluk, v -> a.bosluk = (int) v),
                new Secenek.Sayi("Kalınlık", 1, 4, 1, 0, " px", () -> a.kalinlik, v -> a.kalinlik = (int) v),
                new Secenek.Anahtar("Ortada nokta", () -> a.nokta, v -> a.nokta = v),
                new Secenek.Anahtar("Siyah kontur", () -> a.kontur, v -> a.kontur = v),
                new Secenek.Anahtar("Hedefte kırmızı", () -> a.hedefRengi, v -> a.hedefRengi = v),
                new Secenek.Renk("Renk", true, () -> a.color, v -> a.color = v),
                new Secenek.Anahtar("RGB (renk döngüsü)", () -> a.rainbow, v -> a.rainbow = v));
    }

    // ---- çizim ----

    static boolean ciz(GuiGraphicsExtractor g) {
        if (!ORNEK.isEnabled()) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        // F3 ekranı açıkken çizimi vanillaya bırak.
        if (mc.getDebugOverlay() != null && mc.getDebugOverlay().showDebugScreen()) {
            return false;
        }
        // Üçüncü şahıs bakışında nişangâh yok.
        if (!mc.options.getCameraType().isFirstPerson()) {
            return true; // hiçbir şey çizme
        }
        // Seyirci kipinde hedefte bir varlık yoksa çizme.
        if (mc.gameMode != null && mc.gameMode.getPlayerMode() == GameType.SPECTATOR
                && mc.crosshairPickEntity == null) {
            return true;
        }
        Ayarlar.Nisangah a = ClientConfig.get().nisangah;
        int cx = g.guiWidth() / 2;
        int cy = g.guiHeight() / 2;
        int renk = HudManager.renk(a);
        if (a.hedefRengi && mc.crosshairPickEntity != null) {
            // Keeps the alpha byte of the configured colour and replaces only the RGB, so
            // 0x80FFFFFF becomes 0x80FF3B30.
            renk = (renk & 0xFF000000) | 0xFF3B30; // hedefte kırmızı
        }

        // These clamps keep bad settings drawable: a thickness or length of 0 still draws 1 px,
        // and a negative gap becomes 0.
        int t = Math.max(1, a.kalinlik);  // çizgi kalınlığı
        int boy = Math.max(1, a.boy);     // uzunluk
        int bosluk = Math.max(0, a.bosluk);

        // Kontur: aynı şekli bir piksel büyük ve siyah çiz, altta kalsın.
        if (a.kontur) {
            sekil(g, a.sekil, cx, cy, boy, bosluk, t, 0xC0000000, 1);
        }
        sekil(g, a.sekil, cx, cy, boy, bosluk, t, renk, 0);
        // The dot shape (index 1) is already a square at the centre, so the extra centre dot is
        // skipped for it.
        if (a.nokta && a.sekil != 1) {
            if (a.kontur) {
                kare(g, cx, cy, t, 0xC0000000, 1);
            }
            kare(g, cx, cy, t, renk, 0);
        }

        // The bar starts 4 px below the end of the lower arm; with cy 120, boy 5 and bosluk 2 it
        // starts at y 131.
        saldiriGostergesi(g, mc, cx, cy + boy + bosluk + 4);
        return true;
    }

    /** Şekli çizer. {@code genis} kontur kalınlığını (her yöne) belirtir. */
    private static void sekil(GuiGraphicsExtractor g, int sekil, int cx, int cy, int boy, int bosluk,
                              int t, int renk, int genis) {
        // x0 and y0 centre a t-wide bar on cx and cy. For odd t the middle pixel is cx itself, so
        // the right and lower arms start one pixel later to leave the same gap on both sides. For
        // example, with t 3, bosluk 0 and boy 4, the left arm covers x 96 to 99 and the right arm
        // covers 101 to 104.
        int y0 = cy - t / 2;
        int x0 = cx - t / 2;
        switch (sekil) {
            // The dot is half the length plus one, but never smaller than t; boy 6 with t 1 gives
            // a 4 px square.
            case 1 -> kare(g, cx, cy, Math.max(t, boy / 2 + 1), renk, genis);
            // The ring is given boy+bosluk as its size and t plus twice genis as its thickness, so
            // the outline pass draws it 2 px thicker instead of enlarging rectangles.
            case 2 -> Cizim.daireCerceve(g, cx, cy, boy + bosluk, t + genis * 2, renk);
            case 3 -> {
                // Çarpı: dört çapraz çubuk
                for (int i = bosluk; i < bosluk + boy; i++) {
                    kare(g, cx - i, cy - i, t, renk, genis);
                    kare(g, cx + i, cy - i, t, renk, genis);
                    kare(g, cx - i, cy + i, t, renk, genis);
                    kare(g, cx + i, cy + i, t, renk, genis);
                }
            }
            default -> { // Artı ve T
                dolgu(g, cx - bosluk - boy, y0, cx - bosluk, y0 + t, renk, genis);
                dolgu(g, cx + bosluk + (t % 2 == 0 ? 0 : 1), y0, cx + bosluk + boy + (t % 2 == 0 ? 0 : 1), y0 + t, renk, genis);
                dolgu(g, x0, cy + bosluk + (t % 2 == 0 ? 0 : 1), x0 + t, cy + bosluk + boy + (t % 2 == 0 ? 0 : 1), renk, genis);
                if (sekil != 4) { // T: üst bacak yok
                    dolgu(g, x0, cy - bosluk - boy, x0 + t, cy - bosluk, renk, genis);
                }
            }
        }
    }

    private static void kare(GuiGraphicsExtractor g, int x, int y, int boy, int renk, int genis) {
        // For even sizes the square sits one pixel more up and left: boy 4 at x 100 covers 98 to
        // 101.
        int y0 = y - boy / 2;
        int x0 = x - boy / 2;
        dolgu(g, x0, y0, x0 + boy, y0 + boy, renk, genis);
    }

    private static void dolgu(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int renk, int genis) {
        // genis grows the rectangle on all four sides; it is 1 for the outline pass and 0 for the
        // fill.
        g.fill(x1 - genis, y1 - genis, x2 + genis, y2 + genis, renk);
    }

    /** Vanilla saldırı-güç göstergesi (yalnızca "imleçte" ayarıyla). */
    private static void saldiriGostergesi(GuiGraphicsExtractor g, Minecraft mc, int cx, int y) {
        if (mc.options.attackIndicator().get() != AttackIndicatorStatus.CROSSHAIR) {
            return;
        }
        float oran = mc.player.getAttackStrengthScale(0.0f);
        // A full charge of 1.0 or more hides the bar.
        if (oran >= 1.0f) {
            return;
        }
        int gen = 16;
        int x1 = cx - gen / 2;
        g.fill(x1, y, x1 + gen, y + 2, 0x80000000);
        // The white part scales with the charge over a translucent 16 by 2 background; oran 0.5
        // fills 8 of the 16 pixels.
        g.fill(x1, y, x1 + Math.round(gen * oran), y + 2, 0xE0FFFFFF);
    }
}
