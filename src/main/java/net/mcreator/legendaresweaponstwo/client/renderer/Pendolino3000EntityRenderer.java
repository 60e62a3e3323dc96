/*
 * Draws the train with the game's minecart model after the base renderer has run. The model is
 * turned to the entity's yaw, and above a speed threshold it is rocked by a sine of time. The size
 * of the rock depends only on the current speed, and its phase depends only on the tick count plus
 * the frame fraction. All the transforms sit between one push and one pop.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.entity.Pendolino3000EntityEntity;
import net.minecraft.client.model.MinecartModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Uses the same minecart model and texture as the 6000 renderer, with a side-to-side rock that
 * starts above 50 km/h and caps at the train's top speed of 330 km/h.
 */
public class Pendolino3000EntityRenderer extends EntityRenderer<Pendolino3000EntityEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/minecart.png");
    private final MinecartModel<Entity> model;

    public Pendolino3000EntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.7F;
        this.model = new MinecartModel<>(context.m_174023_(ModelLayers.f_171198_));
    }

    @Override
    public void m_7392_(Pendolino3000EntityEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The base call runs outside the push, so the transforms below do not reach it.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.25, 0.0);
        // The turn is 180 minus the yaw, so a yaw of 90 gives a turn of 90 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));

        // For example, a current speed of 2.5 gives 180 km/h.
        float kmh = entity.getCurrentSpeed() * 72.0f;
        // At exactly 50 km/h or below there is no rock. Just above 50 the amplitude starts near
        // 0.55 degrees instead of zero.
        if (kmh > 50.0f) {
            // The rock grows linearly with speed and caps at 330 km/h, a sway of ±3.6 degrees.
            float rock = Math.min(kmh / 330.0f * 0.12f, 0.12f);
            // Time advances 0.3 radians per tick, so one full sway takes about 21 ticks. The
            // partial tick keeps the motion smooth between ticks.
            float time = (entity.f_19797_ + partialTicks) * 0.3f;
            // This rotation is applied after the yaw turn, so the sway is about an axis that turns
            // with the train.
            poseStack.m_252781_(Axis.f_252529_.m_252977_((float) Math.sin(time) * rock * 30f));
        }

        // The flip comes after the rock, so the rock's angle is measured before the model is
        // mirrored upright.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        this.model.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        VertexConsumer vc = buffer.m_6299_(this.model.m_103119_(this.m_5478_(entity)));
        this.model.m_7695_(poseStack, vc, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        // This pops the single push above, even when the rock branch was skipped.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(Pendolino3000EntityEntity entity) {
        return TEXTURE;
    }
}
