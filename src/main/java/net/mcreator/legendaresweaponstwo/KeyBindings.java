/*
 * Declares a client-only key mapping named for getting unstuck from a vehicle, with V as its
 * default key, and registers it when the mod bus fires RegisterKeyMappingsEvent.
 */
package net.mcreator.legendaresweaponstwo;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {
    /**
     * Public and static so other client code can read it; the first string is its name, GLFW_KEY_V
     * its default key and the last string its category.
     */
    public static final KeyMapping UNSTACK_KEY = new KeyMapping(
            "Unstuck from vehicle",
            GLFW.GLFW_KEY_V,
            "Legendares Weapons Two");

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(UNSTACK_KEY);
    }
}
