/*
 * Runs one scripted scene from start to end. It boots the mod, lays an 11 by 11 floor at y 63 and
 * stands the player on it, then uses a main-hand Ice Master on two floor blocks. After 40 ticks it
 * reports three things: the player's chat, a count over an 11 by 11 by 11 box, and the block at
 * one point between the clicked corners.
 */
package example;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/**
 * Does the host's part and no more: boots the mod through the stand-in's loader, makes a stone
 * floor with a player on it, hands the player an Ice Master, right-clicks two corners, ticks the
 * server and prints what changed in the world.
 */
public class Example {
    public static void main(String[] args) {
        ModLoader game = ModLoader.boot("net.mcreator.legendaresweaponstwo", true);
        ServerPlayer player = game.addPlayer("Steve");
        ServerLevel level = player.m_284548_();
        // x and z each run from -2 to 8 inclusive, so 11 values each and 121 floor blocks. The
        // floor reaches two blocks past the corner at 0,0 and past 6,4 on every side.
        for (int x = -2; x <= 8; x++)
            for (int z = -2; z <= 8; z++)
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        // This is the centre of the top of block 0,63,0, which is one of the two clicked corners.
        player.m_6034_(0.5, 64, 0.5);

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(LegendaresweaponstwoModItems.ICE_MASTER.get()));
        for (BlockPos corner : new BlockPos[] { new BlockPos(0, 63, 0), new BlockPos(6, 63, 4) }) {
            // The hit point is the centre of the corner block with the upward face. Each click
            // rebuilds the context from the main-hand stack set above.
            UseOnContext click = new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(corner), Direction.UP, corner, false));
            player.m_21205_().m_41720_().m_6225_(click);
        }
        // BuildTickEvents advances queued Ice Master builds once per server tick of the player, so
        // queued work only shows up after these ticks run.
        game.tick(40);

        int ice = 0;
        // This scans y 60 to 70 over the same 121 columns, 1331 positions in all. A block counts
        // when it is neither stone nor air, so anything placed there adds one.
        for (int x = -2; x <= 8; x++)
            for (int z = -2; z <= 8; z++)
                for (int y = 60; y <= 70; y++)
                    if (!level.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50069_) && !level.m_8055_(new BlockPos(x, y, z)).m_60795_())
                        ice++;
        System.out.println("Ice Master used on corners 0,63,0 and 6,63,4, then 40 ticks:");
        for (Component line : player.messages())
            System.out.println("  chat: " + line.getString());
        System.out.println("  blocks changed from stone or air: " + ice);
        // 3,63,2 lies inside the rectangle that the two corners span in x and z.
        System.out.println("  block at 3,63,2 is now " + level.m_8055_(new BlockPos(3, 63, 2)).m_60734_());
    }
}
