package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import net.mcreator.legendaresweaponstwo.entity.CargoWagonEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino1500EntityEntity;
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
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Places a locomotive and a chain of cargo wagons on a rail found at, above or below the clicked
 * block. Spawning happens only when f_46443_ is false.
 */
public class Pendolino1500Item extends Item {

	public Pendolino1500Item() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level level, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, level, list, flag);

		list.add(Component.m_237113_("Pendolino 1500 is a Heavy Cargo Transporter equipped")
				.m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("with a 6.2 LITER SUPERCHARGED V8 engine.").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("This engine is generating 717 horsepower.").m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_("It reaches 100 km/h in 4 seconds and its").m_130940_(ChatFormatting.GRAY));
		list.add(
				Component
						.m_237113_("top speed is 270 km/h which it reaches in")
						.m_130940_(ChatFormatting.GRAY));
		list.add(
				Component
						.m_237113_("17 seconds. Includes 6 cargo wagons for transport!")
						.m_130940_(ChatFormatting.GRAY));
		list.add(Component.m_237113_(""));
		list.add(
				Component
						.m_237113_("Perfect for heavy freight operations.")
						.m_130940_(ChatFormatting.GREEN));
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos clickedPos = context.m_8083_();
		Player player = context.m_43723_();

		// Check if clicked on a rail or near rails
		RailInfo railInfo = findNearestRail(level, clickedPos);
		// There is no rail at any of the three checked positions. FAIL is returned on both sides,
		// but the message is shown only where f_46443_ is true, so the player sees it once.
		if (railInfo == null) {
			if (player != null && level.f_46443_) {
				player.m_5661_(Component.m_237113_("You must use this on rails!")
						.m_130940_(ChatFormatting.RED), true);
			}
			return InteractionResult.FAIL;
		}

		// Entities are created only when f_46443_ is false. The other side just returns the result
		// below.
		if (!level.f_46443_) {
			// Calculate spawn position on rail center
			double spawnX = railInfo.pos.m_123341_() + 0.5;
			// yOffset is 0.0625 for a flat rail and 0.5 for a raised one. For example, a raised
			// rail at y=64 gives 64.5.
			double spawnY = railInfo.pos.m_123342_() + railInfo.yOffset;
			double spawnZ = railInfo.pos.m_123343_() + 0.5;

			// Calculate rotation from rail direction (this should point "forward" on the track)
			float railYaw = calculateYawFromRailShape(railInfo.shape, player);

			// Get player's facing direction (without a player, keep the rail direction)
			float playerYaw = player != null ? player.m_146908_() : railYaw;

			// Determine if we need to reverse the cargo train direction
			// Compare rail yaw with player yaw to see if they're roughly opposite
			boolean shouldReverseDirection = shouldReverseDirection(railYaw, playerYaw);
			// Adding 180 mod 360 flips the heading. For example, 180 becomes 0 and 90 becomes 270.
			float cargoTrainYaw = shouldReverseDirection ? (railYaw + 180.0F) % 360.0F : railYaw;

			// Spawn the locomotive
			Pendolino1500EntityEntity locomotive = new Pendolino1500EntityEntity(
					LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY
							.get(),
					level);
			locomotive.m_6034_(spawnX, spawnY, spawnZ);
			// The yaw setter and f_19859_ get the same value, so the two agree from the first
			// tick.
			locomotive.m_146922_(cargoTrainYaw);
			locomotive.f_19859_ = cargoTrainYaw;
			// The locomotive is added to the level before spawnCargoWagons links the first wagon
			// to it.
			level.m_7967_(locomotive);

			// Spawn cargo wagons behind the locomotive
			spawnCargoWagons(level, locomotive, railInfo, cargoTrainYaw, 6);

			// Send success message with item cooldown (prevent duplicate spawning)
			if (player != null) {
				// Add cooldown to prevent spam-spawning (10 seconds = 200 ticks)
				player.m_36335_().m_41524_(this, 200);

				player.m_5661_(Component.m_237113_("Pendolino 1500 + 6 cargo wagons spawned!")
						.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
			}
		}

		return InteractionResult.m_19078_(level.f_46443_);
	}

	/**
	 * Returns true when the shortest angle between the two yaws is over 90 degrees. For example,
	 * rail 180 with player 10 gives 170 and reverses, while rail 90 with player 45 gives 45 and
	 * keeps. Exactly 90 keeps.
	 */
	private boolean shouldReverseDirection(float railYaw, float playerYaw) {
		// Normalize angles to 0-360 range
		railYaw = (railYaw % 360 + 360) % 360;
		playerYaw = (playerYaw % 360 + 360) % 360;

		// Calculate the difference between rail direction and player direction
		float diff = Math.abs(railYaw - playerYaw);
		// Takes the shorter way round the circle. For example, 350 and 10 give 340, which becomes
		// 20.
		if (diff > 180)
			diff = 360 - diff;

		// If the difference is roughly 180 degrees (opposite directions), reverse the train
		return diff > 90; // If more than 90 degrees off, reverse the train
	}

	// Simple helper class to store rail information
	private static class RailInfo {
		final BlockPos pos;
		final RailShape shape;
		final double yOffset;

		RailInfo(BlockPos pos, RailShape shape, double yOffset) {
			this.pos = pos;
			this.shape = shape;
			this.yOffset = yOffset;
		}
	}

	/**
	 * Tries the clicked block, then the one above, then the one below. The first rail found wins,
	 * and null means none of the three is a rail.
	 */
	private RailInfo findNearestRail(Level level, BlockPos clickedPos) {
		// Check at clicked position first
		BlockState clickedState = level.m_8055_(clickedPos);
		if (clickedState.m_60734_() instanceof BaseRailBlock) {
			return createRailInfo(level, clickedPos, clickedState);
		}

		// Check one block up (for rails placed on top of blocks)
		BlockPos upPos = clickedPos.m_7494_();
		BlockState upState = level.m_8055_(upPos);
		if (upState.m_60734_() instanceof BaseRailBlock) {
			return createRailInfo(level, upPos, upState);
		}

		// Check one block down (for rails placed below)
		BlockPos downPos = clickedPos.m_7495_();
		BlockState downState = level.m_8055_(downPos);
		if (downState.m_60734_() instanceof BaseRailBlock) {
			return createRailInfo(level, downPos, downState);
		}

		return null;
	}

	private RailInfo createRailInfo(Level level, BlockPos pos, BlockState state) {
		// Callers pass only states whose block is a BaseRailBlock, so this cast holds.
		BaseRailBlock railBlock = (BaseRailBlock) state.m_60734_();
		RailShape shape = state.m_61143_(railBlock.m_7978_());

		// Get Y offset based on rail elevation
		double yOffset = 0.0625; // 1/16 of a block (standard rail height)

		try {
			// Passes null as the last argument. Any exception from this call leaves the flat
			// 0.0625 offset.
			if (railBlock.getRailDirection(state, level, pos, null).m_61745_()) {
				// Ascending rails are higher
				yOffset = 0.5;
			}
		} catch (Exception e) {
			// Fallback to standard offset
			yOffset = 0.0625;
		}

		return new RailInfo(pos, shape, yOffset);
	}

	/**
	 * Curves map to diagonal yaws. The player is used only by the default branch, which falls back
	 * to 0 when there is no player.
	 */
	private float calculateYawFromRailShape(RailShape shape, Player player) {
		// Calculate yaw based on rail shape in Minecraft's coordinate system
		// For tracks, the train should point "forward" in the direction the track is laid
		return switch (shape) {
			case NORTH_SOUTH, ASCENDING_NORTH, ASCENDING_SOUTH -> 180.0F; // Pointing north (towards negative Z)
			case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> 90.0F; // Pointing west (towards negative X)
			case NORTH_EAST -> 225.0F; // Turn from north to east
			case NORTH_WEST -> 135.0F; // Turn from north to west
			case SOUTH_EAST -> 315.0F; // Turn from south to east
			case SOUTH_WEST -> 45.0F; // Turn from south to west
			default -> player != null ? player.m_146908_() : 0.0F;
		};
	}

	/**
	 * Places wagonCount wagons at 1.8-block steps behind the locomotive. Each wagon is lifted to
	 * the height of a rail found near its spot. With a count of 0, nothing is spawned.
	 */
	private void spawnCargoWagons(Level level, Pendolino1500EntityEntity locomotive, RailInfo locomotiveRailInfo,
			float locomotiveYaw, int wagonCount) {
		// Base position from locomotive rail info
		double baseX = locomotiveRailInfo.pos.m_123341_() + 0.5;
		double baseY = locomotiveRailInfo.pos.m_123342_() + locomotiveRailInfo.yOffset;
		double baseZ = locomotiveRailInfo.pos.m_123343_() + 0.5;

		// Distance between entities (about 1.8 blocks)
		double wagonSpacing = 1.8;

		// Spawn wagons behind the locomotive (opposite to the direction the train is
		// facing)
		CargoWagonEntity previousWagon = null;

		// Calculate direction vector from locomotive yaw
		// In Minecraft: yaw 0 = south (+Z), 90 = west (-X), 180 = north (-Z), 270 =
		// east (+X)
		double yawRadians = Math.toRadians(locomotiveYaw);
		// Example: at yaw 180, sin is 0 and -cos is 1, so wagons line up toward +Z. At yaw 90 they
		// line up toward +X.
		double backwardDirX = Math.sin(yawRadians); // This gives us "behind" direction
		double backwardDirZ = -Math.cos(yawRadians);

		for (int i = 1; i <= wagonCount; i++) {
			// Calculate position behind the locomotive
			double wagonX = baseX + backwardDirX * wagonSpacing * i;
			double wagonZ = baseZ + backwardDirZ * wagonSpacing * i;

			// Find rail at this position with height detection
			BlockPos wagonBlockPos = new BlockPos((int) Math.floor(wagonX), (int) Math.floor(baseY) - 1,
					(int) Math.floor(wagonZ));

			double wagonY = baseY;
			// Look for rails at different heights (up and down from base)
			boolean foundRail = false;
			// Checks from the lowest block upward. The first rail hit sets the height.
			for (int yOffset = -1; yOffset <= 2; yOffset++) {
				BlockPos checkPos = wagonBlockPos.m_7918_(0, yOffset, 0);
				BlockState checkState = level.m_8055_(checkPos);

				if (checkState.m_60734_() instanceof BaseRailBlock) {
					// Calculate proper Y offset based on rail elevation
					BaseRailBlock railBlock = (BaseRailBlock) checkState.m_60734_();
					double railYOffset = 0.0625;
					try {
						if (railBlock.getRailDirection(checkState, level, checkPos, null).m_61745_()) {
							railYOffset = 0.5;
						}
					} catch (Exception e) {
						railYOffset = 0.0625;
					}

					wagonY = checkPos.m_123342_() + railYOffset;
					foundRail = true;
					break;
				}
			}

			// A wagon is still spawned with no rail under it, at the locomotive's height.
			if (!foundRail) {
				// If no rail found, use base Y
				wagonY = baseY;
			}

			// Create cargo wagon
			CargoWagonEntity wagon = new CargoWagonEntity(
					LegendaresweaponstwoModEntities.CARGO_WAGON.get(),
					level);

			// Set position with calculated coordinates
			wagon.m_6034_(wagonX, wagonY, wagonZ);

			// Use the locomotive's yaw so all wagons face the same direction
			wagon.m_146922_(locomotiveYaw);
			wagon.f_19859_ = locomotiveYaw;

			// Spawn the wagon
			level.m_7967_(wagon);

			// Connect wagons in chain (first wagon to locomotive, subsequent to previous
			// wagon)
			if (i == 1) {
				// First wagon connects to locomotive
				locomotive.setTrailingWagon(wagon);
				wagon.setLeadingEntity(locomotive);
			} else if (previousWagon != null) {
				// Subsequent wagons connect to the previous wagon
				previousWagon.setTrailingWagon(wagon);
				wagon.setLeadingEntity(previousWagon);
			}

			previousWagon = wagon;
		}
	}
}
