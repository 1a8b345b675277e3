// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.gui.font.GlyphStitcher;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EffectGlyph;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Sağlayıcı bir karaktere (stilin yazı tipi tanımıyla) glif verirse ölçü glifin ilerlemesi, çizim glifin
 * atlastaki resmidir; glif yoksa 9 px satırlık AWT eş aralıklı yazı tipi. Çizim ölçüyle aynı ilerlemeleri kullanır.
 */
public class Font {
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private static final java.awt.Font KALIN = AWT.deriveFont(java.awt.Font.BOLD);
    private static final FontRenderContext BAGLAM = new FontRenderContext(null, false, false);

    private static final Map<Integer, Integer> ILERLEMELER = new ConcurrentHashMap<>();

    final Provider provider;

    public Font(Provider provider) { this.provider = provider; }

    /** AWT harfinin tam sayı piksel ilerlemesi. */
    static int ilerleme(int kod) {
        return ILERLEMELER.computeIfAbsent(kod,
                k -> (int) Math.round(AWT.getStringBounds(new String(Character.toChars(k)), BAGLAM).getWidth()));
    }

    /** Sağlayıcının glifi; sağlayıcı ya da glif yoksa null. */
    private BakedGlyph glif(Style stil, int kod) { return provider == null ? null : provider.glyphs(stil.yaziTipi()).getGlyph(kod); }

    /** Karakterin ilerlemesi: glifinki, glif yoksa AWT harfininki. */
    private float ilerleme(Style stil, int kod) {
        BakedGlyph g = glif(stil, kod);
        // A character for which the provider gives no glyph, or any character when the Font was
        // built with a null provider, is measured and drawn with the AWT monospaced font in this
        // stub, unlike Minecraft, which uses its missing-glyph box.
        return g != null ? g.info().getAdvance() : ilerleme(kod);
    }

    public int width(String s) { return width(FormattedCharSequence.forward(s, Style.EMPTY)); }

    public int width(FormattedText t) { return width(t.getString()); }

    public int width(FormattedCharSequence s) {
        float[] w = {0};
        s.accept((i, stil, kod) -> { w[0] += ilerleme(stil, kod); return true; });
        return (int) Math.ceil(w[0]);
    }

    public String plainSubstrByWidth(String s, int enCok) { return plainSubstrByWidth(s, enCok, false); }

    /** Genişliğe sığan en uzun baş (tersten ise son) parça. */
    public String plainSubstrByWidth(String s, int enCok, boolean tersten) {
        int i = tersten ? s.length() : 0;
        float w = 0;
        while (tersten ? i > 0 : i < s.length()) {
            int k = tersten ? s.codePointBefore(i) : s.codePointAt(i);
            w += ilerleme(Style.EMPTY, k);
            if (w > enCok) break;
            i += tersten ? -Character.charCount(k) : Character.charCount(k);
        }
        return tersten ? s.substring(i) : s.substring(0, i);
    }

    /** Metni sözcük sınırlarından genişliğe göre satırlara böler; stiller korunur. */
    public List<FormattedCharSequence> split(FormattedText t, int enCok) {
        List<Integer> kodlar = new ArrayList<>();
        List<Style> stiller = new ArrayList<>();
        t.visit((stil, metin) -> {
            metin.codePoints().forEach(k -> { kodlar.add(k); stiller.add(stil); });
            return Optional.empty();
        }, Style.EMPTY);
        List<FormattedCharSequence> satirlar = new ArrayList<>();
        int bas = 0, bosluk = -1;
        float w = 0;
        for (int i = 0; i < kodlar.size(); i++) {
            int k = kodlar.get(i);
            if (k == '\n') { satirlar.add(parca(kodlar, stiller, bas, i)); bas = i + 1; w = 0; bosluk = -1; continue; }
            w += ilerleme(stiller.get(i), k);
            if (w > enCok && i > bas) {
                int son = bosluk > bas ? bosluk : i;
                satirlar.add(parca(kodlar, stiller, bas, son));
                bas = son == bosluk ? son + 1 : son;
                bosluk = -1;
                w = 0;
                for (int j = bas; j <= i; j++) w += ilerleme(stiller.get(j), kodlar.get(j));
            }
            if (k == ' ') bosluk = i;
        }
        satirlar.add(parca(kodlar, stiller, bas, kodlar.size()));
        return satirlar;
    }

    private static FormattedCharSequence parca(List<Integer> kodlar, List<Style> stiller, int bas, int son) {
        List<Integer> k = List.copyOf(kodlar.subList(bas, son));
        List<Style> s = List.copyOf(stiller.subList(bas, son));
        return hedef -> {
            for (int i = 0; i < k.size(); i++) if (!hedef.accept(i, s.get(i), k.get(i))) return false;
            return true;
        };
    }

    /**
     * Metni GUI birimli dönüşümü kurulmuş tuvale çizer (taban çizgisi y+7, gölge +1,+1'de dörtte bir
     * parlaklıkta); harfler {@link #width} ile aynı ilerlemelerle dizilir. Glifin resmi renkle çarpılıp
     * üstü taban çizgisinin {@code getBearingTop} üstüne gelecek biçimde boyanır. Genişliği döner.
     */
    int ciz(Graphics2D g2, FormattedCharSequence metin, int x, int y, int renk, boolean golge) {
        if (golge) harfler(g2, metin, x + 1, y + 1, renk, true);
        return (int) Math.ceil(harfler(g2, metin, x, y, renk, false)) - x;
    }

    private float harfler(Graphics2D g2, FormattedCharSequence metin, int x, int y, int renk, boolean golge) {
        float[] imlec = {x};
        metin.accept((i, stil, kod) -> {
            int rgb = stil.renk() != null ? stil.renk() : renk & 0xFFFFFF;
            if (golge) rgb = (rgb >> 2) & 0x3F3F3F;
            BakedGlyph b = glif(stil, kod);
            if (b == null) {
                g2.setColor(new Color(renk & 0xFF000000 | rgb, true));
                g2.setFont(stil.kalin() ? KALIN : AWT);
                g2.drawString(new String(Character.toChars(kod)), imlec[0], y + 7f);
                imlec[0] += ilerleme(kod);
                return true;
            }
            TextRenderable.Styled t = b.createGlyph(imlec[0], y, renk & 0xFF000000 | rgb, 0, stil, b.info().getBoldOffset(), b.info().getShadowOffset());
            if (t.glyph() instanceof GlyphStitcher.Glyph g && GuiGraphicsExtractor.pikseller(g.atlas()) instanceof NativeImage atlas) {
                BufferedImage resim = GuiGraphicsExtractor.parca(atlas, g.u(), g.v(), g.width(), g.height(), t.color());
                for (int k = 0; k < (stil.kalin() ? 2 : 1); k++) {
                    AffineTransform yer = AffineTransform.getTranslateInstance(t.x() + k * t.boldOffset(), t.y() + 7f - g.bearingTop());
                    yer.scale(1 / g.oversample(), 1 / g.oversample());
                    g2.drawImage(resim, yer, null);
                }
            }
            imlec[0] += b.info().getAdvance();
            return true;
        });
        return imlec[0];
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH }

    public interface Provider {
        GlyphSource glyphs(FontDescription tanim);
        EffectGlyph effect();
    }
}
