// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.Scoreboard;

/** Açık ekranı ve HUD'u tutar; oyun döngüsü her karede HUD'u ve ekranı buradan çizer. */
public class Gui {
    public final Hud hud = new Hud();
    private final PlayerTabOverlay tabList = new PlayerTabOverlay();
    private Screen screen;

    public Screen screen() { return screen; }
    public PlayerTabOverlay getTabList() { return tabList; }

    /** Eski ekran kaldırılır, yenisi pencerenin GUI boyutunda kurulur. */
    public void setScreen(Screen yeni) {
        if (screen != null) screen.removed();
        screen = yeni;
        if (yeni != null) {
            Window w = Minecraft.getInstance().getWindow();
            yeni.init(w.getGuiScaledWidth(), w.getGuiScaledHeight());
        }
    }

    /** Açık ekranı çizer: önce arka planı, sonra içeriği. */
    public void extractScreen(GuiGraphicsExtractor g, int fareX, int fareY, float kismi) {
        if (screen == null) return;
        screen.extractBackground(g, fareX, fareY, kismi);
        screen.extractRenderState(g, fareX, fareY, kismi);
    }

    /** Oyun içi HUD karesi: hızlı çubuk, nişangah, etkiler, yan skor tablosu, TAB listesi. */
    public void extractRenderState(GuiGraphicsExtractor g, float kismi) {
        Minecraft mc = Minecraft.getInstance();
        if (hud.isHidden() || mc.player == null || mc.level == null) return;
        int w = g.guiWidth(), h = g.guiHeight();
        Inventory env = mc.player.getInventory();
        // The hotbar is a translucent fill with item squares in this stub, unlike Minecraft, which
        // draws hotbar sprites, the selected-slot frame, health, hunger and experience.
        g.fill(w / 2 - 91, h - 22, w / 2 + 91, h, 0x90000000);
        for (int i = 0; i < 9; i++) g.item(env.getItem(i), w / 2 - 88 + i * 20, h - 19);
        extractCrosshair(g);
        extractEffects(g);
        Scoreboard skor = mc.level.getScoreboard();
        Objective yan = skor.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (yan != null) extractSidebar(g, yan);
        if (mc.options.keyPlayerList.isDown()) tabList.extractRenderState(g, w, skor, skor.getDisplayObjective(DisplaySlot.LIST));
    }

    public void extractCrosshair(GuiGraphicsExtractor g) {
        int x = g.guiWidth() / 2, y = g.guiHeight() / 2;
        // Two white fills stand in for Minecraft's crosshair sprite.
        g.fill(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
        g.fill(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
    }

    /** Vanilla etki simgeleri: sağ üstte, her biri 25 piksel. */
    public void extractEffects(GuiGraphicsExtractor g) {
        int x = g.guiWidth();
        for (MobEffectInstance e : Minecraft.getInstance().player.getActiveEffects()) {
            if (!e.showIcon()) continue;
            // Every shown effect goes into one row here, unlike Minecraft, which puts harmful
            // effects on a second row below beneficial ones.
            x -= 25;
            g.fill(x, 1, x + 24, 25, 0x80000000);
            g.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(e.getEffect()), x + 3, 4, 18, 18);
        }
    }

    /** Sağ kenarda başlık ve skor satırları. */
    public void extractSidebar(GuiGraphicsExtractor g, Objective hedef) {
        Font f = Minecraft.getInstance().font;
        var satirlar = hedef.getScoreboard().listPlayerScores(hedef);
        int y = g.guiHeight() / 2 - satirlar.size() * 9 / 2, x = g.guiWidth() - 100;
        g.fill(x - 2, y - 10, g.guiWidth(), y + satirlar.size() * 9, 0x50000000);
        g.text(f, hedef.getDisplayName(), x, y - 9, 0xFFFFFFFF, false);
        for (PlayerScoreEntry s : satirlar) {
            g.text(f, s.ownerName(), x, y, 0xFFFFFFFF, false);
            String d = String.valueOf(s.value());
            g.text(f, d, g.guiWidth() - 1 - f.width(d), y, 0xFFFF5555, false);
            y += 9;
        }
    }
}
