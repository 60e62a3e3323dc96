// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    protected float m_7139_() { // getGravity
        return 0.03F;
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS)
            m_6532_(hit);
        if (m_213877_())
            return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Drag stays 0.99 even in water, where the game slows a thrown projectile to 0.8.
        motion = motion.m_82490_(0.99);
        if (!m_20068_())
            motion = motion.m_82520_(0, -m_7139_(), 0);
        m_20256_(motion);
    }
}
