/*
 * Lists the player's active potion effects as rows of icon, name with level and remaining time,
 * and turns the time red when under ten seconds remain. guncelle rebuilds the row list from the
 * player's effects, or two sample rows in preview when there are none. boyut and ciz both read
 * that list, so guncelle must run first for size and drawing to match the current effects. getText
 * returns null because ciz draws the rows itself. Width follows the widest name or time plus the
 * icon column, and height follows the row count.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Aktif iksir etkilerini alt alta listeler: ikon , ad, seviye, kalan sure. Yaklaşan bitişte süre kırmızıyla uyarır. Kutu boyutu
 * satır sayısıyla değiştiği için boyutu dinamik döner.
 */
public class IksirModule extends HudModule {

    /**
     * Indexed by level, which is amplifier + 1; slots 0 and 1 are empty so level 1 gets no suffix,
     * and levels from 11 up fall back to a plain number such as " 11".
     */
    private static final String[] ROMA = { "", "", " II", " III", " IV", " V", " VI", " VII", " VIII", " IX", " X" };
    /**
     * Vertical step per row: an 18 px icon plus a 2 px gap.
     */
    private static final int SATIR = 20;

    /**
     * ikon is null only for preview rows, which ciz draws as a placeholder square; bitiyor is true
     * when under ten seconds remain.
     */
    private record Satir(Identifier ikon, String ad, String sure, boolean bitiyor) {
    }

    private final List<Satir> satirlar = new ArrayList<>();

    @Override
    public String getId() {
        return "iksir";
    }

    @Override
    public String getDisplayName() {
        return "İksir Etkileri";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().iksir;
    }

    @Override
    protected List<Secenek> ozelSecenekler() {
        Ayarlar.Iksir a = ClientConfig.get().iksir;
        return List.of(
                new Secenek.Anahtar("Simge", () -> a.ikon, v -> a.ikon = v),
                new Secenek.Anahtar("Seviye", () -> a.seviye, v -> a.seviye = v),
                new Secenek.Anahtar("Vanilla simgelerini gizle", () -> a.vanillaGizle, v -> a.vanillaGizle = v)
        );
    }

    @Override
    public String getText() {
        // Metin yerine satırlar ciz() ile çizilir.
        return null;
    }

    @Override
    public void guncelle(boolean onizleme) {
        // Cleared on every call so that ended effects drop out.
        satirlar.clear();
        Minecraft mc = Minecraft.getInstance();
        Ayarlar.Iksir a = ClientConfig.get().iksir;
        if (mc.player != null) {
            for (MobEffectInstance e : mc.player.getActiveEffects()) {
                String ad = e.getEffect().value().getDisplayName().getString();
                // Amplifier counts from 0, so amplifier 1 becomes level 2 and gets " II".
                int sev = e.getAmplifier() + 1;
                if (a.seviye && sev > 1) {
                    ad += sev < ROMA.length ? ROMA[sev] : " " + sev;
                }
                String sure;
                boolean bitiyor = false;
                if (e.isInfiniteDuration()) {
                    sure = "∞";
                } else {
                    // Duration is in ticks at 20 per second; 1680 ticks gives 84 s, shown as
                    // "1:24".
                    int sn = e.getDuration() / 20;
                    sure = (sn / 60) + ":" + String.format("%02d", sn % 60);
                    bitiyor = sn < 10;
                }
                satirlar.add(new Satir(Hud.getMobEffectSprite(e.getEffect()), ad, sure, bitiyor));
            }
        }
        // Sample rows are added only when there are no real effects, so a player with effects sees
        // real data even in preview.
        if (satirlar.isEmpty() && onizleme) {
            satirlar.add(new Satir(null, "Hız II", "1:24", false));
            satirlar.add(new Satir(null, "Güç", "0:08", true));
        }
    }

    @Override
    public int[] boyut() {
        if (satirlar.isEmpty()) {
            return null;
        }
        Font yazi = HudManager.yazi();
        int enGenis = 0;
        for (Satir s : satirlar) {
            enGenis = Math.max(enGenis, Math.max(yazi.width(s.ad()), yazi.width(s.sure())));
        }
        // 21 is the 18 px icon plus a 3 px gap, matching x = 21 in ciz.
        int ikon = ClientConfig.get().iksir.ikon ? 21 : 0;
        // Drops the trailing 2 px gap of the last row; for example, 2 rows give 2 * 20 - 2 = 38.
        return new int[] { ikon + enGenis, satirlar.size() * SATIR - 2 };
    }

    @Override
    public void ciz(GuiGraphicsExtractor g, int renk) {
        Font yazi = HudManager.yazi();
        boolean ikon = ClientConfig.get().iksir.ikon;
        boolean golge = settings().golge;
        int y = 0;
        for (Satir s : satirlar) {
            int x = 0;
            if (ikon) {
                if (s.ikon() != null) {
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, s.ikon(), 0, y, 18, 18);
                } else {
                    // A translucent square stands in for a missing sprite, which keeps the name
                    // column aligned.
                    g.fill(1, y + 1, 17, y + 17, 0x60FFFFFF);
                }
                x = 21;
            }
            g.text(yazi, s.ad(), x, y, renk, golge);
            // The time line sits 9 px below the name inside the same 20 px row.
            g.text(yazi, s.sure(), x, y + 9, s.bitiyor() ? 0xFFFF5555 : 0xFFB9AFA4, golge);
            y += SATIR;
        }
    }
}
