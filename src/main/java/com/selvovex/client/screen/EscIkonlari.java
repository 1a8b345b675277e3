/*
 * Builds one 720x48 texture atlas of fifteen 48-pixel white icons on first use, then draws single
 * tiles from it at any size. Each icon is a Sekil predicate that says whether a point in 48x48
 * tile space lies inside the shape. yol turns point lists into thick strokes with round ends, and
 * the shape factories combine these with OR or cut regions out. hazirla samples every shape into
 * alpha with boya and registers the image under DOKU; ikon calls it before each blit, so nothing
 * is drawn if setup failed.
 */
package com.selvovex.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * ESC ekranının küçük siluet ikonları; tek dokuda (atlas) toplanır.
 *
 * Her ikon, kendi "nokta içinde mi" yargısından 4x4 alt-örneklemeyle alfa
 * olarak üretilir; varlık dosyası yoktur.
 */
public final class EscIkonlari
{
    // ikon kimlikleri (atlas sırası)
    public static final int TISORT    = 0;
    public static final int KAYDIRICI = 1;
    public static final int CIKIS     = 2;
    public static final int SOL_OK    = 3;
    public static final int SAG_OK    = 4;
    public static final int ASAGI_OK  = 5;
    public static final int KAPAT     = 6;
    public static final int YENILE    = 7;
    public static final int TASI      = 8;
    public static final int KAYDET    = 9;
    public static final int DAIRE     = 10;
    public static final int ARTI      = 11;
    public static final int ONAY      = 12;
    public static final int COP       = 13;
    public static final int KILIT     = 14;
    /**
     * ADET sets the atlas width and each id is a tile column, so it has to match the number of ids
     * above.
     */
    private static final int ADET = 15;

    /**
     * This is the tile edge in pixels; every shape coordinate below is in this 0..48 space, with y
     * growing downward.
     */
    private static final int B = 48;
    private static final Identifier DOKU =
            Identifier.fromNamespaceAndPath("selvovex", "esc/ikonlar");
    private static final int ATLAS_G = B * ADET;

    /**
     * These two flags make setup run at most once. After a success hazirla returns true at once,
     * and after a failure it returns false without retrying.
     */
    private static boolean hazir;
    private static boolean bozuk;
    private static final float K = 2.6f; // temel çizgi kalınlığı

    private EscIkonlari() {}

    /** Kutuyu verilen sol-üst köşede, {@code boy} piksel enli çizer. */
    public static void ikon(GuiGraphicsExtractor g, int ikon, float x, float y,
                            float boy, int renk)
    {
        if (!hazirla()) return;
        // The id picks the tile column, so u is id*48; for example KAPAT (6) reads from x=288.
        ciz(g, ikon * B, B, x, y, boy, renk);
    }

    /** Tek kareyi dokudan çizer; {@code renk} tam beyaz olduğunda doku olduğu gibi. */
    private static void ciz(GuiGraphicsExtractor g, int u, int kenar,
                            float x, float y, float boy, int renk)
    {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // The 48-pixel tile is blitted under a scale of boy/48, so boy 16 draws it at one third
        // size with its corner at (x, y).
        g.pose().scale(boy / kenar, boy / kenar);
        g.blit(RenderPipelines.GUI_TEXTURED, DOKU, 0, 0, u, 0, kenar, kenar, kenar, kenar,
                ATLAS_G, kenar, renk);
        g.pose().popMatrix();
    }

    // ==================== ATLAS ====================

