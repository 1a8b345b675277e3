/*
 * Recolors the damage overlay by overwriting every pixel of the 16×8 texture held by the game
 * renderer's overlay. Each frame, kare picks the configured color when the module is enabled, or
 * VANILLA otherwise, and rewrites the texture only when that color differs from yazilan. The
 * texture is reached through reflection on a private field, and the first failure sets hataVerdi,
 * which stops all further attempts.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

import net.minecraft.client.Minecraft;

/** Hasar efektinin rengi.
 *
 *  <p>Paylaşılan 16×8 {@code OverlayTexture} dokusunu seçilen renkle yeniden boyar.
 */
public final class VurusRengi extends Mod {

    static final VurusRengi ORNEK = new VurusRengi();

    // Vanilla kaplama rengi.
    private static final int VANILLA = 0xB2FF_0000;

    /** Kaplama dokusuna son yazılan renk. */
    private static int yazilan = VANILLA;
    /**
     * Once set, kare returns immediately, so a failing lookup is logged once rather than on every
     * frame.
     */
    private static boolean hataVerdi;

    private VurusRengi() {}

    @Override public String getId() { return "vurusRengi"; }
    @Override public String getDisplayName() { return "Vuruş Rengi"; }
    @Override public String aciklama() {
        return "Hasar alan varlıkların kırmızı parlamasının rengini değiştirir.";
    }
    @Override public com.selvovex.client.mod.Mod.Kategori kategori() {
        return com.selvovex.client.mod.Mod.Kategori.GORSEL;
    }
    @Override public ModuleSettings settings() { return ClientConfig.get().vurusRengi; }

    @Override
    public List<Secenek> secenekler() {
        ModuleSettings a = settings();
        return List.of(
            new Secenek.Renk("Renk", true, () -> a.color, v -> a.color = v)
        );
    }

    /** Kaplama dokusunu istenen renge çevir; aynıysa dokunma. Modül kapalıyken
     *  vanilla renge döner. */
    static void kare(Minecraft mc) {
        if (hataVerdi) return;
        int istenen = (ORNEK.isEnabled()
            ? ClientConfig.get().vurusRengi.color : VANILLA);
        // Skipping an equal color avoids re-uploading every frame; yazilan changes only after a
        // successful upload, so a null pixel buffer means the write is retried next frame.
        if (istenen == yazilan) return;
        try {
            net.minecraft.client.renderer.texture.OverlayTexture kaplama =
                mc.gameRenderer.overlayTexture();
            // Özel alan yansımayla okunur.
            java.lang.reflect.Field alan =
                net.minecraft.client.renderer.texture.OverlayTexture.class
                    .getDeclaredField("texture");
            alan.setAccessible(true);
            net.minecraft.client.renderer.texture.DynamicTexture doku =
                (net.minecraft.client.renderer.texture.DynamicTexture) alan.get(kaplama);
            com.mojang.blaze3d.platform.NativeImage pikseller = doku.getPixels();
            if (pikseller == null) return;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 16; x++) pikseller.setPixel(x, y, istenen);
            }
            // Uploading pushes the edited pixels to the texture the renderer draws from; without
            // it the new color would not appear.
            doku.upload();
            yazilan = istenen;
        } catch (Throwable t) {
            hataVerdi = true;
            com.selvovex.client.SelvoVexClient.LOG
                .warn("Vuruş rengi uygulanamadı: {}", t.toString());
        }
    }
}
