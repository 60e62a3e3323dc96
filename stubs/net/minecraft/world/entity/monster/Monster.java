// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }




    @Override
    public SoundSource m_5720_() { // getSoundSource
        return SoundSource.HOSTILE;
    }

    public static AttributeSupplier.Builder m_33035_() { // createMonsterAttributes
        return m_21552_().m_22266_(Attributes.f_22281_);
    }

    /** Stand-in: a plain hostile mob of a vanilla monster type (EntityType.f_20501_ zombie). */
    public static class Plain extends Monster {
        public Plain(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }
}
