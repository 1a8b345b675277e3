package com.selvovex.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Modlar ve arayuz icin piksel ikonlar.
 *
 * Ikonlar kare bir izgara uzerinde ({@link #yeni()} ile 16x16) bicim yardimcilariyla
 * ({@link #kutu}, {@link #cizgi}, {@link #halka}, {@link #cokgen}, {@link #satirlar} ...)
 * cizilir. Ilk cizimde izgara keskin piksellerle (nearest) bir doku olarak yuklenir;
 * doku kurulamazsa birlesik dikdortgenlerle cizilir.
 */
public final class PikselIkon {

    /** Standart ikon tuvalinin kenari (piksel). */
    private static final int T = 16;

    private final int n;

    private final boolean[][] h;

    private static int sayac;

    private Identifier doku;

    private boolean dokuBozuk;

    private List<int[]> parcalar;

    private PikselIkon(int n) {
        this.n = n;
        this.h = new boolean[n][n];
    }

    /**
     * Ikonu verilen gui-olcekli konuma {@code boy} kenarinda cizer — tercihen bir doku
     * olarak (yoksa fill ile dikdortgen yigini).
     */
    public void ciz(GuiGraphicsExtractor g, float x, float y, float boy, int renk) {
        // GUI scale is clamped to at least 1 so the division by olcek in the pose scale below can
        // never be by zero.
        int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        // Size in physical pixels, never below n, so each grid cell gets at least one real pixel.
        int fiziksel = Math.max(n, Math.round(boy * olcek));
        // The cell size is a whole number of physical pixels so every grid pixel has the same size
        // and the edges stay sharp. For example, with boy 10 and scale 3, fiziksel is 30, hucre is
        // 30 / 16 = 1 and gercek is 16.
        int hucre = Math.max(1, fiziksel / n);
        int gercek = hucre * n;
        // Whatever is left over after rounding down is split evenly on both sides to keep the icon
        // centred. In the example above, (30 - 16) / 2 = 7 physical pixels of margin are added on
        // each side.
        int ox = Math.round(x * olcek + (fiziksel - gercek) / 2f);
        int oy = Math.round(y * olcek + (fiziksel - gercek) / 2f);

        g.pose().pushMatrix();
        // From here on, coordinates are in physical pixels, which is why ox, oy and hucre are
        // computed in that space. This push must always be matched by the popMatrix below.
        g.pose().scale(1f / olcek, 1f / olcek);

        Identifier doku = doku();
        if (doku != null) {
            // The whole n x n texture is stretched onto gercek x gercek, a whole multiple of n.
            // Lit texels are opaque white, so renk alone decides the final colour.
            g.blit(RenderPipelines.GUI_TEXTURED, doku,
                    ox, oy, 0f, 0f,
                    gercek, gercek, n, n, n, n,
                    renk);
        } else {
            // Yedek yol: birlesik piksel dikdortgenleri
            for (int[] d : parcalar()) {
                // Rectangle corners are in grid cells with exclusive ends, so multiplying by hucre
                // gives touching rectangles with no gaps.
                g.fill(ox + d[0] * hucre, oy + d[1] * hucre,
                        ox + d[2] * hucre, oy + d[3] * hucre, renk);
            }
        }

        g.pose().popMatrix();
    }

    /** Bu ikonun kendi dokusu — ilk cizimde olusturulur. Kurulamazsa {@code null}. */
    private Identifier doku() {
        // The texture is built once from the grid as it is at the first draw. Any edit to h after
        // that is not shown, and the same holds for the parcalar cache.
        if (doku == null && !dokuBozuk) {
            try {
                NativeImage resim = new NativeImage(n, n, true);
                for (int r = 0; r < n; r++) {
                    for (int c = 0; c < n; c++) {
                        // NativeImage takes the column before the row, while h is indexed as
                        // [row][column]. A value of -1 sets every channel, giving opaque white; 0
                        // is fully transparent.
                        resim.setPixel(c, r, h[r][c] ? -1 : 0);
                    }
                }
                // The static counter gives each instance its own texture path, so icons never
                // overwrite each other's texture.
                Identifier id = Identifier.fromNamespaceAndPath("selvovex", "piksel_ikon/" + sayac++);
                Minecraft.getInstance().getTextureManager()
                        .register(id, new DynamicTexture(() -> "selvovex-piksel-ikon", resim) {
                    {
                        // Keskin pikseller icin en yakin komsu ornekleme
                        sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
                    }
                });
                // doku is set only after register returns, so a failed attempt leaves it null and
                // the fallback path is used.
                doku = id;
            } catch (Throwable t) {
                // The failure flag is never cleared. This means the texture is tried, and the
                // warning logged, only once per icon, and every later draw goes straight to
                // rectangles.
                dokuBozuk = true;
                SelvoVexClient.LOG.warn("Piksel ikon dokusu kurulamad\u0131, dikd\u00f6rtgenle \u00e7iziliyor: {}",
                        t.toString());
            }
        }
        return doku;
    }

    /**
     * Dolu pikselleri birlesik dikdortgenlere ({@code {x1, y1, x2, y2}}, bitisler haric)
     * donusturur: her satirdaki dolu araliklar, ustteki satirda ayni araliga sahip
     * dikdortgen varsa onu asagi uzatir.
     */
    private List<int[]> parcalar() {
        // The merged rectangles are computed once and cached. Like the texture, they reflect the
        // grid as it was at the first use.
        if (parcalar != null) {
            return parcalar;
        }
        List<int[]> liste = new ArrayList<>();
        // acik holds the rectangles whose last row is the previous row; only these can still grow
        // downward.
        List<int[]> acik = new ArrayList<>();
        // The extra pass at r == n finds no runs because of the guard below. It moves every
        // rectangle still open into the result.
        for (int r = 0; r <= n; r++) {
            List<int[]> yeni = new ArrayList<>();
            int c = 0;
            while (r < n && c < n) {
                if (!h[r][c]) {
                    c++;
                    continue;
                }
                int bas = c;
                while (c < n && h[r][c]) c++;
                int[] uzayan = null;
                for (int[] a : acik) {
                    // A rectangle is extended only when its column span matches the run exactly.
                    // For example, cells 2 to 4 lit in rows 0 and 1 give the single rectangle {2,
                    // 0, 5, 2}.
                    if (a[0] == bas && a[2] == c) {
                        uzayan = a;
                        break;
                    }
                }
                if (uzayan != null) {
                    uzayan[3] = r + 1;
                    // Removing the match from acik stops a second run in the same row from
                    // extending the same rectangle.
                    acik.remove(uzayan);
                    yeni.add(uzayan);
                } else {
                    yeni.add(new int[]{bas, r, c, r + 1});
                }
            }
            // Bu satirda uzamayanlar kapanir
            liste.addAll(acik);
            acik = yeni;
        }
        parcalar = liste;
        return liste;
    }

    public int boyut() {
        return n;
    }

    /** Ikonu (mx,my) merkezli olarak cizer. */
    public void cizOrtali(GuiGraphicsExtractor g, float mx, float my, float boy, int renk) {
        ciz(g, mx - boy / 2f, my - boy / 2f, boy, renk);
    }

    /** Izgara disindaki koordinatlari yok sayarak tek pikseli yazar. */
    private void yaz(int x, int y, boolean v) {
        // Out-of-grid writes are silently dropped. This lets shapes use coordinates beyond the
        // canvas, such as -0.6 or 16, and be clipped.
        if (x >= 0 && y >= 0 && x < n && y < n) {
            h[y][x] = v;
        }
    }

    private PikselIkon kutu(int x1, int y1, int x2, int y2, boolean v) {
        // Both corners are inclusive. If x1 > x2 or y1 > y2, nothing is drawn.
        for (int y = y1; y <= y2; y++) {
            for (int x = x1; x <= x2; x++) {
                yaz(x, y, v);
            }
        }
        return this;
    }

    /** (x1,y1)-(x2,y2) dikdortgenini icliyle doldurur. */
    PikselIkon kutu(int x1, int y1, int x2, int y2) {
        return kutu(x1, y1, x2, y2, true);
    }

    /** (x1,y1)-(x2,y2) dikdortgenini icliyle siler (arka planla doldurur). */
    PikselIkon sil(int x1, int y1, int x2, int y2) {
        return kutu(x1, y1, x2, y2, false);
    }

    /** (cx,cy) merkezli, yaricapi {@code r} diski doldurur ya da siler. */
    private PikselIkon daire(float cx, float cy, float r, boolean v) {
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                // Cells are tested at their centres (x + 0.5). As a result, daire(8, 8, 8) leaves
                // the corners out, because the corner centre is about 10.6 from the middle.
                float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                if (dx * dx + dy * dy <= r * r) yaz(x, y, v);
            }
        }
        return this;
    }

    /** (cx,cy) merkezli, yaricapi {@code r} bir disk — {@code daire(cx,cy,r,true)}. */
    PikselIkon daire(float cx, float cy, float r) {
        return daire(cx, cy, r, true);
    }

    /** (cx,cy) merkezli, yaricapi {@code r} bir diski siler — {@code daire(cx,cy,r,false)}. */
    PikselIkon silDaire(float cx, float cy, float r) {
        return daire(cx, cy, r, false);
    }

    /** (cx,cy) merkezli halka: {@code dis} yaricapina kadar doldurulur, {@code ic} yaricapina kadar bosaltilir. */
    PikselIkon halka(float cx, float cy, float dis, float ic) {
        // The order matters: the outer disk is filled first and the inner one then cleared. This
        // also erases anything drawn earlier inside ic.
        daire(cx, cy, dis, true);
        return daire(cx, cy, ic, false);
    }

    /**
     * (x1,y1)-(x2,y2) merkez-cizgisini {@code kalinlik} piksel genliginde
     * doldurur ya da siler — {@link #cizgi} ile {@link #silCizgi} ortaklastirir.
     */
    private PikselIkon cizgi(float x1, float y1, float x2, float y2, float kalinlik, boolean v) {
        float vx = x2 - x1, vy = y2 - y1, boy2 = vx * vx + vy * vy;
        float yari = kalinlik / 2f;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                // t is the projection of the cell centre onto the segment, clamped to [0, 1],
                // which gives both ends round caps. A zero-length segment becomes a disk of radius
                // kalinlik / 2 at (x1, y1).
                float t = boy2 == 0f ? 0f : Math.max(0f, Math.min(1f,
                        ((px - x1) * vx + (py - y1) * vy) / boy2));
                float dx = px - (x1 + vx * t), dy = py - (y1 + vy * t);
                // Cells whose centre lies within half the thickness of the segment are written.
                if (dx * dx + dy * dy <= yari * yari) yaz(x, y, v);
            }
        }
        return this;
    }

    /** (x1,y1)-(x2,y2) merkez-cizgisini {@code kalinlik} genliginde doldurur. */
    PikselIkon cizgi(float x1, float y1, float x2, float y2, float kalinlik) {
        return cizgi(x1, y1, x2, y2, kalinlik, true);
    }

    /** (x1,y1)-(x2,y2) merkez-cizgisini {@code kalinlik} genliginde siler. */
    PikselIkon silCizgi(float x1, float y1, float x2, float y2, float kalinlik) {
        return cizgi(x1, y1, x2, y2, kalinlik, false);
    }

    /**
     * {@code (k[0],k[1]), (k[2],k[3]), ...} kose dizisiyle verilen cokgeni
     * dolgu-kurali ile doldurur ya da siler — {@link #cokgen} ile {@link #silCokgen}
     * ortaklastirir.
     */
    private PikselIkon cokgen(boolean v, float... k) {
        // An odd trailing value in k is ignored. With fewer than three points, no cell falls
        // inside.
        int adet = k.length / 2;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                boolean ic = false;
                for (int i = 0, j = adet - 1; i < adet; j = i++) {
                    float xi = k[2 * i], yi = k[2 * i + 1], xj = k[2 * j], yj = k[2 * j + 1];
                    // This is the even-odd crossing test: each edge crossed by a ray going right
                    // from the cell centre flips ic. The division is safe because the first
                    // condition requires yi and yj to lie on different sides of py, so they cannot
                    // be equal.
                    if ((yi > py) != (yj > py)
                            && px < (xj - xi) * (py - yi) / (yj - yi) + xi) ic = !ic;
                }
                if (ic) yaz(x, y, v);
            }
        }
        return this;
    }

    /** {@code (k[0],k[1]), (k[2],k[3]), ...} kose dizisiyle verilen cokgeni doldurur. */
    PikselIkon cokgen(float... k) {
        return cokgen(true, k);
    }

    /** {@code (k[0],k[1]), (k[2],k[3]), ...} kose dizisiyle verilen cokgeni siler. */
    PikselIkon silCokgen(float... k) {
        return cokgen(false, k);
    }

    /** (x1,y1)-(x2,y2) dikdortgenini {@code r} kose yaricapiyla yuvarlak doldurur. */
    PikselIkon yuvarlakKutu(int x1, int y1, int x2, int y2, float r) {
        for (int y = y1; y <= y2; y++) {
            for (int x = x1; x <= x2; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                // The cell centre is clamped to the inner rectangle shrunk by r. Only the corners,
                // where the clamp moves the point, are rounded. The right and bottom edges are at
                // x2 + 1 and y2 + 1 because the bounds are inclusive.
                float kx = Math.max(x1 + r, Math.min(x2 + 1 - r, px));
                float ky = Math.max(y1 + r, Math.min(y2 + 1 - r, py));
                float dx = px - kx, dy = py - ky;
                if (dx * dx + dy * dy <= r * r) yaz(x, y, true);
            }
        }
        return this;
    }

    /**
     * Satirlik maske: satirlar araliginda {@code '#'} olanlari (x0+col, y0+satir)
     * pikselinde yakar. Daha ayrintili bicimlerde eller kodlamak icin temeldir.
     */
    PikselIkon satirlar(int x0, int y0, String... satir) {
        for (int y = 0; y < satir.length; y++) {
            for (int x = 0; x < satir[y].length(); x++) {
                // Only '#' lights a cell. Every other character leaves the cell as it was, so a
                // mask never clears cells. Rows may have different lengths.
                if (satir[y].charAt(x) == '#') yaz(x0 + x, y0 + y, true);
            }
        }
        return this;
    }

    private static PikselIkon yeni() {
        return new PikselIkon(T);
    }

    /** {@link #YILDIZ}/{@link #YILDIZ_DOLU} icin bes koseli yildiz; {@code dolu} degilse ici bosaltilir. */
    private static PikselIkon yildiz(boolean dolu) {
        PikselIkon i = yeni();
        i.cokgen(yildizKoseleri(8f, 8.6f, 7.9f, 3.3f));
        // The smaller star is cleared only after the full star is drawn, which leaves an outline
        // about 2.8 cells thick at the points.
        if (!dolu) i.silCokgen(yildizKoseleri(8f, 8.6f, 5.1f, 1.9f));
        return i;
    }

    /**
     * 5 koseli yildizin 10 kose noktasi (dis/ic donusumlu) {@code {x1,y1,...}}
     * dizisi olarak — {@link #cokgen} ile {@link #silCokgen}'a beslenir.
     */
    private static float[] yildizKoseleri(float cx, float cy, float dis, float ic) {
        float[] k = new float[20];
        for (int i = 0; i < 10; i++) {
            // The angle starts at -90 degrees. Since the y axis points down, the first vertex is
            // straight up: (8, 0.7) for cy 8.6 and dis 7.9. Vertices at even i are outer points
            // and those at odd i are inner points, 36 degrees apart.
            double aci = Math.toRadians(-90 + i * 36);
            float r = (i % 2 == 0) ? dis : ic;
            k[2 * i] = cx + (float) Math.cos(aci) * r;
            k[2 * i + 1] = cy + (float) Math.sin(aci) * r;
        }
        return k;
    }

    /** Disli: diske bindirilmis sekiz kalin dis, ortada bir delik. */
    private static PikselIkon disli() {
        PikselIkon i = yeni().daire(8f, 8f, 5.4f);
        for (int k = 0; k < 8; k++) {
            double a = Math.toRadians(k * 45);
            float c = (float) Math.cos(a), s = (float) Math.sin(a);
            // Each tooth is a thick line from radius 4 to 7.2 at 45 degree steps, overlapping the
            // body disk of radius 5.4.
            i.cizgi(8 + c * 4.0f, 8 + s * 4.0f, 8 + c * 7.2f, 8 + s * 7.2f, 2.9f);
        }
        // The hole is cleared last so that no tooth can fill it again.
        return i.silDaire(8f, 8f, 2.2f);
    }

    /**
     * Static icons only build boolean grids when the class loads; no texture is created until an
     * icon is first drawn.
     */
    public static final PikselIkon YILDIZ      = yildiz(false);
    public static final PikselIkon YILDIZ_DOLU = yildiz(true);
    public static final PikselIkon DISLI       = disli();
    /** Buyutec: halka mercek ve sap. */
    public static final PikselIkon BUYUTEC = yeni()
            .halka(6.5f, 6.5f, 5.7f, 4.1f)
            .cizgi(10.3f, 10.3f, 14.6f, 14.6f, 2.3f);
    /** Geri oku: sola bakan ok. */
    public static final PikselIkon GERI = yeni()
            .kutu(2, 7, 14, 8)
            .cizgi(1.8f, 8f, 7.6f, 2.2f, 2.3f)
            .cizgi(1.8f, 8f, 7.6f, 13.8f, 2.3f);
    /** Kapat ya da temizle: cift cizgi X. */
    public static final PikselIkon KAPAT = yeni()
            .cizgi(2.4f, 2.4f, 13.6f, 13.6f, 2.3f)
            .cizgi(13.6f, 2.4f, 2.4f, 13.6f, 2.3f);
    /** Kalem: capraz govde ve sivri uc. */
    public static final PikselIkon KALEM = yeni()
            .cizgi(4.6f, 11.4f, 12.2f, 3.8f, 3.4f)
            .cokgen(0.8f, 15.2f, 1.9f, 10.9f, 5.1f, 14.1f)
            .silCizgi(8.6f, 3.6f, 12.4f, 7.4f, 1.0f);
    /** Klasor: sekmeli dosya. */
    public static final PikselIkon KLASOR = yeni()
            .kutu(1, 2, 6, 4)
            .kutu(1, 3, 14, 13)
            .sil(1, 6, 14, 6)
            .kutu(1, 7, 14, 13);
    /** Arti: plus. */
    public static final PikselIkon ARTI = yeni().kutu(7, 1, 8, 14).kutu(1, 7, 14, 8);
    /** Onay: kalin onay isareti. */
    public static final PikselIkon ONAY = yeni()
            .cizgi(2f, 8.5f, 6f, 12.5f, 2.5f)
            .cizgi(6f, 12.5f, 14f, 3.8f, 2.5f);
    /** Cop kutusu: oluklu govde, kapak ve tutamak. */
    public static final PikselIkon COP = yeni()
            .kutu(3, 5, 12, 15)
            .sil(5, 7, 5, 13).sil(7, 7, 8, 13).sil(10, 7, 10, 13)
            .kutu(1, 2, 14, 3)
            .kutu(6, 0, 9, 1);
    /** Mikrofon; {@code MIKROFON_KAPALI} ustu capraz cizilmis hali. */
    public static final PikselIkon MIKROFON         = mikrofon(false);
    public static final PikselIkon MIKROFON_KAPALI  = mikrofon(true);

    /**
     * Mikrofon: U sapan (halka alt yarisindan kirpilir), yuvarlak govde ve dipte bir
     * stand. {@code kapali} oldugunda capraz bir cizgiyle cizilir.
     */
    private static PikselIkon mikrofon(boolean kapali) {
        PikselIkon i = yeni()
                .halka(8f, 7.5f, 6.4f, 4.9f)
                .sil(0, 0, 15, 7)
                .yuvarlakKutu(5, 0, 10, 10, 2.9f)
                .kutu(7, 12, 8, 13)
                .kutu(4, 14, 11, 15);
        if (kapali) {
            // Once genis bir capraz bosluk acilir, sonra icine ince cizgi cizilir.
            i.silCizgi(1.5f, 0.5f, 15.5f, 14.5f, 3.4f)
                    .cizgi(1.5f, 0.5f, 15.0f, 14.0f, 1.7f);
        }
        return i;
    }
    /** Hoparlor: govde ve ses dalgalari. */
    public static final PikselIkon HOPARLOR = yeni()
            .halka(8f, 8f, 7.6f, 6.2f)
            .halka(8f, 8f, 4.8f, 3.4f)
            .sil(0, 0, 9, 15)
            .kutu(0, 5, 3, 10)
            .cokgen(3.5f, 5.0f, 8.6f, 0.8f, 8.6f, 15.2f, 3.5f, 11.0f);
    /**
     * Several ids point to separate instances with the same shape, and each gets its own texture.
     * "partiHud" reuses the very same instance as "arkadaslar".
     */
    private static final Map<String, PikselIkon> MODLAR = new HashMap<>();
    private static final PikselIkon KUP; // varsayilan: blok kupu

    static {
        // ===== HUD =====
        // FPS: yukselen cubuk grafik.
        MODLAR.put("fps", yeni()
                .kutu(0, 9, 3, 14).kutu(6, 5, 9, 14).kutu(12, 1, 15, 14));
        // Ping: soldan saga yukselen sinyal cubuklari.
        MODLAR.put("ping", yeni()
                .kutu(1, 12, 2, 14).kutu(4, 9, 5, 14).kutu(7, 6, 8, 14)
                .kutu(10, 3, 11, 14).kutu(13, 0, 14, 14));
        // Koordinatlar: konum isareti.
        MODLAR.put("coords", yeni()
                .daire(8f, 6.5f, 6f)
                .cokgen(3.1f, 9.4f, 12.9f, 9.4f, 8f, 15.6f)
                .silDaire(8f, 6.5f, 2.3f));
        // CPS: fare.
        MODLAR.put("cps", yeni()
                .yuvarlakKutu(3, 3, 12, 15, 3.6f)
                .kutu(7, 0, 8, 2).sil(7, 3, 8, 7).sil(4, 8, 11, 8));
        // Tuslar: WASD.
        MODLAR.put("tuslar", tuslar());
        // Zirh: gogusluk.
        MODLAR.put("zirh", yeni().satirlar(0, 0,
                "................",
                "..###......###..",
                ".#####....#####.",
                "######....######",
                "#######..#######",
                "################",
                ".##############.",
                "...##########...",
                "...##########...",
                "...##########...",
                "...##########...",
                "...##########...",
                "...##########...",
                "...##########...",
                "....########....",
                "................"));
        // Iksir: sise.
        MODLAR.put("iksir", yeni().satirlar(0, 0,
                "................",
                ".....######.....",
                ".....######.....",
                "......#..#......",
                "......#..#......",
                ".....##..##.....",
                "....##....##....",
                "...##......##...",
                "..##........##..",
                "..#..........#..",
                "..############..",
                "..###.########..",
                "..############..",
                "...##########...",
                "....########....",
                "................"
        ));
        // Pusula: capraz ibreli cember.
        MODLAR.put("pusula", yeni()
                .halka(8f, 8f, 7.9f, 5.9f)
                .cokgen(4.2f, 11.8f, 6.4f, 6.4f, 11.8f, 4.2f, 9.6f, 9.6f)
                .silDaire(8f, 8f, 0.9f));
        // Kombo: carpraz iki kilic.
        MODLAR.put("kombo", yeni()
                .cizgi(2.5f, 2.5f, 10.5f, 10.5f, 1.9f)
                .cizgi(8.3f, 12.7f, 12.7f, 8.3f, 1.5f)
                .cizgi(11f, 11f, 13.9f, 13.9f, 1.9f)
                .cizgi(13.5f, 2.5f, 5.5f, 10.5f, 1.9f)
                .cizgi(3.3f, 8.3f, 7.7f, 12.7f, 1.5f)
                .cizgi(5f, 11f, 2.1f, 13.9f, 1.9f));
        // Menzil: iki uclu olcu oku.
        MODLAR.put("menzil", yeni()
                .kutu(0, 3, 1, 12).kutu(14, 3, 15, 12)
                .kutu(2, 7, 13, 8)
                .cizgi(2.5f, 7.5f, 5.6f, 4.4f, 1.7f).cizgi(2.5f, 8.5f, 5.6f, 11.6f, 1.7f)
                .cizgi(13.5f, 7.5f, 10.4f, 4.4f, 1.7f).cizgi(13.5f, 8.5f, 10.4f, 11.6f, 1.7f));
        // Saat: akrep ve yelkovanli kadran.
        MODLAR.put("saat", yeni()
                .daire(8f, 8f, 8f)
                .sil(7, 3, 8, 8)
                .sil(7, 7, 11, 8));
        // Oturum: kum saati.
        MODLAR.put("oturum", yeni()
                .kutu(2, 0, 13, 1).kutu(2, 14, 13, 15)
                .cokgen(3f, 2f, 13f, 2f, 8.7f, 8f, 7.3f, 8f)
                .silCokgen(5f, 2.9f, 11f, 2.9f, 8f, 6.2f)
                .cokgen(7.3f, 8f, 8.7f, 8f, 13f, 14f, 3f, 14f));
        // Bellek: RAM karti.
        MODLAR.put("bellek", yeni()
                .kutu(0, 3, 15, 10)
                .sil(2, 5, 4, 8).sil(6, 5, 9, 8).sil(11, 5, 13, 8)
                .kutu(1, 11, 1, 13).kutu(3, 11, 3, 13).kutu(5, 11, 5, 13)
                .kutu(10, 11, 10, 13).kutu(12, 11, 12, 13).kutu(14, 11, 14, 13));

        // ===== Dunya / Bilgi =====
        // Sunucu: iki raf birimi.
        MODLAR.put("sunucu", yeni()
                .kutu(1, 1, 14, 6).kutu(1, 9, 14, 14)
                .sil(3, 3, 4, 4).sil(3, 11, 4, 12)
                .sil(7, 3, 12, 4).sil(7, 11, 12, 12));
        // Esya sayaci: sandik.
        MODLAR.put("esyaSayaci", yeni()
                .kutu(1, 2, 14, 14).sil(2, 7, 13, 7)
                .sil(6, 6, 9, 10).kutu(7, 7, 8, 9));
        // Harita: katlanmis harita.
        MODLAR.put("harita", yeni()
                .cokgen(0f, 3f, 5f, 1f, 5f, 13f, 0f, 15f)
                .cokgen(6f, 1f, 10f, 3f, 10f, 15f, 6f, 13f)
                .cokgen(11f, 3f, 16f, 1f, 16f, 13f, 11f, 15f)
                .silDaire(13.5f, 6.5f, 1.4f));
        // Nisangah: arti bicimli hedef.
        MODLAR.put("nisangah", yeni()
                .kutu(7, 0, 8, 4).kutu(7, 11, 8, 15)
                .kutu(0, 7, 4, 8).kutu(11, 7, 15, 8)
                .kutu(7, 7, 8, 8));
        // Full Bright: gunes.
        MODLAR.put("fullbright", yeni()
                .daire(8f, 8f, 3.9f)
                .kutu(7, 0, 8, 2).kutu(7, 13, 8, 15)
                .kutu(0, 7, 2, 8).kutu(13, 7, 15, 8)
                .kutu(2, 2, 3, 3).kutu(12, 2, 13, 3)
                .kutu(2, 12, 3, 13).kutu(12, 12, 13, 13));
        // Vurus rengi: damla.
        MODLAR.put("vurusRengi", yeni()
                .cokgen(8f, 0.4f, 12.7f, 8.6f, 3.3f, 8.6f)
                .daire(8f, 10.6f, 4.9f)
                .sil(5, 10, 5, 11).sil(6, 12, 6, 12));
        // Blok cercevesi: tel kafes kup.
        MODLAR.put("blokCercevesi", kup());
        // Zaman ve hava: bulut arkasinda gunes.
        MODLAR.put("zamanHava", yeni()
                .daire(5.5f, 5.5f, 3.7f).silDaire(8f, 10.5f, 4.7f).silDaire(12f, 9.5f, 4.2f)
                .sil(3, 10, 15, 15)
                .daire(8f, 10.5f, 3.6f).daire(12f, 9.5f, 3.1f)
                .yuvarlakKutu(4, 10, 15, 14, 2f));

        // ===== Kozmetik / Izler =====
        // Kendi ismim: isim etiketi.
        MODLAR.put("kendiIsmim", yeni()
                .cokgen(0.4f, 8f, 4f, 3.5f, 15.6f, 3.5f, 15.6f, 12.5f, 4f, 12.5f)
                .silDaire(4.6f, 8f, 1.2f)
                .sil(7, 6, 13, 6).sil(7, 9, 11, 9));
        // Parcacik: iki pirilti.
        MODLAR.put("parcacik", yeni()
                .cokgen(6f, 3.4f, 7.3f, 8.2f, 12f, 9.5f, 7.3f, 10.8f,
                        6f, 15.6f, 4.7f, 10.8f, 0f, 9.5f, 4.7f, 8.2f)
                .cokgen(12.5f, 0.2f, 13.3f, 2.7f, 15.8f, 3.5f, 13.3f, 4.3f,
                        12.5f, 6.8f, 11.7f, 4.3f, 9.2f, 3.5f, 11.7f, 2.7f));
        // Hareket bulanikligi: hiz cizgileriyle daire.
        MODLAR.put("hareketBulanikligi", yeni()
                .daire(10.5f, 8f, 5f)
                .kutu(0, 4, 3, 5).kutu(1, 7, 4, 8).kutu(0, 10, 3, 11));
        // Eski animasyon: kilic.
        MODLAR.put("eskiAnimasyon", yeni()
                .cizgi(14f, 2f, 6f, 10f, 2.3f)
                .cizgi(3.5f, 8.5f, 7.5f, 12.5f, 1.7f)
                .cizgi(5f, 11f, 2f, 14f, 1.9f)
                .kutu(0, 14, 1, 15));
        // Esya fizigi: yere dusen esya.
        MODLAR.put("esyaFizigi", yeni()
                .kutu(0, 14, 15, 15)
                .cokgen(2f, 12.6f, 4f, 9.4f, 12f, 9.4f, 14f, 12.6f)
                .kutu(7, 0, 8, 3)
                .cokgen(4.4f, 3.6f, 11.6f, 3.6f, 8f, 7.4f));
        // Iksir parcaciklari: kabarciklar.
        MODLAR.put("iksirParcacigi", yeni()
                .halka(5.5f, 10.5f, 4.6f, 2.9f)
                .halka(12f, 5f, 3.4f, 1.9f)
                .daire(4.5f, 3f, 1.7f));
        // Zoom: buyutec.
        MODLAR.put("zoom", yeni()
                .halka(6.5f, 6.5f, 6.2f, 4.2f)
                .cizgi(10.8f, 10.8f, 14.8f, 14.8f, 2.8f));
        // Serbest bakis: goz.
        MODLAR.put("freelook", goz());

        // ===== Partiler =====
        // Arkadas listesi: iki kisi.
        MODLAR.put("arkadaslar", yeni()
                .daire(11.6f, 4.6f, 2.6f)
                .cokgen(7.2f, 14.6f, 8.2f, 9.2f, 14.8f, 9.2f, 15.8f, 14.6f)
                .silDaire(5.4f, 4.8f, 4f)
                .silCokgen(-0.6f, 15.8f, 0.4f, 8f, 10.6f, 8f, 11.8f, 15.8f)
                .daire(5.4f, 4.8f, 3f)
                .cokgen(0.2f, 14.8f, 1.4f, 9.2f, 9.4f, 9.2f, 10.6f, 14.8f));
        // Sesli sohbet: mikrofon.
        MODLAR.put("sesliSohbet", mikrofon(false));
        // Oto-kosma: ileri bakan iki ok.
        MODLAR.put("otoKosma", yeni()
                .cizgi(3f, 3.5f, 8.5f, 8f, 2.6f).cizgi(8.5f, 8f, 3f, 12.5f, 2.6f)
                .cizgi(9f, 3.5f, 14.5f, 8f, 2.6f).cizgi(14.5f, 8f, 9f, 12.5f, 2.6f));
        // Konusanlar: hoparlor.
        MODLAR.put("konusanlar", yeni()
                .halka(8f, 8f, 7.6f, 6.2f)
                .halka(8f, 8f, 4.8f, 3.4f)
                .sil(0, 0, 9, 15)
                .kutu(0, 5, 3, 10)
                .cokgen(3.5f, 5.0f, 8.6f, 0.8f, 8.6f, 15.2f, 3.5f, 11.0f));
        // Parti HUD: arkadas listesinin ikonunu paylasir.
        MODLAR.put("partiHud", MODLAR.get("arkadaslar"));

        // ===== Dunya (2) / ekstralar =====
        // Isaretler: bayrak.
        MODLAR.put("isaretler", yeni()
                .kutu(2, 1, 3, 15)
                .cokgen(4f, 1.5f, 15.2f, 1.5f, 12f, 5.5f, 15.2f, 9.5f, 4f, 9.5f)
                .kutu(0, 14, 5, 15));
        // Performans: simsek.
        MODLAR.put("performans", yeni()
                .cokgen(10f, 0f, 3f, 9f, 7.5f, 9f, 5f, 16f,
                        13f, 6.5f, 8.5f, 6.5f, 12f, 0f));
        // KUP is assigned at the end of the static block, so mod must not be called from inside
        // this block.
        KUP = kup();
    }

    /**
     * Moda karsilik gelen piksel ikon — kayitsiz herhangi bir mod icin
     * {@link #KUP} dondurur.
     */
    public static PikselIkon mod(String id) {
        // A null id also returns KUP, because HashMap allows a null key and none is stored.
        return MODLAR.getOrDefault(id, KUP);
    }

    /** Blok kupu: perspektifte gorulen kupun kenarlari cizgilerle cizilir. */
    private static PikselIkon kup() {
        return yeni()
                .cizgi(8f, 1.0f, 1.8f, 4.4f, 1.5f)
                .cizgi(8f, 1.0f, 14.2f, 4.4f, 1.5f)
                .cizgi(1.8f, 4.4f, 1.8f, 11.6f, 1.5f)
                .cizgi(14.2f, 4.4f, 14.2f, 11.6f, 1.5f)
                .cizgi(1.8f, 11.6f, 8f, 15.0f, 1.5f)
                .cizgi(14.2f, 11.6f, 8f, 15.0f, 1.5f)
                .cizgi(1.8f, 4.4f, 8f, 7.8f, 1.5f)
                .cizgi(14.2f, 4.4f, 8f, 7.8f, 1.5f)
                .cizgi(8f, 7.8f, 8f, 15.0f, 1.5f);
    }

    /**
     * Goz: her sutunda yuksekligi sinusle belirlenen goz kapagi kenari ve ortada
     * dolu bir gozbebegi.
     */
    private static PikselIkon goz() {
        PikselIkon i = yeni();
        for (int x = 0; x < T; x++) {
            // The half-height of the lid follows a sine arch across the columns: about 5.6 at the
            // middle column and 0.55 at the outer ones, where only rows 7 and 8 stay lit.
            float yuk = 5.6f * (float) Math.sin(Math.PI * (x + 0.5f) / T);
            for (int y = 0; y < T; y++) {
                float d = Math.abs(y + 0.5f - 8f);
                // Only a band 1.7 cells thick inside the arch is lit, mirrored above and below y =
                // 8.
                if (d <= yuk && d > yuk - 1.7f) i.yaz(x, y, true);
            }
        }
        return i.daire(8f, 8f, 2.8f);
    }

    /** Tuslar: 30x30 tuvalde klavye dizilisinde W, A, S, D tuslari. */
    private static PikselIkon tuslar() {
        // This canvas is 30 cells wide rather than T. ciz sizes cells from n, so this icon gets
        // smaller cells at the same boy.
        PikselIkon i = new PikselIkon(30);
        i.tus(10, 5, "#...#", "#...#", "#.#.#", "##.##", "#...#");        // W
        i.tus(0, 15, ".###.", "#...#", "#####", "#...#", "#...#");        // A
        i.tus(10, 15, ".####", "#....", ".###.", "....#", "####.");       // S
        i.tus(20, 15, "####.", "#...#", "#...#", "#...#", "####.");       // D
        return i;
    }

    /** (x,y)'ye 9x9 cerceveli bir tus yerlestirir; icinde {@code harf} maskesini gosterir. */
    private void tus(int x, int y, String... harf) {
        // The frame spans from x to x + 8 inclusive, making a 9x9 key.
        kutu(x, y, x + 8, y);
        kutu(x, y + 8, x + 8, y + 8);
        kutu(x, y, x, y + 8);
        kutu(x + 8, y, x + 8, y + 8);
        // The 5x5 letter starts at offset 2. This leaves one empty cell between the letter and
        // each side of the frame (frame x, gap x + 1, letter x + 2 to x + 6, gap x + 7, frame x +
        // 8).
        satirlar(x + 2, y + 2, harf);
    }
}
