package com.selvovex.client.kozmetik;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.selvovex.client.SelvoVexClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Pose;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Kanatları oyuncunun sırtına takan render katmanı.
 *
 * Bir kozmetiğin hatası oyuncunun çizimini düşürmez: hata yakalanır, bir kez loglanır
 * ve kanat atlanır.
 */
public final class KanatKatmani extends RenderLayer<AvatarRenderState, PlayerModel> {

    // Gövde pozuna göre kanadın çapa noktası (model pikseli)
    private static final float CAPA_X = 0f;
    private static final float CAPA_Y = -33f;
    /** Kanadın gövdeye yaslanacağı Z sınırı. */
    private static final float SIRT_Z = 2.2f;
    private static boolean hataYazildi;

    /** Kanat kimliğine göre önbelleğe alınmış Z kayması. */
    private static final Map<String, Float> DERINLIK = new HashMap<>();
    /** Kanat modelinin genel ölçeği. */
    private static final float OLCEK = 0.6f;

    /**
     * Kanadı sırta yaslamak için gereken Z kaymasını hesaplar; sonuç [-8, 8] aralığına
     * kırpılır ve kanat başına önbelleğe alınır.
     */
    private static float derinlik(Katalog.Kanat kanat, KanatModeli model) {
        // Cached per wing id and never removed here, so the shift is computed once per id.
        Float d = DERINLIK.get(kanat.id());
        if (d != null) {
            return d;
        }
        float[] t = kanat.t();
        float[] r = kanat.r();
        float[] o = kanat.s();
        // submit() içindeki dönüşüm zincirinin aynısı (Z kayması hariç)
        Matrix4f m = new Matrix4f().translate(CAPA_X, CAPA_Y, 0f)
                .rotate(Axis.ZP.rotationDegrees(180f))
                .scale(OLCEK)
                .translate(t[0], t[1], t[2])
                .rotate(new Quaternionf().rotationXYZ(
                        (float) Math.toRadians(r[0]),
                        (float) Math.toRadians(r[1]),
                        (float) Math.toRadians(r[2])))
                .scale(o[0], o[1], o[2])
                .translate(-8f, -8f, -8f);
        // The chain above must match the steps in submit() one for one, except for the Z shift. If
        // the two differ, the cached shift no longer rests the wing on the back.
        float z = model.yaslamaKaymasi(m, SIRT_Z);
        // Clamped to model pixels, so a needed shift of 11.3 becomes 8.
        z = Math.max(-8f, Math.min(8f, z));
        DERINLIK.put(kanat.id(), z);
        return z;
    }

    /** Oyuncu başına çırpma durumu; zaman tabanlı, kare hızından bağımsız. */
    private static final class Cirpma {
        double evre;
        float genlik = 5f;
        long son;
    }

    private static final Map<Integer, Cirpma> CIRPMALAR = new HashMap<>();

    private static float cirpma(int oyuncuId, float hizOrani) {
        long simdi = System.nanoTime();
        Cirpma c = CIRPMALAR.get(oyuncuId);
        if (c == null) {
            // harita büyüdüyse 10 saniyedir görülmeyen oyuncuları temizle
            if (CIRPMALAR.size() > 256) {
                // Pruning runs only when a new player is added while more than 256 are tracked. It
                // drops players not seen for over 10 s (10_000_000_000 ns).
                CIRPMALAR.values().removeIf(x -> simdi - x.son > 10_000_000_000L);
            }
            c = new Cirpma();
            // Ids that differ by a multiple of 97 get the same starting phase.
            c.evre = (oyuncuId % 97) * 0.37; // oyuncular aynı evrede çırpmasın
            CIRPMALAR.put(oyuncuId, c);
        }
        // The first call gets dt 0. Gaps over 0.1 s count as 0.1 s, so a stall does not make the
        // wing jump.
        double dt = c.son == 0 ? 0 : Math.min(0.1, (simdi - c.son) / 1e9);
        c.son = simdi;
        // One cycle takes 2.6 - 0.8·speed seconds: 2.6 s standing still and 1.8 s at full speed.
        // The phase is kept within one full turn.
        c.evre = (c.evre + dt * Math.PI * 2.0 / (2.6 - hizOrani * 0.8)) % (Math.PI * 2.0);
        // üstel yumuşatma: genlik hedefe doğru yaklaşır
        float hedef = 5f + hizOrani * 5f;
        // The target amplitude runs from 5 to 10 degrees. Each update closes 1 - e^(-4·dt) of the
        // gap, about 33% for dt = 0.1 s.
        c.genlik += (hedef - c.genlik) * (1.0 - Math.exp(-dt * 4.0));
        // The result is in degrees and is passed to ciz as the flap angle.
        return (float) Math.sin(c.evre) * c.genlik;
    }

