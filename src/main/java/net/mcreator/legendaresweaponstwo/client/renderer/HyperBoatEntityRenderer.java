/*
 * Draws the boat entity with the ModelboatConverted model baked from its LAYER_LOCATION and one
 * fixed texture for every instance.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import net.mcreator.legendaresweaponstwo.client.model.ModelboatConverted;
import net.mcreator.legendaresweaponstwo.entity.HyperBoatEntityEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class HyperBoatEntityRenderer extends MobRenderer<HyperBoatEntityEntity, ModelboatConverted<HyperBoatEntityEntity>> {
	
	public HyperBoatEntityRenderer(EntityRendererProvider.Context context) {
		// 0.5f is the shadow radius handed to MobRenderer.
		super(context, new ModelboatConverted<>(context.m_174023_(ModelboatConverted.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation m_5478_(HyperBoatEntityEntity entity) {
		// The path has no per-entity part, so all boats share one texture.
		return new ResourceLocation("legendaresweaponstwo:textures/entities/boat.png");
	}
}
