// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

// The running server (ModLoader.boot makes it), or null.
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // Stand-in only: the loader's hook.
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
