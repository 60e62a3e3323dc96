// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19606_ = m_19623_("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 10044730)); // DAMAGE_RESISTANCE
    public static final MobEffect f_19619_ = m_19623_("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385)); // GLOWING

    // register
    private static MobEffect m_19623_(String name, MobEffect effect) {
        return effect.named("minecraft:" + name);
    }
}
