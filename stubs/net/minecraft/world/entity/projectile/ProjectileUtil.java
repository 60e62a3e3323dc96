// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** The nearest entity in the box whose (slightly grown) box the segment from-to enters; one whose box holds the start is not hit. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) { // getEntityHitResult
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 where = null;
        for (Entity e : level.m_6443_(Entity.class, box, filter)) {
            if (e == projectile)
                continue;
            AABB b = e.m_20191_().m_82400_(0.3);
            var clip = b.m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < best) {
                    best = d;
                    found = e;
                    where = clip.get();
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, where);
    }
}
