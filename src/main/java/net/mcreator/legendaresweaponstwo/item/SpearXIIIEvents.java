/*
 * Forwards each death credited to a player holding the spear in the main hand to
 * SpearXIIIItem.onKill.
 */
package net.mcreator.legendaresweaponstwo.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SpearXIIIEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();

        // Deaths with no causing entity, or with a causing entity that is not a player, are
        // ignored.
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        ItemStack held = player.m_21205_();
        // Only the main hand is checked, so a spear held in the off hand does not count.
        if (!(held.m_41720_() instanceof SpearXIIIItem)) {
            return;
        }

        SpearXIIIItem.onKill(killed, player);
    }
}
