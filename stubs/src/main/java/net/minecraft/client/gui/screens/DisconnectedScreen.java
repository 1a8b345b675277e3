// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.screens;

import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    /** Kopma ayrıntısı; istemci yansımayla okur. */
    private final DisconnectionDetails details;

    public DisconnectedScreen(Component title, DisconnectionDetails details) {
        super(title);
        this.details = details;
    }
}
