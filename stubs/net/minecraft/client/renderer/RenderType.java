// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named render state: its name, texture (null when untextured), vertex format and mode. */
public class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning", null, DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS);
    private final String name;
    private final ResourceLocation texture;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    protected RenderType(String name, ResourceLocation texture, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.texture = texture;
        this.format = format;
        this.mode = mode;
    }

    // lightning
    public static RenderType m_110502_() { return LIGHTNING; }

    // entityCutoutNoCull
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS);
    }

    /** Stand-in only: the parts of the render state. */
    public String name() { return name; }
    public ResourceLocation texture() { return texture; }
    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && java.util.Objects.equals(t.texture, texture);
    }
    @Override public int hashCode() { return name.hashCode() * 31 + java.util.Objects.hashCode(texture); }
    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
