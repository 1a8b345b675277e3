/*
 * Decides whether an item stack should render as an NPC, and computes its per-entity animation
 * argument. katman reads the NPC name and scale from CustomModelData, gets the renderer from
 * NpcCizici.al and sets up a special-model layer. Only when the owner is an item display entity
 * does hesapla run; it keeps a per-entity Iz record in IZLER across frames. hesapla moves smoothed
 * head tracking toward the local player, rotates idle variants, starts wave and laugh from
 * distance and timers, and computes the one-shot blend weight, all from System.nanoTime.
 */
package com.selvovex.client.npc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

/**
 * CustomModelData'sında NPC adı taşıyan eşyaları NPC modeli olarak gösterir ve eşya
 * görüntüleyicisi başına idle, kafa takibi ve tek-seferlik animasyonları hesaplar.
 */
public final class NpcGorunumu {

    public static final String ONEK = "selvovex:npc/";

    /**
     * Taken when the class loads; the shared animation clock counts seconds from here.
     */
    private static final long BASLANGIC = System.nanoTime();

    /**
     * Per-entity animation state between frames. Times are System.nanoTime values, and -1 marks
     * "not active" where noted.
     */
    private static final class Iz {
        long sonGorulme;
        long sonKare;                 // dt için
        long tekBas = -1;             // aktif tek-seferlik başlangıcı (ns); -1 = yok
        long sonSelam;                // selamın tekrarını kısıtlar
        long sonGulme;
        long yanindaBas = -1;         // 4.5 bloktan yakına gelindiği an
        int tekNo = NpcCizici.TEK_YOK;
        boolean yakin;                // 5.5 bloktan yakına gelindi mi
        float yaw, pitch;             // yumuşatılmış kafa takibi
        int idleNo;
        long idleBas;                 // geçerli idle'ın başlangıcı
        Random zar;
    }

    // Varlık id'sine göre animasyon izleri.
    private static final Map<Integer, Iz> IZLER = new HashMap<>();
    /** Eski izleri seyrek temizlemek için sayaç. */
    private static int temizlikSayaci;

    private NpcGorunumu() {
    }

    /** Eşya NPC modeliyse katmanını kurar; değilse {@code false} döner. */
    public static boolean katman(ItemStackRenderState durum, ItemStack esya,
            ItemDisplayContext baglam, ItemOwner sahip) {
        if (esya == null || esya.isEmpty()) {
            return false;
        }
        final CustomModelData c = esya.get(DataComponents.CUSTOM_MODEL_DATA);
        if (c == null) {
            return false;
        }
        String ad = null;
        // Önekli birden çok değer varsa sonuncusu geçerlidir.
        for (final String s : c.strings()) {
            // Example: strings "selvovex:npc/a" and "selvovex:npc/b" give the name "b".
            if (s.startsWith(ONEK)) {
                ad = s.substring(ONEK.length());
            }
        }
        if (ad == null) {
            return false;
        }
        // A null here (bad name or failed load) returns false, so the caller goes on without an
        // NPC layer.
        final NpcCizici cizici = NpcCizici.al(ad);
        if (cizici == null) {
            return false;
        }
        // İlk float değeri ölçektir.
        final float olcek = c.floats().isEmpty() ? 1f : c.floats().get(0);

        // Other owners get the rest pose with no tracking; the scale only affects head height in
        // hesapla.
        final NpcCizici.Arguman arg = sahip instanceof Display.ItemDisplay d
                ? hesapla(cizici, d, olcek)
                : NpcCizici.Arguman.SAKIN;

        // Both the renderer and the per-frame argument are added as model identity elements, and
        // setAnimated marks the state as changing over time.
        durum.appendModelIdentityElement(cizici);
        final ItemStackRenderState.LayerRenderState katman = durum.newLayer();
        katman.setItemTransform(ItemTransform.NO_TRANSFORM);
        katman.setUsesBlockLight(true);
        // Each call of the supplier copies the corners into a new array.
        final Supplier<Vector3fc[]> kapsam = () -> {
            final List<Vector3fc> l = new ArrayList<>(8);
            cizici.getExtents(l::add);
            return l.toArray(new Vector3fc[0]);
        };
        katman.setExtents(kapsam);
        katman.setupSpecialModel(cizici, arg);
        durum.appendModelIdentityElement(arg);
        durum.setAnimated();
        return true;
    }

