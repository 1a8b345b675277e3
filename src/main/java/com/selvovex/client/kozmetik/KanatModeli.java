/*
 * Reads a wing model from a block-model JSON on the classpath and turns each visible face into a
 * 23-float quad record: four corner positions, four UV pairs and one normal, with element rotation
 * already applied. Quads are grouped by resolved texture name in first-seen order. al builds
 * models lazily and caches them per wing id, failed loads included. ciz registers each group's
 * texture on first use, picks the current animation frame, and submits each group once, plus an
 * emissive pass when one exists, turning side quads about the root by the flap angle.
 */
package com.selvovex.client.kozmetik;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.selvovex.client.SelvoVexClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Kanat modelini jar içindeki model.json'dan (blok modeli biçimi) okur, yüzleri dokuya göre
 * gruplanmış dörtgenlere çevirir ve çırpma dönüşüyle birlikte çizer.
 */
public final class KanatModeli {

    /**
     * Keyed by wing id; a null value marks a failed load, and al checks containsKey so that
     * failure is not retried every frame.
     */
    private static final Map<String, KanatModeli> ONBELLEK = new HashMap<>();

    // yüz yönleri; KOSE ve NORMAL aynı sırayla dizinlenir
    private static final String[] YONLER = {"down", "up", "north", "south", "west", "east"};
    // her yüzün dört köşesi: 0 = from, 1 = to
    private static final int[][][] KOSE = {
            {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
            {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
            {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
            {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
            {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
            {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}},
    };
    /**
     * Outward unit normal for each face in YONLER order; at load it is turned by the element
     * rotation but never scaled.
     */
    private static final float[][] NORMAL = {
            {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0},
    };

    /** Aynı dokuyu kullanan dörtgenler; her dörtgen 23 float'tan (konum, uv, normal) okunur. */
    private static final class Grup {
        final Katalog.Doku doku;
        final Identifier kimlik;
        final float[] konum;            // köşe başına 3
        /**
         * UVs are in model units where 16 spans one animation frame; ciz maps them into the sheet
         * with its su/sv scale.
         */
        final float[] uv;               // doku px, köşe başına 2
        final float[] normal;           // dörtgen başına 3 (dönmüş)
        /**
         * Chosen from the quad's mean corner x: corners at x 2,2,4,4 give 3, below 7.5, so -1; a
         * mean of 8 stays 0 and that quad never flaps.
         */
        final byte[] yan;               // dörtgenin modelin hangi yanında olduğu (-1/0/+1)
        final int adet;
        RenderType tur;
        /**
         * Stays null when the texture is not emissive or its _e image failed to load, and ciz then
         * skips the second pass.
         */
        RenderType parlakTur;
        boolean kayitli;
        /**
         * Set once and never cleared, so a group whose texture failed is skipped for good instead
         * of retrying I/O every frame.
         */
        boolean bozuk;

        /**
         * Splits each 23-float record into flat arrays at offsets 0–11 (positions), 12–19 (UVs)
         * and 20–22 (normal), so the draw loop indexes by quad number with no per-quad objects.
         */
        Grup(Katalog.Doku doku, Identifier kimlik, List<float[]> dortgenler) {
            this.doku = doku;
            this.kimlik = kimlik;
            this.adet = dortgenler.size();
            this.konum = new float[adet * 12];
            this.uv = new float[adet * 8];
            this.normal = new float[adet * 3];
            this.yan = new byte[adet];
            for (int i = 0; i < adet; i++) {
                float[] d = dortgenler.get(i);
                System.arraycopy(d, 0, konum, i * 12, 12);
                System.arraycopy(d, 12, uv, i * 8, 8);
                System.arraycopy(d, 20, normal, i * 3, 3);
                float mx = (d[0] + d[3] + d[6] + d[9]) / 4f;
                // ortadaki dörtgenler (gövde) çırpmada dönmez
                yan[i] = (byte) (mx < 7.5f ? -1 : mx > 8.5f ? 1 : 0);
            }
        }

        /** Dokuyu ilk çağrıda kaydeder. Başarısız olursa grup kalıcı olarak atlanır. */
        boolean hazirla(String kanatId) {
            if (kayitli) {
                return true;
            }
            if (bozuk) {
                return false;
            }
            // The PNG path is built from the wing id and the catalog texture name; the identifier
            // comes in from yukle.
            String yol = "/kozmetik/kanat/" + kanatId + "/" + doku.ad() + ".png";
            try {
                dokuKaydet(yol, kimlik);
                this.tur = turu(kimlik);
                this.kayitli = true;
            } catch (Throwable t) {
                this.bozuk = true;
                SelvoVexClient.LOG.warn("Kanat dokusu yüklenemedi ({}): {}", yol, t.toString());
                return false;
            }
            // The emissive image is optional: if it fails, only a warning is logged and the group
            // still draws with its base texture.
            if (doku.parlak()) {
                String eYol = "/kozmetik/kanat/" + kanatId + "/" + doku.ad() + "_e.png";
                Identifier eKimlik = kimlik.withSuffix("_e");
                try {
                    dokuKaydet(eYol, eKimlik);
                    this.parlakTur = turu(eKimlik);
                } catch (Throwable t) {
                    SelvoVexClient.LOG.warn("Kanat parlama dokusu yüklenemedi ({}): {}", eYol, t.toString());
                }
            }
            return true;
        }

        /**
         * The translucency flag picks between the translucent and cutout entity render types; both
         * are the culling variants, so back faces are not drawn.
         */
        private RenderType turu(Identifier id) {
            return doku.yariSaydam()
                    ? RenderTypes.entityTranslucentCullItemTarget(id)
                    : RenderTypes.entityCutoutCull(id);
        }

        /**
         * A missing resource throws IllegalStateException and a bad image throws from
         * NativeImage.read; hazirla catches both and marks the group broken.
         */
        private static void dokuKaydet(String yol, Identifier id) throws IOException {
            try (InputStream in = KanatModeli.class.getResourceAsStream(yol)) {
                if (in == null) {
                    throw new IllegalStateException("doku yok: " + yol);
                }
                NativeImage img = NativeImage.read(in);
                // The initializer of the anonymous DynamicTexture swaps its sampler for
                // clamp-to-edge with nearest filtering before registration.
                Minecraft.getInstance().getTextureManager().register(id,
                        new DynamicTexture(() -> "selvovex-kanat", img) {
                            {
                                // piksel dokusu: kenara kenetlenmiş, en yakın komşu süzgeci
                                this.sampler = RenderSystem.getSamplerCache()
                                        .getClampToEdge(FilterMode.NEAREST);
                            }
                        });
            }
        }
    }

    private final Katalog.Kanat kanat;
    private final List<Grup> gruplar;

    private KanatModeli(Katalog.Kanat kanat, List<Grup> gruplar) {
        this.kanat = kanat;
        this.gruplar = gruplar;
    }

    /** Tembel yükler ve önbelleğe alır; yükleme başarısızsa null döner (null da önbelleğe alınır). */
    public static KanatModeli al(Katalog.Kanat kanat) {
        if (kanat == null) {
            return null;
        }
        // containsKey is used rather than a null check on get, because a cached null means
        // "already failed" and must not trigger another load.
        if (ONBELLEK.containsKey(kanat.id())) {
            return ONBELLEK.get(kanat.id());
        }
        KanatModeli m = null;
        // Any exception or error during parsing ends up as a cached null, so the render layer sees
        // no model instead of a crash.
        try {
            m = yukle(kanat);
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Kanat modeli yüklenemedi ({}): {}", kanat.id(), t.toString());
        }
        ONBELLEK.put(kanat.id(), m);
        return m;
    }

    private static KanatModeli yukle(Katalog.Kanat kanat) throws Exception {
        final JsonObject model;
        try (InputStream in = KanatModeli.class.getResourceAsStream(
                "/kozmetik/kanat/" + kanat.id() + "/model.json")) {
            if (in == null) {
                throw new IllegalStateException("model jar içinde yok");
            }
            model = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Without a textures object every "#key" reference resolves to null, so every face that
        // uses one is skipped.
        JsonObject dokular = model.has("textures") ? model.getAsJsonObject("textures") : new JsonObject();

        // dörtgenler çözülmüş doku adına göre gruplanır
        Map<String, List<float[]>> dokuya = new LinkedHashMap<>();
        for (JsonElement ee : model.getAsJsonArray("elements")) {
            JsonObject e = ee.getAsJsonObject();
            float[] f = vektor(e.getAsJsonArray("from"));
            float[] t = vektor(e.getAsJsonArray("to"));
            Donus don = Donus.oku(e.has("rotation") ? e.getAsJsonObject("rotation") : null);
            JsonObject yuzler = e.getAsJsonObject("faces");
            // An element with no faces contributes nothing.
            if (yuzler == null) {
                continue;
            }
            // y indexes YONLER, KOSE and NORMAL together, so all three tables must keep the same
            // face order.
            for (int y = 0; y < 6; y++) {
                if (!yuzler.has(YONLER[y])) {
                    continue;
                }
                JsonObject yuz = yuzler.getAsJsonObject(YONLER[y]);
                float[][] k = new float[4][];
                for (int i = 0; i < 4; i++) {
                    // Each flag picks from (0) or to (1) per axis: north's first corner {1,1,0}
                    // gives (to.x, to.y, from.z).
                    int[] s = KOSE[y][i];
                    k[i] = new float[]{s[0] == 1 ? t[0] : f[0], s[1] == 1 ? t[1] : f[1], s[2] == 1 ? t[2] : f[2]};
                }
                // Tested on corners before rotation; for an element with from.x equal to to.x, the
                // up face has a zero-length edge and is dropped while the west face stays.
                if (alan(k) < 1e-6f) {
                    continue; // alanı sıfır olan yüz çizilmez
                }
                String doku = dokuCoz(dokular, yuz.has("texture") ? yuz.get("texture").getAsString() : null);
                // Only texture names the catalog lists for this wing are kept, which is what lets
                // yukle later look them up without a null check.
                if (doku == null || !kanat.dokular().containsKey(doku)) {
                    continue; // katalogda olmayan doku atlanır
                }
                float[] uv = yuz.has("uv") ? dortlu(yuz.getAsJsonArray("uv")) : varsayilanUv(y, f, t);
                // Face rotation becomes a corner shift of 0–3: 270 gives 3, 450 gives 1, and -90
                // gives -1 & 3 = 3.
                int kay = (yuz.has("rotation") ? yuz.get("rotation").getAsInt() : 0) / 90 & 3;

                float[] d = new float[23];
                for (int i = 0; i < 4; i++) {
                    float[] p = don.nokta(k[i]);
                    d[i * 3] = p[0];
                    d[i * 3 + 1] = p[1];
                    d[i * 3 + 2] = p[2];
                    // Corner slot j maps to UV corners 0=(u0,v0), 1=(u0,v1), 2=(u1,v1), 3=(u1,v0);
                    // a shift of 1 hands corner 0 the (u0,v1) pair, turning the image a
                    // quarter-turn on the face.
                    int j = (i + kay) % 4;
                    d[12 + i * 2] = (j == 0 || j == 1) ? uv[0] : uv[2];
                    d[12 + i * 2 + 1] = (j == 0 || j == 3) ? uv[1] : uv[3];
                }
                // Normals only get the rotation; origin and rescale apply to positions alone.
                float[] n = don.yon(NORMAL[y]);
                d[20] = n[0];
                d[21] = n[1];
                d[22] = n[2];
                // LinkedHashMap keeps groups in first-seen texture order, so draw order is the
                // same on every load.
                dokuya.computeIfAbsent(doku, x -> new ArrayList<>()).add(d);
            }
        }

        List<Grup> gruplar = new ArrayList<>();
        // Every key here passed the catalog check above, so doku is never null.
        for (Map.Entry<String, List<float[]>> g : dokuya.entrySet()) {
            Katalog.Doku doku = kanat.dokular().get(g.getKey());
            Identifier kimlik = Identifier.fromNamespaceAndPath("selvovex",
                    "kozmetik/kanat/" + kanat.id() + "/" + doku.ad());
            gruplar.add(new Grup(doku, kimlik, g.getValue()));
        }
        return new KanatModeli(kanat, gruplar);
    }

    /** Doku referansını çözer (#anahtar zinciri, en çok 8 adım). */
    private static String dokuCoz(JsonObject dokular, String ref) {
        // Follows up to 8 "#" hops: "#wing" → "#base" → "base" resolves to "base"; a missing key
        // gives null, and a chain still starting with "#" after 8 hops is returned as is.
        String r = ref;
        for (int i = 0; i < 8 && r != null && r.startsWith("#"); i++) {
            String anahtar = r.substring(1);
            r = dokular.has(anahtar) ? dokular.get(anahtar).getAsString() : null;
        }
        return r;
    }

    /** UV verilmemiş yüz için köşe konumlarından türetilen varsayılan UV. */
    private static float[] varsayilanUv(int yon, float[] f, float[] t) {
        // Derives UV from the element box: a south face from (2,4,0) to (6,12,1) gives {2, 4, 6,
        // 12}, flipping Y because texture v grows downward.
        return switch (yon) {
            case 0 -> new float[]{f[0], 16f - t[2], t[0], 16f - f[2]};   // down
            case 1 -> new float[]{f[0], f[2], t[0], t[2]};               // up
            case 2 -> new float[]{16f - t[0], 16f - t[1], 16f - f[0], 16f - f[1]}; // north
            case 3 -> new float[]{f[0], 16f - t[1], t[0], 16f - f[1]};   // south
            case 4 -> new float[]{f[2], 16f - t[1], t[2], 16f - f[1]};   // west
            default -> new float[]{16f - t[2], 16f - t[1], 16f - f[2], 16f - f[1]}; // east
        };
    }

    /** Yüz alanı: iki kenar vektörünün vektörel çarpımının uzunluğu {@code |e0×e1|}. */
    private static float alan(float[][] k) {
        // Uses edges from corner 0 to corners 1 and 3; for the rectangles built here the
        // cross-product length equals the face area.
        float ax = k[1][0] - k[0][0], ay = k[1][1] - k[0][1], az = k[1][2] - k[0][2];
        float bx = k[3][0] - k[0][0], by = k[3][1] - k[0][1], bz = k[3][2] - k[0][2];
        float cx = ay * bz - az * by, cy = az * bx - ax * bz, cz = ax * by - ay * bx;
        return (float) Math.sqrt(cx * cx + cy * cy + cz * cz);
    }

    private static float[] vektor(JsonArray a) {
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    private static float[] dortlu(JsonArray a) {
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat(), a.get(3).getAsFloat()};
    }

    /** Eleman dönüşü; yükleme sırasında konuma ve normale bir kez uygulanır. */
    private record Donus(int eksen, float cos, float sin, float[] merkez, float[] olcek) {
        /**
         * Axis -1 means no rotation; nokta and yon then return copies unchanged.
         */
        static final Donus YOK = new Donus(-1, 1f, 0f, new float[3], new float[]{1, 1, 1});

        static Donus oku(JsonObject r) {
            if (r == null || !r.has("axis")) {
                return YOK;
            }
            // Any axis string other than "x" or "y" is treated as z.
            int eksen = switch (r.get("axis").getAsString()) {
                case "x" -> 0;
                case "y" -> 1;
                default -> 2;
            };
            double aci = Math.toRadians(r.has("angle") ? r.get("angle").getAsDouble() : 0);
            // The default origin is the centre of the 16-unit block space.
            float[] o = r.has("origin") ? vektor(r.getAsJsonArray("origin")) : new float[]{8f, 8f, 8f};
            float[] s = {1, 1, 1};
            // Rescale stretches the two non-axis directions by 1/cos: 45° gives about 1.414. It is
            // skipped when cos is near zero to avoid a huge factor.
            if (r.has("rescale") && r.get("rescale").getAsBoolean() && Math.abs(Math.cos(aci)) > 1e-4) {
                float k = (float) (1.0 / Math.cos(aci));
                for (int b = 0; b < 3; b++) {
                    if (b != eksen) {
                        s[b] = k;
                    }
                }
            }
            return new Donus(eksen, (float) Math.cos(aci), (float) Math.sin(aci), o, s);
        }

        float[] nokta(float[] p) {
            if (eksen < 0) {
                return p.clone();
            }
            // Moves the point so the origin sits at zero and scales it; dondur then turns it and
            // the origin is added back.
            float[] v = {(p[0] - merkez[0]) * olcek[0], (p[1] - merkez[1]) * olcek[1], (p[2] - merkez[2]) * olcek[2]};
            float[] d = dondur(v);
            return new float[]{d[0] + merkez[0], d[1] + merkez[1], d[2] + merkez[2]};
        }

        float[] yon(float[] n) {
            return eksen < 0 ? n.clone() : dondur(n);
        }

        /**
         * Standard right-handed rotation about x, y or z using the stored cos and sin.
         */
        private float[] dondur(float[] v) {
            return switch (eksen) {
                case 0 -> new float[]{v[0], v[1] * cos - v[2] * sin, v[1] * sin + v[2] * cos};
                case 1 -> new float[]{v[0] * cos + v[2] * sin, v[1], -v[0] * sin + v[2] * cos};
                default -> new float[]{v[0] * cos - v[1] * sin, v[0] * sin + v[1] * cos, v[2]};
            };
        }
    }

    /**
     * Kanadı çizer. {@code cirpmaDerece} yan dörtgenlerin kanat kökü etrafında Y ekseninde
     * döndürülme açısıdır; iki yan ters yönde döner.
     */
    public void ciz(PoseStack poz, SubmitNodeCollector toplayici, int isik, float cirpmaDerece) {
        double a = Math.toRadians(cirpmaDerece);
        float cs = (float) Math.cos(a);
        float sn = (float) Math.sin(a);
        // çırpma dönüşünün ekseni (kök)
        float kx = kanat.kok()[0];
        float kz = kanat.kok()[2];
        for (Grup g : gruplar) {
            if (!g.hazirla(kanat.id())) {
                continue;
            }
            Katalog.Doku d = g.doku;
            // dokunun o anki karesinin (her kare sure tık, 50 ms) konumu ve boyutu (UV ölçeklemesi)
            int kare = d.kareler()[(int) (System.currentTimeMillis() / 50L / d.sure() % d.kareler().length)];
            // Frames per sheet row, at least 1: a 64-wide sheet with 16-wide frames gives 4, so
            // frame 5 sits at column 1, row 1, and ou = 16/64 = 0.25.
            int satir = Math.max(1, d.genislik() / d.kareG());
            float ou = (float) (kare % satir) * d.kareG() / d.genislik();
            float ov = (float) (kare / satir) * d.kareY() / d.yukseklik();
            // Maps model UVs to sheet coordinates: with a 16-wide frame on a 64-wide sheet, su =
            // 1/64, so a UV of 16 spans 0.25, exactly one frame.
            float su = d.kareG() / 16f / d.genislik();
            float sv = d.kareY() / 16f / d.yukseklik();
            // A zero angle skips per-vertex rotation in gecis entirely.
            boolean don = cirpmaDerece != 0f;
            gecis(poz, toplayici, g, g.tur, isik, 0f, ou, ov, su, sv, don, cs, sn, kx, kz);
            if (g.parlakTur != null) {
                // parlama katmanı tam ışıkla, normal yönünde biraz dışarı itilerek çizilir
                gecis(poz, toplayici, g, g.parlakTur, TAM_ISIK, PARLAMA_ITME, ou, ov, su, sv, don, cs, sn, kx, kz);
            }
        }
    }

    /** Bir grubu verilen render türüyle, çırpma dönüşü uygulanmış olarak basar. */
    private static void gecis(PoseStack poz, SubmitNodeCollector toplayici, Grup g, RenderType tur,
                              int isik, float itme, float ou, float ov, float su, float sv,
                              boolean don, float cs, float sn, float kx, float kz) {
        // Vertices are written in a callback that receives the pose and vertex consumer; it reads
        // the group arrays and the captured frame offsets when it runs.
        toplayici.submitCustomGeometry(poz, tur, (p, vc) -> {
            for (int i = 0; i < g.adet; i++) {
                int yan = g.yan[i];
                float c = 1f, s = 0f;
                // Middle quads stay still; left and right sides get opposite sine signs, so the
                // two wings swing mirror-wise.
                if (don && yan != 0) {
                    c = cs;
                    s = (yan < 0) ? sn : -sn;
                }
                // döndürülmüş normal
                float nx = g.normal[i * 3], ny = g.normal[i * 3 + 1], nz = g.normal[i * 3 + 2];
                // The normal is turned about Y by the same angle as the positions, so lighting
                // follows the flap.
                float rnx = nx * c + nz * s;
                float rnz = -nx * s + nz * c;
                for (int k = 0; k < 4; k++) {
                    int o = i * 12 + k * 3;
                    float x = g.konum[o], y = g.konum[o + 1], z = g.konum[o + 2];
                    if (s != 0f) {
                        // Rotates x and z about the vertical line through the root (kx, kz); y is
                        // untouched.
                        float dx = x - kx, dz = z - kz;
                        x = kx + dx * c + dz * s;
                        z = kz - dx * s + dz * c;
                    }
                    // Pushes the emissive copy outward along the turned normal so it sits just
                    // above the base layer.
                    if (itme != 0f) {
                        x += rnx * itme;
                        y += ny * itme;
                        z += rnz * itme;
                    }
                    int u = i * 8 + k * 2;
                    // Colour -1 is packed opaque white, leaving the texture colours unchanged.
                    vc.addVertex(p, x, y, z)
                            .setColor(-1)
                            .setUv(ou + g.uv[u] * su, ov + g.uv[u + 1] * sv)
                            .setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(isik)
                            .setNormal(p, rnx, ny, rnz);
                }
            }
        });
    }

    /**
     * Verilen dönüşümden sonra gövde bölgesindeki (|x| ≤ 8.3, -2 ≤ y ≤ 24) köşelerin
     * Z değeri en az {@code sinir} olacak şekilde gereken Z kaymasını döner. Bu bölgede
     * köşe yoksa en küçük Z'yi sınıra taşıyan kayma döner.
     */
    public float yaslamaKaymasi(Matrix4f m, float sinir) {
        // -Float.MAX_VALUE is the "no corner in the body box yet" marker that the return line
        // tests.
        float gerek = -Float.MAX_VALUE;
        float enAz = Float.MAX_VALUE;
        Vector3f v = new Vector3f();
        for (Grup g : gruplar) {
            for (int i = 0; i < g.konum.length; i += 3) {
                // Only baked positions are transformed; the flap rotation is not applied, so the
                // offset fits the wings at rest.
                m.transformPosition(g.konum[i], g.konum[i + 1], g.konum[i + 2], v);
                enAz = Math.min(enAz, v.z);
                if (Math.abs(v.x) <= 8.3f && v.y >= -2f && v.y <= 24f) {
                    // The largest shortfall wins: a corner landing at z = 1.0 with sinir 2.2 needs
                    // 1.2, so every body-region corner ends up at or past the limit.
                    gerek = Math.max(gerek, sinir - v.z);
                }
            }
        }
        // With no corner in the body box, the fallback moves the lowest Z of all corners onto the
        // limit.
        return gerek != -Float.MAX_VALUE ? gerek : sinir - enAz;
    }

    /** Tanılama: toplam dörtgen sayısı. */
    public int dortgenSayisi() {
        // Adds up the quad counts of all groups; textures are not loaded.
        int n = 0;
        for (Grup g : gruplar) {
            n += g.adet;
        }
        return n;
    }

    /**
     * Packed light with block and sky light both at the maximum, so the emissive pass ignores
     * world lighting.
     */
    private static final int TAM_ISIK = 0xF000F0;
    /**
     * Measured in model pixels before the caller's scaling.
     */
    private static final float PARLAMA_ITME = 0.04f;
}
