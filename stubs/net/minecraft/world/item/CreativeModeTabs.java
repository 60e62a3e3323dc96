// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

// The vanilla tabs the mod names, registered in the creative tab registry when this class loads.
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ = register("spawn_eggs", "itemGroup.spawnEggs"); // SPAWN_EGGS

    private static ResourceKey<CreativeModeTab> register(String name, String title) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry.<CreativeModeTab>byKey(Registries.f_279569_).register(id, CreativeModeTab.builder().m_257941_(Component.m_237115_(title)).m_257652_());
        return ResourceKey.m_135785_(Registries.f_279569_, id);
    }
}
