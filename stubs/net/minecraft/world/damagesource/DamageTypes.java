// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    /**
     * Damage types live in this static map keyed by resource key and hold only msgId and
     * exhaustion; Minecraft loads them per world as data-driven registry entries that also carry
     * scaling, effects and a death-message type.
     */
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();

    public static final ResourceKey<DamageType> f_268631_ = register("in_fire", "inFire", 0.1F); // IN_FIRE
    public static final ResourceKey<DamageType> f_268450_ = register("lightning_bolt", "lightningBolt", 0.1F); // LIGHTNING_BOLT
    public static final ResourceKey<DamageType> f_268722_ = register("drown", "drown", 0.0F); // DROWN
    public static final ResourceKey<DamageType> f_268585_ = register("cactus", "cactus", 0.1F); // CACTUS
    public static final ResourceKey<DamageType> f_268671_ = register("fall", "fall", 0.0F); // FALL
    public static final ResourceKey<DamageType> f_268433_ = register("generic", "generic", 0.0F); // GENERIC
    public static final ResourceKey<DamageType> f_268515_ = register("magic", "magic", 0.0F); // MAGIC
    public static final ResourceKey<DamageType> f_268493_ = register("wither", "wither", 0.0F); // WITHER
    public static final ResourceKey<DamageType> f_268482_ = register("dragon_breath", "dragonBreath", 0.0F); // DRAGON_BREATH
    public static final ResourceKey<DamageType> f_268526_ = register("falling_anvil", "anvil", 0.1F); // FALLING_ANVIL
    public static final ResourceKey<DamageType> f_268464_ = register("player_attack", "player", 0.1F); // PLAYER_ATTACK
    public static final ResourceKey<DamageType> f_268739_ = register("arrow", "arrow", 0.1F); // ARROW
    public static final ResourceKey<DamageType> f_268714_ = register("trident", "trident", 0.1F); // TRIDENT
    public static final ResourceKey<DamageType> f_268534_ = register("mob_projectile", "mob", 0.1F); // MOB_PROJECTILE
    public static final ResourceKey<DamageType> f_268641_ = register("wither_skull", "witherSkull", 0.1F); // WITHER_SKULL
    public static final ResourceKey<DamageType> f_268425_ = register("thrown", "thrown", 0.1F); // THROWN

    private static ResourceKey<DamageType> register(String name, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
        TYPES.put(key, new DamageType(msgId, exhaustion));
        return key;
    }

    // Stand-in: the damage type registered under this key (the host reads it from its registry).
    public static DamageType type(ResourceKey<DamageType> key) {
        DamageType type = TYPES.get(key);
        if (type == null) throw new IllegalArgumentException("Unknown damage type " + key);
        return type;
    }
}
