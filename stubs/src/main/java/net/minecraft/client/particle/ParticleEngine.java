// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    private final List<Particle> parcaciklar = new ArrayList<>();
    public void createTrackingEmitter(Entity varlik, SimpleParticleType tur) {
        Vec3 m = varlik.getBoundingBox().getCenter();
        // This adds a single particle, whereas Minecraft's emitter keeps spawning particles around
        // the entity for several ticks.
        add(new Particle(tur, m.x, m.y, m.z));
    }

    /** Şimdiye dek eklenen parçacık sayısı. */
    public int eklenen;

    public void add(Particle p) { parcaciklar.add(p); eklenen++; }
    public void tick() { parcaciklar.removeIf(p -> !p.tick()); }
    public List<Particle> parcaciklar() { return parcaciklar; }
}
