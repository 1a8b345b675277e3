// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

/** F3 hata ayıklama katmanı; yalnızca açık/kapalı durumu. */
public class DebugScreenOverlay {
    public boolean shown;

    public boolean showDebugScreen() { return shown; }
}
