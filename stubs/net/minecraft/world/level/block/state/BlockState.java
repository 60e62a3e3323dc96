// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** A block with the values of its properties (rail shape, moisture, light level ...). */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { // getBlock
        return block;
    }

    public boolean m_60713_(Block other) { // is
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) { // is
        return tag.contains(block);
    }

    public boolean m_60795_() { // isAir
        return block.properties().isAir;
    }

    public boolean m_247087_() { // canBeReplaced
        return block.properties().replaceable;
    }

    /**
     * Solid here means having collision and occluding; the game instead decides from the size of
     * the collision shape unless the block forces it on or off.
     */
    public boolean m_280296_() { // isSolid
        return block.properties().hasCollision && block.properties().canOcclude;
    }

    /** Stand-in: whether entities collide with it. */
    public boolean hasCollision() {
        return block.properties().hasCollision;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) { // getDestroySpeed
        return block.properties().destroyTime;
    }

    public FluidState m_60819_() { // getFluidState
        return block.m_5888_(this);
    }

    public SoundType m_60827_() { // getSoundType
        return block.properties().soundType;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
        Comparable<?> v = values.get(property);
        if (v == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) { // setValue
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return block.stateOf(copy);
    }

    @Override
    public boolean equals(Object o) {
        // Two states with the same block and equal property values are equal here; the game keeps
        // one shared instance per combination and compares states by identity.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
