// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Owns one BufferBuilder; end() "draws" the batch by recording it. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private final List<BufferBuilder.Batch> drawn = new ArrayList<>();

    // getInstance
    public static Tesselator m_85913_() { return INSTANCE; }
    // getBuilder
    public BufferBuilder m_85915_() { return builder; }

    // end: draws the open batch (recorded, together with the RenderSystem state in RenderSystem.recorded)
    public void m_85914_() {
        BufferBuilder.Batch batch = builder.finish();
        synchronized (drawn) { drawn.add(batch); }
        com.mojang.blaze3d.systems.RenderSystem.record("draw " + batch.mode() + " " + batch.format() + " vertices=" + batch.vertices().size());
    }

    /** Stand-in only: every batch drawn so far, oldest first. */
    public List<BufferBuilder.Batch> drawn() { return drawn; }

    /** Stand-in only: forgets drawn batches and any open one. */
    public void reset() {
        synchronized (drawn) { drawn.clear(); }
        if (builder.building()) builder.finish();
    }
}
