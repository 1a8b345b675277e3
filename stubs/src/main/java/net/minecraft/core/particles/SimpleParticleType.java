// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core.particles;

public final class SimpleParticleType {
    private final String ad;
    public SimpleParticleType(String ad) { this.ad = ad; }
    @Override public String toString() { return ad; }
}
