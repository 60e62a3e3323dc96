// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/** Draws item models; each draw is recorded in Minecraft's record with the pose's position. */
public class ItemRenderer {
    // renderStatic: one item stack in a display context under the current pose (empty stacks draw nothing)
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Minecraft.m_91087_().record(String.format("item %s %s light=%d overlay=%d at %.3f %.3f %.3f seed=%d",
                ForgeRegistries.ITEMS.getKey(stack.m_41720_()), context, light, overlay, m.m30(), m.m31(), m.m32(), seed));
    }
}
