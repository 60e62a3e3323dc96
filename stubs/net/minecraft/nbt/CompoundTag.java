// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }
    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte m_7060_() { return 10; }

    // copy (deep)
    @Override public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.m_6426_()));
        return new CompoundTag(copy);
    }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, java.util.Objects.requireNonNull(value)); } // put
    public void m_128344_(String key, byte v) { tags.put(key, new ByteTag(v)); } // putByte
    public void m_128405_(String key, int v) { tags.put(key, new IntTag(v)); } // putInt
    public void m_128356_(String key, long v) { tags.put(key, new LongTag(v)); } // putLong
    public void m_128350_(String key, float v) { tags.put(key, new FloatTag(v)); } // putFloat
    public void m_128347_(String key, double v) { tags.put(key, new DoubleTag(v)); } // putDouble
    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); } // putString
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); } // putBoolean
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); } // putIntArray

    // putUUID: stored as four ints
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        m_128385_(key, new int[] { (int) (most >> 32), (int) most, (int) (least >> 32), (int) least });
    }
    // hasUUID
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.value().length == 4; }
    // getUUID (throws when the key holds no UUID, like the host)
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Array to be of length 4 at " + key);
        int[] a = ((IntArrayTag) tags.get(key)).value();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains
    public boolean m_128456_() { return tags.isEmpty(); } // isEmpty
    public void m_128473_(String key) { tags.remove(key); } // remove

    private Number number(String key) { return tags.get(key) instanceof NumericTag t ? t.number() : 0; }
    public byte m_128445_(String key) { return number(key).byteValue(); } // getByte
    public int m_128451_(String key) { return number(key).intValue(); } // getInt
    public long m_128454_(String key) { return number(key).longValue(); } // getLong
    public float m_128457_(String key) { return number(key).floatValue(); } // getFloat
    public double m_128459_(String key) { return number(key).doubleValue(); } // getDouble
    public boolean m_128471_(String key) { return m_128445_(key) != 0; } // getBoolean
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.value() : ""; } // getString
    // getCompound: a fresh, unattached tag when absent
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    // getList: the list under the key when its elements are of that type id (or it is empty)
    public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.get(0).m_7060_() == type) ? t : new ListTag(); }

    // merge: copies the other tag's entries in, merging nested compounds
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, v.m_6426_());
        });
        return this;
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag t && tags.equals(t.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
