/*
 * Defines a sword whose rage mode lets its hits kill non-boss targets outright. onKill timestamps
 * each player's kills in game ticks, and four kills within the window start a 100-tick rage stored
 * as an end tick. The hit handler checks isRageActive on each server-side hit. Both maps are
 * static and keyed by player UUID, so their state is shared by every stack of the item and every
 * level.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class SpearXIIIItem extends SwordItem {

    /**
     * 300 ticks is 15 seconds, measured from the first kill of the current batch rather than as a
     * sliding window.
     */
    private static final int KILL_WINDOW_TICKS = 300;
    private static final int KILLS_REQUIRED = 4;
    /**
     * 100 ticks is five seconds.
     */
    private static final int RAGE_DURATION_TICKS = 100;

    private static final Map<UUID, List<Long>> KILL_TIMESTAMPS = new HashMap<>();
    /**
     * Stores the absolute game-time tick at which each player's rage ends. isRageActive removes
     * expired entries lazily.
     */
    private static final Map<UUID, Long> RAGE_END_TICK = new HashMap<>();

    public SpearXIIIItem() {
        super(new Tier() {
            @Override
            public int m_6609_() {
                return 12000;
            }

            @Override
            public float m_6624_() {
                return 4.0F;
            }

            @Override
            public float m_6631_() {
                return 5.0F;
            }

            @Override
            public int m_6604_() {
                return 2;
            }

            @Override
            public int m_6601_() {
                return 2;
            }

            @Override
            public Ingredient m_6282_() {
                return Ingredient.m_151265_();
            }
        }, 3, -2.4F, new Properties());
    }

    @Override
    public void m_7373_(ItemStack itemstack, Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, level, list, flag);
        list.add(Component.m_237115_("item.legendaresweaponstwo.spear_xiii.description_0"));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);

        if (!(attacker instanceof Player player))
            return result;

        // The one-shot runs only on the server, where the rage maps are updated.
        if (attacker.m_9236_().f_46443_)
            return result;

        if (isRageActive(player) && canOneShot(target)) {
            // Deals the maximum float value as player-attack damage; the ender dragon and wither
            // are excluded by canOneShot.
            target.m_6469_(
                    target.m_9236_().m_269111_().m_269075_(player),
                    Float.MAX_VALUE
            );
        }

        return result;
    }

    public static void onKill(LivingEntity killed, Player player) {

        if (player.m_9236_().f_46443_)
            return;

        // Boss kills never add to the count.
        if (killed instanceof EnderDragon || killed instanceof WitherBoss)
            return;

        // Kills made during rage are not counted, so a new batch cannot build up while rage is
        // active.
        if (isRageActive(player))
            return;

        long currentTick = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();

        List<Long> timestamps = KILL_TIMESTAMPS.computeIfAbsent(id, k -> new ArrayList<>());

        // Example: for kills at ticks 0, 100 and 400, the gap at 400 is 400 > 300, so the list is
        // cleared and restarts as [400]. For kills at 0, 100, 200 and 300, the gap is exactly 300,
        // which is not over the limit, so the fourth kill triggers rage ending at tick 400.
        if (!timestamps.isEmpty()
                && currentTick - timestamps.get(0) > KILL_WINDOW_TICKS) {
            timestamps.clear();
        }

        timestamps.add(currentTick);

        // The list is cleared before activation, so counting starts fresh once rage ends.
        if (timestamps.size() >= KILLS_REQUIRED) {
            timestamps.clear();
            activateRage(player, currentTick);
        }
    }

    private static void activateRage(Player player, long currentTick) {
        RAGE_END_TICK.put(player.m_20148_(), currentTick + RAGE_DURATION_TICKS);

        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12513_,
                SoundSource.PLAYERS,
                1.0F,
                0.8F
        );

        player.m_213846_(
                Component.m_237113_("RAGE MODE ACTIVATED!")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
        );
    }

    /**
     * Returns true while the game time is before the stored end tick. At or past that tick, the
     * entry is removed and false is returned.
     */
    public static boolean isRageActive(Player player) {
        Long endTick = RAGE_END_TICK.get(player.m_20148_());
        if (endTick == null)
            return false;

        if (player.m_9236_().m_46467_() >= endTick) {
            RAGE_END_TICK.remove(player.m_20148_());
            return false;
        }

        return true;
    }

    /**
     * Mirrors the boss exclusion in onKill.
     */
    private boolean canOneShot(LivingEntity target) {
        return !(target instanceof EnderDragon)
                && !(target instanceof WitherBoss);
    }
}
