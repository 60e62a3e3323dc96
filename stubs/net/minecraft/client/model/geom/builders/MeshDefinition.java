// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

/** The root part definition of a model. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.m_171558_(), PartPose.f_171404_);

    // getRoot
    public PartDefinition m_171576_() { return root; }
}
