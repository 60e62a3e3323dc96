package net.mcreator.legendaresweaponstwo.item;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;

/**
 * Spawns the digger on top of the clicked block, facing the way the player faces. It needs no rail,
 * because this vehicle drives off rails.
 */
public class PendolinoDiggerSpawnItem extends PendolinoAgriculturalSpawnItem {
	public PendolinoDiggerSpawnItem() {
		super(LegendaresweaponstwoModEntities.PENDOLINO_DIGGER);
	}
}
