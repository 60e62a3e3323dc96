/*
 * Drives the two work vehicles through an in-memory test world, on both the server and the client.
 * spawn places a vehicle with its spawn item, clientCopy builds the client-side twin from a spawn
 * packet, and board mounts the rider on both sides so that key presses reach the vehicle. Each
 * test then presses GLFW keys, advances ticks on w.game, and reads the outcome from the rider's
 * chat and action bar, from block states, from the vehicles' storages, or from the vertices the
 * renderers record. Most driving tests follow one order: spawn, board, N, a 60-tick warm-up,
 * SPACE, then W.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.vertex.VertexRecorder;

import net.mcreator.legendaresweaponstwo.entity.PendolinoAgriculturalEntity;
import net.mcreator.legendaresweaponstwo.entity.PendolinoDiggerEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PlayMessages;

/** The Agricultural and Digger vehicles: spawn, ride, drive, cultivate, dig, light, leave, draw. */
class WorkVehiclesTest {
    /**
     * JUnit builds a new instance for each test, so every test starts from a fresh world; every
     * helper below shares it and its player p.
     */
    final TestWorld w = new TestWorld();
    final ServerPlayer p = w.player;

    // ---- the host's part ----

    /** Right-clicks the top of a block with the vehicle's spawn item; the vehicle it made. */
    <T extends Entity> T spawn(Class<T> type, int x, int y, int z) {
        // The spawn item is chosen from the requested class: the Digger class gets the Digger
        // item, and any other class gets the Agricultural item.
        Item item = (type == PendolinoDiggerEntity.class ? LegendaresweaponstwoModItems.PENDOLINO_DIGGER_SPAWN : LegendaresweaponstwoModItems.PENDOLINO_AGRICULTURAL_SPAWN).get();
        w.give(p, item);
        w.useOn(p, new BlockPos(x, y, z));
        // Returns the last matching entity in the level's iteration order, so a test that spawns
        // several vehicles of one type gets the newest. It throws if the click made none.
        return w.level.entities().stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElseThrow();
    }

