package net.mcreator.legendaresweaponstwo.events;

import net.mcreator.legendaresweaponstwo.procedures.IceMasterRightclickedProcedure;
import net.mcreator.legendaresweaponstwo.procedures.KhepraRightclickedProcedure;
import net.mcreator.legendaresweaponstwo.procedures.RailsMasterRightclickedProcedure;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Advances the queued Ice Master, Rails Master and Khepra builds once per server tick of their
 * player, until each finishes, whatever the player holds.
 */
@Mod.EventBusSubscriber(modid = "legendaresweaponstwo")
public class BuildTickEvents {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER)
			return;
		Player player = event.player;
		if (IceMasterRightclickedProcedure.isBuilding(player))
			IceMasterRightclickedProcedure.tickIceBuilding(player);
		if (RailsMasterRightclickedProcedure.isBuilding(player))
			RailsMasterRightclickedProcedure.tickRailBuilding(player);
		if (KhepraRightclickedProcedure.isBuilding(player))
			KhepraRightclickedProcedure.tick(player);
	}
}
