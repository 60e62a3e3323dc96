// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The invisible light source block; its LEVEL is the light it gives. */
public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = IntegerProperty.m_61631_("level", 0, 15); // LEVEL

    public LightBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60910_().m_278788_().m_60953_(s -> s.m_61143_(f_153657_)));
        addProperty(f_153657_, 15);
    }
}
