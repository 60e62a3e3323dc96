// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FarmBlock extends Block {
    public static final IntegerProperty f_53243_ = IntegerProperty.m_61631_("moisture", 0, 7); // MOISTURE

    public FarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
        addProperty(f_53243_, 0);
    }
}