    /** The client's copy of a server vehicle, as the host's spawn packet makes it. */
    Entity clientCopy(Entity vehicle) {
        ClientLevel cl = w.game.clientLevel();
        // The copy is built from the same spawn message a host would send, so it goes through the
        // constructors that take a message and a client level rather than a server-side
        // constructor.
        PlayMessages.SpawnEntity msg = new PlayMessages.SpawnEntity(vehicle);
        Entity copy = vehicle instanceof PendolinoDiggerEntity ? new PendolinoDiggerEntity(msg, cl) : new PendolinoAgriculturalEntity(msg, cl);
        // The server vehicle's m_20185_, m_20186_ and m_20189_ are copied onto the copy before it
        // joins the client level.
        copy.m_6027_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_());
        cl.m_7967_(copy);
        return copy;
    }

    /** The player right-clicks the vehicle; the host mirrors the ride on the client; one tick passes. */
    void board(Entity vehicle) {
        // The interaction on the server seats p. The client's own player (f_91074_) must also ride
        // the client copy, because the key handling looks at the client side. Without it, later
        // presses would not reach the vehicle.
        vehicle.m_6096_(p, InteractionHand.MAIN_HAND);
        Minecraft.m_91087_().f_91074_.m_20329_(clientCopy(vehicle));
        w.game.tick();
    }

    /** N, the warm-up, SPACE (handbrake off), W: the next tick the vehicle gathers speed. */
    void drive() {
        // The 60-tick wait matters: pressing SPACE or X before it ends gets "Engine must be warmed
        // up first!" in controlGuardsHoldUntilTheirConditionIsMet.
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick(60);
        w.press(GLFW.GLFW_KEY_SPACE);
        w.press(GLFW.GLFW_KEY_W);
    }

    String chat() {
        // All chat messages the player received, joined by TestWorld.text; the tests compare them
        // as one string separated by newlines.
        return TestWorld.text(p.messages());
    }

    String bar() {
        // Only the newest action-bar message counts. With none sent yet, the index is -1 and the
        // call throws.
        return p.actionBar().get(p.actionBar().size() - 1).getString();
    }

    float kmh() {
        // Expects the bar to begin with a number followed by a space, such as "150 km/h". Any
        // other first word makes parseFloat throw.
        return Float.parseFloat(bar().split(" ")[0]);
    }

    BlockState at(int x, int y, int z) {
        return w.level.m_8055_(new BlockPos(x, y, z));
    }

    /** Light blocks in the box around a centre. */
    List<BlockPos> lights(BlockPos c, int r) {
        List<BlockPos> found = new ArrayList<>();
        // x and z span -r..r, but y always spans only -4..4. For r = 6 that is 13 × 9 × 13 = 1521
        // positions checked.
        for (int x = -r; x <= r; x++)
            for (int y = -4; y <= 4; y++)
                for (int z = -r; z <= r; z++)
                    if (w.level.m_8055_(c.m_7918_(x, y, z)).m_60713_(Blocks.f_152480_))
                        found.add(c.m_7918_(x, y, z));
        return found;
    }

    List<ItemEntity> items() {
        // Dropped stacks in the level. Tests that read items().get(0) rely on the drop being the
        // only ItemEntity present.
        return w.level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    static void fillStorage(PendolinoDiggerEntity digger, Block with) {
        // Every slot of both storage pages gets a stack of 64, so neither page has room for
        // another item of any kind.
        for (SimpleContainer c : new SimpleContainer[]{digger.getStorageA(), digger.getStorageB()})
            for (int i = 0; i < c.m_6643_(); i++)
                c.m_6836_(i, new ItemStack(with, 64));
    }

    // ---- jobs ----

    @Test
    void spawnItemsPutTheirVehicleOnTheClickedBlock() {
        // The player's yaw is set before spawning; the assertion below expects the Agricultural
        // vehicle to take it over as 90.
        p.m_146922_(90f);
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 2, 63, 3);
        // The clicked block (2, 63, 3) gives 2.5, 64.0, 3.5: the vehicle stands centred on the top
        // face, one block above the clicked y.
        assertEquals(List.of(2.5, 64.0, 3.5, 90.0), List.of(agri.m_20185_(), agri.m_20186_(), agri.m_20189_(), (double) agri.m_146908_()));
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, -5, 63, -7);
        assertEquals(List.of(-4.5, 64.0, -6.5), List.of(digger.m_20185_(), digger.m_20186_(), digger.m_20189_()));
        // After placing a Digger, the Digger spawn item is on the player's cooldown (m_36335_).
        assertTrue(p.m_36335_().m_41519_(LegendaresweaponstwoModItems.PENDOLINO_DIGGER_SPAWN.get()));
    }

    @Test
    void boardingSendsTheControlsAndKeysReachTheVehicle() {
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        board(agri);
        assertSame(agri, p.m_20202_());
        // Boarding alone sends the welcome text and the key list to chat, before any key is
        // pressed.
        assertTrue(chat().contains("Pendolino Agricultural!") && chat().contains("[P] - Toggle cultivator"), chat());

        w.press(GLFW.GLFW_KEY_N);
        assertTrue(agri.getEngineStarted());
        // N travels as a ControlPacket from client to server, and the engine flag then reads true
        // on the server entity.
        assertTrue(PendolinoKeyBindings.NETWORK.delivered().contains("PLAY_TO_SERVER ControlPacket"));
        w.press(GLFW.GLFW_KEY_P);
        assertTrue(agri.isCultivatorActive());
        w.press(GLFW.GLFW_KEY_SPACE);
        assertFalse(agri.getHandbrake());
        // Each of the three keys adds one chat line, in the order the keys were pressed.
        assertTrue(chat().contains("Engine starting...\nCultivator LOWERED!\nHandbrake OFF (3s cooldown)"), chat());
    }

    @Test
    void keysTypedIntoAnOpenScreenDoNotDrive() {
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        board(agri);
        // Any open screen blocks the driving keys. Setting the screen back to null below lets N
        // work again.
        Minecraft.m_91087_().m_91152_(new Screen(Component.m_237113_("Chat")) {});
        for (int key : new int[]{GLFW.GLFW_KEY_N, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_P})
            w.press(key);
        assertFalse(agri.getEngineStarted());
        assertTrue(agri.getHandbrake());
        Minecraft.m_91087_().m_91152_(null);
        w.press(GLFW.GLFW_KEY_N);
        assertTrue(agri.getEngineStarted());
    }

    @Test
    void cooldownsShowTheWholeSecondsLeftRoundedUp() {
        board(spawn(PendolinoAgriculturalEntity.class, 0, 63, 0));
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick(60);
        w.press(GLFW.GLFW_KEY_SPACE);
        w.press(GLFW.GLFW_KEY_W);
        w.game.tick(19);
        w.press(GLFW.GLFW_KEY_W);           // 20 ticks left
        w.game.tick(17);
        w.press(GLFW.GLFW_KEY_SPACE);       // 21 ticks left
        // Remaining ticks show as whole seconds rounded up. 20 ticks left on W shows "1s", while
        // 21 ticks left on the handbrake shows "2s" rather than 1.05s cut down to 1.
        assertTrue(chat().endsWith("Moving! (2s cooldown)\nCooldown! 1s\nHandbrake cooldown! 2s"), chat());
    }

    @Test
    void controlGuardsHoldUntilTheirConditionIsMet() {
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        board(digger);
        p.messages().clear();
        // W and P are both refused while the engine is off, each with the same message.
        w.press(GLFW.GLFW_KEY_W);            // engine off
        w.game.tick();
        w.press(GLFW.GLFW_KEY_P);
        w.press(GLFW.GLFW_KEY_N);
        // During the warm-up W answers with the time left ("Warming up... 2s"), while X answers
        // with a fixed message.
        w.press(GLFW.GLFW_KEY_W);            // warming up
        w.press(GLFW.GLFW_KEY_X);
        w.press(GLFW.GLFW_KEY_SPACE);
        // Stopping the engine does not reset the handbrake's cooldown: one tick later SPACE is
        // still refused with 3s left.
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        w.press(GLFW.GLFW_KEY_SPACE);        // handbrake cooldown
        assertEquals("""
                Start the engine first! [N]
                Start the engine first! [N]
                Engine starting...
                Warming up... 2s
                Engine must be warmed up first!
                Handbrake OFF (3s cooldown)
                Engine stopped.
                Handbrake cooldown! 3s""", chat());

        w.press(GLFW.GLFW_KEY_N);
        w.game.tick(60);
        p.messages().clear();
        // X at a standstill is refused as too slow for cruise control.
        w.press(GLFW.GLFW_KEY_X);            // standing still
        w.press(GLFW.GLFW_KEY_W);
        w.game.tick();
        w.press(GLFW.GLFW_KEY_W);            // W cooldown
        fillStorage(digger, Blocks.f_50493_);
        // P refuses to lower the digging head while both storage pages are full, and the head
        // stays inactive.
        w.press(GLFW.GLFW_KEY_P);            // storage full
        assertEquals("""
                Speed too low for cruise control!
                Moving! (2s cooldown)
                Cooldown! 2s
                Storage is full! Empty it before activating digger.""", chat());
        assertFalse(digger.isDiggerActive());
    }

    /**
     * Runs once for each vehicle type, on a stone strip long enough for the 81 extra ticks of
     * acceleration.
     */
    @ParameterizedTest
    @ValueSource(classes = {PendolinoAgriculturalEntity.class, PendolinoDiggerEntity.class})
    void cruiseControlRoundsTheSpeedToFiveAndHoldsIt(Class<? extends Entity> type) {
        w.fill(-3, 63, 11, 3, 63, 200, Blocks.f_50069_);
        board(spawn(type, 0, 63, 0));
        drive();
        w.game.tick(81);
        w.press(GLFW.GLFW_KEY_X);
        float before = kmh();                 // the speed when X arrived
        // The cruise target is the speed rounded to the nearest multiple of 5. For example, 47.3
        // becomes 9.46 after dividing by 5, rounds to 9, and gives 45.
        float target = Math.round(before / 5f) * 5f;
        // Makes sure the speed was at least 0.5 km/h away from its target, so the test really
        // exercises the rounding and not a speed that was already round.
        assertNotEquals(before, target, 0.5f);
        // The optional " -" in the pattern lets the message carry an extra dash before the number.
        assertTrue(chat().matches("(?s).*Cruise control ON( -)? " + (int) target + " km/h"), chat());
        w.game.tick(20);
        assertTrue(bar().contains(" km/h | Cruise: " + (int) target + " km/h"), bar());
        // Twenty ticks after X, the bar shows both the live speed and the cruise target, and the
        // live speed is within 1 km/h of the target.
        assertEquals(target, kmh(), 1f);
    }

    @Test
    void cruiseSetAfterCoastingSettlesOnItsTarget() {
        w.fill(-3, 63, 11, 3, 63, 200, Blocks.f_50069_);
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        board(digger);
        drive();
        w.game.tick(81);
        w.press(GLFW.GLFW_KEY_W);            // coasting: 0.6 km/h a tick
        w.game.tick(2);
        w.press(GLFW.GLFW_KEY_X);
        // The whole-number km/h in the cruise message, divided by 72, gives the value the test
        // expects from getCurrentSpeed.
        float target = Float.parseFloat(chat().replaceAll("(?s).*Cruise control ON (\\d+) km/h$", "$1")) / 72f;
        w.game.tick(10);
        // Once settled, the speed must match exactly (within 1e-6) on three ticks in a row, not
        // just pass through the target while drifting.
        for (int i = 0; i < 3; i++, w.game.tick())
            assertEquals(target, digger.getCurrentSpeed(), 1e-6f);
    }

    @Test
    void onPeacefulTheVehiclesAndAStrikingLightningStay() {
        spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        spawn(PendolinoDiggerEntity.class, 4, 63, 0);
        // Besides the two vehicles, one HYPER_BOAT_ENTITY and one MJOLNIR_LIGHTNING_ENTITY are
        // added, so all four entity kinds face the peaceful tick.
        for (var type : List.of(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY, LegendaresweaponstwoModEntities.MJOLNIR_LIGHTNING_ENTITY))
            w.level.m_7967_(type.get().m_20615_(w.level));
        // A snapshot taken before the difficulty change. An equal list after one tick means
        // nothing was removed, added or reordered.
        List<Entity> placed = List.copyOf(w.level.entities());
        w.level.difficulty = Difficulty.PEACEFUL;
        w.game.tick();
        assertEquals(placed, w.level.entities());
    }

    @Test
    void agriculturalSteersTowardTheRiderAndTopsOutAt150() {
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        board(agri);
        drive();
        p.m_146922_(90f);
        w.game.tick();
        // The vehicle turns toward the rider's yaw at 5 degrees per tick. After 1 tick it is at 5,
        // and after 17 more (18 × 5 = 90) it has reached 90.
        assertEquals(5f, agri.m_146908_(), 1e-4);
        w.game.tick(17);
        assertEquals(90f, agri.m_146908_(), 1e-4);
        // The vehicle starts at x 0.5, so a smaller m_20185_ shows it moved toward -X.
        assertTrue(agri.m_20185_() < 0.5, "heads toward -X at yaw 90: " + agri.m_20185_());
        w.game.tick(200);
        // About 218 ticks after W, the Agricultural vehicle's bar reads exactly "150 km/h", with
        // no storage part.
        assertEquals("150 km/h", bar());
    }

    @Test
    void diggerTopsOutAt200AndShowsHowFullItsStorageIs() {
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        // One item goes into each of storage B's first 54 slots, which the bar below reports as
        // 50% on the Digger.
        for (int i = 0; i < 54; i++)
            digger.getStorageB().m_6836_(i, new ItemStack(Blocks.f_50493_));
        board(digger);
        drive();
        w.game.tick(210);
        assertEquals("200 km/h | Storage: 50%", bar());
    }

    @Test
    void cultivatorTurnsThePatchBehindIntoMoistFarmland() {
        w.fill(-5, 63, -10, 6, 63, 60, Blocks.f_50493_);
        // The rail at (3, 64, 8) sits inside the strip that gets tilled. The test expects it
        // removed and dropped as an item.
        w.level.m_7731_(new BlockPos(3, 64, 8), Blocks.f_50156_.m_49966_(), 3); // a rail beside the track
        w.level.m_7731_(new BlockPos(-2, 63, 5), Blocks.f_50069_.m_49966_(), 3); // a stone with a rail on it
        w.level.m_7731_(new BlockPos(-2, 64, 5), Blocks.f_50156_.m_49966_(), 3);
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        board(agri);
        w.press(GLFW.GLFW_KEY_N);
        w.press(GLFW.GLFW_KEY_P);
        w.game.tick(60);
        w.press(GLFW.GLFW_KEY_SPACE);
        w.press(GLFW.GLFW_KEY_W);
        // The loop runs until the vehicle passes z 14, with a limit of 200 ticks so a stuck
        // vehicle cannot hang the test.
        for (int i = 0; i < 200 && agri.m_20189_() < 14; i++)
            w.game.tick();
        int z = (int) Math.floor(agri.m_20189_());
        // The rows 3 to 5 blocks behind the vehicle, across x -2..3, must all be Blocks.f_50093_
        // with moisture (f_53243_) at 7.
        for (int behind = 3; behind <= 5; behind++)
            for (int x = -2; x <= 3; x++) {
                BlockState s = at(x, 63, (int) Math.floor(agri.m_20189_() - behind));
                assertTrue(s.m_60713_(Blocks.f_50093_) && s.m_61143_(FarmBlock.f_53243_) == 7, x + "," + behind + ": " + s);
            }
        assertTrue(at(3, 64, 8).m_60795_());
        assertTrue(items().stream().anyMatch(i -> i.m_32055_().m_41720_() == Blocks.f_50156_.m_5456_()));
        assertTrue(at(5, 63, z - 4).m_60713_(Blocks.f_50493_), "outside the patch stays dirt");
        // The Blocks.f_50069_ at (-2, 63, 5) is not tilled, and its rail on top stays in place.
        assertTrue(at(-2, 63, 5).m_60713_(Blocks.f_50069_) && at(-2, 64, 5).m_60713_(Blocks.f_50156_), "stone is no soil");
    }

    @Test
    void diggerHeadBreaksTheWayAheadIntoItsStorage() {
        // Fills a 7 × 3 × 3 box of Blocks.f_50652_, one block wider on each side than the head.
        w.fill(-3, 64, 5, 3, 66, 7, Blocks.f_50652_);
        // Blocks.f_50752_ placed inside the box is left standing, so it is skipped in the check
        // below.
        w.level.m_7731_(new BlockPos(2, 64, 5), Blocks.f_50752_.m_49966_(), 3);
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        board(digger);
        w.press(GLFW.GLFW_KEY_N);
        w.press(GLFW.GLFW_KEY_P);
        assertTrue(digger.isDiggerActive());
        w.game.tick(60);
        w.press(GLFW.GLFW_KEY_SPACE);
        w.press(GLFW.GLFW_KEY_W);
        for (int i = 0; i < 200 && digger.m_20189_() < 9; i++)
            w.game.tick();
        assertTrue(digger.m_20189_() >= 9, "drove through: " + digger.m_20189_());
        // The head clears x -2..2, y 64..66, z 5..7, which is 5 × 3 × 3 = 45 positions. Minus the
        // one f_50752_ block, that leaves 44 broken blocks, matching the stack of 44 expected in
        // storage A's first slot.
        for (int x = -2; x <= 2; x++)
            for (int y = 64; y <= 66; y++)
                for (int z = 5; z <= 7; z++)
                    if (x != 2 || y != 64 || z != 5)
                        assertTrue(at(x, y, z).m_60795_(), x + "," + y + "," + z);
        assertTrue(at(2, 64, 5).m_60713_(Blocks.f_50752_));
        assertTrue(at(3, 65, 6).m_60713_(Blocks.f_50652_), "outside the 5-wide head");
        ItemStack got = digger.getStorageA().m_8020_(0);
        assertEquals(44, got.m_41613_());
        assertSame(Blocks.f_50652_.m_5456_(), got.m_41720_());
    }

    @Test
    void whatDoesNotFitIsDroppedAndAFullStorageStopsTheHead() {
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        // Every slot holds 64 of Blocks.f_50493_, except slot 0 of storage A below, which holds 63
        // of Blocks.f_50069_ and so has room for exactly one more.
        fillStorage(digger, Blocks.f_50493_);
        digger.getStorageA().m_6836_(0, new ItemStack(Blocks.f_50069_, 63));
        w.fill(-1, 65, 4, 1, 65, 4, Blocks.f_50652_);          // no room for cobblestone
        // Of the two Blocks.f_50069_ at z 8, the one at x 0 is broken first and fills slot 0 to
        // 64. The one at x 1 then finds the storage full and stops the head.
        w.level.m_7731_(new BlockPos(0, 65, 8), Blocks.f_50069_.m_49966_(), 3);
        w.level.m_7731_(new BlockPos(1, 65, 8), Blocks.f_50069_.m_49966_(), 3);
        board(digger);
        w.press(GLFW.GLFW_KEY_N);
        w.press(GLFW.GLFW_KEY_P);
        w.game.tick(60);
        w.press(GLFW.GLFW_KEY_SPACE);
        w.press(GLFW.GLFW_KEY_W);
        // The loop ends as soon as the head switches itself off, with a limit of 200 ticks.
        for (int i = 0; i < 200 && digger.isDiggerActive(); i++)
            w.game.tick();
        // The three Blocks.f_50652_ from z 4 had no room in storage. They are counted in the
        // rider's inventory (f_35974_), which collected them as drops.
        int spilled = p.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Blocks.f_50652_.m_5456_()).mapToInt(ItemStack::m_41613_).sum();
        assertEquals(3, spilled, "dropped as items, which the rider picked up");
        assertTrue(at(0, 65, 4).m_60795_());
        assertTrue(at(0, 65, 8).m_60795_(), "the last stone fit");
        assertEquals(64, digger.getStorageA().m_8020_(0).m_41613_());
        assertTrue(at(1, 65, 8).m_60713_(Blocks.f_50069_), "the head stopped before this one");
        assertFalse(digger.isDiggerActive());
        assertTrue(chat().contains("Storage full! Digger stopped."));
    }

    @Test
    void storagePagesOpenOnlyAtAStandstill() {
        w.fill(-3, 63, 11, 3, 63, 60, Blocks.f_50069_);
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        board(digger);
        // Interacting while parked opens a ChestMenu on storage A, and G then switches it to
        // storage B. m_6915_ below closes the page before the drive.
        digger.m_6096_(p, InteractionHand.MAIN_HAND);
        assertSame(digger.getStorageA(), ((ChestMenu) p.f_36096_).m_39261_());
        w.press(GLFW.GLFW_KEY_G);
        assertSame(digger.getStorageB(), ((ChestMenu) p.f_36096_).m_39261_());
        p.m_6915_();

        drive();
        w.game.tick(5);
        p.messages().clear();
        digger.m_6096_(p, InteractionHand.MAIN_HAND);
        w.press(GLFW.GLFW_KEY_G);
        // Both attempts while moving are refused: p.f_36096_ remains the same object as
        // p.f_36095_, and each attempt adds one refusal line to chat.
        assertSame(p.f_36095_, p.f_36096_);
        assertEquals("Stop the Digger first to access storage!\nStop the Digger first to access storage!", chat());
    }

    @Test
    void aHitEmptiesTheStorageIntoDropsSoAnOpenPageHoldsNothing() {
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        digger.getStorageA().m_6836_(3, new ItemStack(Blocks.f_50652_, 20));
        board(digger);
        digger.m_6096_(p, InteractionHand.MAIN_HAND);
        ChestMenu page = (ChestMenu) p.f_36096_;
        ServerPlayer alex = w.game.addPlayer("Alex");
        // A hit from a second player succeeds and drops the 20-item stack as one ItemEntity.
        assertTrue(digger.m_6469_(alex.m_269291_().m_269075_(alex), 1f));
        assertEquals(20, items().get(0).m_32055_().m_41613_());
        // The page that is still open shows slot 3 empty, because it views the same container the
        // hit emptied.
        assertTrue(page.m_39261_().m_8020_(3).m_41619_());
    }

    @Test
    void headlightsLightTheFrontAndRearAndGoOutWithLightsOrEngine() {
        w.fill(-30, 63, -30, -11, 63, -11, Blocks.f_50069_);
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, -21, 63, -21); // stands at -20.5, 64, -20.5
        board(digger);
        w.press(GLFW.GLFW_KEY_N);
        w.press(GLFW.GLFW_KEY_K);
        assertTrue(chat().endsWith("Headlights ON"));
        // Lights appear only after a tick has passed with headlights and engine both on.
        w.game.tick();
        // front lamps 1.8 ahead (z -18.7, block -19), rear lamps 1.2 behind (z -21.7, block -22), each lit 1 around
        assertEquals(15, at(-22, 66, -20).m_61143_(LightBlock.f_153657_));
        // Front lamps get light level 15, rear lamps level 8.
        assertEquals(8, at(-21, 66, -23).m_61143_(LightBlock.f_153657_));
        assertTrue(at(-21, 65, -17).m_60795_() && at(-21, 65, -24).m_60795_());
        BlockPos centre = new BlockPos(-21, 64, -21);
        // The Blocks.f_50069_ floor under a lamp spot stays unchanged; only air is replaced by
        // light blocks.
        assertEquals(at(-22, 63, -20), Blocks.f_50069_.m_49966_(), "only air is lit");

        // Turning the headlights off removes every light block at once, without waiting for a
        // tick.
        w.press(GLFW.GLFW_KEY_K);
        assertEquals(List.of(), lights(centre, 6));
        w.game.tick();
        w.press(GLFW.GLFW_KEY_K);
        w.game.tick();
        assertFalse(lights(centre, 6).isEmpty());
        // Stopping the engine also removes the lights and switches getLightsOn off, so K must be
        // pressed again later.
        w.press(GLFW.GLFW_KEY_N);
        assertEquals(List.of(), lights(centre, 6));
        assertFalse(digger.getLightsOn());

        // The toggles can be called directly on the entity, without keys or a rider.
        digger.toggleEngine();
        digger.toggleLights();
        w.game.tick();
        assertFalse(lights(centre, 6).isEmpty());
        // Removing the entity this way also clears its light blocks.
        digger.m_6074_(); // /kill
        assertEquals(List.of(), lights(centre, 6));
    }

    @Test
    void lightsMoreThanTenBlocksBehindArePruned() {
        w.fill(-3, 63, 11, 3, 63, 200, Blocks.f_50069_);
        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, 0, 63, 0);
        board(digger);
        w.press(GLFW.GLFW_KEY_K);
        drive();                     // lit from the tick after N: 62 ticks so far
        // 62 + 98 = 160 lit ticks, which the test counts as a pruning tick; the check would not
        // hold between prunes.
        w.game.tick(98);             // the 160th lit tick: a pruning tick
        BlockPos at = digger.m_20183_();
        assertTrue(at.m_123343_() > 20, "drove away: " + at);
        // The search box is centred at z 60 with radius 60, so it covers the whole strip the
        // Digger drove along.
        List<BlockPos> lit = lights(new BlockPos(0, 64, 60), 60);
        assertFalse(lit.isEmpty());
        for (BlockPos l : lit)
            assertTrue(Math.sqrt(at.m_123331_(l)) <= 10.0, l + " is too far from " + at);
    }

    @Test
    void dismountIsRefusedWhileMovingAndAHitRemovesTheVehicle() {
        w.fill(-3, 63, 11, 3, 63, 60, Blocks.f_50069_);
        PendolinoAgriculturalEntity agri = spawn(PendolinoAgriculturalEntity.class, 0, 63, 0);
        board(agri);
        drive();
        w.game.tick(10);
        // The dismount request while moving is refused: p still rides the vehicle, and m_20363_
        // reports p as a passenger.
        p.m_8127_();
        assertSame(agri, p.m_20202_());
        assertTrue(agri.m_20363_(p));
        // The refusal quotes the current speed from the bar, rounded to a whole number by %.0f.
        assertTrue(chat().endsWith("Stop the vehicle first! (" + String.format("%.0f", kmh()) + " km/h)"), chat());

        PendolinoDiggerEntity digger = spawn(PendolinoDiggerEntity.class, -5, 63, -5);
        digger.getStorageB().m_6836_(7, new ItemStack(Blocks.f_50652_, 12));
        digger.toggleEngine();
        digger.toggleLights();
        w.game.tick();
        BlockPos centre = digger.m_20183_();
        assertFalse(lights(centre, 4).isEmpty());
        // A hit from the player works even on an empty vehicle. It removes the entity, clears its
        // lights, drops storage B's 12-item stack, and reports the destruction in chat.
        assertTrue(digger.m_6469_(p.m_269291_().m_269075_(p), 1f));
        assertTrue(digger.m_213877_());
        assertFalse(w.level.entities().contains(digger));
        assertEquals(List.of(), lights(centre, 4));
        assertEquals(12, items().get(0).m_32055_().m_41613_());
        assertTrue(chat().contains("Pendolino Digger destroyed!"));

        // A vehicle that was never driven and has no storage is removed by a single hit too.
        PendolinoAgriculturalEntity parked = spawn(PendolinoAgriculturalEntity.class, 5, 63, -5);
        assertTrue(parked.m_6469_(p.m_269291_().m_269075_(p), 1f));
        assertFalse(w.level.entities().contains(parked));
        assertTrue(chat().endsWith("Pendolino Agricultural destroyed!"));
    }

    @Test
    void renderersDrawTheirModelsAndTheWheelsTurnWithSpeed() {
        Entity agri = clientCopy(spawn(PendolinoAgriculturalEntity.class, 0, 63, 2));
        Entity digger = clientCopy(spawn(PendolinoDiggerEntity.class, 2, 63, 2));
        Minecraft mc = Minecraft.m_91087_();
        mc.renderFrame(0f);
        assertTrue(mc.recorded.contains("entity legendaresweaponstwo:pendolino_agricultural #" + agri.m_19879_() + " drawn by PendolinoAgriculturalRenderer"), mc.recorded.toString());
        assertTrue(mc.recorded.contains("entity legendaresweaponstwo:pendolino_digger #" + digger.m_19879_() + " drawn by PendolinoDiggerRenderer"));
        List<VertexRecorder.Vertex> still = agriVertices(mc);
        // 120 vertices make 5 parts of 24 each: the body first (0..23), then four wheels
        // (24..119).
        assertEquals(5 * 24, still.size(), "body and four wheels");

        // Moving f_19792_ 0.5 behind the current z gives the renderer a movement distance for this
        // frame, without moving the entity on the server.
        agri.f_19792_ = agri.m_20189_() - 0.5; // the server moved it 0.5 along Z this tick
        List<VertexRecorder.Vertex> moving = agriVertices(mc);
        assertEquals(still.subList(0, 24), moving.subList(0, 24), "the body stays");
        // Only the wheel vertices change with movement; the body's first 24 stay identical.
        assertFalse(still.subList(24, 120).equals(moving.subList(24, 120)), "the wheels turned");
    }

    @Test
    void aCartsWheelsTurnWithItsOwnMovementOnly() {
        Entity moving = clientCopy(spawn(PendolinoAgriculturalEntity.class, 0, 63, 2));
        // Two carts are drawn into one buffer: the first cart's wheels are at 24..119 and the
        // second cart's at 144..239. This assumes they are drawn in the order they were added.
        clientCopy(spawn(PendolinoAgriculturalEntity.class, 4, 63, 2));
        Minecraft mc = Minecraft.m_91087_();
        List<VertexRecorder.Vertex> before = agriVertices(mc);
        moving.f_19792_ = moving.m_20189_() - 0.5;
        List<VertexRecorder.Vertex> after = agriVertices(mc);
        assertFalse(before.subList(24, 120).equals(after.subList(24, 120)), "the moving cart's wheels turned");
        // The parked cart's vertices stay unchanged, so the wheel turn is worked out per entity,
        // not shared between carts.
        assertTrue(before.subList(120, 240).equals(after.subList(120, 240)), "the parked cart's wheels stay");
    }

    List<VertexRecorder.Vertex> agriVertices(Minecraft mc) {
        // Each call draws a new frame and reads back only its buffers.
        mc.renderFrame(0f);
        var buffers = mc.lastFrameBuffers();
        // Picks the first render type whose texture path ends in /minecart.png, which is where the
        // tests read the Agricultural model's vertices. It throws if no such type was drawn.
        return buffers.types().stream().filter(t -> t.texture() != null && t.texture().m_135815_().endsWith("/minecart.png")).findFirst().map(buffers::vertices).orElseThrow();
    }
}
