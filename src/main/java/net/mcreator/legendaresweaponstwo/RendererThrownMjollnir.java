/*
 * Draws the two Mjollnir entity types from MjollnirItem by rendering the item registered under the
 * path "mjollnir" in their place. ClientRegistry binds ThrownMjollnirRenderer and
 * OrbitingMjollnirRenderer to those types during renderer registration, and only for types that
 * are present. Each renderer shifts, rotates and scales the pose before drawing the item with the
 * game's item renderer in the GROUND context. Both fetch the stack through getMjollnirStack on
 * every draw.
 */
package net.mcreator.legendaresweaponstwo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.legendaresweaponstwo.item.MjollnirItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class RendererThrownMjollnir {
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
    }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }

    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientRegistry {
        @SubscribeEvent
        @OnlyIn(Dist.CLIENT)
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each type is checked for null and presence first, so a missing one skips its
            // renderer instead of failing at get().
            if (MjollnirItem.THROWN_MJOLLNIR != null && MjollnirItem.THROWN_MJOLLNIR.isPresent()) {
                event.registerEntityRenderer(MjollnirItem.THROWN_MJOLLNIR.get(), ThrownMjollnirRenderer::new);
            }
            if (MjollnirItem.ORBITING_MJOLLNIR != null && MjollnirItem.ORBITING_MJOLLNIR.isPresent()) {
                event.registerEntityRenderer(MjollnirItem.ORBITING_MJOLLNIR.get(), OrbitingMjollnirRenderer::new);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class ThrownMjollnirRenderer extends EntityRenderer<MjollnirItem.ThrownMjollnirEntity> {
        private final ItemRenderer itemRenderer;

        public ThrownMjollnirRenderer(EntityRendererProvider.Context context) {
            super(context);
            // The item renderer is fetched once at construction and reused for every frame.
            this.itemRenderer = Minecraft.m_91087_().m_91291_();
        }

        @Override
        public void m_7392_(MjollnirItem.ThrownMjollnirEntity entity, float entityYaw, float partialTicks,
                PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
            poseStack.m_85836_();

            // The upward shift of 0.1 comes before the rotations, so it is not turned by them.
            poseStack.m_85837_(0.0, 0.1, 0.0);

            // Fast spin animation
            float spin = (entity.f_19797_ + partialTicks) * 50.0F;

            // Apply rotations
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entityYaw));
            // With the factor 50, an f_19797_ of 10 and a partialTicks of 0.5 give 525 degrees of
            // spin. Adding partialTicks keeps the motion smooth between ticks. The yaw rotation
            // goes first, so the spin happens within the entity's heading.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(spin)); // Use Z-axis for spinning

            // The scale comes after the rotations and enlarges the item 1.6 times on every axis.
            poseStack.m_85841_(1.6f, 1.6f, 1.6f);

            // Get Mjollnir ItemStack
            ItemStack mjollnirStack = RendererThrownMjollnir.getMjollnirStack();

            // Render the item
            if (!mjollnirStack.m_41619_()) {
                itemRenderer.m_269128_(
                    mjollnirStack,
                    ItemDisplayContext.GROUND,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    buffer,
                    entity.m_9236_(),
                    entity.m_19879_()
                );
            }

            // All transforms sit between m_85836_ and m_85849_, and super.m_7392_ runs only after
            // m_85849_.
            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }

        @Override
        public ResourceLocation m_5478_(MjollnirItem.ThrownMjollnirEntity entity) {
            // A fixed location that ignores the entity; what is seen comes from the item draw, not
            // from this texture.
            return new ResourceLocation("textures/block/stone.png");
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class OrbitingMjollnirRenderer extends EntityRenderer<MjollnirItem.OrbitingMjollnirEntity> {
        private final ItemRenderer itemRenderer;

        public OrbitingMjollnirRenderer(EntityRendererProvider.Context context) {
            super(context);
            this.itemRenderer = Minecraft.m_91087_().m_91291_();
        }

        @Override
        public void m_7392_(MjollnirItem.OrbitingMjollnirEntity entity, float entityYaw, float partialTicks,
                PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
            poseStack.m_85836_();

            poseStack.m_85837_(0.0, 0.1, 0.0);

            // Slow spin
            float spin = (entity.f_19797_ + partialTicks) * 18.0F;

            // Subtle oscillating tilt of up to 20 degrees
            float roll = (float) Math.sin(Math.toRadians(entity.f_19797_ * 5.14)) * 20.0F;

            // Apply rotations: slow spin around Y, tilt around X, and half the tilt around Z
            poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
            // Roll uses f_19797_ alone, without partialTicks. At 5.14 degrees per unit, the sine
            // repeats about every 70 units (360 / 5.14) and swings between -20 and +20; the Z turn
            // uses half of that, so at most 10.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(roll));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(roll * 0.5f));

            // The orbiting hammer is drawn larger than the thrown one: 1.8 against 1.6.
            poseStack.m_85841_(1.8f, 1.8f, 1.8f);

            // Get Mjollnir ItemStack
            ItemStack mjollnirStack = RendererThrownMjollnir.getMjollnirStack();

            // Render the item
            if (!mjollnirStack.m_41619_()) {
                itemRenderer.m_269128_(
                    mjollnirStack,
                    ItemDisplayContext.GROUND,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    buffer,
                    entity.m_9236_(),
                    entity.m_19879_()
                );
            }

            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }

        @Override
        public ResourceLocation m_5478_(MjollnirItem.OrbitingMjollnirEntity entity) {
            return new ResourceLocation("textures/block/stone.png");
        }
    }

    // Utility method to get Mjollnir ItemStack
    private static ItemStack getMjollnirStack() {
        // Scans every registered item on each call and matches the m_135815_ part of its key to
        // "mjollnir" in any namespace. The first match in iteration order becomes a new stack.
        // With no match, f_41583_ is returned, and each renderer's m_41619_ check decides whether
        // anything is drawn.
        return ForgeRegistries.ITEMS.getEntries()
                .stream()
                .filter(entry -> entry.getKey().m_135782_().m_135815_().equals("mjollnir"))
                .findFirst()
                .map(entry -> new ItemStack(entry.getValue()))
                .orElse(ItemStack.f_41583_);
    }
}
