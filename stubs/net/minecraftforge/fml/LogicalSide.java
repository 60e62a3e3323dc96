// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.fml;

// The logical side: the client's own game state or the (integrated or dedicated) server's.
public enum LogicalSide {
    CLIENT, SERVER
}
