// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private InputConstants() {}

    /**
     * Reads a set that the caller fills, unlike the game, which asks GLFW about the key on the
     * window's handle.
     */
    public static boolean isKeyDown(Window window, int key) { return window.pressedKeys.contains(key); }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        public Component getDisplayName() { return Component.literal(name()); }

        private String name() {
            if (value > ' ' && value < 127) return String.valueOf((char) value);
            for (Field f : GLFW.class.getFields()) {
                try {
                    if (f.getName().startsWith("GLFW_KEY_") && f.getType() == int.class
                            && Modifier.isStatic(f.getModifiers()) && f.getInt(null) == value)
                        return f.getName().substring("GLFW_KEY_".length());
                } catch (IllegalAccessException ignored) {}
            }
            return "#" + value;
        }
    }
}
