/*
 * Spawns a Pendolino 5000 on a rail. It places one entity centred on a clicked rail block, faces
 * it along the player's yaw and starts a 200-tick item cooldown. All of this happens on the server
 * only. A click on any non-rail block returns FAIL, and the client shows a warning in the action
 * bar.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import net.mcreator.legendaresweaponstwo.entity.Pendolino5000EntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Pendolino5000Item extends Item {

	public Pendolino5000Item() {
		// Stacks hold a single item, and the name uses epic rarity.
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level level, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, level, list, flag);

		list.add(Component.m_237113_("Pendolino 5000 is the pinnacle of engineering")
				.m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("madness. This beast is equipped with a")
				.m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("7.0 LITER QUAD-TURBO V12 engine").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("generating 1200 horsepower.").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("It reaches 100 km/h in 2.5").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("seconds and its top speed is 610 km/h")
				.m_130940_(ChatFormatting.GRAY));
		list.add(
				Component
						.m_237113_("which it reaches in 15 seconds.")
						.m_130940_(ChatFormatting.GRAY));
		list.add(
				Component
						.m_237113_("It can travel 25,000 blocks in minute and 34 seconds.")
						.m_130940_(ChatFormatting.GRAY));
		// A blank line separates the specs from the bold dark-red closing line.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237113_("Is it safe? ABSOLUTELY NOT!")
				.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		BlockState blockstate = level.m_8055_(pos);
		
		// Check if clicked on a rail
		if (blockstate.m_60734_() instanceof BaseRailBlock) {
			// The client skips spawning so the level gets a single entity, created by the server.
			if (!level.f_46443_) {
				Pendolino5000EntityEntity pendolino = new Pendolino5000EntityEntity(
						LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(), level);
				
				// Get precise spawn coordinates
				double spawnX = pos.m_123341_() + 0.5;
				// The spawn point is the block centre plus 1/16 of height. For example, a rail at
				// 0, 70, 0 gives 0.5, 70.0625, 0.5.
				double spawnY = pos.m_123342_() + 0.0625D; // Slightly above rail track
				double spawnZ = pos.m_123343_() + 0.5;
				
				pendolino.m_6034_(spawnX, spawnY, spawnZ);
				
				// Set initial rotation based on player's facing direction
				Player player = context.m_43723_();
				// With no player, the yaw stays at whatever the entity starts with.
				if (player != null) {
					pendolino.m_146922_(player.m_146908_());
					// Matching the previous-tick yaw to the new yaw avoids a visible turn on the
					// first rendered frame.
					pendolino.f_19859_ = player.m_146908_();
				}
				
				level.m_7967_(pendolino);
				
				// Send success message
				if (player != null) {
					// The cooldown is per item type, so every Pendolino 5000 stack waits 10
					// seconds (200 ticks at 20 per second).
					player.m_36335_().m_41524_(this, 200); // 10 second cooldown
					player.m_5661_(Component.m_237113_("Pendolino 5000 spawned at " + 
						String.format("%.1f, %.1f, %.1f", spawnX, spawnY, spawnZ))
						.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 
						false);
				}
			}
			// The return value is success on the client and consume on the server, and the same
			// holds whether or not a player exists.
			return InteractionResult.m_19078_(level.f_46443_);
		}
		
		// Show error message if not on rail
		Player player = context.m_43723_();
		// Restricting the warning to the client shows it once, locally, in the action bar.
		if (player != null && level.f_46443_) {
			player.m_5661_(Component.m_237113_("You must use this on rails!")
				.m_130940_(ChatFormatting.RED), true);
		}
		
		return InteractionResult.FAIL;
	}
}
