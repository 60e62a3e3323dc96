package net.mcreator.legendaresweaponstwo.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * While use is held, it removes a targeted block, carries it on an invisible armor stand toward
 * the player and delivers it to the inventory once close. Releasing early places or drops it.
 */
public class MagnetasisItem extends Item {

	// Map of player UUID -> pulled block's ArmorStand carrier entity (still visually present)
	// The block is NOT real in the world while being held — just pulled visually
	private static final Map<UUID, ArmorStand> CARRIERS = new HashMap<>();

	/**
	 * Each player has at most one active pull. Entries leave the map on delivery, on release or
	 * through clearPlayerPull. A dead carrier is dropped on the next use tick.
	 */
	private static final double PULL_SPEED   = 0.3;  // blocks per tick toward player
	private static final double PICKUP_DIST  = 2.0;  // distance to final-pull into hands
	private static final double MAX_RANGE    = 30.0; // max seek range

	public MagnetasisItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, net.minecraft.world.item.TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237113_("This weapon uses telekinesis to pull blocks towards you.").m_130940_(ChatFormatting.AQUA));
		list.add(Component.m_237113_("Look at a block and hold right click to activate!").m_130940_(ChatFormatting.AQUA));
	}

	@Override
	public UseAnim m_6164_(ItemStack itemstack) {
		return UseAnim.BOW; // draw-back animation
	}

	@Override
	public int m_8105_(ItemStack itemstack) {
		// 72000 ticks is one hour at 20 ticks per second, so the hold never runs out in practice.
		return 72000;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
		// Starting use is what makes the per-tick method below run while the button is held.
		player.m_6672_(hand);
		return InteractionResultHolder.m_19096_(player.m_21120_(hand));
	}

	// Called every tick while holding right-click
	@Override
	public void m_5929_(Level world, LivingEntity entity, ItemStack itemstack, int timeLeft) {
		if (!(entity instanceof Player player))
			return;
		if (world.f_46443_)
			return;
		if (!(world instanceof ServerLevel serverLevel))
			return;

		UUID uuid = player.m_20148_();
		ArmorStand carrier = CARRIERS.get(uuid);

		// If the carrier died some other way, its entry is discarded and a new grab is tried on
		// the same tick.
		if (carrier != null && carrier.m_6084_()) {
			// Block is already visually pulled — keep moving it toward the player
			tickPull(serverLevel, player, carrier);
		} else {
			// Try to start pulling a new block
			CARRIERS.remove(uuid);
			// Ray trace up to MAX_RANGE blocks
			BlockHitResult hit = (BlockHitResult) player.m_19907_(MAX_RANGE, 0.0f, false);
			if (hit.m_6662_() != HitResult.Type.BLOCK)
				return;
			BlockPos pos = hit.m_82425_();
			BlockState state = world.m_8055_(pos);
			if (!canGrab(world, pos, state))
				return;
			// As a bucket takes a fluid: only where the player may interact (spawn protection,
			// world border) and may use the item on the block (building is off in adventure mode).
			if (!world.m_7966_(player, pos) || !player.m_36204_(pos.m_121945_(hit.m_82434_()), hit.m_82434_(), itemstack))
				return;

			ItemStack blockAsItem = getBlockItem(state);
			// Blocks with no item form are skipped, so a block is never removed without something
			// to carry.
			if (blockAsItem.m_41619_())
				return;
			// A block entity (a chest and its contents) is saved onto the carried item, as the
			// host saves it for a picked block, and then emptied, so removing the block neither
			// loses nor spills what it held.
			if (world.m_7702_(pos) != null)
				world.m_7702_(pos).m_187476_(blockAsItem);
			net.minecraft.world.Clearable.m_18908_(world.m_7702_(pos));

			// Remove the real block from the world
			world.m_7471_(pos, false);

			// Create a visual carrier (ArmorStand) holding the block in helmet slot
			ArmorStand stand = new ArmorStand(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
			stand.m_6842_(true);
			stand.m_20242_(true);
			stand.f_19794_ = true; // noClip — passes through anything
			stand.m_20331_(true);    // invulnerable
			stand.m_20225_(true);
			stand.m_8061_(EquipmentSlot.HEAD, blockAsItem); // holds the block
			world.m_7967_(stand);
			CARRIERS.put(uuid, stand);

			world.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11887_, SoundSource.PLAYERS, 0.5f, 1.8f);
		}
	}

	private void tickPull(ServerLevel world, Player player, ArmorStand carrier) {
		// Target position: slightly in front of player
		Vec3 playerEye = player.m_146892_();
		Vec3 target = playerEye.m_82549_(player.m_20154_().m_82490_(1.5));
		// The +1 y offset puts the distance check at the stand's head, where the block is shown,
		// rather than at its feet.
		Vec3 current = carrier.m_20182_().m_82520_(0, 1, 0);

		Vec3 diff = target.m_82546_(current);
		double dist = diff.m_82553_();

		if (dist < PICKUP_DIST) {
			// Arrived — give the block as an item
			ItemStack held = carrier.m_6844_(EquipmentSlot.HEAD);
			carrier.m_146870_(); // kill the carrier
			CARRIERS.remove(player.m_20148_());
			if (!held.m_41619_()) {
				// A copy goes to the inventory. If the inventory is full, it is dropped at the
				// player.
				if (!player.m_36356_(held.m_41777_()))
					player.m_36176_(held.m_41777_(), false);
			}
			world.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12019_, SoundSource.PLAYERS, 0.8f, 1.2f);
			return;
		}

		// Move carrier toward target
		Vec3 move = diff.m_82541_().m_82490_(Math.min(PULL_SPEED, dist));
		Vec3 newPos = carrier.m_20182_().m_82549_(move);
		carrier.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
		carrier.m_20242_(true); // keep gravity off
		carrier.f_19794_ = true;
	}

	@Override
	public void m_5551_(ItemStack itemstack, Level world, LivingEntity entity, int timeCharged) {
		if (!(entity instanceof Player player))
			return;
		if (world.f_46443_)
			return;
		UUID uuid = player.m_20148_();
		// The entry is removed first, so the map is cleared even when the carrier is already dead.
		ArmorStand carrier = CARRIERS.remove(uuid);
		if (carrier != null && carrier.m_6084_()) {
			// Drop the block at the carrier's current position
			ItemStack held = carrier.m_6844_(EquipmentSlot.HEAD);
			Vec3 dropPos = carrier.m_20182_().m_82520_(0, 1, 0);
			carrier.m_146870_();
			if (!held.m_41619_()) {
				// Place the block in the world at that position if it's air
				BlockPos blockPos = new BlockPos((int) Math.floor(dropPos.f_82479_), (int) Math.floor(dropPos.f_82480_), (int) Math.floor(dropPos.f_82481_));
				if (held.m_41720_() instanceof net.minecraft.world.item.BlockItem blockItem) {
					BlockState toPlace = blockItem.m_40614_().m_49966_();
					// Flag 3 updates neighbours and sends the change to clients. An occupied spot
					// gets an item drop instead.
					if (world.m_8055_(blockPos).m_60795_()) {
						world.m_7731_(blockPos, toPlace, 3);
						// The saved block entity data goes back into the placed block.
						net.minecraft.world.item.BlockItem.m_40582_(world, player, blockPos, held);
					} else
						dropItemAt(world, dropPos, held);
				} else
					dropItemAt(world, dropPos, held);
			}
		}
	}

	private boolean canGrab(Level world, BlockPos pos, BlockState state) {
		if (state.m_60795_())
			return false;
		// A negative destroy speed marks the block as unbreakable.
		if (state.m_60800_(world, pos) < 0)
			return false; // unbreakable
		if (!state.m_60819_().m_76178_())
			return false; // no fluids
		if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50077_))
			return false;
		return true;
	}

	private ItemStack getBlockItem(BlockState state) {
		net.minecraft.world.level.block.Block block = state.m_60734_();
		net.minecraft.world.item.Item blockItem = block.m_5456_();
		if (blockItem == net.minecraft.world.item.Items.f_41852_)
			return ItemStack.f_41583_;
		return new ItemStack(blockItem);
	}

	private void dropItemAt(Level world, Vec3 pos, ItemStack stack) {
		ItemEntity itemEntity = new ItemEntity(world, pos.f_82479_, pos.f_82480_, pos.f_82481_, stack);
		// A 10-tick delay before the dropped item can be picked up.
		itemEntity.m_32010_(10);
		world.m_7967_(itemEntity);
	}

	// Removes any active pull for the given player
	public static void clearPlayerPull(UUID playerId) {
		// The carried block is not returned here. It disappears with the carrier.
		ArmorStand carrier = CARRIERS.remove(playerId);
		if (carrier != null && carrier.m_6084_())
			carrier.m_146870_();
	}
}
