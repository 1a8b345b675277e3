// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import org.joml.Vector3fc;

public class ItemStackRenderState {
    private final List<Object> modelIdentity = new ArrayList<>();
    private final List<LayerRenderState> layers = new ArrayList<>();
    private boolean animated;

    public void appendModelIdentityElement(Object element) { modelIdentity.add(element); }
    public LayerRenderState newLayer() { LayerRenderState l = new LayerRenderState(); layers.add(l); return l; }
    public void setAnimated() { animated = true; }
    public boolean isEmpty() { return layers.isEmpty(); }

    /** Katmanları toplayıcıya verir; özel model çizicisi olan katman kendini çizer. */
    public void submit(PoseStack pose, SubmitNodeCollector c, int light, int overlay, int outline) {
        for (LayerRenderState l : layers) l.submit(pose, c, light, overlay, outline);
    }

    public static final class LayerRenderState {
        private ItemTransform transform = ItemTransform.NO_TRANSFORM;
        private boolean usesBlockLight;
        private Supplier<Vector3fc[]> extents = () -> new Vector3fc[0];
        private SpecialModelRenderer<?> specialRenderer;
        private Object argument;

        public void setItemTransform(ItemTransform transform) { this.transform = transform; }
        public void setUsesBlockLight(boolean usesBlockLight) { this.usesBlockLight = usesBlockLight; }
        public void setExtents(Supplier<Vector3fc[]> extents) { this.extents = extents; }
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) { this.specialRenderer = renderer; this.argument = argument; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void submit(PoseStack pose, SubmitNodeCollector c, int light, int overlay, int outline) {
            // A layer without a special model renderer draws nothing here, and the stored
            // transform, block light and extents are never applied, whereas the game's layers also
            // submit their baked quads.
            if (specialRenderer != null) ((SpecialModelRenderer) specialRenderer).submit(argument, pose, c, light, overlay, false, outline);
        }
    }
}
