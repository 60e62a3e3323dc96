// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = pack(0, 10); // NO_OVERLAY

    /** Stand-in only: packs an overlay column (white flash, 0..15) and row (3 hurt, 10 normal). */
    public static int pack(int u, int v) { return u | v << 16; }
}
