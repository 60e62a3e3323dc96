// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/** Draws block models; each draw is recorded in Minecraft's record with the pose's position. */
public class BlockRenderDispatcher {
    // renderSingleBlock: one block state as a unit cube at the current pose's origin
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Minecraft.m_91087_().record(String.format("block %s light=%d overlay=%d at %.3f %.3f %.3f",
                ForgeRegistries.BLOCKS.getKey(state.m_60734_()), light, overlay, m.m30(), m.m31(), m.m32()));
    }
}
