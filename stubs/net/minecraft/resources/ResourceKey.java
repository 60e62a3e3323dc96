// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

// A typed key (registry + location); keys are interned, so equal keys are the same object.
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    // create: a key in the given registry (the registry key's type is left open)
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation location) {
        return intern(registry == null ? ROOT : registry.location, location);
    }

    // createRegistryKey: the key of a registry itself
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) { return intern(ROOT, location); }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    public ResourceLocation m_135782_() { return location; } // location

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
