/*
 * Drives the mod's trains and its Rails Master tool through a booted TestWorld: items are used on
 * rails laid over a stone floor, the player boards through the entity's interaction, and driving
 * keys are pressed as real key-downs between ticks. The helpers build on each other: rails lays
 * track, place1500 and drive place a train, ride seats the player on both the server train and a
 * client copy, and key and start send presses. Results are read back from chat, the action bar,
 * entity positions, and the sounds, particles and draw calls the level and client record.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.legendaresweaponstwo.entity.CargoWagonEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino1500EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino6000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino8000EntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

/** The trains: placing, riding, driving with keys, crashing, damage, cargo wagons, saving, Rails Master, drawing. */
class TrainsTest {
    /**
     * JUnit creates a new instance for each test method, so every test boots its own game and
     * world and no state carries over between tests.
     */
    final TestWorld w = new TestWorld();
    final ServerPlayer p = w.player;

    /**
     * Rail block state with the given shape, used both to lay track and to compare states exactly.
     */
    static BlockState rail(RailShape shape) {
        return Blocks.f_50156_.m_49966_().m_61124_(RailBlock.f_55392_, shape);
    }

    /** Lays rails at y=64 from (x0, z0) to (x1, z1) on a stone floor. */
    void rails(int x0, int z0, int x1, int z1, RailShape shape) {
        // Refills the floor one block beyond the track on every side, so track laid outside
        // TestWorld's floor still stands on stone at y=63; e.g. rails(0, -150, 0, 20, …) fills x
        // -1..1 and z -151..21.
        w.fill(Math.min(x0, x1) - 1, 63, Math.min(z0, z1) - 1, Math.max(x0, x1) + 1, 63, Math.max(z0, z1) + 1, Blocks.f_50069_);
        // Both ranges run from min to max, so the corners may come in either order; a call like
        // rails(0, 0, 0, 0, …) lays a single rail.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                w.level.m_7731_(new BlockPos(x, 64, z), rail(shape), 3);
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Collects matches in the level's iteration order; tests take get(0) as the only one of a
        // type and read the wagon list in this order as the chain from front to back.
        List<T> out = new ArrayList<>();
        for (Entity e : w.level.entities())
            if (type.isInstance(e))
                out.add(type.cast(e));
        return out;
    }

    String chat(Player who) {
        // Joins every message the player has received with newlines, so tests use contains for any
        // earlier message and endsWith for the latest.
        return TestWorld.text(who.messages());
    }

    /** Places a 1500 facing north at (0, 64, 0) on a north-south track from z=north to z=south. */
    Pendolino1500EntityEntity place1500(int north, int south) {
        // Yaw 180 turns the player north; the first placing test shows the six wagons then set
        // south of the locomotive at 1.8-block steps, reaching z=11.3.
        rails(0, north, 0, south, RailShape.NORTH_SOUTH);
        p.m_146922_(180);
        w.give(p, LegendaresweaponstwoModItems.PENDOLINO_1500.get());
        w.useOn(p, new BlockPos(0, 64, 0));
        // Takes the first match, so the world must hold no other 1500 before this call.
        return all(Pendolino1500EntityEntity.class).get(0);
    }

    /** The player right-clicks the train and sits in it; the host shows the client its player riding. */
    Pendolino1500EntityEntity seated1500(int north, int south) {
        Pendolino1500EntityEntity loco = place1500(north, south);
        ride(loco);
        return loco;
    }

    void ride(Entity train) {
        // Boards on the server first; the assertion fails the test if the train refuses the rider.
        assertEquals(InteractionResult.SUCCESS, train.m_6096_(p, InteractionHand.MAIN_HAND));
        // The client gets its own copy of the train at the same position and the local player is
        // made to ride it, because key presses are read on the client and sent to the server as
        // control packets, as the driving test checks.
        Level client = w.game.clientLevel();
        Entity copy = train.m_6095_().m_20615_(client);
        copy.m_6034_(train.m_20185_(), train.m_20186_(), train.m_20189_());
        client.m_7967_(copy);
        assertTrue(Minecraft.m_91087_().f_91074_.m_20329_(copy));
    }

    /** A key press as the keyboard gives it, between ticks that see it up. */
    void key(int key) {
        // The tick before the press lets the client see the key up, so the press counts as a new
        // press and not as a held key.
        w.game.tick();
        w.press(key);
        w.game.tick();
    }

    /** N, the warm-up, SPACE (handbrake off) and W (forward), by keys. */
    void start() {
        key(GLFW.GLFW_KEY_N);
        // The 100 ticks outlast the 1500's warm-up; the driving test shows W being refused before
        // it ends.
        w.game.tick(100);
        key(GLFW.GLFW_KEY_SPACE);
        key(GLFW.GLFW_KEY_W);
    }

    // ---- 1. placing ----

