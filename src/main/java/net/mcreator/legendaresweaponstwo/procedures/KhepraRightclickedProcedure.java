/*
 * Turns a chat command from a player into a block structure near the block they are looking at.
 * execute arms the player by recording their yaw and UUID and printing the command list; onChat
 * then takes the next recognised command from an armed player. Island and crater are built at once
 * inside onChat. Every other shape is size-checked, expanded into a list of positions to clear and
 * a list of placements, and queued as a BuildJob. tick must then be called again and again for
 * that player; it works through clearing, a one-call pause and building, and finishJob ends the
 * job. All state sits in static maps keyed by player UUID, shared across players.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class KhepraRightclickedProcedure {

   /**
    * UUIDs of players armed by execute. onChat removes the UUID as soon as a recognised command
    * arrives, before any validation, so one arming allows exactly one attempt; chat that is not a
    * command leaves the player armed.
    */
   private static final Set<UUID> activePlayers = new HashSet<>();
   /**
    * Yaw captured when the player armed the tool. onChat prefers it over the current yaw, so a
    * bridge's direction follows where the player faced at arming, not while typing.
    */
   private static final Map<UUID, Float> playerYaw = new HashMap<>();
   /**
    * At most one queued job per player. While an entry exists, onChat refuses new commands and
    * isBuilding returns true.
    */
   private static final Map<UUID, BuildJob> activeJobs = new HashMap<>();
   /**
    * Cap for queued shapes, checked twice: first against the cheap minBlockCount estimate, then
    * against the exact placement list. Island and crater only get an estimate check.
    */
   private static final int MAX_BLOCKS = 200000;
   /**
    * Upper bound on positions handled per tick call in either phase. For example, 10,000
    * placements need 50 building calls.
    */
   private static final int BLOCKS_PER_TICK = 200;
   /**
    * Shared source of randomness for tree count, tree type, tree height and crater rim and debris.
    */
   private static final Random RNG = new Random();
   /**
    * Passed with every queued placement; clearing uses REMOVE_FLAGS with the same value, while
    * island and crater pass 3 directly.
    */
   private static final int PLACE_FLAGS = 18;
   private static final int REMOVE_FLAGS = 18;

   /**
    * Acts only on a Player and only inside the level-check branch. It hands the KHEPRA item and
    * 1600 to m_41524_, stores the yaw and arms the player for onChat.
    */
   public static void execute(Entity entity) {
      if (entity instanceof Player player) {
         if (!player.m_9236_().m_5776_()) {
            player.m_36335_().m_41524_(LegendaresweaponstwoModItems.KHEPRA.get(), 1600);
            playerYaw.put(player.m_20148_(), player.m_146908_());
            activePlayers.add(player.m_20148_());
            sendHelp(player);
         }
      }
   }

   /**
    * Advances this player's job by one step and returns at once if there is none. It handles at
    * most BLOCKS_PER_TICK positions, and only in the current phase, so a job needs many calls to
    * finish.
    */
   public static void tick(Player player) {
      BuildJob job = activeJobs.get(player.m_20148_());
      if (job != null) {
         if (job.level instanceof ServerLevel serverLevel) {
            job.tickCounter++;
            if (job.phase == BuildJob.Phase.CLEARING) {
               int clearedThisTick = 0;
               while (job.clearProgress < job.clearPositions.size() && clearedThisTick < BLOCKS_PER_TICK) {
                  BlockPos pos = job.clearPositions.get(job.clearProgress);
                  // Each position is rechecked with the same state test collectClearPositions
                  // used, because the world can change between queueing and this call. Only
                  // positions that still pass that test are overwritten.
                  if (!serverLevel.m_8055_(pos).m_60795_()) {
                     serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), REMOVE_FLAGS);
                  }
                  job.clearProgress++;
                  clearedThisTick++;
               }
               int total = job.clearPositions.size();
               // Because progress moves in steps of 200, nearly every call reports. For total 450:
               // reports at 200, 400 and 450.
               if (total > 0 && (job.clearProgress % 100 == 0 || job.clearProgress == total)) {
                  // Integer percentage, rounded down: 200 * 100 / 450 = 44.
                  int pct = job.clearProgress * 100 / total;
                  player.m_5661_(Component.m_237113_("⚒ Clearing: " + job.clearProgress + "/" + total + " (" + pct + "%)"), true);
               }
               // Clearing and building never share a call: this switch to PAUSE costs one extra
               // call before BUILDING starts.
               if (job.clearProgress >= job.clearPositions.size()) {
                  job.phase = BuildJob.Phase.PAUSE;
               }
            } else if (job.phase == BuildJob.Phase.PAUSE) {
               job.phase = BuildJob.Phase.BUILDING;
            } else {
               int placedThisTick = 0;
               while (job.progress < job.positions.size() && placedThisTick < BLOCKS_PER_TICK) {
                  PlaceEntry entry = job.positions.get(job.progress);
                  serverLevel.m_7731_(entry.pos(), entry.state(), PLACE_FLAGS);
                  // Particles on every 20th entry (progress 0, 20, 40, ...) instead of every
                  // block, to limit how many particles are sent.
                  if (job.progress % 20 == 0) {
                     serverLevel.m_8767_(
                        ParticleTypes.f_123748_, entry.pos().m_123341_() + 0.5, entry.pos().m_123342_() + 1, entry.pos().m_123343_() + 0.5, 2, 0.2, 0.2, 0.2, 0.0
                     );
                  }
                  job.progress++;
                  placedThisTick++;
               }
               int total = job.positions.size();
               // Same reporting pattern as clearing, and a quiet sound at the player's position
               // goes with each report.
               if (total > 0 && (job.progress % 100 == 0 || job.progress == total)) {
                  int pct = job.progress * 100 / total;
                  player.m_5661_(Component.m_237113_("⚒ Building: " + job.progress + "/" + total + " (" + pct + "%)"), true);
                  if (player.m_9236_() instanceof ServerLevel sl) {
                     sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.15F, 1.5F);
                  }
               }
               // finishJob removes the job, so the next tick call for this player does nothing.
               if (job.progress >= job.positions.size()) {
                  finishJob(player, serverLevel, job);
               }
            }
         }
      }
   }

   /**
    * True from the moment a job is queued until finishJob removes it, whatever its phase.
    */
   public static boolean isBuilding(Player player) {
      return activeJobs.containsKey(player.m_20148_());
   }

   /**
    * Runs at HIGHEST priority and cancels recognised commands, so the command text goes no further
    * down chat handling. Messages from unarmed players pass through untouched.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onChat(ServerChatEvent event) {
      ServerPlayer player = event.getPlayer();
      if (activePlayers.contains(player.m_20148_())) {
         // Trimmed and lower-cased with Locale.ROOT, so every later prefix and keyword test is
         // case-insensitive and does not depend on the server locale.
         String lower = event.getRawText().trim().toLowerCase(Locale.ROOT);
         if (isKhepraCommand(lower)) {
            event.setCanceled(true);
            // Disarmed before any check, so a rejected command still uses up the arming and the
            // player must run execute again.
            activePlayers.remove(player.m_20148_());
            if (activeJobs.containsKey(player.m_20148_())) {
               err(player, "Build in progress! Wait for completion.");
            } else {
               // The look target is needed by every command, including island and crater, so it is
               // resolved before dispatch.
               BlockPos origin = getLookTarget(player);
               if (origin == null) {
                  err(player, "Look at a block (max 50 blocks range)!");
               } else {
                  Level level = player.m_9236_();
                  // Island and crater skip the off-hand material, the size checks below and the
                  // job queue; they are built entirely within this call.
                  if (lower.startsWith("island")) {
                     buildIsland((ServerLevel)level, player, origin, lower);
                  } else if (lower.startsWith("crater")) {
                     buildCrater((ServerLevel)level, player, origin, lower);
                  } else {
                     BlockState mat = getOffhandBlock(player);
                     if (mat == null) {
                        err(player, "Hold a block in your off-hand!");
                     } else {
                        BuildRequest req = parseCommand(lower);
                        if (req == null) {
                           err(player, "Invalid command! Right-click for help.");
                        } else if (minBlockCount(req) > MAX_BLOCKS) {
                           err(player, "Too large! Max " + MAX_BLOCKS + ".");
                        } else {
                           float yaw = playerYaw.getOrDefault(player.m_20148_(), player.m_146908_());
                           List<PlaceEntry> path = buildEntryList(origin, req, mat, yaw);
                           // Exact check on the real list: floor plus structure, where positions
                           // present in both count twice.
                           if (path.size() > MAX_BLOCKS) {
                              err(player, "Too large! Max 200000. Yours: " + path.size());
                           } else {
                              // The clear list is read from the world as it is now. The tick calls
                              // recheck each position before overwriting it.
                              List<BlockPos> clearPath = collectClearPositions((ServerLevel)level, origin, req, yaw);
                              BuildJob job = new BuildJob(req.shapeName(), path, clearPath);
                              // The job keeps this level, so later tick calls work on it even if
                              // the player has moved elsewhere.
                              job.level = level;
                              activeJobs.put(player.m_20148_(), job);
                              player.m_5661_(Component.m_237113_("⚒ Clearing: 0/" + clearPath.size() + " (0%)"), true);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Collects positions inside the new shape's volume that fail the state test, so tick can empty
    * them before building. Sphere and ellipsoid scan only their shrunken interior and start at
    * y=1, leaving the origin layer alone. All other shapes scan a box from y=0 up to hExtent+1.
    * Within each column the higher positions come first.
    */
   private static List<BlockPos> collectClearPositions(ServerLevel level, BlockPos origin, BuildRequest req, float yaw) {
      List<BlockPos> list = new ArrayList<>();
      if (req.shape() == Shape.SPHERE) {
         int r = req.p1();
         // Interior radius two smaller than the shell. For r=10: rInner=8 and rInner2=64, so
         // (0,7,0) is scanned (49 < 64) but (0,8,0) is not.
         int rInner = Math.max(0, r - 2);
         double rInner2 = (double) rInner * (double) rInner;
         // A dome scans r layers above the origin; a full sphere scans 2r layers, all above the
         // origin.
         int maxY = req.domeOnly() ? r : r * 2;
         for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
               for (int y = maxY; y >= 1; y--) {
                  if (x * x + y * y + z * z < rInner2) {
                     BlockPos pos = origin.m_7918_(x, y, z);
                     if (!level.m_8055_(pos).m_60795_()) {
                        list.add(pos);
                     }
                  }
               }
            }
         }
         return list;
      } else if (req.shape() == Shape.ELLIPSOID) {
         int rx = req.p1();
         int ry = req.p2();
         int rz = req.p3();
         // Semi-axes shrunk by two and padded by half a block. rx=15 gives RX=13.5; rx=2 gives
         // max(1,0)+0.5 = 1.5.
         double RX = Math.max(1, rx - 2) + 0.5;
         double RY = Math.max(1, ry - 2) + 0.5;
         double RZ = Math.max(1, rz - 2) + 0.5;
         int maxY = req.domeOnly() ? ry : ry * 2;
         for (int x = -rx; x <= rx; x++) {
            for (int z = -rz; z <= rz; z++) {
               for (int y = maxY; y >= 1; y--) {
                  double v = (double) (x * x) / (RX * RX) + (double) (y * y) / (RY * RY) + (double) (z * z) / (RZ * RZ);
                  if (v < 1.0) {
                     BlockPos pos = origin.m_7918_(x, y, z);
                     if (!level.m_8055_(pos).m_60795_()) {
                        list.add(pos);
                     }
                  }
               }
            }
         }
         return list;
      } else {
         // Vertical reach of the box scanned above the origin. For "torus 20x5" (R=10, r=2) it is
         // 5, so layers 0 to 6 are scanned, over a half-width of 14 in both x and z.
         int hExtent = switch (req.shape()) {
            case TORUS -> req.p2() * 2 + 1;
            case ECLIPSE -> 1;
            case HELIX -> req.p2();
            case BRIDGE -> req.p3() + 1;
            case PYRAMID -> req.p2() + 1;
            case SQUARE -> req.p2();
            default -> 0;
         };
         int rx = switch (req.shape()) {
            case TORUS -> req.p1() + req.p2() + 2;
            case ECLIPSE -> req.p1() + 1;
            case HELIX -> req.p1() + 2;
            // The bridge's length lies along z or x depending on yaw, so the half-extents swap.
            // For 40x6x8 along z: rx = 6/2+4 = 7 and rz = 40/2+2 = 22.
            case BRIDGE -> isBridgeAlongZ(yaw) ? req.p2() / 2 + 4 : req.p1() / 2 + 2;
            case PYRAMID, SQUARE -> req.p1() / 2 + 2;
            default -> 0;
         };
         int rz = switch (req.shape()) {
            case TORUS -> req.p1() + req.p2() + 2;
            case ECLIPSE -> req.p2() + 1;
            case HELIX -> req.p1() + 2;
            case BRIDGE -> isBridgeAlongZ(yaw) ? req.p1() / 2 + 2 : req.p2() / 2 + 4;
            case PYRAMID -> req.p1() / 2 + 2;
            case SQUARE -> req.p3() / 2 + 2;
            default -> 0;
         };
         for (int x = -rx; x <= rx; x++) {
            for (int z = -rz; z <= rz; z++) {
               // Unlike sphere and ellipsoid, this range includes the origin layer y=0.
               for (int y = hExtent + 1; y >= 0; y--) {
                  BlockPos pos = origin.m_7918_(x, y, z);
                  if (!level.m_8055_(pos).m_60795_()) {
                     list.add(pos);
                  }
               }
            }
         }
         return list;
      }
   }

   /**
    * Floor entries, all using the f_50652_ default state, go first and structure entries with the
    * off-hand material go after. Because tick places entries in list order, the structure material
    * wins wherever the two overlap, for example at the y=0 ring of a pyramid.
    */
   private static List<PlaceEntry> buildEntryList(BlockPos origin, BuildRequest req, BlockState mat, float yaw) {
      List<PlaceEntry> entries = new ArrayList<>();
      BlockState floorMat = Blocks.f_50652_.m_49966_();
      List<BlockPos> floor = generateFloor(origin, req, yaw);
      List<BlockPos> structure = generateShape(origin, req, yaw);
      for (BlockPos p : floor) {
         entries.add(new PlaceEntry(p, floorMat));
      }
      for (BlockPos p : structure) {
         entries.add(new PlaceEntry(p, mat));
      }
      return entries;
   }

   /**
    * The job is removed before the effects play, so the player can queue a new command straight
    * away.
    */
   private static void finishJob(Player player, ServerLevel level, BuildJob job) {
      activeJobs.remove(player.m_20148_());
      level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
      for (int i = 0; i < 40; i++) {
         level.m_8767_(ParticleTypes.f_123767_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 1, 0.5, 0.5, 0.5, 0.1);
      }
      player.m_5661_(Component.m_237113_("READY!").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}), false);
   }

   /**
    * Prints the command syntax. The numbers shown are examples, and parseCommand applies its own
    * minimums and defaults to whatever is typed.
    */
   private static void sendHelp(Player player) {
      player.m_213846_(Component.m_237113_("  Khepra ").m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}));
      player.m_213846_(Component.m_237113_(" [Structures] offhand block | look at ground").m_130940_(ChatFormatting.GRAY));
      sendCmd(player, "sphere 20/ sphere 20 full", "dome / full sphere");
      sendCmd(player, "ellipsoid 30x20x10", "elliptic dome (X x Z x H)");
      sendCmd(player, "torus 20x5", "ring (diam x tube thickness)");
      sendCmd(player, "pyramid 20x10", "pyramid (base x height)");
      sendCmd(player, "square 20x10x5", "box (width x height x depth)");
      sendCmd(player, "eclipse 30x10", "flat oval (width x depth)");
      sendCmd(player, "helix 5x30x2", "double spiral (radius x height x gap)");
      sendCmd(player, "bridge 40x6x8", "arch bridge player direction (len x width x arch)");
      player.m_213846_(Component.m_237113_(" [Terraforming] natural blocks").m_130940_(ChatFormatting.GRAY));
      sendCmd(player, "island 40", "island with forest");
      sendCmd(player, "crater 25", "meteor crater");
   }

   /**
    * One line per command: the command text in aqua with the description appended in gray.
    */
   private static void sendCmd(Player p, String cmd, String desc) {
      p.m_213846_(Component.m_237113_("  " + cmd).m_130940_(ChatFormatting.AQUA).m_7220_(Component.m_237113_("  → " + desc).m_130940_(ChatFormatting.GRAY)));
   }

   // HELIX
   private static List<BlockPos> genHelix(BlockPos o, int r, int height, int gap) {
      // Two strands half a turn apart on a circle of radius r, rising gap blocks per full turn, so
      // the helix makes height / gap turns. For r=5, stepsPerTurn = (int) 62.8 = 62; "helix
      // 5x30x2" gives 15 turns and 930 steps, and y = round(step / 62 * 2).
      List<BlockPos> out = new ArrayList<>();
      int stepsPerTurn = Math.max(24, (int) (2 * Math.PI * r * 2));
      double turns = (double) height / gap;
      int totalSteps = (int)(turns * stepsPerTurn);
      // Steps often round to the same block, so positions are deduplicated by the long that
      // m_121878_ returns.
      Set<Long> seen = new HashSet<>();
      for (int step = 0; step <= totalSteps; step++) {
         double t = (double) step / stepsPerTurn * 2 * Math.PI;
         int y = (int) Math.round((double) step / stepsPerTurn * gap);
         // Rounding can push y one past height on the last steps; those steps are dropped.
         if (y > height) break;
         int xA = (int) Math.round(r * Math.cos(t));
         int zA = (int) Math.round(r * Math.sin(t));
         addUnique(out, seen, o.m_7918_(xA, y, zA));
         int xB = (int) Math.round(r * Math.cos(t + Math.PI));
         int zB = (int) Math.round(r * Math.sin(t + Math.PI));
         addUnique(out, seen, o.m_7918_(xB, y, zB));
         // fill between spirals with horizontal bridges for visual connection
         if (step % (stepsPerTurn / 4) == 0) {
            // Nine points at tenths of the straight line from strand A to strand B, all at the
            // same y.
            for (int s = 1; s < 10; s++) {
               double f = s / 10.0;
               int xM = (int) Math.round(xA + (xB - xA) * f);
               int zM = (int) Math.round(zA + (zB - zA) * f);
               addUnique(out, seen, o.m_7918_(xM, y, zM));
            }
         }
      }
      return out;
   }

   /**
    * Builds in local coordinates, with lz along the length and lx across the width, and maps them
    * to the world through rotated. The deck, side walls and railings are built per lz slice,
    * followed by arch pillars, arch tips and finally the end pillars.
    */
   private static List<BlockPos> genBridge(BlockPos o, int length, int width, int archH, float yaw) {
      List<BlockPos> out = new ArrayList<>();
      Set<Long> seen = new HashSet<>();
      // Player rotation determines which axis is the length
      float y360 = ((yaw % 360) + 360) % 360;
      // Same test as isBridgeAlongZ. With yaw -90: -90 % 360 = -90, then +360 gives 270, then %
      // 360 gives 270, which is not along z, so the length runs along x.
      boolean alongZ = y360 < 45 || y360 >= 315 || (y360 >= 135 && y360 < 225);
      int halfLen = length / 2;
      int halfW = width / 2;
      // deck surface
      for (int lz = -halfLen; lz <= halfLen; lz++) {
         for (int lx = -halfW; lx <= halfW; lx++) {
            addUnique(out, seen, rotated(o, lx, 0, lz, alongZ));
         }
         // side walls
         addUnique(out, seen, rotated(o, -halfW - 1, 1, lz, alongZ));
         addUnique(out, seen, rotated(o, halfW + 1, 1, lz, alongZ));
         // railing every 4 blocks
         if (Math.abs(lz) % 4 == 0) {
            addUnique(out, seen, rotated(o, -halfW - 1, 2, lz, alongZ));
            addUnique(out, seen, rotated(o, halfW + 1, 2, lz, alongZ));
         }
         // arch pillars every 3 blocks, up to just below the arch
         double t = (double) lz / halfLen;
         // Parabolic arch that is archH high at the middle and 0 at both ends. For 40x6x8:
         // halfLen=20, and lz=10 gives t=0.5 and round(8*0.75) = 6.
         int archY = (int) Math.round(archH * (1 - t * t));
         // Java's % gives 0 for negative multiples too (-3 % 3 == 0), so the pillars stay
         // symmetric. They fill from 1 up to archY - 1, below the tips.
         if (lz % 3 == 0 && archY > 1) {
            for (int wy = 1; wy < archY; wy++) {
               addUnique(out, seen, rotated(o, -halfW - 2, wy, lz, alongZ));
               addUnique(out, seen, rotated(o, halfW + 2, wy, lz, alongZ));
            }
         }
         // arch tips at top - always reach arch height
         addUnique(out, seen, rotated(o, -halfW - 2, archY, lz, alongZ));
         addUnique(out, seen, rotated(o, halfW + 2, archY, lz, alongZ));
         addUnique(out, seen, rotated(o, -halfW - 3, archY, lz, alongZ));
         addUnique(out, seen, rotated(o, halfW + 3, archY, lz, alongZ));
      }
      // end pillars at both ends of the bridge
      for (int side : new int[]{-halfW - 2, halfW + 2}) {
         for (int ly = -4; ly <= archH; ly++) {
            addUnique(out, seen, rotated(o, side, ly, -halfLen, alongZ));
            addUnique(out, seen, rotated(o, side + 1, ly, -halfLen, alongZ));
            addUnique(out, seen, rotated(o, side, ly, halfLen, alongZ));
            addUnique(out, seen, rotated(o, side + 1, ly, halfLen, alongZ));
         }
      }
      return out;
   }

   /**
    * Swapping lx and lz is enough to turn the bridge by 90°, because evering genBridge builds is
    * symmetric about both local axes; y is unchanged.
    */
   private static BlockPos rotated(BlockPos o, int lx, int ly, int lz, boolean alongZ) {
      if (alongZ) return o.m_7918_(lx, ly, lz);
      else return o.m_7918_(lz, ly, lx);
   }

   // Island generator
   private static void buildIsland(ServerLevel level, Player player, BlockPos origin, String cmd) {
      // Only the first value is used; it defaults to 20 when it is missing or not a number.
      int[] p = parseTwoParams(cmd, 20, 20);
      int radius = p[0];
      // each column places its grass and at least one block below; the island is radius / 3 deep
      // in the middle, which averages a sixth of that over the disk
      if (diskColumns(dim(radius)) * (2 + dim(radius) / 18) > MAX_BLOCKS) {
         err(player, "Too large! Max " + MAX_BLOCKS + ".");
         return;
      }
      // Centre depth is at least 4 blocks; radius 40 gives 13.
      int depth = Math.max(4, radius / 3);
      player.m_213846_(Component.m_237113_("Generating island (r=" + radius + ")...").m_130940_(ChatFormatting.YELLOW));
      int placed = 0;
      // Dirt + stone below surface
      for (int x = -radius; x <= radius; x++) {
         for (int z = -radius; z <= radius; z++) {
            double hd = Math.sqrt(x*x + z*z);
            if (hd > radius) continue;
            double edge = 1.0 - hd / radius;
            // Depth falls off with the square of the distance to the edge and is at least 1.
            // Radius 40 at distance 20: 13 * 0.25 = 3.25, which rounds to 3.
            int ld = Math.max(1, (int)Math.round(depth * edge * edge));
            // Grass surface only at Y=0
            level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50440_.m_49966_(), 3);
            // Dirt layer right below - thinner as edge gets lower
            for (int y = -1; y >= -Math.min(2, ld); y--)
               level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50493_.m_49966_(), 3);
            // Stone core
            for (int y = -3; y >= -ld; y--)
               level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50069_.m_49966_(), 3);
            placed += ld + 1;
         }
      }
      // Trees - 3 types scattered randomly
      int treeCount = 8 + RNG.nextInt(7);
      List<BlockPos> candidates = new ArrayList<>();
      // Candidate bases are one layer above the grass, at least two blocks inside the rim;
      // shuffling them makes the choice random.
      for (int x = -radius + 2; x <= radius - 2; x++)
         for (int z = -radius + 2; z <= radius - 2; z++)
            if (Math.sqrt(x*x + z*z) < radius - 2)
               candidates.add(origin.m_7918_(x, 1, z));
      Collections.shuffle(candidates, RNG);
      List<BlockPos> treePlaced = new ArrayList<>();
      int trees = 0;
      for (BlockPos tb : candidates) {
         if (trees >= treeCount) break;
         boolean tooClose = false;
         for (BlockPos other : treePlaced) {
            // A base is rejected if it lies within 3 blocks in both x and z of an earlier tree. If
            // candidates run out first, fewer than treeCount trees are placed.
            if (Math.abs(other.m_123341_() - tb.m_123341_()) < 4 &&
                Math.abs(other.m_123343_() - tb.m_123343_()) < 4) { tooClose = true; break; }
         }
         if (tooClose) continue;
         // Each accepted base gets one of the three tree types with equal chance.
         int t = RNG.nextInt(3);
         if (t == 0) placeOakTree(level, tb);
         else if (t == 1) placeBirchTree(level, tb);
         else placeSpruceTree(level, tb);
         treePlaced.add(tb);
         trees++;
      }
      player.m_5661_(Component.m_237113_("READY!").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}), false);
   }

   /**
    * Trunk of 4 to 6 logs starting at base. The leaf layers at h-1 and h are a 5x5 square without
    * its four corners (|x|+|z| = 4); because the h-1 layer is written after the trunk, the trunk's
    * top block ends up as leaves.
    */
   private static void placeOakTree(ServerLevel level, BlockPos base) {
      int h = 4 + RNG.nextInt(3);
      for (int y = 0; y < h; y++)
         level.m_7731_(base.m_7918_(0, y, 0), Blocks.f_49999_.m_49966_(), 3);
      // Leaves
      for (int x = -2; x <= 2; x++)
         for (int z = -2; z <= 2; z++)
            if (Math.abs(x) + Math.abs(z) <= 3) {
               level.m_7731_(base.m_7918_(x, h - 1, z), Blocks.f_50050_.m_49966_(), 3);
               level.m_7731_(base.m_7918_(x, h, z), Blocks.f_50050_.m_49966_(), 3);
            }
      // A 3x3 cap at h+1 and a single block at h+2 finish the crown.
      for (int x = -1; x <= 1; x++)
         for (int z = -1; z <= 1; z++)
            level.m_7731_(base.m_7918_(x, h + 1, z), Blocks.f_50050_.m_49966_(), 3);
      level.m_7731_(base.m_7918_(0, h + 2, 0), Blocks.f_50050_.m_49966_(), 3);
   }

   /**
    * Trunk of 5 or 6 logs. Two 5x5 cornerless leaf layers at h-1 and h, topped by a 3x3 layer at
    * h+1, with no single top block.
    */
   private static void placeBirchTree(ServerLevel level, BlockPos base) {
      int h = 5 + RNG.nextInt(2);
      for (int y = 0; y < h; y++)
         level.m_7731_(base.m_7918_(0, y, 0), Blocks.f_50001_.m_49966_(), 3);
      for (int x = -2; x <= 2; x++)
         for (int z = -2; z <= 2; z++) {
            if (Math.abs(x) == 2 && Math.abs(z) == 2) continue;
            level.m_7731_(base.m_7918_(x, h - 1, z), Blocks.f_50052_.m_49966_(), 3);
            level.m_7731_(base.m_7918_(x, h, z), Blocks.f_50052_.m_49966_(), 3);
         }
      for (int x = -1; x <= 1; x++)
         for (int z = -1; z <= 1; z++)
            level.m_7731_(base.m_7918_(x, h + 1, z), Blocks.f_50052_.m_49966_(), 3);
   }

   /**
    * Trunk of 6 to 9 logs with four tapering leaf layers starting at h-2.
    */
   private static void placeSpruceTree(ServerLevel level, BlockPos base) {
      int h = 6 + RNG.nextInt(4);
      for (int y = 0; y < h; y++)
         level.m_7731_(base.m_7918_(0, y, 0), Blocks.f_50000_.m_49966_(), 3);
      // Cone leaves
      for (int layer = 0; layer < 4; layer++) {
         // Layer radii 3, 2, 1, 0, each trimmed to |x|+|z| <= r+1. Layer 0 is the 7x7 square
         // without the corners where the sum exceeds 4, and layer 3 at h+1 is a single block.
         int r = 3 - layer;
         int yy = h - 2 + layer;
         for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++)
               if (Math.abs(x) + Math.abs(z) <= r + 1)
                  level.m_7731_(base.m_7918_(x, yy, z), Blocks.f_50051_.m_49966_(), 3);
      }
      level.m_7731_(base.m_7918_(0, h + 2, 0), Blocks.f_50051_.m_49966_(), 3);
   }

   // Crater generator
   private static void buildCrater(ServerLevel level, Player player, BlockPos origin, String cmd) {
      // Only the first value is used, defaulting to 15.
      int[] p = parseTwoParams(cmd, 15, 15);
      int radius = p[0];
      // each column is carved from its top block down; the bowl is radius / 2 deep in the middle,
      // which averages a sixth of that over the disk
      if (diskColumns(dim(radius)) * (1 + dim(radius) / 12) > MAX_BLOCKS) {
         err(player, "Too large! Max " + MAX_BLOCKS + ".");
         return;
      }
      // Centre depth is at least 3; radius 25 gives 12.
      int depth = Math.max(3, radius / 2);
      player.m_213846_(Component.m_237113_("Generating crater (r=" + radius + ")...").m_130940_(ChatFormatting.YELLOW));
      int placed = 0;
      // Carve bowl
      for (int x = -radius; x <= radius; x++) {
         for (int z = -radius; z <= radius; z++) {
            double hd = Math.sqrt(x*x + z*z);
            if (hd > radius) continue;
            // Bowl carve
            double edge = 1.0 - hd / radius;
            // Bowl depth follows edge squared and can round to 0 near the rim. Those columns still
            // lose their y=0 block but get no bottom block.
            int ld = (int)Math.round(depth * (edge * edge));
            for (int y = 0; y >= -ld; y--) {
               level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
            }
            // Bottom block
            if (ld > 0) {
               // The lowest carved block is refilled with f_50080_, so the bowl has a lined floor.
               level.m_7731_(origin.m_7918_(x, -ld, z), Blocks.f_50080_.m_49966_(), 3);
               placed++;
            }
         }
      }
      // Ejected rim (outside radius)
      int wr = radius + 2;
      for (int x = -wr; x <= wr; x++) {
         for (int z = -wr; z <= wr; z++) {
            double hd = Math.sqrt(x*x + z*z);
            if (hd < radius || hd > wr + 1) continue;
            // Each rim column is 1 to 3 blocks high. Its material is f_49994_ when the first draw
            // hits 0 (1/3), otherwise f_50652_ or f_50493_ with 1/3 each.
            int wh = 1 + RNG.nextInt(3);
            for (int y = 0; y < wh; y++) {
               BlockState m = RNG.nextInt(3) == 0 ? Blocks.f_49994_.m_49966_() :
                                RNG.nextInt(2) == 0 ? Blocks.f_50652_.m_49966_() : Blocks.f_50493_.m_49966_();
               level.m_7731_(origin.m_7918_(x, y, z), m, 3);
               placed++;
            }
         }
      }
      // Ejected debris (random blocks near rim)
      for (int i = 0; i < radius * 3; i++) {
         int rx = (int)((RNG.nextDouble() * 2 - 1) * (radius + 4));
         int rz = (int)((RNG.nextDouble() * 2 - 1) * (radius + 4));
         if (Math.sqrt(rx*rx + rz*rz) < radius) continue;
         level.m_7731_(origin.m_7918_(rx, 0, rz), RNG.nextInt(2) == 0 ? Blocks.f_50652_.m_49966_() : Blocks.f_49994_.m_49966_(), 3);
      }
      player.m_5661_(Component.m_237113_("READY!").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}), false);
   }

   // Shapes

   private enum Shape {
      SPHERE,
      ELLIPSOID,
      TORUS,
      PYRAMID,
      SQUARE,
      ECLIPSE,
      HELIX,
      BRIDGE,
   }

   /**
    * p1 to p3 depend on the shape: sphere uses its radius three times; ellipsoid uses the X,
    * height and Z radii; torus the major and tube radii; pyramid base and height; box width,
    * height and depth; oval the X and Z radii; helix radius, height and gap; bridge length, width
    * and arch. domeOnly is true only for a sphere or ellipsoid typed without "full".
    */
   private record BuildRequest(Shape shape, int p1, int p2, int p3, boolean domeOnly, String shapeName) {
   }

   /**
    * The switch covers all eight shapes, so every request yields a list.
    */
   private static List<BlockPos> generateShape(BlockPos o, BuildRequest req, float yaw) {
      return switch (req.shape()) {
         case SPHERE -> genSphere(o, req.p1(), req.domeOnly());
         case ELLIPSOID -> genEllipsoid(o, req.p1(), req.p2(), req.p3(), req.domeOnly());
         case TORUS -> genTorus(o, req.p1(), req.p2());
         case PYRAMID -> genPyramid(o, req.p1(), req.p2());
         case SQUARE -> genSquare(o, req.p1(), req.p2(), req.p3());
         case ECLIPSE -> genEclipse(o, req.p1(), req.p2());
         case HELIX -> genHelix(o, req.p1(), req.p2(), req.p3());
         case BRIDGE -> genBridge(o, req.p1(), req.p2(), req.p3(), yaw);
      };
   }

   /**
    * A filled floor at y=0 for pyramid, box, bridge, sphere and ellipsoid. Torus, oval and helix
    * fall through with no case and get an empty list.
    */
   private static List<BlockPos> generateFloor(BlockPos o, BuildRequest req, float yaw) {
      List<BlockPos> fl = new ArrayList<>();
      switch (req.shape()) {
         case PYRAMID:
            int h = req.p1() / 2;
            for (int x = -h; x <= h; x++)
               for (int z = -h; z <= h; z++)
                  fl.add(o.m_7918_(x, 0, z));
            break;
         case SQUARE:
            int hx = req.p1() / 2, hz = req.p3() / 2;
            for (int x = -hx; x <= hx; x++)
               for (int z = -hz; z <= hz; z++)
                  fl.add(o.m_7918_(x, 0, z));
            break;
         case BRIDGE:
            boolean alongZ = isBridgeAlongZ(yaw);
            int halfLen = req.p1() / 2, halfW = req.p2() / 2;
            for (int lz = -halfLen; lz <= halfLen; lz++)
               for (int lx = -halfW; lx <= halfW; lx++)
                  fl.add(rotated(o, lx, 0, lz, alongZ));
            break;
         case SPHERE:
            int r = req.p1();
            for (int x = -r; x <= r; x++)
               for (int z = -r; z <= r; z++)
                  if (x*x + z*z <= r*r) fl.add(o.m_7918_(x, 0, z));
            break;
         case ELLIPSOID:
            int rx = req.p1(), rz = req.p3();
            for (int x = -rx; x <= rx; x++)
               for (int z = -rz; z <= rz; z++)
                  if ((double)(x*x)/(rx*rx) + (double)(z*z)/(rz*rz) <= 1.0) fl.add(o.m_7918_(x, 0, z));
            break;
      }
      return fl;
   }

   /**
    * Java's % keeps the sign, so adding 360 and taking % again maps any yaw to [0, 360). The
    * result is along z within 45° of 0 or 180: yaw 400 gives 40 (z), and yaw -100 gives 260 (x).
    */
   private static boolean isBridgeAlongZ(float yaw) {
      float y360 = ((yaw % 360) + 360) % 360;
      return y360 < 45 || y360 >= 315 || (y360 >= 135 && y360 < 225);
   }

   /**
    * A one-block-thick shell: inside points of a sphere of radius r + 0.5 that have at least one
    * face neighbour outside, which leaves no diagonal gaps. A dome starts at y=0.
    */
   private static List<BlockPos> genSphere(BlockPos o, int r, boolean dome) {
      List<BlockPos> out = new ArrayList<>();
      double r2 = (r + 0.5) * (r + 0.5);
      for (int y = dome ? 0 : -r; y <= r; y++)
         for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++)
               if (onSphereShell(x, y, z, r2)) out.add(o.m_7918_(x, y, z));
      return out;
   }

   private static boolean onSphereShell(int x, int y, int z, double r2) {
      if (x*x + y*y + z*z > r2) return false;
      // For r=2 (r2 = 6.25): (2,0,0) is kept because (3,0,0) = 9 lies outside. (1,1,1) is dropped
      // because all six of its neighbours score 6 or 2.
      return outsideSphere(x+1,y,z,r2)||outsideSphere(x-1,y,z,r2)||outsideSphere(x,y+1,z,r2)||outsideSphere(x,y-1,z,r2)||outsideSphere(x,y,z+1,r2)||outsideSphere(x,y,z-1,r2);
   }

   private static boolean outsideSphere(int x, int y, int z, double r2) { return x*x + y*y + z*z > r2; }

   private static List<BlockPos> genEllipsoid(BlockPos o, int rx, int ry, int rz, boolean dome) {
      List<BlockPos> out = new ArrayList<>();
      double RX = rx + 0.5, RY = ry + 0.5, RZ = rz + 0.5;
      for (int y = dome ? 0 : -ry; y <= ry; y++)
         for (int x = -rx; x <= rx; x++)
            for (int z = -rz; z <= rz; z++)
               if (onEllipsoidShell(x, y, z, RX, RY, RZ)) out.add(o.m_7918_(x, y, z));
      return out;
   }

   /**
    * Same shell test as the sphere, applied to the normalised ellipsoid value, with the padded
    * semi-axes supplied by genEllipsoid.
    */
   private static boolean onEllipsoidShell(int x, int y, int z, double rx, double ry, double rz) {
      double v = (double)(x*x)/(rx*rx) + (double)(y*y)/(ry*ry) + (double)(z*z)/(rz*rz);
      if (v > 1.0) return false;
      return outsideEllipsoid(x+1,y,z,rx,ry,rz)||outsideEllipsoid(x-1,y,z,rx,ry,rz)||outsideEllipsoid(x,y+1,z,rx,ry,rz)||outsideEllipsoid(x,y-1,z,rx,ry,rz)||outsideEllipsoid(x,y,z+1,rx,ry,rz)||outsideEllipsoid(x,y,z-1,rx,ry,rz);
   }

   private static boolean outsideEllipsoid(int x, int y, int z, double rx, double ry, double rz) {
      return (double)(x*x)/(rx*rx) + (double)(y*y)/(ry*ry) + (double)(z*z)/(rz*rz) > 1.0;
   }

   /**
    * Keeps points whose distance to the tube's centre circle lies in [r - 0.5, r + 0.5], giving a
    * hollow tube one block thick, with half of it below the origin. For R=10, r=2: (10,2,0) and
    * (12,0,0) have d=2 and are kept, while (10,0,0) has d=0 and is left empty.
    */
   private static List<BlockPos> genTorus(BlockPos o, int R, int r) {
      // R = major radius (center to tube center), r = tube radius
      List<BlockPos> out = new ArrayList<>();
      int bound = R + r + 1;
      double ri = r - 0.5, ro = r + 0.5;
      for (int x = -bound; x <= bound; x++)
         for (int y = -r - 1; y <= r + 1; y++)
            for (int z = -bound; z <= bound; z++) {
               double dXZ = Math.sqrt(x*x + z*z);
               double d = Math.sqrt((dXZ-R)*(dXZ-R) + y*y);
               if (d >= ri && d <= ro) out.add(o.m_7918_(x, y, z));
            }
      return out;
   }

   /**
    * Hollow square rings that shrink linearly with height, plus one apex block at y=height. For
    * 20x10: half=10, and the ring half-widths are 10 at y=0, 5 at y=5 and 1 at y=9.
    */
   private static List<BlockPos> genPyramid(BlockPos o, int base, int height) {
      List<BlockPos> out = new ArrayList<>();
      int half = base / 2;
      for (int y = 0; y < height; y++) {
         int h = (int) Math.floor(half * (1.0 - (double) y / height));
         for (int x = -h; x <= h; x++)
            for (int z = -h; z <= h; z++)
               if (Math.abs(x) == h || Math.abs(z) == h) out.add(o.m_7918_(x, y, z));
      }
      out.add(o.m_7918_(0, height, 0)); // apex
      return out;
   }

   /**
    * Four walls only, with neither floor nor roof here. A half-width of wx/2 makes even widths one
    * block wider: wx=20 spans -10 to 10, which is 21 blocks.
    */
   private static List<BlockPos> genSquare(BlockPos o, int wx, int wy, int wz) {
      List<BlockPos> out = new ArrayList<>();
      int hx = wx / 2, hz = wz / 2;
      for (int y = 0; y < wy; y++)
         for (int x = -hx; x <= hx; x++)
            for (int z = -hz; z <= hz; z++)
               if (Math.abs(x) == hx || Math.abs(z) == hz) out.add(o.m_7918_(x, y, z));
      return out;
   }

   /**
    * Flat ellipse outline at y=0. The loop runs one past each radius so no outline point can be
    * missed.
    */
   private static List<BlockPos> genEclipse(BlockPos o, int rx, int rz) {
      List<BlockPos> out = new ArrayList<>();
      double RX = rx + 0.5, RZ = rz + 0.5;
      for (int x = -rx - 1; x <= rx + 1; x++)
         for (int z = -rz - 1; z <= rz + 1; z++) {
            if ((double)(x*x)/(RX*RX) + (double)(z*z)/(RZ*RZ) > 1.0) continue;
            if (outsideEllipse(x+1,z,RX,RZ)||outsideEllipse(x-1,z,RX,RZ)||outsideEllipse(x,z+1,RX,RZ)||outsideEllipse(x,z-1,RX,RZ))
               out.add(o.m_7918_(x, 0, z));
         }
      return out;
   }

   private static boolean outsideEllipse(int x, int z, double rx, double rz) {
      return (double)(x*x)/(rx*rx) + (double)(z*z)/(rz*rz) > 1.0;
   }

   // Parsing

   private static BuildRequest parseCommand(String msg) {
      // The keyword must match exactly here, while isKhepraCommand checks only the prefix.
      // "spheres 10" therefore passes that check but returns null, and the player gets "Invalid
      // command".
      String[] parts = msg.split("\\s+");
      if (parts.length < 2) return null;
      // "full" counts only as the third token.
      boolean full = parts.length >= 3 && parts[2].equals("full");
      try {
         return switch (parts[0]) {
            case "sphere" -> {
               // The number typed is a diameter; it is halved, with a minimum radius of 2. "sphere
               // 20" gives r=10 and "Dome d20"; "sphere 3" gives r=2.
               int r = Math.max(2, Integer.parseInt(parts[1]) / 2);
               yield new BuildRequest(Shape.SPHERE, r, r, r, !full, full ? "Sphere d" + r*2 : "Dome d" + r*2);
            }
            case "ellipsoid" -> {
               String[] d = parts[1].split("x");
               // Order is X, Z, height, and missing values copy the previous one. "ellipsoid
               // 30x20x10" gives rx=15, rz=10, ry=5.
               int rx = Math.max(2, Integer.parseInt(d[0]) / 2);
               int rz = d.length > 1 ? Math.max(2, Integer.parseInt(d[1]) / 2) : rx;
               int ry = d.length > 2 ? Math.max(2, Integer.parseInt(d[2]) / 2) : rz;
               yield new BuildRequest(Shape.ELLIPSOID, rx, ry, rz, !full, full ? "Ellipsoid" : "Elliptic Dome");
            }
            case "torus" -> {
               // torus diamMajor x diamTube  →  r_major=diamMajor/2, r_tube=diamTube/2
               String[] d = parts[1].split("x");
               int R = Math.max(3, Integer.parseInt(d[0]) / 2);
               // With no tube size given, the tube radius is a quarter of the major radius, with a
               // minimum of 1.
               int r = d.length > 1 ? Math.max(1, Integer.parseInt(d[1]) / 2) : Math.max(1, R/4);
               yield new BuildRequest(Shape.TORUS, R, r, 0, false, "Torus d" + R*2);
            }
            case "pyramid" -> {
               String[] d = parts[1].split("x");
               int base = Math.max(4, Integer.parseInt(d[0]));
               // An odd base is bumped to even (21 becomes 22); the height defaults to half the
               // base and has no minimum.
               if (base % 2 != 0) base++;
               int h = d.length > 1 ? Integer.parseInt(d[1]) : base / 2;
               yield new BuildRequest(Shape.PYRAMID, base, h, 0, false, "Pyramid " + base + "x" + h);
            }
            case "square" -> {
               String[] d = parts[1].split("x");
               int wx = Math.max(2, Integer.parseInt(d[0]));
               // A box with one value typed becomes a cube, e.g. "square 8" gives 8x8x8.
               int wy = d.length > 1 ? Math.max(1, Integer.parseInt(d[1])) : wx;
               int wz = d.length > 2 ? Math.max(2, Integer.parseInt(d[2])) : wx;
               yield new BuildRequest(Shape.SQUARE, wx, wy, wz, false, "Box " + wx + "x" + wy + "x" + wz);
            }
            case "eclipse" -> {
               String[] d = parts[1].split("x");
               int rx = Math.max(2, Integer.parseInt(d[0]) / 2);
               int rz = d.length > 1 ? Math.max(2, Integer.parseInt(d[1]) / 2) : rx;
               yield new BuildRequest(Shape.ECLIPSE, rx, rz, 0, false, "Oval " + rx*2 + "x" + rz*2);
            }
            case "helix" -> {
               String[] d = parts[1].split("x");
               // Unlike the other shapes, the helix radius is taken as typed, not halved.
               int r = Math.max(3, Integer.parseInt(d[0]));
               int h = d.length > 1 ? Math.max(5, Integer.parseInt(d[1])) : 20;
               int gap = d.length > 2 ? Math.max(2, Integer.parseInt(d[2])) : 4;
               yield new BuildRequest(Shape.HELIX, r, h, gap, false, "Helix r=" + r + " h=" + h);
            }
            case "bridge" -> {
               // bridge length x width x arch_height
               String[] d = parts[1].split("x");
               int len = Math.max(10, Integer.parseInt(d[0]));
               // Length is forced even with a minimum of 10; width defaults to 6 and the arch to
               // len / 5.
               if (len % 2 != 0) len++;
               int w = d.length > 1 ? Math.max(4, Integer.parseInt(d[1])) : 6;
               int ah = d.length > 2 ? Math.max(3, Integer.parseInt(d[2])) : len / 5;
               yield new BuildRequest(Shape.BRIDGE, len, w, ah, false, "Bridge " + len + "x" + w + " arch=" + ah);
            }
            default -> null;
         };
      } catch (NumberFormatException e) { return null; }
   }

   /**
    * One queued placement: a target position paired with the state to write there.
    */
   private record PlaceEntry(BlockPos pos, BlockState state) {
   }

   /**
    * Mutable progress for one player's queued build. progress and clearProgress index into the two
    * lists, and phase selects which list tick works on.
    */
   private static class BuildJob {
      final String shapeName;
      final List<PlaceEntry> positions;
      final List<BlockPos> clearPositions;
      // the level the shape is built in, whichever the player is in by then
      Level level;
      int progress = 0;
      int clearProgress = 0;
      int tickCounter = 0;
      Phase phase = Phase.CLEARING;

      enum Phase {
         CLEARING,
         PAUSE,
         BUILDING;
      }

      BuildJob(String name, List<PlaceEntry> pos, List<BlockPos> clear) {
         this.shapeName = name;
         this.positions = pos;
         this.clearPositions = clear;
         // With nothing to clear, the job starts directly in BUILDING and skips the pause.
         if (clear.isEmpty()) this.phase = Phase.BUILDING;
      }
   }

   /**
    * Prefix match only, so words that merely start with a keyword are still taken as commands and
    * cancelled.
    */
   private static boolean isKhepraCommand(String msg) {
      return msg.startsWith("sphere") || msg.startsWith("ellipsoid") ||
             msg.startsWith("torus") || msg.startsWith("pyramid") ||
             msg.startsWith("square") || msg.startsWith("eclipse") ||
             msg.startsWith("helix") || msg.startsWith("bridge") ||
             msg.startsWith("island") || msg.startsWith("crater");
   }

   /**
    * Returns the first value and either the second value or dh. "island 40" gives [40, 20], and
    * "island" or "island x" gives [dr, dh].
    */
   private static int[] parseTwoParams(String msg, int dr, int dh) {
      String[] p = msg.split("\\s+");
      if (p.length < 2) return new int[]{dr, dh};
      String[] d = p[1].split("x");
      try {
         return new int[]{Integer.parseInt(d[0]), d.length > 1 ? Integer.parseInt(d[1]) : dh};
      } catch (NumberFormatException e) { return new int[]{dr, dh}; }
   }

   private static BlockPos getLookTarget(Player player) {
      // Block targets up to 50 blocks away. A miss or a non-block hit gives null, which onChat
      // reports to the player.
      HitResult hit = player.m_19907_(50.0, 0.0F, false);
      if (hit.m_6662_() == HitResult.Type.MISS) return null;
      // Returns the position m_7494_ derives from the hit block, and this becomes the origin of
      // every shape.
      if (hit instanceof BlockHitResult bhr) return bhr.m_82425_().m_7494_();
      return null;
   }

   /**
    * Null when the off-hand is empty or holds an item that is not a BlockItem; otherwise the state
    * obtained from that item's block.
    */
   private static BlockState getOffhandBlock(Player player) {
      ItemStack off = player.m_21206_();
      if (off.m_41619_()) return null;
      if (off.m_41720_() instanceof BlockItem bi) return bi.m_40614_().m_49966_();
      return null;
   }

   private static long dim(int v) {
      // Clamps estimate inputs to [0, MAX_BLOCKS + 1], so negative sizes count as zero and
      // products such as 200,001² (about 4e10) fit in a long.
      return Math.max(0, Math.min(v, MAX_BLOCKS + 1));
   }

   private static long diskColumns(long r) {
      // Counts the integer points with |x|+|z| <= r, a diamond that fits inside the disk, so it is
      // a lower bound on the disk's columns. r=2 gives 13 (1+3+5+3+1).
      return 2 * r * r + 2 * r + 1;
   }

   // lower bound of the number of blocks a request places, computed without generating it; for the
   // torus, oval and helix it counts the columns that generating and clearing them scan, as these
   // outnumber their blocks
   private static long minBlockCount(BuildRequest req) {
      long p1 = dim(req.p1()), p2 = dim(req.p2()), p3 = dim(req.p3());
      return switch (req.shape()) {
         // Floor disk plus at least one surface block per column: r=10 gives 2 * 221 = 442.
         case SPHERE -> 2 * diskColumns(p1);
         case ELLIPSOID -> p1 * p3 + Math.max(p1 * p3, Math.max(p1, p3) * p2 / 2);
         // The whole square of columns that clearing scans: "torus 20x5" (R=10, r=2) gives 25² =
         // 625.
         case TORUS -> (2 * (p1 + p2) + 1) * (2 * (p1 + p2) + 1);
         case PYRAMID -> (p1 + 1) * (p1 + 1) + p2 * Math.max(0, p1 - 2);
         case SQUARE -> p1 * p3 + p2 * (p1 + p3);
         case ECLIPSE -> (2 * p1 + 1) * (2 * p2 + 1);
         // Uses the raw height and gap for the turn count. For radius 5, height 30 and gap 2:
         // max(121, 930 / 6 = 155) = 155.
         case HELIX -> Math.max((2 * p1 + 1) * (2 * p1 + 1), (long) ((double) req.p2() / req.p3() * Math.max(24, (long) (2 * Math.PI * p1 * 2))) / 6);
         // Deck plus eight end-pillar columns of arch + 5 blocks each: 40x6x8 gives 240 + 104 =
         // 344.
         case BRIDGE -> p1 * p2 + 8 * (p3 + 5);
      };
   }

   private static void addUnique(List<BlockPos> list, Set<Long> seen, BlockPos pos) {
      // Keeps the first occurrence of a position and preserves insertion order, which is the order
      // tick places in.
      if (seen.add(pos.m_121878_())) list.add(pos);
   }

   /**
    * Error lines are red and prefixed with ✘.
    */
   private static void err(Player p, String m) {
      p.m_213846_(Component.m_237113_("✘ " + m).m_130940_(ChatFormatting.RED));
   }

   /**
    * Success lines are green and bold, prefixed with ✔.
    */
   private static void ok(Player p, String m) {
      p.m_213846_(Component.m_237113_("✔ " + m).m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}));
   }
}
