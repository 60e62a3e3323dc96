/*
 * Draws the floating bow as an item model: each frame it scales the pose by 1.5, turns it by the
 * entity's m_146908_ value and bobs it, then picks a stack by entity.isShooting(). The shooting
 * state draws a fresh Items.f_42411_ stack with a jitter and bursts of particles, while the other
 * state draws the mod's RAVACORO item with a slow size pulse. Both paths share a final -90 turn
 * and an occasional sparkle before itemRenderer.m_269128_ draws the chosen stack with the GROUND
 * display context.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FloatingBowRenderer extends EntityRenderer<FloatingBowEntity> {
    private final ItemRenderer itemRenderer;

    public FloatingBowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(FloatingBowEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Base scale
        float scale = 1.5f;
        poseStack.m_85841_(scale, scale, scale);

        // Rotate to face the movement direction
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_()));

        // Add slight bobbing
        float bob = (float) Math.sin((entity.f_19797_ + partialTicks) * 0.1f) * 0.1f;
        // bob swings between -0.1 and 0.1 with a period of about 63 ticks (2π / 0.1); adding
        // partialTicks to f_19797_ keeps the motion smooth between ticks.
        poseStack.m_252880_(0.0f, bob, 0.0f);

        ItemStack bowStack;
        // In the shooting state the extra 1.3 scale sits on top of the base 1.5, so the bow is
        // drawn at 1.5 × 1.3 = 1.95 times size.
        if (entity.isShooting()) {
            // Scale it up slightly and pull it back toward the player!
            poseStack.m_85841_(1.3f, 1.3f, 1.3f);
            poseStack.m_252880_(0.0f, 0.0f, -0.1f);

            bowStack = new ItemStack(Items.f_42411_);
            // A new stack is built on every frame, and its Damage tag is written as 0 before it is
            // drawn.
            bowStack.m_41784_().m_128405_("Damage", 0);

            // Rubberband effect jitter
            poseStack.m_252781_(Axis.f_252403_.m_252977_((float) Math.sin((entity.f_19797_ + partialTicks) * 0.5f) * 5.0f));

            // The jitter above swings by up to 5 either way, about every 12.6 ticks (2π / 0.5).
            // Particles come only when m_5776_ is true and f_19797_ is even; each of the three
            // lands within 0.15 of the position raised by 0.5, with each velocity component within
            // 0.05.
            if (entity.m_9236_().m_5776_() && entity.f_19797_ % 2 == 0) {
                double x = entity.m_20185_();
                double y = entity.m_20186_() + 0.5;
                double z = entity.m_20189_();
                for (int i = 0; i < 3; ++i) {
                    entity.m_9236_().m_7106_(ParticleTypes.f_123797_,
                            x + (entity.m_217043_().m_188500_() - 0.5) * 0.3,
                            y + (entity.m_217043_().m_188500_() - 0.5) * 0.3,
                            z + (entity.m_217043_().m_188500_() - 0.5) * 0.3,
                            (entity.m_217043_().m_188500_() - 0.5) * 0.1,
                            (entity.m_217043_().m_188500_() - 0.5) * 0.1,
                            (entity.m_217043_().m_188500_() - 0.5) * 0.1);
                }
            }
        } else {
            // Hovering state
            bowStack = new ItemStack(LegendaresweaponstwoModItems.RAVACORO.get());
            // pulse stays between 0.95 and 1.05 and takes about 126 ticks (2π / 0.05) per cycle.
            float pulse = 1.0f + (float) Math.sin((entity.f_19797_ + partialTicks) * 0.05f) * 0.05f;
            poseStack.m_85841_(pulse, pulse, pulse);
        }

        // Lay the item down flat
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f));

        // Add some magic sparkles!
        if (entity.m_9236_().m_5776_() && entity.f_19797_ % 10 == 0) {
            // Sparkles use the same m_5776_ check but only on every tenth value of f_19797_: one
            // particle within 0.25 on x and z, up to 0.5 above the position, drifting upward at
            // 0.05.
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();
            entity.m_9236_().m_7106_(ParticleTypes.f_123809_, 
                x + (entity.m_217043_().m_188500_() - 0.5) * 0.5, 
                y + entity.m_217043_().m_188500_() * 0.5, 
                z + (entity.m_217043_().m_188500_() - 0.5) * 0.5, 
                0.0, 0.05, 0.0);
        }

        itemRenderer.m_269128_(
                bowStack,
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_());

        // Closes the m_85836_ call at the top of the method before the super call runs.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FloatingBowEntity entity) {
        return new ResourceLocation("legendaresweaponstwo", "textures/entity/floating_bow.png");
    }
}
