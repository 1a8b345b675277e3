// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture eski = textures.put(id, texture);
        if (eski != null && eski != texture) eski.close();
    }

    /**
     * An unknown id gives null here, whereas the game loads and registers a texture for it.
     */
    public AbstractTexture getTexture(Identifier id) { return textures.get(id); }

    public void release(Identifier id) {
        AbstractTexture t = textures.remove(id);
        if (t != null) t.close();
    }
}
