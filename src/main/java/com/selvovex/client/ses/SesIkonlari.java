/*
 * Draws four 32×32 ARGB voice icons in code from shape predicates with 4×4 supersampling, caching
 * them in resimler. The images serve two paths. As glyphs U+E000..U+E003 of a font set that hazir
 * injects through reflection into the font manager's map, they are reached through glif, Saglayici
 * and Harf for name tags. As a 128×32 atlas texture registered on the first ciz call, they are
 * blitted in the GUI. After one failure in hazir the glyph path stays disabled, while ciz retries
 * until its texture is built.
 */
package com.selvovex.client.ses;

import com.mojang.blaze3d.font.GlyphBitmap;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.font.GlyphProvider;
import com.mojang.blaze3d.font.UnbakedGlyph;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.selvovex.client.SelvoVexClient;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.font.FontManager;
import net.minecraft.client.gui.font.FontOption;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.GlyphStitcher;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

/**
 * Ses durumu ikonları: isim etiketinde özel yazı tipinin glifi olarak,
 * arayüzde doku olarak çizilir. Yazı tipi kurulamazsa etiket ikonu kapanır,
 * modun geri kalanı çalışmaya devam eder.
 */
public final class SesIkonlari {

    /**
     * Each value indexes resimler, selects the atlas column and is the offset from 0xE000 of its
     * glyph.
     */
    public static final int NORMAL = 0, KONUSUYOR = 1, KAPALI = 2, SAGIR = 3;

    /**
     * Side length of each icon in pixels; all shape coordinates are on this 32-unit grid.
     */
    private static final int BOY = 32;
    private static final int GRI = 0xFFDBDEE1;
    private static final int YESIL = 0xFF23A55A;
    private static final int KIRMIZI = 0xFFF23F43;
    private static final Identifier YAZI_TIPI =
            Identifier.fromNamespaceAndPath("selvovex", "ses");
    private static final Identifier DOKU =
            Identifier.fromNamespaceAndPath("selvovex", "ses/ikonlar");
    /**
     * Style that routes glif characters to the injected font set and so to Saglayici.
     */
    private static final Style STIL = Style.EMPTY.withFont(new FontDescription.Resource(YAZI_TIPI));
    private static NativeImage[] resimler;
    private static FontSet kume;
    private static boolean dokuHazir;
    private static boolean bozuk;
    private static Field yoneticiAlani;
    private static Field kumelerAlani;

    private SesIkonlari() {}

    public static Component glif(int durum) {
        // States 0..3 map to private-use characters U+E000..U+E003; other values give characters
        // the provider has no glyph for.
        return Component.literal(String.valueOf((char) (0xE000 + durum))).withStyle(STIL);
    }

    /**
     * İkon yazı tipini yazı tipi yöneticisine ekler. Başarısız olursa bir kez
     * loglar ve bundan sonra hep false döner.
     */
    public static boolean hazir() {
        if (bozuk) return false;
        try {
            Minecraft mc = Minecraft.getInstance();
            if (kumelerAlani == null) {
                Field yf = Minecraft.class.getDeclaredField("fontManager");
                yf.setAccessible(true);
                Field kf = FontManager.class.getDeclaredField("fontSets");
                kf.setAccessible(true);
                yoneticiAlani = yf;
                kumelerAlani = kf;
            }
            // Field handles are looked up once and reused, while the font manager and its map are
            // read on each call.
            FontManager yonetici = (FontManager) yoneticiAlani.get(mc);
            @SuppressWarnings("unchecked")
            Map<Identifier, FontSet> kumeler = (Map<Identifier, FontSet>) kumelerAlani.get(yonetici);
            // An identity check: if the map no longer holds this exact set, a new one is built and
            // put back.
            if (kume != null && kumeler.get(YAZI_TIPI) == kume) return true;
            kume = new FontSet(new GlyphStitcher(mc.getTextureManager(),
                    Identifier.fromNamespaceAndPath("selvovex", "font/ses")));
            // A single provider wrapped with ALWAYS_PASS and an empty option set, so no font
            // option filters out the icons.
            kume.reload(List.of(new GlyphProvider.Conditional(new Saglayici(), FontOption.Filter.ALWAYS_PASS)), Set.of());
            kumeler.put(YAZI_TIPI, kume);
            return true;
        } catch (Throwable t) {
            bozuk = true;
            SelvoVexClient.LOG.warn("[ses] ikon yazı tipi kurulamadı, etiket ikonu kapalı: {}", t.toString());
            return false;
        }
    }

    private record Harf(NativeImage resim) implements UnbakedGlyph {
        @Override public GlyphInfo info() { return GlyphInfo.simple(9f); }

