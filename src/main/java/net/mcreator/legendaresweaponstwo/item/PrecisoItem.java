/*
 * Lets the player mark the nearest hostile monster for critical points, and doubles damage when a
 * marked point is hit. On a right-click, the server finds the closest living Monster within a
 * 12-block box around the player and asks CriticalPointSystem to start a sequence on it. A static
 * hurt handler later asks the same system whether a player's hit landed on a point. The two
 * methods share state only through CriticalPointSystem, called with the mob and the player.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.legendaresweaponstwo.system.CriticalPointSystem;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PrecisoItem extends Item {

    /**
     * This is half the side of the search box, measured along each axis, so the box corners lie
     * more than 12 blocks away in straight-line distance.
     */
    private static final double ACTIVATION_RANGE = 12.0;

    public PrecisoItem() {
        super(new Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
        );

        // The class is registered rather than an instance, so only the static handler receives
        // events.
        MinecraftForge.EVENT_BUS.register(PrecisoItem.class);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world,
                                List<Component> tooltip, TooltipFlag flag) {

        // These lines are added before those from super, so they appear first.
        tooltip.add(Component.m_237113_("Right click on a monster while holding this wand to create weak points on him!")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("If you hit these weak points you will deal 100% more damage than usual.")
                .m_130940_(ChatFormatting.GOLD));
        super.m_7373_(stack, world, tooltip, flag);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player,
                                                  InteractionHand hand) {

        ItemStack stack = player.m_21120_(hand);

        if (!world.f_46443_) {
            List<Mob> nearbyMobs = world.m_45976_(Mob.class,
                    new net.minecraft.world.phys.AABB(
                            player.m_20185_() - ACTIVATION_RANGE, player.m_20186_() - ACTIVATION_RANGE,
                            player.m_20189_() - ACTIVATION_RANGE,
                            player.m_20185_() + ACTIVATION_RANGE, player.m_20186_() + ACTIVATION_RANGE,
                            player.m_20189_() + ACTIVATION_RANGE)
            );

            // The target is chosen by squared distance, not by what the player aims at. Because
            // the comparison is strict, the earlier mob in the list wins a tie.
            Mob target = null;
            double closestDist = Double.MAX_VALUE;

            for (Mob mob : nearbyMobs) {
                // Mobs that are not monsters, such as animals, are skipped even when closer.
                if (mob.m_6084_() && mob instanceof Monster) {
                    double dist = mob.m_20280_(player);
                    if (dist < closestDist) {
                        closestDist = dist;
                        target = mob;
                    }
                }
            }

            if (target != null) {
                boolean started = CriticalPointSystem.startCriticalSequence(target, player, world);
                if (started) {
                    // Success is returned only when a sequence actually started. No monster, or a
                    // refused start, falls through to pass.
                    return InteractionResultHolder.m_19090_(stack);
                }
            }
        }

        // The client always ends here, because the search runs only on the server.
        return InteractionResultHolder.m_19098_(stack);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only mob victims hurt by a player-caused damage source are checked. Example: a 7-damage
        // hit becomes 14 when the system reports a critical hit.
        if (event.getEntity() instanceof Mob mob) {
            if (event.getSource().m_7639_() instanceof Player player) {
                boolean hitCritical = CriticalPointSystem.checkAndConsumeCriticalHit(mob, player);
                if (hitCritical) {
                    event.setAmount(event.getAmount() * 2.0f);
                }
            }
        }
    }
}
