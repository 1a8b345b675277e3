// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Tek satırlık metin kutusu: değer, imleç, uzunluk sınırı. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true, textShadow = true;
    private int textColor = 0xFFE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String s) {
        value = s.length() > maxLength ? s.substring(0, maxLength) : s;
        cursor = value.length();
        degisti();
    }

    public void insertText(String s) {
        StringBuilder b = new StringBuilder();
        s.codePoints().filter(k -> new CharacterEvent(k, 0).isAllowedChatCharacter()).forEach(b::appendCodePoint);
        String ek = b.toString();
        int yer = maxLength - value.length();
        if (ek.length() > yer) ek = ek.substring(0, Math.max(0, yer));
        if (ek.isEmpty()) return;
        // Text always goes in at the cursor; Minecraft's EditBox replaces any selected text, but
        // this stub has no selection.
        value = value.substring(0, cursor) + ek + value.substring(cursor);
        cursor += ek.length();
        degisti();
    }

    public void setMaxLength(int n) {
        maxLength = n;
        if (value.length() > n) setValue(value);
    }

    public void setBordered(boolean b) { bordered = b; }
    public void setTextColor(int renk) { textColor = renk; }
    public void setTextShadow(boolean b) { textShadow = b; }
    public void setResponder(Consumer<String> r) { responder = r; }

    private void degisti() { if (responder != null) responder.accept(value); }

    private boolean yazilabilir() { return visible && active && isFocused(); }

    @Override public boolean charTyped(CharacterEvent olay) {
        if (!yazilabilir() || !olay.isAllowedChatCharacter()) return false;
        insertText(olay.codepointAsString());
        return true;
    }

    @Override public boolean keyPressed(KeyEvent olay) {
        if (!yazilabilir()) return false;
        // Only these six keys are handled, while Minecraft's EditBox also handles select-all,
        // copy, cut, paste and Ctrl word jumps.
        switch (olay.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; degisti(); } }
            case GLFW.GLFW_KEY_DELETE -> { if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); degisti(); } }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override protected void extractContents(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        int x = getX(), y = getY();
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
            x += 4;
            y += (height - 8) / 2;
        }
        g.text(font, value, x, y, textColor, textShadow);
        if (isFocused() && System.currentTimeMillis() / 300 % 2 == 0) {
            int ix = x + font.width(value.substring(0, cursor));
            g.fill(ix, y - 1, ix + 1, y + 9, textColor);
        }
    }
}
