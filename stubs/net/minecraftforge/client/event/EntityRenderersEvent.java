// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Client-setup events on the mod bus; what they collect stays reachable through the static getters. */
public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();

    /** Stand-in only: the renderer providers registered so far, by entity type. */
    public static Map<EntityType<?>, EntityRendererProvider<?>> renderers() { return Collections.unmodifiableMap(RENDERERS); }

    /** Stand-in only: the layer definitions registered so far. */
    public static Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions() { return Collections.unmodifiableMap(LAYERS); }

    /** Stand-in only: forgets every registration (a new boot starts clean). */
    public static void reset() { RENDERERS.clear(); LAYERS.clear(); }

    public static class RegisterRenderers extends EntityRenderersEvent {
        /** A new registration round replaces the previous one. */
        public RegisterRenderers() { RENDERERS.clear(); }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            RENDERERS.put(type, provider);
        }
    }

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        /** A new registration round replaces the previous one. */
        public RegisterLayerDefinitions() { LAYERS.clear(); }

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            LAYERS.put(location, supplier);
        }
    }
}
