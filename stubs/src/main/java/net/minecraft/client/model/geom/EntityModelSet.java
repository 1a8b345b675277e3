// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(); }
}
