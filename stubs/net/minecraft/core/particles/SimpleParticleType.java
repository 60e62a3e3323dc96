// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    // getType
    @Override
    public SimpleParticleType m_6012_() {
        return this;
    }

    // writeToString
    @Override
    public String m_5942_() {
        return id();
    }
}
