// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and what it stops at. */
public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 m_45702_() { // getFrom
        return from;
    }

    public Vec3 m_45693_() { // getTo
        return to;
    }

    /** Stand-in: whether the ray stops at this state (solid blocks; rails too for OUTLINE; fluids when asked). */
    public boolean hits(BlockState state) {
        if (!state.m_60819_().m_76178_())
            return fluid != Fluid.NONE;
        if (state.m_60795_())
            return false;
        return state.hasCollision() || block == Block.OUTLINE && !state.m_247087_();
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
