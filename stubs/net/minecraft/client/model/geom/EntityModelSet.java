// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.MinecartModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.client.event.EntityRenderersEvent;

/** Bakes model layers: the vanilla ones the mod uses plus those registered through RegisterLayerDefinitions. */
public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = new HashMap<>();
    static {
        VANILLA.put(ModelLayers.f_171198_, MinecartModel::createBodyLayer);
        VANILLA.put(ModelLayers.f_171162_, () -> PlayerModel.createBodyLayer(false));
        VANILLA.put(ModelLayers.f_171166_, () -> PlayerModel.createBodyLayer(true));
    }

    // bakeLayer: a fresh part tree for the layer; a layer never registered fails
    public ModelPart m_171103_(ModelLayerLocation location) {
        Supplier<LayerDefinition> def = EntityRenderersEvent.layerDefinitions().get(location);
        if (def == null) def = VANILLA.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.get().m_171564_();
    }
}
