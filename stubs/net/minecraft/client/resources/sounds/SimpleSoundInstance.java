// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound with fixed settings. */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume, pitch;
    private final boolean looping, relative;
    private final int delay;
    private final Attenuation attenuation;
    private final double x, y, z;

    /**
     * This stub ignores the random source. In the game, the sound instance keeps it and uses it to
     * pick among a sound event's variants when the sound is resolved.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random,
                               boolean looping, int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.delay = delay;
        this.attenuation = attenuation;
        this.x = x; this.y = y; this.z = z;
        this.relative = relative;
    }

    /** Stand-in only: the settings given at construction. */
    public ResourceLocation location() { return location; }
    public SoundSource source() { return source; }
    public float volume() { return volume; }
    public float pitch() { return pitch; }
    public boolean looping() { return looping; }
    public boolean relative() { return relative; }
    public int delay() { return delay; }
    public Attenuation attenuation() { return attenuation; }

    @Override public String toString() {
        return location + " " + source + " vol=" + volume + " pitch=" + pitch + " at " + x + "," + y + "," + z
                + (looping ? " looping" : "") + (relative ? " relative" : "") + " " + attenuation;
    }
}
