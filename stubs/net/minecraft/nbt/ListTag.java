// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, java.util.Objects.requireNonNull(t)); }
    /**
     * Mixed tag types are accepted here, unlike the game's list, which throws when an element's
     * type differs.
     */
    @Override public void add(int i, Tag t) { list.add(i, java.util.Objects.requireNonNull(t)); }
    @Override public Tag remove(int i) { return list.remove(i); }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag t ? t : new CompoundTag(); } // getCompound
    @Override public String toString() { return list.toString(); }
}
