// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }

    public int m_135015_() { return id; } // getId

    @Override public boolean equals(Object o) { return this == o || o instanceof EntityDataAccessor<?> a && id == a.id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "<entity data: " + id + " " + serializer + ">"; }
}
