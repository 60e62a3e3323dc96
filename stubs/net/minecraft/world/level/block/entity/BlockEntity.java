// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public void m_142339_(Level level) { // setLevel
        this.level = level;
    }

    public void m_6596_() { // setChanged
    }

    protected void m_183515_(CompoundTag tag) { // saveAdditional
    }

    public void m_142466_(CompoundTag tag) { // load
    }

    public CompoundTag m_187482_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** saveToItem: the saved data as the stack's BlockEntityTag (the host adds the type's id to it). */
    public void m_187476_(ItemStack stack) {
        CompoundTag tag = m_187482_();
        if (tag.m_128456_())
            stack.m_41784_().m_128473_("BlockEntityTag");
        else
            stack.m_41784_().m_128365_("BlockEntityTag", tag);
    }
}
