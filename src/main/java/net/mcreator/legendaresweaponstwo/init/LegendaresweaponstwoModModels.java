/*
 * Registers the layer definitions of three entity models on the client so the game can bake them.
 * Each model's static LAYER_LOCATION is paired with its createBodyLayer method, passed as a
 * supplier that the game calls later.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.mcreator.legendaresweaponstwo.client.model.ModelDigger;
import net.mcreator.legendaresweaponstwo.client.model.ModelMiner;
import net.mcreator.legendaresweaponstwo.client.model.ModelboatConverted;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LegendaresweaponstwoModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// A layer location left out here cannot be baked, so any model that needs it fails to
		// load.
		event.registerLayerDefinition(ModelDigger.LAYER_LOCATION, ModelDigger::createBodyLayer);
		event.registerLayerDefinition(ModelMiner.LAYER_LOCATION, ModelMiner::createBodyLayer);
		event.registerLayerDefinition(ModelboatConverted.LAYER_LOCATION, ModelboatConverted::createBodyLayer);
	}
}
