// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AccessibilityOnboardingScreen extends Screen {
    public AccessibilityOnboardingScreen() { super(Component.literal("Erişilebilirlik")); }
}
