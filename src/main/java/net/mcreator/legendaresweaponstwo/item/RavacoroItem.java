/*
 * Forwards a right-click in the air to RavacoroRightclickedProcedure with the level and the
 * player, then hands the held stack back in a result whose kind is picked from the level's side
 * flag, so the client and server copies of the click can report different outcomes.
 */
package net.mcreator.legendaresweaponstwo.item;

import net.mcreator.legendaresweaponstwo.procedures.RavacoroRightclickedProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * Right-click summons the floating bow; the procedure spawns it on the server only.
 */
public class RavacoroItem extends Item {
	public RavacoroItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		// The level is passed on because the procedure has to tell the client from the server by
		// itself; this method does no side check.
		RavacoroRightclickedProcedure.execute(world, entity);
		return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
	}
}
