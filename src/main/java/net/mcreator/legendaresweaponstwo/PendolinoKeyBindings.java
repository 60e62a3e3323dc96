/*
 * Carries vehicle driving input from the client to the server over a dedicated channel. On every
 * client tick, ClientEvents reads fixed keys while the local player's m_20202_ entity is one of
 * the eight vehicle types and no screen is open, and sends a ControlPacket for each new key press.
 * On the server, ControlPacket.handle matches the sender's m_20202_ entity against the same types
 * and passes that vehicle's toggle methods to applyControl, which runs the one chosen by the
 * packet's ControlType. SteerPacket carries a yaw float to a Hyper Boat's setTargetYaw. Both
 * packet classes must be registered by init before either side sends.
 */
package net.mcreator.legendaresweaponstwo;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Supplier;

import net.mcreator.legendaresweaponstwo.entity.HyperBoatEntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino1500EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino3000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino5000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino6000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino8000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.PendolinoAgriculturalEntity;
import net.mcreator.legendaresweaponstwo.entity.PendolinoDiggerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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
public class PendolinoKeyBindings {
    /**
     * Both acceptance checks compare the peer's version string to this one with equals, so client
     * and server share this channel only when both report "1"; a change to any packet layout
     * should come with a new value.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("legendaresweaponstwo", "pendolino_controls"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Discriminators follow registration order, so ControlPacket gets 0 and SteerPacket gets
        // 1; a new packet belongs at the end, because inserting one earlier shifts the ids of
        // those after it.
        int id = 0;
        NETWORK.registerMessage(id++, ControlPacket.class, ControlPacket::encode, ControlPacket::new, ControlPacket::handle);
        NETWORK.registerMessage(id++, SteerPacket.class, SteerPacket::encode, SteerPacket::new, SteerPacket::handle);
    }

    // The heading the Hyper Boat's rider steered to with A/D on the client; the server boat turns toward it.
    public static class SteerPacket {
        /**
         * Written and read as a single 4-byte float, so the packet body is exactly four bytes.
         */
        private final float yaw;

        public SteerPacket(float yaw) {
            this.yaw = yaw;
        }

        /**
         * Decoding constructor registered as the factory in init; it must read exactly what encode
         * writes.
         */
        public SteerPacket(FriendlyByteBuf buffer) {
            this.yaw = buffer.readFloat();
        }

