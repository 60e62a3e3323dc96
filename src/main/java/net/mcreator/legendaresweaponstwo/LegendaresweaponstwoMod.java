/*
 * Sets the mod up when it is constructed. Every deferred register is attached to the mod event
 * bus, which must happen before the game fires its register events, or get() on their objects
 * fails. Then both messages are added to one channel. Each message's numeric id comes from the
 * order of registration, so reordering these calls changes which id means which message.
 */
package net.mcreator.legendaresweaponstwo;

import net.mcreator.legendaresweaponstwo.entity.CadentiaProjectile;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModBlocks;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModSounds;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModTabs;
import net.mcreator.legendaresweaponstwo.item.MjollnirItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's entry point. Attaches every deferred register to the mod event bus and opens the
 * channel that the client uses to send its two messages to the server.
 */
@Mod("legendaresweaponstwo")
public class LegendaresweaponstwoMod {
	/**
	 * Each side accepts the other only when the other reports exactly this string, because both
	 * accept checks are equals.
	 */
	private static final String PROTOCOL_VERSION = "1";
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("legendaresweaponstwo", "legendaresweaponstwo"), () -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * The counter is bumped after each use, so ids start at 0 and never repeat on this channel.
	 */
	private static int messageID = 0;

	public LegendaresweaponstwoMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		LegendaresweaponstwoModBlocks.REGISTRY.register(bus);
		LegendaresweaponstwoModItems.REGISTRY.register(bus);
		LegendaresweaponstwoModEntities.REGISTRY.register(bus);
		LegendaresweaponstwoModSounds.REGISTRY.register(bus);
		LegendaresweaponstwoModTabs.REGISTRY.register(bus);
		MjollnirItem.ENTITIES.register(bus);
		CustomEntities.REGISTRY.register(bus);
		// The projectile attaches its register through its own helper instead of through a public
		// field.
		CadentiaProjectile.registerEntity(bus);
		// Both messages go from the client to the server.
		PACKET_HANDLER.registerMessage(messageID++, UnstackOption.UnstackPacket.class, UnstackOption.UnstackPacket::encode, UnstackOption.UnstackPacket::decode,
				UnstackOption.UnstackPacket::handle);
		// This message gets id 1, after the unstack message's 0.
		PACKET_HANDLER.registerMessage(messageID++, CadentiaProjectile.FireProjectilePacket.class, CadentiaProjectile.FireProjectilePacket::encode,
				CadentiaProjectile.FireProjectilePacket::decode, CadentiaProjectile.FireProjectilePacket::handle);
	}
}
