// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** Girişten sonra dünya hazırlanırken açık kalır; birkaç tik sonra kendini kapatır. */
public class LevelLoadingScreen extends Screen {
    private int kalanTik = 5;

    public LevelLoadingScreen() { super(Component.literal("Dünya yükleniyor")); }

    @Override public void tick() { if (--kalanTik <= 0) onClose(); }
    @Override public boolean shouldCloseOnEsc() { return false; }
}
