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

    /** Sends the abilities to this player's client: the local player with the same UUID gets them. */
    @Override
    public void m_6885_() { // onUpdateAbilities
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(m_20148_())) {
            local.m_150110_().f_35934_ = m_150110_().f_35934_;
            local.m_150110_().f_35935_ = m_150110_().f_35935_;
            local.m_150110_().f_35936_ = m_150110_().f_35936_;
            local.m_150110_().f_35937_ = m_150110_().f_35937_;
        }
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
