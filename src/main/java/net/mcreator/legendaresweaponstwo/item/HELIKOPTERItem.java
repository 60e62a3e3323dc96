package net.mcreator.legendaresweaponstwo.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModSounds;
import net.mcreator.legendaresweaponstwo.network.HelikopterNetworking;
import net.mcreator.legendaresweaponstwo.network.HelikopterSyncPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Right-click toggles the helicopter morph. The server lets the player fly (or takes that away
 * again outside creative and spectator), plays the rotor sound and tells the players' clients, so
 * HelikopterMorphRenderer draws the player as the helicopter.
 */
public class HELIKOPTERItem extends Item {
	// Players (by UUID) whose morph is on; kept on the server only.
	private static final Set<UUID> MORPHED = new HashSet<>();

	public HELIKOPTERItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		if (!world.f_46443_) {
			UUID uuid = entity.m_20148_();
			boolean morphed = MORPHED.add(uuid);
			if (morphed) {
				entity.m_150110_().f_35936_ = true;
				entity.m_150110_().f_35935_ = true;
			} else {
				MORPHED.remove(uuid);
				// Creative and spectator players keep their own flight.
				if (!entity.m_7500_() && !entity.m_5833_()) {
					entity.m_150110_().f_35936_ = false;
					entity.m_150110_().f_35935_ = false;
				}
			}
			// Sends the changed abilities to the player's client.
			entity.m_6885_();
			world.m_5594_(null, entity.m_20183_(), LegendaresweaponstwoModSounds.HELIKOPTER.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
			if (world instanceof ServerLevel serverLevel) {
				HelikopterSyncPacket packet = new HelikopterSyncPacket(uuid, morphed);
				for (ServerPlayer sp : serverLevel.m_6907_())
					HelikopterNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), packet);
			}
		}
		return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
	}
}
