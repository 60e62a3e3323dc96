// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    public Block m_40614_() { // getBlock
        return block;
    }

    /**
     * updateCustomBlockEntityTag: loads the stack's BlockEntityTag into the block entity at pos,
     * merged over what it holds; true when that changed it.
     */
    public static boolean m_40582_(Level level, Player player, BlockPos pos, ItemStack stack) {
        CompoundTag data = stack.m_41783_() == null ? null : stack.m_41783_().m_128469_("BlockEntityTag");
        BlockEntity be = level.m_7654_() == null ? null : level.m_7702_(pos);
        if (data == null || data.m_128456_() || be == null)
            return false;
        CompoundTag old = be.m_187482_();
        CompoundTag merged = old.m_6426_().m_128391_(data);
        if (merged.equals(old))
            return false;
        be.m_142466_(merged);
        be.m_6596_();
        return true;
    }
}
