/*
 * On a server-side use by a player, spawns one FloatingBowEntity owned by that player beside them,
 * with sounds, particles and an action-bar message. If a bow owned by that player already exists
 * within 50 blocks of the player's bounding box, it only sends a warning and plays a sound.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.List;

import net.mcreator.legendaresweaponstwo.CustomEntities;
import net.mcreator.legendaresweaponstwo.entity.FloatingBowEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RavacoroRightclickedProcedure {
	public static void execute(Level world, Entity entity) {
		if (entity == null)
			return;
		if (!(entity instanceof Player))
			return;
		Player player = (Player) entity;
		// Only the server side acts. The search box is the player's bounding box grown 50 blocks
		// on every side, and bows with no owner UUID never match.
		if (!world.m_5776_() && world instanceof ServerLevel serverLevel) {
			// Verificar si ya tiene un RA-Bow cerca
			List<FloatingBowEntity> existingBows = serverLevel.m_6443_(FloatingBowEntity.class, 
				player.m_20191_().m_82400_(50.0),
				bow -> bow.m_21805_() != null && bow.m_21805_().equals(player.m_20148_()));
			
			if (existingBows.isEmpty()) {
				// Crear nuevo RA-Bow
				FloatingBowEntity floatingBow = CustomEntities.FLOATING_BOW.get().m_20615_(serverLevel);
				// If creating the entity yields null, nothing is spawned and no message is sent.
				if (floatingBow != null) {
					// The bow appears 1.5 blocks up and 1.5 blocks along +x from the player's
					// feet; the summon particles use the same spot.
					floatingBow.m_6034_(
						player.m_20185_() + 1.5, 
						player.m_20186_() + 1.5, 
						player.m_20189_()
					);
					floatingBow.m_7105_(true);
					// Setting the owner UUID before adding the entity is what lets the ownership
					// search find this bow on the next use.
					floatingBow.m_21816_(player.m_20148_());
					serverLevel.m_7967_(floatingBow);
					
					// Efectos de sonido
					serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
						SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5f, 1.0f);
					serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
						SoundEvents.f_11859_, SoundSource.PLAYERS, 0.8f, 1.2f);
					serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
						SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 0.8f);
					
					// Partículas de invocación
					serverLevel.m_8767_(ParticleTypes.f_123810_, 
						player.m_20185_() + 1.5, player.m_20186_() + 1.5, player.m_20189_(), 
						30, 0.3, 0.3, 0.3, 0.15);
					
					// Crear círculo de partículas
					for (int i = 0; i < 20; i++) {
						// Twenty points 18 degrees apart on a 1.5-block circle around the player
						// at bow height; i = 5 gives an angle of π/2, an x offset of 0 and a z
						// offset of 1.5.
						double angle = 2 * Math.PI * i / 20;
						double xOffset = Math.cos(angle) * 1.5;
						double zOffset = Math.sin(angle) * 1.5;
						serverLevel.m_8767_(ParticleTypes.f_123809_, 
							player.m_20185_() + xOffset, player.m_20186_() + 1.5, player.m_20189_() + zOffset, 
							3, 0.1, 0.1, 0.1, 0.05);
					}
					
					// Ráfaga final de partículas
					serverLevel.m_8767_(ParticleTypes.f_123789_, 
						player.m_20185_() + 1.5, player.m_20186_() + 1.5, player.m_20189_(), 
						50, 0.5, 0.5, 0.5, 0.5);
					
					player.m_5661_(Component.m_237113_("§6 §lRavacoro summoned!"), true);
				}
			} else {
				player.m_5661_(Component.m_237113_("§cRavacoro already active!"), true);
				serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
					SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 1.0f);
			}
		}
	}
}
