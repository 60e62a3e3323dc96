// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private String id = "unregistered";

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // Stand-in: the name MobEffects registered this effect under, e.g. "minecraft:glowing".
    public String id() {
        return id;
    }

    MobEffect named(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return id;
    }
}
