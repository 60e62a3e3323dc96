// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

/** Collects the mod's key mappings (they would show in the controls list). */
public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    /** A new registration round replaces the previous one. */
    public RegisterKeyMappingsEvent() { MAPPINGS.clear(); }

    public void register(KeyMapping mapping) {
        if (!MAPPINGS.contains(mapping)) MAPPINGS.add(mapping);
    }

    /** Stand-in only: the mappings registered so far. */
    public static List<KeyMapping> mappings() { return Collections.unmodifiableList(MAPPINGS); }
}
