// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Advancement advancement) {
        this.remaining = new LinkedHashSet<>(advancement.criteria());
    }

    public boolean m_8193_() { // isDone
        return remaining.isEmpty();
    }

    public Iterable<String> m_8219_() { // getRemainingCriteria
        return Set.copyOf(remaining);
    }

    public boolean m_8196_(String criterion) { // grantProgress
        return remaining.remove(criterion);
    }
}
