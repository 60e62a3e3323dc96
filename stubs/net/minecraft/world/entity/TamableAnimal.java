// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        if (ownerUUID != null)
            tag.m_128362_("Owner", ownerUUID);
        // The game also saves and reads a Sitting flag here, which this stub does not keep.
        tag.m_128379_("Tame", tame);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        tame = tag.m_128471_("Tame");
    }

    public UUID m_21805_() { // getOwnerUUID
        return ownerUUID;
    }

    public void m_21816_(UUID uuid) { // setOwnerUUID
        this.ownerUUID = uuid;
    }

    public boolean m_21824_() { // isTame
        return tame;
    }

    public void m_7105_(boolean tame) { // setTame
        this.tame = tame;
    }

    public LivingEntity m_269323_() { // getOwner
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }
}
