package com.selvovex.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Yuvarlak köşeli dolgu ve çerçeve çizen ortak yardımcı: kutu, imzalı mesafeden (SDF)
 * hesaplanan kapsama ile yumuşak kenarlı bir dokuya basılır.
 *
 * <p>Dinamik doku üretir. Başarısızlıkta hatayı bir kez günlüğe yazar ve
 * {@link Cizim#yuvarlakDolgu(GuiGraphicsExtractor, int, int, int, int, int, int)} basamaklı
 * çizime döner.
 *
 * <p>Doku önbelleği sınırlıdır: en eski erişilen giriş atılır (LRU), atılan doku serbest
 * bırakılır.
 */
public final class YumusakKutu {

    /** Önbelleğin üst sınırı; aşıldığında en eski erişilen doku atılır. */
    private static final int EN_COK = 64;

    /**
     * The third argument puts the map in access order, so get() moves an entry to the end and
     * iteration starts at the least recently used entry. Eviction below depends on this.
     */
    private static final Map<String, Identifier> DOKULAR = new LinkedHashMap<>(16, 0.75f, true);

    /**
     * Only ever increases, so each new texture gets a new path and an evicted path is never handed
     * out again.
     */
    private static int sayac;
    private static boolean hataYazildi;

    private YumusakKutu() {}

    /** x1,y1–x2,y2 kutusunu {@code yaricap} yarıçaplı, {@code dolgu} renkli, {@code cerceve}
     * kalınlıklı {@code cerceveRengi} çerçeveli çizer. Doku GUI ölçeğiyle ekran pikseli
     * çözünürlüğünde üretilir. */
    public static void ciz(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2,
                           float yaricap, int dolgu, int cerceveRengi, float cerceve) {
        try {
            // The texture is built in screen pixels. A scale below 1 is raised to 1 so the sizes
            // never collapse.
            int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
            int ex1 = Math.round(x1 * olcek);
            int ey1 = Math.round(y1 * olcek);
            int ew = Math.round(x2 * olcek) - ex1;
            int eh = Math.round(y2 * olcek) - ey1;
            // A box that rounds to zero or negative width or height in screen pixels draws nothing
            // and creates no texture.
            if (ew <= 0 || eh <= 0) {
                return;
            }

            // The radius is capped at half the shorter side. At scale 2, a 20x5 box with radius 4
            // gives 40x10 pixels, and r = min(8, 5) = 5.
            float r = Math.min(yaricap * olcek, Math.min(ew, eh) / 2f);
            Identifier id = doku(ew, eh, r, dolgu, cerceveRengi, cerceve);
            if (id == null) {
                Cizim.yuvarlakDolgu(g, Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2), Math.round(yaricap), dolgu);
                return;
            }

            // Move to the box corner in GUI units, then shrink by the scale so one texture pixel
            // covers one screen pixel. At scale 2, a 40x10 texture takes up 20x5 GUI units.
            g.pose().pushMatrix();
            g.pose().translate(ex1 / (float) olcek, ey1 / (float) olcek);
            g.pose().scale(1f / olcek, 1f / olcek);
            g.blit(RenderPipelines.GUI_TEXTURED, id, 0, 0, 0f, 0f, ew, eh, ew, eh);
            g.pose().popMatrix();
        } catch (Throwable t) {
            if (!hataYazildi) {
                hataYazildi = true;
                SelvoVexClient.LOG.warn("Yumuşak kutu çizilemedi, basamaklı çizime dönülüyor: {}", t.toString());
            }
            Cizim.yuvarlakDolgu(g, Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2), Math.round(yaricap), dolgu);
        }
    }

    /** Merkezi {@code cx,cy} olan yumuşak daire. */
    public static void daire(GuiGraphicsExtractor g, float cx, float cy, float yaricap, int renk) {
        ciz(g, cx - yaricap, cy - yaricap, cx + yaricap, cy + yaricap, yaricap, renk, 0, 0f);
    }

    /**
     * Rounding to tenths makes r = 5.04 and r = 5.0 share the key part 50, so near-equal boxes
     * share one texture.
     */
    private static Identifier doku(int w, int h, float r, int dolgu, int cerceveRengi, float cerceve) {
        // Yarıçap ve çerçeve onda bir hassasiyetle anahtara girer: aynı görünüm aynı dokuyu
        // yeniden kullanır, önbelleği şişirmez.
        String anahtar = w + "x" + h + ":" + Math.round(r * 10) + ":" + Integer.toHexString(dolgu)
            + ":" + Integer.toHexString(cerceveRengi) + ":" + Math.round(cerceve * 10);

        Identifier mevcut = DOKULAR.get(anahtar);
        if (mevcut != null) {
            return mevcut;
        }

        NativeImage gorsel = new NativeImage(w, h, true);
        uret(gorsel, w, h, r, dolgu, cerceveRengi, cerceve);
        Identifier id = Identifier.fromNamespaceAndPath("selvovex", "kutu/" + (sayac++));
        /* En yakın piksel örneklemesi: doku ekran pikseline bire bir basılır, komşu renk
         * karışmaz. */
        Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(() -> "selvovex-kutu", gorsel) {
            {
                this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
            }
        });
        DOKULAR.put(anahtar, id);

        // At most one entry is over the limit after each insert. With 65 entries, only the least
        // recently used one is removed and its texture released.
        if (DOKULAR.size() > EN_COK) {
            Iterator<Map.Entry<String, Identifier>> it = DOKULAR.entrySet().iterator();
            Map.Entry<String, Identifier> eski = it.next(); // erişim sırası: en eski erişilen başta
            it.remove();
            Minecraft.getInstance().getTextureManager().release(eski.getValue());
        }
        return id;
    }

    /** Dokunun piksellerini doldurur. */
    static void uret(NativeImage gorsel, int w, int h, float r, int dolgu, int cerceveRengi, float cerceve) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Sampling at the pixel centre (x + 0.5) keeps the edge symmetric on both sides of
                // the box.
                gorsel.setPixel(x, y, piksel(x + 0.5f, y + 0.5f, w, h, r, dolgu, cerceveRengi, cerceve));
            }
        }
    }

    /** Bir pikselin nihai rengi (ARGB): dolgu ve içe doğru çerçevenin üst üste boyanmış hali. */
    static int piksel(float px, float py, int w, int h, float r, int dolgu, int cerceveRengi, float cerceve) {
        float d = uzaklik(px, py, w, h, r);
        float dis = kapsama(d);
        /* Dolgunun sınırı, dış kenardan çerceve kalınlığı kadar içeridedir. */
        float ic = (cerceveRengi != 0 && cerceve > 0f) ? kapsama(d + cerceve) : dis;

        // Fill alpha is weighted by inner coverage. Frame alpha covers only the ring between outer
        // and inner coverage, so the two never overlap.
        float fa = ((dolgu >>> 24) / 255f) * ic;
        float ca = ((cerceveRengi >>> 24) / 255f) * Math.max(0f, dis - ic);
        float a = fa + ca;
        // Nearly transparent pixels come back fully clear. This also keeps the division by a below
        // away from zero.
        if (a <= 0.0005f) {
            return 0;
        }

        // Each channel is the alpha-weighted average of fill and frame colour, so the edge mixes
        // the two without darkening.
        int rr = Math.round((((dolgu >> 16) & 0xff) * fa + ((cerceveRengi >> 16) & 0xff) * ca) / a);
        int gg = Math.round((((dolgu >> 8) & 0xff) * fa + ((cerceveRengi >> 8) & 0xff) * ca) / a);
        int bb = Math.round(((dolgu & 0xff) * fa + (cerceveRengi & 0xff) * ca) / a);
        // a is at most the outer coverage, which is at most 1. The cap only guards against
        // rounding.
        int aa = Math.min(255, Math.round(a * 255f));
        return (aa << 24) | (rr << 16) | (gg << 8) | bb;
    }

    /** Merkezde w×h boyutlu, r yarıçaplı yuvarlak köşeli dikdörtgen için imzalı mesafe; içte negatif. */
    static float uzaklik(float px, float py, int w, int h, float r) {
        // qx is how far the point lies beyond the straight part of the edge. It is negative inside
        // that part.
        float qx = Math.abs(px - w / 2f) - (w / 2f - r);
        float qy = Math.abs(py - h / 2f) - (h / 2f - r);
        float dx = Math.max(qx, 0f);
        float dy = Math.max(qy, 0f);
        return (float) Math.sqrt(dx * dx + dy * dy) + Math.min(Math.max(qx, qy), 0f) - r;
    }

    /** Mesafeyi piksel kapsama oranına dönüştürür: sınırda 0.5, yarım piksel içte 1, yarım piksel dışta 0. */
    private static float kapsama(float d) {
        // For example, d = 0 gives 0.5, d = -0.25 gives 0.75, and d = 0.6 gives 0.
        return Math.max(0f, Math.min(1f, 0.5f - d));
    }
}
