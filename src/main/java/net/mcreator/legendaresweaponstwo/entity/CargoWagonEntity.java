/*
 * Defines a mob-based entity that serves as a 27-slot container. A main-hand interaction on the
 * server opens a chest menu over its own item list, and player-caused damage drops the contents
 * and removes it, while other damage is ignored. Each m_8119_ call eases it toward the height and
 * centre of a rail found in its own block, below or above. A trailing wagon is linked by a UUID
 * that is saved, synced to clients and resolved by a nearby search. On clients a particle rope is
 * drawn toward the leading entity when one is set.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class CargoWagonEntity extends Monster implements Container, MenuProvider {

	public static void init() {
	}

	/**
	 * Carries the trailing wagon's UUID to clients; empty means none.
	 */
	private static final EntityDataAccessor<Optional<UUID>> TRAILING_WAGON = SynchedEntityData.m_135353_(CargoWagonEntity.class,
			EntityDataSerializers.f_135041_);
	/**
	 * Cache of the resolved wagon. After a reload it stays null until getTrailingWagon finds the
	 * entity matching trailingWagonUUID.
	 */
	private CargoWagonEntity trailingWagon;
	private UUID trailingWagonUUID;
	/**
	 * Neither saved nor synced, so each side sees only what was set on that side; the client rope
	 * drawing reads it.
	 */
	private Entity leadingEntity;
	private static final int SLOTS = 27;
	// Number of players that currently have the inventory open
	private int openCount = 0;
	/**
	 * Always SLOTS entries; m_7378_ replaces the whole list before loading.
	 */
	private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);

	public CargoWagonEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.CARGO_WAGON.get(), world);
	}

	public CargoWagonEntity(EntityType<CargoWagonEntity> type, Level world) {
		super(type, world);
		m_274367_(0.6F);
		f_21364_ = 0;
		m_21557_(true);
		m_21530_();
		this.m_20242_(false);
		this.f_19811_ = true;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();

	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(TRAILING_WAGON, Optional.empty());
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	protected boolean m_8028_() {
		return false;
	}

	@Override
	public EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) {
		return EntityDimensions.m_20395_(0.98F, 0.7F);
	}

	/**
	 * Keeps the cached entity, the UUID written by m_7380_ and the synced value in step; null
	 * clears all three.
	 */
	public void setTrailingWagon(CargoWagonEntity wagon) {

		this.trailingWagon = wagon;
		this.trailingWagonUUID = wagon != null ? wagon.m_20148_() : null;
		this.f_19804_.m_135381_(TRAILING_WAGON, Optional.ofNullable(this.trailingWagonUUID));
	}

	// After a reload only the saved UUID is known: the wagon is searched for within 50 blocks, as
	// the locomotive finds its first wagon. Where f_46443_ is true the UUID comes from the synced
	// data, since only the server sets or loads it.
	public CargoWagonEntity getTrailingWagon() {
		if (this.m_9236_().f_46443_)
			this.trailingWagonUUID = this.f_19804_.m_135370_(TRAILING_WAGON).orElse(null);
		if (this.trailingWagon == null && this.trailingWagonUUID != null) {
			// Searches a box grown by 50 around this wagon. If nothing matches, the cache stays
			// null and the search repeats on the next call.
			for (Entity e : this.m_9236_().m_45933_(this, this.m_20191_().m_82400_(50)))
				if (e instanceof CargoWagonEntity wagon && wagon.m_20148_().equals(this.trailingWagonUUID))
					this.trailingWagon = wagon;
		}
		return this.trailingWagon;
	}

	public void setLeadingEntity(Entity entity) {
		this.leadingEntity = entity;
	}

	public Entity getLeadingEntity() {
		return this.leadingEntity;
	}

	// ===== Container =====

	@Override
	public int m_6643_() {
		return SLOTS;
	}

	@Override
	public boolean m_7983_() {
		for (ItemStack s : items)
			if (!s.m_41619_())
				return false;
		return true;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack m_7407_(int slot, int count) {
		return ContainerHelper.m_18969_(items, slot, count);
	}

	@Override
	public ItemStack m_8016_(int slot) {
		return ContainerHelper.m_18966_(items, slot);
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		// The stored instance is the one trimmed afterwards, so the cap to m_6893_ also applies to
		// the slot's contents.
		items.set(slot, stack);
		if (stack.m_41613_() > m_6893_())
			stack.m_41764_(m_6893_());
	}

	@Override
	public void m_6596_() {

	}

	@Override
	public boolean m_6542_(Player player) {
		if (this.m_213877_())
			return false;
		return player.m_20280_(this) <= 64.0;
	}

	@Override
	public void m_5856_(Player player) {
		if (!player.m_5833_()) {
			// Players for whom m_5833_ is true neither change openCount nor trigger the sound.
			openCount++;
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11749_, this.m_5720_(), 0.5F, 0.9F + this.m_9236_().f_46441_.m_188501_() * 0.1F);
		}
	}

	@Override
	public void m_5785_(Player player) {
		if (!player.m_5833_()) {
			openCount--;
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11747_, this.m_5720_(), 0.5F, 0.9F + this.m_9236_().f_46441_.m_188501_() * 0.1F);
		}
	}

	@Override
	public void m_6211_() {
		items.clear();
	}

	@Override
	public Component m_5446_() {
		return Component.m_237113_("Cargo Wagon");
	}

	@Nullable
	@Override
	public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
		// The menu wraps this entity as its Container, so every slot access goes through the
		// methods above.
		return ChestMenu.m_39237_(id, playerInv, this);
	}

	// ===== Interaction =====

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// The menu opens only on the server and only for the main hand; m_5893_ receives this
		// entity as the MenuProvider.
		if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
			player.m_5893_(this);
			return InteractionResult.CONSUME;
		}
		// Reached on the client for either hand, and on the server for the off hand.
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// Align to rails first
		alignToRails();

		// Handle rope rendering on client
		if (this.m_9236_().f_46443_) {
			Entity lead = this.leadingEntity;
			if (lead != null && !lead.m_213877_()) {
				Vec3 myPos = this.m_20182_().m_82520_(0.0D, 0.35D, 0.0D);
				Vec3 leadPos = lead.m_20182_().m_82520_(0.0D, 0.35D, 0.0D);
				double distance = myPos.m_82554_(leadPos);
				// Distance is measured between points raised 0.35 above both entities; outside 0.1
				// to 8.0 no rope is drawn.
				if (distance > 0.1D && distance < 8.0D) {
					// About six segments per block, never fewer than five: a gap of 3.0 gives 18,
					// and 0.5 gives 3, raised to 5. t stops at (segments-1)/segments, so no
					// particle sits exactly on the lead's point.
					int segments = Math.max(5, (int) (distance * 6));
					for (int s = 0; s < segments; s++) {
						double t = (double) s / segments;
						double px = Mth.m_14139_(t, myPos.f_82479_, leadPos.f_82479_);
						double py = Mth.m_14139_(t, myPos.f_82480_, leadPos.f_82480_);
						double pz = Mth.m_14139_(t, myPos.f_82481_, leadPos.f_82481_);
						// Jitter of up to 0.04 either way in x and z; y stays on the straight
						// line.
						double jx = (this.f_19796_.m_188500_() - 0.5) * 0.08;
						double jz = (this.f_19796_.m_188500_() - 0.5) * 0.08;
						this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123762_, px + jx, py, pz + jz, 0, -0.01, 0);
						// Every other segment adds a second particle type and every fourth a
						// third, so segment 0 carries all three.
						if (s % 2 == 0)
							this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123783_, px + jx, py, pz + jz, 0, 0, 0);
						if (s % 4 == 0)
							this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123777_, px + jx, py, pz + jz, 0, 0.005, 0);
					}
					for (int i = 0; i < 3; i++) {
						this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123796_, myPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.15, myPos.f_82480_, myPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.15, 0, 0, 0);
						this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123796_, leadPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.15, leadPos.f_82480_, leadPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.15, 0, 0, 0);
					}
				}
			}
		}
	}

	// Snap wagon to rails
	private void alignToRails() {
		// Checks the wagon's own block first, then the one below, then the one above; the first
		// rail found wins.
		BlockPos wagonPos = this.m_20183_();
		BlockState currentState = this.m_9236_().m_8055_(wagonPos);
		BlockPos belowPos = wagonPos.m_7495_();
		BlockState belowState = this.m_9236_().m_8055_(belowPos);
		BlockPos abovePos = wagonPos.m_7494_();
		BlockState aboveState = this.m_9236_().m_8055_(abovePos);

		BlockPos railPos = null;
		BlockState railState = null;

		// Find rail block
		if (currentState.m_60734_() instanceof BaseRailBlock) {
			railPos = wagonPos;
			railState = currentState;
		} else if (belowState.m_60734_() instanceof BaseRailBlock) {
			railPos = belowPos;
			railState = belowState;
		} else if (aboveState.m_60734_() instanceof BaseRailBlock) {
			railPos = abovePos;
			railState = aboveState;
		}

		if (railPos != null && railState != null) {
			// Snap to rail Y level
			double railY = railPos.m_123342_();
			// Offset above the rail block's base is 0.0625, or 0.5 when m_61745_ is true for the
			// rail's shape.
			double wagonRailY = 0.0625;

			// Handle sloped rails
			BaseRailBlock railBlock = (BaseRailBlock) railState.m_60734_();

			try {
				// getRailDirection gets a null entity argument; any exception keeps the flat
				// 0.0625.
				net.minecraft.world.level.block.state.properties.RailShape railShape = railBlock.getRailDirection(railState, this.m_9236_(), railPos, null);
				if (railShape.m_61745_()) {
					wagonRailY = 0.5;
				}
			} catch (Exception e) {
				// Fallback for any issues
				wagonRailY = 0.0625;
			}

			double targetY = railY + wagonRailY;

			// Smoothly snap to rail height
			if (Math.abs(this.m_20186_() - targetY) > 0.05) {
				double diff = targetY - this.m_20186_();
				this.m_6034_(this.m_20185_(), this.m_20186_() + diff * 0.3, this.m_20189_());
			}

			// Center on rail block
			double targetX = railPos.m_123341_() + 0.5;
			double targetZ = railPos.m_123343_() + 0.5;

			// Smooth center alignment
			double dx = targetX - this.m_20185_();
			double dz = targetZ - this.m_20189_();
			double distFromCenter = Math.sqrt(dx * dx + dz * dz);

			// Pulls 20% toward the block centre while more than 0.15 away, so the wagon can settle
			// up to 0.15 off centre. Example: dx 0.5, dz 0 moves it 0.1 in x.
			if (distFromCenter > 0.15) {
				double pullStrength = 0.2;
				this.m_6034_(this.m_20185_() + dx * pullStrength, this.m_20186_(), this.m_20189_() + dz * pullStrength);
			}
		}
	}

	@Override
	public boolean m_6087_() {
		return true;
	}

	@Override
	public boolean m_5829_() {
		return true;
	}

	@Override
	protected boolean m_6107_() {
		return false;
	}

	@Override
	protected boolean m_7341_(Entity entityIn) {
		return false;
	}

	@Override
	public double m_6049_() {
		return -0.35D;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public boolean m_6469_(DamageSource damagesource, float amount) {
		// Only damage whose m_7639_ is a Player counts. Anything else returns false with nothing
		// changed, since super is never called.
		if (damagesource.m_7639_() instanceof Player) {
			// Clients just return true; the server drops each non-empty stack, clears the list and
			// removes the wagon.
			if (!this.m_9236_().f_46443_) {
				for (ItemStack s : items)
					if (!s.m_41619_())
						this.m_19983_(s);
				// Already dropped; keep the removal hook from dropping them again
				items.clear();
				this.m_146870_();
			}
			return true;
		}
		return false;
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0);
		builder = builder.m_22268_(Attributes.f_22276_, 50);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 0);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		return builder;
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Starting from a fresh list means slots absent from the tag end up empty instead of
		// keeping earlier stacks.
		items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
		ContainerHelper.m_18980_(compound, items);
		// Only the UUID is restored, and the cached entity stays null until getTrailingWagon
		// searches. Writing the synced value also makes it visible to clients.
		if (compound.m_128403_("TrailingWagonUUID")) {
			this.trailingWagonUUID = compound.m_128342_("TrailingWagonUUID");
			this.f_19804_.m_135381_(TRAILING_WAGON, Optional.of(this.trailingWagonUUID));
		}
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		ContainerHelper.m_18973_(compound, items);
		// Written only when set, so a cleared link is gone from the next save.
		if (this.trailingWagonUUID != null)
			compound.m_128362_("TrailingWagonUUID", this.trailingWagonUUID);
	}

	// Drop items when the wagon is removed for good
	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// Runs only on the server and before super; after the m_6469_ path the list is already
		// empty, so nothing drops twice.
		if (!this.m_9236_().f_46443_ && reason.m_146965_()) {
			for (ItemStack s : items)
				if (!s.m_41619_())
					this.m_19983_(s);
		}
		super.m_142687_(reason);
	}
}
