package net.mcreator.legendaresweaponstwo.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * A plain item with the same properties as the mod's other weapons; it has no behaviour of its own.
 */
public class EnchantiserItem extends Item {
	public EnchantiserItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}
}
