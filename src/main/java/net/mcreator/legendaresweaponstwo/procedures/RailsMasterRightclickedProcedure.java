/*
 * Drives a two-click rail-laying tool whose progress lives in the held stack's tag. The first
 * right-click records point 1, and the second checks that the two points form a level, straight
 * line and then queues a build job keyed by the player's UUID. tickRailBuilding must then be
 * called repeatedly for that player: on every second call it lays up to 20 rails from a path
 * computed up front, replacing the block under each rail and clearing three blocks above it. When
 * the path runs out, finishRailBuilding drops the job, puts the item on a 600-tick cooldown and
 * resets the stored stack to marking. A sneak-use clears point 1 while marking, or drops the job
 * and resets the stack while building.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;

public class RailsMasterRightclickedProcedure {
    
    /**
     * Keyed by the player's UUID, which a respawned or returning player keeps, and held only in
     * memory, so a stack whose tag says "building" can have no entry here. A sneak-use still
     * clears such a stack through cancelRailBuilding.
     */
    private static Map<UUID, RailBuildingData> activeBuilding = new HashMap<>();
    
    public static void execute(Entity entity, Level level, double x, double y, double z) {
        if (!(entity instanceof Player player)) return;
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        BlockPos clickedPos = BlockPos.m_274561_(x, y, z);
        ItemStack railMaster = player.m_21205_();
        
        // An empty held stack ends the call before its tag is read or created.
        if (railMaster.m_41619_()) return;
        
        CompoundTag nbt = railMaster.m_41784_();
        // A stack with no RailState key yet reads as an empty string, so a fresh stack starts in
        // the marking branch.
        String state = nbt.m_128461_("RailState");
        if (state.isEmpty()) state = "marking";
        
        // CANCELATION
        if (player.m_6047_()) {
            if (state.equals("marking")) {
                int cornerCount = nbt.m_128451_("CornerCount");
                // Sneaking while marking only clears a stored point 1; with CornerCount 0 there is
                // nothing to clear, so only a message is sent.
                if (cornerCount == 1) {
                    resetRailMaster(railMaster);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    player.m_5661_(Component.m_237113_("§c§lPoint 1 cancelled"), false);
                } else {
                    player.m_5661_(Component.m_237113_("§7No point to cancel"), false);
                }
            } else if (state.equals("building")) {
                cancelRailBuilding(player, railMaster);
                player.m_5661_(Component.m_237113_("§c§lRail building cancelled"), false);
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 0.8F);
            }
            // Every sneak-use ends here, so a sneaking click never also sets a point.
            return;
        }
        
        // MARKING
        if (state.equals("marking")) {
            // An absent CornerCount reads as 0, meaning no point is stored yet; 1 means point 1 is
            // in the tag.
            int cornerCount = nbt.m_128451_("CornerCount");
            
            if (cornerCount == 0) {
                // POINT 1
                nbt.m_128359_("RailState", "marking");
                // RailState stays marking, so the next click goes to the point-2 branch.
                nbt.m_128405_("CornerCount", 1);
                nbt.m_128405_("Point1X", clickedPos.m_123341_());
                nbt.m_128405_("Point1Y", clickedPos.m_123342_());
                nbt.m_128405_("Point1Z", clickedPos.m_123343_());
                
                serverLevel.m_5594_(null, clickedPos, SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);
                
                for (int i = 0; i < 10; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                        clickedPos.m_123341_() + 0.5,
                        clickedPos.m_123342_() + 1,
                        clickedPos.m_123343_() + 0.5,
                        1, 0.3, 0.3, 0.3, 0);
                }
                
                player.m_5661_(Component.m_237113_("§a§lPoint 1 set! §7(" + 
                    clickedPos.m_123341_() + ", " + clickedPos.m_123342_() + ", " + clickedPos.m_123343_() + ")"), false);
                player.m_5661_(Component.m_237113_("§eClick second point §7(straight line only!)"), false);
                player.m_5661_(Component.m_237113_("§7Hold §eSHIFT §7+ §eRight-Click §7to cancel"), false);
                
            } else if (cornerCount == 1) {
                // POINT 2
                BlockPos point1 = new BlockPos(
                    nbt.m_128451_("Point1X"),
                    nbt.m_128451_("Point1Y"),
                    nbt.m_128451_("Point1Z")
                );
                
                // VERIFICAR QUE AMBOS PUNTOS ESTÉN A LA MISMA ALTURA
                if (clickedPos.m_123342_() != point1.m_123342_()) {
                    // Every rejection of point 2 returns before the tag changes, so point 1 stays
                    // stored and the player can simply click again.
                    player.m_5661_(Component.m_237113_("§c§lBoth points must be at the same Y level! §7(Point 1: Y=" + point1.m_123342_() + ", Point 2: Y=" + clickedPos.m_123342_() + ")"), false);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 0.8F);
                    return;
                }
                
                // VERIFY STRAIGHT LINE
                int dx = Math.abs(clickedPos.m_123341_() - point1.m_123341_());
                int dz = Math.abs(clickedPos.m_123343_() - point1.m_123343_());
                
                // dx and dz are absolute, so direction does not matter. From point 1 at x 0, z 0,
                // a click at (15, 1) gives dx 15 and dz 1 and counts as almost straight along X,
                // while (1, 1) passes none of the three tests and is rejected.
                boolean isAlmostStraightX = dx > 1 && dz <= 1;
                boolean isAlmostStraightZ = dz > 1 && dx <= 1;
                // dx and dz both 0 also count as perfectly straight; that case is caught by the
                // distance check further down.
                boolean isPerfectlyStraight = (dx == 0 || dz == 0);
                
                if (!isPerfectlyStraight && !isAlmostStraightX && !isAlmostStraightZ) {
                    player.m_5661_(Component.m_237113_("§c§lMust be a straight line! §7(Only X or Z can change significantly)"), false);
                    player.m_5661_(Component.m_237113_("§7Point 1: §f" + point1.m_123341_() + ", " + point1.m_123343_() + " §7| Point 2: §f" + clickedPos.m_123341_() + ", " + clickedPos.m_123343_() + " §7| ΔX=" + dx + " ΔZ=" + dz), false);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 0.8F);
                    return;
                }
                
                // CORRECT IF ALMOST STRAIGHT
                BlockPos correctedPoint2 = clickedPos;
                // A one-block sideways slip is snapped onto point 1's line, so (15, 1) becomes
                // (15, 0); a perfectly straight click keeps its own position.
                if (isAlmostStraightX && dz > 0) {
                    correctedPoint2 = new BlockPos(clickedPos.m_123341_(), clickedPos.m_123342_(), point1.m_123343_());
                } else if (isAlmostStraightZ && dx > 0) {
                    correctedPoint2 = new BlockPos(point1.m_123341_(), clickedPos.m_123342_(), clickedPos.m_123343_());
                }
                
                // After snapping, one of the two differences is 0, so the max is the line's
                // length. Both ends get a rail, so a distance of 15 yields 16 rails.
                int distance = Math.max(
                    Math.abs(correctedPoint2.m_123341_() - point1.m_123341_()),
                    Math.abs(correctedPoint2.m_123343_() - point1.m_123343_())
                );
                
                if (distance > 20000) {
                    player.m_5661_(Component.m_237113_("§c§lDistance too large! §cMaximum 20000 blocks"), false);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 0.8F);
                    return;
                }
                
                if (distance == 0) {
                    player.m_5661_(Component.m_237113_("§c§lPoints are the same!"), false);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 0.8F);
                    return;
                }
                
                // Only now does the tag switch to building and record the snapped point 2, and the
                // in-memory job starts on this same call.
                nbt.m_128359_("RailState", "building");
                nbt.m_128405_("Point2X", correctedPoint2.m_123341_());
                nbt.m_128405_("Point2Y", correctedPoint2.m_123342_());
                nbt.m_128405_("Point2Z", correctedPoint2.m_123343_());
                
                // Sound and particles use the clicked block, not the snapped point 2.
                serverLevel.m_5594_(null, clickedPos, SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.5F);
                
                for (int i = 0; i < 20; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                        clickedPos.m_123341_() + 0.5,
                        clickedPos.m_123342_() + 1,
                        clickedPos.m_123343_() + 0.5,
                        1, 0.3, 0.3, 0.3, 0);
                }
                
                player.m_5661_(Component.m_237113_("§a§lPoint 2 set! §7Distance: §f" + distance + " §7blocks"), false);
                player.m_5661_(Component.m_237113_("§7Hold §eSHIFT §7+ §eRight-Click §7to cancel building"), false);
                
                startRailBuilding(player, serverLevel, point1, correctedPoint2);
            }
            
        } else if (state.equals("building")) {
            // A plain use during building only reports; the rails are laid by tickRailBuilding,
            // not here.
            player.m_5661_(Component.m_237113_("§7Building in progress... §7Hold §eSHIFT §7+ §eRight-Click §7to cancel"), false);
        }
    }
    
    // START RAIL BUILDING
    private static void startRailBuilding(Player player, ServerLevel level, BlockPos start, BlockPos end) {
        // put replaces any job the player already had. The job is built in this level, whichever
        // the player is in by then.
        RailBuildingData data = new RailBuildingData();
        data.start = start;
        data.end = end;
        data.currentProgress = 0;
        // The whole path is built once, so a 20000-block line holds 20001 positions for the life
        // of the job.
        data.railPath = calculateRailPath(start, end);
        data.totalRails = data.railPath.size();
        // The counter starts at 0, so the first tick call (counter 1) places nothing and the
        // second places the first batch.
        data.tickCounter = 0;
        data.level = level;
        // finishRailBuilding later resets the tag of this stored stack, not whatever the player
        // holds at that time.
        data.railMaster = player.m_21205_();
        
        activeBuilding.put(player.m_20148_(), data);
    }
    
    // TICK FOR BUILDING
    public static void tickRailBuilding(Player player) {
        RailBuildingData data = activeBuilding.get(player.m_20148_());
        if (data == null) return;
        
        // While the player is not in a server level, the call returns before the counter moves, so
        // the job simply pauses.
        if (!(player.m_9236_() instanceof ServerLevel)) return;
        ServerLevel serverLevel = data.level;
        
        data.tickCounter++;
        
        // Work happens only on even counter values, at most 20 rails each time; at one call per
        // tick that is 200 rails a second, and a 16-rail line finishes on the second call.
        if (data.tickCounter % 2 == 0) {
            int railsPerTick = 20;
            
            // The loop also stops at the end of the path, so the last batch can be shorter than
            // 20.
            for (int placed = 0; placed < railsPerTick && data.currentProgress < data.totalRails; placed++) {
                // CREATE LEVEL
                BlockPos groundPos = data.railPath.get(data.currentProgress);
                // Path entries are the clicked blocks at point 1's Y; the rail sits one block
                // above each of them.
                BlockPos railPosAbove = groundPos.m_7494_();
                
                // CLEAR SPACE ABOVE THE RAILS
                serverLevel.m_7731_(railPosAbove.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
                serverLevel.m_7731_(railPosAbove.m_6630_(2), Blocks.f_50016_.m_49966_(), 3);
                serverLevel.m_7731_(railPosAbove.m_6630_(3), Blocks.f_50016_.m_49966_(), 3);
                
                // SUPPORT BLOCK UNDER THE RAILS
                serverLevel.m_7731_(groundPos, Blocks.f_50493_.m_49966_(), 3);
                
                // PLACE RAIL
                BlockState railState = Blocks.f_50156_.m_49966_();
                
                // DETERMINE SHAPE RAIL
                RailShape shape = determineRailShape(data.railPath, data.currentProgress);
                railState = railState.m_61124_(RailBlock.f_55392_, shape);
                
                serverLevel.m_7731_(railPosAbove, railState, 3);
                
                // PARTICLES
                if (data.currentProgress % 10 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                        railPosAbove.m_123341_() + 0.5,
                        railPosAbove.m_123342_() + 1,
                        railPosAbove.m_123343_() + 0.5,
                        3, 0.2, 0.2, 0.2, 0.01);
                }
                
                data.currentProgress++;
            }
            
            // PROGRESS CADA 50 RAILS
            if (data.currentProgress % 50 == 0 || data.currentProgress == data.totalRails) {
                int percent = (data.currentProgress * 100) / data.totalRails;
                player.m_5661_(Component.m_237113_("§6§l⚒ §6Progress: §f" + data.currentProgress + "§6/§f" + data.totalRails + " §7(" + percent + "%)"), true);
                
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.2F, 1.5F);
            }
            
            // FINISHED
            if (data.currentProgress >= data.totalRails) {
                // Removes the job, then resets the stack that started it, wherever it is held now.
                finishRailBuilding(player, serverLevel);
            }
        }
    }
    
    // ALL RAILS POSITIONS
    private static List<BlockPos> calculateRailPath(BlockPos start, BlockPos end) {
        // Walks one axis from start to end inclusive in unit steps, keeping start's Y and the
        // other coordinate; x from 5 to 2 gives 5, 4, 3, 2.
        List<BlockPos> path = new ArrayList<>();
        
        int fixedY = start.m_123342_();
        
        int dx = end.m_123341_() - start.m_123341_();
        int dz = end.m_123343_() - start.m_123343_();
        
        if (dx != 0 && dz == 0) {
            int step = (dx > 0) ? 1 : -1;
            // The stop value end + step makes end itself part of the path; != is enough because
            // unit steps reach it exactly.
            for (int x = start.m_123341_(); x != end.m_123341_() + step; x += step) {
                path.add(new BlockPos(x, fixedY, start.m_123343_()));
            }
        }
        else if (dz != 0 && dx == 0) {
            int step = (dz > 0) ? 1 : -1;
            for (int z = start.m_123343_(); z != end.m_123343_() + step; z += step) {
                path.add(new BlockPos(start.m_123341_(), fixedY, z));
            }
        }
        else {
            // Equal points, or points that differ on both axes, give a one-entry path holding only
            // start.
            path.add(start);
        }
        
        return path;
    }
    
    // DETERMINE THE RAIL ORIENTATION
    private static RailShape determineRailShape(List<BlockPos> path, int index) {
        if (index >= path.size() - 1) {
            return RailShape.NORTH_SOUTH;
        }
        
        BlockPos current = path.get(index);
        BlockPos next = path.get(index + 1);
        
        // Only the step to the next entry decides the shape: a change in x means the line runs
        // along X, giving EAST_WEST, and any other step gives NORTH_SOUTH.
        int dx = next.m_123341_() - current.m_123341_();
        int dz = next.m_123343_() - current.m_123343_();
        
        if (dx != 0) {
            return RailShape.EAST_WEST;
        } else {
            return RailShape.NORTH_SOUTH;
        }
    }
    
    // FINISH
    private static void finishRailBuilding(Player player, ServerLevel level) {
        // The job is looked up again here; with none queued, nothing happens.
        RailBuildingData data = activeBuilding.get(player.m_20148_());
        if (data == null) return;
        
        // Removing the job first makes isBuilding false from here on.
        activeBuilding.remove(player.m_20148_());
        
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
        
        // The finishing burst plays at the player's position, not at the rail line.
        for (int i = 0; i < 50; i++) {
            level.m_8767_(ParticleTypes.f_123767_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                1, 0.5, 0.5, 0.5, 0.1);
        }
        
        player.m_5661_(Component.m_237113_("§a§l§lCOMPLETED! §f" + data.totalRails + " §arails placed!"), false);
        
        // The cooldown is set on the item type, so every stack of that item waits 600 ticks.
        player.m_36335_().m_41524_(LegendaresweaponstwoModItems.RAILS_MASTER.get(), 600);
        resetRailMaster(data.railMaster);
    }
    
    private static void cancelRailBuilding(Player player, ItemStack railMaster) {
        // Removing an absent key does nothing, so this also resets a stack that has no queued job.
        activeBuilding.remove(player.m_20148_());
        resetRailMaster(railMaster);
    }
    
    /**
     * Leaves the stack ready for a fresh point 1, with state marking, count 0 and both points'
     * coordinates removed; an empty stack is left untouched.
     */
    private static void resetRailMaster(ItemStack railMaster) {
        if (railMaster.m_41619_()) return;
        
        CompoundTag nbt = railMaster.m_41784_();
        nbt.m_128359_("RailState", "marking");
        nbt.m_128405_("CornerCount", 0);
        nbt.m_128473_("Point1X");
        nbt.m_128473_("Point1Y");
        nbt.m_128473_("Point1Z");
        nbt.m_128473_("Point2X");
        nbt.m_128473_("Point2Y");
        nbt.m_128473_("Point2Z");
    }
    
    public static boolean isBuilding(Player player) {
        // True from startRailBuilding until finish or cancel removes the player's job.
        return activeBuilding.containsKey(player.m_20148_());
    }
    
    /**
     * One queued job. currentProgress indexes railPath and counts the rails already placed,
     * totalRails is the path size fixed at start, and tickCounter counts tick calls.
     */
    private static class RailBuildingData {
        ServerLevel level;
        ItemStack railMaster;
        BlockPos start;
        BlockPos end;
        List<BlockPos> railPath;
        int currentProgress;
        int totalRails;
        int tickCounter;
    }
}
