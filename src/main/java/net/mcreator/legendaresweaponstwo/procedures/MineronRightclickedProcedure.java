/*
 * Summons one FloatingPickaxeEntity per player on right-click. The code first applies 5000 for the
 * MINERON item through player.m_36335_(). Then, on the server only, it searches around the player
 * for a pickaxe whose m_21805_() equals the player's UUID and refuses the use if one exists.
 * Otherwise it creates a new pickaxe beside the player, passes the player's UUID to m_21816_, and
 * adds the pickaxe to the level with sounds and particles.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.List;

import net.mcreator.legendaresweaponstwo.CustomEntities;
import net.mcreator.legendaresweaponstwo.entity.FloatingPickaxeEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MineronRightclickedProcedure {

   public static void execute(Level world, Entity entity) {
      if (entity == null || !(entity instanceof Player)) {
         return;
      }

      Player player = (Player) entity;
      // This runs before the client check and before the already-active test, so even a refused
      // summon applies the value.
      player.m_36335_().m_41524_(LegendaresweaponstwoModItems.MINERON.get(), 5000);

      if (!world.m_5776_() && world instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel) world;

         // Check if player already has a floating pickaxe nearby
         List<FloatingPickaxeEntity> existingPicks = serverLevel.m_6443_(
                 FloatingPickaxeEntity.class,
                 player.m_20191_().m_82400_(50.0D),
                 pick -> pick.m_21805_() != null && pick.m_21805_().equals(player.m_20148_()));

         if (!existingPicks.isEmpty()) {
            player.m_5661_(Component.m_237113_("§cMineron is already active!"), true);
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 1.0f);
            return;
         }

         // Create floating pickaxe
         FloatingPickaxeEntity floatingPick = CustomEntities.FLOATING_PICKAXE.get().m_20615_(serverLevel);
         // When creation yields null, no pickaxe, sound or message follows, but the earlier
         // m_36335_() call has already run.
         if (floatingPick != null) {
            // Spawned 1.5 blocks along +X and 1.5 up, where the particles below are drawn.
            floatingPick.m_6034_(player.m_20185_() + 1.5D, player.m_20186_() + 1.5D, player.m_20189_());
            floatingPick.m_7105_(true);
            floatingPick.m_21816_(player.m_20148_());

            // The pickaxe is added only after its position and the values above are set.
            serverLevel.m_7967_(floatingPick);

            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11669_, SoundSource.PLAYERS, 0.8f, 1.4f);
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 0.9f);

            // Particles
            serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_() + 1.5, player.m_20186_() + 1.5, player.m_20189_(),
                    30, 0.3, 0.3, 0.3, 0.15D);
            serverLevel.m_8767_(ParticleTypes.f_123808_, player.m_20185_() + 1.5, player.m_20186_() + 1.5, player.m_20189_(),
                    20, 0.4, 0.4, 0.4, 0.1D);

            player.m_5661_(Component.m_237113_("§6§lMineron summoned!"), true);
         }
      }
   }
}
