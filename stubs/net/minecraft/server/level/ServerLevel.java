// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> players = new ArrayList<>();
        for (Player p : super.m_6907_())
            if (p instanceof ServerPlayer sp)
                players.add(sp);
        return players;
    }

    /** mayInteract: inside the world border (the default one, ±29999984); the integrated server has no spawn protection. */
    @Override
    public boolean m_7966_(Player player, net.minecraft.core.BlockPos pos) {
        return pos.m_123341_() + 1 > -29999984 && pos.m_123341_() < 29999984 && pos.m_123343_() + 1 > -29999984 && pos.m_123343_() < 29999984;
    }

    public Entity m_8791_(UUID uuid) { // getEntity
        for (Entity e : entities())
            if (e.m_20148_().equals(uuid))
                return e;
        return null;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle: shows nothing on the server
    }

    /** Sends particles to the clients; recorded with their count. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // sendParticles
        recorded.add("particles " + particle + " x" + count + " at " + round(x) + "," + round(y) + "," + round(z));
        return count;
    }
}
