package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>FPS Artırıcı</b> — duvar arkasındaki ve uzaktaki varlıkları, blok
 * varlıklarını ve parçacıkları çizmeyerek kare hızını artırır.
 *
 * <p>Duvar arkası denetimi, kameradan hedef kutunun merkezine ve köşelerine
 * atılan ışınlarla yapılır; sonuçlar kısa süre önbellekte tutulur ve kare
 * başına yapılan denetim sayısı sınırlıdır.
 */
public final class Performans extends Mod {

    /**
     * The single shared instance; the static checks below read its enabled state.
     */
    static final Performans ORNEK = new Performans();

    private Performans() {}

    @Override public String getId() { return "performans"; }
    @Override public String getDisplayName() { return "FPS Artırıcı"; }
    @Override public String aciklama() {
        return "Duvar arkasındaki ve uzaktaki varlıkları çizmeyerek FPS kazandırır.";
    }
    @Override public Kategori kategori() { return Kategori.PERFORMANS; }
    @Override public ModuleSettings settings() { return ClientConfig.get().performans; }

    @Override
    public List<Secenek> secenekler() {
        // The lambdas capture this settings object. If ClientConfig.get().performans is later
        // replaced, these options keep editing the old one.
        Ayarlar.Performans a = ClientConfig.get().performans;
        return List.of(
            new Secenek.Anahtar("Duvar arkasındakileri çizme", () -> a.gizlenenleriCizme, v -> a.gizlenenleriCizme = v),
            new Secenek.Sayi("Varlık çizim mesafesi", 0, 128, 8, 0, " blok", () -> a.varlikMesafesi, v -> a.varlikMesafesi = (int)v)
                .sifirda("Sınırsız"),
            new Secenek.Anahtar("Mesafe oyunculara da", () -> a.oyuncular, v -> a.oyuncular = v),
            new Secenek.Sayi("Yerdeki eşya mesafesi", 0, 64, 4, 0, " blok", () -> a.esyaMesafesi, v -> a.esyaMesafesi = (int)v)
                .sifirda("Sınırsız"),
            new Secenek.Anahtar("Duvar arkasındaki sandık/tabela", () -> a.blokVarliklari, v -> a.blokVarliklari = v),
            new Secenek.Sayi("Sandık/tabela mesafesi", 0, 128, 8, 0, " blok", () -> a.blokVarlikMesafesi, v -> a.blokVarlikMesafesi = (int)v)
                .sifirda("Sınırsız"),
            new Secenek.Sayi("Parçacık mesafesi", 0, 128, 8, 0, " blok", () -> a.parcacikMesafesi, v -> a.parcacikMesafesi = (int)v)
                .sifirda("Sınırsız")
        );
    }

    /** Kare başına yapılabilecek en fazla görünürlük denetimi. */
    private static final int KARE_BUTCESI = 48;
    /** Bir görünürlük sonucunun yeniden hesaplanmadan kullanıldığı süre (ms). */
    private static final long YENILEME_MS = 100L;
    /** Görünürlük denetiminin yapıldığı en büyük mesafe (blok). */
    private static final double GORUS_DENETIMI_MESAFESI = 64.0;

    /** Bir görünürlük sonucu + ne zaman hesaplandığı. */
    private record Sonuc(boolean gorunur, long zaman) {}

    /**
     * Keyed by entity id. An entry stays until kare() purges it once it is older than 5 s.
     */
    private static final Map<Integer, Sonuc> ONBELLEK = new HashMap<>();
    /** Blok varlığı anahtarı (konumun uzun hâli) → sonuç + ne zaman. */
    private static final Map<Long, Sonuc> BLOK_ONBELLEK = new HashMap<>();
    /** Bu kare kaç görünürlük denetimi yaptık (KARE_BUTCESI’ne karşı). */
    private static int buKareDenetim;
    private static long sonTemizlik;

    /** Bütçeyi sıfırlar; 5 saniyeden eski önbellek kayıtlarını temizler. */
    static void kare() {
        // The budget resets only here. If this is not called every frame, checking stops after 48
        // calls, and only cached hidden results hide anything.
        buKareDenetim = 0;
        long simdi = System.currentTimeMillis();
        // Purging runs at most once every 5 s. Entries between 100 ms and 5 s old are no longer
        // fresh, but they still answer when the budget is spent.
        if (simdi - sonTemizlik > 5000L) {
            sonTemizlik = simdi;
            Iterator<Sonuc> it = ONBELLEK.values().iterator();
            while (it.hasNext()) if (simdi - it.next().zaman() > 5000L) it.remove();
            Iterator<Sonuc> ot = BLOK_ONBELLEK.values().iterator();
            while (ot.hasNext()) if (simdi - ot.next().zaman() > 5000L) ot.remove();
        }
    }

