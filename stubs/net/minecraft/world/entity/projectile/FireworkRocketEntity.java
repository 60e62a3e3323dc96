// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A firework: it rises for its flight time, then explodes (recorded as level event 17). */
public class FireworkRocketEntity extends Projectile {
    public static final EntityType<FireworkRocketEntity> TYPE = EntityType.Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("firework_rocket");
    private ItemStack stack = ItemStack.f_41583_;
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack.m_41777_();
        int flight = stack.m_41619_() ? 1 : 1 + stack.m_41698_("Fireworks").m_128445_("Flight");
        this.lifetime = 10 * flight + f_19796_.m_188503_(6);
        m_20334_(f_19796_.m_188583_() * 0.001, 0.05, f_19796_.m_188583_() * 0.001);
    }

    /** Stand-in: the firework item it was made from. */
    public ItemStack stack() {
        return stack;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 m = m_20184_().m_82542_(1.15, 1.0, 1.15).m_82520_(0, 0.04, 0);
        m_20256_(m);
        m_6034_(m_20185_() + m.f_82479_, m_20186_() + m.f_82480_, m_20189_() + m.f_82481_);
        if (f_19797_ > lifetime) {
            m_9236_().m_46796_(17, m_20183_(), 0);
            m_146870_();
        }
    }
}
