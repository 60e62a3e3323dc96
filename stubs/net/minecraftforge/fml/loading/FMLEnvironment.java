// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

// The physical side of this run; ModLoader.boot sets it (CLIENT until then).
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
