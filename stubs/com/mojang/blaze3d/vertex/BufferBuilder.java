// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** Collects the vertices of one batch between begin and the Tesselator's end. */
public class BufferBuilder extends VertexRecorder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;

    /** A finished batch: its mode, format and vertices. */
    public record Batch(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}

    // begin: starts a batch
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.vertices.clear();
    }

    /** Stand-in only: whether a batch is open. */
    public boolean building() { return mode != null; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (mode == null) throw new IllegalStateException("Not building!");
        return super.m_5483_(x, y, z);
    }

    /** Stand-in only: closes the open batch and hands it back (the Tesselator draws it). */
    public Batch finish() {
        if (mode == null) throw new IllegalStateException("Not building!");
        Batch batch = new Batch(mode, format, List.copyOf(vertices));
        mode = null;
        format = null;
        vertices.clear();
        return batch;
    }
}
