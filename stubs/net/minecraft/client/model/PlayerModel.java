// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid model with the outer skin layer (jacket, sleeves, pants); slim or wide arms. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;
    private final ModelPart leftSleeve, rightSleeve, leftPants, rightPants, jacket;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        leftSleeve = root.m_171324_("left_sleeve");
        rightSleeve = root.m_171324_("right_sleeve");
        leftPants = root.m_171324_("left_pants");
        rightPants = root.m_171324_("right_pants");
        jacket = root.m_171324_("jacket");
    }

    /** Stand-in only: whether the arms are the slim (3 px) ones. */
    public boolean slim() { return slim; }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        syncOuter();
    }

    private void syncOuter() {
        copy(f_102812_, leftSleeve);
        copy(f_102811_, rightSleeve);
        copy(f_102814_, leftPants);
        copy(f_102813_, rightPants);
        copy(f_102810_, jacket);
    }

    /**
     * Minecraft copies the limb poses to the outer layer only in setupAnim. This stub copies them
     * again on every draw, so limb changes made after setupAnim also move the sleeves, pants and
     * jacket here.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        // The outer layer follows the limbs as they are posed at draw time.
        syncOuter();
        super.m_7695_(poseStack, consumer, light, overlay, r, g, b, a);
        for (ModelPart part : new ModelPart[] {leftSleeve, rightSleeve, leftPants, rightPants, jacket})
            part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /** Stand-in only: the vanilla player layer (64x64 skin), slim or wide arms. */
    public static LayerDefinition createBodyLayer(boolean slim) {
        // Unlike Minecraft's player mesh, this one has no ear or cloak parts, so asking the baked
        // root for either throws.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation none = CubeDeformation.f_171458_, outer = new CubeDeformation(0.25F);
        float armW = slim ? 3.0F : 4.0F, armY = slim ? 2.5F : 2.0F;
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, none), PartPose.f_171404_);
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4, 0, -2, 8, 12, 4, none), PartPose.f_171404_);
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-4, 0, -2, 8, 12, 4, outer), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(1 - armW, -2, -2, armW, 12, 4, none), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(1 - armW, -2, -2, armW, 12, 4, outer), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, armW, 12, 4, none), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171488_(-1, -2, -2, armW, 12, 4, outer), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, none), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2, 0, -2, 4, 12, 4, none), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(1.9F, 12, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
