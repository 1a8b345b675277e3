// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.font;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class FontManager {
    private final Map<Identifier, FontSet> fontSets = new HashMap<>();

    public FontSet getFontSet(Identifier id) { return fontSets.get(id); }
}
