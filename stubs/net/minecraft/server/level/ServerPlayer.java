// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() { // getAdvancements
        return advancements;
    }

    /** Moves the player to the given level and place, leaving any vehicle. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) { // teleportTo
        m_8127_();
        if (level != m_9236_()) {
            m_9236_().onEntityRemoved(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }
}
