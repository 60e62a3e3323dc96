/*
 * Draws the agricultural cart with the ModelMiner model and turns its wheels by the horizontal
 * distance between its current position and f_19790_ / f_19792_. It keeps one running angle per
 * entity in wheelAngles.
 */
package net.mcreator.legendaresweaponstwo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.legendaresweaponstwo.client.model.ModelMiner;
import net.mcreator.legendaresweaponstwo.entity.PendolinoAgriculturalEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PendolinoAgriculturalRenderer extends MobRenderer<PendolinoAgriculturalEntity, ModelMiner<PendolinoAgriculturalEntity>> {
    /**
     * One wheel angle per cart drawn, so a cart's wheels turn only with its own movement. Weak
     * keys let a removed cart's angle go with it.
     */
    private final Map<PendolinoAgriculturalEntity, Float> wheelAngles = new WeakHashMap<>();

    public PendolinoAgriculturalRenderer(EntityRendererProvider.Context context) {
        super(context, new ModelMiner<>(context.m_174023_(ModelMiner.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(PendolinoAgriculturalEntity entity) {
        return new ResourceLocation("legendaresweaponstwo:textures/entities/minecart.png");
    }

    @Override
    protected void m_7546_(PendolinoAgriculturalEntity entity, PoseStack poseStack, float partialTicks) {
        double deltaX = entity.m_20185_() - entity.f_19790_;
        double deltaZ = entity.m_20189_() - entity.f_19792_;
        // Only horizontal movement counts; a purely vertical move leaves the wheels still.
        float speed = (float) Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        ModelMiner<PendolinoAgriculturalEntity> model = this.m_7200_();
        float wheelAngleAccumulator = this.wheelAngles.getOrDefault(entity, 0.0f);
        
        // Advance the wheel angle while moving, wrapping at 360 degrees
        if (speed > 0.001F) {
            // Example: a step of 0.5 adds 20; from 350 that gives 370, which wraps to 10. Exactly
            // 360 is kept as it is, and only one 360 is taken off per call.
            wheelAngleAccumulator += speed * 40.0f;
            if (wheelAngleAccumulator > 360.0f) {
                wheelAngleAccumulator -= 360.0f;
            }
            // The angle is stored only while the cart moves, so a stopped cart keeps its last
            // angle instead of going back to 0.
            this.wheelAngles.put(entity, wheelAngleAccumulator);
        }
        
        // The angle is set on the model on every call, moving or not, before the superclass step
        // runs.
        model.animateWheels(wheelAngleAccumulator);
        super.m_7546_(entity, poseStack, partialTicks);
    }
}
