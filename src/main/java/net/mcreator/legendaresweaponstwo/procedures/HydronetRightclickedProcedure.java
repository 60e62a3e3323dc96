/*
 * Handles using Hydronet. It sets the item's 1400-tick cooldown, then on a ServerLevel collects
 * every living AbstractFish within 50 blocks on each axis, plays sound and particle effects, and
 * passes the list to HydronetTickHandler.spawnNet. If no fish are found, it plays a different
 * sound and returns before spawnNet.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.List;

import net.mcreator.legendaresweaponstwo.HydronetTickHandler;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class HydronetRightclickedProcedure {
    private static final double SEARCH_RADIUS = 50.0;

    public static void execute(Entity entity) {
        if (entity == null) return;

        if (entity instanceof Player _player) {
            // This is set before the level check and the fish search, so the cooldown applies even
            // when the level is not a ServerLevel or no fish are found.
            _player.m_36335_().m_41524_(
                    LegendaresweaponstwoModItems.HYDRONET.get(), 1400);

            Level level = _player.m_9236_();
            if (level instanceof ServerLevel _server) {
                // A cube 100 blocks wide centred on the player; with the player at x = 10, it
                // spans x −40 to 60.
                AABB searchBox = new AABB(
                        _player.m_20185_() - SEARCH_RADIUS, _player.m_20186_() - SEARCH_RADIUS, _player.m_20189_() - SEARCH_RADIUS,
                        _player.m_20185_() + SEARCH_RADIUS, _player.m_20186_() + SEARCH_RADIUS, _player.m_20189_() + SEARCH_RADIUS);

                // Only grab living fish
                List<AbstractFish> fishList = _server.m_6443_(AbstractFish.class,
                        searchBox, fish -> !fish.m_21224_());

                level.m_5594_(null, _player.m_20183_(), SoundEvents.f_11941_,
                        SoundSource.PLAYERS, 1.0f, 0.5f);
                // 20 particles, scattered within ±1 on the first and third coordinates and 0..2 on
                // the second, around the player.
                for (int i = 0; i < 20; i++) {
                    _server.m_8767_(ParticleTypes.f_123809_,
                            _player.m_20185_() + (Math.random() - 0.5) * 2,
                            _player.m_20186_() + Math.random() * 2,
                            _player.m_20189_() + (Math.random() - 0.5) * 2,
                            1, 0, 0, 0, 0.05);
                }

                // The cooldown and effects above have already happened, so an empty search still
                // uses up the item.
                if (fishList.isEmpty()) {
                    level.m_5594_(null, _player.m_20183_(),
                            SoundEvents.f_12209_.m_203334_(),
                            SoundSource.PLAYERS, 0.8f, 0.5f);
                    return;
                }

                level.m_5594_(null, _player.m_20183_(),
                        SoundEvents.f_12540_, SoundSource.PLAYERS, 1.5f, 0.7f);

                // fishList holds only the fish that passed the living filter at search time.
                HydronetTickHandler.spawnNet(_server, _player, fishList);
            }
        }
    }
}
