// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    // getType
    ParticleType<?> m_6012_();

    // writeToString: "minecraft:flame", "minecraft:dust 0.5 0.5 0.5 1.2", ...
    String m_5942_();
}
