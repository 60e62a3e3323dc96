// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

// An entity's synched values, by accessor id.
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    // defineId: ids follow on from those the superclasses took
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(type)) {
            id = ENTITY_ID_POOL.get(type) + 1;
        } else {
            int last = -1;
            for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass())
                if (ENTITY_ID_POOL.containsKey(c)) { last = ENTITY_ID_POOL.get(c); break; }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(type, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    // define
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, value);
    }

    // get
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item for " + entity.getClass() + ": " + key);
        return (T) items.get(key.m_135015_());
    }

    // Stand-in: the host's entity data packet, every value of the server entity's data given to its client copy
    public void copyFrom(SynchedEntityData from) {
        items.putAll(from.items);
    }

    // set
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        items.put(key.m_135015_(), value);
    }
}
