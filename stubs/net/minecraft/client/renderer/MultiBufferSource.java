// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one VertexConsumer per RenderType; RecordingBufferSource is the recording implementation. */
public interface MultiBufferSource {
    // getBuffer
    VertexConsumer m_6299_(RenderType type);
}
