/*
 * Exercises the mod's combat items (Mjollnir, Ravacoro, Cadentia, Preciso, Spear XIII and
 * Magnetasis) in a TestWorld that runs a server level, a client level and the client's LocalPlayer
 * side by side. The helpers spawn entities on either side, mirror a server mob into the client
 * level, and put an item in both the server player's hand and the local player's hand. Input comes
 * in as key presses, use calls, screen clicks and rendered frames. Time moves only through
 * w.game.tick, and results are read from recorded sounds, delivered packets, action-bar text,
 * cooldowns and drawn vertex batches. JUnit makes a new instance for each test, so every test
 * starts from its own TestWorld and the initializer's single tick.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.legendaresweaponstwo.entity.CadentiaProjectile;
import net.mcreator.legendaresweaponstwo.entity.MjolnirLightningEntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.mcreator.legendaresweaponstwo.item.MjollnirItem;
import net.mcreator.legendaresweaponstwo.procedures.CadentiaClickScreen;
import net.mcreator.legendaresweaponstwo.system.CriticalPointSystem;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ContainerBlockEntity;
import net.minecraft.world.phys.Vec3;

class CombatItemsTest {
    /**
     * Entity types built directly under the given names. ZOMBIE backs every plain monster spawned
     * here, and DRAGON and WITHER are the two bosses that the Spear XIII tests expect rage and
     * kill counting to ignore.
     */
    static final EntityType<Monster> ZOMBIE = EntityType.Builder.<Monster>m_20704_(Monster.Plain::new, MobCategory.MONSTER).m_20712_("zombie");
    static final EntityType<EnderDragon> DRAGON = EntityType.Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20712_("ender_dragon");
    static final EntityType<WitherBoss> WITHER = EntityType.Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20712_("wither");

    /**
     * Per-test world holding the server player w.player, the server level and the client game.
     */
    final TestWorld w = new TestWorld();
    /**
     * The client's own player, a separate object from w.player. It is read once when the test
     * instance is made.
     */
    final LocalPlayer local = Minecraft.m_91087_().f_91074_;

    {
        w.game.tick(); // the game runs a tick before the player acts, so the client has read the released keys
    }

    <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double y, double z) {
        // Works for any level passed in, server or client, so the same helper builds both the
        // server mobs and their client copies. The entity is positioned before it is added to the
        // level.
        T e = type.m_20615_(level);
        e.m_6027_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    Monster zombie(double x, double y, double z) {
        return spawn(ZOMBIE, w.level, x, y, z);
    }

    /** The host's spawn packet: the client's copy of a server mob, under the same id. */
    Monster clientCopy(Mob mob) {
        Monster copy = spawn(ZOMBIE, w.game.clientLevel(), mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        // The copy takes the server mob's id, so anything the client resolves by id finds it.
        // Cadentia's "in sight" check and Preciso's marker need this copy;
        // cadentiaWithNoMonsterInSightSaysSo shows that a server-only zombie is not seen.
        copy.m_20234_(mob.m_19879_());
        return copy;
    }

    /** Holds the item in the main hand on both sides, as the server syncs the inventory. */
    void hold(Item item) {
        // Both sides are needed: key handling, screens and rendering read local's hand, while
        // packet handlers and item logic read w.player's.
        w.give(w.player, item);
        w.give(local, item);
    }

    void kill(LivingEntity target, Player by) {
        // The amount 1000 is far above the 20 health the tests read from fresh zombies. The source
        // names `by`, so the Spear XIII kill counting credits that player.
        target.m_6469_(w.level.m_269111_().m_269075_(by), 1000);
    }

    static long count(Level level, Class<?> type) {
        // Matches subclasses too, through isInstance, and works on the client level as well as on
        // the server level.
        return level.entities().stream().filter(type::isInstance).count();
    }

    // ── Mjollnir ──

    @Test
    void nThrowsMjollnirWhichStrikesAMobAndComesBack() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        Monster target = zombie(0.5, 64, 8.5);
        w.press(GLFW.GLFW_KEY_N);

        // One press must reach the server as a throw packet, which empties the hand, starts the
        // item's cooldown and spawns exactly one thrown hammer.
        assertTrue(MjollnirItem.NETWORK.delivered().contains("PLAY_TO_SERVER ThrowMjollnirPacket"));
        assertTrue(w.player.m_21205_().m_41619_());
        assertTrue(w.player.m_36335_().m_41519_(LegendaresweaponstwoModItems.MJOLLNIR.get()));
        assertEquals(1, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
        w.game.tick(3);
        assertEquals(6, target.m_21223_()); // 14 from the hammer; its lightning strikes next tick
        assertEquals(1, count(w.level, MjolnirLightningEntityEntity.class)); // not struck in turn by the hammer
        assertTrue(w.level.recorded.contains("sound legendaresweaponstwo:strike at 0.5,64.0,8.5"));
        // Ten more ticks, thirteen in all, cover the flight back. Once the hammer arrives the
        // thrown entity is gone and the hammer is again the held item.
        w.game.tick(10);
        assertEquals(0, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
        assertEquals(LegendaresweaponstwoModItems.MJOLLNIR.get(), w.player.m_21205_().m_41720_());
    }

    @Test
    void aSecondThrowWithin120TicksIsRefused() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        // The first throw starts the 120-tick window named by the test. The press 80 ticks later
        // falls inside it, so the action bar shows the cooldown and nothing is spawned.
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick(80); // it flew off and is back in the hand
        w.press(GLFW.GLFW_KEY_N);
        assertEquals("§cThrow cooldown: 1s", TestWorld.text(w.player.actionBar()));
        assertEquals(0, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
        // After 38 more ticks the window has passed, and the third press throws again.
        w.game.tick(38);
        w.press(GLFW.GLFW_KEY_N);
        assertEquals(1, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
    }

    @Test
    void theReturningHammerIsDroppedWhenTheInventoryIsFull() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        w.press(GLFW.GLFW_KEY_N);
        // Every main inventory slot, the hand included, is filled with a block stack while the
        // hammer is in flight, so it has no slot to return to and must turn up as an item entity.
        w.player.m_150109_().f_35974_.replaceAll(s -> new ItemStack(Blocks.f_50069_.m_5456_()));
        w.game.tick(80);
        ItemEntity dropped = (ItemEntity) w.level.entities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(LegendaresweaponstwoModItems.MJOLLNIR.get(), dropped.m_32055_().m_41720_());
    }

    @Test
    void rightClickStartsAStormThatStrikesEvery15TicksThenGivesTheHammerBack() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        Monster target = zombie(4.5, 64, 0.5);
        // Use from the client side sends EyeOfStormPacket. The server takes the hammer from the
        // hand and it becomes the orbiting storm entity.
        w.use(local);

        assertTrue(MjollnirItem.NETWORK.delivered().contains("PLAY_TO_SERVER EyeOfStormPacket"));
        assertTrue(w.player.m_21205_().m_41619_());
        // Fourteen ticks pass with no damage; the fifteenth brings the first strike, 20 − 12 = 8.
        w.game.tick(14);
        assertEquals(20, target.m_21223_());
        w.game.tick();
        assertEquals(8, target.m_21223_()); // 12 from the strike; the owner is spared
        assertEquals(20, w.player.m_21223_());
        // 14 + 1 + 185 = 200 ticks in all, which covers the whole storm and the hammer's return to
        // the hand.
        w.game.tick(185);
        assertEquals(1, w.level.recorded.stream().filter(s -> s.startsWith("lightning at")).count()); // none on its own lightning
        assertEquals(0, count(w.level, MjollnirItem.OrbitingMjollnirEntity.class));
        assertEquals(LegendaresweaponstwoModItems.MJOLLNIR.get(), w.player.m_21205_().m_41720_());
    }

    @Test
    void aStormIsRefusedWhileOneRunsAndFor600Ticks() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        w.use(local);
        // The second hammer lets use reach the storm logic again while the first storm still runs,
        // so the refusal message is the one from the running storm.
        w.give(w.player, LegendaresweaponstwoModItems.MJOLLNIR.get()); // a second hammer, no cooldown
        w.use(local);
        assertEquals("§cMjollnir is activated!", TestWorld.text(w.player.actionBar()));
        // Slot 0 is emptied so the first hammer can come back into the hand.
        w.player.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        w.game.tick(200); // the first hammer comes back into the hand
        w.use(local);
        // 200 ticks after the start, 600 − 200 = 400 ticks remain, which is 20 s at 20 ticks a
        // second. endsWith lets any text before the message pass.
        assertTrue(TestWorld.text(w.player.actionBar()).endsWith("§cStorm cooldown: 20s"));
        assertEquals(0, count(w.level, MjollnirItem.OrbitingMjollnirEntity.class));
        // The remaining 400 ticks end the cooldown, so the next use starts a new storm.
        w.game.tick(400);
        w.use(local);
        assertEquals(1, count(w.level, MjollnirItem.OrbitingMjollnirEntity.class));
    }

    /** The host's spawn packet: the client's copy of a server entity, where it is and as it moves. */
    <T extends Entity> T clientCopy(EntityType<T> type, Entity of) {
        // Unlike the mob overload, the id is not copied. The test only watches whether the client
        // removes its copy on its own while the server entity still exists.
        T copy = spawn(type, w.game.clientLevel(), of.m_20185_(), of.m_20186_(), of.m_20189_());
        copy.m_20256_(of.m_20184_());
        return copy;
    }

    @Test
    void theClientShowsTheReturningAndOrbitingHammersWhileTheServerHasThem() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        w.press(GLFW.GLFW_KEY_N);
        Entity thrown = clientCopy(MjollnirItem.THROWN_MJOLLNIR.get(), w.level.entities().stream().filter(MjollnirItem.ThrownMjollnirEntity.class::isInstance).findFirst().orElseThrow());
        // Forty ticks is about halfway: the server still has the thrown hammer and the client copy
        // must not have been removed.
        w.game.tick(40); // on its way back
        assertEquals(1, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
        assertFalse(thrown.m_213877_());
        w.game.tick(40);
        // By 80 ticks the hammer is back in the hand, so this use starts a storm and the client
        // copy of the orbiter is checked after 100 ticks of it.
        w.use(local);
        Entity orbiting = clientCopy(MjollnirItem.ORBITING_MJOLLNIR.get(), w.level.entities().stream().filter(MjollnirItem.OrbitingMjollnirEntity.class::isInstance).findFirst().orElseThrow());
        w.game.tick(100);
        assertFalse(orbiting.m_213877_());
    }

    @Test
    void nTypedInAnOpenScreenDoesNotThrow() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        // An open screen, here an empty one titled Chat, must keep N from throwing, in the same
        // way that typing in chat does.
        Minecraft.m_91087_().m_91152_(new Screen(Component.m_237113_("Chat")) {});
        w.press(GLFW.GLFW_KEY_N);
        assertEquals(0, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
        Minecraft.m_91087_().m_91152_(null);
        // One tick after closing lets the client read the key state again, for the reason given in
        // the instance initializer, before N is pressed for real.
        w.game.tick();
        w.press(GLFW.GLFW_KEY_N);
        assertEquals(1, count(w.level, MjollnirItem.ThrownMjollnirEntity.class));
    }

    @Test
    void aStormWhoseOwnerDiesDropsTheHammer() {
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        w.use(local);
        // Killing the owner while the storm runs must end it on the next tick and leave the hammer
        // as an item entity in the world.
        w.player.m_6074_();
        w.game.tick();
        assertEquals(0, count(w.level, MjollnirItem.OrbitingMjollnirEntity.class));
        assertTrue(w.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == LegendaresweaponstwoModItems.MJOLLNIR.get()));
    }

    @Test
    void aStormReloadedInTheNetherFindsItsOwnerThere() {
        // The player is moved to the Nether before holding and using the hammer, so the storm is
        // spawned in that level.
        ServerLevel nether = w.game.server().m_129880_(Level.f_46429_);
        w.player.m_8999_(nether, 0.5, 64, 0.5, 0, 0);
        hold(LegendaresweaponstwoModItems.MJOLLNIR.get());
        w.use(local);
        MjollnirItem.OrbitingMjollnirEntity storm = (MjollnirItem.OrbitingMjollnirEntity) nether.entities().stream().filter(MjollnirItem.OrbitingMjollnirEntity.class::isInstance).findFirst().orElseThrow();
        CompoundTag saved = new CompoundTag();
        storm.m_7380_(saved);
        storm.m_146870_(); // saved and unloaded, then loaded again
        // The fresh entity carries only what the saved tag holds. The hammer comes back to the
        // hand only if that tag leads it to the owner in the Nether level.
        spawn(MjollnirItem.ORBITING_MJOLLNIR.get(), nether, storm.m_20185_(), storm.m_20186_(), storm.m_20189_()).m_7378_(saved);
        w.game.tick(200);
        assertEquals(0, count(nether, MjollnirItem.OrbitingMjollnirEntity.class));
        assertEquals(LegendaresweaponstwoModItems.MJOLLNIR.get(), w.player.m_21205_().m_41720_());
    }

    @Test
    void lightningEntityBurnsAndHurtsNonPlayersWithin3OnceThenVanishesAndIsDrawn() {
        EntityType<MjolnirLightningEntityEntity> type = LegendaresweaponstwoModEntities.MJOLNIR_LIGHTNING_ENTITY.get();
        // near stands 2 blocks from the strike point and far stands 8, on either side of the
        // radius of 3 named by the test.
        Monster near = zombie(2.5, 64, 0.5), far = zombie(8.5, 64, 0.5);
        spawn(type, w.level, 0.5, 64, 0.5);
        w.game.tick(2);
        // Two ticks after the spawn, near has lost 8 of 20 and is burning. far and the player are
        // untouched.
        assertEquals(12, near.m_21223_());
        assertTrue(near.m_6060_());
        assertEquals(20, far.m_21223_());
        assertEquals(20, w.player.m_21223_());
        // The entity is gone within 20 ticks.
        w.game.tick(18);
        assertEquals(0, count(w.level, MjolnirLightningEntityEntity.class));

        // Spawned only in the client level so the frame draws it. The expected count, 192, is 4
        // bolts × 12 quads × 4 vertices a quad.
        MjolnirLightningEntityEntity shown = spawn(type, w.game.clientLevel(), 0.5, 64, 4.5);
        Minecraft.m_91087_().renderFrame(1.0F);
        assertTrue(Minecraft.m_91087_().recorded.contains("entity legendaresweaponstwo:mjolnir_lightning_entity #" + shown.m_19879_()
                + " drawn by MjolnirLightningEntityRenderer"));
        assertEquals(4 * 12 * 4, Minecraft.m_91087_().lastFrameBuffers().vertexCount()); // 4 bolts of 12 quads
    }

    // ── Ravacoro ──

    @Test
    void nWithRavacoroAsksTheServerToMakeTheMonstersGlow() {
        Monster target = zombie(0.5, 64, 8.5);
        hold(LegendaresweaponstwoModItems.RAVACORO.get());
        // Ravacoro is first used by the server player, the floating bow of the note, before N is
        // pressed.
        w.use(w.player); // its floating bow
        List<String> sent = ModKeyBindings.NETWORK.delivered();
        // Taking the size first makes the check see only the packets sent by this press and its
        // tick, exactly one GlowingRequestPacket.
        int before = sent.size();
        w.press(GLFW.GLFW_KEY_N);
        w.game.tick();
        assertEquals(List.of("PLAY_TO_SERVER GlowingRequestPacket"), sent.subList(before, sent.size()));
        assertTrue(TestWorld.text(w.player.actionBar()).endsWith("§6Glowing ability activated!"));
        assertTrue(target.m_21023_(MobEffects.f_19619_));
    }

    // ── Cadentia ──

    static final Pattern TARGET = Pattern.compile("fill (\\d+) (\\d+) (\\d+) (\\d+) #FF[0-9A-F]{6}");

    /** Draws the screen and clicks where its target square was drawn (or, when miss, beside it). */
    static void clickTarget(boolean miss) {
        Minecraft mc = Minecraft.m_91087_();
        mc.renderFrame(1.0F);
        List<String> gui = mc.lastGuiGraphics().recorded();
        // Only squares 30 wide, x2 − x1 == 30, count as the target, and reduce keeps the last one
        // drawn in the frame. orElseThrow fails the test when no target is drawn.
        Matcher m = gui.stream().map(TARGET::matcher).filter(x -> x.matches() && Integer.parseInt(x.group(3)) - Integer.parseInt(x.group(1)) == 30)
                .reduce((a, b) -> b).orElseThrow();
        // Centre of the square: for 100,50 to 130,80 the click goes to 115,65. A miss clicks 40 to
        // the right, at 155,65, outside the 30-wide square.
        int x = Integer.parseInt(m.group(1)) + 15, y = Integer.parseInt(m.group(2)) + 15;
        // Sent to the screen open now with button 0, so a screen must already be open.
        mc.f_91080_.m_6375_(miss ? x + 40 : x, y, 0);
    }

    Monster monsterInSight() {
        // The zombie stands 8 blocks along +z, exists on both sides through clientCopy, and the
        // item is held on both sides.
        Monster target = zombie(0.5, 64, 8.5);
        clientCopy(target);
        hold(LegendaresweaponstwoModItems.CADENTIA.get());
        return target;
    }

    @Test
    void cadentiaOpensItsScreenAndEachHitFiresAHomingProjectile() {
        Monster target = monsterInSight();
        w.use(local);
        assertInstanceOf(CadentiaClickScreen.class, Minecraft.m_91087_().f_91080_);

        // Sizes are read before clicking so that only the packets from these seven hits are
        // counted.
        List<String> sent = LegendaresweaponstwoMod.PACKET_HANDLER.delivered();
        int before = sent.size();
        for (int i = 0; i < 7; i++)
            clickTarget(false);
        // distinct keeps one entry only if every new packet is a FireProjectilePacket, and the
        // size check below requires exactly seven.
        assertEquals(List.of("PLAY_TO_SERVER FireProjectilePacket"), sent.subList(before, sent.size()).stream().distinct().toList());
        assertEquals(before + 7, sent.size());
        // The screen closes by itself after the seventh hit, and the server holds one projectile
        // per hit.
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(7, count(w.level, CadentiaProjectile.class));
        // 179 ticks later the target is dead and the client's cooldown still runs. The next tick,
        // 180 in all, ends it.
        w.game.tick(179);
        assertFalse(target.m_6084_());
        assertTrue(local.m_36335_().m_41519_(LegendaresweaponstwoModItems.CADENTIA.get()));
        w.game.tick();
        assertFalse(local.m_36335_().m_41519_(LegendaresweaponstwoModItems.CADENTIA.get()));
    }

    @Test
    void cadentiaWithNoMonsterInSightSaysSo() {
        hold(LegendaresweaponstwoModItems.CADENTIA.get());
        // With no client copy the client-side check finds nothing. It warns on the action bar and
        // opens no screen.
        zombie(0.5, 64, 8.5); // only on the server, so the client sees none
        w.use(local);
        assertEquals("§cNo monsters nearby!", TestWorld.text(local.actionBar()));
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void aMissATimeoutOrEscOverheatsCadentiaFor540Ticks() {
        monsterInSight();
        Item cadentia = LegendaresweaponstwoModItems.CADENTIA.get();
        // Each round reuses the same mob and item. The action bar is cleared so the message
        // checked belongs to this round alone.
        for (String way : List.of("miss", "timeout", "esc")) {
            local.m_36335_().m_41527_(cadentia);
            local.actionBar().clear();
            w.use(local);
            if (way.equals("miss"))
                clickTarget(true);
            else if (way.equals("timeout"))
                for (int i = 0; i < 32; i++)
                    Minecraft.m_91087_().tickScreen();
            else
                Minecraft.m_91087_().f_91080_.m_7933_(256, 0, 0); // Esc
            assertNull(Minecraft.m_91087_().f_91080_, way);
            // Closing with Esc leaves the screen and starts the cooldown, but the test does not
            // expect the MISSED message for it.
            if (!way.equals("esc"))
                assertEquals("§7MISSED! CADENTIA OVERHEATED...", TestWorld.text(local.actionBar()), way);
            // 539 ticks still cooling, then one more frees the item, which pins the cooldown at
            // exactly 540.
            w.game.tick(539);
            assertTrue(local.m_36335_().m_41519_(cadentia), way);
            w.game.tick();
            assertFalse(local.m_36335_().m_41519_(cadentia), way);
        }
    }

    @Test
    void aCadentiaProjectileChainsToAtMostFiveMore() {
        Monster a = zombie(0.5, 64, 6.5), b = zombie(3.5, 64, 6.5);
        w.give(w.player, LegendaresweaponstwoModItems.CADENTIA.get());
        // The packet is handled directly, without the screen, with a server-bound context whose
        // sender is w.player.
        CadentiaProjectile.FireProjectilePacket.handle(new CadentiaProjectile.FireProjectilePacket(2),
                () -> new net.minecraftforge.network.NetworkEvent.Context(net.minecraftforge.network.NetworkDirection.PLAY_TO_SERVER, w.player));
        w.game.tick(100);
        // Two zombies 3 apart start at 40 health together. The assertion expects 12 lost, six hits
        // of 2: the fired projectile and at most five chained ones bouncing between them.
        assertEquals(40 - 6 * 2, a.m_21223_() + b.m_21223_());
    }

    @Test
    void sneakingWithCadentiaPlaysTheEffectAndAwardsGulpgulp() {
        Minecraft mc = Minecraft.m_91087_();
        w.give(local, LegendaresweaponstwoModItems.CADENTIA.get());
        // The player sneaks on the client side only, and the frame rendered next runs the effect.
        local.m_20260_(true);
        mc.renderFrame(1.0F);
        // Ten blits of the mosquito texture and one playing sound in a single frame. The
        // advancement is then checked on the server player.
        assertEquals(10, mc.recorded.stream().filter(s -> s.startsWith("gui blit legendaresweaponstwo:textures/screens/mosquito.png")).count());
        assertEquals(1, mc.m_91106_().playing().size());
        Advancement gulp = w.game.server().m_129889_().m_136041_(new ResourceLocation("legendaresweaponstwo:gulpgulp"));
        assertTrue(w.player.m_8960_().m_135996_(gulp).m_8193_());

        // After sneaking stops, the next frame must stop the sound and send the chat line.
        local.m_20260_(false);
        mc.renderFrame(1.0F);
        assertTrue(mc.m_91106_().playing().isEmpty());
        assertEquals("§7Must have been the wind...", TestWorld.text(local.messages()));
    }

    // ── Preciso ──

    /** Draws a frame and reads the critical point from its marker (the centre of the drawn square). */
    static Vec3 drawnPoint() {
        Minecraft mc = Minecraft.m_91087_();
        // Batches drawn before the frame are skipped by taking the list size first.
        int before = Tesselator.m_85913_().drawn().size();
        mc.renderFrame(1.0F);
        List<BufferBuilder.Batch> drawn = Tesselator.m_85913_().drawn();
        // The first QUADS batch of the frame is taken as the marker. null means no point is shown,
        // which later tests assert on.
        BufferBuilder.Batch quad = drawn.subList(before, drawn.size()).stream().filter(b -> b.mode() == VertexFormat.Mode.QUADS).findFirst().orElse(null);
        if (quad == null)
            return null;
        // Vertex positions are relative to the camera, so the averaged centre is shifted back by
        // the camera position into world space.
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        return new Vec3(cam.f_82479_ + quad.vertices().stream().mapToDouble(v -> v.x()).average().orElseThrow(),
                cam.f_82480_ + quad.vertices().stream().mapToDouble(v -> v.y()).average().orElseThrow(),
                cam.f_82481_ + quad.vertices().stream().mapToDouble(v -> v.z()).average().orElseThrow());
    }

    /** The player looks along +z with its eye 5 in front of the point and dx beside it, then hits the mob for 4. */
    float hitAside(Monster mob, Vec3 point, double dx) {
        // Subtracting the eye height puts the eye level with the point, 5 blocks before it along z
        // and dx off to the side along x.
        w.player.m_6034_(point.f_82479_ + dx, point.f_82480_ - w.player.m_20192_(), point.f_82481_ - 5);
        w.player.m_146922_(0);
        w.player.m_146926_(0);
        float before = mob.m_21223_();
        mob.m_6469_(w.level.m_269111_().m_269075_(w.player), 4);
        // The health lost: 4 for a plain hit, 8 when the point doubles it.
        return before - mob.m_21223_();
    }

    Monster precisoTarget() {
        w.give(w.player, LegendaresweaponstwoModItems.PRECISO.get());
        Monster mob = zombie(0.5, 64, 4.5);
        // The client copy lets the client draw the marker that drawnPoint reads.
        clientCopy(mob);
        // The server player's use starts the sequence and sends SyncPointsPacket to the client.
        w.use(w.player);
        return mob;
    }

    @Test
    void precisoMarksAPointThatDoublesAHitOnIt() {
        Monster mob = precisoTarget();
        assertTrue(CriticalPointSystem.NETWORK.delivered().contains("PLAY_TO_CLIENT SyncPointsPacket"));
        Vec3 point = drawnPoint();
        // The point must lie on the mob, inside its box grown by 0.01.
        assertTrue(mob.m_20191_().m_82400_(0.01).m_82390_(point));
        assertEquals(8, hitAside(mob, point, 0));
        assertTrue(w.level.recorded.stream().anyMatch(s -> s.startsWith("sound legendaresweaponstwo:slice")));
        // A hit on the point moves the mark, so the next frame shows a different point.
        Vec3 next = drawnPoint();
        assertTrue(next != null && !next.equals(point));
    }

    @Test
    void aHitCountsWithin06OfThePoint() {
        Monster mob = precisoTarget();
        Vec3 point = drawnPoint();
        // 0.65 aside deals only 4 and leaves the point in place. 0.55 aside then doubles to 8,
        // which puts the cut-off between them, at 0.6.
        assertEquals(4, hitAside(mob, point, 0.65));
        assertEquals(8, hitAside(mob, point, 0.55));
    }

    @Test
    void precisoEndsAfterThreePointsWithA400TickCooldown() {
        Monster mob = precisoTarget();
        // Each round reads the point shown now and hits it dead on, using up all three points.
        for (int i = 0; i < 3; i++)
            hitAside(mob, drawnPoint(), 0);
        assertNull(drawnPoint());
        Item preciso = LegendaresweaponstwoModItems.PRECISO.get();
        assertTrue(w.player.m_36335_().m_41519_(preciso));
        // 399 ticks still cooling, then one more frees the item: the cooldown is 400 ticks.
        w.game.tick(399);
        assertTrue(w.player.m_36335_().m_41519_(preciso));
        w.game.tick();
        assertFalse(w.player.m_36335_().m_41519_(preciso));
    }

    @Test
    void aTimedOutPointIsClearedOnTheClientAndStartsTheCooldown() {
        precisoTarget();
        // A point lasts 120 ticks: it is still drawn at 119 and gone at 120, and its expiry also
        // starts the item's cooldown.
        w.game.tick(119);
        assertTrue(drawnPoint() != null);
        w.game.tick();
        assertNull(drawnPoint());
        assertTrue(w.player.m_36335_().m_41519_(LegendaresweaponstwoModItems.PRECISO.get()));
    }

    /** The largest change of the marker's border alpha from one frame to the next, over 13 frames (one blink of the fast pulse). */
    static int alphaStep() {
        int step = 0, last = -1;
        // Fourteen frames give thirteen changes between frames.
        for (int i = 0; i < 14; i++) {
            int before = Tesselator.m_85913_().drawn().size();
            Minecraft.m_91087_().renderFrame(1.0F);
            List<BufferBuilder.Batch> drawn = Tesselator.m_85913_().drawn();
            // The first vertex of the frame's first line-strip batch carries the border's alpha.
            // orElseThrow fails if no border is drawn.
            int a = drawn.subList(before, drawn.size()).stream().filter(b -> b.mode() == VertexFormat.Mode.DEBUG_LINE_STRIP).findFirst().orElseThrow().vertices().get(0).a();
            if (last >= 0)
                step = Math.max(step, Math.abs(a - last));
            last = a;
        }
        return step;
    }

    @Test
    void aPointBlinksFastInItsLast30TicksAndGoesFromTheClientWhenItsTimeIsUp() {
        precisoTarget();
        assertTrue(alphaStep() < 30); // the slow pulse
        // After 100 ticks only 20 of the point's 120 remain, inside the last 30, so the pulse is
        // the fast one.
        w.game.tick(100);
        assertTrue(alphaStep() > 30); // the fast one
        // Moved 100 blocks away, the player is out of reach of the server's removal, so the point
        // must leave the client when its own 120 ticks run out.
        w.player.m_6034_(0.5, 64, 100); // too far for the server's removal to reach
        w.game.tick(20);
        assertNull(drawnPoint());
    }

    @Test
    void theMobsDeathEndsTheSequenceWithTheCooldown() {
        Monster mob = precisoTarget();
        // Killing the marked mob must end the sequence and start the cooldown within one tick.
        mob.m_6074_();
        w.game.tick();
        assertTrue(w.player.m_36335_().m_41519_(LegendaresweaponstwoModItems.PRECISO.get()));
    }

    // ── Spear XIII ──

    /** Spear state is kept per player UUID for the whole game, so each test fights with its own player. */
    ServerPlayer spearman(String name) {
        ServerPlayer p = w.game.addPlayer(name);
        w.give(p, LegendaresweaponstwoModItems.SPEAR_XIII.get());
        return p;
    }

    boolean rageHitKills(ServerPlayer p, LivingEntity target) {
        // The hit deals only 1, which cannot kill a fresh zombie of 20 health. The item's hook
        // then runs with the held stack, target and player, and true means the rage made the hit
        // fatal.
        target.m_6469_(w.level.m_269111_().m_269075_(p), 1);
        LegendaresweaponstwoModItems.SPEAR_XIII.get().m_7579_(p.m_21205_(), target, p);
        return !target.m_6084_();
    }

    @Test
    void fourQuickKillsStartRageInWhichAHitKills() {
        ServerPlayer p = spearman("Rager");
        for (int i = 0; i < 4; i++) {
            kill(zombie(3, 64, 3), p);
            // Kills at 0, 50, 100 and 150 ticks all fall inside the 300-tick window. The tick
            // after the fourth also counts against the rage.
            w.game.tick(50);
        }
        assertEquals("RAGE MODE ACTIVATED!", TestWorld.text(p.messages()));
        assertTrue(w.level.recorded.stream().anyMatch(s -> s.startsWith("sound minecraft:item.totem.use")));
        assertTrue(rageHitKills(p, zombie(3, 64, 3)));
        // The dragon and the wither survive rage hits.
        assertFalse(rageHitKills(p, spawn(DRAGON, w.level, 3, 64, 3)));
        assertFalse(rageHitKills(p, spawn(WITHER, w.level, 3, 64, 3)));
        w.game.tick(50); // rage lasts 100 ticks
        assertFalse(rageHitKills(p, zombie(3, 64, 3)));
    }

    @Test
    void killsOutside300TicksOrOfBossesDoNotStartRage() {
        ServerPlayer slow = spearman("Slow"), boss = spearman("Boss");
        // Each step ticks before it kills, so the counts add up to times rather than setting them.
        for (int t : new int[] { 0, 100, 100, 150 }) {
            w.game.tick(t);
            kill(zombie(3, 64, 3), slow);
        }
        assertTrue(slow.messages().isEmpty()); // kills at 0, 100, 200 and 350: the window restarted
        for (int i = 0; i < 3; i++)
            kill(zombie(3, 64, 3), boss);
        // Three zombie kills, then two boss kills that are not counted. The next zombie is the
        // fourth counted kill and starts rage.
        kill(spawn(DRAGON, w.level, 3, 64, 3), boss);
        kill(spawn(WITHER, w.level, 3, 64, 3), boss);
        assertTrue(boss.messages().isEmpty());
        kill(zombie(3, 64, 3), boss);
        assertEquals("RAGE MODE ACTIVATED!", TestWorld.text(boss.messages()));
    }

    // ── Magnetasis ──

    /** The player looks along +z at a block 6 in front of its eyes and starts holding use. */
    BlockPos lookAtBlockAndHoldUse(net.minecraft.world.level.block.Block block) {
        BlockPos pos = new BlockPos(0, 65, 6);
        // The block is set each call at the same spot, so loop rounds can reuse the position.
        w.level.m_7731_(pos, block.m_49966_(), 3);
        w.give(w.player, LegendaresweaponstwoModItems.MAGNETASIS.get());
        w.use(w.player);
        return pos;
    }

    @Test
    void holdingUsePullsTheLookedAtBlockIntoTheInventory() {
        BlockPos pos = lookAtBlockAndHoldUse(Blocks.f_50493_);
        w.game.tick();
        // One tick after use the block has left the world and a carrier armor stand, with the flag
        // checked next, holds it.
        assertTrue(w.level.m_8055_(pos).m_60795_());
        ArmorStand carrier = (ArmorStand) w.level.entities().stream().filter(ArmorStand.class::isInstance).findFirst().orElseThrow();
        assertTrue(carrier.m_20145_());
        // Twenty ticks later the carrier is gone and the block is in the inventory.
        w.game.tick(20);
        assertTrue(carrier.m_213877_());
        assertTrue(w.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == Blocks.f_50493_.m_5456_()));
        // Use is released so the held action does not run on past the test.
        w.player.m_5810_();
    }

    @Test
    void releasingEarlyPutsTheBlockBackWhereAirOrDropsIt() {
        for (boolean spotTaken : new boolean[] { false, true }) {
            BlockPos pos = lookAtBlockAndHoldUse(Blocks.f_50493_);
            w.game.tick(3);
            ArmorStand carrier = (ArmorStand) w.level.entities().stream().filter(ArmorStand.class::isInstance).findFirst().orElseThrow();
            // The block position one above the carrier, where a released block is put back.
            BlockPos head = BlockPos.m_274446_(carrier.m_20182_().m_82520_(0, 1, 0));
            if (spotTaken)
                w.level.m_7731_(head, Blocks.f_50069_.m_49966_(), 3);
            w.player.m_5810_();
            assertTrue(w.level.m_8055_(pos).m_60795_());
            // The pulled spot stays empty. A free head spot gets the pulled block; a taken one
            // keeps its block and the pulled block drops as an item.
            assertEquals(spotTaken ? Blocks.f_50069_ : Blocks.f_50493_, w.level.m_8055_(head).m_60734_());
            assertEquals(spotTaken, w.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == Blocks.f_50493_.m_5456_()));
            // The head spot is cleared for the next round.
            w.level.m_7731_(head, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void airFluidsAndUnbreakableBlocksAreRefused() {
        for (var block : List.of(Blocks.f_50016_, Blocks.f_49990_, Blocks.f_50752_)) {
            BlockPos pos = lookAtBlockAndHoldUse(block);
            w.game.tick(3);
            // Each listed block must stay where it is with no carrier spawned, so none of them is
            // pulled.
            assertEquals(block, w.level.m_8055_(pos).m_60734_());
            assertEquals(0, count(w.level, ArmorStand.class));
            w.player.m_5810_();
        }
    }

    @Test
    void anAdventurePlayerPullsNoBlock() {
        // In adventure mode the same use leaves the block in place and spawns no carrier.
        w.player.setGameMode("adventure");
        BlockPos pos = lookAtBlockAndHoldUse(Blocks.f_50493_);
        w.game.tick(3);
        assertEquals(Blocks.f_50493_, w.level.m_8055_(pos).m_60734_());
        assertEquals(0, count(w.level, ArmorStand.class));
        w.player.m_5810_();
    }

    @Test
    void aPulledChestKeepsItsContentsOnTheItemAndWhenPutBack() {
        for (boolean release : new boolean[] { true, false }) {
            BlockPos pos = lookAtBlockAndHoldUse(Blocks.f_50087_);
            ((ContainerBlockEntity) w.level.m_7702_(pos)).m_6836_(0, new ItemStack(Items.f_42517_, 5));
            // Three ticks leaves the chest in flight for an early release; twenty completes the
            // pull, as in the first Magnetasis test.
            w.game.tick(release ? 3 : 20);
            if (release) {
                ArmorStand carrier = (ArmorStand) w.level.entities().stream().filter(ArmorStand.class::isInstance).findFirst().orElseThrow();
                BlockPos head = BlockPos.m_274446_(carrier.m_20182_().m_82520_(0, 1, 0));
                w.player.m_5810_();
                // The chest put back at the head spot still has the 5 items in slot 0.
                assertEquals(5, ((ContainerBlockEntity) w.level.m_7702_(head)).m_8020_(0).m_41613_());
                w.level.m_7731_(head, Blocks.f_50016_.m_49966_(), 3);
            } else {
                ItemStack chest = w.player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Blocks.f_50087_.m_5456_()).findFirst().orElseThrow();
                // The pulled chest item stores its contents under BlockEntityTag. Items is read as
                // a list of compound tags, NBT type 10, and holds one entry for the single filled
                // slot.
                assertEquals(1, chest.m_41783_().m_128469_("BlockEntityTag").m_128437_("Items", 10).size());
            }
        }
    }
}
