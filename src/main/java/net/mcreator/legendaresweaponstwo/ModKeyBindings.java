/*
 * Runs a held-item ability across client and server. On the client, a fresh press of N while
 * Ravacoro is in either hand sends an empty packet over NETWORK. The server handler records the
 * sender's UUID in GLOWING_REQUESTS, and the server tick handler drains that map, calling
 * activateAbility for each level in which the UUID resolves to a player. activateAbility checks
 * the item again, enforces a cooldown stored in the item's tag, requires at least one nearby
 * FloatingBowEntity owned by the player, then applies an effect to nearby Monster or Enemy
 * entities. The packet is registered during common setup, before either side sends on the channel.
 */
package net.mcreator.legendaresweaponstwo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeyBindings {
    /**
     * Filled from the client's request packet and drained by the server tick, both on the server
     * thread. A true entry means an activation request for that player.
     */
    private static final Map<UUID, Boolean> GLOWING_REQUESTS = new HashMap<>();
    /**
     * Tag key holding the level time at which the cooldown ends; it is stored on the Ravacoro
     * stack itself, so it stays with the item.
     */
    private static final String ABILITY_COOLDOWN_TAG = "GlowingAbilityCooldown";
    /**
     * 600 ticks, which the message below shows as 30s right after activation, since remaining
     * ticks are divided by 20.
     */
    private static final int ABILITY_COOLDOWN_TICKS = 600;
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides accept only the matching version string "1", so client and server must carry the
     * same value to use this channel.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("legendaresweaponstwo", "ravacoro_glowing"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Discriminator 0 ties the packet to its encode, decode and handle methods and must be the
        // same on both sides.
        NETWORK.registerMessage(0, GlowingRequestPacket.class, GlowingRequestPacket::encode, GlowingRequestPacket::decode, GlowingRequestPacket::handle);
    }

    @Mod.EventBusSubscriber(Dist.CLIENT)
    public static class ClientKeyHandler {
        /**
         * Holds the previous tick's key state, so only the change from released to pressed sends a
         * request, not every tick the key is held.
         */
        private static boolean wasNPressed = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // Returns early when f_91074_ is null or f_91080_ is set; wasNPressed is not updated
            // on these early returns.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            long window = mc.m_91268_().m_85439_();
            // Polls the N key directly
            boolean isPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_N) == GLFW.GLFW_PRESS;

            // A request is sent only if Ravacoro is in either hand at the moment of the press.
            // The server checks this again before acting.
            if (isPressed && !wasNPressed) {
                Player player = mc.f_91074_;

                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();

                // Check if player has Ravacoro
                if (mainHand.m_150930_(LegendaresweaponstwoModItems.RAVACORO.get()) ||
                        offHand.m_150930_(LegendaresweaponstwoModItems.RAVACORO.get())) {
                    // Ask the server, which queues it for the server tick handler
                    NETWORK.sendToServer(new GlowingRequestPacket());
                }
            }

            // Updated on every tick that gets past the early returns, whether or not a request was
            // sent.
            wasNPressed = isPressed;
        }
    }

    /** Sent by the client on an N press with Ravacoro; the server queues the sender's request. */
    public static class GlowingRequestPacket {
        /**
         * Writes nothing: the packet carries no data, and the server takes the sender's identity
         * from the network context.
         */
        public static void encode(GlowingRequestPacket msg, FriendlyByteBuf buf) {
        }

        public static GlowingRequestPacket decode(FriendlyByteBuf buf) {
            return new GlowingRequestPacket();
        }

        public static void handle(GlowingRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork defers the map update so it runs on the same thread as onServerTick.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // Repeated presses before the next server tick overwrite the same key, so they
                // collapse into one activation.
                if (player != null)
                    GLOWING_REQUESTS.put(player.m_20148_(), true);
            });
            // Marked handled at once; the queued work still runs later.
            ctx.get().setPacketHandled(true);
        }
    }

    @Mod.EventBusSubscriber
    public static class ServerTickHandler {
        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            if (GLOWING_REQUESTS.isEmpty()) return;

            for (Map.Entry<UUID, Boolean> entry : GLOWING_REQUESTS.entrySet()) {
                UUID playerUUID = entry.getKey();

                // Every level is searched, and activateAbility runs once for each level in which
                // the UUID resolves to a player.
                event.getServer().m_129785_().forEach(serverLevel -> {
                    Player player = serverLevel.m_46003_(playerUUID);
                    if (player != null) {
                        activateAbility(player, serverLevel);
                    }
                });
            }

            // Cleared after the loop, so a request whose player is found in no level is dropped,
            // not retried.
            GLOWING_REQUESTS.clear();
        }

        private static void activateAbility(Player player, ServerLevel serverLevel) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            ItemStack ravacoroStack = null;
            // The main hand wins when both hands hold Ravacoro; the cooldown is read from and
            // written to that stack only.
            if (mainHand.m_150930_(LegendaresweaponstwoModItems.RAVACORO.get())) {
                ravacoroStack = mainHand;
            } else if (offHand.m_150930_(LegendaresweaponstwoModItems.RAVACORO.get())) {
                ravacoroStack = offHand;
            }

            if (ravacoroStack == null) return;

            CompoundTag tag = ravacoroStack.m_41784_();
            long currentTime = serverLevel.m_46467_();

            // Check cooldown
            if (tag.m_128441_(ABILITY_COOLDOWN_TAG)) {
                long cooldownEnd = tag.m_128454_(ABILITY_COOLDOWN_TAG);
                if (currentTime < cooldownEnd) {
                    // Integer division floors the seconds: 450 ticks left shows as 22s.
                    long remaining = (cooldownEnd - currentTime) / 20;
                    player.m_5661_(Component.m_237113_("§cGlowing Ability cooldown: " + remaining + "s"), true);
                    player.m_5496_(SoundEvents.f_11937_, 0.5F, 1.0F);
                    return;
                }
            }

            // Find the player's floating bows
            List<FloatingBowEntity> playerBows = serverLevel.m_6443_(FloatingBowEntity.class,
                    player.m_20191_().m_82400_(50),
                    bow -> bow.m_21805_() != null && bow.m_21805_().equals(player.m_20148_()));

            // Only bows found in a box derived from the player's bounds with argument 50, whose
            // m_21805_ equals the player's m_20148_, count; with none, the ability fails with a
            // message and a sound and sets no cooldown.
            if (playerBows.isEmpty()) {
                player.m_5661_(Component.m_237113_("§cUse Ravacoro first!"), true);
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
                return;
            }

            // Find enemies
            AABB searchBox = player.m_20191_().m_82400_(70);
            // Collects entities other than the player that pass m_6084_ and are a Monster or an
            // Enemy, within a box built with argument 70, wider than the one used for bows.
            List<LivingEntity> enemies = serverLevel.m_6443_(LivingEntity.class, searchBox,
                    entity -> entity != player && entity.m_6084_() &&
                            (entity instanceof Monster ||
                                    entity instanceof Enemy));

            // Like the bow check, this failure returns before the cooldown is written, so the
            // player can retry at once.
            if (enemies.isEmpty()) {
                player.m_5661_(Component.m_237113_("§cNo enemies in range!"), true);
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
                return;
            }

            // Apply glowing effect
            for (LivingEntity enemy : enemies) {
                // Each enemy gets a fresh 200-tick effect at amplifier 0, with the two trailing
                // flags passed as false and true.
                enemy.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, true));
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        enemy.m_20185_(), enemy.m_20186_() + enemy.m_20206_()/2, enemy.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.1);
            }

            // Play sounds
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.2F);

            serverLevel.m_8767_(ParticleTypes.f_123808_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    100, 5.0, 5.0, 5.0, 0.5);

            // Set cooldown
            tag.m_128356_(ABILITY_COOLDOWN_TAG, currentTime + ABILITY_COOLDOWN_TICKS);

            // Reached only after the cooldown was written as currentTime + 600, which is the one
            // path in this method that starts the cooldown.
            player.m_5661_(Component.m_237113_("§6Glowing ability activated!"), true);
        }
    }
}
