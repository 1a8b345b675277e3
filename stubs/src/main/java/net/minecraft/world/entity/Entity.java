// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger SAYAC = new AtomicInteger();

    private final int id = SAYAC.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private final float en, boy, goz;
    private double x, y, z;
    private float yRot, xRot;
    private boolean parliyor;
    private Entity arac;
    public double fallDistance;
    public int tickCount;

    public Entity(Level level, float en, float boy, float goz) {
        this.level = level; this.en = en; this.boy = boy; this.goz = goz;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, y + goz, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }
    public AABB getBoundingBox() { return new AABB(x - en / 2, y, z - en / 2, x + en / 2, y + boy, z + en / 2); }
    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    /**
     * Reports removal by whether the level still maps this id to this object, whereas the game
     * keeps a removal reason on the entity.
     */
    public boolean isRemoved() { return level.getEntity(id) != this; }

    /**
     * Probes the block just below the feet on every call, whereas the game keeps a flag that is
     * updated as the entity moves.
     */
    public boolean onGround() {
        BlockPos alt = BlockPos.containing(x, y - 0.01, z);
        return level.getBlockState(alt).isSolidRender();
    }

    public boolean isInWater() {
        BlockPos p = blockPosition();
        return level.getBlockState(p).getMapColor(level, p) == MapColor.WATER;
    }

    public boolean isCurrentlyGlowing() { return parliyor; }
    public void setGlowingTag(boolean parliyor) { this.parliyor = parliyor; }

    public void startRiding(Entity arac) { this.arac = arac; }
    public boolean hasPassenger(Entity e) { return e != null && e.arac == this; }
    public void tick() { tickCount++; }
}
