// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    /**
     * No option widgets are built here, unlike Minecraft's options screen.
     */
    public OptionsScreen(Screen lastScreen, Options options, boolean oyunda) {
        super(Component.literal("Seçenekler"));
        this.lastScreen = lastScreen;
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
