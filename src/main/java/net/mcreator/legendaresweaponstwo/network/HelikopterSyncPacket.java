/*
 * Carries one player's UUID and a morph flag into HelikopterMorphRenderer.clientMorphStates.
 * encode and decode must keep the same field order, UUID first and then the boolean, and handle
 * queues the map update through the network context instead of writing it at once.
 */
package net.mcreator.legendaresweaponstwo.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.legendaresweaponstwo.client.HelikopterMorphRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class HelikopterSyncPacket {
    private final UUID playerUUID;
    private final boolean isMorphed;

    public HelikopterSyncPacket(UUID playerUUID, boolean isMorphed) {
        this.playerUUID = playerUUID;
        this.isMorphed = isMorphed;
    }

    /**
     * The write order here must match the read order in decode, or every field after the first is
     * read from the wrong bytes.
     */
    public static void encode(HelikopterSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerUUID);
        buffer.writeBoolean(packet.isMorphed);
    }

    public static HelikopterSyncPacket decode(FriendlyByteBuf buffer) {
        UUID playerUUID = buffer.m_130259_();
        boolean isMorphed = buffer.readBoolean();
        return new HelikopterSyncPacket(playerUUID, isMorphed);
    }

    public static void handle(HelikopterSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // A later packet for the same UUID overwrites the earlier flag, since the map keeps one
        // entry per key.
        ctx.get().enqueueWork(() -> {
            // On client, update the morph state map
            HelikopterMorphRenderer.clientMorphStates.put(packet.playerUUID, packet.isMorphed);
        });
        ctx.get().setPacketHandled(true);
    }
}
