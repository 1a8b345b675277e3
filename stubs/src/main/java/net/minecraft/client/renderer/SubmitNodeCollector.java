// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public interface SubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light, int overlay, int outlineColor,
                         Object crumblingOverlay);

    void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer);

    void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode, int light,
                    int color, int backgroundColor, int outlineColor);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
