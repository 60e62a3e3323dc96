/*
 * Defines the empty UnstackPacket that the client sends to end a ride, with static encode, decode
 * and handle methods in the form a SimpleChannel registration takes. Nothing is written or read,
 * so decode always returns a new instance. The server handler checks m_20159_ again itself rather
 * than relying on the client's check.
 */
package net.mcreator.legendaresweaponstwo;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class UnstackOption {
    public static class UnstackPacket {
        public UnstackPacket() {
        }

        public static void encode(UnstackPacket pkt, FriendlyByteBuf buf) {
        }

        public static UnstackPacket decode(FriendlyByteBuf buf) {
            return new UnstackPacket();
        }

        // Dismounts the sender, gives a small upward push and removes the vehicle
        public static void handle(UnstackPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && player.m_20159_()) {
                    // The vehicle is read before m_8127_, so the same entity can still be removed
                    // once the rider is off it.
                    Entity vehicle = player.m_20202_();
                    player.m_8127_();
                    player.m_20334_(0.0D, 0.3D, 0.0D);
                    // The null check means m_146870_ is called only when there is an entity to
                    // call it on.
                    if (vehicle != null) {
                        vehicle.m_146870_();
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
