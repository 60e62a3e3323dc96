// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Something thrown or shot: it flies by its motion and reports what it hits. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) { // setOwner
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public Entity m_19749_() { // getOwner
        if (cachedOwner != null && !cachedOwner.m_213877_())
            return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof net.minecraft.server.level.ServerLevel sl)
            return cachedOwner = sl.m_8791_(ownerUUID);
        return null;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null)
            tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner"))
            ownerUUID = tag.m_128342_("Owner");
    }

    /** Sets the motion toward (x, y, z) at the given speed, spread by the inaccuracy, and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { // shoot
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(
                m_217043_().m_188583_() * 0.0075 * inaccuracy,
                m_217043_().m_188583_() * 0.0075 * inaccuracy,
                m_217043_().m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(dir);
        double h = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Math.atan2(dir.f_82480_, h) * (180.0 / Math.PI)));
    }

    protected boolean m_5603_(Entity target) { // canHitEntity
        return target.m_6084_() && target != m_19749_() && !(target instanceof Projectile) && !target.m_20159_() || target.m_6087_() && target != m_19749_();
    }

    protected void m_6532_(HitResult result) { // onHit
        if (result.m_6662_() == HitResult.Type.ENTITY)
            m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK)
            m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) { // onHitEntity
    }

    protected void m_8060_(BlockHitResult result) { // onHitBlock
    }

    /** Stand-in: what the motion of this tick runs into first (an entity before a block). */
    protected HitResult findHit() {
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS)
            to = block.m_82450_();
        EntityHitResult entity = ProjectileUtil.m_37304_(m_9236_(), this, from, to, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), this::m_5603_);
        return entity != null ? entity : block;
    }
}
