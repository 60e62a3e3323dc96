// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs, posed by setupAnim. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * Unlike Minecraft, only the head turn and the walking swing of arms and legs are set here.
     * The entity and ageInTicks are ignored, so there is no idle arm bob, crouch, riding, attack
     * or held-item pose.
     */
    public final ModelPart f_102808_; // head
    public final ModelPart f_102809_; // hat
    public final ModelPart f_102810_; // body
    public final ModelPart f_102811_; // rightArm
    public final ModelPart f_102812_; // leftArm
    public final ModelPart f_102813_; // rightLeg
    public final ModelPart f_102814_; // leftLeg

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
        f_102810_.f_104204_ = 0.0F;
        f_102811_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F + (float) Math.PI) * 2.0F * limbSwingAmount * 0.5F;
        f_102812_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F) * 2.0F * limbSwingAmount * 0.5F;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0.0F;
        f_102813_.f_104205_ = f_102814_.f_104205_ = 0.0F;
        copy(f_102808_, f_102809_);
    }

    static void copy(ModelPart from, ModelPart to) {
        to.f_104203_ = from.f_104203_; to.f_104204_ = from.f_104204_; to.f_104205_ = from.f_104205_;
        to.f_104200_ = from.f_104200_; to.f_104201_ = from.f_104201_; to.f_104202_ = from.f_104202_;
    }

    /**
     * Unlike Minecraft, young entities get no baby scaling here.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart part : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_})
            part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }
}