        /**
         * The stitcher places the 32×32 bitmap in the font atlas; upload copies the whole image to
         * the position it picked.
         */
        @Override public BakedGlyph bake(Stitcher dikici) {
            return dikici.stitch(info(), new GlyphBitmap() {
                @Override public int getPixelWidth() { return BOY; }
                @Override public int getPixelHeight() { return BOY; }
                @Override public void upload(int x, int y, GpuTexture doku) {
                    RenderSystem.getDevice().createCommandEncoder()
                            .writeToTexture(doku, resim, 0, 0, x, y);
                }
                // Marks the glyph as coloured, so its own pixel colours are drawn.
                @Override public boolean isColored() { return true; }
                // The bitmap is scaled by 1/4, so it is about 8 text units tall beside a 9-unit
                // advance.
                @Override public float getOversample() { return 4f; }
                @Override public float getBearingTop() { return 7f; }
            });
        }
    }

    private static final class Saglayici implements GlyphProvider {
        @Override public UnbakedGlyph getGlyph(int kod) {
            int d = kod - 0xE000;
            // Only the four icon code points return a glyph; anything else gets null.
            return d >= 0 && d < 4 ? new Harf(resimler()[d]) : null;
        }

        @Override public IntSet getSupportedGlyphs() {
            IntSet s = new IntOpenHashSet();
            for (int i = 0; i < 4; ++i) s.add(0xE000 + i);
            return s;
        }
    }

    /** Bir noktanın şeklin içinde olup olmadığını söyler. */
    private interface Sekil { boolean icinde(float x, float y); }

