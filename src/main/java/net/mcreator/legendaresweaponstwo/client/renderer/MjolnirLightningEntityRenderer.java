/*
 * Draws the lightning as four jagged ribbons that face the camera, running from a height of 14
 * down to the entity's origin. Each bolt's shape comes from a Random seeded by the tick count and
 * the bolt index, so it holds still across frames within one tick and changes on the next. The
 * main method builds the points, picks a color and width by bolt index, then hands each segment to
 * drawQuad as a four-corner quad.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.mcreator.legendaresweaponstwo.entity.MjolnirLightningEntityEntity;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public class MjolnirLightningEntityRenderer extends EntityRenderer<MjolnirLightningEntityEntity> {

    private static final ResourceLocation LIGHTNING_TEXTURE = new ResourceLocation("legendaresweaponstwo", "textures/entity/mjolnir_lightning.png");

    /**
     * SEGMENTS is the number of quads per bolt; the point arrays hold SEGMENTS + 1 entries.
     */
    private static final int SEGMENTS = 12;
    private static final float BOLT_WIDTH = 0.3f;
    private static final float BOLT_HEIGHT = 14.0f;
    private static final int BOLT_COUNT = 4;

    public MjolnirLightningEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(MjolnirLightningEntityEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Quaternionf cameraRotation = camera.m_253121_();

        for (int bolt = 0; bolt < BOLT_COUNT; bolt++) {
            // Seed example: at f_19797_ = 5, bolt 1 uses 5 × 10 + 1 × 777 = 827.
            Random rng = new Random(entity.f_19797_ * 10L + bolt * 777L);

            float[] xs = new float[SEGMENTS + 1];
            float[] ys = new float[SEGMENTS + 1];

            // Base points start at origin (top) and end at 0,0 (bottom) so they are perfectly centered on the entity
            xs[0] = 0;
            // The two ends are pinned, so every bolt starts at (0, 14) and ends at (0, 0); only
            // the inner points move.
            ys[0] = BOLT_HEIGHT;
            xs[SEGMENTS] = 0;
            ys[SEGMENTS] = 0;

            // Jagged bolt pattern
            float spread = (bolt < 2) ? 2.0f : 0.5f; // First two bolts are wide
            float offsetX = (bolt % 2 == 0) ? 0.15f : -0.15f; // Slight offset

            for (int i = 1; i < SEGMENTS; i++) {
                // Each inner x lands within spread of offsetX, so bolt 0 spans about -1.85 to 2.15
                // and bolt 3 about -0.65 to 0.35. y falls in even steps, e.g. i = 6 gives 14 × (1
                // - 6/12) = 7.
                xs[i] = offsetX + (rng.nextFloat() - 0.5f) * 2.0f * spread;
                ys[i] = BOLT_HEIGHT * (1.0f - (float)i / SEGMENTS);
            }

            // Color variations per bolt
            int r, g, b, a;
            // width is added on each side of the point, so bolt 0 is 0.9 across (0.45 each side)
            // and bolt 2 is 0.3 across.
            float width;
            if (bolt == 0) { // Main core
                r = 255; g = 200; b = 50; a = 255; width = BOLT_WIDTH * 1.5f;
            } else if (bolt == 1) { // Brighter
                r = 255; g = 240; b = 120; a = 220; width = BOLT_WIDTH;
            } else if (bolt == 2) { // White sparks
                r = 255; g = 255; b = 255; a = 200; width = BOLT_WIDTH * 0.5f;
            } else { // Outer blue glow
                r = 150; g = 200; b = 255; a = 160; width = BOLT_WIDTH * 1.2f;
            }

            for (int i = 0; i < SEGMENTS; i++) {
                float x1 = xs[i], y1 = ys[i];
                float x2 = xs[i + 1], y2 = ys[i + 1];

                poseStack.m_85836_();
                // cameraRotation is applied to each segment inside its own m_85836_ / m_85849_
                // pair, so every quad is built on the camera-facing matrix taken just below.
                poseStack.m_252781_(cameraRotation);

                Matrix4f matrix = poseStack.m_85850_().m_252922_();

                // Draw camera-facing quads
                float z = 0;
                drawQuad(consumer, matrix, 
                    x1 - width, y1, z,
                    x1 + width, y1, z,
                    x2 + width, y2, z,
                    x2 - width, y2, z,
                    r, g, b, a);

                poseStack.m_85849_();
            }
        }

        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    /**
     * Emits the four corners in the order given, each passed with matrix to m_252986_ and given
     * the same color; the caller passes them top-left, top-right, bottom-right, bottom-left.
     */
    private void drawQuad(VertexConsumer vc, Matrix4f matrix, 
                          float x1, float y1, float z1,
                          float x2, float y2, float z2,
                          float x3, float y3, float z3,
                          float x4, float y4, float z4,
                          int r, int g, int b, int a) {
        vc.m_252986_(matrix, x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(matrix, x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(matrix, x3, y3, z3).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(matrix, x4, y4, z4).m_6122_(r, g, b, a).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(MjolnirLightningEntityEntity entity) {
        return LIGHTNING_TEXTURE;
    }
}
