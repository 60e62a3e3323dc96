// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Receives vertices element by element; VertexRecorder is the recording implementation. */
public interface VertexConsumer {
    // vertex: position of a new vertex
    VertexConsumer m_5483_(double x, double y, double z);
    // color (0..255 channels)
    VertexConsumer m_6122_(int r, int g, int b, int a);
    // uv: texture coordinates
    VertexConsumer m_7421_(float u, float v);
    // overlayCoords
    VertexConsumer m_7122_(int u, int v);
    // uv2: packed light as two shorts
    VertexConsumer m_7120_(int u, int v);
    // normal
    VertexConsumer m_5601_(float x, float y, float z);
    // endVertex
    void m_5752_();

    // vertex(Matrix4f, x, y, z): position transformed by the matrix
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    // color (0..1 channels)
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    // overlayCoords(packed)
    default VertexConsumer m_86008_(int packed) { return m_7122_(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    // uv2(packed light)
    default VertexConsumer m_85969_(int packed) { return m_7120_(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    // vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz): one whole vertex
    default void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_85950_(r, g, b, a);
        m_7421_(u, v);
        m_86008_(overlay);
        m_85969_(light);
        m_5601_(nx, ny, nz);
        m_5752_();
    }
}
