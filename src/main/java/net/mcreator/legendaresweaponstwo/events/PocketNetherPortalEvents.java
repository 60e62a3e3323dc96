/*
 * Sends a server-side player out of the Nether when their slightly enlarged hitbox touches a
 * portal block. The block is removed, a 40-tick per-player cooldown goes into teleportCooldowns,
 * and the player is moved to the level held in overworld at eight times their X and Z.
 * onPlayerTick does the checks and the block scan, then hands a clamped height to findSafeY, which
 * searches that column for a standing spot.
 */
package net.mcreator.legendaresweaponstwo.events;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendaresweaponstwo")
public class PocketNetherPortalEvents {

	/**
	 * Maps each player UUID to the game tick before which they are ignored. Entries are written on
	 * teleport and dropped on the first check after they expire; the map is static and shared by
	 * all players.
	 */
	private static final Map<UUID, Long> teleportCooldowns = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Acts once per tick, in the END phase and only on the logical server, where block changes
		// and teleports take effect.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (event.side != LogicalSide.SERVER)
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;

		ServerLevel currentLevel = player.m_284548_();
		// Only portals touched while in the Nether send the player back
		if (currentLevel.m_46472_() != Level.f_46429_) {
			return;
		}

		long currentTick = currentLevel.m_46467_();
		Long blockedUntil = teleportCooldowns.get(player.m_20148_());
		if (blockedUntil != null) {
			// With a stored value of 1040, ticks up to 1039 return here; at tick 1040 the entry is
			// removed and the checks go on.
			if (currentTick < blockedUntil) {
				return;
			} else {
				teleportCooldowns.remove(player.m_20148_());
			}
		}

		// Growing the box by 0.1 on every side lets a portal that is only brushed still count.
		// Flooring each bound gives inclusive block coordinates, so an inflated X span of 4.95 to
		// 5.75 scans blocks 4 and 5; the first match in x, y, z order wins.
		AABB box = player.m_20191_().m_82400_(0.1);
		int minX = (int) Math.floor(box.f_82288_);
		int minY = (int) Math.floor(box.f_82289_);
		int minZ = (int) Math.floor(box.f_82290_);
		int maxX = (int) Math.floor(box.f_82291_);
		int maxY = (int) Math.floor(box.f_82292_);
		int maxZ = (int) Math.floor(box.f_82293_);

		BlockPos portalPos = null;
		outer:
		for (int bx = minX; bx <= maxX; bx++) {
			for (int by = minY; by <= maxY; by++) {
				for (int bz = minZ; bz <= maxZ; bz++) {
					BlockPos bp = new BlockPos(bx, by, bz);
					if (currentLevel.m_8055_(bp).m_60713_(Blocks.f_50142_)) {
						portalPos = bp;
						break outer;
					}
				}
			}
		}

		if (portalPos == null) {
			return;
		}

		ServerLevel overworld = currentLevel.m_7654_().m_129880_(Level.f_46428_);
		if (overworld == null) {
			return;
		}

		// The portal block is consumed on use
		currentLevel.m_7731_(portalPos, Blocks.f_50016_.m_49966_(), 3);

		// The expiry is written before the teleport, using this level's tick count.
		teleportCooldowns.put(player.m_20148_(), currentTick + 40L);

		double targetX = player.m_20185_() * 8.0;
		double targetZ = player.m_20189_() * 8.0;
		// Y stays between 32 and ten below the value m_151558_ reports for the target level, so a
		// player at Y 20 starts the search at 32.
		double targetY = Math.max(32.0, Math.min(player.m_20186_(), overworld.m_151558_() - 10));

		targetY = findSafeY(overworld, targetX, targetY, targetZ);

		player.m_8999_(overworld, targetX, targetY, targetZ, player.m_146908_(), player.m_146909_());
	}

	// Looks upward, then downward, for two air blocks above a non-air block other than lava
	private static double findSafeY(ServerLevel level, double x, double startY, double z) {
		BlockPos.MutableBlockPos pos = BlockPos.m_274561_(x, startY, z).m_122032_();
		// Tries startY and up to 63 blocks above it, then 1 to 63 below, returning the first Y
		// whose block and the one above are air and whose block beneath is neither air nor lava.
		// If no Y qualifies, the unadjusted startY comes back. The cast truncates, so a startY of
		// 40.7 begins the scan at 40.
		for (int dy = 0; dy < 64; dy++) {
			pos.m_142448_((int) startY + dy);
			if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49991_)) {
				return pos.m_123342_();
			}
		}
		for (int dy = 1; dy < 64; dy++) {
			pos.m_142448_((int) startY - dy);
			if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49991_)) {
				return pos.m_123342_();
			}
		}
		return startY;
	}
}
