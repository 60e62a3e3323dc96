/*
 * Spawns a Pendolino 3000 on a rail. When the clicked block is a rail, the server creates one
 * entity centred on that block, turns it to the player's yaw, adds it to the level and puts the
 * item on a 200-tick cooldown, while the client only reports success. Clicking any other block
 * shows a red warning on the client and fails.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import net.mcreator.legendaresweaponstwo.entity.Pendolino3000EntityEntity;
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

public class Pendolino3000Item extends Item {
	public Pendolino3000Item() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level level, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, level, list, flag);

		list.add(Component.m_237113_("Pendolino 3000 was designed for the most").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("discerning drivers. This sport cart is").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("equipped with a 7.3 LITER V12 engine").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("generating 650 horsepower.").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("It reaches 100 km/h in 3 seconds and its").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("top speed is 330 km/h which it reaches in").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("10 seconds.").m_130940_(ChatFormatting.GRAY));
		// An empty component renders as a blank line between the specs and the closing remark.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237113_("Is it safe? I don't know but I have a guess...")
				.m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC)
		);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		BlockState blockstate = level.m_8055_(pos);
		
		// Check if clicked on a rail
		if (blockstate.m_60734_() instanceof BaseRailBlock) {
			if (!level.f_46443_) {
				Pendolino3000EntityEntity pendolino = new Pendolino3000EntityEntity(
						LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(), level);
				
				// Get precise spawn coordinates
				double spawnX = pos.m_123341_() + 0.5;
				// Example: a rail at 10, 64, -4 gives a spawn point of 10.5, 64.0625, -3.5.
				double spawnY = pos.m_123342_() + 0.0625D; // Slightly above rail track
				double spawnZ = pos.m_123343_() + 0.5;
				
				pendolino.m_6034_(spawnX, spawnY, spawnZ);
				
				// Set initial rotation based on player's facing direction
				Player player = context.m_43723_();
				// Without a player the entity keeps the rotation it was constructed with.
				if (player != null) {
					pendolino.m_146922_(player.m_146908_());
					// The previous-tick yaw is set as well, so the first frame does not
					// interpolate from the old angle.
					pendolino.f_19859_ = player.m_146908_();
				}
				
				level.m_7967_(pendolino);
				
				// Send success message
				if (player != null) {
					// At 20 ticks per second, 200 ticks is 10 seconds. The cooldown applies to
					// every stack of this item.
					player.m_36335_().m_41524_(this, 200); // 10 second cooldown
					// One decimal place is shown, so 64.0625 prints as 64.1.
					player.m_5661_(Component.m_237113_("Pendolino spawned at " + 
						String.format("%.1f, %.1f, %.1f", spawnX, spawnY, spawnZ))
						.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 
						false);
				}
			}
			// The client gets success and the server gets consume.
			return InteractionResult.m_19078_(level.f_46443_);
		}
		
		// Show error message if not on rail
		Player player = context.m_43723_();
		// The warning is gated to the client so it is shown once. The true flag puts it on the
		// action bar.
		if (player != null && level.f_46443_) {
			player.m_5661_(Component.m_237113_("You must use this on rails!")
				.m_130940_(ChatFormatting.RED), true);
		}
		
		return InteractionResult.FAIL;
	}
}