    /**
     * Dört ikonu tek bir dokuda toplar (ilk çağrıda) ve verilen durumun ikonunu
     * (x, y) noktasına boy×boy boyutunda çizer.
     */
    public static void ciz(GuiGraphicsExtractor g, int durum, float x, float y, float boy) {
        if (!dokuHazir) {
            try {
                // Atlas 128×32 with icon i occupying columns i*32 through i*32+31.
                NativeImage atlas = new NativeImage(BOY * 4, BOY, true);
                NativeImage[] r = resimler();
                for (int i = 0; i < 4; ++i)
                    for (int yy = 0; yy < BOY; ++yy)
                        for (int xx = 0; xx < BOY; ++xx)
                            atlas.setPixel(i * BOY + xx, yy, r[i].getPixel(xx, yy));
                Minecraft.getInstance().getTextureManager().register(DOKU,
                        new DynamicTexture(() -> "selvovex-ses", atlas) {
                            { sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR); }
                        });
                dokuHazir = true;
            } catch (Throwable t) {
                // dokuHazir stays false, so the next call tries again.
                return; // doku kurulamazsa ikon çizilmez
            }
        }
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // Example: boy 16 scales by 0.5 so the 32-pixel icon fills 16 units.
        g.pose().scale(boy / BOY, boy / BOY);
        g.blit(RenderPipelines.GUI_TEXTURED, DOKU,
                0, 0, durum * BOY, 0f, BOY, BOY, BOY, BOY, BOY * 4, BOY);
        g.pose().popMatrix();
    }

    /**
     * Shared by the glyph provider and ciz; the lock ensures the images are built once.
     */
    private static synchronized NativeImage[] resimler() {
        if (resimler != null) return resimler;
        NativeImage[] r = new NativeImage[4];
        for (int i = 0; i < 4; ++i) r[i] = new NativeImage(BOY, BOY, true);

        Sekil mikrofon = mikrofon();
        Sekil cizgi = cizgi(7f, 5f, 25f, 27f, 2.4f);
        // Being 3 pixels wider than the slash, this erases a 1.5-pixel transparent gap on each
        // side before the slash is drawn.
        Sekil bosluk = cizgi(7f, 5f, 25f, 27f, 5.4f); // çizgiyi önce mikrofondan aç

        boya(r[NORMAL], mikrofon, GRI);
        // yeşil halka, üstüne beyaz mikrofon
        boya(r[KONUSUYOR], halka(16f, 16f, 15.6f, 13.6f), YESIL);
        boya(r[KONUSUYOR], mikrofon, 0xFFFFFFFF);
        boya(r[KAPALI], mikrofon, KIRMIZI);
        sil(r[KAPALI], bosluk);
        boya(r[KAPALI], cizgi, KIRMIZI);

        // The upper half of a ring forms the headband and two rounded rectangles form the ear
        // cups.
        Sekil kulaklik = (x, y) -> (y < 17.5f && halka(16f, 17.5f, 11f, 8.6f).icinde(x, y))
                || yuvarlak(4.5f, 16f, 10.5f, 27f, 2.2f).icinde(x, y)
                || yuvarlak(21.5f, 16f, 27.5f, 27f, 2.2f).icinde(x, y);
        boya(r[SAGIR], kulaklik, KIRMIZI);
        sil(r[SAGIR], bosluk);
        boya(r[SAGIR], cizgi, KIRMIZI);

        resimler = r;
        return r;
    }

    private static Sekil mikrofon() {
        Sekil govde = yuvarlak(12.4f, 5.5f, 19.6f, 18.5f, 3.6f);
        // Only the part of the ring below y 13.5 is kept, giving a U-shaped holder under the
        // capsule.
        Sekil yay = (x, y) -> y > 13.5f && halka(16f, 13.5f, 8.3f, 6.3f).icinde(x, y);
        Sekil sap = yuvarlak(15f, 21f, 17f, 24.6f, 0.5f);
        Sekil taban = yuvarlak(11.5f, 23.8f, 20.5f, 26.2f, 1.1f);
        return (x, y) -> govde.icinde(x, y) || yay.icinde(x, y) || sap.icinde(x, y) || taban.icinde(x, y);
    }

    /**
     * Squared distances avoid a square root; points between the inner and outer radius, both
     * inclusive, are inside.
     */
    private static Sekil halka(float cx, float cy, float dis, float ic) {
        return (x, y) -> {
            float d = (x - cx) * (x - cx) + (y - cy) * (y - cy);
            return d <= dis * dis && d >= ic * ic;
        };
    }

    /**
     * Rounded rectangle: the point is clamped into the rectangle shrunk by r and must lie within r
     * of that clamped point. With the microphone body, (12.5, 5.6) clamps to (16, 9.1); the
     * distance 4.95 exceeds 3.6, so that corner is outside.
     */
    private static Sekil yuvarlak(float x1, float y1, float x2, float y2, float r) {
        return (x, y) -> {
            float kx = Math.max(x1 + r, Math.min(x2 - r, x));
            float ky = Math.max(y1 + r, Math.min(y2 - r, y));
            return x >= x1 && x <= x2 && y >= y1 && y <= y2
                    && (x - kx) * (x - kx) + (y - ky) * (y - ky) <= r * r;
        };
    }

    private static Sekil cizgi(float x1, float y1, float x2, float y2, float kalinlik) {
        // Capsule around a segment: t projects the point onto the segment and is clamped to 0..1,
        // then the distance must not exceed half the thickness.
        float vx = x2 - x1, vy = y2 - y1, boy2 = vx * vx + vy * vy, yari = kalinlik / 2f;
        return (x, y) -> {
            float t = Math.max(0f, Math.min(1f, ((x - x1) * vx + (y - y1) * vy) / boy2));
            float dx = x - (x1 + vx * t), dy = y - (y1 + vy * t);
            return dx * dx + dy * dy <= yari * yari;
        };
    }

    /**
     * Each pixel blends the colour in with weight equal to its coverage, so partial edge pixels
     * get partial alpha.
     */
    private static void boya(NativeImage r, Sekil s, int argb) {
        // pikseli 4×4 alt örnekle kaplayarak kenarların köşeli kalmasını önle
        for (int y = 0; y < BOY; ++y)
            for (int x = 0; x < BOY; ++x) {
                float k = kapsama(s, x, y);
                if (k <= 0f) continue;
                int alt = r.getPixel(x, y);
                r.setPixel(x, y, karistir(alt, argb, k));
            }
    }

    private static void sil(NativeImage r, Sekil s) {
        for (int y = 0; y < BOY; ++y)
            for (int x = 0; x < BOY; ++x) {
                float k = kapsama(s, x, y);
                if (k <= 0f) continue;
                int p = r.getPixel(x, y);
                // Scales alpha by the uncovered share and keeps the colour: alpha 255 at coverage
                // 0.5 becomes 128.
                int a = Math.round(((p >>> 24) & 255) * (1f - k));
                r.setPixel(x, y, (a << 24) | (p & 0xFFFFFF));
            }
    }

    /**
     * Tests 16 points at offsets 0.125, 0.375, 0.625 and 0.875 within the pixel; the result steps
     * in sixteenths from 0 to 1.
     */
    private static float kapsama(Sekil s, int px, int py) {
        int n = 0;
        for (int i = 0; i < 4; ++i)
            for (int j = 0; j < 4; ++j)
                if (s.icinde(px + (i + .5f) / 4f, py + (j + .5f) / 4f)) ++n;
        return n / 16f;
    }

    /**
     * Non-premultiplied source-over compositing. An opaque colour at coverage 0.5 over a
     * transparent pixel gives alpha 128 with the colour unchanged, since uc * 0.5 / 0.5 = uc.
     */
    private static int karistir(int alt, int ust, float k) {
        float ua = ((ust >>> 24) & 255) / 255f * k, aa = ((alt >>> 24) & 255) / 255f;
        float oa = ua + aa * (1f - ua);
        // Result alpha is 0 only when neither layer contributes, which also avoids dividing by
        // zero below.
        if (oa <= 0f) return 0;
        int sonuc = Math.round(oa * 255f) << 24;
        // The three colour channels at shifts 0, 8 and 16 get the same formula, so their byte
        // order does not matter.
        for (int kaydir = 0; kaydir <= 16; kaydir += 8) {
            float uc = (ust >>> kaydir) & 255, ac = (alt >>> kaydir) & 255;
            float oc = (uc * ua + ac * aa * (1f - ua)) / oa;
            sonuc |= Math.round(oc) << kaydir;
        }
        return sonuc;
    }
}
