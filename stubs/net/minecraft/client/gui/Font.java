// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.gui;

/** Measures text with a fixed 6-pixel advance per character (no glyphs are loaded). */
public class Font {
    // width
    public int m_92895_(String text) { return text.length() * 6; }
}
