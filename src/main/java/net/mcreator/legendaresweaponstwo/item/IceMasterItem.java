package net.mcreator.legendaresweaponstwo.item;

import net.mcreator.legendaresweaponstwo.procedures.IceMasterRightclickedProcedure;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Right-click on a block marks a corner; two corners start the ice build, which the player tick in
 * events/BuildTickEvents advances. Only the server acts.
 */
public class IceMasterItem extends Item {
	public IceMasterItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		// The clicked block's position is passed as the point to mark.
		IceMasterRightclickedProcedure.execute(context.m_43723_(), context.m_43725_(), context.m_8083_().m_123341_(), context.m_8083_().m_123342_(),
				context.m_8083_().m_123343_());
		return InteractionResult.m_19078_(context.m_43725_().f_46443_);
	}
}
