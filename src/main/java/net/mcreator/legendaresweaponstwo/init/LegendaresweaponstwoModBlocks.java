/*
 * Creates the mod's block register for the legendaresweaponstwo namespace and queues one block on
 * it, to be built when Forge fires the block registry event.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.mcreator.legendaresweaponstwo.block.SpecialOakPlanksBlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LegendaresweaponstwoModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS,
			"legendaresweaponstwo");
	/**
	 * SpecialOakPlanksBlock::new is only a supplier, so the block does not exist until
	 * registration and get() is valid only after that.
	 */
	public static final RegistryObject<Block> SPECIAL_OAK_PLANKS = REGISTRY.register("special_oak_planks",
			SpecialOakPlanksBlock::new);
}
