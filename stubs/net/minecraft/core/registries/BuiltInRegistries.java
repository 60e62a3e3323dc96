// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

// The game's registries; the same objects as Forge's.
public class BuiltInRegistries {
    @SuppressWarnings("unchecked")
    public static final Registry<Block> f_256975_ = (Registry<Block>) ForgeRegistries.BLOCKS; // BLOCK
}