    private static boolean hazirla()
    {
        if (hazir) return true;
        if (bozuk) return false;
        try
        {
            NativeImage atlas = new NativeImage(ATLAS_G, B, true);
            boya(atlas, TISORT * B, B, tisort());
            boya(atlas, KAYDIRICI * B, B, kaydirici());
            boya(atlas, CIKIS * B, B, cikis());
            boya(atlas, SOL_OK * B, B, yol(new float[]{29,11, 16,24, 29,37}, 3.4f));
            boya(atlas, SAG_OK * B, B, yol(new float[]{19,11, 32,24, 19,37}, 3.4f));
            boya(atlas, ASAGI_OK * B, B, yol(new float[]{11,18, 24,31, 37,18}, 3.4f));
            boya(atlas, KAPAT * B, B, kapat());
            boya(atlas, YENILE * B, B, yenile());
            boya(atlas, TASI * B, B, tasi());
            boya(atlas, KAYDET * B, B, kaydet());
            boya(atlas, DAIRE * B, B, (x, y) ->
                    Math.hypot(x - B / 2f, y - B / 2f) <= B / 2f - 0.6);
            boya(atlas, ARTI * B, B, arti());
            boya(atlas, ONAY * B, B, yol(new float[]{11,25, 20,34, 37,15}, 3.4f));
            boya(atlas, COP * B, B, cop());
            boya(atlas, KILIT * B, B, kilit());

            // Registering under DOKU is what lets ciz find the atlas by id, and hazir becomes true
            // only after this succeeds.
            Minecraft.getInstance().getTextureManager().register(DOKU,
                    new DynamicTexture(() -> "selvovex-esc", atlas)
                    {
                        {
                            // kenarda kıstırılmış, doğrusal süzgeçli örnekleyici
                            this.sampler = RenderSystem.getSamplerCache()
                                    .getClampToEdge(FilterMode.LINEAR);
                        }
                    });
            hazir = true;
        }
        catch (Throwable t)
        {
            // Any Throwable, including one from registration, marks setup as broken, so later
            // calls skip drawing instead of trying again.
            bozuk = true;
            SelvoVexClient.LOG.warn("ESC ikonları kurulamadı: {}", t.toString());
        }
        return hazir;
    }

    // ==================== ŞEKİLLER ====================

    /** Yakasıyla tişört. */
    private static Sekil tisort()
    {
        // dış hat: omuzlar, kollar, etek
        float[] dis = {
                17.5f,6, 8,10.5f, 3.5f,19.5f, 10.5f,23.5f, 12.5f,21,
                12.5f,42, 35.5f,42, 35.5f,21, 37.5f,23.5f, 44.5f,19.5f,
                40,10.5f, 30.5f,6 };
        // The outline runs from (17.5,6) round to (30.5,6) and is not closed, which leaves the
        // neck open for the collar arc to bridge.
        Sekil govde = yol(dis, K * 1.0f);
        // yaka: boyun çevresinde yay
        Sekil yaka = (x, y) -> {
            float d = (float) Math.hypot(x - 24f, y - 3.2f);
            // Only the part of a ring of radius 7.4 around (24,3.2) below y=5 and within 7.2 of
            // the centre line is kept. It dips to about y 10.6 and meets the open ends of the
            // outline.
            return y > 5.0f && Math.abs(d - 7.4f) <= K * 0.5f && Math.abs(x - 24f) <= 7.2f;
        };
        return (x, y) -> govde.icinde(x, y) || yaka.icinde(x, y);
    }

    /** Üç yatay kaydırıcı, her birinde halka tutamaç. */
    private static Sekil kaydirici()
    {
        float[][] parca = {
                {12, 31}, {24, 16}, {36, 33} }; // {y, tutamaç x}
        return (x, y) ->
        {
            for (float[] p : parca)
            {
                // tutamaç halkası ve halkanın dışında kalan yatay ray
                float d = (float) Math.hypot(x - p[1], y - p[0]);
                if (Math.abs(d - 4.2f) <= K * 0.5f) return true;
                // The rail spans x 6..42 but only where the point is more than 5.5 from the
                // handle. That is the ring's outer edge, 4.2+1.3, so the ring sits flush in a
                // clear gap.
                if (Math.abs(y - p[0]) <= K * 0.5f && x >= 6 && x <= 42 && d > 5.5f) return true;
            }
            return false;
        };
    }

