// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

/** Draws held items in first person; the stand-in never draws the hand. */
public class ItemInHandRenderer {
}
