// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> TUMU = new ArrayList<>();

    private final int key;
    private final boolean fare;
    private boolean down;

    public KeyMapping(int key, boolean fare) {
        this.key = key; this.fare = fare;
        TUMU.add(this);
    }

    /** Oyun döngüsü bir tuş (ya da fare tuşu) olayını bu tuşa bağlı eşlemelere iletir. */
    public static void set(int key, boolean fare, boolean down) {
        for (KeyMapping k : TUMU) if (k.key == key && k.fare == fare) k.setDown(down);
    }

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public boolean matches(KeyEvent olay) { return !fare && olay.key() == key; }

    public Component getTranslatedKeyMessage() {
        return fare ? Component.literal("Fare " + (key + 1)) : InputConstants.Type.KEYSYM.getOrCreate(key).getDisplayName();
    }
}
