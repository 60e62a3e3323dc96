/*
 * Creates the mod's "helikopter" network channel and registers HelikopterSyncPacket on it. The
 * static block adds setup as a listener on the mod event bus, and setup defers the channel work to
 * the common setup event's queue, so CHANNEL stays null until that queued work has run.
 */
package net.mcreator.legendaresweaponstwo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class HelikopterNetworking {

    /**
     * Both acceptance predicates compare against this exact string, so each side must report "1"
     * for the connection to be accepted.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static SimpleChannel CHANNEL;
    /**
     * Incremented once per registration, so HelikopterSyncPacket gets id 0; any later packets take
     * 1, 2 and so on, in the order they are registered.
     */
    private static int packetId = 0;

    static {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(HelikopterNetworking::setup);
    }

    public static void setup(final FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            CHANNEL = NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("legendaresweaponstwo", "helikopter"),
                    () -> PROTOCOL_VERSION,
                    version -> PROTOCOL_VERSION.equals(version),
                    version -> PROTOCOL_VERSION.equals(version)
            );

            // Register your packets here
            CHANNEL.registerMessage(
                    packetId++,
                    HelikopterSyncPacket.class,
                    HelikopterSyncPacket::encode,
                    HelikopterSyncPacket::decode,
                    HelikopterSyncPacket::handle
            );
        });
    }
}
