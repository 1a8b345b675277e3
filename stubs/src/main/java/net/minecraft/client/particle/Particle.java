// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.AABB;

public class Particle {
    private final SimpleParticleType tur;
    private final double x, y, z;
    private int age;
    public Particle(SimpleParticleType tur, double x, double y, double z) { this.tur = tur; this.x = x; this.y = y; this.z = z; }
    /** Bir tik yaşlanır; ömrü (20 tik) bitince false. */
    public boolean tick() { return ++age < 20; }
    public AABB getBoundingBox() { return new AABB(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1); }
    @Override public String toString() { return tur + " @ " + x + ", " + y + ", " + z; }
}
