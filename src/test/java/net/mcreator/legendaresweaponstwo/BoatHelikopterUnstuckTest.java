/*
 * Drives the Hyper Boat, the Helikopter morph and the V-key unstuck action end to end through
 * TestWorld, which holds a server level, a client level, a server player and the local client
 * player. Each test builds a new world first. Helpers lay a water or ice lane, launch the boat
 * with the player looking down at it, mirror the boat onto the client so the local player's key
 * handlers see a rider, and press keys, each followed by one tick. Speeds are read in blocks per
 * tick and checked as km/h by multiplying by 72. The server boat and its client copy share state
 * only where a test copies it, as hold does with speed.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.legendaresweaponstwo.client.HelikopterMorphRenderer;
import net.mcreator.legendaresweaponstwo.entity.HyperBoatEntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.mcreator.legendaresweaponstwo.network.HelikopterNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;

class BoatHelikopterUnstuckTest {
    /**
     * The world is replaced before every test, so no test reuses the previous test's levels or
     * players.
     */
    TestWorld w;
    /**
     * boat is the first Hyper Boat on the server level after launch, or null when no boat spawned;
     * clientBoat exists only after board and is the client copy that the local player rides.
     */
    HyperBoatEntityEntity boat, clientBoat;

    @BeforeEach
    void boot() {
        w = new TestWorld();
    }

    /** A lane of water or ice in front of the player (towards +z), 7 blocks wide. */
    void lane(Block block, int toZ) {
        // The lane runs x -3 to 3 at y 63 and starts at z 2, so the spawned boat stands on its top
        // face at y 64.
        w.fill(-3, 63, 2, 3, 63, toZ, block);
    }

    /** The player looks 30 degrees down (at the lane) and right-clicks the Hyper Boat. */
    InteractionResult launch() {
        // A 30 degree downward pitch aims the look ray at the lane a few blocks ahead, where the
        // boat is placed.
        w.player.m_146926_(30f);
        w.give(w.player, LegendaresweaponstwoModItems.HYPER_BOAT.get());
        InteractionResult result = w.use(w.player).m_19089_();
        List<HyperBoatEntityEntity> boats = boats(w.level);
        // Refused or empty launches leave boat null, which later helpers such as board do not
        // check.
        boat = boats.isEmpty() ? null : boats.get(0);
        return result;
    }

    static List<HyperBoatEntityEntity> boats(Level level) {
        return level.entities().stream().filter(e -> e instanceof HyperBoatEntityEntity).map(e -> (HyperBoatEntityEntity) e).toList();
    }

    /** The player right-clicks the boat; the host shows the ride on the client: a copy of the boat with the local player in it. */
    void board() {
        // The server boat mounts the player through its own interact handler; the remaining steps
        // build the client side by hand.
        boat.m_6096_(w.player, InteractionHand.MAIN_HAND);
        ClientLevel cl = w.game.clientLevel();
        // The copy gets the server boat's position and yaw, and the local player then rides it, so
        // client key handlers and the steering code see a boat with a local rider.
        clientBoat = new HyperBoatEntityEntity(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(), cl);
        clientBoat.m_6027_(boat.m_20185_(), boat.m_20186_(), boat.m_20189_());
        clientBoat.m_146922_(boat.m_146908_());
        cl.m_7967_(clientBoat);
        Minecraft.m_91087_().f_91074_.m_20329_(clientBoat);
    }

    /** A key press and release, then one more tick. */
    void key(int key) {
        w.press(key);
        // One extra tick after each press lets the press's effects take place before the next
        // check runs.
        w.game.tick();
    }

    /** N, the 60-tick warm-up, SPACE (handbrake off) and W (forward on). */
    void startAndGo() {
        key(GLFW.GLFW_KEY_N);
        // 60 ticks is the warm-up, three seconds at 20 ticks per second; W before it ends is
        // refused.
        w.game.tick(60);
        key(GLFW.GLFW_KEY_SPACE);
        key(GLFW.GLFW_KEY_W);
    }

    String chat(ServerPlayer p) {
        return TestWorld.text(p.messages());
    }

    static String last(List<Component> lines) {
        // Throws if the list is empty, so callers use it only after at least one line has been
        // sent.
        return lines.get(lines.size() - 1).getString();
    }

    // ---- the Hyper Boat ----

    @Test
    void launchingAtWaterPutsTheBoatAtTheHitPointFacingThePlayerWithACooldown() {
        lane(Blocks.f_49990_, 20);
        w.player.m_146922_(20f);
        // On the server the launch is consumed rather than reported as a success.
        assertEquals(InteractionResult.CONSUME, launch());

        assertEquals(1, boats(w.level).size());
        assertEquals(20f, boat.m_146908_());
        assertEquals(64.0, boat.m_20186_(), 1e-6);
        // With yaw 20 the look ray ends ahead in +z and drifts towards -x, so the hit point lies
        // past the lane's edge at z 2 and left of the block centre.
        assertTrue(boat.m_20189_() > 2 && boat.m_20185_() < 0.5);
        assertTrue(w.player.m_36335_().m_41519_(LegendaresweaponstwoModItems.HYPER_BOAT.get()));
        // The coordinates are printed with one decimal each, and Y is the water's top face.
        assertTrue(chat(w.player).matches("Hyper Boat spawned on WATER at -?\\d+\\.\\d, 64\\.0, \\d+\\.\\d"), chat(w.player));
    }

    @Test
    void launchingAtOtherBlocksIsRefusedOnTheClientAndAtNothingDoesNothing() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // The stone is set only in the client level; both sides must still refuse the launch, but
        // only the local player gets the action-bar text.
        w.game.clientLevel().m_7731_(new net.minecraft.core.BlockPos(0, 63, -2), Blocks.f_50069_.m_49966_(), 3);
        for (var p : List.of(w.player, local)) {
            p.m_146922_(180f); // towards the stone at z -2
            p.m_146926_(45f);
            w.give(p, LegendaresweaponstwoModItems.HYPER_BOAT.get());
            assertEquals(InteractionResult.FAIL, w.use(p).m_19089_());
        }
        assertEquals("You must use this on water or ice!", TestWorld.text(local.actionBar()));
        assertTrue(w.player.messages().isEmpty() && w.player.actionBar().isEmpty());
        assertTrue(boats(w.level).isEmpty());
        // A refused launch sets no cooldown, so the item can be used again at once.
        assertFalse(w.player.m_36335_().m_41519_(LegendaresweaponstwoModItems.HYPER_BOAT.get()));

        for (var p : List.of(w.player, local)) {
            p.m_146926_(-90f); // the sky
            // With nothing hit both sides return PASS and send nothing, so the action bar still
            // holds the single earlier line.
            assertEquals(InteractionResult.PASS, w.use(p).m_19089_());
        }
        assertEquals(1, local.actionBar().size());
        assertTrue(boats(w.level).isEmpty());
    }

    @Test
    void rightClickingMountsWithTheHelpTextAndTheRidersSecondClickWrecksTheBoat() {
        lane(Blocks.f_49990_, 20);
        launch();
        // Alex stands near the boat so that the crash message sent to nearby players reaches him
        // too.
        ServerPlayer alex = w.game.addPlayer("Alex");
        alex.m_6034_(3, 64, 3);

        board();
        assertSame(boat, w.player.m_20202_());
        assertTrue(chat(w.player).contains("Welcome to Hyper Boat!"));
        assertTrue(chat(w.player).contains(" [SPACE] - Handbrake (cooldown 3s)"));
        // The only seat is taken, so the second player's click neither mounts him nor wrecks the
        // boat.
        boat.m_6096_(alex, InteractionHand.MAIN_HAND); // taken: no second seat
        assertNull(alex.m_20202_());

        // A click from the player already riding wrecks the boat and removes it, instead of
        // mounting anyone.
        assertEquals(InteractionResult.SUCCESS, boat.m_6096_(w.player, InteractionHand.MAIN_HAND));
        assertTrue(boat.m_213877_());
        assertNull(w.player.m_20202_());
        assertTrue(chat(w.player).endsWith("THE TITANIC CRASHED!"));
        assertTrue(chat(alex).endsWith("THE TITANIC CRASHED!"));
        assertTrue(w.level.recorded.contains("sound minecraft:entity.generic.explode at 0.5,64.0,3.3"), w.level.recorded.toString());
    }

    @Test
    void keysWhileRidingStartWarmAndDriveTheBoatAlongItsHeadingOverWater() {
        lane(Blocks.f_49990_, 100);
        launch();
        board();
        // The packet count is saved first so that only the three control packets sent for N, SPACE
        // and W are compared.
        int sent = PendolinoKeyBindings.NETWORK.delivered().size();
        startAndGo();
        assertTrue(chat(w.player).contains("Engine starting...\nHandbrake released! (Cooldown: 3s)\nForward mode enabled! (Cooldown: 2s)"), chat(w.player));
        assertTrue(TestWorld.text(w.player.actionBar()).contains("Engine warmed up! You can go!"));
        assertEquals(List.of("PLAY_TO_SERVER ControlPacket", "PLAY_TO_SERVER ControlPacket", "PLAY_TO_SERVER ControlPacket"),
                PendolinoKeyBindings.NETWORK.delivered().subList(sent, sent + 3));

        double z0 = boat.m_20189_();
        w.game.tick(29);
        // W's own tick plus 29 more gives 30 steps of stage 1, ending at 1.39 blocks per tick, and
        // 1.39 times 72 is about 100 km/h.
        assertEquals(1.39f, boat.getCurrentSpeed(), 0.01f); // 30 steps of stage 1: 100 km/h
        assertEquals("100 km/h [WATER]", last(w.player.actionBar()));
        assertEquals(0.5, boat.m_20185_(), 1e-6);
        assertTrue(boat.m_20189_() - z0 > 18, "went " + (boat.m_20189_() - z0));
        // The boat hovers in a narrow band around the water's top face instead of sinking into it.
        assertTrue(boat.m_20186_() > 63.88 && boat.m_20186_() < 64.4, "hovers at " + boat.m_20186_());
        assertSame(boat, w.player.m_20202_());
    }

    @Test
    void forwardWaitsForTheEngineAndItsWarmUpWhichEveryStartRestarts() {
        lane(Blocks.f_49990_, 20);
        launch();
        board();
        key(GLFW.GLFW_KEY_W);
        // W before any start is refused with a hint to press N.
        assertEquals("Start the engine first! [N]", last(w.player.messages()));
        key(GLFW.GLFW_KEY_N);
        key(GLFW.GLFW_KEY_W);
        // During the warm-up W is refused with the time still left, here 2 seconds after one tick.
        assertEquals("Engine warming up... 2 sec left!", last(w.player.messages()));

        w.game.tick(60);
        key(GLFW.GLFW_KEY_N);
        assertEquals("Engine stopped!", last(w.player.messages()));
        // N after a stop starts the engine again and restarts the whole warm-up, so W is refused
        // once more and the boat stays still.
        key(GLFW.GLFW_KEY_N);
        key(GLFW.GLFW_KEY_W);
        assertEquals("Engine warming up... 2 sec left!", last(w.player.messages()));
        assertFalse(boat.getMovingForward());
        assertEquals(0f, boat.getCurrentSpeed());
    }

    @Test
    void onIceTheBoatMovesHalfAgainFasterAndTopsOutAt800() {
        // The ice lane runs far ahead, because at top speed the boat covers many blocks per tick.
        w.fill(-1, 63, 2, 1, 63, 2500, Blocks.f_50126_);
        launch();
        assertTrue(chat(w.player).startsWith("Hyper Boat spawned on ICE"));
        board();
        startAndGo();
        w.game.tick(200);
        // Speed caps at 11.11 blocks per tick, which times 72 is about 800 km/h, even after 200
        // ticks.
        assertEquals(11.11f, boat.getCurrentSpeed(), 1e-4f);

        double z = boat.m_20189_();
        w.game.tick();
        // On ice each tick moves the boat half again as far as its speed, 11.11 times 1.5, and the
        // bar shows that boosted figure as 1200 km/h.
        assertEquals(11.11 * 1.5, boat.m_20189_() - z, 1e-3);
        assertEquals("1200 km/h [ICE +50%]", last(w.player.actionBar()));
    }

    /** Holds a key for the given client ticks, the boat's speed synced to its client copy as the host does. */
    void hold(int key, int ticks) {
        // The key is held down across ticks rather than pressed and released once.
        InputConstants.setKeyDown(key, true);
        for (int i = 0; i < ticks; i++) {
            // Client steering depends on the client copy's speed, so it is refreshed from the
            // server boat before every tick.
            clientBoat.setCurrentSpeed(boat.getCurrentSpeed());
            w.game.tick();
        }
        InputConstants.setKeyDown(key, false);
    }

    @Test
    void holdingAOrDAbove50KmhTurnsTheServerBoatAndBendsItsPath() {
        lane(Blocks.f_49990_, 100);
        launch();
        board();
        startAndGo();
        // Straight after the start the boat is below 50 km/h, so a held A changes neither the
        // client copy's yaw nor the server boat's heading or x.
        hold(GLFW.GLFW_KEY_A, 1); // 40 km/h: no turn
        assertTrue(boat.getCurrentSpeed() * 72 < 50);
        assertEquals(0f, clientBoat.m_146908_());
        w.game.tick(2);
        assertEquals(0f, boat.m_146908_());
        assertEquals(0.5, boat.m_20185_(), 1e-6);

        while (boat.getCurrentSpeed() * 72 < 60)
            w.game.tick();
        float kmh = boat.getCurrentSpeed() * 72;
        hold(GLFW.GLFW_KEY_D, 1);
        // Each tick D is held above 50 km/h turns the client copy by 5 plus 1.2 degrees for every
        // 100 km/h; at 60 km/h that is 5.72 degrees.
        assertEquals(5.0f + kmh / 100 * 1.2f, clientBoat.m_146908_(), 1e-4f);
        assertEquals(clientBoat.m_146908_(), clientBoat.getTargetYaw());
        assertTrue(PendolinoKeyBindings.NETWORK.delivered().contains("PLAY_TO_SERVER SteerPacket"));
        hold(GLFW.GLFW_KEY_D, 3);
        w.game.tick(5);
        // The steer packet carries the target yaw to the server boat, which reaches it within 0.5
        // degrees a few ticks later.
        assertEquals(clientBoat.getTargetYaw(), boat.m_146908_(), 0.5f);
        assertTrue(boat.m_146908_() > 20, "server yaw " + boat.m_146908_());
        // A positive yaw turns the heading towards -x, so the path bends that way.
        assertTrue(boat.m_20185_() < 0, "bent towards -x: " + boat.m_20185_());
    }

    @Test
    void aboveA100KmhTheBarShowsTheTurnTheRiderSteers() {
        lane(Blocks.f_49990_, 100);
        launch();
        board();
        startAndGo();
        while (boat.getCurrentSpeed() * 72 < 110)
            w.game.tick();
        hold(GLFW.GLFW_KEY_A, 1);
        w.game.tick();
        // Above 100 km/h the tick after a turn adds the turn marker to the bar, and it is gone
        // again one tick later.
        assertTrue(last(w.player.actionBar()).endsWith(" [WATER] <<<"), last(w.player.actionBar()));
        w.game.tick();
        assertTrue(last(w.player.actionBar()).endsWith(" [WATER]"), "turned: " + last(w.player.actionBar()));
    }

    @Test
    void onlyTheLocalRidersKeysSteerAndNotWhileAScreenIsOpen() {
        lane(Blocks.f_49990_, 100);
        launch();
        board();
        startAndGo();
        while (boat.getCurrentSpeed() * 72 < 60)
            w.game.tick();
        Minecraft.m_91087_().m_91152_(new Screen(Component.m_237113_("Chat")) {});
        // While a screen is open held keys do not steer, so the client copy keeps yaw 0.
        hold(GLFW.GLFW_KEY_D, 2);
        assertEquals(0f, clientBoat.m_146908_());
        Minecraft.m_91087_().m_91152_(null);

        // A second boat in the client level, ridden by another client player, must not react to
        // this client's keys.
        ClientLevel cl = w.game.clientLevel(); // Alex's boat, passing this client at speed
        HyperBoatEntityEntity alexBoat = new HyperBoatEntityEntity(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(), cl);
        alexBoat.m_6027_(3.5, 64, 10);
        alexBoat.setCurrentSpeed(boat.getCurrentSpeed());
        cl.m_7967_(alexBoat);
        AbstractClientPlayer alex = new AbstractClientPlayer(cl, UUID.randomUUID(), "Alex") {};
        cl.m_7967_(alex);
        alex.m_20329_(alexBoat);
        hold(GLFW.GLFW_KEY_D, 1);
        assertEquals(0f, alexBoat.m_146908_());
        assertTrue(clientBoat.m_146908_() > 5, "the own boat turned: " + clientBoat.m_146908_());
    }

    @Test
    void aBlockAheadWrecksTheBoatOnlyAboveOneBlockPerTick() {
        lane(Blocks.f_49990_, 20);
        // A two-block-high stone wall spans z 6 to 8 across the lane, a few blocks ahead of the
        // spawn point.
        w.fill(-3, 64, 6, 3, 65, 8, Blocks.f_50069_); // a wall just ahead of the boat
        launch();
        ServerPlayer alex = w.game.addPlayer("Alex"), bob = w.game.addPlayer("Bob");
        alex.m_6034_(3, 64, -5);
        bob.m_6034_(3, 64, -60);
        board();
        startAndGo();
        // Below one block per tick the wall only stops the boat, which rests against it at most
        // half its width, 1.375, short of z 6.
        w.game.tick(15); // pressed against the wall below 72 km/h
        assertFalse(boat.m_213877_());
        assertTrue(boat.getCurrentSpeed() < 1.0f);
        assertTrue(boat.m_20189_() > 5 && boat.m_20189_() <= 6 - 1.375 / 2, "at " + boat.m_20189_());

        // Speed keeps climbing while the wall holds the boat back, and once it passes one block
        // per tick the hit wrecks the boat.
        w.game.tick(10);
        assertTrue(boat.m_213877_());
        assertNull(w.player.m_20202_());
        assertTrue(chat(w.player).contains("THE TITANIC CRASHED!"));
        assertTrue(chat(alex).endsWith("THE TITANIC CRASHED!"));
        // Bob, far behind, gets no crash message, while Alex, near the boat, does.
        assertFalse(chat(bob).contains("CRASHED"));
    }

    @Test
    void gettingOffIsRefusedWhileMovingAndAllowedAtAStandstill() {
        lane(Blocks.f_49990_, 300);
        launch();
        board();
        startAndGo();
        w.game.tick(5);
        // Dismounting while moving is refused; the rider stays seated and is told the current
        // speed.
        w.player.m_8127_();
        assertSame(boat, w.player.m_20202_());
        assertTrue(boat.m_20363_(w.player));
        assertTrue(last(w.player.messages()).matches("YOU MUST STOP! \\(\\d+\\.\\d km/h\\) Brake to 0 km/h!"));

        // The wait covers the two-second W cooldown; W pressed while moving forward then brakes.
        w.game.tick(40); // the W cooldown
        key(GLFW.GLFW_KEY_W);
        assertTrue(chat(w.player).contains("Braking!"));
        w.game.tick(80);
        assertEquals(0f, boat.getCurrentSpeed());
        w.player.m_8127_();
        assertNull(w.player.m_20202_());
        assertFalse(boat.m_20160_());
    }

    @Test
    void aPlayersHitWrecksTheBoatButArrowsPotionsAndListedDamageAreIgnored() {
        lane(Blocks.f_49990_, 20);
        launch();
        // Arrow, potion and in-fire damage are rejected and leave health at 100, while generic
        // damage removes 5.
        DamageSources sources = w.level.m_269111_();
        assertFalse(boat.m_6469_(sources.m_269418_(new Arrow(Arrow.TYPE, w.level), null), 5));
        assertFalse(boat.m_6469_(sources.m_269390_(new ThrownPotion(null, w.level), null), 5));
        assertFalse(boat.m_6469_(sources.m_269387_(), 5)); // in fire
        assertEquals(100f, boat.m_21223_());
        assertTrue(boat.m_6469_(sources.m_269264_(), 5)); // generic: not listed
        assertEquals(95f, boat.m_21223_());

        // Any hit from a player wrecks the boat at once, whatever the amount.
        assertTrue(boat.m_6469_(sources.m_269075_(w.player), 1));
        assertTrue(boat.m_213877_());
        assertTrue(chat(w.player).contains("Hyper Boat destroyed!"));
    }

    @Test
    void theBoatsStateSurvivesSaveAndLoad() {
        lane(Blocks.f_49990_, 100);
        launch();
        board();
        startAndGo();
        w.game.tick(10);
        CompoundTag saved = boat.m_20240_(new CompoundTag());

        HyperBoatEntityEntity loaded = new HyperBoatEntityEntity(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(), w.level);
        loaded.m_20258_(saved);
        assertTrue(loaded.getEngineStarted() && loaded.getMovingForward() && !loaded.getHandbrake());
        assertEquals(boat.getCurrentSpeed(), loaded.getCurrentSpeed());
        assertTrue(loaded.getCurrentSpeed() > 0.4f);
        // Saving the loaded boat again gives the same tag, so every saved field is read back.
        assertEquals(saved, loaded.m_20240_(new CompoundTag()));
    }

    @Test
    void theClientDrawsTheBoatWithItsModel() {
        ClientLevel cl = w.game.clientLevel();
        HyperBoatEntityEntity shown = new HyperBoatEntityEntity(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(), cl);
        shown.m_6027_(0.5, 64, 4);
        cl.m_7967_(shown);
        Minecraft mc = Minecraft.m_91087_();
        mc.renderFrame(0f);
        assertTrue(mc.recorded.contains("entity legendaresweaponstwo:hyper_boat_entity #" + shown.m_19879_() + " drawn by HyperBoatEntityRenderer"),
                mc.recorded.toString());
        var type = mc.lastFrameBuffers().types().stream().filter(t -> String.valueOf(t.texture()).equals("legendaresweaponstwo:textures/entities/boat.png"))
                .findFirst().orElseThrow();
        // One box has six faces of four vertices, which gives 24.
        assertEquals(24, mc.lastFrameBuffers().vertices(type).size()); // the hull: one box
    }

    // ---- the Helikopter ----

    @Test
    void theHelikopterTurnsFlightOnAndOffPlaysItsSoundAndTellsTheClient() {
        w.give(w.player, LegendaresweaponstwoModItems.HELIKOPTER.get());
        w.use(w.player);
        // The first use sets both ability flags, plays the helikopter sound and sends the sync
        // packet that fills the client morph map.
        assertTrue(w.player.m_150110_().f_35936_ && w.player.m_150110_().f_35935_);
        assertTrue(w.level.recorded.stream().anyMatch(r -> r.startsWith("sound legendaresweaponstwo:helikopter")));
        assertEquals(true, HelikopterMorphRenderer.clientMorphStates.get(w.player.m_20148_()));
        assertTrue(HelikopterNetworking.CHANNEL.delivered().contains("PLAY_TO_CLIENT HelikopterSyncPacket"));

        w.use(w.player);
        // The second use clears both flags and marks the morph off for this player.
        assertFalse(w.player.m_150110_().f_35936_ || w.player.m_150110_().f_35935_);
        assertEquals(false, HelikopterMorphRenderer.clientMorphStates.get(w.player.m_20148_()));
    }

    @Test
    void creativePlayersKeepTheirFlightWhenTheMorphEnds() {
        // In creative mode the flags stay set after the morph ends; only the morph state goes back
        // to false.
        w.player.setGameMode("creative");
        w.give(w.player, LegendaresweaponstwoModItems.HELIKOPTER.get());
        w.use(w.player);
        w.use(w.player);
        assertTrue(w.player.m_150110_().f_35936_ && w.player.m_150110_().f_35935_);
        assertEquals(false, HelikopterMorphRenderer.clientMorphStates.get(w.player.m_20148_()));
    }

    @Test
    void morphedPlayersAreDrawnAsTheSpinningHelikopterOthersAsUsual() {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer alex = w.game.addPlayer("Alex");
        AbstractClientPlayer alexOnClient = new AbstractClientPlayer(w.game.clientLevel(), alex.m_20148_(), "Alex") {};
        alexOnClient.m_6027_(0.5, 64, 6);
        w.game.clientLevel().m_7967_(alexOnClient);
        mc.f_91074_.m_146922_(180f); // camera behind, so the local player is in view
        mc.f_91074_.m_6027_(0.5, 64, 0.5);

        mc.renderFrame(0f);
        assertTrue(mc.recorded.containsAll(List.of("player drawn Steve", "player drawn Alex")), mc.recorded.toString());
        // Normally drawn players put no vertices into the frame buffers the test inspects.
        assertEquals(0, mc.lastFrameBuffers().vertexCount());

        w.give(alex, LegendaresweaponstwoModItems.HELIKOPTER.get());
        // Once Alex is morphed, his client copy is replaced by the helikopter model.
        w.use(alex); // reaches this client through HelikopterSyncPacket
        mc.renderFrame(0f);
        assertTrue(mc.recorded.contains("player replaced Alex"));
        var frame0 = mc.lastFrameBuffers();
        var type = frame0.types().get(0);
        // The model is drawn as 12 boxes of 24 vertices each.
        assertEquals(12 * 24, frame0.vertexCount()); // the 12 boxes of the player model
        double top = frame0.vertices(type).stream().mapToDouble(v -> v.y()).max().orElseThrow();
        double bottom = frame0.vertices(type).stream().mapToDouble(v -> v.y()).min().orElseThrow();
        // At 2.5 times scale the model stands more than 4 blocks tall.
        assertTrue(top - bottom > 4.0, "scaled by 2.5: " + (top - bottom));
        mc.renderFrame(0.5f); // half a tick later the rotor has turned 30 degrees
        // The rotor's angle depends on the partial tick, so a later frame moves the first vertex.
        assertFalse(mc.lastFrameBuffers().vertices(type).get(0).equals(frame0.vertices(type).get(0)));

        w.give(w.player, LegendaresweaponstwoModItems.HELIKOPTER.get());
        w.use(w.player);
        mc.f_91074_.m_150110_().f_35935_ = true; // the host's part: the abilities reach the local player
        mc.recorded.clear();
        mc.renderFrame(0f);
        assertTrue(mc.recorded.containsAll(List.of("player replaced Steve", "player replaced Alex")), mc.recorded.toString());

        w.use(w.player);
        mc.f_91074_.m_150110_().f_35935_ = false;
        w.use(alex);
        mc.recorded.clear();
        mc.renderFrame(0f);
        assertTrue(mc.recorded.containsAll(List.of("player drawn Steve", "player drawn Alex")), mc.recorded.toString());
    }

    @Test
    void eachMorphedPlayerIsDrawnWithHisOwnArms() {
        Minecraft mc = Minecraft.m_91087_();
        List<Object> drawn = new ArrayList<>();
        for (String name : List.of("Dana", "Alex")) {
            ServerPlayer p = w.game.addPlayer(name);
            AbstractClientPlayer onClient = new AbstractClientPlayer(w.game.clientLevel(), p.m_20148_(), name) {};
            onClient.m_6027_(0.5, 64, 6);
            w.game.clientLevel().m_7967_(onClient);
            w.give(p, LegendaresweaponstwoModItems.HELIKOPTER.get());
            w.use(p);
            mc.renderFrame(0f);
            // Each player's model name, slim or default, is recorded next to the vertices drawn
            // for him.
            drawn.add(onClient.m_108564_());
            drawn.add(mc.lastFrameBuffers().vertices(mc.lastFrameBuffers().types().get(0)));
            w.use(p);
        }
        assertEquals(List.of("slim", "default"), List.of(drawn.get(0), drawn.get(2)));
        assertFalse(drawn.get(1).equals(drawn.get(3)), "slim and wide arms");
    }

    @Test
    void theMorphRendererListensOnClientsOnly() {
        // The renderer is tied to the client side only, and booting with false leaves it out of
        // the registered subscribers.
        assertArrayEquals(new Dist[] {Dist.CLIENT}, HelikopterMorphRenderer.class.getAnnotation(Mod.EventBusSubscriber.class).value());
        assertFalse(ModLoader.boot("net.mcreator.legendaresweaponstwo", false).subscribers().contains(HelikopterMorphRenderer.class));
    }

    // ---- Unstuck ----

    @Test
    void vGetsARiderOutOfAMovingVehicleUpwardsAndRemovesItButNotInOneSaysSo() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // With no vehicle, V only sends a notice to the local action bar.
        w.press(GLFW.GLFW_KEY_V);
        assertEquals("Not in vehicle!", last(local.actionBar()));

        lane(Blocks.f_49990_, 100);
        launch();
        board();
        startAndGo();
        w.game.tick(5);
        // The boat is moving well above 10 km/h, which shows V works even when normal dismounting
        // would be refused.
        assertTrue(boat.getCurrentSpeed() * 72 > 10); // km/h: far above the dismount limit
        w.press(GLFW.GLFW_KEY_V);
        assertTrue(LegendaresweaponstwoMod.PACKET_HANDLER.delivered().contains("PLAY_TO_SERVER UnstackPacket"));
        assertNull(w.player.m_20202_());
        // V lifts the rider out with an upward velocity of 0.3 and removes the boat, and adds no
        // new action-bar line.
        assertEquals(0.3, w.player.m_20184_().f_82480_);
        assertTrue(boat.m_213877_());
        assertEquals(1, local.actionBar().size());
    }
}
