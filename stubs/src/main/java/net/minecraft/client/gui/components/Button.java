// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.lwjgl.glfw.GLFW;

public class Button extends AbstractWidget {
    protected static final CreateNarration DEFAULT_NARRATION = Supplier::get;

    protected final OnPress onPress;

    /**
     * The narration argument is dropped here, whereas Minecraft's Button keeps it for narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public void onPress() { onPress.onPress(this); }

    @Override protected void onClick(MouseButtonEvent olay) { onPress(); }

    @Override public boolean keyPressed(KeyEvent olay) {
        int k = olay.key();
        if (!active || !visible || !isFocused()
                || k != GLFW.GLFW_KEY_ENTER && k != GLFW.GLFW_KEY_SPACE && k != GLFW.GLFW_KEY_KP_ENTER) return false;
        // No click sound is played here, unlike Minecraft's button, which plays one before
        // pressing.
        onPress();
        return true;
    }

    /** Düz kutu ve ortalı etiket. */
    @Override protected void extractContents(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        g.fill(getX(), getY(), getX() + width, getY() + height, active && isHoveredOrFocused() ? 0xFF6A6A6A : 0xFF3C3C3C);
        var f = Minecraft.getInstance().font;
        g.text(f, getMessage(), getX() + (width - f.width(getMessage())) / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public interface OnPress { void onPress(Button b); }

    public interface CreateNarration { MutableComponent createNarrationMessage(Supplier<MutableComponent> varsayilan); }
}
