// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    protected final Function<ResourceLocation, RenderType> f_103106_; // renderType

    public Model(Function<ResourceLocation, RenderType> renderType) { this.f_103106_ = renderType; }

    // renderType: the render type for a texture
    public final RenderType m_103119_(ResourceLocation texture) { return f_103106_.apply(texture); }

    // renderToBuffer
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a);
}
