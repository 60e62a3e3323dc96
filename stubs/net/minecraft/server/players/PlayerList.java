// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The players on the server, in the order they joined.
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // getPlayers
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    // getPlayer: by UUID, or null
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players)
            if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    // getPlayerByName: by name (case-insensitive), or null
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players)
            if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    // Stand-in only: a player joins (ModLoader.addPlayer).
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    // Stand-in only: a player leaves.
    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
