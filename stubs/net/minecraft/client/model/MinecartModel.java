// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/** The minecart box: bottom, four sides and the contents plate. */
public class MinecartModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;
    private final ModelPart contents;

    public MinecartModel(ModelPart root) {
        this.root = root;
        this.contents = root.m_171324_("contents");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        contents.f_104201_ = 4.0F - ageInTicks;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /** Stand-in only: the vanilla minecart layer (64x32 texture). */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        float pi = (float) Math.PI;
        root.m_171599_("bottom", CubeListBuilder.m_171558_().m_171514_(0, 10).m_171481_(-10, -8, -1, 20, 16, 2), PartPose.m_171423_(0, 4, 0, pi / 2, 0, 0));
        root.m_171599_("front", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, -9, -1, 16, 8, 2), PartPose.m_171423_(-9, 4, 0, 0, pi * 3 / 2, 0));
        root.m_171599_("back", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, -9, -1, 16, 8, 2), PartPose.m_171423_(9, 4, 0, 0, pi / 2, 0));
        root.m_171599_("left", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, -9, -1, 16, 8, 2), PartPose.m_171423_(0, 4, -7, 0, pi, 0));
        root.m_171599_("right", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, -9, -1, 16, 8, 2), PartPose.m_171419_(0, 4, 7));
        root.m_171599_("contents", CubeListBuilder.m_171558_().m_171514_(44, 10).m_171481_(-9, -7, -1, 18, 14, 1), PartPose.m_171423_(0, 4, 0, -pi / 2, 0, 0));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