        public void encode(FriendlyByteBuf buffer) {
            buffer.writeFloat(yaw);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // The work is queued onto the main server thread rather than run on the network
            // thread. The packet is marked handled straight away, before the queued work runs.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // The yaw is applied only when the sender's m_20202_ entity is a
                // HyperBoatEntityEntity; with no sender or any other entity it is dropped without
                // effect.
                if (player != null && player.m_20202_() instanceof HyperBoatEntityEntity hyperboat)
                    hyperboat.setTargetYaw(yaw);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * The order here matches the ClientEvents keys N, W, Space, R, P, X, K and G.
     */
    public enum ControlType {
        START_ENGINE, FORWARD_TOGGLE, HANDBRAKE_TOGGLE, REV, CULTIVATOR_TOGGLE, CRUISE_TOGGLE,
        LIGHTS_TOGGLE, OPEN_STORAGE_B
    }

    public static class ControlPacket {
        private final ControlType controlType;

        public ControlPacket(ControlType controlType) {
            this.controlType = controlType;
        }

        public ControlPacket(FriendlyByteBuf buffer) {
            // Must mirror the m_130068_ call in encode; the class argument makes the value read
            // back a ControlType.
            this.controlType = buffer.m_130066_(ControlType.class);
        }

        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130068_(controlType);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // Without a sending player there is no vehicle to look up, so the packet is
                // ignored.
                if (player == null) return;

                // The first matching type wins. The five numbered Pendolinos and the Hyper Boat
                // are given only engine, forward and handbrake actions, so their four optional
                // slots are null and those ControlTypes do nothing for them.
                if (player.m_20202_() instanceof Pendolino1500EntityEntity pendolino) {
                    applyControl(pendolino::toggleEngine, pendolino::toggleMovingForward, pendolino::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof Pendolino3000EntityEntity pendolino) {
                    applyControl(pendolino::toggleEngine, pendolino::toggleMovingForward, pendolino::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof Pendolino5000EntityEntity pendolino) {
                    applyControl(pendolino::toggleEngine, pendolino::toggleMovingForward, pendolino::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof Pendolino6000EntityEntity pendolino) {
                    applyControl(pendolino::toggleEngine, pendolino::toggleMovingForward, pendolino::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof Pendolino8000EntityEntity pendolino) {
                    applyControl(pendolino::toggleEngine, pendolino::toggleMovingForward, pendolino::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof HyperBoatEntityEntity hyperboat) {
                    applyControl(hyperboat::toggleEngine, hyperboat::toggleMovingForward, hyperboat::toggleHandbrake,
                            null, null, null, null);
                } else if (player.m_20202_() instanceof PendolinoAgriculturalEntity agricultural) {
                    // The agricultural vehicle fills the cultivator and cruise slots; its lights
                    // and storage stay null.
                    applyControl(agricultural::toggleEngine, agricultural::toggleMovingForward, agricultural::toggleHandbrake,
                            agricultural::toggleCultivator, agricultural::toggleCruiseControl, null, null);
                } else if (player.m_20202_() instanceof PendolinoDiggerEntity digger) {
                    // The digger puts toggleDigger in the cultivator slot, so the P key's
                    // CULTIVATOR_TOGGLE drives it. Storage is wrapped in a lambda because
                    // openStorageB needs the sending player.
                    applyControl(digger::toggleEngine, digger::toggleMovingForward, digger::toggleHandbrake,
                            digger::toggleDigger, digger::toggleCruiseControl, digger::toggleLights,
                            () -> digger.openStorageB(player));
                }
            });
            ctx.get().setPacketHandled(true);
        }

        /**
         * The Runnables are positional. The first three are run without a null check, so every
         * caller must pass them non-null; the last four may be null when the vehicle has no such
         * control.
         */
        private void applyControl(Runnable engine, Runnable forward, Runnable handbrake, Runnable cultivator,
                                  Runnable cruise, Runnable lights, Runnable storage) {
            // Example: a CRUISE_TOGGLE from a Pendolino3000 reaches the CRUISE_TOGGLE case with
            // cruise null, so nothing runs; the same packet from a digger runs
            // toggleCruiseControl.
            switch (controlType) {
                case START_ENGINE:
                    engine.run();
                    break;
                case FORWARD_TOGGLE:
                    forward.run();
                    break;
                case HANDBRAKE_TOGGLE:
                    handbrake.run();
                    break;
                case CULTIVATOR_TOGGLE:
                    if (cultivator != null) cultivator.run();
                    break;
                case CRUISE_TOGGLE:
                    if (cruise != null) cruise.run();
                    break;
                case LIGHTS_TOGGLE:
                    if (lights != null) lights.run();
                    break;
                case OPEN_STORAGE_B:
                    if (storage != null) storage.run();
                    break;
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "legendaresweaponstwo", value = Dist.CLIENT)
    public static class ClientEvents {
        /**
         * Each flag holds that key's state from the last tick that read it and is compared with
         * the current state for edge detection; being static, there is one set per client.
         */
        private static boolean wasNPressed = false;
        private static boolean wasWPressed = false;
        private static boolean wasSpacePressed = false;
        private static boolean wasRPressed = false;
        private static boolean wasPPressed = false;
        private static boolean wasXPressed = false;
        private static boolean wasKPressed = false;
        private static boolean wasGPressed = false;

        // Each control is sent once per key press, when the key goes from released to pressed.
        // While a screen (chat, inventory) is open the keys are typing, not driving.
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase continues, so each key is read once per tick rather than twice.
            if (event.phase != TickEvent.Phase.END) return;

            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return;

            boolean inVehicle = player.m_20202_() instanceof Pendolino1500EntityEntity ||
                    player.m_20202_() instanceof Pendolino3000EntityEntity ||
                    player.m_20202_() instanceof Pendolino5000EntityEntity ||
                    player.m_20202_() instanceof Pendolino6000EntityEntity ||
                    player.m_20202_() instanceof Pendolino8000EntityEntity ||
                    player.m_20202_() instanceof HyperBoatEntityEntity ||
                    player.m_20202_() instanceof PendolinoAgriculturalEntity ||
                    player.m_20202_() instanceof PendolinoDiggerEntity;
            // Returning here leaves every was*Pressed flag untouched, so each keeps its value from
            // the last tick that read it.
            if (!inVehicle || Minecraft.m_91087_().f_91080_ != null) return;

            // Keys are named by fixed GLFW codes rather than configurable bindings, so remapping
            // in the controls menu does not move them.
            long windowHandle = Minecraft.m_91087_().m_91268_().m_85439_();
            boolean isNPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_N);
            // Example: holding N for three ticks gives isNPressed/wasNPressed of true/false, then
            // true/true, then true/true, so START_ENGINE is sent on the first tick only.
            if (isNPressed && !wasNPressed) {
                NETWORK.sendToServer(new ControlPacket(ControlType.START_ENGINE));
            }
            wasNPressed = isNPressed;

            boolean isWPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_W);
            if (isWPressed && !wasWPressed) {
                NETWORK.sendToServer(new ControlPacket(ControlType.FORWARD_TOGGLE));
            }
            wasWPressed = isWPressed;

            boolean isSpacePressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_SPACE);
            if (isSpacePressed && !wasSpacePressed) {
                NETWORK.sendToServer(new ControlPacket(ControlType.HANDBRAKE_TOGGLE));
            }
            wasSpacePressed = isSpacePressed;

            boolean isRPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_R);
            if (isRPressed && !wasRPressed) {
                NETWORK.sendToServer(new ControlPacket(ControlType.REV));
            }
            wasRPressed = isRPressed;

            // P and X are read only for the two vehicle types whose server handlers receive
            // non-null cultivator and cruise actions.
            if (player.m_20202_() instanceof PendolinoAgriculturalEntity || player.m_20202_() instanceof PendolinoDiggerEntity) {
                boolean isPPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_P);
                if (isPPressed && !wasPPressed) {
                    NETWORK.sendToServer(new ControlPacket(ControlType.CULTIVATOR_TOGGLE));
                }
                wasPPressed = isPPressed;

                boolean isXPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_X);
                if (isXPressed && !wasXPressed) {
                    NETWORK.sendToServer(new ControlPacket(ControlType.CRUISE_TOGGLE));
                }
                wasXPressed = isXPressed;
            } else {
                // Resetting to false means a P or X key already held when the player boards an
                // agricultural vehicle or digger counts as a new press on the first tick there.
                wasPPressed = false;
                wasXPressed = false;
            }

            // K and G are read only for the digger, the one vehicle given lights and storage
            // actions on the server.
            if (player.m_20202_() instanceof PendolinoDiggerEntity) {
                boolean isKPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_K);
                if (isKPressed && !wasKPressed) {
                    NETWORK.sendToServer(new ControlPacket(ControlType.LIGHTS_TOGGLE));
                }
                wasKPressed = isKPressed;

                boolean isGPressed = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_G);
                if (isGPressed && !wasGPressed) {
                    NETWORK.sendToServer(new ControlPacket(ControlType.OPEN_STORAGE_B));
                }
                wasGPressed = isGPressed;
            } else {
                wasKPressed = false;
                wasGPressed = false;
            }
        }
    }
}
