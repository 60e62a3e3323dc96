/*
 * Spawns a single train entity when the item is used directly on a rail block. Unlike the cargo
 * variant, it checks only the clicked block and always uses flat-track height. It faces the entity
 * opposite the player's view and adds no wagons. On a miss the client shows a red action-bar
 * warning; the server handles spawning, the chat message and the cooldown.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.legendaresweaponstwo.entity.Pendolino8000EntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Pendolino8000Item extends Item {

    public Pendolino8000Item() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);

        tooltip.add(Component.m_237113_("Pendolino 8000! Engineers said it couldn't")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("be done. ЧТО?!")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Powered by a fourth 3.2 LITER VR6 TWIN TURBO engines producing 2800 horsepower.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("It reaches 100 km/h in 0.8 seconds.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Top speed: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("3000 km/h")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        tooltip.add(Component.m_237113_("Reached in 13 seconds.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("Is it safe? Uuuhhhh... No.")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // Only the clicked block is tested, so clicking the block under a rail counts as a miss.
        BlockState state = level.m_8055_(pos);
        net.minecraft.world.entity.player.Player player = ctx.m_43723_();

        if (state.m_60734_() instanceof BaseRailBlock) {
            if (!level.f_46443_) {
                Pendolino8000EntityEntity pendolino = new Pendolino8000EntityEntity(
                        LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY.get(), level);

                double spawnX = pos.m_123341_() + 0.5;
                // The 0.0625 offset is flat-track height and is used even when the rail slopes.
                double spawnY = pos.m_123342_() + 0.0625;
                double spawnZ = pos.m_123343_() + 0.5;

                pendolino.m_6034_(spawnX, spawnY, spawnZ);
                
                // Spawn turned 180 degrees from the player's view direction
                if (player != null) {
                    // Example: a player yaw of 30 gives 210. Without a player, the entity keeps
                    // the rotation it was constructed with.
                    float correctedYaw = player.m_146908_() + 180F;
                    pendolino.m_146922_(correctedYaw);
                    // The previous-tick yaw is set to match, so the first tick does not
                    // interpolate from another rotation.
                    pendolino.f_19859_ = correctedYaw;
                }

                level.m_7967_(pendolino);

                if (player != null) {
                    // 200 ticks is ten seconds at 20 ticks per second, and the cooldown applies to
                    // this item only.
                    player.m_36335_().m_41524_(this, 200);
                    player.m_5661_(
                            Component.m_237113_("Pendolino 8000 spawned. God help us all.")
                                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                            false
                    );
                }
            }
            // Any rail click returns success on the client and consume on the server, even though
            // only the server spawns.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // This check runs only on the client so the warning appears once; the server falls through
        // silently to FAIL.
        if (player != null && level.f_46443_) {
            player.m_5661_(
                    Component.m_237113_("Place it on rails! (It needs SOMETHING to destroy)").m_130940_(ChatFormatting.RED),
                    true
            );
        }

        return InteractionResult.FAIL;
    }
}
