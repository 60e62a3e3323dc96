package net.mcreator.legendaresweaponstwo.item;

import java.util.function.Supplier;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Spawns the agricultural vehicle on top of the clicked block, facing the way the player faces. It needs no rail,
 * because this vehicle drives off rails.
 */
public class PendolinoAgriculturalSpawnItem extends Item {
	private final Supplier<? extends EntityType<?>> vehicleType;

	public PendolinoAgriculturalSpawnItem() {
		this(LegendaresweaponstwoModEntities.PENDOLINO_AGRICULTURAL);
	}

	// PendolinoDiggerSpawnItem places its own vehicle the same way.
	protected PendolinoAgriculturalSpawnItem(Supplier<? extends EntityType<?>> vehicleType) {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
		this.vehicleType = vehicleType;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		Player player = context.m_43723_();
		if (!level.f_46443_) {
			Entity vehicle = vehicleType.get().m_20615_(level);
			// Block centre in X and Z, standing on the clicked block's top face.
			vehicle.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
			if (player != null) {
				vehicle.m_146922_(player.m_146908_());
				vehicle.f_19859_ = player.m_146908_();
			}
			level.m_7967_(vehicle);
			if (player != null)
				player.m_36335_().m_41524_(this, 200);
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
