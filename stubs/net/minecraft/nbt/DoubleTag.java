// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;
    public DoubleTag(double value) { this.value = value; }
    @Override public byte m_7060_() { return 6; }
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "d"; }
}
