// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod uses, each registered in ForgeRegistries.BLOCKS under minecraft:<name>.
// Destroy speed -1 marks an unbreakable block.
public class Blocks {
    /**
     * Only strength and collision or occlusion flags are set, so every block here keeps the stub's
     * default stone sound; the host gives logs, chests and barrels the wood sound, leaves and
     * grass block the grass sound, and dirt and gravel the gravel sound.
     */
    public static final Block f_50016_ = m_50795_("air", new Block(BlockBehaviour.Properties.m_284310_().m_222994_().m_60910_())); // AIR
    public static final Block f_50069_ = m_50795_("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F))); // STONE
    public static final Block f_50440_ = m_50795_("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // GRASS_BLOCK
    public static final Block f_50493_ = m_50795_("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // DIRT
    public static final Block f_50652_ = m_50795_("cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F))); // COBBLESTONE
    public static final Block f_50752_ = m_50795_("bedrock", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F))); // BEDROCK
    public static final Block f_49990_ = m_50795_("water", new LiquidBlock(Fluids.f_76193_, BlockBehaviour.Properties.m_284310_().m_60978_(100.0F))); // WATER
    public static final Block f_49991_ = m_50795_("lava", new LiquidBlock(Fluids.f_76195_, BlockBehaviour.Properties.m_284310_().m_60978_(100.0F))); // LAVA
    public static final Block f_49994_ = m_50795_("gravel", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // GRAVEL
    public static final Block f_49996_ = m_50795_("iron_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // IRON_ORE
    public static final Block f_49997_ = m_50795_("coal_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // COAL_ORE
    public static final Block f_49999_ = m_50795_("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F))); // OAK_LOG
    public static final Block f_50000_ = m_50795_("spruce_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F))); // SPRUCE_LOG
    public static final Block f_50001_ = m_50795_("birch_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F))); // BIRCH_LOG
    public static final Block f_50050_ = m_50795_("oak_leaves", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60955_())); // OAK_LEAVES
    public static final Block f_50051_ = m_50795_("spruce_leaves", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60955_())); // SPRUCE_LEAVES
    public static final Block f_50052_ = m_50795_("birch_leaves", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60955_())); // BIRCH_LEAVES
    public static final Block f_50077_ = m_50795_("tnt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.0F))); // TNT
    public static final Block f_50080_ = m_50795_("obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0F, 1200.0F))); // OBSIDIAN
    public static final Block f_50087_ = m_50795_("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F))); // CHEST
    public static final Block f_50093_ = m_50795_("farmland", new FarmBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // FARMLAND
    /**
     * The host's ice also has a friction of 0.98 and random ticks, and its leaves tick randomly
     * too; these properties cannot express either.
     */
    public static final Block f_50126_ = m_50795_("ice", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60955_())); // ICE
    public static final Block f_50142_ = m_50795_("nether_portal", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(-1.0F))); // NETHER_PORTAL
    public static final Block f_50156_ = m_50795_("rail", new RailBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.7F))); // RAIL
    public static final Block f_50258_ = m_50795_("end_portal_frame", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F))); // END_PORTAL_FRAME
    public static final Block f_50272_ = m_50795_("command_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F))); // COMMAND_BLOCK
    public static final Block f_50325_ = m_50795_("trapped_chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F))); // TRAPPED_CHEST
    public static final Block f_50375_ = m_50795_("barrier", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.8F).m_60955_())); // BARRIER
    public static final Block f_50618_ = m_50795_("barrel", new BarrelBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F))); // BARREL
    public static final Block f_50723_ = m_50795_("crying_obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0F, 1200.0F))); // CRYING_OBSIDIAN
    public static final Block f_152480_ = m_50795_("light", new LightBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.8F).m_60955_().m_60910_())); // LIGHT

    // register
    private static Block m_50795_(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
