/*
 * Gives a held item two uses. When no orbiting block owned by the player is found within 10
 * blocks, it lifts up to four nearby blocks out of the world into OrbitingBlockEntity instances
 * and starts an 1800-tick cooldown. When some are found, it launches the one the player looks most
 * toward. Candidates are ranked by horizontal distance, with exposed blocks near the feet searched
 * first and buried ones ranked 10 lower. Client-side calls and calls made during the cooldown do
 * nothing.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.legendaresweaponstwo.entity.OrbitingBlockEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class RevotorRightclickedProcedure {
    
    /**
     * Both searches cover x and z from -4 to 4 around the player's block.
     */
    private static final int SEARCH_RADIUS = 4;
    /**
     * Caps how many blocks are lifted, and a first search that finds fewer than this triggers the
     * deeper one.
     */
    private static final int MAX_BLOCKS = 4;

    public static void execute(Entity entity) {
        if (entity == null) return;
        if (!(entity instanceof Player player)) return;
        
        Level level = player.m_9236_();
        if (level.f_46443_) return;

        // This check comes before the orbiter search, so while the cooldown runs the launch use is
        // also unavailable.
        if (player.m_36335_().m_41519_(LegendaresweaponstwoModItems.REVOTOR.get())) {
            return;
        }

        // Orbiters are matched by owner UUID within the player's box grown 10 blocks.
        List<OrbitingBlockEntity> existing = level.m_6443_(
            OrbitingBlockEntity.class,
            player.m_20191_().m_82400_(10),
            e -> player.m_20148_().equals(e.getOwnerUUID())
        );

        if (!existing.isEmpty()) {
            launchBlockTowardLook(player, existing);
            return;
        }

        collectAndOrbit(player, level);
        // Only the collect path starts the cooldown, even when no block was found to lift.
        player.m_36335_().m_41524_(LegendaresweaponstwoModItems.REVOTOR.get(), 1800);
    }

    private static void collectAndOrbit(Player player, Level level) {
        BlockPos center = player.m_20183_();
        
        List<ScoredBlock> candidates = new ArrayList<>();
        
        for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x++) {
            // The first pass covers y from -3 to 0 relative to the block at the player's feet and
            // only takes blocks with air above; the score is the horizontal distance, so x 3, z 4
            // gives 5.
            for (int y = -3; y <= 0; y++) {
                for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    
                    if (isPickable(state)) {
                        BlockState above = level.m_8055_(pos.m_7494_());
                        if (above.m_60795_()) {
                            double distXZ = Math.sqrt(x * x + z * z);
                            candidates.add(new ScoredBlock(pos, state, distXZ));
                        }
                    }
                }
            }
        }

        // Not enough exposed blocks: search deeper, ranking these lower
        if (candidates.size() < MAX_BLOCKS) {
            // The second pass reaches down to y -6 without the air-above test, so it meets
            // first-pass positions again, and the duplicate check skips them.
            for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x++) {
                for (int y = -6; y <= 0; y++) {
                    for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z++) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(pos);
                        
                        if (isPickable(state)) {
                            boolean alreadyAdded = candidates.stream()
                                    .anyMatch(b -> b.pos.equals(pos));
                            if (!alreadyAdded) {
                                // Adding 10 puts every second-pass block behind every first-pass
                                // one, because first-pass scores are at most sqrt(32), about 5.66.
                                double distXZ = Math.sqrt(x * x + z * z) + 10;
                                candidates.add(new ScoredBlock(pos, state, distXZ));
                            }
                        }
                    }
                }
            }
        }

        // Sorting is ascending, and List.sort is stable, so equal scores keep the order in which
        // they were scanned.
        candidates.sort(Comparator.comparingDouble(b -> b.score));

        int collected = 0;
        for (ScoredBlock sb : candidates) {
            if (collected >= MAX_BLOCKS) break;
            // The block is removed before its entity spawns, and collected gives each orbiter an
            // index from 0 to 3.
            level.m_7731_(sb.pos, Blocks.f_50016_.m_49966_(), 3);
            OrbitingBlockEntity orbitEntity = new OrbitingBlockEntity(
                level, player, sb.state, sb.pos, collected);
            level.m_7967_(orbitEntity);
            
            collected++;
        }
    }

    private static void launchBlockTowardLook(Player player, List<OrbitingBlockEntity> orbiters) {
        Vec3 lookVec = player.m_20154_();
        Vec3 playerPos = player.m_146892_();
        
        OrbitingBlockEntity best = null;
        // The dot product of unit vectors is never below -1, so starting at -2 lets the first
        // orbiter win at once.
        double bestDot = -2;
        
        // Pick the orbiting block closest to the look direction
        for (OrbitingBlockEntity orb : orbiters) {
            // The dot product of the unit direction from the eyes to the orb with the look vector
            // is the cosine of the angle between them: an orb straight ahead gives 1 and one
            // directly behind gives -1.
            Vec3 toOrb = orb.m_20182_().m_82546_(playerPos).m_82541_();
            double dot = toOrb.m_82526_(lookVec);
            if (dot > bestDot) {
                bestDot = dot;
                best = orb;
            }
        }
        
        if (best != null) {
            // Each use launches only the single best-aligned orbiter.
            best.launchAsProjectile(lookVec);
        }
    }

    /**
     * Rejects air, eight specific blocks and any block whose m_155943_ value is negative;
     * everything else may be lifted.
     */
    private static boolean isPickable(BlockState state) {
        if (state.m_60795_()) return false;
        if (state.m_60713_(Blocks.f_50752_)) return false;
        if (state.m_60713_(Blocks.f_50258_)) return false;
        if (state.m_60713_(Blocks.f_50272_)) return false;
        if (state.m_60713_(Blocks.f_50375_)) return false;
        if (state.m_60713_(Blocks.f_50080_)) return false;
        if (state.m_60713_(Blocks.f_50723_)) return false;
        if (state.m_60713_(Blocks.f_49990_)) return false;
        if (state.m_60713_(Blocks.f_49991_)) return false;
        if (state.m_60734_().m_155943_() < 0) return false;
        return true;
    }

    /**
     * One candidate position with its state; a lower score is picked first.
     */
    private static class ScoredBlock {
        final BlockPos pos;
        final BlockState state;
        final double score;
        
        ScoredBlock(BlockPos pos, BlockState state, double score) {
            this.pos = pos;
            this.state = state;
            this.score = score;
        }
    }
}
