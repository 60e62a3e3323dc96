// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A fish; the stand-in's vanilla fish types (EntityType.f_20556_ cod) make these. */
public abstract class AbstractFish extends WaterAnimal {
    protected AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
        super(type, level);
    }




    /** Stand-in: a plain fish of a vanilla fish type. */
    public static class Fish extends AbstractFish {
        public Fish(EntityType<? extends AbstractFish> type, Level level) {
            super(type, level);
        }
    }
}
