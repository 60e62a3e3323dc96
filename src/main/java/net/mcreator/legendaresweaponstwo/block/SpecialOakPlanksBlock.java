/*
 * Defines a planks block. Its right-click runs a procedure with the clicked block's coordinates
 * and the clicking player.
 */
package net.mcreator.legendaresweaponstwo.block;

import net.mcreator.legendaresweaponstwo.procedures.SpecialOakPlanksOnBlockRightClickedProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Wooden planks: wood sound, strength 2 and blast resistance 3. Right-clicking hands the work to
 * the procedure and always reports success.
 */
public class SpecialOakPlanksBlock extends Block {
	public SpecialOakPlanksBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(2f, 3f));
	}

	@Override
	public InteractionResult m_6227_(BlockState blockstate, Level world, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
		// The position is split into x, y and z integers. The block state, the hand and the hit
		// are not passed on.
		SpecialOakPlanksOnBlockRightClickedProcedure.execute(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), entity);
		// Success is returned whatever the procedure did, so the click counts as handled by the
		// block and goes no further.
		return InteractionResult.SUCCESS;
	}
}
