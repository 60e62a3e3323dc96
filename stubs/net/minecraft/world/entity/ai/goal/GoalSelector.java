// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Runs the goals by priority; goals whose flags overlap a running goal of higher priority wait. */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_25373_() { // tick
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) {
                e.running = false;
                e.goal.m_8041_();
            }
        }
        for (Entry e : goals) {
            if (!e.running && !blocked(e) && e.goal.m_8036_()) {
                e.running = true;
                e.goal.m_8056_();
            }
        }
        for (Entry e : goals)
            if (e.running)
                e.goal.m_8037_();
    }

    private boolean blocked(Entry candidate) {
        for (Entry e : goals)
            if (e != candidate && e.running && e.priority <= candidate.priority
                    && e.goal.m_7684_().stream().anyMatch(candidate.goal.m_7684_()::contains))
                return true;
        return false;
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
