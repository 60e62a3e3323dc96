// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171198_ = main("minecart");    // MINECART
    public static final ModelLayerLocation f_171162_ = main("player");      // PLAYER
    public static final ModelLayerLocation f_171166_ = main("player_slim"); // PLAYER_SLIM

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "main");
    }
}
