// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private String id = "unregistered";

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    // Stand-in: the name ParticleTypes registered this type under, e.g. "minecraft:flame".
    public String id() {
        return id;
    }

    ParticleType<T> named(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return id;
    }
}