    /**
     * {@code true} → bu varlık bu kare çizilmez. Bütçe dolduğunda yalnızca
     * önbellekte gizli olarak kayıtlı varlıklar gizlenir.
     */
    static boolean gizli(Entity varlik, double kx, double ky, double kz) {
        if (!ORNEK.isEnabled() || varlik == null) return false;
        Minecraft mc = Minecraft.getInstance();
        if (varlik == mc.player || varlik == mc.getCameraEntity()) return false;
        // Binilen/taşınan her zaman çizilir.
        if (mc.player != null && (varlik.hasPassenger(mc.player) || mc.player.hasPassenger(varlik))) return false;

        Ayarlar.Performans a = ClientConfig.get().performans;
        // Squared distances are compared against squared limits, so no square root is needed. A
        // limit of 0 means unlimited.
        double mesafe2 = varlik.distanceToSqr(kx, ky, kz);

        // Yerdeki eşyalar için ayrı mesafe sınırı.
        if (varlik instanceof ItemEntity
                && a.esyaMesafesi > 0
                && mesafe2 > (double)a.esyaMesafesi * a.esyaMesafesi) return true;

        // Genel mesafe sınırı; oyunculara yalnızca seçenek açıksa uygulanır.
        boolean oyuncu = varlik instanceof Player;
        // The distance limits run before the wall-occlusion switch is read, so they still apply
        // when occlusion culling is off.
        if (a.varlikMesafesi > 0 && (!oyuncu || a.oyuncular)
                && mesafe2 > (double)a.varlikMesafesi * a.varlikMesafesi) return true;

        if (!a.gizlenenleriCizme) return false;
        // Oyuncular duvar arkası denetimine girmez; yalnızca mesafe sınırından etkilenirler.
        if (oyuncu) return false;
        // Parlayan varlıklar her zaman çizilir.
        if (varlik.isCurrentlyGlowing()) return false;
        // Uzaktaki varlıklar için ışın denetimi yapılmaz.
        if (mesafe2 > GORUS_DENETIMI_MESAFESI * GORUS_DENETIMI_MESAFESI) return false;

        // Çok büyük kutulu varlıklar denetlenmez.
        AABB kutu = varlik.getBoundingBox();
        if (kutu.getXsize() > 6.0
                || kutu.getYsize() > 6.0
                || kutu.getZsize() > 6.0) return false;

        long simdi = System.currentTimeMillis();
        Sonuc onceki = ONBELLEK.get(varlik.getId());
        // A result younger than 100 ms is reused without spending budget.
        if (onceki != null && simdi - onceki.zaman() < YENILEME_MS) {
            return !onceki.gorunur();
        }
        // Bütçe aşıldığında yanıtı önbellek verir; bilinmeyen varlık çizilir.
        if (buKareDenetim >= KARE_BUTCESI) return onceki != null && !onceki.gorunur();
        // The budget is shared with blokGizli, so many block entities in one frame can leave none
        // for entities.
        buKareDenetim++;
        boolean gorunur = gorunurMu(varlik.level(), kx, ky, kz, kutu);
        ONBELLEK.put(varlik.getId(), new Sonuc(gorunur, simdi));
        return !gorunur;
    }

    /**
     * {@code true} → bu blok varlığı bu kare çizilmez. Bütçe dolduğunda
     * yalnızca önbellekte gizli olarak kayıtlı olanlar gizlenir.
     */
    static boolean blokGizli(BlockEntity blok, boolean kuresel) {
        // Global block entities are never hidden.
        if (!ORNEK.isEnabled() || blok == null || kuresel || blok.getLevel() == null) return false;
        Ayarlar.Performans a = ClientConfig.get().performans;
        if (!a.blokVarliklari && a.blokVarlikMesafesi <= 0) return false;

        Minecraft mc = Minecraft.getInstance();
        // Unlike gizli, distance here is measured from the camera position itself, not from
        // passed-in coordinates.
        Vec3 k = mc.gameRenderer.mainCamera().position();
        BlockPos p = blok.getBlockPos();
        double m2 = p.distToCenterSqr(k.x, k.y, k.z);
        if (a.blokVarlikMesafesi > 0 && m2 > (double)a.blokVarlikMesafesi * a.blokVarlikMesafesi) return true;
        if (!a.blokVarliklari) return false;
        // Uzaktaki blok varlıkları için ışın denetimi yapılmaz.
        if (m2 > GORUS_DENETIMI_MESAFESI * GORUS_DENETIMI_MESAFESI) return false;

        // The packed position is the cache key, so a new block entity at the same spot inherits
        // the old result until it expires.
        long anahtar = p.asLong();
        long simdi = System.currentTimeMillis();
        Sonuc onceki = BLOK_ONBELLEK.get(anahtar);
        if (onceki != null && simdi - onceki.zaman() < YENILEME_MS) {
            return !onceki.gorunur();
        }
        // Bütçe aşıldığında yanıtı önbellek verir; bilinmeyen blok varlığı çizilir.
        if (buKareDenetim >= KARE_BUTCESI) {
            return onceki != null && !onceki.gorunur();
        }
        buKareDenetim++;
        // Grown by 0.05 so the eight corners fall just outside the block's own cell, in
        // neighbouring cells.
        AABB kutu = new AABB(p).inflate(0.05);
        boolean gorunur = gorunurMu(blok.getLevel(), k.x, k.y, k.z, kutu);
        BLOK_ONBELLEK.put(anahtar, new Sonuc(gorunur, simdi));
        return !gorunur;
    }

