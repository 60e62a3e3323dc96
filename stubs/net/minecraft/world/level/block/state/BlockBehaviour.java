// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;

/**
 * These properties lack the host's friction, speed factors, random ticking and tool requirement.
 */
public class BlockBehaviour {
    /** How a block behaves: hardness, collision, sound, light. */
    public static class Properties {
        public float destroyTime = 0.0F;
        public float explosionResistance = 0.0F;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isAir;
        public boolean replaceable;
        public SoundType soundType = SoundType.f_56742_;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { // of
            return new Properties();
        }

        public Properties m_60978_(float strength) { // strength
            return m_60913_(strength, strength);
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties m_60910_() { // noCollission
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_60955_() { // noOcclusion
            canOcclude = false;
            return this;
        }

        public Properties m_60918_(SoundType sound) { // sound
            this.soundType = sound;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { // lightLevel
            this.lightEmission = light;
            return this;
        }

        public Properties m_222994_() { // air
            // The host's air() only sets isAir; this one also makes the block replaceable and
            // without collision.
            isAir = true;
            replaceable = true;
            return m_60910_();
        }

        public Properties m_278788_() { // replaceable
            replaceable = true;
            return this;
        }
    }
}
