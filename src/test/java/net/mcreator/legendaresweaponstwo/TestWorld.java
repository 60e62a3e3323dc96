package net.mcreator.legendaresweaponstwo;

import java.util.List;
import java.util.stream.Collectors;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** The host's part for the tests: a booted game with a player on a stone floor, and the player's actions. */
class TestWorld {
    final ModLoader game;
    final ServerPlayer player;
    final ServerLevel level;

    TestWorld() {
        game = ModLoader.boot("net.mcreator.legendaresweaponstwo", true);
        player = game.addPlayer("Steve");
        level = player.m_284548_();
        fill(-10, 63, -10, 10, 63, 10, Blocks.f_50069_);
        player.m_6034_(0.5, 64, 0.5);
        Minecraft.m_91087_().f_91074_.m_6034_(0.5, 64, 0.5);
    }

    void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    ItemStack give(Player who, Item item) {
        ItemStack stack = new ItemStack(item);
        who.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /** Right-click in the air with the main-hand item. */
    InteractionResultHolder<ItemStack> use(Player who) {
        return who.m_21205_().m_41720_().m_7203_(who.m_9236_(), who, InteractionHand.MAIN_HAND);
    }

    /** Right-click on the top face of a block with the main-hand item. */
    InteractionResult useOn(Player who, BlockPos pos) {
        UseOnContext click = new UseOnContext(who, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return who.m_21205_().m_41720_().m_6225_(click);
    }

    /** Holds a key down for one client tick (a press as the keyboard gives it), then lets go. */
    void press(int key) {
        InputConstants.setKeyDown(key, true);
        game.tick();
        InputConstants.setKeyDown(key, false);
    }

    static String text(List<Component> lines) {
        return lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }
}
