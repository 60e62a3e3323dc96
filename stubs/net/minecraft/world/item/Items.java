// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla items the mod uses, each registered in ForgeRegistries.ITEMS under minecraft:<name>.
// Every block of Blocks that has an item also gets its BlockItem here, registered under the block's name
// (so block.m_5456_() asItem finds it); blocks without an item (air, water, lava, nether portal) map to AIR.
public class Items {
    public static final Item f_41852_ = m_42814_("air", new Item(new Item.Properties())); // AIR
    public static final Item f_42411_ = m_42814_("bow", new Item(new Item.Properties().m_41487_(1))); // BOW
    public static final Item f_42390_ = m_42814_("diamond_pickaxe", new Item(new Item.Properties().m_41487_(1))); // DIAMOND_PICKAXE
    public static final Item f_42517_ = m_42814_("book", new Item(new Item.Properties())); // BOOK
    public static final Item f_42573_ = m_42814_("filled_map", new Item(new Item.Properties())); // FILLED_MAP
    public static final Item f_42676_ = m_42814_("map", new Item(new Item.Properties())); // MAP
    public static final Item f_42688_ = m_42814_("firework_rocket", new Item(new Item.Properties())); // FIREWORK_ROCKET

    static {
        m_42814_("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));
        m_42814_("grass_block", new BlockItem(Blocks.f_50440_, new Item.Properties()));
        m_42814_("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));
        m_42814_("cobblestone", new BlockItem(Blocks.f_50652_, new Item.Properties()));
        m_42814_("bedrock", new BlockItem(Blocks.f_50752_, new Item.Properties()));
        m_42814_("gravel", new BlockItem(Blocks.f_49994_, new Item.Properties()));
        m_42814_("iron_ore", new BlockItem(Blocks.f_49996_, new Item.Properties()));
        m_42814_("coal_ore", new BlockItem(Blocks.f_49997_, new Item.Properties()));
        m_42814_("oak_log", new BlockItem(Blocks.f_49999_, new Item.Properties()));
        m_42814_("spruce_log", new BlockItem(Blocks.f_50000_, new Item.Properties()));
        m_42814_("birch_log", new BlockItem(Blocks.f_50001_, new Item.Properties()));
        m_42814_("oak_leaves", new BlockItem(Blocks.f_50050_, new Item.Properties()));
        m_42814_("spruce_leaves", new BlockItem(Blocks.f_50051_, new Item.Properties()));
        m_42814_("birch_leaves", new BlockItem(Blocks.f_50052_, new Item.Properties()));
        m_42814_("tnt", new BlockItem(Blocks.f_50077_, new Item.Properties()));
        m_42814_("obsidian", new BlockItem(Blocks.f_50080_, new Item.Properties()));
        m_42814_("chest", new BlockItem(Blocks.f_50087_, new Item.Properties()));
        m_42814_("farmland", new BlockItem(Blocks.f_50093_, new Item.Properties()));
        m_42814_("ice", new BlockItem(Blocks.f_50126_, new Item.Properties()));
        m_42814_("rail", new BlockItem(Blocks.f_50156_, new Item.Properties()));
        m_42814_("end_portal_frame", new BlockItem(Blocks.f_50258_, new Item.Properties()));
        // Registered with common rarity, where the game gives the command block and barrier items
        // epic rarity.
        m_42814_("command_block", new BlockItem(Blocks.f_50272_, new Item.Properties()));
        m_42814_("trapped_chest", new BlockItem(Blocks.f_50325_, new Item.Properties()));
        m_42814_("barrier", new BlockItem(Blocks.f_50375_, new Item.Properties()));
        m_42814_("barrel", new BlockItem(Blocks.f_50618_, new Item.Properties()));
        m_42814_("crying_obsidian", new BlockItem(Blocks.f_50723_, new Item.Properties()));
        m_42814_("light", new BlockItem(Blocks.f_152480_, new Item.Properties()));
    }

    // registerItem
    private static Item m_42814_(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
