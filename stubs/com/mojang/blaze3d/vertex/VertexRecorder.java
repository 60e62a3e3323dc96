// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in only: a VertexConsumer that keeps every finished vertex so a test can read it. */
public class VertexRecorder implements VertexConsumer {
    /** One finished vertex; unset elements keep their defaults (white, no uv, no light). */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {}

    protected final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255, overlay, light;
    private float u, v, nx, ny, nz;
    private boolean started;

    @Override public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; started = true; return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { this.overlay = u | v << 16; return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { this.light = u | v << 16; return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { this.nx = x; this.ny = y; this.nz = z; return this; }

    @Override
    public void m_5752_() {
        if (!started) throw new IllegalStateException("endVertex without a vertex position");
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        r = g = b = a = 255; u = v = nx = ny = nz = 0; overlay = light = 0; started = false;
    }

    /** Stand-in only: the finished vertices, oldest first. */
    public List<Vertex> vertices() { return vertices; }
}
