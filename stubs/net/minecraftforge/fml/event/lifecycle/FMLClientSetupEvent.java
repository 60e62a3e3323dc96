// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.fml.event.lifecycle;

// Client setup, posted on the mod bus on the client only.
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
