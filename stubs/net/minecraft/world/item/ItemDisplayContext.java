// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

/** How an item model is shown (only the contexts the mod draws with). */
public enum ItemDisplayContext {
    GROUND
}
