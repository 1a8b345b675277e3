// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Ekran bileşenlerinin ortak tabanı: konum, boyut, görünürlük, odak. */
public abstract class AbstractWidget {
    private int x, y;
    protected int width, height;
    public boolean active = true, visible = true;
    protected boolean isHovered;
    private boolean focused;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public final void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        if (!visible) return;
        isHovered = isMouseOver(fareX, fareY);
        extractContents(g, fareX, fareY, delta);
    }

    protected abstract void extractContents(GuiGraphicsExtractor g, int fareX, int fareY, float delta);

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public Component getMessage() { return message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isHovered() { return isHovered; }
    public boolean isHoveredOrFocused() { return isHovered || focused; }

    public boolean isMouseOver(double fx, double fy) {
        return visible && fx >= x && fy >= y && fx < x + width && fy < y + height;
    }

    /** Sol tık bileşenin üstündeyse onClick çağrılır ve true döner. */
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        if (!active || olay.button() != 0 || !isMouseOver(olay.x(), olay.y())) return false;
        // Minecraft plays the button click sound before calling onClick; this stub plays no sound.
        onClick(olay);
        return true;
    }

    protected void onClick(MouseButtonEvent olay) {}
    public boolean keyPressed(KeyEvent olay) { return false; }
    public boolean charTyped(CharacterEvent olay) { return false; }
}
