/*
 * Spawns a locomotive entity followed by a chain of 35 cargo wagons when the item is used on or
 * next to a rail. The use handler first looks for a rail block at the clicked position, then
 * directly above it, then directly below it. On the server it derives a spawn yaw from the rail's
 * shape and flips that yaw if the player faces the other way. It then passes the locomotive, the
 * rail data and the yaw to the wagon spawner, which links each wagon to the entity ahead of it.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.legendaresweaponstwo.entity.CargoWagonEntity;
import net.mcreator.legendaresweaponstwo.entity.Pendolino6000EntityEntity;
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
import net.minecraft.world.level.block.state.properties.RailShape;

public class Pendolino6000Item extends Item {

    public Pendolino6000Item() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);

        tooltip.add(Component.m_237113_("Pendolino 6000 is a Mega Cargo Transporter equipped")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("with a 25.0 LITER W32 QUAD TURBO engine.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("This engine is generating 3700 horsepower.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("It reaches 100 km/h in 15 seconds and its")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("top speed is 450 km/h which it reaches in")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("about 60 seconds. Includes 35 cargo wagons!")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("When 6 wagons just aren't enough...")
                .m_130940_(ChatFormatting.GREEN));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clickedPos = ctx.m_8083_();
        net.minecraft.world.entity.player.Player player = ctx.m_43723_();

        // The rail search runs on both sides: the client needs it to show the warning, and the
        // server needs it to do the spawning.
        RailInfo railInfo = findNearestRail(level, clickedPos);
        if (railInfo == null) {
            // The warning is shown only on the client, in the action bar, so it appears once
            // rather than once per side.
            if (player != null && level.f_46443_) {
                player.m_5661_(
                        Component.m_237113_("You must use this on rails!").m_130940_(ChatFormatting.RED),
                        true
                );
            }
            return InteractionResult.FAIL;
        }

        if (!level.f_46443_) {
            double spawnX = railInfo.pos.m_123341_() + 0.5;
            // Height is 0.5 above the rail block on slopes and 0.0625 on flat track, as chosen in
            // createRailInfo.
            double spawnY = railInfo.pos.m_123342_() + railInfo.yOffset;
            double spawnZ = railInfo.pos.m_123343_() + 0.5;

            // Example: a north-south rail gives 180, and a player yaw of -10 normalizes to 350.
            // The gap is 170, which exceeds 90, so the spawn yaw becomes (180 + 180) % 360 = 0.
            float railYaw = calculateYawFromRailShape(railInfo.shape, player);
            // Without a player the rail yaw is compared with itself, so no reversal happens.
            float playerYaw = player != null ? player.m_146908_() : railYaw;
            boolean reverseDirection = shouldReverseDirection(railYaw, playerYaw);
            float spawnYaw = reverseDirection ? (railYaw + 180F) % 360F : railYaw;

            Pendolino6000EntityEntity locomotive = new Pendolino6000EntityEntity(
                    LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY.get(), level);
            locomotive.m_6034_(spawnX, spawnY, spawnZ);
            locomotive.m_146922_(spawnYaw);
            // The previous-tick yaw is set to match, so the first tick does not interpolate from a
            // different rotation.
            locomotive.f_19859_ = spawnYaw;

            level.m_7967_(locomotive);
            // Wagons follow the final spawn yaw, reversed or not, so they always trail behind the
            // locomotive's facing.
            spawnCargoWagons(level, locomotive, railInfo, spawnYaw, 35);

            if (player != null) {
                // 200 ticks is ten seconds at 20 ticks per second, and the cooldown applies to
                // this item for this player only.
                player.m_36335_().m_41524_(this, 200);
                player.m_5661_(
                        Component.m_237113_("Pendolino 6000 + 35 cargo wagons spawned!")
                                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        false
                );
            }
        }

        // Returns success on the client and consume on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Both angles are normalized into 0..360, then the shorter way round the circle is taken, so
     * the difference lies in 0..180. Over 90 means the player faces more against the rail
     * direction than along it. Example: 10 and 350 differ by 340 raw, which folds to 20, so no
     * reversal.
     */
    private boolean shouldReverseDirection(float railYaw, float playerYaw) {
        railYaw = ((railYaw % 360F) + 360F) % 360F;
        playerYaw = ((playerYaw % 360F) + 360F) % 360F;
        
        float diff = Math.abs(railYaw - playerYaw);
        if (diff > 180F) {
            diff = 360F - diff;
        }
        
        return diff > 90F;
    }

    /**
     * The first rail found wins, which also covers clicking the block a rail sits on. Null means
     * none of the three positions holds a rail.
     */
    private RailInfo findNearestRail(Level level, BlockPos clickedPos) {
        BlockState state = level.m_8055_(clickedPos);
        if (state.m_60734_() instanceof BaseRailBlock) {
            return createRailInfo(level, clickedPos, state);
        }

        BlockPos above = clickedPos.m_7494_();
        state = level.m_8055_(above);
        if (state.m_60734_() instanceof BaseRailBlock) {
            return createRailInfo(level, above, state);
        }

        BlockPos below = clickedPos.m_7495_();
        state = level.m_8055_(below);
        if (state.m_60734_() instanceof BaseRailBlock) {
            return createRailInfo(level, below, state);
        }

        return null;
    }

    private RailInfo createRailInfo(Level level, BlockPos pos, BlockState state) {
        BaseRailBlock railBlock = (BaseRailBlock) state.m_60734_();
        // The shape read from the block's own shape property drives the yaw; the direction lookup
        // below only decides the height.
        RailShape shape = state.m_61143_(railBlock.m_7978_());
        double yOffset;
        try {
            // No cart exists yet, so the cart argument is null. Any exception from the rail
            // implementation falls back to the flat-track height.
            RailShape infoShape = railBlock.getRailDirection(state, level, pos, null);
            yOffset = infoShape.m_61745_() ? 0.5 : 0.0625;
        } catch (Exception e) {
            yOffset = 0.0625;
        }
        return new RailInfo(pos, shape, yOffset);
    }

    private float calculateYawFromRailShape(RailShape shape, net.minecraft.world.entity.player.Player player) {
        // Each curve gets a diagonal yaw between its two legs; for example, a north-east curve
        // maps to 225. Slopes share the yaw of their straight counterpart.
        return switch (shape) {
            case NORTH_SOUTH, ASCENDING_NORTH, ASCENDING_SOUTH -> 180F;
            case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> 90F;
            case NORTH_EAST -> 225F;
            case NORTH_WEST -> 135F;
            case SOUTH_EAST -> 315F;
            case SOUTH_WEST -> 45F;
            // For a shape not listed above, the player's yaw is used, or 0 when there is no
            // player.
            default -> player != null ? player.m_146908_() : 0F;
        };
    }

    /**
     * Places wagonCount wagons in a straight line behind the locomotive. A count of zero or less
     * spawns nothing and leaves the locomotive unlinked.
     */
    private void spawnCargoWagons(Level level, Pendolino6000EntityEntity locomotive,
                                   RailInfo railInfo, float locomotiveYaw, int wagonCount) {
        double baseX = railInfo.pos.m_123341_() + 0.5;
        double baseY = railInfo.pos.m_123342_() + railInfo.yOffset;
        double baseZ = railInfo.pos.m_123343_() + 0.5;

        // This is the centre-to-centre gap, counted from the locomotive's rail centre, so wagon i
        // sits i * 1.8 blocks back.
        double wagonSpacing = 1.8;
        CargoWagonEntity previousWagon = null;

        double yawRadians = Math.toRadians(locomotiveYaw);
        // This is the backward unit vector under Minecraft's yaw convention, where forward is
        // (-sin, cos). Example: yaw 180 gives (0, 1), so wagons extend toward positive Z while the
        // locomotive faces negative Z, and wagon 35 ends 63 blocks back.
        double backwardDirX = Math.sin(yawRadians);
        double backwardDirZ = -Math.cos(yawRadians);

        for (int i = 1; i <= wagonCount; i++) {
            double wagonX = baseX + (backwardDirX * wagonSpacing * i);
            double wagonZ = baseZ + (backwardDirZ * wagonSpacing * i);

            // The search starts one block below the rail level, so the loop below covers levels
            // from two below to one above it and follows slopes.
            BlockPos wagonBlockPos = new BlockPos(
                    (int) Math.floor(wagonX),
                    (int) Math.floor(baseY) - 1,
                    (int) Math.floor(wagonZ)
            );

            double wagonY = baseY;
            // The scan goes upward and takes the first rail found. If none is found, the wagon
            // keeps the locomotive's height even when it is off track.
            for (int yOff = -1; yOff <= 2; yOff++) {
                BlockPos checkPos = wagonBlockPos.m_7918_(0, yOff, 0);
                BlockState checkState = level.m_8055_(checkPos);
                if (checkState.m_60734_() instanceof BaseRailBlock railBlock) {
                    double railYOffset;
                    try {
                        RailShape infoShape = railBlock.getRailDirection(checkState, level, checkPos, null);
                        railYOffset = infoShape.m_61745_() ? 0.5 : 0.0625;
                    } catch (Exception e) {
                        railYOffset = 0.0625;
                    }
                    // The same height rule as in createRailInfo is applied to this wagon's own
                    // rail.
                    wagonY = checkPos.m_123342_() + railYOffset;
                    break;
                }
            }

            CargoWagonEntity wagon = new CargoWagonEntity(
                    LegendaresweaponstwoModEntities.CARGO_WAGON.get(), level);
            wagon.m_6034_(wagonX, wagonY, wagonZ);
            wagon.m_146922_(locomotiveYaw);
            wagon.f_19859_ = locomotiveYaw;

            level.m_7967_(wagon);

            // The first wagon hooks onto the locomotive, and each later wagon hooks onto the one
            // spawned before it, forming a chain with forward and back links.
            if (i == 1) {
                locomotive.setTrailingWagon(wagon);
                wagon.setLeadingEntity(locomotive);
            } else if (previousWagon != null) {
                previousWagon.setTrailingWagon(wagon);
                wagon.setLeadingEntity(previousWagon);
            }

            // After the loop this holds the last wagon.
            previousWagon = wagon;
        }
    }

    /**
     * Holds the result of the rail search: the rail's block position, its shape, and the height
     * above that block at which entities stand.
     */
    private static class RailInfo {
        final BlockPos pos;
        final RailShape shape;
        final double yOffset;

        RailInfo(BlockPos pos, RailShape shape, double yOffset) {
            this.pos = pos;
            this.shape = shape;
            this.yOffset = yOffset;
        }
    }
}
