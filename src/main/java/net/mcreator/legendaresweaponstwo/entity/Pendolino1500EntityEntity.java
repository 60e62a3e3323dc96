/*
 * Drives a single-rider rail locomotive that hauls a chain of CargoWagonEntity wagons. Its
 * controls are engine, forward and handbrake toggles, gated by a warmup, cooldowns and a rev
 * phase. Each m_8119_ first looks for a rail under the entity and counts time spent fast off the
 * rails. On the server it then turns the toggles into a speed in blocks per tick, moves along the
 * rail shape or free-form, shows a km/h readout and pulls each wagon into place behind the one
 * ahead. Engine, handbrake, speed, forward, sound and first-wagon state live in synced entity
 * data, so the client can draw exhaust, chain and speed particles from the server's values. A hit
 * from a player, or a long fast run off the rails, destroys the locomotive and every wagon
 * together.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.legendaresweaponstwo.events.VehicleDismountEvents;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class Pendolino1500EntityEntity extends Monster implements VehicleDismountEvents.Vehicle {

	// Synchronized data accessors for multiplayer
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Starts as true in m_8097_, so a newly spawned or newly defined train holds still until the
	 * handbrake is released.
	 */
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Speed in blocks per tick. Every km/h figure in this class is this value times 72 (20 ticks a
	 * second × 3.6), so MAX_SPEED 3.75 reads as 270 km/h.
	 */
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced because handleAccelerationSound runs on both sides and must see the server's decision
	 * from updateSpeed.
	 */
	private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * The client's only link to the wagon chain: getFirstWagon reads the UUID from here where
	 * f_46443_ is true, and renderChainParticles depends on that.
	 */
	private static final EntityDataAccessor<Optional<UUID>> FIRST_WAGON = SynchedEntityData.m_135353_(Pendolino1500EntityEntity.class,
			EntityDataSerializers.f_135041_);

	// Constants
	private static final float MAX_SPEED = 3.75F; // 270 km/h max
	private static final float ACCELERATION_TIME_TO_100 = 4.0F; // 4 seconds
	private static final float SPEED_100_KMH = 1.39F; // 100 km/h in blocks per tick
	/**
	 * Added per updateSpeed call, scaled down as speed rises: +0.017375 from a standstill, and
	 * +0.017375 × 0.35 ≈ 0.0061 at MAX_SPEED.
	 */
	private static final float ACCELERATION_RATE = 0.017375F; // Very fast acceleration
	private static final float DECELERATION_RATE = 0.0260625F; // Fast deceleration

	/**
	 * Counted by updateEngineWarmup only while the engine is on. toggleMovingForward refuses to
	 * act until the count reaches this.
	 */
	private static final int ENGINE_WARMUP_TICKS = 100; // 5 seconds
	private static final int REV_COOLDOWN_TICKS = 60; // 3 seconds
	/**
	 * revSoundTimer counts down from this value. When it reaches zero on the server, m_8119_
	 * switches forward mode off.
	 */
	private static final int REV_SOUND_LENGTH = 60; // 3 seconds - rev sound lasts for 3 seconds
	private static final int W_KEY_COOLDOWN_TICKS = 60; // 3 seconds cooldown for W key
	private static final int HANDBRAKE_COOLDOWN_TICKS = 100; // 5 seconds cooldown for handbrake
	private static final int OFF_RAIL_DESTROY_TICKS = 40; // 2 seconds
	/**
	 * Compared against km/h, not blocks per tick, so any speed above about 0.0069 blocks per tick
	 * keeps the rider seated.
	 */
	private static final float SPEED_THRESHOLD_FOR_DISMOUNT = 0.5F;
	/**
	 * In blocks per tick, so a rev can start only below 7.2 km/h.
	 */
	private static final float SPEED_THRESHOLD_FOR_REV = 0.1F; // Maximum speed at which rev can trigger
	/**
	 * Gap in calls between repeats of the looping acceleration sound in handleAccelerationSound.
	 */
	private static final int ACCELERATION_SOUND_INTERVAL = 500; // 25 seconds in ticks (500 ticks = 25 seconds)

	// Sound timing control
	private int revSoundTimer = 0;
	private float previousSpeed = 0;

	private int particleTimer = 0;
	/**
	 * Set to REV_COOLDOWN_TICKS when a rev starts. A new rev needs this at zero, and reaching zero
	 * also clears revSoundJustPlayed.
	 */
	private int revSoundCooldown = 0;

	/**
	 * Counts m_8119_ calls since the engine started. It is reset whenever the engine is off, the
	 * rider leaves, or toggleEngine runs.
	 */
	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;
	private boolean wasHandbrakeOn = false;
	private boolean wasMovingForward = false;
	/**
	 * True from the start of a rev until its cooldown ends, or until updateSpeed sees the
	 * handbrake released, forward off or speed at or above the rev threshold.
	 */
	private boolean revSoundJustPlayed = false;

	/**
	 * Written by checkRailStatus at the top of every m_8119_. It is read later in that same call
	 * by checkOffRailDestruction and updateSpeed.
	 */
	private boolean onRails = false;
	private RailShape currentRailShape = RailShape.NORTH_SOUTH;
	private BlockPos lastRailPos = BlockPos.f_121853_;

	// Cooldown timers
	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;

	/**
	 * Consecutive calls spent above 0.5 blocks per tick (36 km/h) without a rail. The rider is
	 * warned at 20, and the train is destroyed at OFF_RAIL_DESTROY_TICKS.
	 */
	private int offRailTimer = 0;
	/**
	 * Last value of the sound flag that handleAccelerationSound has seen. It is not saved, so a
	 * loaded train whose saved flag is true replays the sound on its first call.
	 */
	private boolean wasPlayingAcceleration = false;
	/**
	 * Counts down from ACCELERATION_SOUND_INTERVAL while the sound flag is on. It is zeroed when
	 * the flag drops or the passenger leaves.
	 */
	private int accelerationSoundTimer = 0; // Timer for acceleration sound loop

	// Cargo wagons - store first wagon
	private UUID firstWagonUUID;
	/**
	 * Last wagon resolved for firstWagonUUID. getFirstWagon trusts it only while it is not flagged
	 * by m_213877_ and its UUID still matches.
	 */
	private CargoWagonEntity firstWagonCache;
	/**
	 * Wagons in coupling order, first wagon at index 0, capped at 10 entries. It is rebuilt from
	 * scratch in updateWagons, renderChainParticles and destroyEntireTrain before each use.
	 */
	private List<CargoWagonEntity> allWagons = new ArrayList<>(); // Cache of all wagons

	// Chain particle timer
	private int chainParticleTimer = 0;

	/**
	 * The packet is not read: the entity type comes from the mod's registry entry and the rest is
	 * set up by the main constructor.
	 */
	public Pendolino1500EntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.PENDOLINO_1500_ENTITY.get(), world);
	}

	/**
	 * Leaves the held UUID, wagon list and every counter at their defaults. The synced values are
	 * given their starting state by m_8097_.
	 */
	public Pendolino1500EntityEntity(EntityType<Pendolino1500EntityEntity> type, Level world) {
		super(type, world);
		m_274367_(0.6f);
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
	public EntityDimensions m_6972_(Pose pose) {
		// The pose argument is ignored, so the hitbox is the same 0.98 by 0.7 in every pose.
		return EntityDimensions.m_20395_(0.98f, 0.7f);
	}

	/**
	 * Defines every synced value with its starting state: engine off, handbrake on, speed 0,
	 * forward off, no acceleration sound, and no first wagon.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0F);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
		this.f_19804_.m_135372_(FIRST_WAGON, Optional.empty());
	}

	// Assigns the first wagon of the train
	public void setTrailingWagon(CargoWagonEntity wagon) {
		// A null wagon uncouples the train: the UUID and the cache are both cleared.
		if (wagon != null) {
			this.firstWagonUUID = wagon.m_20148_();
			this.firstWagonCache = wagon;
		} else {
			this.firstWagonUUID = null;
			this.firstWagonCache = null;
		}
		// Publishing the UUID lets clients resolve the same wagon. The rebuild that follows
		// refills allWagons at once, or leaves it empty for null.
		this.f_19804_.m_135381_(FIRST_WAGON, Optional.ofNullable(this.firstWagonUUID));
		rebuildWagonList();
	}

	/**
	 * The cache is accepted only if it is present and its UUID still matches firstWagonUUID.
	 * Otherwise the wagon is searched for within 50 blocks. Where f_46443_ is true the UUID comes
	 * from the synced data, since only the server sets or loads it.
	 */
	public CargoWagonEntity getFirstWagon() {
		if (this.m_9236_().f_46443_)
			firstWagonUUID = this.f_19804_.m_135370_(FIRST_WAGON).orElse(null);
		// Try cache first
		if (firstWagonCache != null && !firstWagonCache.m_213877_() && firstWagonCache.m_20148_().equals(firstWagonUUID)) {
			return firstWagonCache;
		}

		// Fallback to search
		if (firstWagonUUID != null) {
			// The search covers only the entity's box grown by 50 in every direction. A wagon
			// farther away is not found, so null is returned and allWagons stays empty until it
			// comes back in range.
			for (Entity e : this.m_9236_().m_45933_(this, this.m_20191_().m_82400_(50))) {
				if (e instanceof CargoWagonEntity wagon && wagon.m_20148_().equals(firstWagonUUID)) {
					firstWagonCache = wagon;
					return wagon;
				}
			}
		}
		return null;
	}

	// Returns the wagon at the given index
	public CargoWagonEntity getWagonAtIndex(int index) {
		// Indexes outside the cached list give null rather than an exception, so callers must
		// null-check the result.
		if (index < 0 || index >= allWagons.size()) {
			return null;
		}
		CargoWagonEntity wagon = allWagons.get(index);
		// A wagon still in the list but flagged by m_213877_ is also reported as null.
		if (wagon != null && !wagon.m_213877_()) {
			return wagon;
		}
		return null;
	}

	// Rebuilds the cache of all wagons
	private void rebuildWagonList() {
		allWagons.clear();
		CargoWagonEntity current = getFirstWagon();

		// The walk stops after 10 wagons, so longer chains are cut off. The same cap also ends a
		// chain whose getTrailingWagon links loop back on themselves.
		int safety = 0;
		while (current != null && !current.m_213877_() && safety < 10) {
			allWagons.add(current);
			current = current.getTrailingWagon();
			safety++;
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// On the client the result is returned at once and nothing else happens. Mounting and the
		// chat help run only on the server.
		InteractionResult result = InteractionResult.m_19078_(this.m_9236_().f_46443_);
		if (this.m_9236_().f_46443_)
			return result;

		// A player who is already riding gets PASS, so clicking again does not mount them twice.
		if (this.m_20363_(player))
			return InteractionResult.PASS;

		// Mounts only when there are no passengers, and then prints the controls in chat. If
		// someone else is riding, the plain result from m_19078_ is returned.
		if (this.m_20197_().isEmpty()) {
			player.m_20329_(this);
			player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD));
			player.m_213846_(Component.m_237113_(" \uD83D\uDE82 Pendolino 1500 - Cargo Transporter")
					.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
			player.m_213846_(Component.m_237113_(""));
			player.m_213846_(Component.m_237113_(" \uD83C\uDFAE Controls:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			player.m_213846_(Component.m_237113_(" \u2022 [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
			player.m_213846_(Component.m_237113_(" \u2022 [W] - Toggle forward/brake (cooldown 3s)").m_130940_(ChatFormatting.WHITE));
			player.m_213846_(Component.m_237113_(" \u2022 [SPACE] - Handbrake (cooldown 5s)").m_130940_(ChatFormatting.WHITE));
			player.m_213846_(Component.m_237113_(" \u2022 [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE));
			player.m_213846_(Component.m_237113_(" \u2022 [LEFT CLICK] - Destroy entire train").m_130940_(ChatFormatting.WHITE));
			player.m_213846_(Component.m_237113_(""));
			player.m_213846_(Component.m_237113_(" ! Heavy cargo! Remember to release handbrake before moving!")
					.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD));
			return InteractionResult.SUCCESS;
		}
		return result;
	}

	@Override
	protected boolean m_7310_(Entity passenger) {
		// Allows at most one passenger: the check passes only while the passenger list is empty.
		return this.m_20197_().size() < 1;
	}

	@Override
	public double m_6048_() {
		return -0.1;
	}

	@Override
	public void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
		if (this.m_20363_(passenger)) {
			double offsetY = this.m_6048_();
			// The offset (0, m_6048_, 0) is turned by the yaw. The result puts the rider 0.1 below
			// the locomotive's own position.
			Vec3 pos = new Vec3(0, offsetY, 0).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
			moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);

			// Speed particles above 200 km/h
			if (passenger instanceof Player player && this.m_9236_().f_46443_) {
				// 200 km/h is a speed above about 2.78 blocks per tick. Only the client spawns
				// these particles, three per call, thrown opposite the current motion.
				float kmh = getCurrentSpeed() * 72.0F;
				if (kmh > 200) {
					for (int i = 0; i < 3; i++) {
						double randX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
						double randZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
						this.m_9236_().m_7106_(ParticleTypes.f_123796_, this.m_20185_() + randX, this.m_20186_() + 0.5, this.m_20189_() + randZ,
								-this.m_20184_().f_82479_ * 2, 0, -this.m_20184_().f_82481_ * 2);
					}
				}
			}
		}
	}

	@Override
	public boolean refusesDismount(Entity passenger) {
		float kmh = getCurrentSpeed() * 72.0F;
		// At a speed of 0.01 this is 0.72 km/h, so dismounting is refused. Only a speed of at most
		// about 0.0069 lets the rider off.
		if (kmh > SPEED_THRESHOLD_FOR_DISMOUNT && passenger instanceof Player player) {
			if (!this.m_9236_().f_46443_) {
				player.m_213846_(Component.m_237113_(String.format("YOU MUST STOP! (%.1f km/h) Brake to 0 km/h!", kmh))
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}
			// The refusal applies on both sides, but only the server sends the warning, so the
			// rider sees it once.
			return true;
		}
		return false;
	}

	@Override
	protected void m_20351_(Entity passenger) {
		super.m_20351_(passenger);
		// On the server, losing the passenger stops the acceleration sound flag and its repeat
		// timer. updateSpeed also keeps the flag off while nobody rides.
		if (!this.m_9236_().f_46443_) {
			setShouldPlayAcceleration(false);
			accelerationSoundTimer = 0;
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// The rail check must come first: checkOffRailDestruction and the server's updateSpeed
		// both read the onRails value it writes.
		checkRailStatus();
		checkOffRailDestruction();

		// Speed, the speedometer and wagon positions are computed only on the server. Clients get
		// speed and flags through synced data, and wagon positions through the wagons themselves.
		if (!this.m_9236_().f_46443_) {
			updateEngineWarmup();
			updateSpeed();
			updateSpeedometer();
			updateWagons();
		}

		if (this.m_9236_().f_46443_) {
			renderChainParticles();
		}

		// Handle acceleration sound with proper timing
		handleAccelerationSound();

		// Exhaust is drawn on the client only, as spawnExhaustParticles checks f_46443_ itself.
		spawnExhaustParticles();

		// Cooldowns count down on both sides, one per call. A toggle is refused while its count is
		// above zero.
		if (wKeyCooldown > 0)
			wKeyCooldown--;
		if (handbrakeCooldown > 0)
			handbrakeCooldown--;

		// Handle rev sound cooldown
		if (revSoundCooldown > 0) {
			// This runs after updateSpeed, so a rev started in this call keeps its full
			// REV_COOLDOWN_TICKS for the next call.
			revSoundCooldown--;
			if (revSoundCooldown == 0) {
				revSoundJustPlayed = false; // Reset flag when cooldown ends
			}
		}

		// Handle rev sound timer - when timer ends, disable forward mode but don't mess with cooldown
		if (revSoundTimer > 0) {
			revSoundTimer--;
			// If updateSpeed already zeroed the timer (handbrake released, forward off, or speed
			// at or above the threshold), this branch is skipped and forward mode stays on.
			if (revSoundTimer == 0 && !this.m_9236_().f_46443_) {
				// Rev sound finished, disable forward mode but preserve cooldowns
				setMovingForward(false);
				setShouldPlayAcceleration(false);
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("Forward mode disabled! (REV ended)").m_130940_(ChatFormatting.GRAY));
				}
			}
		}
	}

	// Render chains between the locomotive and the wagons
	private void renderChainParticles() {
		// Render every 2 ticks
		chainParticleTimer++;
		// Draws on even-numbered calls only, halving the particle count.
		if (chainParticleTimer % 2 != 0)
			return;

		// The client rebuilds from the synced first-wagon UUID, so the chain drawn here follows
		// the server's coupling.
		rebuildWagonList();

		if (allWagons.isEmpty())
			return;

		// First wagon to locomotive
		CargoWagonEntity firstWagon = getFirstWagon();
		if (firstWagon != null && !firstWagon.m_213877_()) {
			// The first link runs from the locomotive itself. The loop below adds one link per
			// neighbouring pair, so n wagons give n links.
			spawnChainParticlesBetween(this.m_20182_(), firstWagon.m_20182_());
		}

		// Between wagons
		for (int i = 0; i < allWagons.size() - 1; i++) {
			CargoWagonEntity current = allWagons.get(i);
			CargoWagonEntity next = allWagons.get(i + 1);

			if (current != null && !current.m_213877_() && next != null && !next.m_213877_()) {
				spawnChainParticlesBetween(current.m_20182_(), next.m_20182_());
			}
		}
	}

	private void spawnChainParticlesBetween(Vec3 start, Vec3 end) {
		Vec3 diff = end.m_82546_(start);
		double distance = diff.m_82553_();

		// Pairs closer than 0.1 or farther than 10 apart get no chain.
		if (distance < 0.1 || distance > 10)
			return;

		// Number of points depends on distance (max 30)
		int segments = (int) (distance * 5.0);
		// Five points per block, capped at 30. For example, a gap of 1.5 gives 7 segments, and the
		// inclusive loop draws 8 particles from start to end.
		segments = Math.min(segments, 30);

		for (int i = 0; i <= segments; i++) {
			double ratio = (double) i / segments;
			Vec3 pos = start.m_82549_(diff.m_82490_(ratio));

			// Slight chain sag
			double sag = Math.sin(ratio * Math.PI) * 0.15;

			// The sine is 0 at both ends and 0.15 at the middle, so the chain hangs lowest halfway
			// along. The whole line sits 0.3 above the two positions.
			this.m_9236_().m_7106_(ParticleTypes.f_123797_, pos.f_82479_, pos.f_82480_ - sag + 0.3, pos.f_82481_, 0, 0, 0);
		}
	}

	private void updateWagons() {
		// Wagons are placed in list order, so each one aims at the position its leader already has
		// after this call's move.
		rebuildWagonList();

		if (allWagons.isEmpty())
			return;

		Vec3 locomotivePos = this.m_20182_();
		Vec3 locomotiveMotion = this.m_20184_();
		float locomotiveYaw = this.m_146908_();

		// First wagon follows locomotive
		CargoWagonEntity firstWagon = getFirstWagon();
		if (firstWagon != null && !firstWagon.m_213877_()) {
			double couplingDistance = 1.5;
			float yawRad = (float) Math.toRadians(locomotiveYaw);
			// The target is 1.5 blocks opposite the heading (-sin, cos) that moveOnRails uses. At
			// yaw 0 the heading is +z, so the first wagon aims at the locomotive position plus (0,
			// 0, -1.5).
			Vec3 targetPos = locomotivePos.m_82520_(Math.sin(yawRad) * couplingDistance, 0, -Math.cos(yawRad) * couplingDistance);

			Vec3 currentPos = firstWagon.m_20182_();
			Vec3 diff = targetPos.m_82546_(currentPos);
			double diffLength = diff.m_82553_();

			// Gaps of 0.05 or less are left alone, so a stopped train does not jitter.
			if (diffLength > 0.05) {
				// A gap over 2 is closed at once by placing the wagon on the target. Smaller gaps
				// are closed 70% per call: a 1.0 gap becomes 0.3, then 0.09.
				if (diffLength > 2.0) {
					firstWagon.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
				} else {
					Vec3 movement = diff.m_82490_(0.7);
					firstWagon.m_20256_(movement);
					firstWagon.m_6478_(MoverType.SELF, movement);
				}
			}
			// The wagon's facing and pitch are copied from the locomotive, not worked out from its
			// own motion.
			firstWagon.m_146922_(locomotiveYaw);
			firstWagon.f_19859_ = locomotiveYaw;
			firstWagon.m_146926_(this.m_146909_());
		}

		// Subsequent wagons
		for (int i = 1; i < allWagons.size(); i++) {
			CargoWagonEntity currentWagon = allWagons.get(i);
			CargoWagonEntity previousWagon = allWagons.get(i - 1);

			if (currentWagon == null || currentWagon.m_213877_() || previousWagon == null || previousWagon.m_213877_())
				continue;

			double couplingDistance = 1.5;
			Vec3 prevPos = previousWagon.m_20182_();
			float prevYaw = previousWagon.m_146908_();
			float yawRad = (float) Math.toRadians(prevYaw);
			// Each later wagon aims at 1.5 behind its leader along the leader's yaw. It moves 65%
			// of the gap per call, slightly less than the first wagon's 70%.
			Vec3 targetPos = prevPos.m_82520_(Math.sin(yawRad) * couplingDistance, 0, -Math.cos(yawRad) * couplingDistance);

			Vec3 currentPos = currentWagon.m_20182_();
			Vec3 diff = targetPos.m_82546_(currentPos);
			double diffLength = diff.m_82553_();

			if (diffLength > 0.05) {
				if (diffLength > 2.0) {
					currentWagon.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
				} else {
					Vec3 movement = diff.m_82490_(0.65);
					currentWagon.m_20256_(movement);
					currentWagon.m_6478_(MoverType.SELF, movement);
				}
			}
			currentWagon.m_146922_(prevYaw);
			currentWagon.f_19859_ = prevYaw;
			currentWagon.m_146926_(previousWagon.m_146909_());
		}
	}

	private void handleAccelerationSound() {
		// Runs on both sides and only reads the synced flag, so both sides act on the same change.
		boolean shouldPlay = getShouldPlayAcceleration();

		// Start playing sound immediately when states change
		if (shouldPlay != wasPlayingAcceleration) {
			// Only a change of the flag plays at once. While the flag stays on, the sound repeats
			// every ACCELERATION_SOUND_INTERVAL calls: played at call 0, then after 500 more, and
			// so on.
			if (shouldPlay) {
				// Start acceleration sound immediately
				playSoundToAll("legendaresweaponstwo:acceleration3", 1.2f, 0.9f);
				// Reset timer to 25 seconds (500 ticks)
				accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
			} else {
				// Stop acceleration sound
				accelerationSoundTimer = 0;
			}
			// Recording the flag makes the start sound fire once per rising edge instead of every
			// call.
			wasPlayingAcceleration = shouldPlay;
		}

		// Handle repeating sound every 25 seconds
		if (shouldPlay) {
			if (accelerationSoundTimer > 0) {
				accelerationSoundTimer--;
				// When timer reaches 0, play sound again and reset timer
				if (accelerationSoundTimer <= 0) {
					playSoundToAll("legendaresweaponstwo:acceleration3", 1.2f, 0.9f);
					// Reset timer to 25 seconds for next play
					accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
				}
			}
		}
	}

	private void checkOffRailDestruction() {
		// The limit is 0.5 blocks per tick (36 km/h). On rails, or at this speed or below, the
		// counter drops back to zero.
		if (!onRails && getCurrentSpeed() > 0.5F) {
			offRailTimer++;

			// The warning fires on exactly the 20th consecutive call, so it is sent once per
			// off-rail run.
			if (offRailTimer == 20 && this.m_146895_() instanceof Player player && !this.m_9236_().f_46443_) {
				player.m_213846_(Component.m_237113_("YOU LEFT THE RAILS! GET BACK ON TRACK!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}

			// Only the server destroys the train. The client counter may reach the limit too, but
			// nothing happens there.
			if (offRailTimer >= OFF_RAIL_DESTROY_TICKS && !this.m_9236_().f_46443_) {
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component
							.m_237113_(
									"CARGO CRASHED! THE GOODS ARE COMPLETELY DESTROYED!!! RUN FOR THE FUCKING BAGS!!! COLLECT THE GOODS!!!")
							.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
					// m_20153_ is called on the locomotive before destroyEntireTrain when a player
					// is riding. The damage path in m_6469_ calls it the same way.
					this.m_20153_();
				}
				destroyEntireTrain();
			}
		} else {
			offRailTimer = 0;
		}
	}

	private void destroyEntireTrain() {
		// The cast means this must only run on the server; both callers check f_46443_ first. The
		// 20 particles spread ±1.5 in x and z and 0 to 2.5 in y.
		for (int i = 0; i < 20; i++) {
			double randX = (this.f_19796_.m_188500_() - 0.5) * 3.0;
			double randY = this.f_19796_.m_188500_() * 2.5;
			double randZ = (this.f_19796_.m_188500_() - 0.5) * 3.0;
			((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_, this.m_20185_() + randX, this.m_20186_() + randY, this.m_20189_() + randZ, 1, 0, 0, 0, 0);
		}

		playSoundToAll("entity.generic.explode", 2.0f, 1.0f);

		// Destroy all wagons
		rebuildWagonList();
		// The list is rebuilt just before use, so the wagons removed are the ones coupled right
		// now, up to 10.
		for (CargoWagonEntity wagon : allWagons) {
			if (wagon != null && !wagon.m_213877_()) {
				wagon.m_146870_();
			}
		}

		// Synced flags are cleared before the locomotive is removed, so clients stop exhaust and
		// the acceleration loop.
		setEngineStarted(false);
		setMovingForward(false);
		setShouldPlayAcceleration(false);
		this.m_146870_();
	}

	private void updateEngineWarmup() {
		// Counts only while the engine is on and not yet warm. After 100 calls the train is warm
		// and the rider gets one action-bar message.
		if (getEngineStarted() && !engineWarmedUp) {
			engineWarmupTimer++;

			if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				engineWarmedUp = true;
				if (this.m_146895_() instanceof Player player) {
					player.m_5661_(Component.m_237113_("Cargo engine warmed up! Ready to haul!")
							.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
				}
			}
		} else if (!getEngineStarted()) {
			// Any stop resets the warmup, so restarting the engine means waiting the full 100
			// calls again.
			engineWarmupTimer = 0;
			engineWarmedUp = false;
		}
	}

	private void checkRailStatus() {
		// The block at the entity's position is checked first, then the one below. A rail in
		// either counts as on rails.
		BlockPos pos = this.m_20183_();
		BlockState state = this.m_9236_().m_8055_(pos);

		BlockPos posBelow = pos.m_7495_();
		BlockState stateBelow = this.m_9236_().m_8055_(posBelow);

		boolean foundRail = false;
		BlockState railState = null;
		BlockPos railPos = null;

		if (state.m_60734_() instanceof BaseRailBlock) {
			foundRail = true;
			railState = state;
			railPos = pos;
		} else if (stateBelow.m_60734_() instanceof BaseRailBlock) {
			foundRail = true;
			railState = stateBelow;
			railPos = posBelow;
		}

		// When no rail is found, lastRailPos and currentRailShape keep their last values; only
		// onRails changes.
		if (foundRail && railState != null) {
			onRails = true;
			lastRailPos = railPos;
			BaseRailBlock railBlock = (BaseRailBlock) railState.m_60734_();
			currentRailShape = railState.m_61143_(railBlock.m_7978_());
		} else {
			onRails = false;
		}
	}

	private void updateSpeed() {
		// Runs on the server only. The new speed is clamped, synced, and then used to move the
		// locomotive this same call.
		float currentSpeed = getCurrentSpeed();
		Vec3 movement = this.m_20184_();

		boolean movingForward = getMovingForward();
		boolean handbrakeOn = getHandbrake();
		boolean newShouldPlayAcceleration = false;

		float kmh = currentSpeed * 72.0f;

		// MUCH faster acceleration with cargo
		boolean shouldAccelerate = getEngineStarted() && movingForward && engineWarmedUp && !handbrakeOn && currentSpeed < MAX_SPEED;

		// The acceleration sound is wanted only while the train is actually gaining speed and
		// below 250 km/h (about 3.47 blocks per tick).
		newShouldPlayAcceleration = shouldAccelerate && kmh < 250.0F;

		// A rider is required for any control. Without one, the else branch below shuts the train
		// down and lets it roll to a stop.
		if (this.m_146895_() instanceof Player player) {
			// Rev while standing with forward mode and handbrake on
			if (getEngineStarted() && engineWarmedUp && movingForward && handbrakeOn && currentSpeed < SPEED_THRESHOLD_FOR_REV) {
				// Only trigger if sound hasn't been played yet and cooldown is finished
				if (!revSoundJustPlayed && revSoundCooldown == 0 && revSoundTimer == 0) {
					// The rev needs a warm engine with forward on, the handbrake on, and speed
					// under 0.1. It starts only if no rev is playing or cooling down.
					playSoundToAll("legendaresweaponstwo:rev3", 1.2f, 0.9f);
					revSoundJustPlayed = true;
					revSoundCooldown = REV_COOLDOWN_TICKS; // Set cooldown for rev
					revSoundTimer = REV_SOUND_LENGTH; // Set timer for when rev sound should end
				}
				// While revving, the acceleration loop stays off even though forward mode is on.
				newShouldPlayAcceleration = false; // No acceleration during rev
			}

			// Reset rev sound flag when handbrake is released or speed increases
			if ((!handbrakeOn || !movingForward || currentSpeed >= SPEED_THRESHOLD_FOR_REV) && revSoundJustPlayed) {
				// Zeroing the timer stops m_8119_ from switching forward mode off when the rev
				// would have ended. Releasing the handbrake during a rev therefore lets the train
				// drive on.
				revSoundJustPlayed = false;
				revSoundTimer = 0; // Reset the timer so it doesn't disable movingForward
			}

			// MUCH faster acceleration curve
			if (shouldAccelerate) {
				// Acceleration fades linearly with speed. At half MAX_SPEED (1.875) the gain is
				// 0.017375 × 0.675 ≈ 0.0117 per call.
				float speedRatio = currentSpeed / MAX_SPEED;
				// Very aggressive acceleration
				float accelerationMultiplier = 1.0f - (speedRatio * 0.65f);
				currentSpeed += ACCELERATION_RATE * accelerationMultiplier;
			}

			// Deceleration when not moving forward
			if (currentSpeed > 0 && !movingForward) {
				// Coasting with forward off loses 0.01303 per call. From MAX_SPEED that takes
				// about 288 calls to reach 0.
				currentSpeed -= 0.01303125F;
			}

			// Handbrake deceleration
			if (handbrakeOn && currentSpeed > 0) {
				// The handbrake loses 0.01824 per call and stacks with coasting to about 0.0313
				// per call. It also blocks acceleration, so with forward on only this loss
				// applies.
				currentSpeed -= 0.018243749F;
			}
		} else {
			// With no rider, the engine and forward mode are switched off and the warmup restarts.
			setEngineStarted(false);
			setMovingForward(false);
			newShouldPlayAcceleration = false;
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;
			if (currentSpeed > 0) {
				// Speed then falls by 0.0052 per call; from MAX_SPEED the train rolls for about
				// 720 calls.
				currentSpeed -= 0.0052125F;
			}
		}

		// The flag is written every call, so a stale true cannot survive a call where the
		// conditions fail.
		setShouldPlayAcceleration(newShouldPlayAcceleration);

		wasHandbrakeOn = handbrakeOn;
		wasMovingForward = movingForward;

		// The clamp keeps speed in 0 to MAX_SPEED, so the subtractions above cannot make it
		// negative.
		currentSpeed = Math.max(0, Math.min(currentSpeed, MAX_SPEED));
		setCurrentSpeed(currentSpeed);

		// Movement handling
		if (currentSpeed > 0.01f) {
			// At 0.01 or below the motion is zeroed instead. A value that small is removed by the
			// next deceleration and the clamp at 0.
			if (onRails) {
				moveOnRails(currentSpeed);
			} else {
				moveFreeForm(currentSpeed, movement);
			}
		} else {
			this.m_20256_(Vec3.f_82478_);
		}

		previousSpeed = currentSpeed;
	}

	private void moveOnRails(float speed) {
		// The rail lookup is repeated here instead of reusing checkRailStatus's result, because
		// the entity's position may have changed since then.
		BlockPos checkPos = this.m_20183_();
		BlockState state = this.m_9236_().m_8055_(checkPos);

		BlockPos railPos = checkPos;

		if (!(state.m_60734_() instanceof BaseRailBlock)) {
			state = this.m_9236_().m_8055_(checkPos.m_7495_());
			if (!(state.m_60734_() instanceof BaseRailBlock)) {
				// Without a rail at this position or below, no rail move is made this call and
				// horizontal motion is scaled by 0.9.
				this.m_20256_(this.m_20184_().m_82542_(0.9, 0, 0.9));
				return;
			}
			railPos = checkPos.m_7495_();
		}

		BaseRailBlock railBlock = (BaseRailBlock) state.m_60734_();
		RailShape shape = state.m_61143_(railBlock.m_7978_());

		Vec3 movement = this.m_20184_();
		// The rail picks the axis or curve exit, and the current motion picks the direction along
		// it.
		Vec3 directionVec = getRailDirection(shape, movement);

		double currentHorizontalSpeed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
		// From a near-standstill the motion gives no direction, so the facing is used: yaw 0 gives
		// (0, 0, 1), and yaw -90 gives (1, 0, 0).
		if (currentHorizontalSpeed < 0.001) {
			float yaw = this.m_146908_();
			directionVec = new Vec3(-Math.sin(yaw * Math.PI / 180.0), 0, Math.cos(yaw * Math.PI / 180.0));
		}

		// MUCH faster on rails
		double speedMultiplier = 1.5;
		// On rails a train covers 1.5 times its speed value per call, so 3.75 moves 5.625 blocks.
		double targetSpeed = speed * speedMultiplier;

		if (isAscendingRail(shape)) {
			// m_20242_ is passed true on slopes and false on flat track. Both moves are built with
			// zero vertical motion, and the height comes from the explicit placements.
			this.m_20242_(true);
			// On a slope the move is made level with its top end, one block and a sixteenth above
			// the rail block's base, so the block under the next rail up is cleared; after the
			// move the height is set along the slope.
			double railY = railPos.m_123342_() + 1.0625;
			this.m_6034_(this.m_20185_(), railY, this.m_20189_());
			movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
		} else {
			this.m_20242_(false);
			// Flat rail sits 0.0625 above the rail block's base. A gap over 0.2 closes 30% per
			// call, so standing 1.0 too high moves down 0.3; smaller gaps snap at once.
			double railY = railPos.m_123342_() + 0.0625;
			if (Math.abs(this.m_20186_() - railY) > 0.2) {
				double yDiff = railY - this.m_20186_();
				this.m_6034_(this.m_20185_(), this.m_20186_() + yDiff * 0.3, this.m_20189_());
			} else {
				this.m_6034_(this.m_20185_(), railY, this.m_20189_());
			}
			movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
		}

		// Pulls the train toward the centre of the rail block, in both x and z, once it is more
		// than 0.15 away.
		double centerX = railPos.m_123341_() + 0.5;
		double centerZ = railPos.m_123343_() + 0.5;

		double offsetX = centerX - this.m_20185_();
		double offsetZ = centerZ - this.m_20189_();

		double distFromCenter = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);

		// Very strong centering
		double centeringStrength = Math.min(0.4, speed * 0.08);

		// The pull grows with speed as speed × 0.08, up to 0.3 at MAX_SPEED, and is multiplied by
		// the offset. So 0.5 off-centre at speed 1 adds 0.04.
		if (distFromCenter > 0.15) {
			movement = movement.m_82520_(offsetX * centeringStrength, 0, offsetZ * centeringStrength);
		}

		// Motion is both stored and applied through m_6478_. Wagons and the exhaust read the
		// stored value afterwards.
		this.m_20256_(movement);
		this.m_6478_(MoverType.SELF, movement);
		// The slope height is set after the move, from where the train ended up. A train half-way
		// along an ASCENDING_EAST rail stands 0.5625 above the rail block's base.
		if (isAscendingRail(shape)) {
			this.m_6034_(this.m_20185_(), railPos.m_123342_() + 0.0625 + slopeRise(shape, railPos), this.m_20189_());
		}

		// Only horizontal motion above 0.001 (squared length) turns the body, so a stopped train
		// keeps its facing.
		if (movement.m_165925_() > 0.001) {
			float targetYaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180.0 / Math.PI)) - 90.0F;
			float currentYaw = this.m_146908_();

			float deltaYaw = Mth.m_14177_(targetYaw - currentYaw);
			// Turning is limited to speed × 6 degrees per call, up to 22.5 at MAX_SPEED. At speed
			// 1 a 90-degree bend needs 15 calls.
			float maxTurn = Math.min(25.0f, speed * 6.0f);

			this.m_146922_(currentYaw + Mth.m_14036_(deltaYaw, -maxTurn, maxTurn));
			this.f_19859_ = this.m_146908_();
		}
	}

	private boolean isAscendingRail(RailShape shape) {
		return shape == RailShape.ASCENDING_NORTH || shape == RailShape.ASCENDING_SOUTH || shape == RailShape.ASCENDING_EAST
				|| shape == RailShape.ASCENDING_WEST;
	}

	// How far up a slope the train stands: 0 at its low end, 1 at the end it is named after.
	private double slopeRise(RailShape shape, BlockPos railPos) {
		// The distance along the slope runs from its low edge: for ASCENDING_EAST on a rail at x =
		// 10, standing at x = 10.25 gives 0.25. Any shape not listed, including ASCENDING_NORTH,
		// is measured from the south edge.
		double along = switch (shape) {
		case ASCENDING_EAST -> this.m_20185_() - railPos.m_123341_();
		case ASCENDING_WEST -> railPos.m_123341_() + 1 - this.m_20185_();
		case ASCENDING_SOUTH -> this.m_20189_() - railPos.m_123343_();
		default -> railPos.m_123343_() + 1 - this.m_20189_();
		};
		// Clamping to 0..1 keeps the height within the one block the rail rises, even when the
		// position has passed the block's edge.
		return Math.max(0, Math.min(along, 1));
	}

	private Vec3 getRailDirection(RailShape shape, Vec3 currentMotion) {
		// Only horizontal motion counts; vertical motion does not affect the choice of exit.
		double mx = currentMotion.f_82479_;
		double mz = currentMotion.f_82481_;
		double currentSpeed = Math.sqrt(mx * mx + mz * mz);

		switch (shape) {
		case NORTH_SOUTH:
		case ASCENDING_NORTH:
		case ASCENDING_SOUTH:
			if (Math.abs(mz) < 0.001) {
				// Standing still on a north–south rail, the facing decides: a positive cosine of
				// the yaw means +z, matching the (-sin, cos) heading.
				mz = Math.cos(Math.toRadians(this.m_146908_())) > 0 ? 1 : -1;
			}
			return new Vec3(0, 0, mz > 0 ? 1 : -1);

		case EAST_WEST:
		case ASCENDING_EAST:
		case ASCENDING_WEST:
			if (Math.abs(mx) < 0.001) {
				// A positive sine of the yaw means -x, again matching the (-sin, cos) heading.
				// Straight rails return a unit step along one axis.
				mx = Math.sin(Math.toRadians(this.m_146908_())) > 0 ? -1 : 1;
			}
			return new Vec3(mx > 0 ? 1 : -1, 0, 0);

		// A curve is left by the connected side the motion heads for: entering from one side
		// gives the other. 0.707 is about 1/√2, a unit diagonal, used only from a standstill
		// (under 0.001), where moveOnRails takes the facing instead.
		case NORTH_EAST:
			// For example, motion (0.5, 0, 0.1) on this curve is mostly eastward and returns (1,
			// 0, 0); motion (-0.5, 0, 0.1) returns (0, 0, -1).
			return currentSpeed > 0.001 ? (Math.abs(mx) > Math.abs(mz)
					? (mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, -1))
					: (mz < 0 ? new Vec3(0, 0, -1) : new Vec3(1, 0, 0)))
					: new Vec3(0.707, 0, -0.707);

		case NORTH_WEST:
			return currentSpeed > 0.001 ? (Math.abs(mx) > Math.abs(mz)
					? (mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, -1))
					: (mz < 0 ? new Vec3(0, 0, -1) : new Vec3(-1, 0, 0)))
					: new Vec3(-0.707, 0, -0.707);

		case SOUTH_EAST:
			return currentSpeed > 0.001 ? (Math.abs(mx) > Math.abs(mz) ? (mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1))
					: (mz > 0 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0))) : new Vec3(0.707, 0, 0.707);

		case SOUTH_WEST:
			return currentSpeed > 0.001 ? (Math.abs(mx) > Math.abs(mz)
					? (mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, 1))
					: (mz > 0 ? new Vec3(0, 0, 1) : new Vec3(-1, 0, 0)))
					: new Vec3(-0.707, 0, 0.707);

		default:
			// Any shape not listed above follows the normalised current motion, or +z from a
			// standstill.
			return currentMotion.m_165925_() > 0.001 ? currentMotion.m_82541_() : new Vec3(0, 0, 1);
		}
	}

	private void moveFreeForm(float speed, Vec3 currentMovement) {
		Vec3 lookAngle = this.m_20154_();
		// Still fast without rails
		double speedMultiplier = speed * 0.4;

		// Off rails the train travels at 0.4 of its speed value along the vector from m_20154_.
		// For example, speed 1 gives 0.4 per call, while vertical motion loses 0.04 per call.
		this.m_20334_(lookAngle.f_82479_ * speedMultiplier, currentMovement.f_82480_ - 0.04, lookAngle.f_82481_ * speedMultiplier);
		this.m_6478_(MoverType.SELF, this.m_20184_());
	}

	private void updateSpeedometer() {
		// Shown in the rider's action bar on every server call, rounded to whole km/h.
		if (this.m_146895_() instanceof Player player) {
			float kmh = getCurrentSpeed() * 72.0f;
			Component speedText = Component.m_237113_(String.format("%.0f km/h [CARGO]", kmh)).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
			player.m_5661_(speedText, true);
		}
	}

	private void playSoundToAll(String soundName, float volume, float pitch) {
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(soundName));
		// Names with no registered sound are skipped silently. The null first argument sends the
		// sound to every nearby player.
		if (sound != null) {
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
		}
	}

	private void spawnExhaustParticles() {
		// Only on the client while the engine is on, one puff every third call.
		if (this.m_9236_().f_46443_ && getEngineStarted()) {
			particleTimer++;

			if (particleTimer % 3 == 0) {
				Vec3 lookAngle = this.m_20154_();
				// The puff starts 0.5 behind the look direction and 0.3 up, and drifts backward
				// and slightly upward.
				double exhaustX = this.m_20185_() - lookAngle.f_82479_ * 0.5;
				double exhaustY = this.m_20186_() + 0.3;
				double exhaustZ = this.m_20189_() - lookAngle.f_82481_ * 0.5;

				this.m_9236_().m_7106_(ParticleTypes.f_123777_, exhaustX, exhaustY, exhaustZ, -lookAngle.f_82479_ * 0.04, 0.02,
						-lookAngle.f_82481_ * 0.04);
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
	protected boolean m_7341_(Entity entity) {
		return false;
	}

	public void toggleEngine() {
		// Starting resets the warmup, so every start needs the full 100 calls. The sound and
		// message are sent only on the server.
		if (!getEngineStarted()) {
			setEngineStarted(true);
			engineWarmupTimer = 0;
			engineWarmedUp = false;
			if (!this.m_9236_().f_46443_) {
				playSoundToAll("legendaresweaponstwo:startup3", 1.2f, 0.9f);
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("Cargo engine starting...").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				}
			}
		} else {
			// Stopping also clears forward mode, the acceleration flag and any running rev. The W
			// and handbrake cooldowns are left as they are.
			setEngineStarted(false);
			setMovingForward(false);
			setShouldPlayAcceleration(false);
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;
			// Reset rev cooldowns when turning off engine
			revSoundCooldown = 0;
			// With the rev timer zeroed, m_8119_ does not later send a "REV ended" message for an
			// engine that is already off.
			revSoundTimer = 0;
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Engine stopped!").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
			}
		}
	}

	public void toggleMovingForward() {
		// The guards run in a fixed order: engine on, warmed up, W cooldown, then the rev lock.
		// Each failure returns without changing any state.
		if (!getEngineStarted()) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			}
			return;
		}

		if (!engineWarmedUp) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				// Whole seconds, rounded down: with 30 calls done, 70 / 20 shows 3.
				int secondsLeft = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
				player.m_213846_(Component.m_237113_(String.format("Engine warming up... %d sec left!", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		// Check if W key is on cooldown
		if (wKeyCooldown > 0) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				// Adding 19 rounds up, so 21 calls left show as 2 seconds, and 1 call shows as 1.
				int secondsLeft = (wKeyCooldown + 19) / 20;
				player.m_213846_(Component.m_237113_(String.format("Cooldown! Wait %d sec.", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return; // Don't change state if on cooldown
		}

		// While a rev is running, forward mode can be turned on but not off.
		if (revSoundTimer > 0 && getMovingForward()) {
			// If rev is active and trying to turn off, block it
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Wait until REV ends!").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		// State and cooldown change on whichever side calls this; only the messages are limited to
		// the server.
		boolean newState = !getMovingForward();
		setMovingForward(newState);

		// Always start cooldown after successful toggle
		wKeyCooldown = W_KEY_COOLDOWN_TICKS;

		// Only disable acceleration sound when stopping, but NOT rev sound
		if (!newState) {
			// Turning forward off stops the acceleration loop at once. A rev already running keeps
			// its own timers.
			setShouldPlayAcceleration(false);
		}

		if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
			if (newState) {
				player.m_213846_(Component.m_237113_("Cargo train moving forward! (Cooldown: 3s)").m_130940_(ChatFormatting.GREEN));
			} else {
				player.m_213846_(Component.m_237113_("Braking cargo train! (Cooldown: 3s)").m_130940_(ChatFormatting.GRAY));
			}
		}
	}

	public void toggleHandbrake() {
		// Check if handbrake is on cooldown
		if (handbrakeCooldown > 0) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				// Same rounding as the W cooldown: 100 calls left shows 5 seconds.
				int secondsLeft = (handbrakeCooldown + 19) / 20;
				player.m_213846_(Component.m_237113_(String.format("Handbrake cooldown! Wait %d sec.", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return; // Don't change state if on cooldown
		}

		// Each toggle, on or off, starts the 5-second cooldown, so the handbrake cannot be flipped
		// twice within HANDBRAKE_COOLDOWN_TICKS.
		boolean newState = !getHandbrake();
		setHandbrake(newState);

		// Start handbrake cooldown
		handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

		if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
			if (newState) {
				player.m_213846_(Component.m_237113_("Handbrake engaged! (Cooldown: 5s)").m_130940_(ChatFormatting.RED));
			} else {
				player.m_213846_(Component.m_237113_("Handbrake released! (Cooldown: 5s)").m_130940_(ChatFormatting.GREEN));
			}
		}
	}

	// Synchronized data getters/setters
	public boolean getEngineStarted() {
		// These accessors read and write the synced data, so a server-side set reaches clients and
		// survives alongside the saved tag.
		return this.f_19804_.m_135370_(ENGINE_STARTED);
	}

	public void setEngineStarted(boolean started) {
		this.f_19804_.m_135381_(ENGINE_STARTED, started);
	}

	public boolean getHandbrake() {
		return this.f_19804_.m_135370_(HANDBRAKE);
	}

	public void setHandbrake(boolean brake) {
		this.f_19804_.m_135381_(HANDBRAKE, brake);
	}

	public float getCurrentSpeed() {
		return this.f_19804_.m_135370_(CURRENT_SPEED);
	}

	public void setCurrentSpeed(float speed) {
		this.f_19804_.m_135381_(CURRENT_SPEED, speed);
	}

	public boolean getMovingForward() {
		return this.f_19804_.m_135370_(MOVING_FORWARD);
	}

	public void setMovingForward(boolean moving) {
		this.f_19804_.m_135381_(MOVING_FORWARD, moving);
	}

	public boolean getShouldPlayAcceleration() {
		return this.f_19804_.m_135370_(SHOULD_PLAY_ACCELERATION);
	}

	public void setShouldPlayAcceleration(boolean shouldPlay) {
		this.f_19804_.m_135381_(SHOULD_PLAY_ACCELERATION, shouldPlay);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		// Keys missing from the tag read as false or 0, so older saves load with the engine off,
		// the handbrake off and speed 0.
		super.m_7378_(tag);
		setEngineStarted(tag.m_128471_("EngineStarted"));
		setHandbrake(tag.m_128471_("Handbrake"));
		setCurrentSpeed(tag.m_128457_("CurrentSpeed"));
		setMovingForward(tag.m_128471_("MovingForward"));
		setShouldPlayAcceleration(tag.m_128471_("ShouldPlayAcceleration"));
		// The warmup counters and cooldowns are restored so a reload resumes mid-warmup or
		// mid-cooldown. The rail state and wagon cache are rebuilt by later calls.
		engineWarmupTimer = tag.m_128451_("EngineWarmupTimer");
		engineWarmedUp = tag.m_128471_("EngineWarmedUp");
		wasHandbrakeOn = tag.m_128471_("WasHandbrakeOn");
		revSoundJustPlayed = tag.m_128471_("RevSoundJustPlayed");
		revSoundCooldown = tag.m_128451_("RevSoundCooldown");
		revSoundTimer = tag.m_128451_("RevSoundTimer");
		wKeyCooldown = tag.m_128451_("WKeyCooldown");
		handbrakeCooldown = tag.m_128451_("HandbrakeCooldown");
		offRailTimer = tag.m_128451_("OffRailTimer");
		accelerationSoundTimer = tag.m_128451_("AccelerationSoundTimer");

		// Without a saved UUID the synced first-wagon entry keeps its value from m_8097_. The
		// wagon itself is found later by getFirstWagon's search.
		if (tag.m_128403_("FirstWagonUUID")) {
			this.firstWagonUUID = tag.m_128342_("FirstWagonUUID");
			this.f_19804_.m_135381_(FIRST_WAGON, Optional.of(this.firstWagonUUID));
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("EngineStarted", getEngineStarted());
		tag.m_128379_("Handbrake", getHandbrake());
		tag.m_128350_("CurrentSpeed", getCurrentSpeed());
		tag.m_128379_("MovingForward", getMovingForward());
		tag.m_128379_("ShouldPlayAcceleration", getShouldPlayAcceleration());
		tag.m_128405_("EngineWarmupTimer", engineWarmupTimer);
		tag.m_128379_("EngineWarmedUp", engineWarmedUp);
		tag.m_128379_("WasHandbrakeOn", wasHandbrakeOn);
		tag.m_128379_("RevSoundJustPlayed", revSoundJustPlayed);
		tag.m_128405_("RevSoundCooldown", revSoundCooldown);
		tag.m_128405_("RevSoundTimer", revSoundTimer);
		tag.m_128405_("WKeyCooldown", wKeyCooldown);
		tag.m_128405_("HandbrakeCooldown", handbrakeCooldown);
		tag.m_128405_("OffRailTimer", offRailTimer);
		tag.m_128405_("AccelerationSoundTimer", accelerationSoundTimer);

		// A train with no first wagon writes no UUID key, which is the case the reader skips.
		if (firstWagonUUID != null) {
			tag.m_128362_("FirstWagonUUID", firstWagonUUID);
		}
	}

	@Override
	public double m_6049_() {
		return -0.35;
	}

	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public boolean m_6469_(DamageSource damagesource, float amount) {
		// Any source whose m_7639_ is a player destroys the whole train on the server. It returns
		// true on both sides without passing any damage on.
		if (damagesource.m_7639_() instanceof Player attacker) {
			if (!this.m_9236_().f_46443_) {
				attacker.m_213846_(
						Component.m_237113_("Entire cargo train destroyed!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				this.m_20153_();
				destroyEntireTrain();
			}
			return true;
		}

		// Each listed source type, and arrows, thrown potions and area clouds as direct sources,
		// is refused with false and deals no damage.
		if (damagesource.m_276093_(DamageTypes.f_268631_)) {
			return false;
		}

		if (damagesource.m_7640_() instanceof AbstractArrow)
			return false;
		if (damagesource.m_7640_() instanceof ThrownPotion)
			return false;
		if (damagesource.m_7640_() instanceof AreaEffectCloud)
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268671_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268585_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268722_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268450_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268714_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268526_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268482_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268493_))
			return false;
		if (damagesource.m_276093_(DamageTypes.f_268641_))
			return false;
		// Anything not filtered above takes the normal damage path from the parent class.
		return super.m_6469_(damagesource, amount);
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from Mob.m_21552_ and overrides six attributes; the values are not read by this
		// class.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0);
		builder = builder.m_22268_(Attributes.f_22276_, 100);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 0);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		return builder;
	}
}
