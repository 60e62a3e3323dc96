package net.mcreator.legendaresweaponstwo.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Moves the nearest chest-like block found under the player up to the first open-sky spot above
 * it, keeps its contents, then plays effects and reports the new position.
 */
public class TreaserisRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player player) {
			// Everything below runs only on a server level; on the client this method does
			// nothing.
			if (player.m_9236_() instanceof ServerLevel level) {
				// This runs before every check, so the 400 value applies even when the map check
				// or the chest search ends the use early.
				player.m_36335_().m_41524_(LegendaresweaponstwoModItems.TREASERIS.get(), 400);

				// A map must be held in the off hand
				if (!player.m_21206_().m_150930_(Items.f_42573_)
						&& !player.m_21206_().m_150930_(Items.f_42676_)) {
					player.m_5661_(Component.m_237113_("\u00a7cHold the treasure map in your off hand!"), true);
					return;
				}

				// Find nearest chest within 8 blocks horizontally and up to 50 blocks below
				BlockPos chestPos = findNearbyChest(level, player.m_20183_());
				if (chestPos == null) {
					player.m_5661_(Component.m_237113_("\u00a77There is no treasure nearby!"), true);
					level.m_5594_(null, player.m_20183_(), SoundEvents.f_12209_.m_203334_(), SoundSource.PLAYERS, 0.8f, 0.5f);
					return;
				}

				// Find the first free spot above the chest with open sky above it
				BlockPos surfacePos = findSurface(level, chestPos);
				if (surfacePos == null) {
					player.m_5661_(Component.m_237113_("\u00a77There is no room above the treasure!"), true);
					return;
				}
				// Read before the block is replaced with air, so the copy placed at the surface
				// keeps the same block type and state properties; one half of a double chest goes
				// up alone, so as a single chest.
				BlockState chestState = level.m_8055_(chestPos);
				if (chestState.m_60734_() instanceof ChestBlock)
					chestState = chestState.m_61124_(ChestBlock.f_51479_, ChestType.SINGLE);

				// Save all items from the chest
				List<ItemStack> items = extractItems(level, chestPos);

				// Empty and break the chest
				clearChest(level, chestPos);
				// Order matters: the items are copied, then the container is emptied, then the
				// block is removed, so removal has nothing left in the container to drop.
				level.m_7731_(chestPos, Blocks.f_50016_.m_49966_(), 3);

				// Place the chest at the surface and re-insert items
				level.m_7731_(surfacePos, chestState, 3);
				insertItems(level, surfacePos, items);

				// Particle bursts around the surface chest
				level.m_8767_(ParticleTypes.f_123767_, surfacePos.m_123341_() + 0.5, surfacePos.m_123342_() + 0.5,
						surfacePos.m_123343_() + 0.5, 40, 0.5, 0.5, 0.5, 0.1);
				level.m_8767_(ParticleTypes.f_123810_, surfacePos.m_123341_() + 0.5, surfacePos.m_123342_() + 1.0,
						surfacePos.m_123343_() + 0.5, 20, 0.3, 0.3, 0.3, 0.05);

				// Sounds
				level.m_5594_(null, surfacePos, SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.8f);
				level.m_5594_(null, surfacePos, SoundEvents.f_12210_.m_203334_(), SoundSource.PLAYERS, 1.0f, 1.2f);

				// Colorful fireworks rising from the chest surface
				launchFireworks(level, surfacePos);

				player.m_5661_(Component.m_237113_("\u00a76Treasure unearthed! \u00a7e(" + surfacePos.m_123341_() + ", "
						+ surfacePos.m_123342_() + ", " + surfacePos.m_123343_() + ")"), true);
			}
		}
	}

	/**
	 * Only chest and barrel block entities are read; any other block gives an empty list. Empty
	 * slots are skipped, so the list has no gaps.
	 */
	private static List<ItemStack> extractItems(ServerLevel level, BlockPos pos) {
		List<ItemStack> items = new ArrayList<>();
		BlockEntity be = level.m_7702_(pos);
		if (be instanceof ChestBlockEntity chest) {
			for (int i = 0; i < chest.m_6643_(); i++)
				if (!chest.m_8020_(i).m_41619_())
					items.add(chest.m_8020_(i).m_41777_());
		} else if (be instanceof BarrelBlockEntity barrel) {
			for (int i = 0; i < barrel.m_6643_(); i++)
				if (!barrel.m_8020_(i).m_41619_())
					items.add(barrel.m_8020_(i).m_41777_());
		}
		return items;
	}

	private static void clearChest(ServerLevel level, BlockPos pos) {
		BlockEntity be = level.m_7702_(pos);
		if (be instanceof ChestBlockEntity chest)
			chest.m_6211_();
		else if (be instanceof BarrelBlockEntity barrel)
			barrel.m_6211_();
	}

	/**
	 * Fills slots from 0 in list order until the list or the container runs out, so items land at
	 * the front rather than in their old slots.
	 */
	private static void insertItems(ServerLevel level, BlockPos pos, List<ItemStack> items) {
		BlockEntity be = level.m_7702_(pos);
		if (be instanceof ChestBlockEntity chest) {
			for (int i = 0; i < items.size() && i < chest.m_6643_(); i++)
				chest.m_6836_(i, items.get(i));
			chest.m_6596_();
		} else if (be instanceof BarrelBlockEntity barrel) {
			for (int i = 0; i < items.size() && i < barrel.m_6643_(); i++)
				barrel.m_6836_(i, items.get(i));
			barrel.m_6596_();
		}
	}

	/**
	 * Scans 17x17 columns from the player's level down 50 blocks, which is 17*17*51 = 14,739
	 * lookups. On equal distance the first hit wins, in order of x then z from -8 and y downward
	 * from 0.
	 */
	private static BlockPos findNearbyChest(ServerLevel level, BlockPos origin) {
		BlockPos nearest = null;
		double nearestDist = Double.MAX_VALUE;
		for (int x = -8; x <= 8; x++)
			for (int z = -8; z <= 8; z++)
				for (int y = 0; y >= -50; y--) {
					BlockPos pos = origin.m_7918_(x, y, z);
					BlockState state = level.m_8055_(pos);
					if (state.m_60713_(Blocks.f_50087_) || state.m_60713_(Blocks.f_50325_) || state.m_60713_(Blocks.f_50618_)) {
						// Straight-line distance over the offsets; for example, (3, -4, 0) gives
						// 5.
						double dist = Math.sqrt(x * x + y * y + z * z);
						if (dist < nearestDist) {
							nearestDist = dist;
							nearest = pos;
						}
					}
				}
		return nearest;
	}

	private static BlockPos findSurface(ServerLevel level, BlockPos from) {
		// Scan upward from just above the chest for an air or replaceable block
		// that has open sky above it
		BlockPos check = from.m_7494_();
		// Stops one below the value from m_151558_, so check.m_7494_() stays under it.
		while (check.m_123342_() < level.m_151558_() - 1) {
			if ((level.m_8055_(check).m_60795_() || level.m_8055_(check).m_247087_())
					&& level.m_45527_(check.m_7494_())) {
				return check;
			}
			check = check.m_7494_();
		}
		// When no open-sky spot is found, this returns the block directly above the chest if it
		// is free, else null.
		BlockPos above = from.m_7494_(); // fallback
		return level.m_8055_(above).m_60795_() || level.m_8055_(above).m_247087_() ? above : null;
	}

	private static void launchFireworks(ServerLevel level, BlockPos from) {
		// Build a firework with multiple colourful explosions
		CompoundTag explosion1 = new CompoundTag();
		explosion1.m_128344_("Type", (byte) 1); // large ball
		explosion1.m_128379_("Flicker", true);
		explosion1.m_128379_("Trail", true);
		explosion1.m_128385_("Colors", new int[] { 0xFFAA00, 0xF9801D }); // gold + orange
		explosion1.m_128385_("FadeColors", new int[] { 0xFF0000 });

		CompoundTag explosion2 = new CompoundTag();
		explosion2.m_128344_("Type", (byte) 4); // burst
		explosion2.m_128385_("Colors", new int[] { 0xFF0000, 0xFFAA00 });

		ListTag explosions = new ListTag();
		explosions.add(explosion1);
		explosions.add(explosion2);

		CompoundTag fireworksTag = new CompoundTag();
		fireworksTag.m_128344_("Flight", (byte) 2); // flight duration
		fireworksTag.m_128365_("Explosions", explosions);

		// One rocket stack is built here and handed to all three entities.
		ItemStack rocket = new ItemStack(Items.f_42688_);
		rocket.m_41698_("Fireworks").m_128391_(fireworksTag);

		// Launch three fireworks slightly offset from the surface chest position
		double x = from.m_123341_() + 0.5, y = from.m_123342_() + 1.0, z = from.m_123343_() + 0.5;
		for (int i = 0; i < 3; i++) {
			// With a draw of 0.9, the offset is 0.2 and the sideways speed on the next lines is
			// 0.04.
			double ox = (level.f_46441_.m_188500_() - 0.5) * 0.5;
			double oz = (level.f_46441_.m_188500_() - 0.5) * 0.5;
			FireworkRocketEntity r = new FireworkRocketEntity(level, x + ox, y, z + oz, rocket);
			// Upward speed is 0.5 plus 0.3 times the draw; for example, a draw of 0.5 gives 0.65.
			r.m_20334_(ox * 0.2, 0.5 + level.f_46441_.m_188500_() * 0.3, oz * 0.2);
			level.m_7967_(r);
		}
		level.m_5594_(null, from, SoundEvents.f_11932_, SoundSource.PLAYERS, 1.0f, 1.0f);
	}
}
