// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.eventbus.api;

// Listener order on a bus: HIGHEST runs first, LOWEST last.
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
