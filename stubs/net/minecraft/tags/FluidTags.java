// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = m_203846_("water").add(Fluids.f_76193_); // WATER

    // create
    private static TagKey<Fluid> m_203846_(String name) {
        return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", name));
    }
}
