// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.platform;

/** The game window: a handle and a GUI-scaled size (no real window is opened). */
public class Window {
    private final long handle;
    private int guiScaledWidth = 427, guiScaledHeight = 240;

    public Window(long handle) { this.handle = handle; }

    // getWindow: the native window handle
    public long m_85439_() { return handle; }
    // getGuiScaledWidth
    public int m_85445_() { return guiScaledWidth; }
    // getGuiScaledHeight
    public int m_85446_() { return guiScaledHeight; }
}
