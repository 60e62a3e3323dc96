// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

public class RailBlock extends BaseRailBlock {
    public static final EnumProperty<RailShape> f_55392_ = EnumProperty.m_61587_("shape", RailShape.class); // SHAPE

    public RailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        addProperty(f_55392_, RailShape.NORTH_SOUTH);
    }

    @Override
    public Property<RailShape> m_7978_() {
        return f_55392_;
    }
}
