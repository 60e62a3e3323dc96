// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays client sounds: plays and stops are recorded and the playing ones kept (nothing is heard). */
public class SoundManager {
    private final List<String> recorded = new ArrayList<>();
    private final Set<SoundInstance> playing = new LinkedHashSet<>();

    // play
    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
        recorded.add("play " + sound);
    }

    // stop
    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound)) recorded.add("stop " + sound);
    }

    /** Stand-in only: plays and stops, oldest first. */
    public List<String> recorded() { return recorded; }

    /** Stand-in only: the sounds playing now. */
    public List<SoundInstance> playing() { return new ArrayList<>(playing); }
}
