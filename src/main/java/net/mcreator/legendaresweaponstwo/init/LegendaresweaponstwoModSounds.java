/*
 * Declares the mod's sound events on a DeferredRegister for the legendaresweaponstwo namespace.
 * Every entry is built the same way: the registry name and the path of the ResourceLocation passed
 * to SoundEvent.m_262824_ are the same string, so each event's id matches its registry key. The
 * suppliers run during the sound event registry event, and a field resolves through get() only
 * after that.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LegendaresweaponstwoModSounds {
	/**
	 * The namespace given here has to stay equal to the one inside each ResourceLocation below, or
	 * the registry keys and the events' own ids would no longer match.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
			"legendaresweaponstwo");
	/**
	 * Worked example: register("acceleration", ...) gives the key
	 * legendaresweaponstwo:acceleration, and the supplier builds a SoundEvent with that same id;
	 * the sound is heard only if the resource pack defines one under that id.
	 */
	public static final RegistryObject<SoundEvent> ACCELERATION = REGISTRY.register("acceleration",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "acceleration")));
	public static final RegistryObject<SoundEvent> REV = REGISTRY.register("rev",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "rev")));
	public static final RegistryObject<SoundEvent> STARTUP = REGISTRY.register("startup",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "startup")));
	public static final RegistryObject<SoundEvent> ACCELERATION2 = REGISTRY.register("acceleration2",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "acceleration2")));
	public static final RegistryObject<SoundEvent> REV2 = REGISTRY.register("rev2",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "rev2")));
	public static final RegistryObject<SoundEvent> STARTUP2 = REGISTRY.register("startup2",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "startup2")));
	/**
	 * Renaming an entry means changing both strings of that entry together; changing only one
	 * makes the key and the id disagree.
	 */
	public static final RegistryObject<SoundEvent> STARTUP3 = REGISTRY.register("startup3",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "startup3")));
	public static final RegistryObject<SoundEvent> REV3 = REGISTRY.register("rev3",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "rev3")));
	public static final RegistryObject<SoundEvent> ACCELERATION3 = REGISTRY.register("acceleration3",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "acceleration3")));
	/**
	 * This HELIKOPTER is a SoundEvent, separate from the item field of the same name in
	 * LegendaresweaponstwoModItems; both use the name helikopter but live in different registries,
	 * so they do not clash.
	 */
	public static final RegistryObject<SoundEvent> HELIKOPTER = REGISTRY.register("helikopter",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "helikopter")));
	public static final RegistryObject<SoundEvent> HYPERBOATACCELERATION = REGISTRY.register("hyperboatacceleration",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "hyperboatacceleration")));
	public static final RegistryObject<SoundEvent> HYPERBOATSTARTUP = REGISTRY.register("hyperboatstartup",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "hyperboatstartup")));
	public static final RegistryObject<SoundEvent> HYPERBOATREV = REGISTRY.register("hyperboatrev",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "hyperboatrev")));
	public static final RegistryObject<SoundEvent> ACCELERATION4 = REGISTRY.register("acceleration4",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "acceleration4")));
	public static final RegistryObject<SoundEvent> REV4 = REGISTRY.register("rev4",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "rev4")));
	public static final RegistryObject<SoundEvent> STARTUP4 = REGISTRY.register("startup4",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "startup4")));
	public static final RegistryObject<SoundEvent> STARTUP5 = REGISTRY.register("startup5",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "startup5")));
	public static final RegistryObject<SoundEvent> ACCELERATION5 = REGISTRY.register("acceleration5",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "acceleration5")));
	public static final RegistryObject<SoundEvent> REV5 = REGISTRY.register("rev5",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "rev5")));
	/**
	 * A new sound is added by copying one of these entries with a fresh name; reusing a name
	 * already in this register throws while the class initialises.
	 */
	public static final RegistryObject<SoundEvent> SOUNDCULTIVATOR = REGISTRY.register("soundcultivator",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "soundcultivator")));
	public static final RegistryObject<SoundEvent> SOUNDDIGGER = REGISTRY.register("sounddigger",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "sounddigger")));
	public static final RegistryObject<SoundEvent> STRIKE = REGISTRY.register("strike",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "strike")));
	public static final RegistryObject<SoundEvent> BALKAN = REGISTRY.register("balkan",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "balkan")));
	/**
	 * SLICE is the last entry; nothing here depends on order beyond each name appearing once.
	 */
	public static final RegistryObject<SoundEvent> SLICE = REGISTRY.register("slice",
			() -> SoundEvent.m_262824_(new ResourceLocation("legendaresweaponstwo", "slice")));
}
