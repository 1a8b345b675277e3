// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Each call in this stub builds a new value, whereas Minecraft memoizes one per texture.
 */
public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityCutout(Identifier texture) { return new RenderType("entity_cutout", texture); }
    public static RenderType entityCutoutCull(Identifier texture) { return new RenderType("entity_cutout_cull", texture); }
    public static RenderType entityTranslucent(Identifier texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType entityTranslucentCullItemTarget(Identifier texture) { return new RenderType("entity_translucent_cull_item_target", texture); }
}
