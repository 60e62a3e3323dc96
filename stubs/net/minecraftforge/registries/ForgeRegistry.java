// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The one registry implementation: ForgeRegistries, BuiltInRegistries and the registries named
// by a Registries key (for DeferredRegister.create(key, ..)) all share these objects.
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    // Stand-in only: the registry for a registry key, made on first use.
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k, null));
    }

    // Stand-in only: the registry named "minecraft:<name>", with an optional default id.
    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> create(String name, String defaultKey) {
        ResourceKey<Registry<V>> key = ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>(key, defaultKey == null ? null : new ResourceLocation("minecraft", defaultKey)));
    }

    // Stand-in only: the keys of every registry made so far, in the order they were made.
    public static java.util.List<ResourceKey<?>> registryKeys() {
        synchronized (BY_KEY) {
            return new ArrayList<>(BY_KEY.keySet());
        }
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (id == null || value == null) throw new IllegalArgumentException("Can not register a null id or value in " + key.m_135782_());
        V old = values.put(id, value);
        if (old != null && old != value) keys.remove(old);
        keys.put(value, id);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        V v = values.get(id);
        return v == null && defaultKey != null ? values.get(defaultKey) : v;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    // getKey: as Minecraft's registries, the default id for an unregistered value
    @Override
    public synchronized ResourceLocation m_7981_(V value) {
        ResourceLocation id = keys.get(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(values.values()));
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        for (Map.Entry<ResourceLocation, V> e : values.entrySet())
            out.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.m_135785_(key, e.getKey()), e.getValue()));
        return Collections.unmodifiableSet(out);
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