    private static NpcCizici.Arguman hesapla(NpcCizici cizici, Display.ItemDisplay d, float olcek) {
        final long simdi = System.nanoTime();
        // State is keyed by entity id. The Random is seeded from the id, so a recreated entry
        // replays the same choices. idleBas starts up to 2 s in the past, so the first idle begins
        // at a random phase.
        final Iz iz = IZLER.computeIfAbsent(d.getId(), k -> {
            final Iz yeni = new Iz();
            yeni.zar = new Random(k * 31L + 7L);
            yeni.idleBas = simdi - (long) (yeni.zar.nextFloat() * 2e9);   // idle fazı rastgele kaydırılır
            return yeni;
        });
        // The first frame gets dt 0, and long gaps are capped at 0.25 s, so smoothing never jumps
        // after a pause.
        final float dt = iz.sonKare == 0L ? 0f : Math.min(0.25f, (simdi - iz.sonKare) / 1e9f);
        iz.sonKare = simdi;
        iz.sonGorulme = simdi;
        // 30 sn'dir görülmeyen izler seyrek aralıklarla silinir.
        if (++temizlikSayaci > 600) {
            temizlikSayaci = 0;
            final Iterator<Iz> it = IZLER.values().iterator();
            while (it.hasNext()) {
                if (simdi - it.next().sonGorulme > 30_000_000_000L) {
                    it.remove();
                }
            }
        }
        // Varlık id'sine göre kaydırılır ki tüm NPC'ler aynı anda sallanmasın.
        final float zaman = ((simdi - BASLANGIC) / 1e9F + d.getId() * 0.37F) % 3600.0F;

        // Kafa takibi: oyuncunun gözüne bakar; 7 bloktan uzakta azalır, 10 blokta söner.
        float hedefYaw = 0f, hedefPitch = 0f;
        final LocalPlayer oyuncu = Minecraft.getInstance().player;
        double uzaklik = Double.MAX_VALUE;
        if (oyuncu != null) {
            final Vec3 goz = oyuncu.getEyePosition();
            // The head point is the entity position raised by the pivot height in blocks. For
            // example, pivot 24 at scale 2 gives 24 / 16 × 2 = 3 blocks.
            final Vec3 bas = d.position().add(0, cizici.basYuksekligi() / 16.0 * olcek, 0);
            final double wx = goz.x - bas.x, wy = goz.y - bas.y, wz = goz.z - bas.z;
            uzaklik = Math.sqrt(wx * wx + wy * wy + wz * wz);
            final double yaw = Math.toRadians(d.getYRot());
            // The world offset is rotated by the entity's yaw into model space, so atan2 below
            // gives an angle relative to the model's facing.
            final double mx = wx * Math.cos(yaw) + wz * Math.sin(yaw);   // model uzayı sağa
            final double mz = -wx * Math.sin(yaw) + wz * Math.cos(yaw);  // model uzayı ileri
            // Weight is 1 up to 7 blocks and falls linearly to 0 at 10; at 8.5 blocks it is 0.5.
            // With no player, the distance stays at MAX_VALUE, so the weight is 0 and nothing
            // triggers.
            final double agirlik = Math.max(0, Math.min(1, (10 - uzaklik) / 3));
            if (agirlik > 0 && mz > -0.5) {   // arkada kalan oyuncuya bakılmaz
                // Yaw is clamped to ±70° and pitch to ±35°, then both are scaled by the weight.
                // Pitch is negated, so a player above the head gives a negative pitch.
                hedefYaw = (float) (Math.max(-70, Math.min(70, Math.toDegrees(Math.atan2(mx, mz))))
                        * agirlik);
                hedefPitch = (float) (Math.max(-35,
                        Math.min(35, -Math.toDegrees(Math.atan2(wy, Math.hypot(mx, mz)))))
                        * agirlik);
            }
        }
        // Exponential smoothing that does not depend on frame rate. With dt 0.05 s, 1 - e^-0.35 ≈
        // 0.295 of the remaining gap is closed in that frame.
        final float yumusat = 1 - (float) Math.exp(-dt * 7);
        iz.yaw += (hedefYaw - iz.yaw) * yumusat;
        iz.pitch += (hedefPitch - iz.pitch) * yumusat;

        // Idle bitince yarı olasılıkla "idle", yoksa diğerlerinden biri seçilir.
        final int idleSayisi = cizici.idleler.length;
        float idleZaman = 0f;
        if (idleSayisi > 0) {
            final float idleUzunluk = cizici.idleler[Math.floorMod(iz.idleNo, idleSayisi)].uzunluk;
            idleZaman = (simdi - iz.idleBas) / 1e9f;
            if (idleZaman >= idleUzunluk) {
                iz.idleBas = simdi;
                idleZaman = 0f;
                // Index 0 is chosen with probability 0.5, or always when there is a single idle;
                // otherwise the pick is uniform over 1..n-1. With n = 3: index 0 at 50%, 1 and 2
                // at 25% each.
                iz.idleNo = (idleSayisi == 1 || iz.zar.nextFloat() < 0.5f)
                        ? 0 : 1 + iz.zar.nextInt(idleSayisi - 1);
            }
        }

        // Yaklaşınca selam (en fazla 12 sn'de bir), 9 sn yakında kalınca gülme (en fazla 30 sn'de bir).
        if (uzaklik < 5.5) {
            // A wave starts only on arrival (yakin false), when no one-shot is running, a wave
            // exists, and more than 12 s have passed since the last one. yakin clears only beyond
            // 8 blocks, so hovering around 5.5 does not re-trigger it.
            if (!iz.yakin && iz.tekBas < 0 && cizici.tekUzunlugu(NpcCizici.TEK_SELAM) > 0
                    && simdi - iz.sonSelam > 12_000_000_000L) {
                iz.tekNo = NpcCizici.TEK_SELAM;
                iz.tekBas = simdi;
                iz.sonSelam = simdi;
            }
            iz.yakin = true;
        } else if (uzaklik > 8.0) {
            iz.yakin = false;
        }
        if (uzaklik < 4.5) {
            // Marks the first frame within 4.5 blocks. Leaving resets it, so the 9 s must be spent
            // continuously nearby.
            if (iz.yanindaBas < 0) {
                iz.yanindaBas = simdi;
            }
            if (iz.tekBas < 0 && cizici.tekUzunlugu(NpcCizici.TEK_GULME) > 0
                    && simdi - iz.yanindaBas > 9_000_000_000L
                    && simdi - iz.sonGulme > 30_000_000_000L) {
                iz.tekNo = NpcCizici.TEK_GULME;
                iz.tekBas = simdi;
                iz.sonGulme = simdi;
            }
        } else {
            iz.yanindaBas = -1;
        }

        // Tek-seferlik ağırlığı 0.15 sn'de artar, son 0.3 sn'de azalır.
        float tek = -1;
        float tekAgirlik = 0f;
        if (iz.tekBas >= 0) {
            final float uzunluk = cizici.tekUzunlugu(iz.tekNo);
            tek = (simdi - iz.tekBas) / 1e9f;
            // Once the elapsed time passes the length, the slot is freed and this frame reports
            // TEK_YOK.
            if (tek > uzunluk) {
                iz.tekBas = -1;
                tek = -1;
            } else {
                // Example, for a 2 s one-shot: at 0.075 s the weight is 0.5; at 1.0 s it is 1; at
                // 1.85 s it is 0.15 / 0.3 = 0.5.
                tekAgirlik = Math.min(1f, Math.min(tek / 0.15f, (uzunluk - tek) / 0.3f));
            }
        }
        // The clamps to at least 0 turn the -1 "none" marker into a zero time and weight.
        return new NpcCizici.Arguman(zaman, iz.idleNo, idleZaman,
                tek < 0 ? NpcCizici.TEK_YOK : iz.tekNo, Math.max(0, tek), Math.max(0, tekAgirlik),
                iz.yaw, iz.pitch);
    }

}
