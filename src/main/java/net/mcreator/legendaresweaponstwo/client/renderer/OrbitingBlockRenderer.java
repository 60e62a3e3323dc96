/*
 * Draws a spinning block model for the entity, using whatever block state it carries. It falls
 * back to a fixed default state when none is carried, and it floors block light so the model is
 * never fully dark. It also reports itself visible to every frustum.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.entity.OrbitingBlockEntity;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class OrbitingBlockRenderer extends EntityRenderer<OrbitingBlockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public OrbitingBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
        this.f_114477_ = 0.0F;
        this.f_114478_ = 0.0F;
    }

    @Override
    public void m_7392_(OrbitingBlockEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        BlockState blockState = entity.getCarriedBlock();
        if (blockState == null || blockState.m_60795_()) {
            blockState = Blocks.f_50069_.m_49966_();
        }

        // Use sky/block light - with a floor so blocks are never completely dark
        BlockPos blockPos = entity.m_20183_();
        // Light is read at the entity's block position; e.g. block light 0 and sky light 15 is
        // packed as block 4, sky 15.
        int skyLight = entity.m_9236_().m_45517_(LightLayer.SKY, blockPos);
        int blockLight = entity.m_9236_().m_45517_(LightLayer.BLOCK, blockPos);
        // Give a minimum of 4 block light so blocks are never pitch black
        int realLight = LightTexture.m_109885_(Math.max(blockLight, 4), skyLight);

        poseStack.m_85836_();

        // Lift the block by 0.9 above the entity position
        poseStack.m_85837_(0.0, 0.9, 0.0);

        poseStack.m_85837_(-0.5, -0.5, -0.5);
        poseStack.m_85837_(0.5, 0.5, 0.5);

        // Spin the block around the vertical axis based on tick count
        float rotation = entity.f_19797_ + partialTick;
        // The spin advances 3 per tick, so 20 ticks turn it by 60; partialTick keeps it smooth
        // between ticks.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation * 3.0f));

        // Shifting back by half a block puts the center of the 0-to-1 block model on the spin
        // axis.
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        this.blockRenderer.m_110912_(blockState, poseStack, bufferSource, realLight, OverlayTexture.f_118083_);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5523_(OrbitingBlockEntity entity, Frustum frustum, double x, double y, double z) {
        // Always true, so the block is drawn even when its box lies outside the frustum.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(OrbitingBlockEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
