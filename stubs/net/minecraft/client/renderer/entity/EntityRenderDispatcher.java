// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;

/** Finds each entity's renderer, built once per entity type from the registered providers. */
public class EntityRenderDispatcher {
    private final ItemInHandRenderer itemInHandRenderer;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<EntityType<?>, EntityRendererProvider<?>> builtFrom = new HashMap<>();

    public EntityRenderDispatcher(ItemInHandRenderer itemInHandRenderer) { this.itemInHandRenderer = itemInHandRenderer; }

    // getItemInHandRenderer
    public ItemInHandRenderer m_234586_() { return itemInHandRenderer; }

    /** Stand-in only: the renderer for an entity, or null when its type has none registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> rendererFor(T entity, EntityRendererProvider.Context context) {
        EntityType<?> type = entity.m_6095_();
        EntityRendererProvider<?> provider = EntityRenderersEvent.renderers().get(type);
        if (provider == null) return null;
        if (builtFrom.get(type) != provider) {
            renderers.put(type, ((EntityRendererProvider<Entity>) provider).m_174009_(context));
            builtFrom.put(type, provider);
        }
        return (EntityRenderer<? super T>) renderers.get(type);
    }
}
