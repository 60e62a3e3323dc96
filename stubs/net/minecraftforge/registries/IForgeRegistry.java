// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A registry of values by id, in registration order.
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    // Registering an id again replaces its value (a new boot fills the registers again).
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    // The value, or the registry's default (air for blocks and items) or null when absent.
    V getValue(ResourceLocation key);

    // The id, or null when the value is not registered.
    ResourceLocation getKey(V value);

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
