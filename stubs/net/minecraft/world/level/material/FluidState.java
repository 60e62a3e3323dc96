// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A source fluid (full block) or the empty fluid. */
public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_76178_() { // isEmpty
        return fluid == Fluids.f_76191_;
    }

    public boolean m_205070_(TagKey<Fluid> tag) { // is
        return tag.contains(fluid);
    }

    public float m_76155_(BlockGetter level, BlockPos pos) { // getHeight
        return m_76178_() ? 0.0F : 8.0F / 9.0F;
    }

    public BlockState m_76188_() { // createLegacyBlock
        return (fluid.block != null ? fluid.block : Blocks.f_50016_).m_49966_();
    }
}
