// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexRecorder;

/** Stand-in only: a MultiBufferSource that keeps the vertices written for each RenderType. */
public class RecordingBufferSource implements MultiBufferSource {
    private final Map<RenderType, VertexRecorder> buffers = new LinkedHashMap<>();

    @Override
    public VertexRecorder m_6299_(RenderType type) {
        return buffers.computeIfAbsent(type, t -> new VertexRecorder());
    }

    /** The render types asked for so far, in first-use order. */
    public List<RenderType> types() { return new ArrayList<>(buffers.keySet()); }

    /** The vertices written for a render type (empty when it was never asked for). */
    public List<VertexRecorder.Vertex> vertices(RenderType type) {
        VertexRecorder r = buffers.get(type);
        return r == null ? List.of() : r.vertices();
    }

    /** Every vertex written, all render types together. */
    public int vertexCount() {
        int n = 0;
        for (VertexRecorder r : buffers.values()) n += r.vertices().size();
        return n;
    }
}
