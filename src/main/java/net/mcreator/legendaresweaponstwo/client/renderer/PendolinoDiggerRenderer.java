/*
 * Draws the digger cart with the ModelDigger model baked from its LAYER_LOCATION and one fixed
 * texture for every instance.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import net.mcreator.legendaresweaponstwo.client.model.ModelDigger;
import net.mcreator.legendaresweaponstwo.entity.PendolinoDiggerEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PendolinoDiggerRenderer extends MobRenderer<PendolinoDiggerEntity, ModelDigger<PendolinoDiggerEntity>> {
	public PendolinoDiggerRenderer(EntityRendererProvider.Context context) {
		// 0.5f is the shadow radius handed to MobRenderer.
		super(context, new ModelDigger<PendolinoDiggerEntity>(context.m_174023_(ModelDigger.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation m_5478_(PendolinoDiggerEntity entity) {
		// A new ResourceLocation is built on each call, always pointing at the same path.
		return new ResourceLocation("legendaresweaponstwo:textures/entities/minecartdigger.png");
	}
}
