/*
 * Registers one creative tab for the mod through a deferred register, and adds the mod's spawn egg
 * to one built-in tab. The tab's icon and contents are lambdas, so the items' RegistryObjects are
 * read only when the tab builds.
 */
package net.mcreator.legendaresweaponstwo.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LegendaresweaponstwoModTabs {
	/**
	 * Entries queued here exist only once REGISTRY is registered with an event bus; calling get()
	 * on LEGENDARES_WEAPONS_2 before then throws.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "legendaresweaponstwo");
	/**
	 * The icon supplier builds a RAVACORO stack on demand, and the content lambda passes 24 items
	 * to tabData, one call each, in the order written, with no duplicate check.
	 */
	public static final RegistryObject<CreativeModeTab> LEGENDARES_WEAPONS_2 = REGISTRY.register("legendares_weapons_2",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.legendaresweaponstwo.legendares_weapons_2")).m_257737_(() -> new ItemStack(LegendaresweaponstwoModItems.RAVACORO.get())).m_257501_((parameters, tabData) -> {
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_3000.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_5000.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.RAILS_MASTER.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_1500.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.RAVACORO.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.HELIKOPTER.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.HYPER_BOAT.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.ENCHANTISER.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.ICE_MASTER.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.REVOTOR.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.KHEPRA.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.MINERON.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_8000.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_6000.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.TREASERIS.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.HYDRONET.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_AGRICULTURAL_SPAWN.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PENDOLINO_DIGGER_SPAWN.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.MAGNETASIS.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.SPEAR_XIII.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.POCKET_NETHER_PORTAL.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.MJOLLNIR.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.CADENTIA.get());
				tabData.m_246326_(LegendaresweaponstwoModItems.PRECISO.get());
			}).m_257652_());

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// The event arrives once per tab, so the egg is added only for the tab whose key is
		// f_256731_; every other tab is left unchanged.
		if (tabData.getTabKey() == CreativeModeTabs.f_256731_) {
			tabData.m_246326_(LegendaresweaponstwoModItems.ORBITING_BLOCK_SPAWN_EGG.get());
		}
	}
}
