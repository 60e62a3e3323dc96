/*
 * Turns two right-clicks at the same Y into a dug-out tunnel area. The first click stores a corner
 * in the held stack's tag. The second click checks the area, switches the tag from marking to
 * building, and has startIceBuilding record a per-player job in the shared static map. The job
 * holds every position of the rectangle between the corners, and tickIceBuilding works through
 * them in batches of ten on every second call, so other code must call it each tick for that
 * player. When the last position is done, finishIceBuilding drops the job, plays effects and
 * resets the stored stack's tag; a sneaking right-click cancels a marked corner or a running job.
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
import net.minecraft.world.level.block.state.BlockState;

public class IceMasterRightclickedProcedure {

    /**
     * Keyed by the player's UUID and static, so one entry per player across all levels, which a
     * respawned or returning player carries on; entries leave only through finishIceBuilding or
     * cancelIceBuilding.
     */
    private static Map<UUID, IceBuildingData> activeBuilding = new HashMap<>();

    public static void execute(Entity entity, Level world, double x, double y, double z) {
        if (!(entity instanceof Player)) return;
        Player player = (Player) entity;
        if (!(world instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) world;

        BlockPos clickedPos = BlockPos.m_274561_(x, y, z);
        ItemStack iceMaster = player.m_21205_();
        if (iceMaster.m_41619_()) return;

        CompoundTag nbt = iceMaster.m_41784_();
        String state = nbt.m_128461_("IceState");
        // An empty IceState, as on a stack that has never been used, is treated as marking, so a
        // fresh stack starts at the first corner.
        if (state.isEmpty()) {
            state = "marking";
        }

        // SHIFT + Right-Click to cancel
        if (player.m_6047_()) {
            // While marking, only a single stored corner can be cancelled; with CornerCount 0
            // there is nothing to undo and the tag is left as it is.
            if (state.equals("marking")) {
                int cornerCount = nbt.m_128451_("CornerCount");
                if (cornerCount == 1) {
                    resetIceMaster(iceMaster);
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.m_5661_(Component.m_237113_("§c§lPoint 1 cancelled"), false);
                } else {
                    player.m_5661_(Component.m_237113_("§7No point to cancel"), false);
                }
            } else if (state.equals("building")) {
                // This drops the player's job and resets the stack held at this click, which may
                // not be the stack that was stored when the build began.
                cancelIceBuilding(player, iceMaster);
                player.m_5661_(Component.m_237113_("§c§lIce tunnel building cancelled"), false);
                serverLevel.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
            return;
        }

        // Without sneak, the click moves the state forward: CornerCount 0 stores the first corner,
        // CornerCount 1 checks the area and starts the build, and in building state the click only
        // prints a hint.
        if (state.equals("marking")) {
            int cornerCount = nbt.m_128451_("CornerCount");
            if (cornerCount == 0) {
                // Mark first corner point
                nbt.m_128359_("IceState", "marking");
                nbt.m_128405_("CornerCount", 1);
                nbt.m_128405_("Point1X", clickedPos.m_123341_());
                nbt.m_128405_("Point1Y", clickedPos.m_123342_());
                nbt.m_128405_("Point1Z", clickedPos.m_123343_());

                serverLevel.m_5594_(null, clickedPos,
                        SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.2f);

                for (int i = 0; i < 10; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_175821_,
                            clickedPos.m_123341_() + 0.5, clickedPos.m_123342_() + 1, clickedPos.m_123343_() + 0.5,
                            1, 0.3, 0.3, 0.3, 0.0);
                }

                player.m_5661_(Component.m_237113_("§b§lPoint 1 set! §7(" +
                        clickedPos.m_123341_() + ", " + clickedPos.m_123342_() + ", " + clickedPos.m_123343_() + ")"), false);
                player.m_5661_(Component.m_237113_("§eClick second point §7"), false);
                player.m_5661_(Component.m_237113_("§7Hold §eSHIFT §7+ §eRight-Click §7to cancel"), false);

            } else if (cornerCount == 1) {
                // The first corner is rebuilt from the tag, so it survives between clicks for as
                // long as the stack keeps its tag.
                BlockPos point1 = new BlockPos(nbt.m_128451_("Point1X"), nbt.m_128451_("Point1Y"), nbt.m_128451_("Point1Z"));

                // Verify same Y level
                if (clickedPos.m_123342_() != point1.m_123342_()) {
                    // A refused second click returns before touching the tag, so CornerCount stays
                    // 1 and the player can click again at the right height.
                    player.m_5661_(Component.m_237113_("§c§lBoth points must be at the same Y level! §7(Point 1: Y=" + point1.m_123342_() + ", Point 2: Y=" + clickedPos.m_123342_() + ")"), false);
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 0.8f);
                    return;
                }

                // Get X and Z extents between both points
                int dx = Math.abs(clickedPos.m_123341_() - point1.m_123341_());
                int dz = Math.abs(clickedPos.m_123343_() - point1.m_123343_());

                // Second corner is the clicked position
                BlockPos point2 = clickedPos;

                // The count includes both corner columns: corners (0,64,0) and (3,64,-2) give dx 3
                // and dz 2, so 4 x 3 = 12 positions. A 632 x 632 square (399,424) passes the
                // limit, while 633 x 633 (400,689) is refused.
                int areaSize = (dx + 1) * (dz + 1);
                if (areaSize > 400000) {
                    player.m_5661_(Component.m_237113_("§c§lArea too large! §cMaximum 400,000 blocks"), false);
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 0.8f);
                    return;
                }

                // Check if points are the same
                if (areaSize == 1) {
                    // The area is 1 only when dx and dz are both 0, which means the second click
                    // hit the first corner's own position.
                    player.m_5661_(Component.m_237113_("§c§lPoints are the same!"), false);
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 0.8f);
                    return;
                }

                // The state becomes building before the job exists, and CornerCount stays at 1.
                // The Point2 values are only stored here, because the build reads its corners from
                // the job data.
                nbt.m_128359_("IceState", "building");
                nbt.m_128405_("Point2X", point2.m_123341_());
                nbt.m_128405_("Point2Y", point2.m_123342_());
                nbt.m_128405_("Point2Z", point2.m_123343_());

                serverLevel.m_5594_(null, clickedPos,
                        SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.5f);

                for (int i = 0; i < 20; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_175821_,
                            clickedPos.m_123341_() + 0.5, clickedPos.m_123342_() + 1, clickedPos.m_123343_() + 0.5,
                            1, 0.3, 0.3, 0.3, 0.0);
                }

                player.m_5661_(Component.m_237113_("§b§lPoint 2 set! §7Creating 4x4 tunnel through §f" + (dx + 1) + "x" + (dz + 1) + " §7area"), false);
                player.m_5661_(Component.m_237113_("§7Hold §eSHIFT §7+ §eRight-Click §7to cancel building"), false);

                // Start building
                startIceBuilding(player, serverLevel, point1, point2);
            }
        } else if (state.equals("building")) {
            // A plain click during a build only repeats the cancel hint, because the corner
            // branches are not reached in building state.
            player.m_5661_(Component.m_237113_("§7Building tunnel... §7Hold §eSHIFT §7+ §eRight-Click §7to cancel"), false);
        }
    }

    /**
     * Any earlier entry for the same player is replaced. The whole path is computed here, and
     * placement happens in tickIceBuilding, in this level whichever the player is in by then.
     */
    private static void startIceBuilding(Player player, ServerLevel level, BlockPos start, BlockPos end) {
        IceBuildingData data = new IceBuildingData();
        data.start = start;
        data.end = end;
        data.currentProgress = 0;
        data.icePath = calculateIcePath(start, end);
        data.totalIce = data.icePath.size();
        data.tickCounter = 0;
        data.level = level;
        // The stack is read through the same call execute used, so finishIceBuilding resets the
        // stack that was held when the build started.
        data.iceMaster = player.m_21205_();

        activeBuilding.put(player.m_20148_(), data);
    }

    /**
     * Does nothing unless the player has a job, and returns early when the player's current level
     * is not a ServerLevel. All block changes go to the level stored with the job.
     */
    public static void tickIceBuilding(Player player) {
        IceBuildingData data = activeBuilding.get(player.m_20148_());
        if (data == null) return;
        if (!(player.m_9236_() instanceof ServerLevel)) return;

        ServerLevel serverLevel = data.level;

        // Only even counts do work, so with one call per tick the tunnel advances ten positions
        // every two ticks. A 12-position area places 10 on the second call and 2 on the fourth,
        // then finishes.
        data.tickCounter++;

        if (data.tickCounter % 2 == 0) {
            int icePerTick = 10;
            int placed = 0;

            // Each pass takes the next position in icePath order, and the batch ends after ten
            // positions or when the path runs out, whichever comes first.
            while (data.currentProgress < data.totalIce && placed < icePerTick) {
                BlockPos icePos = data.icePath.get(data.currentProgress);

                // Clear a 4-wide x 4-tall space around the path position
                for (int y = 0; y <= 3; y++) {
                    // Offsets -2 to 1 on X and Z give four columns around the path position, and y
                    // 0 to 3 starts at the path level, so the path block itself is cleared and
                    // then refilled by the ice placement that follows.
                    for (int x = -2; x <= 1; x++) {
                        for (int z = -2; z <= 1; z++) {
                            BlockPos clearPos = icePos.m_7918_(x, y, z);
                            BlockState currentBlock = serverLevel.m_8055_(clearPos);

                            // Don't remove important blocks
                            if (!currentBlock.m_60713_(Blocks.f_50752_) &&
                                    !currentBlock.m_60713_(Blocks.f_50126_) &&
                                    !currentBlock.m_60713_(Blocks.f_50652_)) {
                                // Blocks of the three checked types are kept. Two of them are the
                                // types this method places for the base and the walls, so the
                                // squares cleared for later positions leave earlier base and wall
                                // blocks in place. Flag 3 sends a block update and syncs clients.
                                serverLevel.m_7731_(clearPos, Blocks.f_50016_.m_49966_(), 3);
                            }
                        }
                    }
                }

                // Place ice at the base of the tunnel
                serverLevel.m_7731_(icePos, Blocks.f_50126_.m_49966_(), 3);

                // Calculate build area boundaries
                int minX = Math.min(data.start.m_123341_(), data.end.m_123341_());
                int maxX = Math.max(data.start.m_123341_(), data.end.m_123341_());
                int minZ = Math.min(data.start.m_123343_(), data.end.m_123343_());
                int maxZ = Math.max(data.start.m_123343_(), data.end.m_123343_());

                // Place walls on the edges of the tunnel (outer walls)
                // Only place walls on the actual edge of the build area
                List<BlockPos> barrierPositions = new java.util.ArrayList<>();
                // Walls go one block outside the rectangle and reach four blocks up from the path
                // level. A corner position matches two checks and gets walls on both outer sides,
                // and an area one block wide matches both minX and maxX.
                if (icePos.m_123341_() == minX) barrierPositions.add(icePos.m_7918_(-1, 0, 0));
                if (icePos.m_123341_() == maxX) barrierPositions.add(icePos.m_7918_(1, 0, 0));
                if (icePos.m_123343_() == minZ) barrierPositions.add(icePos.m_7918_(0, 0, -1));
                if (icePos.m_123343_() == maxZ) barrierPositions.add(icePos.m_7918_(0, 0, 1));

                // The walls are set after this position's clearing, so that clearing cannot remove
                // them.
                for (BlockPos barrierPos : barrierPositions) {
                    for (int y = 0; y <= 3; y++) {
                        BlockPos wallPos = barrierPos.m_7918_(0, y, 0);
                        serverLevel.m_7731_(wallPos, Blocks.f_50652_.m_49966_(), 3);
                    }
                }

                // Indices 0, 10, 20 and so on get particles. Each batch starts at a multiple of
                // ten, so this is the first position of every batch.
                if (data.currentProgress % 10 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123813_,
                            icePos.m_123341_() + 0.5, icePos.m_123342_() + 2, icePos.m_123343_() + 0.5,
                            3, 1.0, 1.0, 1.0, 0.01);
                    serverLevel.m_8767_(ParticleTypes.f_175821_,
                            icePos.m_123341_() + 0.5, icePos.m_123342_() + 1, icePos.m_123343_() + 0.5,
                            5, 0.5, 0.5, 0.5, 0.01);
                }

                data.currentProgress++;
                placed++;
            }

            // This is checked once per batch. After a full batch the progress is a multiple of
            // ten, so the % 25 test hits at 50, 100, 150 and so on, and the final count always
            // reports. With 120 positions, messages appear at 50, 100 and 120.
            if (data.currentProgress % 25 == 0 || data.currentProgress == data.totalIce) {
                // Integer division rounds down, so 50 of 120 shows 41%. totalIce is at least 2,
                // because execute refuses an area of 1 before any job is made.
                int percent = (data.currentProgress * 100) / data.totalIce;
                player.m_5661_(Component.m_237113_("§b§l⛏ §bCreating tunnel: §f" +
                        data.currentProgress + "§b/§f" + data.totalIce +
                        " §7(" + percent + "%)"), true);

                serverLevel.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12442_, SoundSource.PLAYERS, 0.3f, 0.8f);
            }

            // finishIceBuilding removes the job, so later calls stop at the null check.
            if (data.currentProgress >= data.totalIce) {
                finishIceBuilding(player, serverLevel);
            }
        }
    }

    /**
     * X runs in the outer loop and Z in the inner one, both ascending, so the build sweeps each X
     * column from low Z to high Z. The list size equals the areaSize checked in execute, and Y
     * comes from start because execute requires both corners to share it.
     */
    private static List<BlockPos> calculateIcePath(BlockPos start, BlockPos end) {
        List<BlockPos> path = new ArrayList<>();

        // Use the Y level from the first point for all ice blocks
        int fixedY = start.m_123342_();

        // Fill the entire rectangle area between the two points
        int minX = Math.min(start.m_123341_(), end.m_123341_());
        int maxX = Math.max(start.m_123341_(), end.m_123341_());
        int minZ = Math.min(start.m_123343_(), end.m_123343_());
        int maxZ = Math.max(start.m_123343_(), end.m_123343_());

        // Create ice blocks for every position in the rectangular area
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                path.add(new BlockPos(x, fixedY, z));
            }
        }

        return path;
    }

    /**
     * Removes the job first, so isBuilding turns false. It then plays effects at the player's
     * current position, applies 600 to the ICE_MASTER entry of player.m_36335_(), and resets the
     * stack captured at start rather than whatever is held now.
     */
    private static void finishIceBuilding(Player player, ServerLevel level) {
        IceBuildingData data = activeBuilding.get(player.m_20148_());
        if (data == null) return;

        activeBuilding.remove(player.m_20148_());

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);

        for (int i = 0; i < 50; i++) {
            level.m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    1, 0.5, 0.5, 0.5, 0.1);
        }

        player.m_5661_(Component.m_237113_("§b§l§lTUNNEL COMPLETED! §f" +
                data.totalIce + " §bblocks of ice path!"), false);
        player.m_5661_(Component.m_237113_("§74x4 tunnel dug through terrain!"), false);

        player.m_36335_().m_41524_(LegendaresweaponstwoModItems.ICE_MASTER.get(), 600);

        resetIceMaster(data.iceMaster);
    }

    /**
     * Unlike finishIceBuilding, this resets the stack passed in, which execute takes from the
     * player at the cancel click.
     */
    private static void cancelIceBuilding(Player player, ItemStack iceMaster) {
        activeBuilding.remove(player.m_20148_());
        resetIceMaster(iceMaster);
    }

    /**
     * Returns the stack to the state a new stack starts in: marking with no corners and both
     * stored points removed. An empty stack is left alone.
     */
    private static void resetIceMaster(ItemStack iceMaster) {
        if (iceMaster.m_41619_()) return;
        CompoundTag nbt = iceMaster.m_41784_();
        nbt.m_128359_("IceState", "marking");
        nbt.m_128405_("CornerCount", 0);
        nbt.m_128473_("Point1X");
        nbt.m_128473_("Point1Y");
        nbt.m_128473_("Point1Z");
        nbt.m_128473_("Point2X");
        nbt.m_128473_("Point2Y");
        nbt.m_128473_("Point2Z");
    }

    /**
     * This is a public query for other code; it is true from startIceBuilding until
     * finishIceBuilding or cancelIceBuilding removes the entry.
     */
    public static boolean isBuilding(Player player) {
        return activeBuilding.containsKey(player.m_20148_());
    }

    /**
     * currentProgress indexes icePath and runs from 0 up to totalIce; iceMaster is the stack that
     * started the build, reset when it finishes wherever it is held.
     */
    private static class IceBuildingData {
        ServerLevel level;
        ItemStack iceMaster;
        BlockPos start;
        BlockPos end;
        List<BlockPos> icePath;
        int currentProgress;
        int totalIce;
        /**
         * Only the parity of this counter is used, to decide which calls do work.
         */
        int tickCounter;
    }
}
