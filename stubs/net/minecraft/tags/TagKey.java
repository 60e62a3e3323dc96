// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A named tag. The stand-in keeps the tag's members in the tag itself.
public final class TagKey<T> {
    private final ResourceKey<?> registry;
    private final ResourceLocation location;
    private final Set<T> members = new LinkedHashSet<>();

    private TagKey(ResourceKey<?> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    // create
    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    // Stand-in: the tag's name, e.g. minecraft:ice.
    public ResourceLocation location() {
        return location;
    }

    // Stand-in: adds members to the tag (what the host's tag data files do).
    @SafeVarargs
    public final TagKey<T> add(T... values) {
        Collections.addAll(members, values);
        return this;
    }

    // Stand-in: membership, asked by BlockState.m_204336_ / FluidState.m_205070_ (is).
    public boolean contains(T value) {
        return members.contains(value);
    }

    // Stand-in: the members.
    public Set<T> members() {
        return Collections.unmodifiableSet(members);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> other && Objects.equals(registry, other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
