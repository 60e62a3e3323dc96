package net.mcreator.legendaresweaponstwo.item;

import net.mcreator.legendaresweaponstwo.procedures.CadentiaRightclickedProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * Right-click calls the procedure on both sides: the client opens the click screen, the server
 * side does nothing there.
 */
public class CadentiaItem extends Item {
	public CadentiaItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		CadentiaRightclickedProcedure.execute(entity);
		return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
	}
}
