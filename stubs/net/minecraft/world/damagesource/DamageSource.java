// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> typeKey;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.typeKey = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    // getEntity: the entity responsible (the shooter of an arrow, the attacker)
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    // getDirectEntity: the entity that hit (the arrow itself, the attacker)
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    // is(ResourceKey<DamageType>)
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return typeKey.equals(key);
    }

    // getMsgId
    public String m_19385_() {
        return DamageTypes.type(typeKey).msgId();
    }

    // Stand-in: the key of this source's damage type.
    public ResourceKey<DamageType> typeKey() {
        return typeKey;
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