    /** Kameradan parçacık mesafesinden daha uzaktaki parçacıklar engellenir. */
    static boolean parcacikEngelle(Particle parcacik) {
        if (!ORNEK.isEnabled() || parcacik == null) return false;
        int mesafe = ClientConfig.get().performans.parcacikMesafesi;
        if (mesafe <= 0) return false;
        Vec3 k = Minecraft.getInstance().gameRenderer.mainCamera().position();
        Vec3 m = parcacik.getBoundingBox().getCenter();
        return m.distanceToSqr(k) > (double) mesafe * mesafe;
    }

    /** Göz konumundan kutunun merkezine ya da sekiz köşesinden birine açık
     *  görüş varsa kutu "görünür" sayılır. */
    private static boolean gorunurMu(Level level, double kx, double ky, double kz, AABB kutu) {
        double mx = (kutu.minX + kutu.maxX) / 2, my = (kutu.minY + kutu.maxY) / 2,
               mz = (kutu.minZ + kutu.maxZ) / 2;
        // Reaching the target cell counts as open, so the block holding the centre point is never
        // tested for opacity.
        if (acikMi(level, kx, ky, kz, mx, my, mz)) return true; // merkez çizgisi
        double[] dx = {kutu.minX, kutu.maxX}, dy = {kutu.minY, kutu.maxY}, dz = {kutu.minZ, kutu.maxZ};
        for (double ax : dx) for (double ay : dy) for (double az : dz) {
            if (acikMi(level, kx, ky, kz, ax, ay, az)) return true;
        }
        return false;
    }

    /** DDA ile göz→nokta şeridi açık mı (yalnızca tam dolu bloklar engeldir). */
    private static boolean acikMi(Level level, double x0, double y0, double z0, double x1, double y1, double z1) {
        // The parameter t runs from 0 at the eye to 1 at the target point. The eye's own cell is
        // never tested.
        int bx = Mth.floor(x0), by = Mth.floor(y0), bz = Mth.floor(z0);
        int hx = Mth.floor(x1), hy = Mth.floor(y1), hz = Mth.floor(z1);
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        // tdx is the t needed to cross one whole cell along x. For x0=0.5 and x1=3.5: dx=3,
        // tdx=1/3, and the first boundary x=1 is hit at t=(1-0.5)/3=1/6.
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        // A zero component gets MAX_VALUE, so that axis is never stepped.
        double tmx = dx == 0 ? Double.MAX_VALUE : (sx > 0 ? bx + 1 - x0 : x0 - bx) * tdx;
        double tmy = dy == 0 ? Double.MAX_VALUE : (sy > 0 ? by + 1 - y0 : y0 - by) * tdy;
        double tmz = dz == 0 ? Double.MAX_VALUE : (sz > 0 ? bz + 1 - z0 : z0 - bz) * tdz;
        var poz = new BlockPos.MutableBlockPos();
        // Capped at 256 cells; a path that runs longer is treated as open.
        for (int adim = 0; adim < 256; adim++) {
            // Step the axis whose next boundary comes first. A crossing beyond t=1 means the
            // segment ended without entering another cell.
            if (tmx < tmy && tmx < tmz) { if (tmx > 1) return true; bx += sx; tmx += tdx; }
            else if (tmy < tmz) { if (tmy > 1) return true; by += sy; tmy += tdy; }
            else { if (tmz > 1) return true; bz += sz; tmz += tdz; }
            if (bx == hx && by == hy && bz == hz) return true;
            poz.set(bx, by, bz);
            if (level.getBlockState(poz).isSolidRender()) return false; // engel
        }
        return true;
    }
}
