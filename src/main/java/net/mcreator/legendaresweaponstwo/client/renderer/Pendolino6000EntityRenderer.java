/*
 * Draws the train entity with the vanilla minecart model and texture, turned by yaw. It adds a
 * side-to-side rock that grows with speed once the speed passes 50 km/h.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.entity.Pendolino6000EntityEntity;
import net.minecraft.client.model.MinecartModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Pendolino6000EntityRenderer extends EntityRenderer<Pendolino6000EntityEntity> {
    private static final ResourceLocation MINECART_TEXTURE = new ResourceLocation("minecraft", "textures/entity/minecart.png");
    private final MinecartModel<Entity> model;

    public Pendolino6000EntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.7F;
        this.model = new MinecartModel<>(context.m_174023_(ModelLayers.f_171198_));
    }

    @Override
    public void m_7392_(Pendolino6000EntityEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.25, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        
        // 72 = 20 ticks per second × 3.6, turning a per-tick speed into km/h; e.g. 2.5 per tick
        // gives 180 km/h.
        float kmh = entity.getCurrentSpeed() * 72.0f;
        // Slight rocking motion for high-speed train feel
        // Only applied above 50 km/h
        if (kmh > 50.0f) {
            // rock grows linearly and caps at 0.12 from 450 km/h on; at 225 km/h it is 0.06, so
            // the swing below peaks at 0.06 × 30 = 1.8. The sine period is about 21 ticks (2π /
            // 0.3).
            float rock = Math.min(kmh / 450.0f * 0.12f, 0.12f);
            float time = (entity.f_19797_ + partialTicks) * 0.3f;
            poseStack.m_252781_(Axis.f_252529_.m_252977_((float) Math.sin(time) * rock * 30f));
        }
        
        // Scaling x and y by -1 mirrors the model before drawing, and m_6973_ gets zeros, so the
        // model is posed the same on every frame.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        this.model.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        VertexConsumer vertexConsumer = buffer.m_6299_(this.model.m_103119_(this.m_5478_(entity)));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(Pendolino6000EntityEntity entity) {
        return MINECART_TEXTURE;
    }
}