    public KanatKatmani(RenderLayerParent<AvatarRenderState, PlayerModel> ust) {
        super(ust);
    }

    /**
     * Verilen canlı varlık çizicisinin katman listesine reflection ile bu katmanı ekler.
     * Zaten ekliyse bir şey yapmaz; herhangi bir hata loglanır ve çizici olduğu gibi kalır.
     */
    public static void ekle(Object cizici) {
        if (!(cizici instanceof LivingEntityRenderer<?, ?, ?> r)) {
            return;
        }
        try {
            // The field is found by its name; any failure falls to the catch below and leaves the
            // renderer's layers as they were.
            Field alan = LivingEntityRenderer.class.getDeclaredField("layers");
            alan.setAccessible(true);
            @SuppressWarnings("unchecked")
            var katmanlar = (List<Object>) alan.get(r);
            // Checking first means repeated calls add the layer only once.
            for (Object k : katmanlar) {
                if (k instanceof KanatKatmani) {
                    return; // zaten takılı
                }
            }
            katmanlar.add(new KanatKatmani((RenderLayerParent<AvatarRenderState, PlayerModel>) r));
            SelvoVexClient.LOG.info("Kanat katmanı oyuncu çizicisine eklendi");
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Kanat katmanı eklenemedi: {}", t.toString());
        }
    }

    @Override
    public void submit(PoseStack poz, SubmitNodeCollector toplayici, int isik,
                       AvatarRenderState s, float yRot, float xRot) {
        try {
            if (s.isInvisible || s.isSpectator || s.pose == Pose.SLEEPING) {
                return;
            }
            // elytra takılıysa kanat çizilmez
            if (s.chestEquipment != null && !s.chestEquipment.isEmpty()
                    && s.chestEquipment.has(DataComponents.GLIDER)) {
                return;
            }
            Katalog.Kanat kanat = Kozmetikler.oyuncununKanadi(s.id);
            if (kanat == null) {
                return;
            }
            KanatModeli model = KanatModeli.al(kanat);
            if (model == null) {
                return;
            }

            // yürüme hızı arttıkça çırpma hızlanır ve genliği büyür
            float cirpma = cirpma(s.id, Math.min(1.0f, s.walkAnimationSpeed));

            // Paired with popPose in finally, so an exception while drawing cannot leave the pose
            // stack unbalanced.
            poz.pushPose();
            try {
                // gövde parçasının dönüşümünü al, sonra model pikseline ölçekle
                getParentModel().body.translateAndRotate(poz);
                // Scaling by 1/16 makes the following units model pixels, the same units as CAPA_Y
                // and the cached depth.
                poz.scale(0.0625f, 0.0625f, 0.0625f);
                poz.translate(0f, CAPA_Y, derinlik(kanat, model));
                poz.mulPose(Axis.ZP.rotationDegrees(180f));
                poz.scale(OLCEK, OLCEK, OLCEK);
                // kanadın katalogdaki konum/dönüş/ölçeği
                float[] t = kanat.t();
                float[] r = kanat.r();
                float[] o = kanat.s();
                poz.translate(t[0], t[1], t[2]);
                poz.mulPose(new Quaternionf().rotationXYZ(
                        (float) Math.toRadians(r[0]),
                        (float) Math.toRadians(r[1]),
                        (float) Math.toRadians(r[2])));
                poz.scale(o[0], o[1], o[2]);
                // Moves the centre (8,8,8) of the 16-pixel model onto the current origin before
                // drawing.
                poz.translate(-8f, -8f, -8f);
                model.ciz(poz, toplayici, isik, cirpma);
            } finally {
                poz.popPose();
            }
        } catch (Throwable t) {
            // hatayı yalnız bir kez logla
            if (!hataYazildi) {
                hataYazildi = true;
                SelvoVexClient.LOG.warn("Kanat çizilemedi: {}", t.toString());
            }
        }
    }
}
