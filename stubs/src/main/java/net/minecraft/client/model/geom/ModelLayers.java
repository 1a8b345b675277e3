// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "player"), "main");
    public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "player_slim"), "main");

    private ModelLayers() {}
}
