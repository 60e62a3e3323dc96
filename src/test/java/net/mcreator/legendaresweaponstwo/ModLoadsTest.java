/*
 * Boots the mod once and checks that its registries, creative tab, entity attributes, renderers,
 * layer definitions and key mapping hold what the init classes are expected to declare. The single
 * test first checks registry keys by name, then reads the tab's display order, then walks the
 * entity type names again with the booted server's level, checking attributes for types whose
 * instance is living and a renderer for every type.
 */
package net.mcreator.legendaresweaponstwo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModTabs;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

class ModLoadsTest {
    /**
     * Namespace shared by every registry key the test looks up; a different value makes every
     * containsKey check fail.
     */
    static final String MOD = "legendaresweaponstwo";

    /**
     * Builds a key in the mod's namespace, so each list below holds only the path part.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation(MOD, path);
    }

    @Test
    void bootRegistersEverythingTheInitClassesDeclare() {
        // The boot must come first: every registry, tab and event list read below is filled during
        // it.
        ModLoader game = ModLoader.boot("net.mcreator.legendaresweaponstwo", true);

        // Each name is passed as the assertion message, so a failure names the missing item
        // instead of just reporting false.
        for (String item : List.of("pendolino_3000", "pendolino_5000", "rails_master", "pendolino_1500", "ravacoro", "helikopter",
                "hyper_boat", "enchantiser", "special_oak_planks", "ice_master", "revotor", "khepra", "mineron", "pendolino_8000",
                "pendolino_6000", "treaseris", "hydronet", "pendolino_agricultural_spawn", "pendolino_digger_spawn", "magnetasis",
                "spear_xiii", "pocket_nether_portal", "mjollnir", "cadentia", "preciso", "cargo_wagon_spawn_egg",
                "orbiting_block_spawn_egg", "hyper_boat_entity_spawn_egg"))
            assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
        assertTrue(ForgeRegistries.BLOCKS.containsKey(id("special_oak_planks")));
        // Kept as a named list because the same 16 names are walked again in the attribute and
        // renderer loop below.
        List<String> types = List.of("pendolino_3000_entity", "pendolino_5000_entity", "pendolino_1500_entity", "cargo_wagon",
                "hyper_boat_entity", "orbiting_block", "pendolino_8000_entity", "pendolino_6000_entity", "pendolino_agricultural",
                "pendolino_digger", "mjolnir_lightning_entity", "thrown_mjollnir", "orbiting_mjollnir", "cadentia_projectile",
                "floating_bow", "floating_pickaxe");
        for (String type : types)
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(id(type)), type);
        for (String sound : List.of("helikopter", "sounddigger", "strike", "balkan"))
            assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(id(sound)), sound);

        // Maps each displayed stack to its item and then to the path of that item's key, keeping
        // the tab's order so positions can be compared.
        List<String> tab = LegendaresweaponstwoModTabs.LEGENDARES_WEAPONS_2.get().displayItems().stream()
                .map(ItemStack::m_41720_).map(i -> ForgeRegistries.ITEMS.getKey(i).m_135815_()).collect(Collectors.toList());
        // Only the first six entries are pinned in order; the rest are covered by the size check
        // alone.
        assertEquals(List.of("pendolino_3000", "pendolino_5000", "rails_master", "pendolino_1500", "ravacoro", "helikopter"), tab.subList(0, 6));
        assertEquals(24, tab.size());

        // every living type has its own attributes, every type a renderer on the client
        ServerLevel level = game.server().m_129783_();
        // The attribute check applies only when the created instance is a living entity, while
        // every type must have a renderer.
        for (String name : types) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(name));
            if (type.m_20615_(level) instanceof LivingEntity)
                assertTrue(DefaultAttributes.m_22301_(type), name);
            assertTrue(EntityRenderersEvent.renderers().containsKey(type), name);
        }
        // Exactly three layer definitions must be registered; an added or dropped model layer
        // changes this count.
        assertEquals(3, EntityRenderersEvent.layerDefinitions().size());
        // Matches the key mapping by its name string, so renaming the mapping breaks this check.
        assertTrue(RegisterKeyMappingsEvent.mappings().stream().map(KeyMapping::name).anyMatch("Unstuck from vehicle"::equals));
    }
}
