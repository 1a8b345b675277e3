// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Ekran tabanı: boyut, bileşenler, odak; olayları bileşenlere dağıtır. */
public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Ekranı verilen GUI boyutuna kurar: bileşenler temizlenir, init() çağrılır. */
    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T w) { children.add(w); return w; }

    protected void setInitialFocus(AbstractWidget w) { setFocused(w); }

    public void setFocused(AbstractWidget w) {
        if (focused != null) focused.setFocused(false);
        focused = w;
        if (w != null) w.setFocused(true);
    }

    public AbstractWidget getFocused() { return focused; }

    public void extractBackground(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        g.fill(0, 0, width, height, 0xA0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        for (AbstractWidget w : List.copyOf(children)) w.extractRenderState(g, fareX, fareY, delta);
    }

    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.mouseClicked(olay, cift)) { setFocused(w); return true; }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent olay) { return false; }
    /**
     * Drags and scrolls never reach widgets here, unlike Minecraft's screen, which forwards them.
     */
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) { return false; }
    public boolean mouseScrolled(double fareX, double fareY, double yatay, double dikey) { return false; }

    public boolean keyPressed(KeyEvent olay) {
        if (olay.key() == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) { onClose(); return true; }
        // Tab and the arrow keys do not move focus here, unlike Minecraft's screen.
        return focused != null && focused.keyPressed(olay);
    }

    public boolean charTyped(CharacterEvent olay) { return focused != null && focused.charTyped(olay); }

    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }
    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.gui.setScreen(null); }
}
