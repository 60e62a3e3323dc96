// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block.state.properties;

/** Whether a chest stands alone or is the left or right half of a double chest. */
public enum ChestType {
    SINGLE, LEFT, RIGHT
}
