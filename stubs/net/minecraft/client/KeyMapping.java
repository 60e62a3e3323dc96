// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** A named key binding: its key's held state and a queue of clicks that consumeClick drains. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        synchronized (ALL) { ALL.add(this); }
    }

    // consumeClick: true once per queued press
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Stand-in only: one press and release of this mapping (queues one click). */
    public void press() { clickCount++; }

    /** Stand-in only: the mapping's name, key and category. */
    public String name() { return name; }
    public int key() { return key; }
    public String category() { return category; }

    /** Stand-in only: called by the keyboard (InputConstants.setKeyDown) for every change of a key. */
    public static void onKey(int key, boolean down) {
        List<KeyMapping> all;
        synchronized (ALL) { all = new ArrayList<>(ALL); }
        for (KeyMapping m : all) {
            if (m.key != key) continue;
            if (down && !m.isDown) m.clickCount++;
            m.isDown = down;
        }
    }

    /** Stand-in only: clears every mapping's held state and queued clicks. */
    public static void resetAll() {
        synchronized (ALL) { for (KeyMapping m : ALL) { m.isDown = false; m.clickCount = 0; } }
    }
}
