// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level, java.util.UUID uuid, String name) {
        super(level, uuid, name);
    }
}
