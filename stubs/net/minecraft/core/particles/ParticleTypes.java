// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = m_123820_("block", new ParticleType<>(false)); // BLOCK
    public static final ParticleType<DustParticleOptions> f_123805_ = m_123820_("dust", new ParticleType<>(false)); // DUST
    public static final SimpleParticleType f_123744_ = m_123824_("flame", false); // FLAME
    public static final SimpleParticleType f_123747_ = m_123824_("flash", false); // FLASH
    public static final SimpleParticleType f_123748_ = m_123824_("happy_villager", false); // HAPPY_VILLAGER
    public static final SimpleParticleType f_123755_ = m_123824_("large_smoke", false); // LARGE_SMOKE
    public static final SimpleParticleType f_123756_ = m_123824_("lava", false); // LAVA
    public static final SimpleParticleType f_123758_ = m_123824_("note", false); // NOTE
    public static final SimpleParticleType f_123762_ = m_123824_("smoke", false); // SMOKE
    public static final SimpleParticleType f_123767_ = m_123824_("totem_of_undying", false); // TOTEM_OF_UNDYING
    public static final SimpleParticleType f_123769_ = m_123824_("splash", false); // SPLASH
    public static final SimpleParticleType f_123771_ = m_123824_("witch", false); // WITCH
    public static final SimpleParticleType f_123772_ = m_123824_("bubble_pop", false); // BUBBLE_POP
    public static final SimpleParticleType f_123774_ = m_123824_("bubble_column_up", false); // BUBBLE_COLUMN_UP
    public static final SimpleParticleType f_123777_ = m_123824_("campfire_cosy_smoke", true); // CAMPFIRE_COSY_SMOKE
    public static final SimpleParticleType f_123783_ = m_123824_("ash", false); // ASH
    public static final SimpleParticleType f_123789_ = m_123824_("reverse_portal", false); // REVERSE_PORTAL
    public static final SimpleParticleType f_123795_ = m_123824_("bubble", false); // BUBBLE
    public static final SimpleParticleType f_123796_ = m_123824_("cloud", false); // CLOUD
    public static final SimpleParticleType f_123797_ = m_123824_("crit", false); // CRIT
    public static final SimpleParticleType f_123803_ = m_123824_("dripping_water", false); // DRIPPING_WATER
    public static final SimpleParticleType f_123808_ = m_123824_("enchanted_hit", false); // ENCHANTED_HIT
    public static final SimpleParticleType f_123809_ = m_123824_("enchant", false); // ENCHANT
    public static final SimpleParticleType f_123810_ = m_123824_("end_rod", false); // END_ROD
    public static final SimpleParticleType f_123813_ = m_123824_("explosion", true); // EXPLOSION
    public static final SimpleParticleType f_175821_ = m_123824_("snowflake", false); // SNOWFLAKE
    public static final SimpleParticleType f_175830_ = m_123824_("electric_spark", true); // ELECTRIC_SPARK
    public static final SimpleParticleType f_235902_ = m_123824_("sonic_boom", true); // SONIC_BOOM

    // register (simple)
    private static SimpleParticleType m_123824_(String name, boolean overrideLimiter) {
        SimpleParticleType type = new SimpleParticleType(overrideLimiter);
        // Only the name is set here. The game's ParticleTypes also registers each type in the
        // particle-type registry, which this stub never does.
        type.named("minecraft:" + name);
        return type;
    }

    // register (with options)
    private static <T extends ParticleOptions> ParticleType<T> m_123820_(String name, ParticleType<T> type) {
        // This type is likewise only named, not registered.
        return type.named("minecraft:" + name);
    }
}
