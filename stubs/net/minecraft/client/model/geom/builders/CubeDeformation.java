// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom.builders;

/** How much a cube grows on each side beyond its box (used for hats and sleeves). */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F); // NONE
    final float growX, growY, growZ;

    public CubeDeformation(float grow) { this(grow, grow, grow); }

    public CubeDeformation(float growX, float growY, float growZ) {
        this.growX = growX; this.growY = growY; this.growZ = growZ;
    }
}
