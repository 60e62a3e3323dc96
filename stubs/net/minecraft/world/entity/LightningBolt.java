// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** A lightning strike: unless visual only, it burns and hurts (5) the living things within 3 on its first tick. */
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) { // setVisualOnly
        this.visualOnly = visualOnly;
    }

    public void m_20879_(ServerPlayer cause) { // setCause
        this.cause = cause;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1) {
            m_9236_().recorded.add("lightning at " + m_20183_().m_123341_() + "," + m_20183_().m_123342_() + "," + m_20183_().m_123343_());
            if (!visualOnly && !m_9236_().f_46443_)
                for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(3.0, 3.0, 3.0), LivingEntity::m_6084_)) {
                    e.m_7311_(160);
                    e.m_6469_(m_269291_().m_269548_(), 5.0F);
                }
        }
        if (f_19797_ >= 3)
            m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
