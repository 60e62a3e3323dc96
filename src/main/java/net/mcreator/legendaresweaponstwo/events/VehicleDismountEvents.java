package net.mcreator.legendaresweaponstwo.events;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps a rider seated while the vehicle is above its own speed limit: the host posts the dismount
 * before it lets the rider go, and cancelling it is the only way to keep them. A removed vehicle
 * always lets its rider go, and a removed rider (dead, respawned or gone) always gets off.
 */
@Mod.EventBusSubscriber(modid = "legendaresweaponstwo")
public class VehicleDismountEvents {
	public interface Vehicle {
		/** True (with the vehicle's own warning) while the passenger may not get off. */
		boolean refusesDismount(Entity passenger);
	}

	@SubscribeEvent
	public static void onDismount(EntityMountEvent event) {
		if (event.isDismounting() && event.getEntityBeingMounted() instanceof Vehicle vehicle && !event.getEntityBeingMounted().m_213877_()
				&& !event.getEntityMounting().m_213877_() && vehicle.refusesDismount(event.getEntityMounting()))
			event.setCanceled(true);
	}
}