    @Test
    void pendolino1500OnARailPlacesTheLocomotiveAndSixCoupledWagonsBehindIt() {
        // Track from z=-10 to 20, so all six wagons, up to z=11.3, stand on rails.
        rails(0, -10, 0, 20, RailShape.NORTH_SOUTH);
        p.m_146922_(180); // facing north, along the rail
        w.give(p, LegendaresweaponstwoModItems.PENDOLINO_1500.get());

        // A successful placement returns CONSUME, while a use off the rails returns FAIL.
        assertEquals(InteractionResult.CONSUME, w.useOn(p, new BlockPos(0, 64, 0)));

        Pendolino1500EntityEntity loco = all(Pendolino1500EntityEntity.class).get(0);
        // The train sits at the block centre, 1/16 of a block above the rail block's base.
        assertEquals(new Vec3(0.5, 64.0625, 0.5), loco.m_20182_());
        assertEquals(180, loco.m_146908_());
        assertEquals(6, all(CargoWagonEntity.class).size());
        Entity lead = loco;
        CargoWagonEntity wagon = loco.getFirstWagon();
        // Walks the chain from the locomotive: each wagon must point back at the entity ahead of
        // it, and after the sixth the trailing link is null.
        for (int i = 1; i <= 6; i++, lead = wagon, wagon = wagon.getTrailingWagon()) {
            assertSame(lead, wagon.getLeadingEntity());
            // Wagon i sits 1.8·i blocks south of the locomotive: the first at z=2.3, the sixth at
            // z=11.3.
            assertEquals(0.5 + 1.8 * i, wagon.m_20189_(), 1e-6);
            assertEquals(64.0625, wagon.m_20186_(), 1e-9);
        }
        assertNull(wagon);
        assertTrue(chat(p).contains("Pendolino 1500 + 6 cargo wagons spawned!"));
        // 199 ticks leave the cooldown running and the 200th ends it, pinning the cooldown at
        // exactly 200 ticks.
        w.game.tick(199);
        assertTrue(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.PENDOLINO_1500.get()));
        w.game.tick();
        assertFalse(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.PENDOLINO_1500.get()));
    }

    @Test
    void pendolino6000ClickedUnderAnEastWestRailFacingEastPlacesThirtyFiveWagonsWestward() {
        // The click goes on the stone under the middle rail, at y=63, and the train still lands on
        // the rail above.
        rails(-5, 0, 5, 0, RailShape.EAST_WEST);
        p.m_146922_(270); // facing east, against the rail's 90: the train is turned round
        w.give(p, LegendaresweaponstwoModItems.PENDOLINO_6000.get());

        assertEquals(InteractionResult.CONSUME, w.useOn(p, new BlockPos(0, 63, 0)));

        Pendolino6000EntityEntity loco = all(Pendolino6000EntityEntity.class).get(0);
        assertEquals(new Vec3(0.5, 64.0625, 0.5), loco.m_20182_());
        assertEquals(270, loco.m_146908_());
        assertEquals(35, all(CargoWagonEntity.class).size());
        CargoWagonEntity wagon = loco.getFirstWagon();
        for (int i = 1; i < 35; i++)
            wagon = wagon.getTrailingWagon();
        // The 35th wagon is 35 × 1.8 = 63 blocks west, at x=-62.5, far beyond the laid track, with
        // z unchanged.
        assertEquals(0.5 - 1.8 * 35, wagon.m_20185_(), 1e-6);
        assertEquals(0.5, wagon.m_20189_(), 1e-6);
        assertTrue(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.PENDOLINO_6000.get()));
        assertTrue(chat(p).contains("Pendolino 6000 + 35 cargo wagons spawned!"));
    }

    @Test
    void pendolino3000And5000And8000PlaceOneVehicleOnTheClickedRail() {
        // A single rail at the origin; the three items are used on it in turn, so all three trains
        // share one spot.
        rails(0, 0, 0, 0, RailShape.NORTH_SOUTH);
        p.m_146922_(90);
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_3000, LegendaresweaponstwoModItems.PENDOLINO_5000,
                LegendaresweaponstwoModItems.PENDOLINO_8000)) {
            w.give(p, item.get());
            assertEquals(InteractionResult.CONSUME, w.useOn(p, new BlockPos(0, 64, 0)));
            assertTrue(p.m_36335_().m_41519_(item.get()));
        }
        // Everything but the player, in spawn order, which the type list below must match.
        List<Entity> placed = w.level.entities().stream().filter(e -> e != p).toList();
        assertEquals(List.of(LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(), LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(),
                LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY.get()), placed.stream().map(Entity::m_6095_).toList());
        for (Entity e : placed)
            assertEquals(new Vec3(0.5, 64.0625, 0.5), e.m_20182_());
        assertEquals(List.of(90f, 90f, 270f), placed.stream().map(Entity::m_146908_).toList()); // the 8000 faces away from the player
        String chat = chat(p);
        // The position is printed rounded to one decimal, so 64.0625 shows as 64.1.
        assertTrue(chat.contains("Pendolino spawned at 0.5, 64.1, 0.5"), chat);
        assertTrue(chat.contains("Pendolino 5000 spawned at 0.5, 64.1, 0.5"), chat);
        assertTrue(chat.contains("Pendolino 8000 spawned. God help us all."), chat);
    }

    @Test
    void offARailTheUseFailsAndTheClientShowsWhy() {
        rails(0, 0, 0, 0, RailShape.NORTH_SOUTH);
        Player local = Minecraft.m_91087_().f_91074_;
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_1500, LegendaresweaponstwoModItems.PENDOLINO_3000)) {
            w.give(local, item.get());
            assertEquals(InteractionResult.FAIL, w.useOn(local, new BlockPos(5, 63, 5))); // the client's own click
            w.give(p, item.get());
            // The server-side use fails too, since no rail stands above (5, 63, 5).
            assertEquals(InteractionResult.FAIL, w.useOn(p, new BlockPos(5, 63, 5)));
        }
        // the 3000 looks at the clicked block alone: the stone under a rail is no rail
        assertEquals(InteractionResult.FAIL, w.useOn(p, new BlockPos(0, 63, 0)));
        // None of the failed uses spawned an entity.
        assertEquals(List.of(p), w.level.entities());
        // Only the two client-side uses put the message on the local player's action bar.
        assertEquals(List.of("You must use this on rails!", "You must use this on rails!"), local.actionBar().stream().map(Component::getString).toList());
        // A failed use starts no cooldown.
        assertFalse(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.PENDOLINO_3000.get()));
    }

    // ---- 2. mounting ----

    @Test
    void rightClickingAnEmptyLocomotiveSeatsThePlayerAndASecondRiderIsRefused() {
        // Short track, since this test never moves the train.
        Pendolino1500EntityEntity loco = place1500(-5, 5);
        ServerPlayer alex = w.game.addPlayer("Alex");

        assertEquals(InteractionResult.SUCCESS, loco.m_6096_(p, InteractionHand.MAIN_HAND));
        assertSame(loco, p.m_20202_());
        assertTrue(chat(p).contains("[N] - Start/Stop engine"));
        // A second click by the seated rider passes, and another player's click is consumed but
        // seats nobody.
        assertEquals(InteractionResult.PASS, loco.m_6096_(p, InteractionHand.MAIN_HAND));

        assertEquals(InteractionResult.CONSUME, loco.m_6096_(alex, InteractionHand.MAIN_HAND));
        assertNull(alex.m_20202_());
        assertEquals(List.of(p), loco.m_20197_());
        assertFalse(alex.m_20329_(loco)); // nor can he climb in some other way
    }

    // ---- 3. driving with keys ----

    @Test
    void keysWhileRidingStartWarmReleaseAndDriveTheTrainAlongTheRailsWithItsWagons() {
        // Track runs north to z=-150, so the train has room for 20 ticks of acceleration.
        Pendolino1500EntityEntity loco = seated1500(-150, 20);
        List<CargoWagonEntity> wagons = all(CargoWagonEntity.class);
        // Counts the packets already delivered, so only those sent by the key presses below are
        // examined.
        int sent = PendolinoKeyBindings.NETWORK.delivered().size();

        key(GLFW.GLFW_KEY_N);
        assertTrue(loco.getEngineStarted());
        key(GLFW.GLFW_KEY_W); // too soon
        assertFalse(loco.getMovingForward());
        // After the 100-tick warm-up the handbrake must be released with SPACE before W moves the
        // train.
        w.game.tick(100);
        key(GLFW.GLFW_KEY_SPACE);
        key(GLFW.GLFW_KEY_W);
        assertFalse(loco.getHandbrake());
        assertTrue(loco.getMovingForward());
        // Speed taken right after W, to compare with the speed 20 ticks later.
        float speed = loco.getCurrentSpeed();
        w.game.tick(20);

        assertTrue(loco.getCurrentSpeed() > speed);
        // North is negative z.
        assertTrue(loco.m_20189_() < -5, "moved north: " + loco.m_20189_());
        assertEquals(0.5, loco.m_20185_(), 1e-6);
        assertEquals(64.0625, loco.m_20186_(), 1e-6);
        Entity ahead = loco;
        // Each wagon must be south of the entity ahead and within 2.5 blocks of it, so the chain
        // neither breaks nor spreads out.
        for (CargoWagonEntity wagon : wagons) { // the wagons follow, one behind the other
            assertTrue(wagon.m_20189_() > ahead.m_20189_());
            assertTrue(wagon.m_20182_().m_82554_(ahead.m_20182_()) < 2.5);
            ahead = wagon;
        }
        String chat = chat(p);
        assertTrue(chat.contains("Cargo engine starting..."), chat);
        assertTrue(chat.contains("Engine warming up... 4 sec left!"), chat);
        assertTrue(chat.contains("Handbrake released!"), chat);
        assertTrue(chat.contains("Cargo train moving forward!"), chat);
        List<String> bar = p.actionBar().stream().map(Component::getString).toList();
        assertTrue(bar.contains("Cargo engine warmed up! Ready to haul!"));
        // The last action-bar line shows speed × 72 with no decimals; e.g. a speed of 0.5 shows as
        // 36 km/h.
        assertEquals(String.format("%.0f km/h [CARGO]", loco.getCurrentSpeed() * 72), bar.get(bar.size() - 1));
        // The four packets after the count, one for each of the four key presses (N, W, SPACE, W),
        // must all be control packets sent to the server.
        assertEquals(List.of("PLAY_TO_SERVER ControlPacket"), PendolinoKeyBindings.NETWORK.delivered().subList(sent, sent + 4).stream().distinct().toList());
    }

    @Test
    void theOtherTrainsAnswerTheSameKeys() {
        // One long track for all four trains, each placed at the origin after the one before is
        // removed.
        rails(0, -300, 0, 10, RailShape.NORTH_SOUTH);
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_3000, LegendaresweaponstwoModItems.PENDOLINO_5000,
                LegendaresweaponstwoModItems.PENDOLINO_6000, LegendaresweaponstwoModItems.PENDOLINO_8000)) {
            p.m_146922_(item == LegendaresweaponstwoModItems.PENDOLINO_8000 ? 0 : 180); // each faces north (the 8000 faces the player)
            w.give(p, item.get());
            w.useOn(p, new BlockPos(0, 64, 0));
            Entity train = w.level.entities().stream().filter(e -> e != p && !(e instanceof CargoWagonEntity)).findFirst().get();
            ride(train);
            key(GLFW.GLFW_KEY_N);
            // 140 ticks, more than the 1500 needs, are enough for the warm-up of each of these
            // trains.
            w.game.tick(140);
            key(GLFW.GLFW_KEY_SPACE);
            key(GLFW.GLFW_KEY_W);
            w.game.tick(20);
            assertTrue(train.m_20189_() < -1, train + " at " + train.m_20182_());
            assertEquals(0.5, train.m_20185_(), 1e-6);
            // The speed readout must begin with a nonzero whole number of km/h.
            assertTrue(p.actionBar().get(p.actionBar().size() - 1).getString().matches("[1-9]\\d* km/h.*"));
            train.m_146870_(); // out of the way, and the seat is free
            Minecraft.m_91087_().f_91074_.m_8127_();
        }
    }

    @Test
    void controlsAreRefusedWhileTheirGuardsHold() {
        Pendolino1500EntityEntity loco = seated1500(-5, 5);
        // W with the engine off is refused with a hint to press N.
        key(GLFW.GLFW_KEY_W);
        assertTrue(chat(p).endsWith("Start the engine first! [N]"));
        key(GLFW.GLFW_KEY_N);
        w.game.tick(100);
        key(GLFW.GLFW_KEY_N); // off and on again: the warm-up starts over
        key(GLFW.GLFW_KEY_N);
        key(GLFW.GLFW_KEY_W);
        assertTrue(chat(p).endsWith("Engine stopped!\nCargo engine starting...\nEngine warming up... 4 sec left!"), chat(p));
        w.game.tick(100);
        // The first W after the warm-up is accepted, and the second, right after, runs into the
        // W-key cooldown, reported as 3 seconds left.
        key(GLFW.GLFW_KEY_W);
        key(GLFW.GLFW_KEY_W);
        assertTrue(chat(p).endsWith("Cooldown! Wait 3 sec."), chat(p));
        w.game.tick(14);
        key(GLFW.GLFW_KEY_W); // 40 ticks left
        // The wait is reported in whole seconds, so 40 remaining ticks show as 2.
        assertTrue(chat(p).endsWith("Cooldown! Wait 2 sec."), chat(p));
        // A refused press changes nothing: the train still moves forward from the accepted W.
        assertTrue(loco.getMovingForward());
        // Same pattern for the handbrake: the first SPACE releases it, the second is refused by
        // its own, longer cooldown.
        key(GLFW.GLFW_KEY_SPACE);
        key(GLFW.GLFW_KEY_SPACE);
        assertTrue(chat(p).endsWith("Handbrake cooldown! Wait 5 sec."), chat(p));
        assertFalse(loco.getHandbrake());
    }

    @Test
    void withNoRiderTheEngineIsSwitchedOff() {
        // Engine started but W never pressed, so the train is at rest and the rider may get out.
        Pendolino1500EntityEntity loco = seated1500(-5, 5);
        key(GLFW.GLFW_KEY_N);
        w.game.tick(5);
        assertTrue(loco.getEngineStarted());
        p.m_8127_(); // at rest: gets out
        // One tick with no rider is enough for the engine to be switched off.
        w.game.tick();
        assertFalse(loco.getEngineStarted());
    }

    // ---- 3b. on the rails: direction, curves, slopes ----

    /** The player, turned to yaw, places the train from item on the rail at pos, gets in and starts it. */
    Entity drive(Item item, BlockPos pos, float yaw) {
        p.m_146922_(yaw);
        w.give(p, item);
        w.useOn(p, pos);
        // Picks the first entity that is neither the player nor a wagon, which is the new train
        // only if done removed the previous one.
        Entity train = w.level.entities().stream().filter(e -> e != p && !(e instanceof CargoWagonEntity)).findFirst().get();
        ride(train);
        key(GLFW.GLFW_KEY_N);
        w.game.tick(140);
        key(GLFW.GLFW_KEY_SPACE);
        key(GLFW.GLFW_KEY_W);
        return train;
    }

    /** Out of the way, and the seat is free. */
    void done(Entity train) {
        train.m_146870_();
        // The wagons go too, so the next placement's filter sees only the new train.
        all(CargoWagonEntity.class).forEach(Entity::m_146870_);
        // The local player leaves the client copy, so ride can seat it on the next train.
        Minecraft.m_91087_().f_91074_.m_8127_();
    }

    @Test
    void thePendolino8000SetsOffTheWayItFaces() {
        rails(0, -60, 0, 10, RailShape.NORTH_SOUTH);
        Entity train = drive(LegendaresweaponstwoModItems.PENDOLINO_8000.get(), new BlockPos(0, 64, 0), 0); // placed facing the player: north
        w.game.tick(5);
        assertTrue(train.m_20189_() < -1, "at " + train.m_20182_());
        // Placed facing the player at yaw 0, yet running north, its yaw ends at 180.
        assertEquals(180, train.m_146908_(), 1e-3);
    }

    @Test
    void aTrainPlacedAcrossARailSetsOffAlongItTheWayItMostlyFaces() {
        rails(0, -40, 0, 10, RailShape.NORTH_SOUTH);
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_3000, LegendaresweaponstwoModItems.PENDOLINO_5000)) {
            Entity train = drive(item.get(), new BlockPos(0, 64, 0), 90.5F); // facing west, a little north
            w.game.tick(20);
            // x may drift within half a block, but the train must keep to the rail's column.
            assertEquals(0.5, train.m_20185_(), 0.5);
            assertTrue(train.m_20189_() < -1, train + " at " + train.m_20182_());
            done(train);
        }
    }

    @Test
    void aSlowPendolino6000FromACurvesEastEndLeavesByItsNorthEnd() {
        // A curve at the origin joins the east–west track from x=1 to 20 with the north–south
        // track running north from z=-1; the 6000 is placed on the straight just east of the
        // curve, facing west.
        rails(1, 0, 20, 0, RailShape.EAST_WEST);
        rails(0, 0, 0, 0, RailShape.NORTH_EAST);
        rails(0, -30, 0, -1, RailShape.NORTH_SOUTH);
        Entity train = drive(LegendaresweaponstwoModItems.PENDOLINO_6000.get(), new BlockPos(1, 64, 0), 90); // facing west
        // 60 ticks at low speed are enough to pass the curve and head north.
        w.game.tick(60);
        assertEquals(0.5, train.m_20185_(), 0.5);
        assertTrue(train.m_20189_() < -1, "at " + train.m_20182_());
    }

    @Test
    void thePendolino8000LeavesACurveByItsOtherSide() {
        // The 8000 starts on a short north–south piece, meets a curve at z=-2 and turns east onto
        // 80 blocks of straight.
        rails(0, -1, 0, 0, RailShape.NORTH_SOUTH);
        rails(0, -2, 0, -2, RailShape.SOUTH_EAST);
        rails(1, -2, 80, -2, RailShape.EAST_WEST);
        Entity train = drive(LegendaresweaponstwoModItems.PENDOLINO_8000.get(), new BlockPos(0, 64, 0), 0);
        w.game.tick(10);
        // After 10 ticks it must be well past the curve, on the east–west track near z=-1.5.
        assertTrue(train.m_20185_() > 3, "at " + train.m_20182_());
        assertEquals(-1.5, train.m_20189_(), 0.5);
    }

    @Test
    void eachTrainClimbsAnAscendingRailOntoTheTrackAbove() {
        // Lower track up to z=-3, an ascending rail at z=-4, then a raised stone bed carrying
        // rails one block higher from z=-5 to -60.
        rails(0, -3, 0, 10, RailShape.NORTH_SOUTH);
        rails(0, -4, 0, -4, RailShape.ASCENDING_NORTH); // rises one block to the north
        w.fill(-1, 64, -60, 1, 64, -5, Blocks.f_50069_);
        for (int z = -60; z <= -5; z++)
            w.level.m_7731_(new BlockPos(0, 65, z), rail(RailShape.NORTH_SOUTH), 3);
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_1500, LegendaresweaponstwoModItems.PENDOLINO_3000,
                LegendaresweaponstwoModItems.PENDOLINO_5000, LegendaresweaponstwoModItems.PENDOLINO_6000, LegendaresweaponstwoModItems.PENDOLINO_8000)) {
            Entity train = drive(item.get(), new BlockPos(0, 64, 0), item == LegendaresweaponstwoModItems.PENDOLINO_8000 ? 0 : 180);
            double y = 64.0625;
            boolean partWayUp = false;
            // At most 80 ticks, stopping once the train is past z=-6 on the upper track.
            for (int i = 0; i < 80 && train.m_20189_() > -6; i++) {
                w.game.tick();
                // Height must never fall between ticks, and the block at the train's position must
                // never be stone.
                assertTrue(train.m_20186_() >= y, train + " drops at " + train.m_20182_());
                assertNotSame(Blocks.f_50069_, w.level.m_8055_(train.m_20183_()).m_60734_(), train + " in the stone at " + train.m_20182_());
                y = train.m_20186_();
                // Records whether any tick caught the train strictly between the two track
                // heights, 64.0625 and 65.0625.
                partWayUp |= y > 64.1 && y < 65.06;
            }
            assertTrue(partWayUp || train instanceof Pendolino8000EntityEntity, train + " never part-way up"); // the 8000 passes it in one step
            assertTrue(train.m_20189_() < -6, train + " at " + train.m_20182_());
            // It ends on the upper rail, exactly one block above where it started.
            assertEquals(65.0625, train.m_20186_(), 1e-6, train.toString());
            done(train);
        }
    }

    // ---- 4. off-rail crash ----

    @Test
    void aTrainThatRunsOffTheRailsIsWarnedAfterTwentyTicksAndCrashesWithItsWagonsAfterForty() {
        Pendolino1500EntityEntity loco = seated1500(-25, 20);
        // The track ends at z=-25 while the floor runs north to z=-120, so the train keeps going
        // on stone.
        w.fill(-1, 63, -120, 1, 63, -25, Blocks.f_50069_); // the track ends, the ground goes on
        start();
        int ticks = 0;
        // Waits for the off-rail warning; the counter only stops the loop after about 200 ticks if
        // it never comes.
        while (!chat(p).endsWith("YOU LEFT THE RAILS! GET BACK ON TRACK!") && ticks++ < 200)
            w.game.tick();
        assertTrue(loco.m_20189_() < -25);
        // 19 more ticks leave the train whole with its rider; the next tick, the 20th after the
        // warning, destroys it.
        w.game.tick(19);
        assertFalse(loco.m_213877_());
        assertSame(loco, p.m_20202_());

        w.game.tick();

        assertTrue(loco.m_213877_());
        assertNull(p.m_20202_());
        // The crash takes all six wagons with it.
        assertTrue(all(CargoWagonEntity.class).isEmpty());
        assertTrue(chat(p).contains("CARGO CRASHED!"));
        // The explosion sound is found in the level's recorded output.
        assertTrue(w.level.recorded.stream().anyMatch(r -> r.startsWith("sound minecraft:entity.generic.explode")));
    }

    @Test
    void offTheRailsOnlyAFastTrainCountsTowardsTheCrash() {
        rails(0, 0, 0, 0, RailShape.NORTH_SOUTH);
        w.give(p, LegendaresweaponstwoModItems.PENDOLINO_3000.get());
        w.useOn(p, new BlockPos(0, 64, 0));
        var train = all(net.mcreator.legendaresweaponstwo.entity.Pendolino3000EntityEntity.class).get(0);
        train.m_6034_(0.5, 64, 8.5); // on the stone, past the rail
        train.setCurrentSpeed(0.45F); // 32 km/h, slowing
        // 60 ticks at low speed off the rails bring no crash.
        w.game.tick(60);
        assertFalse(train.m_213877_());
        // From speed 2.0 the count starts: 39 ticks leave the train, the 40th removes it.
        train.setCurrentSpeed(2.0F);
        w.game.tick(39);
        assertFalse(train.m_213877_());
        w.game.tick();
        assertTrue(train.m_213877_());
    }

    // ---- 5. dismounting ----

    @Test
    void gettingOutIsRefusedWhileMovingAndAllowedOnceStopped() {
        Pendolino1500EntityEntity loco = seated1500(-150, 20);
        start();
        // Ten ticks of motion make the train too fast to leave.
        w.game.tick(10);

        p.m_8127_();
        assertSame(loco, p.m_20202_());
        assertTrue(loco.m_20363_(p));
        assertTrue(chat(p).contains("YOU MUST STOP! ("));

        w.game.tick(60);
        key(GLFW.GLFW_KEY_W); // brake
        // Ticks until the speed reaches 0, at most 100.
        for (int i = 0; i < 100 && loco.getCurrentSpeed() > 0; i++)
            w.game.tick();
        p.m_8127_();
        assertNull(p.m_20202_());
        assertTrue(loco.m_20197_().isEmpty());
    }

    @Test
    void theDismountLimitIsHalfAKilometrePerHour() {
        Pendolino1500EntityEntity loco = seated1500(-5, 5);
        // 0.008 × 72 = 0.576 km/h, printed as 0.6, above the half-km/h limit; 0.006 × 72 = 0.432
        // is below it, so the rider then gets out.
        loco.setCurrentSpeed(0.008F); // 0.58 km/h
        p.m_8127_();
        assertSame(loco, p.m_20202_());
        assertTrue(chat(p).endsWith("YOU MUST STOP! (0.6 km/h) Brake to 0 km/h!"));
        loco.setCurrentSpeed(0.006F); // 0.43 km/h
        p.m_8127_();
        assertNull(p.m_20202_());
    }

    @Test
    void aRiderWhoDiesOnAMovingTrainIsLetGoWhenTheHostRemovesHim() {
        Pendolino1500EntityEntity loco = seated1500(-150, 20);
        start();
        w.game.tick(10);
        // Maximum float damage, so the hit kills the player.
        assertTrue(p.m_6469_(w.level.m_269111_().m_269264_(), Float.MAX_VALUE));
        p.m_142687_(Entity.RemovalReason.KILLED); // the host removes the dead player
        // The train is still above the dismount limit, so the release comes from the removal and
        // not from stopping.
        assertTrue(loco.getCurrentSpeed() * 72 > 0.5F);
        assertNull(p.m_20202_());
        assertTrue(loco.m_20197_().isEmpty());
    }

    @Test
    void onPeacefulTheTrainsAndALoadedWagonStay() {
        place1500(-5, 5);
        for (var item : List.of(LegendaresweaponstwoModItems.PENDOLINO_3000, LegendaresweaponstwoModItems.PENDOLINO_5000,
                LegendaresweaponstwoModItems.PENDOLINO_6000, LegendaresweaponstwoModItems.PENDOLINO_8000)) {
            w.give(p, item.get());
            w.useOn(p, new BlockPos(0, 64, 0));
        }
        CargoWagonEntity wagon = all(CargoWagonEntity.class).get(0);
        wagon.m_6836_(0, new ItemStack(Items.f_42517_, 5));
        List<Entity> placed = List.copyOf(w.level.entities());
        // The player, the 1500 with its 6 wagons, the 3000, 5000 and 8000, and the 6000 with its
        // 35 wagons: 1 + 1 + 6 + 3 + 1 + 35 = 47.
        assertEquals(1 + 1 + 6 + 3 + 1 + 35, placed.size());
        // One tick on peaceful must remove nothing; the entity list is compared in order.
        w.level.difficulty = Difficulty.PEACEFUL;
        w.game.tick();
        assertEquals(placed, w.level.entities());
        assertEquals(5, wagon.m_8020_(0).m_41613_());
    }

    long explosionsSent() {
        // Counts the explosion particle packets the level recorded as sent to clients.
        return w.level.recorded.stream().filter(r -> r.startsWith("particles minecraft:explosion x")).count();
    }

    <T extends Entity> T put(EntityType<T> type, double z) {
        // Spawns a train directly, without the item, at x=0.5 and rail height; z=8.5 is past the
        // single rail at the origin.
        T train = type.m_20615_(w.level);
        train.m_6034_(0.5, 64.0625, z);
        w.level.m_7967_(train);
        return train;
    }

    @Test
    void aPlayersHitAndAnOffRailCrashSendTheirExplosionsToTheClients() {
        rails(0, 0, 0, 0, RailShape.NORTH_SOUTH);
        var types = List.of(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(), LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(),
                LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(), LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY.get());
        for (int i = 0; i < types.size(); i++) {
            w.level.recorded.clear();
            assertTrue(put(types.get(i), 0.5).m_6469_(w.level.m_269111_().m_269075_(p), 1));
            // Each type sends its own number on a player's hit: 20 for the 1500 and 6000, 30 for
            // the 3000 and 5000.
            assertEquals(List.of(20L, 30L, 30L, 20L).get(i), explosionsSent(), types.get(i).toString());
        }
        put(LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(), 8.5).setCurrentSpeed(2.0F); // on the stone, past the rail
        put(LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(), 8.5).setCurrentSpeed(2.0F);
        w.level.recorded.clear();
        // 40 ticks at speed 2.0 off the rails crash both, removing them, and their explosions
        // total 20 + 30.
        w.game.tick(40);
        assertEquals(List.of(p), w.level.entities());
        assertEquals(20 + 30, explosionsSent());
    }

    @Test
    void theClientDrawsTheChainsOfATrainPlacedOnTheServer() {
        place1500(-5, 5);
        Level client = w.game.clientLevel();
        for (Entity e : w.level.entities()) // the host shows the client each entity, with its UUID and synched data
            if (e != p) {
                Entity copy = e.m_6095_().m_20615_(client);
                copy.setUUID(e.m_20148_());
                copy.m_20088_().copyFrom(e.m_20088_());
                copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
                client.m_7967_(copy);
            }
        client.recorded.clear();
        // Two client ticks draw crit particles along each link between the placed vehicles.
        w.game.tick(2);
        assertEquals(6 * 10, client.recorded.stream().filter(r -> r.startsWith("particle minecraft:crit ")).count()); // six 1.8-block links
    }

    // ---- 6. damage ----

    @Test
    void aPlayersHitDestroysTheWholeTrainOrTheSingleVehicle() {
        Pendolino1500EntityEntity loco = place1500(-5, 5);
        DamageSources damage = w.level.m_269111_();
        // A hit on the locomotive removes it along with its six wagons.
        assertTrue(loco.m_6469_(damage.m_269075_(p), 1));
        assertTrue(loco.m_213877_());
        assertTrue(all(CargoWagonEntity.class).isEmpty());
        assertTrue(chat(p).contains("Entire cargo train destroyed!"));

        // The 8000 has no wagons, so the hit removes just it.
        w.give(p, LegendaresweaponstwoModItems.PENDOLINO_8000.get());
        w.useOn(p, new BlockPos(0, 64, 0));
        Pendolino8000EntityEntity fast = all(Pendolino8000EntityEntity.class).get(0);
        assertTrue(fast.m_6469_(damage.m_269075_(p), 1));
        assertTrue(fast.m_213877_());
        assertTrue(chat(p).contains("Pendolino 8000 destroyed!"));
    }

    @Test
    void arrowsAndTheListedDamageTypesAreIgnoredWhileOtherDamageHurts() {
        Pendolino1500EntityEntity loco = place1500(-5, 5);
        DamageSources damage = w.level.m_269111_();
        Arrow arrow = new Arrow(Arrow.TYPE, w.level);
        // Each listed source, the arrow included, is refused and leaves health at 100.
        for (var source : List.of(damage.m_269418_(arrow, null), damage.m_268989_(), damage.m_269387_(), damage.m_269063_(),
                damage.m_269548_(), damage.m_269251_(), damage.m_269254_(), damage.m_269325_()))
            assertFalse(loco.m_6469_(source, 5), source.toString());
        assertEquals(100, loco.m_21223_());
        // This source does hurt: 5 damage takes health from 100 to 95, and the wagons stay.
        assertTrue(loco.m_6469_(damage.m_269264_(), 5));
        assertEquals(95, loco.m_21223_());
        assertEquals(6, all(CargoWagonEntity.class).size());
    }

    // ---- 7. cargo wagons ----

    @Test
    void aWagonOpensAsAChestThatKeepsItsGoodsAndSpillsThemWhenHit() {
        place1500(-5, 5);
        // The third wagon in spawn order.
        CargoWagonEntity wagon = all(CargoWagonEntity.class).get(2);

        assertEquals(InteractionResult.CONSUME, wagon.m_6096_(p, InteractionHand.MAIN_HAND));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, p.f_36096_);
        // 27 slots, a single chest's size.
        assertEquals(27, menu.m_39261_().m_6643_());
        // Five items go into the last slot, 26; the menu is closed and reopened to check that the
        // wagon kept them.
        menu.m_39261_().m_6836_(26, new ItemStack(Items.f_42517_, 5));
        p.m_6915_();
        wagon.m_6096_(p, InteractionHand.MAIN_HAND);
        assertEquals(5, ((ChestMenu) p.f_36096_).m_39261_().m_8020_(26).m_41613_());
        p.m_6915_();

        // The hit removes the wagon and drops its contents as one stack of five.
        assertTrue(wagon.m_6469_(w.level.m_269111_().m_269075_(p), 1));
        assertTrue(wagon.m_213877_());
        List<ItemEntity> drops = all(ItemEntity.class);
        assertEquals(1, drops.size());
        assertEquals(5, drops.get(0).m_32055_().m_41613_());
    }

    // ---- 8. save and load ----

    @Test
    void aTrainsStateSurvivesSavingAndLoading() {
        Pendolino1500EntityEntity loco = seated1500(-150, 20);
        start();
        w.game.tick(10);
        // Saved while moving: engine on, handbrake off, speed above zero and the W cooldown still
        // running.
        CompoundTag saved = loco.m_20240_(new CompoundTag());

        // The saved data is loaded into a new entity, which is added next to the original.
        Pendolino1500EntityEntity loaded = new Pendolino1500EntityEntity(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(), w.level);
        loaded.m_20258_(saved);
        w.level.m_7967_(loaded);

        assertTrue(loaded.getEngineStarted());
        assertFalse(loaded.getHandbrake());
        assertTrue(loaded.getMovingForward());
        assertEquals(loco.getCurrentSpeed(), loaded.getCurrentSpeed());
        // The wagon link resolves to the same wagon object as the original's.
        assertSame(loco.getFirstWagon(), loaded.getFirstWagon());
        assertEquals(saved, loaded.m_20240_(new CompoundTag())); // timers and cooldowns too
        assertTrue(saved.m_128451_("WKeyCooldown") > 0);
    }

    @Test
    void aTrainReloadedFromItsSavedEntitiesPullsAllItsWagonsAndIsDestroyedWhole() {
        place1500(-150, 20);
        for (Entity e : w.level.entities()) { // unloaded with its chunk, then loaded into fresh entities
            if (e == p)
                continue;
            CompoundTag saved = e.m_20240_(new CompoundTag());
            // Removed first, so the level never holds the old and the fresh entity together.
            e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            Entity fresh = e.m_6095_().m_20615_(w.level);
            fresh.m_20258_(saved);
            w.level.m_7967_(fresh);
        }
        Pendolino1500EntityEntity loco = all(Pendolino1500EntityEntity.class).get(0);
        List<CargoWagonEntity> wagons = all(CargoWagonEntity.class);
        List<Double> before = wagons.stream().map(Entity::m_20189_).toList();
        ride(loco);
        start();
        w.game.tick(20);
        // Each reloaded wagon must move north more than one block in 20 ticks, which needs the
        // chain to be reconnected after loading.
        for (int i = 0; i < 6; i++)
            assertTrue(wagons.get(i).m_20189_() < before.get(i) - 1, "wagon " + i + " stood still");

        // The hit must still reach every reloaded wagon.
        assertTrue(loco.m_6469_(w.level.m_269111_().m_269075_(p), 1));
        assertTrue(all(CargoWagonEntity.class).isEmpty());
    }

    // ---- 9. Rails Master ----

    void click(int x, int y, int z) {
        // Uses the held item on the given block.
        w.useOn(p, new BlockPos(x, y, z));
    }

    @Test
    void railsMasterLaysAStraightLineOverTheNextTicks() {
        Item master = LegendaresweaponstwoModItems.RAILS_MASTER.get();
        w.give(p, master);
        w.level.m_7731_(new BlockPos(0, 65, 2), Blocks.f_50069_.m_49966_(), 3); // in the way

        // Two clicks on the floor 8 blocks apart mark both ends of a line along x at z=2.
        click(4, 63, 2);
        click(-4, 63, 2);
        assertTrue(chat(p).contains("Point 2 set! §7Distance: §f8 §7blocks"), chat(p));
        // Nothing is built at the second click; the rails appear over the next ticks.
        assertTrue(w.level.m_8055_(new BlockPos(0, 64, 2)).m_60795_());

        // Two ticks suffice for this 9-block line.
        w.game.tick(2);

        // Each column from x=-4 to 4 gets a new block at y=63 under a rail at y=64, and the three
        // blocks above are cleared, which takes out the obstacle at (0, 65, 2).
        for (int x = -4; x <= 4; x++) {
            assertSame(Blocks.f_50493_, w.level.m_8055_(new BlockPos(x, 63, 2)).m_60734_());
            assertSame(Blocks.f_50156_, w.level.m_8055_(new BlockPos(x, 64, 2)).m_60734_());
            if (x > -4) // (the mod leaves the last one's shape to the rail's own neighbour logic)
                assertEquals(RailShape.EAST_WEST, w.level.m_8055_(new BlockPos(x, 64, 2)).m_61143_(RailBlock.f_55392_));
            for (int y = 65; y <= 67; y++)
                assertTrue(w.level.m_8055_(new BlockPos(x, y, 2)).m_60795_());
        }
        // The block just past the end keeps its stone, so the line covers the two points and
        // nothing more.
        assertSame(Blocks.f_50069_, w.level.m_8055_(new BlockPos(5, 63, 2)).m_60734_());
        // Points 8 blocks apart give 9 rails, both ends included.
        assertTrue(chat(p).contains("COMPLETED! §f9 §arails placed!"));
        // The cooldown outlasts 599 more ticks and ends on the next one.
        w.game.tick(599);
        assertTrue(p.m_36335_().m_41519_(master));
        w.game.tick();
        assertFalse(p.m_36335_().m_41519_(master));
        // The stack's RailState tag reads marking again afterwards.
        assertEquals("marking", p.m_21205_().m_41783_().m_128461_("RailState"));
    }

    @Test
    void railsMasterSneakClickCancelsAPointOrABuild() {
        w.give(p, LegendaresweaponstwoModItems.RAILS_MASTER.get());
        click(0, 63, 0);
        // A sneak-click with one point set cancels that point.
        p.m_20260_(true);
        click(0, 63, 0);
        assertTrue(chat(p).endsWith("§c§lPoint 1 cancelled"));
        p.m_20260_(false);
        // Two points start a build; a sneak-click before the next tick cancels it, so nothing is
        // laid and no cooldown starts.
        click(0, 63, 0);
        click(0, 63, 9);
        p.m_20260_(true);
        click(0, 63, 0);
        assertTrue(chat(p).endsWith("§c§lRail building cancelled"));

        w.game.tick(4);

        assertTrue(w.level.m_8055_(new BlockPos(0, 64, 5)).m_60795_());
        assertFalse(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.RAILS_MASTER.get()));
    }

    @Test
    void railsMasterRefusesACrookedOrTooLongLine() {
        w.give(p, LegendaresweaponstwoModItems.RAILS_MASTER.get());
        click(0, 63, 0);
        // (0, 0) to (5, 5) differs on both axes and is refused.
        click(5, 63, 5);
        assertTrue(chat(p).contains("Must be a straight line!"));
        // 20001 blocks along z is over the 20000 limit.
        click(0, 63, 20001);
        assertTrue(chat(p).contains("§c§lDistance too large! §cMaximum 20000 blocks"));
        click(6, 63, 1); // one block off the line is let through, along X
        w.game.tick(2);
        // Point 1 at (0, 0) survives both refusals, and the line to (6, 1) is laid along z=0 with
        // east–west rails.
        assertEquals(rail(RailShape.EAST_WEST), w.level.m_8055_(new BlockPos(3, 64, 0)));
    }

    // ---- 10. drawing ----

    @Test
    void onTheClientEachTrainAndTheWagonAreDrawnAsAMinecart() {
        // One of each type goes into the client level, two blocks apart along x.
        Level client = w.game.clientLevel();
        List<EntityType<?>> types = List.of(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(), LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(),
                LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(), LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY.get(),
                LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY.get(), LegendaresweaponstwoModEntities.CARGO_WAGON.get());
        for (int i = 0; i < types.size(); i++) {
            Entity e = types.get(i).m_20615_(client);
            e.m_6034_(i * 2, 64, 4);
            client.m_7967_(e);
        }
        Minecraft mc = Minecraft.m_91087_();

        // One frame at partial tick 0.5.
        mc.renderFrame(0.5F);

        // Each renderer must draw exactly one entity, so no type falls back to another's renderer.
        for (String renderer : List.of("Pendolino1500EntityRenderer", "Pendolino3000EntityRenderer", "Pendolino5000EntityRenderer",
                "Pendolino6000EntityRenderer", "Pendolino8000EntityRenderer", "CargoWagonRenderer"))
            assertEquals(1, mc.recorded.stream().filter(r -> r.endsWith(" drawn by " + renderer)).count(), renderer);
        RecordingBufferSource buffers = mc.lastFrameBuffers();
        // All six share one buffer type, bound to the minecart texture.
        assertEquals(1, buffers.types().size());
        assertTrue(buffers.types().get(0).toString().endsWith("[minecraft:textures/entity/minecart.png]"));
        // 6 entities × 6 boxes × 6 faces × 4 vertices = 864 vertices.
        assertEquals(6 * 6 * 6 * 4, buffers.vertexCount()); // six boxes of six faces each
    }
}
