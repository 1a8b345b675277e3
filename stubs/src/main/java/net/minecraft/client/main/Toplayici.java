// Oyunun yerine geçen sade sınıf (stand-in): dünya çiziminin toplayıcısı; çizmez, sayar.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

/** Bir karede dünyaya verilen modelleri, özel geometrileri ve yazıları sayar. */
final class Toplayici implements SubmitNodeCollector {
    int model, geometri;
    /** Hasar kaplamasıyla verilen modeller. */
    int hasarli;
    final List<String> yazilar = new ArrayList<>();

    void sifirla() { model = 0; geometri = 0; hasarli = 0; yazilar.clear(); }

    @Override
    public <S> void submitModel(Model<? super S> m, S durum, PoseStack pose, Identifier doku, int isik, int kaplama, int cerceve, Object kirilma) {
        model++;
        if (kaplama != OverlayTexture.NO_OVERLAY) hasarli++;
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType tur, CustomGeometryRenderer cizici) { geometri++; }

    @Override
    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence metin, boolean golge, Font.DisplayMode kip, int isik,
                           int renk, int arkaRenk, int cerceve) {
        StringBuilder s = new StringBuilder();
        metin.accept((i, stil, kod) -> { s.appendCodePoint(kod); return true; });
        yazilar.add(s.toString());
    }
}
