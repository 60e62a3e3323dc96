// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.multiplayer;

/** The client's copy of a level. */
public class ClientLevel extends net.minecraft.world.level.Level {
    public ClientLevel(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {
        super(true, dimension);
    }
}
