// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The keyboard: key states are set by the host's part (stand-in) and read by the mod. */
public class InputConstants {
    private static final Set<Integer> DOWN = new HashSet<>();

    // isKeyDown: whether the key is held in the given window
    public static boolean m_84830_(long window, int key) {
        synchronized (DOWN) { return DOWN.contains(key); }
    }

    /** Stand-in only: presses or releases a key; a press also queues a click on the KeyMappings bound to it. */
    public static void setKeyDown(int key, boolean down) {
        boolean changed;
        synchronized (DOWN) { changed = down ? DOWN.add(key) : DOWN.remove(key); }
        if (changed) net.minecraft.client.KeyMapping.onKey(key, down);
    }

    /** Stand-in only: releases every key. */
    public static void releaseAll() {
        Set<Integer> keys;
        synchronized (DOWN) { keys = new HashSet<>(DOWN); }
        for (int k : keys) setKeyDown(k, false);
    }
}
