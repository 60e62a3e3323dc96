// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** Builds the list of cubes of one model part. */
public class CubeListBuilder {
    /** One cube before baking: texture offset, box and growth. */
    record CubeDefinition(int texU, int texV, float x, float y, float z, float w, float h, float d,
                          CubeDeformation grow) {}

    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs, yTexOffs;

    // create
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    // texOffs
    public CubeListBuilder m_171514_(int u, int v) { xTexOffs = u; yTexOffs = v; return this; }

    // addBox(x, y, z, width, height, depth)
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    // addBox(x, y, z, width, height, depth, deformation)
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new CubeDefinition(xTexOffs, yTexOffs, x, y, z, w, h, d, grow));
        return this;
    }

    List<ModelPart.Cube> bake(int texW, int texH) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeDefinition c : cubes)
            baked.add(new ModelPart.Cube(c.texU(), c.texV(), c.x(), c.y(), c.z(), c.w(), c.h(), c.d(),
                    c.grow().growX, c.grow().growY, c.grow().growZ, texW, texH));
        return baked;
    }
}
