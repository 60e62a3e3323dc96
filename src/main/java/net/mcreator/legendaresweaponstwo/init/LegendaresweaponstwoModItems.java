/*
 * Declares every item the mod adds and queues it on one DeferredRegister for the
 * legendaresweaponstwo namespace. Most entries pass an item class constructor as the supplier. The
 * spawn eggs wrap entity type RegistryObjects from LegendaresweaponstwoModEntities in
 * ForgeSpawnEggItem, and the one block item is made through the block helper from a RegistryObject
 * in LegendaresweaponstwoModBlocks. Nothing is built when the class loads: each supplier runs
 * during the item registry event, so any of these fields can be resolved with get() only after
 * that.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.mcreator.legendaresweaponstwo.item.CadentiaItem;
import net.mcreator.legendaresweaponstwo.item.EnchantiserItem;
import net.mcreator.legendaresweaponstwo.item.HELIKOPTERItem;
import net.mcreator.legendaresweaponstwo.item.HydronetItem;
import net.mcreator.legendaresweaponstwo.item.HyperBoatItem;
import net.mcreator.legendaresweaponstwo.item.IceMasterItem;
import net.mcreator.legendaresweaponstwo.item.KhepraItem;
import net.mcreator.legendaresweaponstwo.item.MagnetasisItem;
import net.mcreator.legendaresweaponstwo.item.MineronItem;
import net.mcreator.legendaresweaponstwo.item.MjollnirItem;
import net.mcreator.legendaresweaponstwo.item.Pendolino1500Item;
import net.mcreator.legendaresweaponstwo.item.Pendolino3000Item;
import net.mcreator.legendaresweaponstwo.item.Pendolino5000Item;
import net.mcreator.legendaresweaponstwo.item.Pendolino6000Item;
import net.mcreator.legendaresweaponstwo.item.Pendolino8000Item;
import net.mcreator.legendaresweaponstwo.item.PendolinoAgriculturalSpawnItem;
import net.mcreator.legendaresweaponstwo.item.PendolinoDiggerSpawnItem;
import net.mcreator.legendaresweaponstwo.item.PocketNetherPortalItem;
import net.mcreator.legendaresweaponstwo.item.PrecisoItem;
import net.mcreator.legendaresweaponstwo.item.RailsMasterItem;
import net.mcreator.legendaresweaponstwo.item.RavacoroItem;
import net.mcreator.legendaresweaponstwo.item.RevotorItem;
import net.mcreator.legendaresweaponstwo.item.SpearXIIIItem;
import net.mcreator.legendaresweaponstwo.item.TreaserisItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LegendaresweaponstwoModItems {
	/**
	 * Every name registered below must be unique in this register; DeferredRegister throws on a
	 * repeated name as soon as register is called, which happens while this class initialises.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS,
			"legendaresweaponstwo");
	/**
	 * Train items and their spawn eggs are paired only by name, for example pendolino_3000 and
	 * pendolino_3000_entity_spawn_egg, and are separate registry entries built from separate
	 * classes.
	 */
	public static final RegistryObject<Item> PENDOLINO_3000 = REGISTRY.register("pendolino_3000",
			Pendolino3000Item::new);
	/**
	 * ForgeSpawnEggItem takes the entity type's RegistryObject itself rather than its value, so
	 * the egg can be created before the entity type is resolved; the two -1 arguments are its
	 * background and highlight colours, -1 being an int with every bit set.
	 */
	public static final RegistryObject<Item> PENDOLINO_3000_ENTITY_SPAWN_EGG = REGISTRY.register("pendolino_3000_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> PENDOLINO_5000 = REGISTRY.register("pendolino_5000",
			Pendolino5000Item::new);
	public static final RegistryObject<Item> PENDOLINO_5000_ENTITY_SPAWN_EGG = REGISTRY.register("pendolino_5000_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> RAILS_MASTER = REGISTRY.register("rails_master",
			RailsMasterItem::new);
	public static final RegistryObject<Item> PENDOLINO_1500 = REGISTRY.register("pendolino_1500",
			Pendolino1500Item::new);
	public static final RegistryObject<Item> PENDOLINO_1500_ENTITY_SPAWN_EGG = REGISTRY.register("pendolino_1500_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> CARGO_WAGON_SPAWN_EGG = REGISTRY.register("cargo_wagon_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.CARGO_WAGON, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> RAVACORO = REGISTRY.register("ravacoro",
			RavacoroItem::new);
	public static final RegistryObject<Item> HELIKOPTER = REGISTRY.register("helikopter",
			HELIKOPTERItem::new);
	public static final RegistryObject<Item> HYPER_BOAT_ENTITY_SPAWN_EGG = REGISTRY.register("hyper_boat_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> HYPER_BOAT = REGISTRY.register("hyper_boat",
			HyperBoatItem::new);
	public static final RegistryObject<Item> ENCHANTISER = REGISTRY.register("enchantiser",
			EnchantiserItem::new);
	/**
	 * Goes through the block helper rather than calling REGISTRY.register directly, so the item's
	 * name comes from the block's id and is not written out again; the block is read lazily inside
	 * the supplier, which lets this field be initialised before the block exists.
	 */
	public static final RegistryObject<Item> SPECIAL_OAK_PLANKS = block(LegendaresweaponstwoModBlocks.SPECIAL_OAK_PLANKS);
	public static final RegistryObject<Item> ICE_MASTER = REGISTRY.register("ice_master",
			IceMasterItem::new);
	public static final RegistryObject<Item> REVOTOR = REGISTRY.register("revotor",
			RevotorItem::new);
	public static final RegistryObject<Item> ORBITING_BLOCK_SPAWN_EGG = REGISTRY.register("orbiting_block_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.ORBITING_BLOCK, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> KHEPRA = REGISTRY.register("khepra",
			KhepraItem::new);
	public static final RegistryObject<Item> MINERON = REGISTRY.register("mineron",
			MineronItem::new);
	public static final RegistryObject<Item> PENDOLINO_8000_ENTITY_SPAWN_EGG = REGISTRY.register("pendolino_8000_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> PENDOLINO_8000 = REGISTRY.register("pendolino_8000",
			Pendolino8000Item::new);
	public static final RegistryObject<Item> PENDOLINO_6000_ENTITY_SPAWN_EGG = REGISTRY.register("pendolino_6000_entity_spawn_egg",
			() -> new ForgeSpawnEggItem(LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> PENDOLINO_6000 = REGISTRY.register("pendolino_6000",
			Pendolino6000Item::new);
	public static final RegistryObject<Item> TREASERIS = REGISTRY.register("treaseris",
			TreaserisItem::new);
	public static final RegistryObject<Item> HYDRONET = REGISTRY.register("hydronet",
			HydronetItem::new);
	/**
	 * The agricultural and digger variants use their own item classes instead of a
	 * ForgeSpawnEggItem, so what they do on use is defined in those classes and not by the egg
	 * wrapper used above.
	 */
	public static final RegistryObject<Item> PENDOLINO_AGRICULTURAL_SPAWN = REGISTRY.register("pendolino_agricultural_spawn",
			PendolinoAgriculturalSpawnItem::new);
	public static final RegistryObject<Item> PENDOLINO_DIGGER_SPAWN = REGISTRY.register("pendolino_digger_spawn",
			PendolinoDiggerSpawnItem::new);
	public static final RegistryObject<Item> MAGNETASIS = REGISTRY.register("magnetasis",
			MagnetasisItem::new);
	public static final RegistryObject<Item> SPEAR_XIII = REGISTRY.register("spear_xiii",
			SpearXIIIItem::new);
	public static final RegistryObject<Item> POCKET_NETHER_PORTAL = REGISTRY.register("pocket_nether_portal",
			PocketNetherPortalItem::new);
	public static final RegistryObject<Item> MJOLLNIR = REGISTRY.register("mjollnir",
			MjollnirItem::new);
	public static final RegistryObject<Item> CADENTIA = REGISTRY.register("cadentia",
			CadentiaItem::new);
	public static final RegistryObject<Item> PRECISO = REGISTRY.register("preciso",
			PrecisoItem::new);

	/**
	 * Overload that passes a fresh default Item.Properties, so each block item made this way gets
	 * its own properties object.
	 */
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		return block(block, new Item.Properties());
	}

	// Registers a BlockItem under the block's own registry path
	private static RegistryObject<Item> block(RegistryObject<Block> block, Item.Properties properties) {
		// getId() is known as soon as the block's RegistryObject is created, so it can name the
		// item now, while block.get() waits inside the supplier because the block is built only
		// during the block registry event, which Forge runs before the item one.
		return REGISTRY.register(block.getId().m_135815_(),
				() -> new BlockItem(block.get(), properties));
	}
}
