package net.mcreator.legendaresweaponstwo.item;

import net.mcreator.legendaresweaponstwo.procedures.PocketNetherPortalRightclickedProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * Right-click sends the player between the Overworld and the Nether, starting from the player's
 * position; the procedure returns at once on the client.
 */
public class PocketNetherPortalItem extends Item {
	public PocketNetherPortalItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		PocketNetherPortalRightclickedProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
		return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
	}
}
