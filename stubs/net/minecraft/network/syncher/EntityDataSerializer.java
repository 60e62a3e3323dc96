// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.syncher;

// How a synched value type is handled; values here are kept as they are.
public interface EntityDataSerializer<T> {
}
