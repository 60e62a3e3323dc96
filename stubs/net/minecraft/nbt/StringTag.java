// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;
    public StringTag(String value) { this.value = java.util.Objects.requireNonNull(value); }
    @Override public byte m_7060_() { return 8; }
    @Override public Tag m_6426_() { return this; }
    public String value() { return value; } // stand-in: the stored text
    @Override public boolean equals(Object o) { return o instanceof StringTag t && value.equals(t.value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
