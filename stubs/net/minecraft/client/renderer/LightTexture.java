// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

public class LightTexture {
    // pack: block light (0..15) and sky light (0..15) into one packed light value
    public static int m_109885_(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
