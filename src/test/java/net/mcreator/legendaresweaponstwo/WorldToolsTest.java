/*
 * Drives the mod's summoning and world-building tools through item uses, key presses, chat lines
 * and server ticks, then checks the resulting blocks, entities, inventories, cooldowns and
 * recorded sounds and messages. The helpers at the top do the shared work: they spawn mobs on a
 * footing block, count recorded arrow sounds, tick until a condition holds, and step a cooldown to
 * its last tick. Other helpers stand in for a Nether trip or for a respawn that keeps the
 * inventory. Each tool then has its own section of tests, and many of them pin exact tick counts
 * and coordinates. Changing a tool's timing or reach therefore means changing the numbers here as
 * well.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.mcreator.legendaresweaponstwo.entity.FloatingPickaxeEntity;
import net.mcreator.legendaresweaponstwo.entity.OrbitingBlockEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModBlocks;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModTabs;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Summoning and world tools: Ravacoro, Mineron, Revotor, Hydronet, Treaseris, Pocket Nether Portal, Ice Master, Khepra, Special Oak Planks. */
class WorldToolsTest {
    /**
     * Query box used by all(). It spans 1000 blocks on x and z around the origin and the full
     * height from -64 to 320, so it finds every entity the tests place near the origin but nothing
     * beyond ±500 on x or z.
     */
    static final AABB ALL = new AABB(-500, -64, -500, 500, 320, 500);

    /**
     * JUnit builds a new instance of this class for each test method, so each test starts with its
     * own world, player and level from these fields.
     */
    final TestWorld w = new TestWorld();
    final ServerPlayer player = w.player;
    final ServerLevel level = w.level;

    <T extends Entity> List<T> all(Level in, Class<T> type) {
        // Collects the entities of the given class inside ALL in whichever level is passed, so the
        // same helper serves the Nether as well as the overworld.
        return in.m_45976_(type, ALL);
    }

