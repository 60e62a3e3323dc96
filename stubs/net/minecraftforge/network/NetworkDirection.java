// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.network;

// Which way a message travels.
public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
