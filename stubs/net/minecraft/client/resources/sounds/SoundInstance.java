// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.resources.sounds;

/** A sound to play: which sound event, and how. */
public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }
}
