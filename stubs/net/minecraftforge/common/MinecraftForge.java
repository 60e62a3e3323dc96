// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // The game (FORGE) bus; ModLoader.boot empties it at the start of each boot.
    public static final IEventBus EVENT_BUS = new EventBus();
}
