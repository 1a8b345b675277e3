// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final Lighting lighting = new Lighting();
    private final OverlayTexture overlayTexture = new OverlayTexture();
    private final GuiRenderer guiRenderer = new GuiRenderer();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    public Camera mainCamera() { return mainCamera; }
    public Lighting lighting() { return lighting; }
    public OverlayTexture overlayTexture() { return overlayTexture; }

    /** Görüş açısı (derece): ayardaki değer. */
    public float getFov(float kismi) { return Minecraft.getInstance().options.fov().get(); }

    /** Parlaklık (0..1): ayardaki değer. */
    public double getGamma() { return Minecraft.getInstance().options.gamma().get(); }

    /** Hareket bulanıklığı gücü; oyunda yok (0). */
    public float getMotionBlur() { return 0.0F; }
}
