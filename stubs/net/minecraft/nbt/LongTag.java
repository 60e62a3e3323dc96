// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;
    public LongTag(long value) { this.value = value; }
    @Override public byte m_7060_() { return 4; }
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "L"; }
}
