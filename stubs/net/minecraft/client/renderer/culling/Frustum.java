// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.culling;

/** The camera's view volume; the stand-in treats it as a sphere of render distance around the camera. */
public class Frustum {
    private final double camX, camY, camZ, maxDistance;

    /** Stand-in only: a view volume centred on the camera position. */
    public Frustum(double camX, double camY, double camZ, double maxDistance) {
        this.camX = camX; this.camY = camY; this.camZ = camZ; this.maxDistance = maxDistance;
    }

    /** Stand-in only: whether a point lies within the view volume. */
    public boolean isVisible(double x, double y, double z) {
        double dx = x - camX, dy = y - camY, dz = z - camZ;
        return dx * dx + dy * dy + dz * dz <= maxDistance * maxDistance;
    }
}
