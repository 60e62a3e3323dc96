/*
 * Decides whether using Cadentia opens CadentiaClickScreen. The entity must be a Player, and
 * nothing happens while the item is on cooldown. Otherwise, only in the branch guarded by the
 * level flag, it looks for at least one qualifying monster within CHECK_RANGE, then either shows a
 * message or opens the screen.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class CadentiaRightclickedProcedure {

    private static final double CHECK_RANGE = 30.0;

    public static void execute(Entity entity) {
        if (entity == null) return;

        if (entity instanceof Player player) {
            // Block opening screen if already on cooldown
            if (player.m_36335_().m_41519_(
                    LegendaresweaponstwoModItems.CADENTIA.get())) {
                return;
            }

            // Client side: check for nearby monsters then open screen
            if (player.m_9236_().f_46443_) {
                // A mob counts only if it passes all three checks, including MobCategory.MONSTER;
                // findAny means one match is enough.
                boolean hasMonsters = player.m_9236_()
                        .m_6443_(Mob.class,
                                new AABB(player.m_20182_(), player.m_20182_())
                                        .m_82400_(CHECK_RANGE),
                                mob -> mob.m_6084_()
                                        && mob.m_6095_().m_20674_() == MobCategory.MONSTER
                                        && player.m_142582_(mob))
                        .stream().findAny().isPresent();

                // With no match, the screen stays closed and no cooldown is set, so the player can
                // try again at once.
                if (!hasMonsters) {
                    player.m_5661_(Component.m_237113_("§cNo monsters nearby!"), true);
                    return;
                }

                Minecraft.m_91087_().m_91152_(new CadentiaClickScreen(player));
            }
        }
    }
}
