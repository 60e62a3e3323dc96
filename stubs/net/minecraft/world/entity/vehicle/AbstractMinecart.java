// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.vehicle;

/** Only named by Forge's getRailDirection; the mod passes null. */
public abstract class AbstractMinecart {
}
