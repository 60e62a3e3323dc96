// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    // getType
    @Override
    public ParticleType<BlockParticleOption> m_6012_() {
        return type;
    }

    // writeToString
    @Override
    public String m_5942_() {
        return type.id() + " " + state;
    }

    @Override
    public String toString() {
        return m_5942_();
    }
}
