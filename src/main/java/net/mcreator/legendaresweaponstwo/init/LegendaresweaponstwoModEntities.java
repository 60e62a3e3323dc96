/*
 * Declares eleven entity types through a deferred registry keyed by the mod id. During common
 * setup it runs each type's own init, and it supplies attribute sets for these types plus two held
 * in CustomEntities. The RegistryObject fields resolve only after Forge fires the entity-type
 * registry event, so their get() calls belong in code that runs later, as registerAttributes does.
 * Every type here shares category MONSTER, a tracking range of 64, an update interval of 3 and
 * velocity updates; they differ in the m_20699_ arguments and in whether m_20719_ is called.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.mcreator.legendaresweaponstwo.CustomEntities;
import net.mcreator.legendaresweaponstwo.entity.CargoWagonEntity;
import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.mcreator.legendaresweaponstwo.entity.FloatingPickaxeEntity;
import net.mcreator.legendaresweaponstwo.entity.HyperBoatEntityEntity;
import net.mcreator.legendaresweaponstwo.entity.MjolnirLightningEntityEntity;
import net.mcreator.legendaresweaponstwo.entity.OrbitingBlockEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino1500EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino3000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino5000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino6000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino8000EntityEntity;
import net.mcreator.legendaresweaponstwo.entity.PendolinoAgriculturalEntity;
import net.mcreator.legendaresweaponstwo.entity.PendolinoDiggerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Listens on the mod event bus rather than the game bus, because both handlers below react to mod
 * lifecycle events.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LegendaresweaponstwoModEntities {
	/**
	 * This must stay declared above the fields below. Static fields initialise in source order and
	 * each register call reads REGISTRY, so moving it lower would leave it null while the class
	 * loads.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendaresweaponstwo");
	/**
	 * The client factory uses the same constructor reference as the server factory, so each entity
	 * class needs a constructor matching that factory's signature as well as its usual one.
	 */
	public static final RegistryObject<EntityType<Pendolino3000EntityEntity>> PENDOLINO_3000_ENTITY = register("pendolino_3000_entity",
			EntityType.Builder.<Pendolino3000EntityEntity>m_20704_(Pendolino3000EntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(Pendolino3000EntityEntity::new).m_20719_().m_20699_(0.6f, 1f));
	public static final RegistryObject<EntityType<Pendolino5000EntityEntity>> PENDOLINO_5000_ENTITY = register("pendolino_5000_entity",
			EntityType.Builder.<Pendolino5000EntityEntity>m_20704_(Pendolino5000EntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(Pendolino5000EntityEntity::new).m_20719_().m_20699_(0.6f, 1f));
	public static final RegistryObject<EntityType<Pendolino1500EntityEntity>> PENDOLINO_1500_ENTITY = register("pendolino_1500_entity",
			EntityType.Builder.<Pendolino1500EntityEntity>m_20704_(Pendolino1500EntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(Pendolino1500EntityEntity::new).m_20719_().m_20699_(0.6f, 1f));
	public static final RegistryObject<EntityType<CargoWagonEntity>> CARGO_WAGON = register("cargo_wagon",
		EntityType.Builder.<CargoWagonEntity>m_20704_(CargoWagonEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
				.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CargoWagonEntity::new).m_20719_().m_20699_(0.6f, 1f));

	public static final RegistryObject<EntityType<HyperBoatEntityEntity>> HYPER_BOAT_ENTITY = register("hyper_boat_entity",
			EntityType.Builder.<HyperBoatEntityEntity>m_20704_(HyperBoatEntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(HyperBoatEntityEntity::new).m_20719_().m_20699_(0.6f, 1.1f));
	/**
	 * This entry, PENDOLINO_AGRICULTURAL and PENDOLINO_DIGGER skip m_20719_ and pass 1.8 rather
	 * than 1 as the second m_20699_ argument; HYPER_BOAT_ENTITY passes 1.1.
	 */
	public static final RegistryObject<EntityType<OrbitingBlockEntity>> ORBITING_BLOCK = register("orbiting_block",
			EntityType.Builder.<OrbitingBlockEntity>m_20704_(OrbitingBlockEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(OrbitingBlockEntity::new).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<Pendolino8000EntityEntity>> PENDOLINO_8000_ENTITY = register("pendolino_8000_entity",
			EntityType.Builder.<Pendolino8000EntityEntity>m_20704_(Pendolino8000EntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(Pendolino8000EntityEntity::new).m_20719_().m_20699_(0.6f, 1f));
	public static final RegistryObject<EntityType<Pendolino6000EntityEntity>> PENDOLINO_6000_ENTITY = register("pendolino_6000_entity",
			EntityType.Builder.<Pendolino6000EntityEntity>m_20704_(Pendolino6000EntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(Pendolino6000EntityEntity::new).m_20719_().m_20699_(0.6f, 1f));
	public static final RegistryObject<EntityType<PendolinoAgriculturalEntity>> PENDOLINO_AGRICULTURAL = register("pendolino_agricultural",
			EntityType.Builder.<PendolinoAgriculturalEntity>m_20704_(PendolinoAgriculturalEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(PendolinoAgriculturalEntity::new).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<PendolinoDiggerEntity>> PENDOLINO_DIGGER = register("pendolino_digger",
			EntityType.Builder.<PendolinoDiggerEntity>m_20704_(PendolinoDiggerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(PendolinoDiggerEntity::new).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<MjolnirLightningEntityEntity>> MJOLNIR_LIGHTNING_ENTITY = register("mjolnir_lightning_entity",
			EntityType.Builder.<MjolnirLightningEntityEntity>m_20704_(MjolnirLightningEntityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(MjolnirLightningEntityEntity::new).m_20719_().m_20699_(0.6f, 1f));

	/**
	 * Wrapping the builder in a supplier delays m_20712_ until the registry event asks for the
	 * value instead of running it at class load. Passing the same name to m_20712_ keeps the built
	 * type's name and its registry key identical.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Common setup handlers can run in parallel with other mods, so enqueueWork defers these
		// init calls to the main thread, where they run one after another in the listed order.
		event.enqueueWork(() -> {
			Pendolino3000EntityEntity.init();
			Pendolino5000EntityEntity.init();
			Pendolino1500EntityEntity.init();
			CargoWagonEntity.init();
			HyperBoatEntityEntity.init();
			OrbitingBlockEntity.init();
			Pendolino8000EntityEntity.init();
			Pendolino6000EntityEntity.init();
			PendolinoAgriculturalEntity.init();
			PendolinoDiggerEntity.init();
			MjolnirLightningEntityEntity.init();
		});
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Each type's attribute map is built from its own createAttributes. A type registered
		// above but missing here gets no attribute map from this handler, so this list must follow
		// the fields whenever a type is added or removed.
		event.put(PENDOLINO_3000_ENTITY.get(), Pendolino3000EntityEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_5000_ENTITY.get(), Pendolino5000EntityEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_1500_ENTITY.get(), Pendolino1500EntityEntity.createAttributes().m_22265_());
		event.put(CARGO_WAGON.get(), CargoWagonEntity.createAttributes().m_22265_());
		event.put(HYPER_BOAT_ENTITY.get(), HyperBoatEntityEntity.createAttributes().m_22265_());
		event.put(ORBITING_BLOCK.get(), OrbitingBlockEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_8000_ENTITY.get(), Pendolino8000EntityEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_6000_ENTITY.get(), Pendolino6000EntityEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_AGRICULTURAL.get(), PendolinoAgriculturalEntity.createAttributes().m_22265_());
		event.put(PENDOLINO_DIGGER.get(), PendolinoDiggerEntity.createAttributes().m_22265_());
		event.put(MJOLNIR_LIGHTNING_ENTITY.get(), MjolnirLightningEntityEntity.createAttributes().m_22265_());
		// These two types are registered through CustomEntities rather than REGISTRY, yet this
		// handler still supplies their attributes.
		event.put(CustomEntities.FLOATING_BOW.get(), FloatingBowEntity.createAttributes().m_22265_());
		event.put(CustomEntities.FLOATING_PICKAXE.get(), FloatingPickaxeEntity.createAttributes().m_22265_());
	}
}
