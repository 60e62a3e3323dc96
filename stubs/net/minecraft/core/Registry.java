// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

// A registry of values by key (BuiltInRegistries' fields are registries).
public interface Registry<T> {
    ResourceLocation m_7981_(T value); // getKey
}
