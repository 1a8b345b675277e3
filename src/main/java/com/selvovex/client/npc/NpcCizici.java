/*
 * Draws a loaded NpcModeli as a special item model. al caches one renderer per allowed name and
 * remembers names whose load threw. The constructor sorts the model's animations into two
 * one-shots (wave, laugh), idle loops and other continuous loops, and it precomputes the
 * bounding-box corners. On each submit, hazir lazily builds and registers the texture, either a
 * single PNG or an atlas stitched from several. Then an Arguman, computed by NpcGorunumu, drives
 * pose blending: the idle first, then every continuous loop, then the one-shot on top, plus head
 * rotation. Bone matrices from that pose transform each quad's vertices and normal, which are
 * emitted at 1/16 scale around the block centre.
 */
package com.selvovex.client.npc;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.selvovex.client.SelvoVexClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Bir NPC modelini iskelet animasyonlarıyla birlikte özel eşya modeli olarak çizer.
 */
public final class NpcCizici implements SpecialModelRenderer<NpcCizici.Arguman> {

    /** Çizim için animasyon ve kafa takibi durumu. */
    public record Arguman(float zaman, int idleNo, float idleZaman, int tekNo, float tekZaman,
                          float tekAgirlik, float basYaw, float basPitch) {
        /**
         * Rest argument: all times, weights and angles are zero and no one-shot is playing. It is
         * used when no argument is given, and extractArgument always returns it.
         */
        public static final Arguman SAKIN = new Arguman(0, 0, 0, TEK_YOK, 0, 0, 0, 0);
    }

    /** Tek-seferlik animasyon numaraları. */
    public static final int TEK_YOK = -1;
    public static final int TEK_SELAM = 0;
    public static final int TEK_GULME = 1;

    /**
     * Static caches shared by every caller. Nothing removes entries, so a name in BOZUK is never
     * retried while the process runs.
     */
    private static final Map<String, NpcCizici> CIZICILER = new HashMap<>();
    private static final Set<String> BOZUK = new HashSet<>();

    /** Adın çizicisini (önbellekli) döndürür; model yüklenemezse {@code null}. */
    public static NpcCizici al(String ad) {
        NpcCizici c = CIZICILER.get(ad);
        // Yalnızca güvenli karakterlerden oluşan adlar yüklenir.
        if (c == null && !BOZUK.contains(ad) && ad.matches("[a-z0-9_]{1,32}")) {
            try {
                c = new NpcCizici(ad, NpcModeli.yukle(ad));
                CIZICILER.put(ad, c);
                SelvoVexClient.LOG.info("NPC modeli hazır: {} ({} yüz, {} kemik, {} animasyon, {} doku)",
                        ad, c.model.adet, c.model.kemikler.size(), c.model.animasyonlar.size(),
                        c.model.dokular.size());
            } catch (Throwable t) {
                BOZUK.add(ad);     // yüklenemeyen ad bir daha denenmez
                SelvoVexClient.LOG.warn("NPC modeli yüklenemedi ({}): {}", ad, t.toString());
                return null;
            }
        }
        return c;
    }

    /** [0]=selam, [1]=gülme animasyonu. */
    private final NpcModeli.Animasyon[] tekler = new NpcModeli.Animasyon[2];

    final NpcModeli model;
    final int bas;
    final NpcModeli.Animasyon[] idleler;     // "idle" başta
    private final NpcModeli.Animasyon[] surekliler;
    private final Identifier dokuId;
    private RenderType tur;
    private boolean dokuBozuk;
    private final Vector3fc[] koseler;       // model sınır kutusunun 8 köşesi (blok uzayında)