    <T extends LivingEntity> T spawn(EntityType<T> type, double x, double y, double z) {
        // Places the footing block at y - 1 before adding the mob, so the mob has ground under it
        // from its first tick. A mob spawned at y 60 therefore gets a block at y 59.
        T mob = type.m_20615_(level);
        mob.m_6034_(x, y, z);
        level.m_7731_(BlockPos.m_274561_(x, y - 1, z), Blocks.f_50069_.m_49966_(), 3); // ground to stand on
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Spawns the wolf at y 64 and passes it the owner's id from m_20148_. The Ravacoro tests
     * compare that same id with the bow's owner and treat the result as that player's tamed
     * animal.
     */
    Wolf wolfOf(Player owner, double x, double z) {
        Wolf wolf = spawn(EntityType.f_20499_, x, 64, z);
        wolf.m_7105_(true);
        wolf.m_21816_(owner.m_20148_());
        return wolf;
    }

    /**
     * Reads the block kind from the overworld level only; Nether checks go through nether()
     * directly.
     */
    Block block(BlockPos pos) {
        return level.m_8055_(pos).m_60734_();
    }

    /**
     * Counts every arrow-shoot sound recorded in the overworld since the test began. The value
     * only grows, so the Ravacoro assertions compare running totals, not counts per interval.
     */
    long shots() {
        return level.recorded.stream().filter(r -> r.startsWith("sound minecraft:entity.arrow.shoot")).count();
    }

    /** Ticks until the condition holds; how many ticks that took. */
    int ticksUntil(java.util.function.BooleanSupplier condition) {
        // Returns 0 without ticking if the condition already holds; a condition that first holds
        // after the third tick gives 3. It gives up at 2000 ticks and returns 2000 without
        // failing, so callers that care must check the result or the condition afterwards.
        int ticks = 0;
        for (; !condition.getAsBoolean() && ticks < 2000; ticks++)
            w.game.tick();
        return ticks;
    }

    /**
     * Tests check this text with contains for anything shown so far and with endsWith for the
     * latest message.
     */
    String actionBar() {
        return TestWorld.text(player.actionBar());
    }

    /**
     * Reads the messages of the original player object; after respawn() the new player's messages
     * are read from that player directly.
     */
    String chat() {
        return TestWorld.text(player.messages());
    }

    /** The item is on cooldown for exactly this many more ticks. */
    void assertCooldown(Item item, int ticks) {
        // Runs to one tick before the end and checks the cooldown is still on, then runs one more
        // tick and checks it is off, so an early expiry and a late one both fail. With 400 it runs
        // 399 ticks and then 1; the count is expected to be at least 1.
        w.game.tick(ticks - 1);
        assertTrue(player.m_36335_().m_41519_(item));
        w.game.tick();
        assertFalse(player.m_36335_().m_41519_(item));
    }

    /**
     * Returns the server's Nether level, the same object on every call, which the assertSame
     * checks rely on.
     */
    ServerLevel nether() {
        return w.game.server().m_129880_(Level.f_46429_);
    }

    /** The player takes the next hotbar slot and goes to the Nether with a Pocket Nether Portal from it; that stack. */
    ItemStack toTheNether() {
        // Done before the give so the portal goes to a different slot from any tool given earlier;
        // callers still inspect that tool's stack after the trip.
        player.m_150109_().f_35977_ = 1;
        ItemStack portal = w.give(player, LegendaresweaponstwoModItems.POCKET_NETHER_PORTAL.get());
        w.use(player);
        // Fails at once if the use did not move the player, so later checks on work left in the
        // overworld are made against a player who really left.
        assertSame(nether(), player.m_9236_());
        return portal;
    }

    /** The host's part when the player dies and respawns keeping the inventory: a new player object with the same UUID and stacks. */
    ServerPlayer respawn() {
        // The old player is removed and taken off the player list before a new one named Steve is
        // added, so the server never holds both at once.
        player.m_146870_();
        w.game.server().m_6846_().remove(player);
        ServerPlayer again = w.game.addPlayer("Steve");
        // Copies references for the 36 main slots, not copies of the stacks. An ItemStack a test
        // kept from w.give is therefore the very stack the new player holds, and any change the
        // mod makes shows in that variable.
        for (int i = 0; i < 36; i++)
            again.m_150109_().f_35974_.set(i, player.m_150109_().f_35974_.get(i));
        // The hotbar slot choice made in toTheNether carries over as well.
        again.m_150109_().f_35977_ = player.m_150109_().f_35977_;
        return again;
    }

    /**
     * Places the container, then puts the given stacks into every third slot: the first at slot 0,
     * the second at 3, the third at 6. The cast fails with ClassCastException if the placed block
     * has no container block entity.
     */
    ContainerBlockEntity container(BlockPos pos, Block kind, ItemStack... items) {
        level.m_7731_(pos, kind.m_49966_(), 3);
        ContainerBlockEntity box = (ContainerBlockEntity) level.m_7702_(pos);
        for (int i = 0; i < items.length; i++)
            box.m_6836_(i * 3, items[i]);
        return box;
    }

    // ---- Ravacoro ----

    @Test
    void ravacoroSummonsOneBowThatShootsAMonsterAndLeavesAfter500Ticks() {
        w.give(player, LegendaresweaponstwoModItems.RAVACORO.get());
        // The second use must not add a second bow: exactly one is found, and both the summon
        // message and the already-active message were shown.
        w.use(player);
        w.use(player);
        List<FloatingBowEntity> bows = all(level, FloatingBowEntity.class);
        assertEquals(1, bows.size());
        assertEquals(player.m_20148_(), bows.get(0).m_21805_());
        assertTrue(actionBar().contains("Ravacoro summoned!") && actionBar().contains("Ravacoro already active!"));

        // One monster stands six blocks east of the owner's column in the open. The other stands
        // eight blocks south, behind the wall built next, which spans x -3 to 3 and y 64 to 70 at
        // z 6.
        Monster zombie = spawn(EntityType.f_20501_, 6.5, 64, 0.5);
        Monster hidden = spawn(EntityType.f_20501_, 0.5, 64, 8.5);
        w.fill(-3, 64, 6, 3, 70, 6, Blocks.f_50069_);
        // Shot counts are running totals since the use: 2 after 40 ticks and 3 after 50.
        w.game.tick(40);
        assertEquals(2, shots(), "one arrow every 20 ticks");
        FloatingBowEntity bow = bows.get(0);
        // The horizontal distance from the owner's column at x 0.5, z 0.5 must be 1.5, within
        // 0.05.
        assertEquals(1.5, Math.hypot(bow.m_20185_() - 0.5, bow.m_20189_() - 0.5), 0.05, "hovers beside its owner");
        w.game.tick(10);
        assertEquals(3, shots());
        assertFalse(zombie.m_6084_());
        // 40 + 10 + 449 = 499 ticks since the use. The bow is alive here and gone on the next
        // tick, so its life is exactly 500 ticks.
        w.game.tick(500 - 50 - 1);
        // 20 is full health, so the hidden monster was never hit during the bow's whole life.
        assertEquals(20, hidden.m_21223_(), "out of sight behind the wall");
        assertTrue(bow.m_6084_());
        w.game.tick();
        assertTrue(all(level, FloatingBowEntity.class).isEmpty());
    }

    @Test
    void ravacoroBowNeverShootsPlayersOrItsOwnersTamedAnimalsButShootsOthersTheOwnerHits() {
        // Alex stands within range in the open, and two wolves stand at equal distances on either
        // side: one belongs to the test player and one to Alex.
        ServerPlayer alex = w.game.addPlayer("Alex");
        alex.m_6034_(4.5, 64, -3.5);
        Wolf mine = wolfOf(player, 4.5, 4.5);
        Wolf theirs = wolfOf(alex, -4.5, 4.5);
        w.give(player, LegendaresweaponstwoModItems.RAVACORO.get());
        w.use(player);

        // Each target takes 1 damage from the owner, then 25 ticks pass. That is more than the 20
        // ticks between shots, so the bow gets a chance to fire at each target in turn.
        for (LivingEntity hit : List.of(alex, mine, theirs)) {
            hit.m_6469_(level.m_269111_().m_269075_(player), 1);
            w.game.tick(25);
        }
        // 19 is full health minus the owner's own hit, so the bow added nothing to Alex or to the
        // owner's wolf.
        assertEquals(19, alex.m_21223_());
        assertEquals(19, mine.m_21223_());
        assertTrue(theirs.m_21223_() < 19, "a wolf tamed by someone else is fair game once the owner hits it");
    }

    @Test
    void ravacoroBowLetsAMobTheOwnerHitGo100TicksAfterTheHit() {
        // Alex's wolf starts nine blocks south, behind the wall, and is hidden when the owner hits
        // it.
        Wolf theirs = wolfOf(w.game.addPlayer("Alex"), 0.5, 9.5);
        w.fill(-3, 64, 6, 3, 70, 6, Blocks.f_50069_); // out of the bow's sight
        w.give(player, LegendaresweaponstwoModItems.RAVACORO.get());
        w.use(player);
        theirs.m_6469_(level.m_269111_().m_269075_(player), 1);
        // The wolf steps into the open 100 ticks after the hit. In the 30 ticks that follow,
        // longer than one 20-tick shot interval, no arrow is fired.
        w.game.tick(100);
        theirs.m_6034_(4.5, 64, 3.5); // it walks out from behind the wall
        w.game.tick(30);
        assertEquals(0, shots());
        all(level, FloatingBowEntity.class).get(0).m_146870_(); // its owner's tracked hit goes with it
    }

    @Test
    void ravacoroBowShowsItsShotForTwoTicksWithParticlesFromTheServer() {
        // A monster in the open gives the bow something to fire at.
        spawn(EntityType.f_20501_, 6.5, 64, 0.5);
        w.give(player, LegendaresweaponstwoModItems.RAVACORO.get());
        w.use(player);
        FloatingBowEntity bow = all(level, FloatingBowEntity.class).get(0);
        // Stops on the tick of the first shot. The five records starting with the crit particle
        // come from that shot.
        ticksUntil(() -> shots() == 1);
        assertEquals(5, level.recorded.stream().filter(r -> r.startsWith("particles minecraft:crit x0")).count());
        // isShooting is true on the shot tick and on the next one, and false on the second tick
        // after, a window of two ticks.
        assertTrue(bow.isShooting());
        w.game.tick();
        assertTrue(bow.isShooting());
        w.game.tick();
        assertFalse(bow.isShooting());
        bow.m_146870_();
    }

    @Test
    void ravacoroKeyNMakesMonstersWithin70GlowOnceEvery600Ticks() {
        // Keeps the server player's stack so the cooldown tag can be read from it later.
        w.give(player, LegendaresweaponstwoModItems.RAVACORO.get());
        ItemStack stack = player.m_21205_();
        // The item also goes to the player reached through Minecraft; the tag checks below read
        // only the server player's stack.
        w.give(Minecraft.m_91087_().f_91074_, LegendaresweaponstwoModItems.RAVACORO.get());
        // Horizontal distances from the owner's column are 60 and 80, on either side of the 70
        // reach.
        Monster near = spawn(EntityType.f_20501_, 60.5, 64, 0.5);
        Monster far = spawn(EntityType.f_20501_, 80.5, 64, 0.5);

        // The first press comes before any bow has been summoned, so it is refused.
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        assertTrue(actionBar().endsWith("Use Ravacoro first!"));
        assertFalse(stack.m_41784_().m_128441_("GlowingAbilityCooldown"), "a refused press sets no cooldown");

        w.use(player);
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertFalse(far.m_21023_(MobEffects.f_19619_));
        // The tag holds an end time, the level's time value read here plus 600, not a count of
        // remaining ticks.
        assertEquals(level.m_46467_() + 600, stack.m_41784_().m_128454_("GlowingAbilityCooldown"));

        near.m_6074_(); // the glow of the first press would still be on
        Monster next = spawn(EntityType.f_20501_, -30.5, 64, 0.5);
        // This press comes one tick after the last, while just under 600 ticks (30 seconds)
        // remain. The refusal shows whole seconds rounded down, so 29, and the monster 31 blocks
        // away gets no effect.
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        assertTrue(actionBar().contains("Glowing Ability cooldown: 29s"));
        assertFalse(next.m_21023_(MobEffects.f_19619_));
        // After the full cooldown a new bow is needed, because the first one's 500 ticks have run
        // out; the next press then reaches the monster 31 blocks away.
        w.game.tick(600);
        w.use(player); // the first bow is gone by now
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        assertTrue(next.m_21023_(MobEffects.f_19619_));
    }

    // ---- Mineron ----

    @Test
    void mineronPickaxeMinesTheOresAroundItsOwnerAndBringsTheDrops() {
        // Both ores sit at y 63, a few blocks from the owner on different sides.
        BlockPos iron = new BlockPos(3, 63, 2), coal = new BlockPos(-2, 63, -4);
        level.m_7731_(iron, Blocks.f_49996_.m_49966_(), 3);
        level.m_7731_(coal, Blocks.f_49997_.m_49966_(), 3);
        Item mineron = LegendaresweaponstwoModItems.MINERON.get();
        w.give(player, mineron);
        w.use(player);
        // The second use must not add a second pickaxe.
        w.use(player);
        assertEquals(1, all(level, FloatingPickaxeEntity.class).size());
        assertTrue(actionBar().contains("Mineron summoned!") && actionBar().contains("Mineron is already active!"));
        assertTrue(level.recorded.contains("particles minecraft:end_rod x30 at 2.0,65.5,0.5"), "where the pickaxe appears");

        FloatingPickaxeEntity pick = all(level, FloatingPickaxeEntity.class).get(0);
        // flying is the number of ticks before mining starts. On that tick the pickaxe must be
        // within 1.2 of one of the two ores.
        int flying = ticksUntil(pick::isMining); // this tick is the first of the mining
        assertTrue(pick.m_20182_().m_82554_(Vec3.m_82512_(iron)) <= 1.2 || pick.m_20182_().m_82554_(Vec3.m_82512_(coal)) <= 1.2);
        // The first ore breaks 29 ticks after mining starts, which makes 30 ticks counting the
        // starting tick.
        assertEquals(29, ticksUntil(() -> level.m_8055_(iron).m_60795_() || level.m_8055_(coal).m_60795_()), "30 ticks of mining");
        Item ironItem = Blocks.f_49996_.m_5456_(), coalItem = Blocks.f_49997_.m_5456_();
        // rest counts the ticks until one item of each ore is in the inventory; both ores must be
        // gone by then.
        int rest = ticksUntil(() -> player.m_150109_().m_18947_(ironItem) == 1 && player.m_150109_().m_18947_(coalItem) == 1);
        assertTrue(level.m_8055_(iron).m_60795_() && level.m_8055_(coal).m_60795_());
        // The cooldown runs 5000 ticks from the use, so the remainder is 5000 minus the ticks
        // already spent. For example, flying 10 and rest 40 leave 4921.
        assertCooldown(mineron, 5000 - flying - 29 - rest);
    }

    @Test
    void mineronKeepsTheDropsItCarriesThroughASaveAndHandsThemOverWhenItsTimeRunsOut() {
        // A single ore is enough for the pickaxe to mine and carry.
        BlockPos iron = new BlockPos(3, 63, 2);
        level.m_7731_(iron, Blocks.f_49996_.m_49966_(), 3);
        w.give(player, LegendaresweaponstwoModItems.MINERON.get());
        w.use(player);
        FloatingPickaxeEntity pick = all(level, FloatingPickaxeEntity.class).get(0);
        // Waits until the pickaxe is heading back with the drop.
        ticksUntil(pick::isReturning);
        // Gives the player a footing block 1500 blocks away before moving there.
        level.m_7731_(new BlockPos(1500, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(1500.5, 64, 0.5); // further than the pickaxe flies in its time

        FloatingPickaxeEntity reloaded = (FloatingPickaxeEntity) pick.m_6095_().m_20615_(level); // the chunk is saved and loaded again
        // The new entity loads what the old one wrote, and the old one is removed as unloaded
        // before the new one is added, so only one copy ever ticks.
        reloaded.m_20258_(pick.m_20240_(new CompoundTag()));
        pick.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        level.m_7967_(reloaded);
        // Waits for the reloaded pickaxe to remove itself when its time runs out, then runs one
        // more tick before checking the inventory.
        ticksUntil(reloaded::m_213877_);
        w.game.tick();
        // The single drop reached the player even though the pickaxe never got back to the player.
        assertEquals(1, player.m_150109_().m_18947_(Blocks.f_49996_.m_5456_()));
    }

    // ---- Revotor ----

    /** Bedrock is never lifted, so the player keeps the block under its feet. */
    void standOnBedrock() {
        level.m_7731_(new BlockPos(0, 63, 0), Blocks.f_50752_.m_49966_(), 3);
    }

    @Test
    void revotorLiftsFourExposedBlocksAndLaunchesTheOneNearestTheLook() {
        standOnBedrock();
        Item revotor = LegendaresweaponstwoModItems.REVOTOR.get();
        w.give(player, revotor);
        w.use(player);
        List<OrbitingBlockEntity> orbit = all(level, OrbitingBlockEntity.class);
        // Exactly the four neighbours at y 63 are lifted and leave holes, while the block under
        // the player stays.
        assertEquals(4, orbit.size());
        for (BlockPos hole : List.of(new BlockPos(1, 63, 0), new BlockPos(-1, 63, 0), new BlockPos(0, 63, 1), new BlockPos(0, 63, -1)))
            assertTrue(level.m_8055_(hole).m_60795_(), hole.toString());
        assertSame(Blocks.f_50752_, block(new BlockPos(0, 63, 0)));

        // The 1800-tick cooldown is spent here, before the launch.
        assertCooldown(revotor, 1800);
        // The orbiting block with the largest z is taken as the one in the player's look
        // direction.
        OrbitingBlockEntity ahead = orbit.stream().max(Comparator.comparingDouble(Entity::m_20189_)).get();
        double z = ahead.m_20189_();
        // A use while blocks are orbiting launches one instead of summoning.
        w.use(player);
        w.game.tick(5);
        // It must travel more than 5 blocks in 5 ticks.
        assertTrue(ahead.m_20189_() > z + 5, "the block in the look direction flies off");
        // The other three stay within 3 blocks of the player.
        assertEquals(3, orbit.stream().filter(o -> o != ahead && o.m_20270_(player) < 3).count());
        assertFalse(player.m_36335_().m_41519_(revotor), "launching sets no cooldown");
    }

    @Test
    void revotorOrbitingBlockLaunchesOnlyForItsOwnerAndHitsFor15() {
        standOnBedrock();
        w.give(player, LegendaresweaponstwoModItems.REVOTOR.get());
        w.use(player);
        OrbitingBlockEntity orb = all(level, OrbitingBlockEntity.class).get(0);
        ServerPlayer alex = w.game.addPlayer("Alex");
        // Right after the use the block is still being pulled in and refuses even its owner.
        assertEquals(InteractionResult.PASS, orb.m_6096_(player, InteractionHand.MAIN_HAND), "still being pulled in");
        w.game.tick(20);
        // 4 × 4 × 20 = 320 records: four blocks, each giving four particles a tick, over twenty
        // ticks.
        assertEquals(4 * 4 * 20, level.recorded.stream().filter(r -> r.startsWith("particles minecraft:block")).count(), "four a tick while pulled in");
        // Once the block is orbiting, Alex still gets PASS because he is not its owner.
        assertEquals(InteractionResult.PASS, orb.m_6096_(alex, InteractionHand.MAIN_HAND));

        // Places a monster 4 blocks past the block in z.
        Monster zombie = spawn(EntityType.f_20501_, orb.m_20185_(), 64, orb.m_20189_() + 4);
        // Read before the launch so the drop can be matched against it once the entity is gone.
        BlockState carried = orb.getCarriedBlock();
        assertEquals(InteractionResult.SUCCESS, orb.m_6096_(player, InteractionHand.MAIN_HAND));
        w.game.tick(6);
        // 20 minus one 15-damage hit leaves 5.
        assertEquals(5, zombie.m_21223_());
        assertTrue(orb.m_213877_());
        // After the hit the entity is removed, and an item of its carried block lies in the world.
        assertTrue(all(level, ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(carried.m_60734_().m_5456_())));
    }

    @Test
    void aLaunchedRevotorBlockSavedInFlightStaysAProjectileWhenLoaded() {
        standOnBedrock();
        w.give(player, LegendaresweaponstwoModItems.REVOTOR.get());
        w.use(player);
        // 20 ticks so the blocks are in orbit and accept a launch.
        w.game.tick(20);
        OrbitingBlockEntity orb = all(level, OrbitingBlockEntity.class).get(0);
        orb.m_6096_(player, InteractionHand.MAIN_HAND);
        // Two ticks into the flight, the block is written out and loaded into a new entity as a
        // chunk reload would do.
        w.game.tick(2);
        OrbitingBlockEntity reloaded = (OrbitingBlockEntity) orb.m_6095_().m_20615_(level); // the chunk is saved and loaded again
        reloaded.m_20258_(orb.m_20240_(new CompoundTag()));
        orb.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        level.m_7967_(reloaded);
        // 100 ticks later the reloaded entity is gone.
        w.game.tick(100);
        assertTrue(reloaded.m_213877_(), "it comes down with its block instead of going back into orbit");
    }

    @Test
    void revotorOrbitingBlocksFallAsItemsWhenTheirOwnerDies() {
        standOnBedrock();
        w.give(player, LegendaresweaponstwoModItems.REVOTOR.get());
        w.use(player);
        w.game.tick(20);
        player.m_6074_();
        w.game.tick();
        assertTrue(all(level, OrbitingBlockEntity.class).isEmpty());
        // One item per orbiting block, four in all.
        assertEquals(4, all(level, ItemEntity.class).size());
    }

    // ---- Hydronet ----

    @Test
    void hydronetNetsTheFishWithin50AndKillsThemAfter100Ticks() {
        // Horizontal distances from the owner's column are about 14.4, 31.1 and 45.6, all inside
        // 50. Each fish also gets a footing block one below it from spawn.
        List<AbstractFish> fish = List.of(spawn(EntityType.f_20556_, 12.5, 60, 8.5), spawn(EntityType.f_20556_, -30.5, 70, 2.5),
                spawn(EntityType.f_20556_, 20.5, 58, -40.5));
        Item hydronet = LegendaresweaponstwoModItems.HYDRONET.get();
        w.give(player, hydronet);
        w.use(player);
        // The use records the water ambient sound.
        assertTrue(level.recorded.stream().anyMatch(r -> r.startsWith("sound minecraft:block.water.ambient")));
        w.game.tick(50);
        // After 50 ticks all three fish are within 13 blocks horizontally.
        assertTrue(fish.stream().allMatch(f -> Math.hypot(f.m_20185_() - 0.5, f.m_20189_() - 0.5) < 13), "pulled in to the net's ring");
        // After 99 ticks in all every fish is alive, and on tick 100 none is.
        w.game.tick(49);
        assertTrue(fish.stream().allMatch(AbstractFish::m_6084_));
        w.game.tick();
        assertTrue(fish.stream().noneMatch(AbstractFish::m_6084_));
        // The cooldown runs 1400 ticks from the use; 100 are already spent, which leaves 1300.
        assertCooldown(hydronet, 1400 - 100);
    }

    @Test
    void hydronetWithNoFishWithin50PlaysTheFailSound() {
        // 60 blocks east, outside the 50 reach.
        AbstractFish far = spawn(EntityType.f_20556_, 60.5, 64, 0.5);
        w.give(player, LegendaresweaponstwoModItems.HYDRONET.get());
        w.use(player);
        assertTrue(level.recorded.stream().anyMatch(r -> r.startsWith("sound minecraft:block.note_block.bass")));
        // After the 100 ticks a netted fish would take, this one still lives.
        w.game.tick(100);
        assertTrue(far.m_6084_());
    }

    // ---- Treaseris ----

    @Test
    void treaserisRaisesTheNearestChestWithItsItemsToTheSurface() {
        // Fills y 30 to 62 over a 21 by 21 area, burying both containers.
        w.fill(-10, 30, -10, 10, 62, 10, Blocks.f_50069_);
        BlockPos chestAt = new BlockPos(3, 40, -2), barrelAt = new BlockPos(-5, 34, 5);
        // container() puts the single item at slot 0 and the stack of 5 at slot 3.
        container(chestAt, Blocks.f_50087_, new ItemStack(Items.f_42411_), new ItemStack(Items.f_42517_, 5));
        container(barrelAt, Blocks.f_50618_, new ItemStack(Items.f_42517_));
        // The off-hand item the tool asks for; a later test shows the refusal when it is missing.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42676_));
        Item treaseris = LegendaresweaponstwoModItems.TREASERIS.get();
        w.give(player, treaseris);
        w.use(player);

        // The chest rises at the same x and z, at y 64.
        BlockPos raised = new BlockPos(3, 64, -2);
        assertTrue(level.m_8055_(chestAt).m_60795_());
        assertSame(Blocks.f_50087_, block(raised));
        ContainerBlockEntity chest = (ContainerBlockEntity) level.m_7702_(raised);
        assertTrue(chest.m_8020_(0).m_150930_(Items.f_42411_));
        // The stack of 5 is read from slot 1 after the move, although container() put it in slot
        // 3.
        assertEquals(5, chest.m_8020_(1).m_41613_());
        // The chest is about 24 blocks below and 3.5 aside, nearer than the barrel about 30 below
        // and 7 aside, so the barrel stays.
        assertSame(Blocks.f_50618_, block(barrelAt));
        // Three rockets, a message with the new coordinates, and a 400-tick cooldown.
        assertEquals(3, all(level, FireworkRocketEntity.class).size());
        assertTrue(actionBar().contains("Treasure unearthed! §e(3, 64, -2)"));
        assertCooldown(treaseris, 400);
    }

    @Test
    void treaserisSearchesOnly8ToTheSideAnd50DownAndFindsBarrelsToo() {
        // x 9 is one past the 8-block sideways reach, and y 13 is one below the barrel's y 14. The
        // barrel at -8, 14, 8 sits at the corner of the reach.
        BlockPos tooFarOut = new BlockPos(9, 60, 0), tooDeep = new BlockPos(0, 13, 0), barrelAt = new BlockPos(-8, 14, 8);
        container(tooFarOut, Blocks.f_50087_);
        container(tooDeep, Blocks.f_50087_);
        container(barrelAt, Blocks.f_50618_, new ItemStack(Items.f_42517_, 2));
        // A different off-hand item from the other tests; the use still finds the barrel.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42573_));
        w.give(player, LegendaresweaponstwoModItems.TREASERIS.get());
        w.use(player);

        assertSame(Blocks.f_50087_, block(tooFarOut));
        assertSame(Blocks.f_50087_, block(tooDeep));
        assertTrue(level.m_8055_(barrelAt).m_60795_());
        BlockPos raised = new BlockPos(-8, 64, 8); // the first spot under open sky
        assertSame(Blocks.f_50618_, block(raised));
        // The stack of 2 comes up inside the barrel.
        assertEquals(2, ((ContainerBlockEntity) level.m_7702_(raised)).m_8020_(0).m_41613_());
    }

    @Test
    void treaserisRaisesHalfADoubleChestAsASingleChestAndOverwritesNoChestAboveOneInTheNether() {
        // Two chests side by side at y 50 become the left and right halves through the two state
        // changes that follow.
        BlockPos left = new BlockPos(3, 50, -2), right = new BlockPos(4, 50, -2);
        container(left, Blocks.f_50087_, new ItemStack(Items.f_42411_));
        container(right, Blocks.f_50087_, new ItemStack(Items.f_42517_));
        level.m_7731_(left, level.m_8055_(left).m_61124_(ChestBlock.f_51479_, ChestType.LEFT), 3);
        level.m_7731_(right, level.m_8055_(right).m_61124_(ChestBlock.f_51479_, ChestType.RIGHT), 3);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42676_));
        w.give(player, LegendaresweaponstwoModItems.TREASERIS.get());
        w.use(player);
        // Only the left half, at x 3, is raised, and it comes up as a single chest.
        assertEquals(ChestType.SINGLE, level.m_8055_(new BlockPos(3, 64, -2)).m_61143_(ChestBlock.f_51479_));

        w.game.tick(400); // the cooldown
        player.m_8999_(nether(), 0.5, 41, 0.5, 0, 0); // no sky there, and a chest on the chest beside the player
        // A chest at y 41 near the player, with a second chest directly above it at y 42.
        BlockPos below = new BlockPos(3, 41, -2), above = below.m_7494_();
        for (BlockPos at : List.of(below, above))
            nether().m_7731_(at, Blocks.f_50087_.m_49966_(), 3);
        ((ContainerBlockEntity) nether().m_7702_(below)).m_6836_(0, new ItemStack(Items.f_42411_));
        ((ContainerBlockEntity) nether().m_7702_(above)).m_6836_(0, new ItemStack(Items.f_42517_, 3));
        w.use(player);
        // Neither chest changed: the upper one keeps its 3 and the lower one its item, and the
        // refusal is shown.
        assertEquals(3, ((ContainerBlockEntity) nether().m_7702_(above)).m_8020_(0).m_41613_());
        assertTrue(((ContainerBlockEntity) nether().m_7702_(below)).m_8020_(0).m_150930_(Items.f_42411_));
        assertTrue(actionBar().endsWith("There is no room above the treasure!"));
    }

    @Test
    void treaserisWithoutAMapInTheOffHandMovesNothingButStillCoolsDown() {
        // A chest 14 blocks under y 64, inside the reach, so only the missing off-hand item stops
        // the raise.
        BlockPos chestAt = new BlockPos(1, 50, 1);
        container(chestAt, Blocks.f_50087_, new ItemStack(Items.f_42411_));
        Item treaseris = LegendaresweaponstwoModItems.TREASERIS.get();
        w.give(player, treaseris);
        w.use(player);
        assertSame(Blocks.f_50087_, block(chestAt));
        assertTrue(actionBar().contains("Hold the treasure map in your off hand!"));
        assertTrue(all(level, FireworkRocketEntity.class).isEmpty());
        // The cooldown is set even though nothing moved.
        assertTrue(player.m_36335_().m_41519_(treaseris));
    }

    // ---- Pocket Nether Portal ----

    @Test
    void pocketNetherPortalGoesToTheNetherAtAnEighthAndBackAtEightTimes() {
        ServerLevel nether = w.game.server().m_129880_(Level.f_46429_);
        // A 7 by 7 floor at y 40 around the Nether origin.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++)
                nether.m_7731_(new BlockPos(x, 40, z), Blocks.f_50069_.m_49966_(), 3);
        nether.m_7731_(new BlockPos(1, 41, -1), Blocks.f_50069_.m_49966_(), 3); // beside the column the player lands in
        level.m_7731_(new BlockPos(8, 64, -8), Blocks.f_50069_.m_49966_(), 3); // and beside it on the way back
        nether.m_7731_(new BlockPos(1, 50, -2), Blocks.f_49991_.m_49966_(), 3); // lava above the ground in that column
        level.m_7731_(new BlockPos(8, 50, -9), Blocks.f_49991_.m_49966_(), 3); // and under the floor on the way back
        // 8.5 and -8.5 divided by 8 give 1.0625 and -1.0625, which is the column x 1, z -2 in the
        // Nether, above that floor.
        player.m_6034_(8.5, 64, -8.5);
        w.give(player, LegendaresweaponstwoModItems.POCKET_NETHER_PORTAL.get());
        w.use(player);
        assertSame(nether, player.m_9236_());
        // The player lands at y 41 on the floor, below the lava at y 50 in the same column.
        assertEquals(new Vec3(8.5 / 8, 41, -8.5 / 8), player.m_20182_(), "the first spot with ground below and two air above");
        assertTrue(player.m_21023_(MobEffects.f_19606_));

        // A second use in the Nether multiplies back by 8, since 1.0625 × 8 = 8.5, and lands on
        // the overworld at y 64.
        w.use(player);
        assertSame(level, player.m_9236_());
        assertEquals(new Vec3(8.5, 64, -8.5), player.m_20182_());
    }

    @Test
    void touchingANetherPortalBlockInTheNetherSendsThePlayerBackToTheOverworld() {
        ServerLevel nether = w.game.server().m_129880_(Level.f_46429_);
        // The Nether point 1.0625, -1.0625 is the column x 1, z -2, where the portal block is then
        // placed at the player's feet height.
        player.m_8999_(nether, 1.0625, 41, -1.0625, 0, 0);
        BlockPos portal = new BlockPos(1, 41, -2);
        nether.m_7731_(portal, Blocks.f_50142_.m_49966_(), 3);
        level.m_7731_(new BlockPos(8, 64, -8), Blocks.f_50069_.m_49966_(), 3); // beside the column the player lands in
        level.m_7731_(new BlockPos(8, 50, -9), Blocks.f_49991_.m_49966_(), 3); // lava under the floor there
        // One tick in the portal block is enough. The return lands at eight times the Nether x and
        // z, which is 8.5 and -8.5.
        w.game.tick();
        assertSame(level, player.m_9236_());
        assertEquals(new Vec3(8.5, 64, -8.5), player.m_20182_());
        assertTrue(nether.m_8055_(portal).m_60795_(), "the portal block is used up");
    }

    // ---- Ice Master ----

    @Test
    void iceMasterBuildsAnIceTunnelBetweenTwoPointsOverTheNextTicks() {
        // Four layers from y 64 to 67 over a 21 by 21 area that the tunnel has to clear; the
        // player stands on top at y 68.
        w.fill(-10, 64, -10, 10, 67, 10, Blocks.f_50493_);
        player.m_6034_(0.5, 68, 0.5);
        Item iceMaster = LegendaresweaponstwoModItems.ICE_MASTER.get();
        w.give(player, iceMaster);
        w.useOn(player, new BlockPos(2, 63, 2));
        w.useOn(player, new BlockPos(6, 63, 4));
        assertTrue(chat().contains("Point 2 set!"));
        // After 3 ticks the far corner is still filled, and the fourth tick finishes the build.
        w.game.tick(3);
        assertSame(Blocks.f_50493_, block(new BlockPos(6, 64, 4)), "built in batches of ten");
        w.game.tick();

        // The floor runs x 2 to 6 by z 2 to 4, 5 × 3 = 15 blocks, the count in the completion
        // message, each with air from y 64 to 66 above it.
        for (int x = 2; x <= 6; x++)
            for (int z = 2; z <= 4; z++) {
                assertSame(Blocks.f_50126_, block(new BlockPos(x, 63, z)));
                for (int y = 64; y <= 66; y++)
                    assertTrue(level.m_8055_(new BlockPos(x, y, z)).m_60795_());
            }
        // Wall blocks stand one block outside the rectangle on all four sides, at the middle of
        // each side, from y 63 to 66.
        for (int y = 63; y <= 66; y++) {
            assertSame(Blocks.f_50652_, block(new BlockPos(1, y, 3)));
            assertSame(Blocks.f_50652_, block(new BlockPos(7, y, 3)));
            assertSame(Blocks.f_50652_, block(new BlockPos(4, y, 1)));
            assertSame(Blocks.f_50652_, block(new BlockPos(4, y, 5)));
        }
        assertTrue(chat().contains("TUNNEL COMPLETED! §f15"));
        // A 600-tick cooldown starts once the build is finished.
        assertCooldown(iceMaster, 600);
    }

    @Test
    void iceMasterRefusesBadSecondPointsAndCancelsOnASneakClick() {
        w.give(player, LegendaresweaponstwoModItems.ICE_MASTER.get());
        BlockPos first = new BlockPos(0, 63, 0);
        w.useOn(player, first);
        // A second point at a different y is refused, and the message shows both y values.
        w.useOn(player, new BlockPos(3, 62, 3));
        assertTrue(chat().endsWith("(Point 1: Y=63, Point 2: Y=62)"));
        w.useOn(player, first);
        assertTrue(chat().endsWith("Points are the same!"));
        // For scale, a span from 0 to 700 on both x and z covers 701 × 701 = 491,401 columns.
        w.useOn(player, new BlockPos(700, 63, 700));
        assertTrue(chat().endsWith("Maximum 400,000 blocks"));

        // A valid second point nine blocks off on x and z; the sneak click right after cancels the
        // build.
        w.useOn(player, new BlockPos(9, 63, 9));
        player.m_20260_(true);
        w.useOn(player, first);
        assertTrue(chat().endsWith("Ice tunnel building cancelled"));
        w.game.tick(40);
        assertSame(Blocks.f_50069_, block(first), "nothing is built after a cancel");
        // A cancelled build sets no cooldown.
        assertFalse(player.m_36335_().m_41519_(LegendaresweaponstwoModItems.ICE_MASTER.get()));
    }

    @Test
    void iceMasterFinishesItsTunnelWhereItWasMarkedAndResetsItsOwnStackWhenTheOwnerLeavesAndRespawns() {
        // Kept so its tag can be read after respawn(), which carries the same stack over to the
        // new player.
        ItemStack tool = w.give(player, LegendaresweaponstwoModItems.ICE_MASTER.get());
        w.useOn(player, new BlockPos(2, 63, 2));
        w.useOn(player, new BlockPos(6, 63, 4));
        ItemStack portal = toTheNether();
        w.game.tick(2); // the first ten
        ServerPlayer again = respawn();
        // Two more ticks after respawning let the build finish.
        w.game.tick(2);
        for (int x = 2; x <= 6; x++)
            for (int z = 2; z <= 4; z++) {
                assertSame(Blocks.f_50126_, block(new BlockPos(x, 63, z)));
                // The Nether at the same coordinates is untouched: the build stays in the
                // overworld, where it was marked.
                assertTrue(nether().m_8055_(new BlockPos(x, 63, z)).m_60795_());
            }
        // The completion message goes to the new player object.
        assertTrue(TestWorld.text(again.messages()).contains("TUNNEL COMPLETED! §f15"));
        // The tool's stack is back in the marking state, and the portal stack gained no tag.
        assertEquals("marking", tool.m_41783_().m_128461_("IceState"));
        assertNull(portal.m_41783_());
    }

    // ---- Rails Master ----

    @Test
    void railsMasterLaysItsLineWhereItWasMarkedAndResetsItsOwnStackWhenTheOwnerLeavesAndRespawns() {
        ItemStack tool = w.give(player, LegendaresweaponstwoModItems.RAILS_MASTER.get());
        w.useOn(player, new BlockPos(-10, 63, 3));
        w.useOn(player, new BlockPos(30, 63, 4)); // a slip of one is straightened
        ItemStack portal = toTheNether();
        w.game.tick(2); // the first twenty
        ServerPlayer again = respawn();
        w.game.tick(4);
        // All 41 columns from x -10 to 30 along z 3 get the base block at y 63 and the line block
        // at y 64, while the Nether stays empty.
        for (int x = -10; x <= 30; x++) {
            assertSame(Blocks.f_50493_, block(new BlockPos(x, 63, 3)));
            assertSame(Blocks.f_50156_, block(new BlockPos(x, 64, 3)));
            assertTrue(nether().m_8055_(new BlockPos(x, 64, 3)).m_60795_());
        }
        // 41 = 30 - (-10) + 1.
        assertTrue(TestWorld.text(again.messages()).contains("COMPLETED! §f41"));
        assertEquals("marking", tool.m_41783_().m_128461_("RailState"));
        assertNull(portal.m_41783_());
        // The cooldown lands on the new player after the respawn.
        assertTrue(again.m_36335_().m_41519_(LegendaresweaponstwoModItems.RAILS_MASTER.get()));
    }

    // ---- Khepra ----

    @Test
    void khepraQueuesAChatShapeInTheOffHandBlockAndTheServerTicksBuildIt() {
        Item khepra = LegendaresweaponstwoModItems.KHEPRA.get();
        w.give(player, khepra);
        player.m_146926_(60); // looks down at the floor in front
        w.use(player);
        // The use shows the usage hint for the chat command.
        assertTrue(chat().contains("sphere 20/ sphere 20 full"));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50080_.m_5456_()));

