// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Where the view is: a position and a rotation built from yaw and pitch. */
public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private final Quaternionf rotation = new Quaternionf();
    private float yRot, xRot;

    // getPosition
    public Vec3 m_90583_() { return position; }

    // rotation
    public Quaternionf m_253121_() { return rotation; }

    /** Stand-in only: places the camera (degrees, like an entity's yaw and pitch). */
    public void set(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180.0F), xRot * ((float) Math.PI / 180.0F), 0.0F);
    }

    /** Stand-in only: the yaw and pitch last set. */
    public float yRot() { return yRot; }
    public float xRot() { return xRot; }
}
