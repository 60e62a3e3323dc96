// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.api.distmarker;

// The physical side the game runs as.
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
