/*
 * Binds each of the mod's entity types to the renderer that draws it on the client. Forge calls
 * registerEntityRenderers on the mod event bus during client setup. Each call reads an entity type
 * out of a RegistryObject and passes a renderer constructor as a factory, so the game builds the
 * renderers itself later, not here.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.mcreator.legendaresweaponstwo.CustomEntities;
import net.mcreator.legendaresweaponstwo.client.renderer.CargoWagonRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.FloatingBowRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.FloatingPickaxeRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.HyperBoatEntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.MjolnirLightningEntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.OrbitingBlockRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino1500EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino3000EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino5000EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino6000EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino8000EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.PendolinoAgriculturalRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.PendolinoDiggerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dist.CLIENT keeps this class from being subscribed on a dedicated server, which has no rendering
 * classes to load.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LegendaresweaponstwoModEntityRenderers {
	/**
	 * Each entity type should be registered once, and a type left out of this method has no
	 * renderer to draw it.
	 */
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Calling get() here works because entity types are registered before this event fires;
		// the same call in a static initialiser could run before the register was filled and fail.
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(),
				Pendolino3000EntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(),
				Pendolino5000EntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(),
				Pendolino1500EntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.CARGO_WAGON.get(),
				CargoWagonRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(),
				HyperBoatEntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.ORBITING_BLOCK.get(),
				OrbitingBlockRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY.get(),
				Pendolino8000EntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY.get(),
				Pendolino6000EntityRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_AGRICULTURAL.get(),
				PendolinoAgriculturalRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.PENDOLINO_DIGGER.get(),
				PendolinoDiggerRenderer::new);
		event.registerEntityRenderer(LegendaresweaponstwoModEntities.MJOLNIR_LIGHTNING_ENTITY.get(),
				MjolnirLightningEntityRenderer::new);
		// These two types come from CustomEntities rather than LegendaresweaponstwoModEntities, so
		// that register must also be attached to the mod bus or get() fails here.
		event.registerEntityRenderer(CustomEntities.FLOATING_BOW.get(), FloatingBowRenderer::new);
		event.registerEntityRenderer(CustomEntities.FLOATING_PICKAXE.get(), FloatingPickaxeRenderer::new);
	}
}
