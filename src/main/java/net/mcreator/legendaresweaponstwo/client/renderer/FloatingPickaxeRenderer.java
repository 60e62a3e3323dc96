/*
 * Renders the floating pickaxe entity as a Mineron item stack in its ground display form, half
 * again larger and turned to the entity's yaw. The transforms are pushed and popped around the
 * item. The base renderer runs afterwards on the pose as it came in.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.entity.FloatingPickaxeEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the floating pickaxe as the Mineron item, the plain way FloatingBowRenderer draws its bow.
 */
public class FloatingPickaxeRenderer extends EntityRenderer<FloatingPickaxeEntity> {
    private final ItemRenderer itemRenderer;

    public FloatingPickaxeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The item renderer is taken from the context once and reused every frame.
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(FloatingPickaxeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // A scale of 1.5 on every axis makes the item half again its usual size.
        poseStack.m_85841_(1.5f, 1.5f, 1.5f);
        // The turn uses the entity's own yaw getter instead of the entityYaw argument, and
        // partialTicks is not used for it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_()));
        // A fresh one-item stack is made each frame, so nothing stored on the entity changes how
        // the pickaxe looks.
        itemRenderer.m_269128_(new ItemStack(LegendaresweaponstwoModItems.MINERON.get()), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        // This runs after the pop, so the base renderer sees the untransformed pose.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FloatingPickaxeEntity entity) {
        // Not read: the pickaxe comes from the item stack.
        return new ResourceLocation("legendaresweaponstwo", "textures/entity/floating_pickaxe.png");
    }
}
