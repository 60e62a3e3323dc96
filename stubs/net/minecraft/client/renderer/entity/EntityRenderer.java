// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_; // entityRenderDispatcher
    private final Font font;
    protected float f_114477_; // shadowRadius
    protected float f_114478_ = 1.0F; // shadowStrength

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.entityRenderDispatcher;
        this.font = context.font;
    }

    // shouldRender: whether the entity lies within the camera's view
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.isVisible(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    // render: the base draws nothing of its own (no name tag in the stand-in)
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    // getTextureLocation
    public abstract ResourceLocation m_5478_(T entity);

    /** Stand-in only: the shadow the dispatcher would draw under the entity. */
    public float shadowRadius() { return f_114477_; }
    public float shadowStrength() { return f_114478_; }
}