        // The chat call returns true when the line is taken as a command instead of being posted.
        assertTrue(w.game.chat(player, "sphere 10"), "the command is kept out of the chat");
        // One block ahead on z at the player's feet level.
        BlockPos origin = new BlockPos(0, 64, 1);
        // The chat line itself builds nothing; the build happens over the following ticks.
        assertTrue(level.m_8055_(origin.m_7918_(0, 5, 0)).m_60795_());
        w.game.tick(30);
        // With "sphere 10" the dome reaches 5 up and 5 along x from the origin, with a different
        // floor block at the origin and air 3 up inside.
        assertSame(Blocks.f_50652_, block(origin), "the floor");
        assertSame(Blocks.f_50080_, block(origin.m_7918_(0, 5, 0)), "the top of the dome");
        assertSame(Blocks.f_50080_, block(origin.m_7918_(5, 0, 0)));
        assertTrue(level.m_8055_(origin.m_7918_(0, 3, 0)).m_60795_(), "hollow");
        assertTrue(chat().endsWith("READY!"));
    }

    @Test
    void khepraFinishesAShapeInTheLevelItWasAskedForAfterThePlayerLeavesIt() {
        w.give(player, LegendaresweaponstwoModItems.KHEPRA.get());
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50080_.m_5456_()));
        player.m_146926_(60);
        w.use(player);
        assertTrue(w.game.chat(player, "sphere 10"));
        // The trip happens after the command and before any tick runs.
        toTheNether();
        w.game.tick(30);
        // The dome top, 5 above the origin, appears in the overworld, and the Nether at the same
        // spot stays air.
        BlockPos top = new BlockPos(0, 69, 1);
        assertSame(Blocks.f_50080_, block(top));
        assertTrue(nether().m_8055_(top).m_60795_());
        assertTrue(chat().endsWith("READY!"));
    }

    @Test
    void khepraBuildsIslandsAndCratersAtOnce() {
        w.give(player, LegendaresweaponstwoModItems.KHEPRA.get());
        player.m_146926_(60);
        BlockPos origin = new BlockPos(0, 64, 1);
        w.use(player);
        // The island appears with no ticks at all: the top layer covers the origin and the spot 3
        // along x, with a different block one below.
        assertTrue(w.game.chat(player, "island 3"));
        assertSame(Blocks.f_50440_, block(origin));
        assertSame(Blocks.f_50440_, block(origin.m_7918_(3, 0, 0)));
        assertSame(Blocks.f_50493_, block(origin.m_7918_(0, -1, 0)));
        assertFalse(level.m_8055_(origin.m_7918_(0, 1, 0)).m_60795_(), "a tree in the middle");

        player.m_6034_(-7.5, 64, -7.5);
        // One block ahead on z of the player's new column, in the same way that the origin was for
        // the old one.
        BlockPos crater = new BlockPos(-8, 64, -7);
        w.use(player);
        assertTrue(w.game.chat(player, "crater 3"));
        // "crater 3" carves air one below the origin and leaves a block 3 below.
        assertSame(Blocks.f_50080_, block(crater.m_7918_(0, -3, 0)), "an obsidian bottom under the carved bowl");
        assertTrue(level.m_8055_(crater.m_7918_(0, -1, 0)).m_60795_());
    }

    @Test
    void khepraClearsThePathOfABridgeAlongX() {
        w.give(player, LegendaresweaponstwoModItems.KHEPRA.get());
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50080_.m_5456_()));
        player.m_146922_(90); // faces -x, so the bridge runs along x from (-1, 64, 0)
        player.m_146926_(60);
        w.use(player);
        // A block placed on the bridge's path at y 65.
        BlockPos onTheDeck = new BlockPos(7, 65, 0);
        level.m_7731_(onTheDeck, Blocks.f_50493_.m_49966_(), 3);
        assertTrue(w.game.chat(player, "bridge 40x6x8"));
        // Waits for READY, for at most 2000 ticks.
        ticksUntil(() -> chat().endsWith("READY!"));
        assertTrue(level.m_8055_(onTheDeck).m_60795_());
    }

    @Test
    void khepraRefusesShapesOverTheLimitOrWithoutABlockAndLetsOtherChatThrough() {
        w.give(player, LegendaresweaponstwoModItems.KHEPRA.get());
        player.m_146926_(60);
        w.use(player);
        // A line where the shape name only appears mid-sentence passes through to chat as the
        // player's own message.
        assertFalse(w.game.chat(player, "hello sphere"));
        assertTrue(chat().endsWith("<Steve> hello sphere"));
        // Taken as a command but refused, because the off hand holds no block.
        assertTrue(w.game.chat(player, "sphere 10"));
        assertTrue(chat().endsWith("Hold a block in your off-hand!"));

        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50080_.m_5456_()));
        // A new right-click arms the tool again.
        w.use(player);
        // A size of 1000 is refused against the 200000 limit.
        assertTrue(w.game.chat(player, "sphere 1000"));
        assertTrue(chat().endsWith("Too large! Max 200000."));
        // The refused command still used up the right-click, so the next line is not taken.
        assertFalse(w.game.chat(player, "sphere 10"), "one command a right-click");
        w.game.tick(30);
        // After 30 ticks nothing has been built at the origin.
        assertTrue(level.m_8055_(new BlockPos(0, 64, 1)).m_60795_());
    }

    @Test
    void khepraCountsTheAreaAWideShapeScansAndTheDepthOfATerrainAgainstTheLimit() {
        w.give(player, LegendaresweaponstwoModItems.KHEPRA.get());
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50080_.m_5456_()));
        player.m_146926_(60);
        // Each shape gets a fresh right-click, since each click allows one command. "eclipse
        // 1000x1000" alone spans 1000 × 1000 = 1,000,000 columns, five times the limit.
        for (String wide : List.of("eclipse 1000x1000", "torus 1000x2", "helix 500x5x2", "island 150", "crater 150")) {
            w.use(player);
            assertTrue(w.game.chat(player, wide));
            assertTrue(chat().endsWith("Too large! Max 200000."), wide);
        }
        w.game.tick(30);
        // Nothing was built: the ground at y 63 is unchanged and the origin is air.
        assertSame(Blocks.f_50069_, block(new BlockPos(0, 63, 1)));
        assertTrue(level.m_8055_(new BlockPos(0, 64, 1)).m_60795_());
    }

    // ---- Special Oak Planks ----

    @Test
    void specialOakPlanksTakeABookAndBreakWithAnExplosionAskingForUpToThreeBooks() {
        Block planks = LegendaresweaponstwoModBlocks.SPECIAL_OAK_PLANKS.get();
        BlockPos pos = new BlockPos(2, 64, 0);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        List<String> commands = w.game.server().m_129892_().recorded;
        ItemStack books = w.give(player, Items.f_42517_);
        // 200 rounds; before holds the command count after the previous round.
        int uses = 200, before = 0;
        for (int i = 0; i < uses; i++) {
            // Reset to 2 each round, so the one book each use takes leaves 1.
            books.m_41764_(2);
            // The block is placed again each round because every use breaks it.
            level.m_7731_(pos, planks.m_49966_(), 3);
            assertEquals(InteractionResult.SUCCESS, planks.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, hit));
            assertTrue(level.m_8055_(pos).m_60795_());
            assertEquals(1, books.m_41613_());
            // Each use adds at most 3 commands.
            assertTrue(commands.size() - before <= 3);
            before = commands.size();
        }
        // The sound comes from the block's center and the particles from its corner.
        assertTrue(level.recorded.contains("sound minecraft:entity.generic.explode at 2.5,64.5,0.5"));
        assertTrue(level.recorded.contains("particles minecraft:enchanted_hit x45 at 2.0,64.0,0.0"));
        // Across 200 uses at least one gave books.
        assertFalse(commands.isEmpty(), "some uses gave books");
        // Each command gives the nearest player an enchanted book whose first stored enchantment
        // has a minecraft id and a one-digit level.
        assertTrue(commands.stream().allMatch(c -> c.matches("give @p enchanted_book\\{StoredEnchantments:\\[\\{id:\"minecraft:\\w+\",lvl:\\d}.*]}")), commands.toString());
        // The first command source runs at permission level 4.
        assertEquals(4, w.game.server().m_129892_().sources.get(0).permissionLevel());
    }

    @Test
    void specialOakPlanksIgnoreAnyOtherItem() {
        Block planks = LegendaresweaponstwoModBlocks.SPECIAL_OAK_PLANKS.get();
        BlockPos pos = new BlockPos(2, 64, 0);
        level.m_7731_(pos, planks.m_49966_(), 3);
        w.give(player, Items.f_42411_);
        // The block is used while holding a different item.
        planks.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertSame(planks, block(pos));
        // That use broke nothing and recorded no sound or particle in the level.
        assertTrue(level.recorded.isEmpty());
    }

    // ---- Enchantiser ----

    @Test
    void enchantiserIsListedInTheModTab() {
        Item enchantiser = LegendaresweaponstwoModItems.ENCHANTISER.get();
        // The mod tab's display items include the enchantiser.
        assertTrue(LegendaresweaponstwoModTabs.LEGENDARES_WEAPONS_2.get().displayItems().stream().anyMatch(s -> s.m_150930_(enchantiser)));
    }
}
