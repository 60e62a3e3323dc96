/*
 * Binds five entity types from LegendaresweaponstwoModEntities to their renderer factories when
 * the mod event bus fires the renderer registration event. The subscriber is limited to
 * Dist.CLIENT, so none of this runs on a dedicated server.
 */
package net.mcreator.legendaresweaponstwo;

import net.mcreator.legendaresweaponstwo.client.renderer.CargoWagonRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.HyperBoatEntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino1500EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino3000EntityRenderer;
import net.mcreator.legendaresweaponstwo.client.renderer.Pendolino5000EntityRenderer;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(),
                Pendolino3000EntityRenderer::new
                );

        event.registerEntityRenderer( LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(),
                Pendolino5000EntityRenderer::new);

        event.registerEntityRenderer( LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(),
                Pendolino1500EntityRenderer::new);

        event.registerEntityRenderer( LegendaresweaponstwoModEntities.CARGO_WAGON.get(),
                CargoWagonRenderer::new);

        event.registerEntityRenderer( LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(),
                HyperBoatEntityRenderer::new);

    }


}
