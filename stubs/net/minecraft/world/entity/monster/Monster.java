// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }




    @Override
    protected boolean m_8028_() { // shouldDespawnInPeaceful
        return true;
    }

    @Override
    public SoundSource m_5720_() { // getSoundSource
        return SoundSource.HOSTILE;
    }

    /** Stand-in: a plain hostile mob of a vanilla monster type (EntityType.f_20501_ zombie). */
    public static class Plain extends Monster {
        public Plain(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }
}
