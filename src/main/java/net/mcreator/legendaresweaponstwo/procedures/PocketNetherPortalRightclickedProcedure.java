package net.mcreator.legendaresweaponstwo.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class PocketNetherPortalRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		if (world.m_5776_())
			return;

		if (entity instanceof ServerPlayer player) {
			ServerLevel currentLevel = player.m_284548_();

			// Only the Nether is checked. Any other dimension, including f_46428_ itself, sends
			// the player to f_46429_.
			boolean inNether = currentLevel.m_46472_() == Level.f_46429_;

			// Get target dimension
			ServerLevel targetLevel = currentLevel.m_7654_().m_129880_(
				inNether ? Level.f_46428_ : Level.f_46429_
			);

			if (targetLevel == null) {
				return; // Safety check
			}

			// Calculate target coordinates (nether is 8:1 scale to overworld)
			double targetX = inNether ? player.m_20185_() * 8 : player.m_20185_() / 8;
			double targetZ = inNether ? player.m_20189_() * 8 : player.m_20189_() / 8;
			// Leaving the Nether starts at the player's Y, capped 10 below the target's m_151558_.
			// Entering it always starts at 64.
			double startSearchY = inNether ? Math.min(player.m_20186_(), targetLevel.m_151558_() - 10) : 64;

			// Find safe Y position - search from the start height first in one direction, then the other
			double targetY = findSafeY(targetLevel, targetX, startSearchY, targetZ, inNether);

			// Teleport the player
			player.m_8999_(
				targetLevel,
				targetX, targetY, targetZ,
				player.m_146908_(), player.m_146909_()
			);

			// Give the player some resistance effect for arriving in a new dimension
			player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0, false, false));
		}
	}

	/**
	 * Finds a Y coordinate with two air blocks above a non-air block other than lava
	 * @param level The target world
	 * @param x Target X coordinate
	 * @param startY Starting Y coordinate to search from
	 * @param z Target Z coordinate
	 * @param searchUp Whether to search upward first (true when leaving the Nether, false when entering it)
	 * @return A safe Y coordinate, or startY if none was found
	 */
	private static double findSafeY(ServerLevel level, double x, double startY, double z, boolean searchUp) {
		BlockPos.MutableBlockPos pos = BlockPos.m_274561_(x, startY, z).m_122032_();

		// Direction to search first (true = up, false = down)
		int searchDirection1 = searchUp ? 1 : -1;
		int searchDirection2 = searchUp ? -1 : 1;

		int maxSearchDistance = 64; // How far to search in each direction

		// Search in first direction
		for (int offset = 0; offset < maxSearchDistance; offset++) {
			pos.m_142448_((int) startY + (searchDirection1 * offset));

			// Check bounds
			if (pos.m_123342_() < 5 || pos.m_123342_() > level.m_151558_() - 3) {
				continue;
			}

			// Check if this position is safe (air with ground below that is not lava, and air above)
			if (level.m_8055_(pos).m_60795_() &&
				level.m_8055_(pos.m_7494_()).m_60795_() &&
				!level.m_8055_(pos.m_7495_()).m_60795_() &&
				!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49991_)) {
				return pos.m_123342_();
			}
		}

		// Search in second direction
		for (int offset = 1; offset < maxSearchDistance; offset++) {
			pos.m_142448_((int) startY + (searchDirection2 * offset));

			// Check bounds
			if (pos.m_123342_() < 5 || pos.m_123342_() > level.m_151558_() - 3) {
				continue;
			}

			// Check if this position is safe
			if (level.m_8055_(pos).m_60795_() &&
				level.m_8055_(pos.m_7494_()).m_60795_() &&
				!level.m_8055_(pos.m_7495_()).m_60795_() &&
				!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49991_)) {
				return pos.m_123342_();
			}
		}

		// If no safe spot found, return the original Y
		return startY;
	}
}
