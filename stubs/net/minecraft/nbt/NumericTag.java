// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

// A number tag (byte, int, long, float, double); read back as any number type.
public abstract class NumericTag implements Tag {
    public abstract Number number(); // stand-in: the stored number
    @Override public Tag m_6426_() { return this; } // immutable
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && number().equals(((NumericTag) o).number()); }
    @Override public int hashCode() { return number().hashCode(); }
    @Override public String toString() { return String.valueOf(number()); }
}
