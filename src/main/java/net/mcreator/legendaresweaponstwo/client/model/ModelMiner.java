/*
 * Builds a five-part entity model: a body and four wheels, each a named child of the root. The
 * constructor looks the parts up by the names used in createBodyLayer and keeps the wheels in one
 * array. Both animateWheels and rendering walk that array. The wheel angle is stored on the parts
 * themselves, so a value set by animateWheels stays until the next call, and the empty animation
 * hook never resets it.
 */
package net.mcreator.legendaresweaponstwo.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Placeholder shape of the agricultural vehicle: one body box on four wheels. Each wheel's pivot
 * sits on its axle, so animateWheels turns it in place.
 */
public class ModelMiner<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("legendaresweaponstwo", "model_miner"), "main");
	private final ModelPart body;
	/**
	 * The order is front-left, front-right, back-left, back-right, and all four share the same
	 * box.
	 */
	private final ModelPart[] wheels;

	public ModelMiner(ModelPart root) {
		this.body = root.m_171324_("body");
		// Each name must match createBodyLayer exactly, or the lookup fails.
		this.wheels = new ModelPart[]{root.m_171324_("wheel_front_left"), root.m_171324_("wheel_front_right"), root.m_171324_("wheel_back_left"),
				root.m_171324_("wheel_back_right")};
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		// Model units are pixels with y pointing down; y 24 is the ground.
		partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-7.0F, -12.0F, -10.0F, 14.0F, 8.0F, 20.0F), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
		// Each wheel box is centred on its pivot, 2 wide and 6 tall and deep. With the pivot at y
		// 21 it spans y 18 to 24 and touches the ground. The pivots sit at x 8 and -8, just past
		// the body's sides at 7 and -7, and at z -6 and 6.
		partdefinition.m_171599_("wheel_front_left", CubeListBuilder.m_171558_().m_171481_(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), PartPose.m_171419_(8.0F, 21.0F, -6.0F));
		partdefinition.m_171599_("wheel_front_right", CubeListBuilder.m_171558_().m_171481_(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), PartPose.m_171419_(-8.0F, 21.0F, -6.0F));
		partdefinition.m_171599_("wheel_back_left", CubeListBuilder.m_171558_().m_171481_(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), PartPose.m_171419_(8.0F, 21.0F, 6.0F));
		partdefinition.m_171599_("wheel_back_right", CubeListBuilder.m_171558_().m_171481_(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), PartPose.m_171419_(-8.0F, 21.0F, 6.0F));
		return LayerDefinition.m_171565_(meshdefinition, 64, 64);
	}

	/**
	 * Turns every wheel about its axle to the given angle in degrees.
	 */
	public void animateWheels(float angle) {
		// The angle is converted from degrees to radians, the unit the part's rotation holds. For
		// example, 90 becomes about 1.5708.
		float radians = (float) Math.toRadians(angle);
		for (ModelPart wheel : wheels)
			wheel.f_104203_ = radians;
	}

	/**
	 * Empty, so animateWheels is the only thing that turns the wheels.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The body is drawn first, then each wheel with the same light, overlay and colour.
		body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		for (ModelPart wheel : wheels)
			wheel.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
