// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay {
    /** Açık boss çubukları; istemci yansımayla sayar. */
    private final Map<UUID, Object> events = new LinkedHashMap<>();
}
