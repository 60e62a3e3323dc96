// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/** Render state calls are kept as state and recorded in order (nothing reaches a GPU). */
public class RenderSystem {
    private static final List<String> RECORDED = new ArrayList<>();
    private static boolean blend, depthTest = true, cull = true;
    private static float lineWidth = 1.0F;
    private static ShaderInstance shader;

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
        record("setShader " + shader);
    }

    public static void enableBlend() { blend = true; record("enableBlend"); }
    public static void disableBlend() { blend = false; record("disableBlend"); }
    public static void defaultBlendFunc() { record("defaultBlendFunc"); }
    public static void enableDepthTest() { depthTest = true; record("enableDepthTest"); }
    public static void disableDepthTest() { depthTest = false; record("disableDepthTest"); }
    public static void enableCull() { cull = true; record("enableCull"); }
    public static void disableCull() { cull = false; record("disableCull"); }
    public static void lineWidth(float width) { lineWidth = width; record("lineWidth " + width); }

    /** Stand-in only: appends an entry to the record. */
    public static void record(String entry) { synchronized (RECORDED) { RECORDED.add(entry); } }
    /** Stand-in only: every call recorded so far, oldest first. */
    public static List<String> recorded() { synchronized (RECORDED) { return new ArrayList<>(RECORDED); } }
    /** Stand-in only: clears the record and restores the default state. */
    public static void reset() {
        synchronized (RECORDED) { RECORDED.clear(); }
        blend = false; depthTest = true; cull = true; lineWidth = 1.0F; shader = null;
    }
}
