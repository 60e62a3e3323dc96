package net.mcreator.legendaresweaponstwo;

import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.mcreator.legendaresweaponstwo.entity.FloatingPickaxeEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The summoned helpers of Ravacoro and Mineron. Their attributes are put in
 * LegendaresweaponstwoModEntities and their renderers in LegendaresweaponstwoModEntityRenderers.
 */
public class CustomEntities {
	/**
	 * Attached to the mod event bus by the main class; get() on the fields below works only after
	 * that register has fired.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendaresweaponstwo");
	// MISC, so the monster checks of other weapons never pick a summoned helper as a target.
	public static final RegistryObject<EntityType<FloatingBowEntity>> FLOATING_BOW = REGISTRY.register("floating_bow",
			() -> EntityType.Builder.<FloatingBowEntity>m_20704_(FloatingBowEntity::new, MobCategory.MISC).m_20699_(0.6f, 0.6f).m_20702_(64).m_20717_(3).m_20712_("floating_bow"));
	public static final RegistryObject<EntityType<FloatingPickaxeEntity>> FLOATING_PICKAXE = REGISTRY.register("floating_pickaxe",
			() -> EntityType.Builder.<FloatingPickaxeEntity>m_20704_(FloatingPickaxeEntity::new, MobCategory.MISC).m_20699_(0.6f, 0.6f).m_20702_(64).m_20717_(3).m_20712_("floating_pickaxe"));
}
