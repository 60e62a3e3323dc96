// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private final BlockBehaviour.Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        this.properties = properties;
        this.defaultState = stateOf(new LinkedHashMap<>());
    }

    /** Stand-in: the properties the block was made with. */
    public BlockBehaviour.Properties properties() {
        return properties;
    }

    /** Stand-in: the one state of this block with these property values. */
    public BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> {
            BlockState s = new BlockState(this, v);
            STATE_IDS.add(s);
            return s;
        });
    }

    /** Adds a property with its default value to the default state (createBlockStateDefinition). */
    protected <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        // Each call replaces the default state with one holding only this property, so a block can
        // carry one property here, while the host's blocks keep every property they define.
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        values.put(property, defaultValue);
        defaultState = stateOf(values);
    }

    public final BlockState m_49966_() { // defaultBlockState
        return defaultState;
    }

    @Override
    public Item m_5456_() { // asItem
        Item air = Items.f_41852_; // loads the vanilla block items first
        Item item = Item.f_41373_.get(this);
        return item != null ? item : air;
    }

    public float m_155943_() { // defaultDestroyTime
        return properties.destroyTime;
    }

    public FluidState m_5888_(BlockState state) { // getFluidState
        return Fluids.f_76191_.m_76145_();
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) { // newBlockEntity (EntityBlock)
        return null;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public static int m_49956_(BlockState state) { // getId
        return state == null ? 0 : STATE_IDS.indexOf(state);
    }

    public static BlockState m_49803_(int id) { // stateById
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.f_50016_.m_49966_();
    }

    /** The block's own item, and the contents of a container block entity. */
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) { // getDrops
        // The host builds drops from the block's loot table and spills container contents when the
        // block is removed; this stub returns the block's own item, whatever the tool, plus a copy
        // of every non-empty container slot.
        List<ItemStack> drops = new ArrayList<>();
        Item item = state.m_60734_().m_5456_();
        if (item != Items.f_41852_)
            drops.add(new ItemStack(item));
        if (blockEntity instanceof Container container)
            for (int i = 0; i < container.m_6643_(); i++)
                if (!container.m_8020_(i).m_41619_())
                    drops.add(container.m_8020_(i).m_41777_());
        return drops;
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) { // getDrops
        // The breaker and tool are ignored here, though the host passes them to the loot table.
        return m_49869_(state, level, pos, blockEntity);
    }

    public static void m_49950_(BlockState state, Level level, BlockPos pos) { // dropResources
        m_49892_(state, level, pos, level.m_7702_(pos));
    }

    public static void m_49892_(BlockState state, LevelAccessor accessor, BlockPos pos, BlockEntity blockEntity) { // dropResources
        // Each stack spawns at the exact block centre, without the host's small random offset.
        if (accessor instanceof ServerLevel level)
            for (ItemStack drop : m_49869_(state, level, pos, blockEntity))
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
    }

    @Override
    public String toString() {
        Object key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
