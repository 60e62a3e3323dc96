// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);
    Block block;

    public FluidState m_76145_() { // defaultFluidState
        return defaultState;
    }

    /** Stand-in: the block this fluid stands as in the world (set by the liquid block). */
    public void setBlock(Block block) {
        this.block = block;
    }
}