    /** Kapı ve dışarı çıkan ok: çıkış. */
    private static Sekil cikis()
    {
        float k = K;
        Sekil kapi = yol(new float[]{22,8, 10,8, 10,40, 22,40}, k);
        Sekil ok = yol(new float[]{20,24, 42,24}, k);
        Sekil uc = yol(new float[]{34,16, 42,24, 34,32}, k);
        return (x, y) -> kapi.icinde(x, y) || ok.icinde(x, y) || uc.icinde(x, y);
    }

    private static Sekil kapat()
    {
        float k = 3.2f;
        Sekil a = yol(new float[]{12,12, 36,36}, k);
        Sekil b = yol(new float[]{36,12, 12,36}, k);
        return (x, y) -> a.icinde(x, y) || b.icinde(x, y);
    }

    /** Açık halka ve ucunda ok başı. */
    private static Sekil yenile()
    {
        float cx = 24, cy = 24, ry = 13.5f, k = 3.2f;
        // With y pointing down, the ring's gap covers atan2 angles from -75 to -20 degrees, and
        // 285 degrees points the same way as -75. So P, at about (27.5, 11.0), is where the ring
        // stops and the arrowhead begins.
        double son = Math.toRadians(285);
        float px = (float) (cx + ry * Math.cos(son));
        float py = (float) (cy + ry * Math.sin(son));
        // ok ucu: halkanın teğeti boyunca
        float dx = (float) -Math.sin(son), dy = (float) Math.cos(son);
        float nx = -dy, ny = dx;
        float ux = px + dx * 4.5f, uy = py + dy * 4.5f;
        Sekil uc = yol(new float[]{
                ux - dx * 8f + nx * 6.5f, uy - dy * 8f + ny * 6.5f,
                ux, uy,
                ux - dx * 8f - nx * 6.5f, uy - dy * 8f - ny * 6.5f}, k);
        return (x, y) ->
        {
            double d = Math.hypot(x - 24, y - 24);
            double aci = Math.toDegrees(Math.atan2(y - 24, x - 24));
            boolean halka = Math.abs(d - ry) <= 1.6f
                    && !(aci > -75 && aci < -20); // -75° ile -20° arası boşluk
            return halka || uc.icinde(x, y);
        };
    }

    /** Dört yönlü taşıma oku. */
    private static Sekil tasi()
    {
        float k = 3.0f;
        Sekil[] isin = {
                yol(new float[]{24,7, 24,41}, k),
                yol(new float[]{7,24, 41,24}, k),
                // dört uçtaki ok başları
                yol(new float[]{18.5f,12.5f, 24,7, 29.5f,12.5f}, k),
                yol(new float[]{18.5f,35.5f, 24,41, 29.5f,35.5f}, k),
                yol(new float[]{12.5f,18.5f, 7,24, 12.5f,29.5f}, k),
                yol(new float[]{35.5f,18.5f, 41,24, 35.5f,29.5f}, k) };
        return (x, y) ->
        {
            for (Sekil i : isin) if (i.icinde(x, y)) return true;
            return false;
        };
    }

    /** Disket: köşesi kırık gövde, kapak yuvası ve etiket boşluğu. */
    private static Sekil kaydet()
    {
        return (x, y) ->
        {
            // gövde: köşesi kırık kare
            boolean govde = x >= 8 && x <= 40 && y >= 8 && y <= 40
                    && !(x > 34 && y - 8 < x - 34);
            if (!govde) return false;
            // shutter'ın yuvası ve tablası
            if (x >= 15 && x <= 30 && y >= 8 && y <= 17)
                return x >= 25 && x <= 28 && y >= 10.5f && y <= 15; // slotu bırak
            if (x >= 14 && x <= 34 && y >= 26 && y <= 36) return false; // etiket boşluğu
            return true;
        };
    }

    private static Sekil arti()
    {
        float k = 3.4f;
        Sekil d = yol(new float[]{24,11, 24,37}, k);
        Sekil n = yol(new float[]{11,24, 37,24}, k);
        return (x, y) -> d.icinde(x, y) || n.icinde(x, y);
    }

