// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.world.phys.Vec3;

/** Oyun döngüsü her karede konum ve bakış açısıyla {@link #setup} çağırır. */
public class Camera {
    private boolean initialized;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot, xRot;
    private final Vector3f forward = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0);

    /** @param yRot derece, 0 = +Z yönü; @param xRot derece, artı aşağı bakar */
    public void setup(Vec3 konum, float yRot, float xRot) {
        position = konum;
        this.yRot = yRot; this.xRot = xRot;
        double y = Math.toRadians(yRot), x = Math.toRadians(xRot);
        forward.set(-Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
        up.set(-Math.sin(y) * Math.sin(x), Math.cos(x), Math.cos(y) * Math.sin(x));
        initialized = true;
    }

    public boolean isInitialized() { return initialized; }
    public Vec3 position() { return position; }
    public float yRot() { return yRot; }
    public float xRot() { return xRot; }
    public Vector3fc forwardVector() { return forward; }
    public Vector3fc upVector() { return up; }
}