    private NpcCizici(String ad, NpcModeli model) {
        this.model = model;
        // The first candidate name that matches is used as the head bone. A negative result means
        // no head, which basYuksekligi turns into a default height of 24.
        this.bas = model.kemikNo("head", "h_head", "bas", "kafa");
        NpcModeli.Animasyon selam = model.animasyon("wave");
        NpcModeli.Animasyon gulme = model.animasyon("laugh");
        if (gulme == null) {
            gulme = model.animasyon("laught");   // yazım hatalı ad da kabul edilir
        }
        // Wave may stay null if no suitable animation exists. tekUzunlugu then reports 0, and
        // NpcGorunumu never starts a wave.
        if (selam == null) {
            // "wave" yoksa gülme dışındaki son döngüsüz animasyon selam olur.
            for (NpcModeli.Animasyon a : model.animasyonlar) {
                if (!a.dongu && a != gulme && a.uzunluk > 0) {
                    selam = a;
                }
            }
        }
        tekler[TEK_SELAM] = selam;
        tekler[TEK_GULME] = gulme;
        final List<NpcModeli.Animasyon> idle = new ArrayList<>();
        final List<NpcModeli.Animasyon> surekli = new ArrayList<>();
        for (NpcModeli.Animasyon a : model.animasyonlar) {
            // Loops with zero or negative length are left out. This keeps the modulo in submit and
            // the idle-length checks in NpcGorunumu away from a zero length.
            if (a.dongu && !(a.uzunluk <= 0)) {
                if (a.ad.toLowerCase(Locale.ROOT).startsWith("idle")) {
                    idle.add(a);
                } else {
                    surekli.add(a);
                }
            }
        }
        // "idle" başa — varsayılan poz o olsun.
        idle.sort((p, q) -> Boolean.compare(!p.ad.equalsIgnoreCase("idle"), !q.ad.equalsIgnoreCase("idle")));
        // The comparator sorts the exact name "idle" (any case) first. List.sort is stable, so the
        // other idles keep model order. Index 0 is the idle NpcGorunumu falls back to half the
        // time, and the only one when there is a single idle.
        this.idleler = idle.toArray(new NpcModeli.Animasyon[0]);
        this.surekliler = surekli.toArray(new NpcModeli.Animasyon[0]);
        // The texture is registered as selvovex:npc/<name>. The name pattern enforced in al keeps
        // this a valid resource path.
        this.dokuId = Identifier.fromNamespaceAndPath("selvovex", "npc/" + ad);
        // Sınır kutusu 1/16 ölçekle blok merkezine (0.5) taşınır; eksiZ değilse X ve Z aynalanır.
        final float[] s = model.sinir;
        this.koseler = new Vector3fc[8];
        // Each bit of i picks one of the two stored corners per axis: bit 0 for x, bit 1 for y,
        // bit 2 for z. Values come from s[0..2] when the bit is clear and from s[3..5] when it is
        // set. For example, i = 5 (binary 101) takes x and z from s[3] and s[5], and y from s[1].
        for (int i = 0; i < 8; i++) {
            final float x = (i & 1) == 0 ? s[0] : s[3];
            final float y = (i & 2) == 0 ? s[1] : s[4];
            final float z = (i & 4) == 0 ? s[2] : s[5];
            // Example: a model that is not eksiZ with x = 8 gives 0.5 - 0.5 = 0, while an eksiZ
            // model gives 1.0. The mirroring matches the 180° Y turn applied in submit.
            koseler[i] = model.eksiZ
                    ? new Vector3f(0.5f + x / 16f, 0.5f + y / 16f, 0.5f + z / 16f)
                    : new Vector3f(0.5f - x / 16f, 0.5f + y / 16f, 0.5f - z / 16f);
        }
    }

