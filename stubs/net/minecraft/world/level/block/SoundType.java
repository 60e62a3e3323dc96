// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone"); // STONE
    public static final SoundType f_56736_ = new SoundType("wood"); // WOOD

    private final SoundEvent breakSound, hitSound;

    public SoundType(String material) {
        this.breakSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + material + ".break"));
        this.hitSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + material + ".hit"));
    }

    public SoundEvent m_56775_() { // getBreakSound
        return breakSound;
    }

    public SoundEvent m_56778_() { // getHitSound
        return hitSound;
    }
}
