/*
 * Spawns a HyperBoatEntityEntity where the player's look ray meets water or ice, and shows a fixed
 * tooltip. A miss returns at once. A water or ice hit spawns the boat at the hit point facing the
 * player, sets a 100-tick cooldown and reports the coordinates. Any other hit ends with a red
 * hint.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import net.mcreator.legendaresweaponstwo.entity.HyperBoatEntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class HyperBoatItem extends Item {
	public HyperBoatItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	/**
	 * Lines follow whatever the superclass adds, in the order written; the two empty components
	 * are blank spacer lines.
	 */
	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237113_("The Hyper Boat is the ultimate watercraft").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_("designed for extreme speed enthusiasts.").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_("Powered by a OCTO V10 TURBO with 1500 horsepower.").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_("It reaches 100 km/h in 1.5 seconds").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_("and 800 km/h in 10 seconds!").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237113_("Works on: Water & Ice (+50% speed bonus)").m_130944_(new ChatFormatting[]{ChatFormatting.BLUE, ChatFormatting.BOLD}));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237113_("Is it safe? NOT AT ALL!").m_130944_(new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}));
	}

@Override
public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
	ItemStack itemstack = player.m_21120_(hand);
	// ClipContext.Fluid.ANY lets fluid surfaces stop the trace, so looking at a lake hits the
	// water, not its bed; otherwise isOnWater could never be true.
	BlockHitResult rayTraceResult = m_41435_(world, player, ClipContext.Fluid.ANY);

	// A miss returns here without the red hint that other failed uses get.
	if (rayTraceResult.m_6662_() == HitResult.Type.MISS) {
		return InteractionResultHolder.m_19098_(itemstack);
	}

	if (rayTraceResult.m_6662_() == HitResult.Type.BLOCK) {
		BlockPos blockPos = rayTraceResult.m_82425_();
		
		// Check if the targeted block is water or ice
		FluidState fluidState = world.m_6425_(blockPos);
		boolean isOnWater = fluidState.m_205070_(FluidTags.f_13131_);
		BlockState blockState = world.m_8055_(blockPos);
		boolean isOnIce = blockState.m_204336_(BlockTags.f_13047_);
		
		if (isOnWater || isOnIce) {
			// Spawning, cooldown and the success message need f_46443_ false, while the hint below
			// needs it true, so each message comes from one side only.
			if (!world.f_46443_) {
				HyperBoatEntityEntity boat = new HyperBoatEntityEntity(
					LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(),
					world
				);
				
				// The boat goes to the exact hit point, not the block centre; a hit at 10.37,
				// 62.0, -4.83 is reported as "10.4, 62.0, -4.8".
				double x = rayTraceResult.m_82450_().f_82479_;
				double y = rayTraceResult.m_82450_().f_82480_;
				double z = rayTraceResult.m_82450_().f_82481_;
				
				boat.m_6034_(x, y, z);
				// The same yaw goes to m_146922_, f_19859_ and setTargetYaw so all three start
				// equal; the pitch pair is zeroed alike.
				float spawnYaw = player.m_146908_();
				boat.m_146922_(spawnYaw);
				boat.f_19859_ = spawnYaw;
				boat.m_146926_(0f);
				boat.f_19860_ = 0f;
				boat.setTargetYaw(spawnYaw);

				world.m_7967_(boat);

				// Set cooldown to 100 ticks (5 seconds)
				player.m_36335_().m_41524_(this, 100);

				// When both flags hold, the label is ICE.
				String surface = isOnIce ? "ICE" : "WATER";
				player.m_5661_(Component.m_237113_("Hyper Boat spawned on " + surface + " at " + String.format("%.1f, %.1f, %.1f", x, y, z))
					.m_130944_(new ChatFormatting[]{ChatFormatting.AQUA, ChatFormatting.BOLD}), false);
			}

			// Returned on both sides whenever water or ice was hit, including calls where nothing
			// spawned.
			return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
		}
	}

	// Failed to spawn - not on water or ice
	if (world.f_46443_) {
		player.m_5661_(Component.m_237113_("You must use this on water or ice!")
			.m_130940_(ChatFormatting.RED), true);
	}
	
	// Reached by every hit that is neither a miss nor water or ice.
	return InteractionResultHolder.m_19100_(itemstack);
}
}