    /** Dokuyu ilk çizimde yükleyip kaydeder; çizim türü hazırsa {@code true}. */
    private boolean hazir() {
        // Once tur is set, the texture is never rebuilt. dokuBozuk makes a failure permanent, so a
        // broken texture is not reloaded every frame.
        if (tur != null) {
            return true;
        }
        if (dokuBozuk || model.dokular.isEmpty()) {
            return false;
        }
        try {
            final NativeImage img;
            if (model.dokular.size() == 1) {
                img = NativeImage.read(new ByteArrayInputStream(model.dokular.get(0).png()));
            } else {
                // Atlas saydam başlar, parçalar kendi yerlerine kopyalanır.
                img = new NativeImage(model.atlasG, model.atlasY, true);
                // Every atlas pixel is first set to 0 (fully transparent), so areas no part covers
                // are cut out when drawn.
                for (int y = 0; y < model.atlasY; y++) {
                    for (int x = 0; x < model.atlasG; x++) {
                        img.setPixel(x, y, 0);
                    }
                }
                for (NpcModeli.Doku d : model.dokular) {
                    try (NativeImage parca = NativeImage.read(new ByteArrayInputStream(d.png()))) {
                        // The copy is clamped to both the declared slot size and the decoded image
                        // size, so a PNG larger than its slot does not spill into neighbouring
                        // slots. Each part image is closed by the try-with-resources.
                        final int w = Math.min(d.genislik(), parca.getWidth());
                        final int h = Math.min(d.yukseklik(), parca.getHeight());
                        for (int y = 0; y < h; y++) {
                            for (int x = 0; x < w; x++) {
                                img.setPixel(d.x() + x, d.y() + y, parca.getPixel(x, y));
                            }
                        }
                    }
                }
            }
            // Piksel sanatı için NEAREST süzme ve kenara kıstırma.
            Minecraft.getInstance().getTextureManager().register(dokuId,
                    new DynamicTexture(() -> "selvovex-npc", img) {
                        {
                            // An instance initializer in the anonymous subclass sets the sampler
                            // before the texture is registered.
                            this.sampler = RenderSystem.getSamplerCache()
                                    .getClampToEdge(FilterMode.NEAREST);
                        }
                    });
            // A cutout render type discards low-alpha pixels, so the transparent atlas padding
            // does not show.
            this.tur = RenderTypes.entityCutout(dokuId);
            return true;
        } catch (Throwable t) {
            dokuBozuk = true;
            SelvoVexClient.LOG.warn("NPC dokusu yüklenemedi ({}): {}", dokuId, t.toString());
            return false;
        }
    }

    /** Kafa kemiğinin pivot yüksekliği (model birimi); kafa yoksa 24. */
    float basYuksekligi() {
        // The pivot height is in model units (1/16 block); NpcGorunumu divides it by 16 and
        // multiplies it by the item's scale.
        return bas < 0 ? 24f : model.kemikler.get(bas).pivot()[1];
    }

    /** Tek-seferlik animasyonun süresi; yoksa 0. */
    float tekUzunlugu(int no) {
        // The bounds check makes TEK_YOK (-1) and any unknown number report 0, as does a one-shot
        // the model lacks.
        return no >= 0 && no < tekler.length && tekler[no] != null ? tekler[no].uzunluk : 0f;
    }

