// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Sohbet satırı; Enter ile "/" ile başlayan komutu gönderir. */
public class ChatScreen extends Screen {
    private final String ilkMetin;
    private EditBox input;

    public ChatScreen(String ilkMetin, boolean taslak) {
        super(Component.literal("Sohbet"));
        this.ilkMetin = ilkMetin;
    }

    @Override protected void init() {
        input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Sohbet")));
        input.setMaxLength(256);
        input.setBordered(false);
        input.setValue(ilkMetin);
        setInitialFocus(input);
    }

    @Override public boolean keyPressed(KeyEvent olay) {
        if (olay.key() != GLFW.GLFW_KEY_ENTER && olay.key() != GLFW.GLFW_KEY_KP_ENTER) return super.keyPressed(olay);
        String m = input.getValue().trim();
        ClientPacketListener c = minecraft.getConnection();
        // Sent lines are not stored in chat history here, unlike Minecraft, so Up and Down cannot
        // recall them.
        if (m.startsWith("/") && c != null) c.sendCommand(m.substring(1));
        else if (!m.isEmpty() && c != null) c.sendChat(m);
        minecraft.gui.setScreen(null);
        return true;
    }
}
