// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png"); // LOCATION_BLOCKS
}