    @Override
    public void submit(Arguman a, PoseStack poz, SubmitNodeCollector toplayici, int isik,
                       int kaplama, boolean parilti, int cizgi) {
        // Nothing is drawn until a render type exists, so models with no texture or a broken
        // texture stay invisible.
        if (!hazir()) {
            return;
        }
        final Arguman arg = a == null ? Arguman.SAKIN : a;
        // A fresh pose is built for every call; no pose state carries over between frames.
        final NpcModeli.Poz p = new NpcModeli.Poz(model.kemikler.size());
        final NpcModeli.Animasyon tek = arg.tekNo() >= 0 && arg.tekNo() < tekler.length
                ? tekler[arg.tekNo()] : null;
        // Tek-seferlik animasyon oynarken diğerleri (1 - ağırlık) oranında bırakılır.
        final boolean tekVar = tek != null && arg.tekAgirlik() > 0f;
        // Example: a one-shot weight of 0.4 passes 0.6 to the base layers; no one-shot, or weight
        // 0, passes 1.
        final float birak = 1f - (tekVar ? arg.tekAgirlik() : 0f);
        if (idleler.length > 0) {
            // floorMod keeps any idleNo in range; for example, 5 with three idles picks index 2.
            // The time is clamped to the idle's length, so it holds the last frame instead of
            // wrapping.
            final NpcModeli.Animasyon idle = idleler[Math.floorMod(arg.idleNo(), idleler.length)];
            model.uygula(idle, Math.min(arg.idleZaman(), idle.uzunluk), 1f,
                    tekVar ? tek : null, birak, p);
        }
        for (NpcModeli.Animasyon d : surekliler) {
            // All continuous loops share the global clock. For example, zaman 7.5 with a 2 s loop
            // samples at 1.5 s.
            model.uygula(d, arg.zaman() % d.uzunluk, 1f, tekVar ? tek : null, birak, p);
        }
        if (tekVar) {
            // The one-shot is applied last, with its own weight, so it sits over the base layers.
            model.uygula(tek, arg.tekZaman(), arg.tekAgirlik(), null, 1f, p);
        }
        // Kafa takibi; eksiZ modellerde pitch ters işaretlidir.
        p.donusEkle(bas, model.eksiZ ? -arg.basPitch() : arg.basPitch(), arg.basYaw(), 0f);

        // One matrix per bone, looked up below through each quad's bone index.
        final Matrix4f[] m = model.matrisler(p);
        // Blok merkezine taşı, eksiZ değilse Y ekseninde 180° çevir, 1/16 ölçekle.
        poz.pushPose();
        poz.translate(0.5f, 0.5f, 0.5f);
        if (!model.eksiZ) {
            poz.mulPose(Axis.YP.rotation((float) Math.PI));
        }
        // 0.0625 is 1/16, converting model units to blocks. The translation comes before the
        // scale, so the model origin lands on the block centre.
        poz.scale(0.0625f, 0.0625f, 0.0625f);

        final NpcModeli md = model;
        toplayici.submitCustomGeometry(poz, tur, (pose, vc) -> {
            final Vector3f v = new Vector3f();
            final Vector3f n = new Vector3f();
            // The arrays are flat, per quad: 3 normal floats, 12 position floats (4 corners × xyz)
            // and 8 UV floats. For quad i = 2, corner c = 1, the position offset is 27 and the UV
            // offset is 18.
            for (int i = 0; i < md.adet; i++) {
                final int k = md.kemikNo[i];
                final Matrix4f km = k < 0 ? null : m[k];
                // Kemiksiz yüzler dönüştürülmeden çizilir.
                n.set(md.normal[i * 3], md.normal[i * 3 + 1], md.normal[i * 3 + 2]);
                if (km != null) {
                    // transformDirection ignores translation, and normalize removes any scaling
                    // the bone matrix applies to the normal.
                    km.transformDirection(n).normalize();
                }
                // Each quad emits its four stored corners in order. Colour -1 sets every channel
                // to 255, so texture colours pass through unchanged.
                for (int c = 0; c < 4; c++) {
                    final int o = i * 12 + c * 3;
                    v.set(md.konum[o], md.konum[o + 1], md.konum[o + 2]);
                    if (km != null) {
                        km.transformPosition(v);
                    }
                    final int u = i * 8 + c * 2;
                    vc.addVertex(pose, v.x, v.y, v.z)
                            .setColor(-1)
                            .setUv(md.uv[u], md.uv[u + 1])
                            .setOverlay(kaplama)
                            .setLight(isik)
                            .setNormal(pose, n.x, n.y, n.z);
                }
            }
        });
        poz.popPose();
    }

    /**
     * Reports the eight precomputed corners; NpcGorunumu collects them into the layer's extents
     * supplier.
     */
    public void getExtents(Consumer<Vector3fc> c) {
        for (Vector3fc v : koseler) {
            c.accept(v);
        }
    }

    @Override
    public Arguman extractArgument(ItemStack esya) {
        return Arguman.SAKIN;      // gerçek argüman görünüm katmanında hesaplanır
    }
}