    private static Sekil cop()
    {
        Sekil[] s = {
                yol(new float[]{9,13, 39,13}, 3.0f),               // kapak
                yol(new float[]{19,12, 19,7.5f, 29,7.5f, 29,12}, K), // tutamaç
                yol(new float[]{13.5f,17.5f, 15.5f,40, 32.5f,40, 34.5f,17.5f}, K),
                yol(new float[]{21,22, 21.5f,34.5f}, 2.4f),
                yol(new float[]{27,22, 26.5f,34.5f}, 2.4f) };
        return (x, y) ->
        {
            for (Sekil i : s) if (i.icinde(x, y)) return true;
            return false;
        };
    }

    /** Kilit: kanca, köşeleri yuvarlatılmış gövde ve anahtar deliği. */
    private static Sekil kilit()
    {
        float k = 3.4f;
        // kanca: iki dik + üstte yarım daire
        Sekil on = yol(new float[]{16,24, 16,17}, k);
        Sekil arka = yol(new float[]{32,24, 32,17}, k);
        // Only the upper half of a radius-8 circle around (24,17) counts, so it joins the tops of
        // the uprights at x 16 and 32.
        Sekil arc = (x, y) -> y <= 17
                && Math.abs(Math.hypot(x - 24f, y - 17f) - 8.0) <= 1.7f;
        return (x, y) ->
        {
            if (arc.icinde(x, y) || on.icinde(x, y) || arka.icinde(x, y)) return true;
            if (x < 10 || x > 38 || y < 22 || y > 41) return false;
            // gövde: köşeleri 3 yarıçapla yuvarlatılmış
            float km = Math.max(Math.max(13 - x, x - 35), 0);
            float kd = Math.max(Math.max(25 - y, y - 38), 0);
            if (km * km + kd * kd > 9f) return false;
            // anahtar deliği: daire ve altında dikey yarık
            return !(Math.hypot(x - 24f, y - 30f) <= 2.9
                    || (Math.abs(x - 24f) <= 1.3 && y >= 30 && y <= 35.5f));
        };
    }

    // ==================== OLUŞTURUCULAR ====================

    /** Nokta dizisinden yuvarlak uçlu, kalın çizgi silüeti üretir. */
    private static Sekil yol(float[] n, float kalinlik)
    {
        float yari = kalinlik / 2f;
        return (x, y) ->
        {
            // Values are x,y pairs, and each pair with the next forms a segment, so at least four
            // values are needed; an odd trailing value is ignored.
            for (int i = 0; i + 3 < n.length; i += 2)
            {
                float x1 = n[i], y1 = n[i + 1], x2 = n[i + 2], y2 = n[i + 3];
                float vx = x2 - x1, vy = y2 - y1;
                float boy2 = vx * vx + vy * vy;
                // t is the sample's projection onto the segment, clamped to 0..1. Past either end,
                // the nearest point is that end point, which gives the round caps. A zero-length
                // segment falls back to its start point.
                float t = boy2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * vx + (y - y1) * vy) / boy2));
                float ex = x - (x1 + vx * t), ey = y - (y1 + vy * t);
                if (ex * ex + ey * ey <= yari * yari) return true;
            }
            return false;
        };
    }

    /** Siluetleri atlasa alfa olarak basar; piksel başına 4x4 = 16 alt-örnek. */
    private static void boya(NativeImage resim, int ox, int boy, Sekil sekil)
    {
        // Each pixel is tested at the 16 centres of a 4x4 grid, and the hit count becomes alpha
        // round(n/16*255) over white: 8 hits give 128 and 16 give 255. Pixels with no hits are not
        // written.
        final int m = 4;
        for (int y = 0; y < boy; y++)
            for (int x = 0; x < boy; x++)
            {
                int n = 0;
                for (int i = 0; i < m; i++)
                    for (int j = 0; j < m; j++)
                        if (sekil.icinde(x + (i + 0.5f) / m, y + (j + 0.5f) / m)) n++;
                if (n > 0)
                    resim.setPixel(ox + x, y,
                            Math.round(n / (float) (m * m) * 255f) << 24 | 0x00FFFFFF);
            }
    }

    private interface Sekil { boolean icinde(float x, float y); }
}
