// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AccessibilityOnboardingScreen extends Screen {
    private final Runnable devam;

    /** @param devam ekran kapanınca açılış akışını sürdürür (ana menü ya da bağlantı) */
    public AccessibilityOnboardingScreen(Runnable devam) { super(Component.literal("Erişilebilirlik")); this.devam = devam; }

    @Override public void onClose() { devam.run(); }
}
