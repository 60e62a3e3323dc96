/*
 * Runs a rideable locomotive along rail blocks and drags a chain of CargoWagonEntity wagons behind
 * it. Each server tick it reads its rail block, counts time spent off rails, advances engine
 * warm-up, and turns the synced engine, handbrake and forward flags into a speed in blocks per
 * tick. It then moves along the rail shape and pulls each wagon towards a point behind the one
 * ahead. The synced entries are the shared state: the server writes them, and clients read them
 * for particles and sounds and to find the wagons by the synced first-wagon UUID. toggleEngine,
 * toggleMovingForward and toggleHandbrake change the control flags.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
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

/**
 * The VehicleDismountEvents.Vehicle contract is met by refusesDismount below, which keeps a player
 * seated while the train still moves.
 */
public class Pendolino6000EntityEntity extends Monster implements VehicleDismountEvents.Vehicle {

	/**
	 * Synced entries registered for this class: the server sets them and clients read the same
	 * values, so every flag the client needs for particles, sounds or the wagon lookup lives here
	 * rather than in a plain field. Booleans use f_135035_, the speed f_135029_ and the wagon link
	 * f_135041_, matching each accessor's generic type.
	 */
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Optional<UUID>> FIRST_WAGON = SynchedEntityData.m_135353_(Pendolino6000EntityEntity.class,
			EntityDataSerializers.f_135041_);

	// 450 km/h = 125 m/s = 6.25 bloków/tick
	private static final float MAX_SPEED = 6.25f; // 450 km/h
	private static final float ACCELERATION_TIME_TO_100 = 12.76f;
	private static final float SPEED_100_KMH = 1.39f;

	// Acceleration rate dla limitu 6.25 bloków/tick
	private static final float ACCELERATION_RATE = 0.0054467083f;
	private static final float DECELERATION_RATE = 0.008170063f;

	// Liczba wagonów cargo
	// Max prędkość kolejki: ~450 km/h (limit: 6.25 bloków/tick)
	private static final int MAX_WAGONS = 35;

	/**
	 * 140 ticks is 7 seconds at 20 ticks per second; until it has passed after a start,
	 * updateSpeed does not accelerate and toggleMovingForward refuses.
	 */
	private static final int ENGINE_WARMUP_TICKS = 140;
	/**
	 * REV_COOLDOWN_TICKS and REV_SOUND_LENGTH are both 60 ticks (3 s), so the REV cooldown and the
	 * REV timer run out on the same tick.
	 */
	private static final int REV_COOLDOWN_TICKS = 60;
	private static final int REV_SOUND_LENGTH = 60;
	/**
	 * 60 ticks is 3 s between forward/brake toggles, matching the "(Cooldown: 3s)" message.
	 */
	private static final int W_KEY_COOLDOWN_TICKS = 60;
	/**
	 * 100 ticks is 5 s between handbrake toggles.
	 */
	private static final int HANDBRAKE_COOLDOWN_TICKS = 100;
	private static final int OFF_RAIL_DESTROY_TICKS = 40; // 2 sekundy
	/**
	 * 0.5 km/h is about 0.0069 blocks per tick.
	 */
	private static final float SPEED_THRESHOLD_FOR_DISMOUNT = 0.5f; // km/h przed dismount
	/**
	 * 0.1 blocks per tick is 7.2 km/h.
	 */
	private static final float SPEED_THRESHOLD_FOR_REV = 0.1f; // Prędkość poniżej której można odpalić REV
	private static final int ACCELERATION_SOUND_INTERVAL = 500;

	/**
	 * Ticks left of the current REV; when it counts down to 0 on the server, forward mode is
	 * switched off.
	 */
	private int revSoundTimer = 0;
	private float previousSpeed = 0.0f;
	private int particleTimer = 0;
	/**
	 * Blocks a new REV until it has counted down; reaching 0 also clears revSoundJustPlayed.
	 */
	private int revSoundCooldown = 0;
	/**
	 * Counts server ticks since the engine started; reset whenever the engine is off.
	 */
	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;
	private boolean wasHandbrakeOn = false;
	private boolean wasMovingForward = false;
	private boolean revSoundJustPlayed = false;

	// Rails tracking
	private boolean onRails = false;
	/**
	 * Last rail seen by checkRailStatus, together with lastRailPos; both keep their old values
	 * while the train is off rails.
	 */
	private RailShape currentRailShape = RailShape.NORTH_SOUTH;
	private net.minecraft.core.BlockPos lastRailPos = net.minecraft.core.BlockPos.f_121853_;

	// Cooldowns
	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;
	/**
	 * Ticks in a row spent off rails above the speed limit; reset to 0 as soon as either condition
	 * fails.
	 */
	private int offRailTimer = 0;

	// Acceleration sound
	private boolean wasPlayingAcceleration = false;
	private int accelerationSoundTimer = 0;

	// Wagon tracking
	private UUID firstWagonUUID;
	/**
	 * Last wagon resolved by getFirstWagon; trusted only while it still matches firstWagonUUID and
	 * has not been removed.
	 */
	private CargoWagonEntity firstWagonCache;
	/**
	 * Locomotive-first order: index 0 is the first wagon and each next index is the trailing wagon
	 * of the one before; rebuilt on every use rather than kept up to date.
	 */
	private List<CargoWagonEntity> allWagons = new ArrayList<>();

	// Chain particle timer
	private int chainParticleTimer = 0;

	/**
	 * Spawn-packet constructor; the packet's contents are not read, only the registered entity
	 * type is used.
	 */
	public Pendolino6000EntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.PENDOLINO_6000_ENTITY.get(), world);
	}

	public Pendolino6000EntityEntity(EntityType<Pendolino6000EntityEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6F);
		f_21364_ = 0;
		m_21557_(true);
		m_21530_();
		m_20242_(false);
		f_19811_ = true;
	}

	/**
	 * Uses Forge's spawning packet, which brings the entity to clients through the
	 * PlayMessages.SpawnEntity path that the first constructor accepts.
	 */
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
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	protected boolean m_8028_() {
		return false;
	}

	/**
	 * Defaults for a fresh locomotive: engine off, handbrake on, stopped, no forward mode and no
	 * wagon. A loaded entity overwrites these in m_7378_.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0f);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
		this.f_19804_.m_135372_(FIRST_WAGON, Optional.empty());
	}

	/**
	 * Links the first wagon: the UUID is kept for saving, the cache for fast lookup, and the
	 * synced entry so clients can find the wagon; null unlinks all three. The list is rebuilt at
	 * once, so the next index lookup and the "(n wagons)" messages see the new chain.
	 */
	public void setTrailingWagon(CargoWagonEntity wagon) {
		if (wagon != null) {
			this.firstWagonUUID = wagon.m_20148_();
			this.firstWagonCache = wagon;
		} else {
			this.firstWagonUUID = null;
			this.firstWagonCache = null;
		}
		this.f_19804_.m_135381_(FIRST_WAGON, Optional.ofNullable(this.firstWagonUUID));
		rebuildWagonList();
	}

	/**
	 * The cache is used only while it is not removed and still matches the stored UUID; otherwise
	 * 100 blocks around the bounding box are searched. The client takes the UUID from the synced
	 * data, since only the server sets or loads it.
	 */
	public CargoWagonEntity getFirstWagon() {
		if (this.m_9236_().f_46443_)
			firstWagonUUID = this.f_19804_.m_135370_(FIRST_WAGON).orElse(null);
		if (firstWagonCache != null && !firstWagonCache.m_213877_() && firstWagonCache.m_20148_().equals(firstWagonUUID)) {
			return firstWagonCache;
		}
		if (firstWagonUUID != null) {
			for (Entity entity : this.m_9236_().m_45933_(this, this.m_20191_().m_82400_(100))) {
				if (entity instanceof CargoWagonEntity wagon && wagon.m_20148_().equals(firstWagonUUID)) {
					firstWagonCache = wagon;
					return wagon;
				}
			}
		}
		return null;
	}

	/**
	 * Index 0 is the first wagon; out-of-range indexes and removed wagons give null. The list is
	 * as of the last rebuildWagonList.
	 */
	public CargoWagonEntity getWagonAtIndex(int index) {
		if (index >= 0 && index < allWagons.size()) {
			CargoWagonEntity wagon = allWagons.get(index);
			if (wagon != null && !wagon.m_213877_()) {
				return wagon;
			}
		}
		return null;
	}

	/**
	 * Walks from getFirstWagon along getTrailingWagon until it meets null, a removed wagon or
	 * MAX_WAGONS entries; the cap also ends the walk if the links loop back. Example: A trails B,
	 * B trails C, and C has no trailing wagon, giving [A, B, C].
	 */
	private void rebuildWagonList() {
		allWagons.clear();
		CargoWagonEntity current = getFirstWagon();
		int safety = 0;
		while (current != null && !current.m_213877_() && safety < MAX_WAGONS) {
			allWagons.add(current);
			current = current.getTrailingWagon();
			safety++;
		}
	}

	/**
	 * Rail status is read before the off-rail check, which relies on this tick's onRails. Speed,
	 * speedometer and wagon movement run only on the server, and the flags they write are then
	 * synced; the chain and exhaust particles run on the client.
	 */
	@Override
	public void m_8119_() {
		super.m_8119_();

		checkRailStatus();
		checkOffRailDestruction();

		if (!this.m_9236_().f_46443_) {
			updateEngineWarmup();
			updateSpeed();
			updateSpeedometer();
			updateWagons();
		}

		// Particles łańcucha po stronie klienta
		if (this.m_9236_().f_46443_) {
			renderChainParticles();
		}

		// Runs on both sides; each side tracks its own previous value of the synced flag.
		handleAccelerationSound();
		spawnExhaustParticles();

		// The decrements stop at 0, so a cooldown of 60 blocks its toggle for 60 ticks.
		if (wKeyCooldown > 0)
			wKeyCooldown--;
		if (handbrakeCooldown > 0)
			handbrakeCooldown--;

		if (revSoundCooldown > 0) {
			revSoundCooldown--;
			if (revSoundCooldown == 0) {
				revSoundJustPlayed = false;
			}
		}

		// If the REV timer is still set when it runs out (releasing the handbrake in updateSpeed
		// would have cleared it), the server switches off forward mode and the acceleration flag
		// and tells the player.
		if (revSoundTimer > 0) {
			revSoundTimer--;
			if (revSoundTimer == 0 && !this.m_9236_().f_46443_) {
				setMovingForward(false);
				setShouldPlayAcceleration(false);
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("Forward mode disabled! (REV ended)").m_130940_(ChatFormatting.GRAY));
				}
			}
		}
	}

	// Particles łańcucha między lokomotywą a wagonami
	private void renderChainParticles() {
		chainParticleTimer++;
		if (chainParticleTimer % 2 != 0)
			return; // Optymalizacja co 2 tick

		// On the client the wagons are found by the UUIDs synced from the server.
		rebuildWagonList();
		if (allWagons.isEmpty()) {
			return;
		}

		// Draws the coupling from the locomotive to the first wagon, then one between each pair of
		// consecutive wagons.
		CargoWagonEntity firstWagon = getFirstWagon();
		if (firstWagon != null && !firstWagon.m_213877_()) {
			spawnChainParticlesBetween(this.m_20182_(), firstWagon.m_20182_());
		}

		for (int i = 0; i < allWagons.size() - 1; i++) {
			CargoWagonEntity current = allWagons.get(i);
			CargoWagonEntity next = allWagons.get(i + 1);
			if (current != null && !current.m_213877_() && next != null && !next.m_213877_()) {
				spawnChainParticlesBetween(current.m_20182_(), next.m_20182_());
			}
		}
	}

	// Rysowanie łańcucha między punktami używając particles
	private void spawnChainParticlesBetween(Vec3 start, Vec3 end) {
		Vec3 diff = end.m_82546_(start);
		double distance = diff.m_82553_();

		if (distance < 0.1 || distance > 10.0) {
			return; // Nie rysuj jeśli wagony są zbyt blisko lub daleko
		}

		// Ilość particles proporcjonalna do odległości
		int segments = (int) Math.min(distance * 5, 30);

		// With n segments there are n+1 particles, both ends included; e.g. a 1.5-block gap gives
		// (int) 7.5 = 7 segments and 8 particles, and gaps of 6 blocks or more are held to 30
		// segments.
		for (int i = 0; i <= segments; i++) {
			double ratio = (double) i / segments;
			Vec3 pos = start.m_82549_(diff.m_82490_(ratio));

			// Dodaj lekkie "zwisanie" łańcucha (sinusoida)
			double sag = Math.sin(ratio * Math.PI) * 0.15;

			// The sag is 0 at both ends and 0.15 at the middle (ratio 0.5), and the whole line is
			// raised 0.3 above the entity positions, so the middle particle sits 0.15 above them.
			this.m_9236_().m_7106_(ParticleTypes.f_123797_,
					pos.f_82479_, pos.f_82480_ - sag + 0.3, pos.f_82481_, 0, 0, 0);
		}
	}

	/**
	 * Each wagon is pulled towards a point 1.5 blocks behind the entity ahead of it. The pass runs
	 * front to back, so each wagon follows the position its predecessor got this tick. It then
	 * copies that entity's yaw and pitch.
	 */
	private void updateWagons() {
		rebuildWagonList();
		if (allWagons.isEmpty())
			return;

		Vec3 locomotivePos = this.m_20182_();
		float locomotiveYaw = this.m_146908_();

		CargoWagonEntity firstWagon = getFirstWagon();
		if (firstWagon != null && !firstWagon.m_213877_()) {
			double couplingDistance = 1.5;

			// The offset (sin yaw, −cos yaw) × 1.5 is the reverse of the facing (−sin yaw, cos
			// yaw) used in moveOnRails, so it points behind; e.g. at yaw 0 the train faces +z and
			// the target lies 1.5 blocks towards −z.
			float yawRad = (float) Math.toRadians(locomotiveYaw);
			double offsetX = Math.sin(yawRad) * couplingDistance;
			double offsetZ = -Math.cos(yawRad) * couplingDistance;
			Vec3 targetPos = locomotivePos.m_82520_(offsetX, 0, offsetZ);

			Vec3 diff = targetPos.m_82546_(firstWagon.m_20182_());
			double diffLength = diff.m_82553_();

			// Gaps up to 0.05 are left alone, gaps over 2.0 snap the wagon onto the target, and
			// anything between moves it by 70% of the gap through m_6478_; e.g. a 1.0-block gap
			// closes by 0.7 this tick.
			if (diffLength > 0.05) {
				if (diffLength > 2.0) {
					firstWagon.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
				} else {
					Vec3 movement = diff.m_82490_(0.7);
					firstWagon.m_20256_(movement);
					firstWagon.m_6478_(MoverType.SELF, movement);
				}
			}

			// The yaw is written through m_146922_ and into f_19859_, the same pair of writes
			// moveOnRails makes for the locomotive.
			firstWagon.m_146922_(locomotiveYaw);
			firstWagon.f_19859_ = locomotiveYaw;
			firstWagon.m_146926_(this.m_146909_());
		}

		// Later wagons follow the same rule against the wagon before them, but close 65% of the
		// gap instead of 70%, and the target takes the height of the previous wagon.
		for (int i = 1; i < allWagons.size(); i++) {
			CargoWagonEntity curr = allWagons.get(i);
			CargoWagonEntity prev = allWagons.get(i - 1);

			// A removed link skips only this pair; the rest of the chain is still processed.
			if (curr == null || curr.m_213877_() || prev == null || prev.m_213877_())
				continue;

			double couplingDistance = 1.5;

			float prevYaw = prev.m_146908_();
			float yawRad = (float) Math.toRadians(prevYaw);

			double offsetX = Math.sin(yawRad) * couplingDistance;
			double offsetZ = -Math.cos(yawRad) * couplingDistance;

			Vec3 targetPos = prev.m_20182_().m_82520_(offsetX, 0, offsetZ);
			Vec3 diff = targetPos.m_82546_(curr.m_20182_());
			double diffLength = diff.m_82553_();

			if (diffLength > 0.05) {
				if (diffLength > 2.0) {
					curr.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
				} else {
					Vec3 movement = diff.m_82490_(0.65);
					curr.m_20256_(movement);
					curr.m_6478_(MoverType.SELF, movement);
				}
			}

			curr.m_146922_(prevYaw);
			curr.f_19859_ = prevYaw;
			curr.m_146926_(prev.m_146909_());
		}
	}

	/**
	 * Looks for a rail in the entity's own block, then in the one below, and the own block wins
	 * when both hold rails. Finding neither sets onRails to false but keeps the last rail position
	 * and shape.
	 */
	private void checkRailStatus() {
		net.minecraft.core.BlockPos pos = this.m_20183_();
		BlockState state = this.m_9236_().m_8055_(pos);

		net.minecraft.core.BlockPos posBelow = pos.m_7495_();
		BlockState stateBelow = this.m_9236_().m_8055_(posBelow);

		if (state.m_60734_() instanceof BaseRailBlock railBlock) {
			onRails = true;
			lastRailPos = pos;
			currentRailShape = state.m_61143_(railBlock.m_7978_());
		} else if (stateBelow.m_60734_() instanceof BaseRailBlock railBlock) {
			onRails = true;
			lastRailPos = posBelow;
			currentRailShape = stateBelow.m_61143_(railBlock.m_7978_());
		} else {
			onRails = false;
		}
	}

	/**
	 * Counts ticks off rails while the stored speed exceeds SPEED_THRESHOLD_FOR_DISMOUNT, compared
	 * here as 0.5 blocks per tick (36 km/h). The count runs on both sides, but messages and
	 * destruction happen only on the server. Example: off rails at speed 1.0, the warning comes on
	 * tick 20 (1 s) and the train is destroyed on tick 40 (2 s), unless a rail or a drop below the
	 * limit resets the counter first.
	 */
	private void checkOffRailDestruction() {
		if (!onRails && getCurrentSpeed() > SPEED_THRESHOLD_FOR_DISMOUNT) {
			offRailTimer++;

			// Checking for exactly 20 sends the warning once per run, not on every tick after it.
			if (offRailTimer == 20 && this.m_146895_() instanceof Player player) {
				if (!this.m_9236_().f_46443_) {
					player.m_213846_(Component.m_237113_("YOU LEFT THE RAILS! GET BACK ON TRACK!")
							.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				}
			}

			if (offRailTimer >= OFF_RAIL_DESTROY_TICKS) {
				if (!this.m_9236_().f_46443_) {
					if (this.m_146895_() instanceof Player player) {
						player.m_213846_(Component.m_237113_("Just... just everything is gone... :(")
								.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
						player.m_213846_(Component.m_237113_(
								"Yeah, everything is gone even my lighter and my deodorant. I was having so much fun with them! Best night ever! :D")
								.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
						// Zrzuć pasażerów po wypowiedzeniu kwestii
						this.m_20153_();
					}

					// Runs whether or not a player is riding.
					destroyEntireTrain();
				}
			}
		} else {
			offRailTimer = 0;
		}
	}

	/**
	 * Runs only on the server, since it casts the level to ServerLevel. It spawns 20 particles
	 * scattered up to 1.5 blocks sideways and 2.5 up, plays the explosion sound, and removes every
	 * wagon in a freshly rebuilt list. It then clears the synced flags and removes the locomotive
	 * last.
	 */
	private void destroyEntireTrain() {
		for (int i = 0; i < 20; i++) {
			((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
					this.m_20186_() + this.f_19796_.m_188500_() * 2.5, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0, 1, 0.0, 0.0, 0.0, 0.0);
		}

		playSoundToAll("entity.generic.explode", 2.0f, 1.0f);

		rebuildWagonList();
		for (CargoWagonEntity wagon : allWagons) {
			if (wagon != null && !wagon.m_213877_()) {
				wagon.m_146870_();
			}
		}

		setEngineStarted(false);
		setMovingForward(false);
		setShouldPlayAcceleration(false);
		this.m_146870_();
	}

	/**
	 * Counts up only while the engine runs and before warm-up is done; after 140 ticks it sets
	 * engineWarmedUp and sends the "warmed up" notice once. Stopping the engine resets both.
	 */
	private void updateEngineWarmup() {
		if (getEngineStarted() && !engineWarmedUp) {
			engineWarmupTimer++;
			if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				engineWarmedUp = true;
				if (this.m_146895_() instanceof Player player) {
					player.m_5661_(Component.m_237113_("Cargo engine warmed up! Ready to haul! (" + allWagons.size() + " wagons)")
							.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
				}
			}
		} else if (!getEngineStarted()) {
			engineWarmupTimer = 0;
			engineWarmedUp = false;
		}
	}

	/**
	 * Computes the new speed once per server tick, then moves. With a player from m_146895_, the
	 * train accelerates when the engine is on and warm, forward mode is on, the handbrake is off
	 * and the speed is below MAX_SPEED. It coasts down when forward mode is off and brakes further
	 * under the handbrake. Without a player, engine and forward mode shut off and the train slows
	 * gently. The result is clamped to 0..MAX_SPEED before it is synced and used.
	 */
	private void updateSpeed() {
		float currentSpeed = getCurrentSpeed();
		Vec3 movement = this.m_20184_();
		boolean movingForward = getMovingForward();
		boolean handbrakeOn = getHandbrake();

		// Blocks per tick times 20 ticks gives blocks (metres) per second, and times 3.6 gives
		// km/h: 6.25 × 72 = 450.
		float speedInKmh = currentSpeed * 72.0f;

		boolean shouldAccelerate = getEngineStarted() && movingForward && engineWarmedUp && !handbrakeOn && currentSpeed < MAX_SPEED;
		// 430 km/h is about 5.97 blocks per tick, so the acceleration sound flag drops just before
		// top speed, even while the train still accelerates.
		boolean newShouldPlayAcceleration = shouldAccelerate && speedInKmh < 430.0f;

		if (this.m_146895_() instanceof Player player) {
			if (getEngineStarted() && engineWarmedUp) {
				// REV is forward mode with the handbrake still on at under 7.2 km/h. The sound
				// plays once, then the cooldown and the timer both start at 60 ticks; if the
				// handbrake is still on when the timer runs out, m_8119_ turns forward mode off.
				if (movingForward && handbrakeOn && currentSpeed < SPEED_THRESHOLD_FOR_REV) {
					if (!revSoundJustPlayed && revSoundCooldown == 0 && revSoundTimer == 0) {
						playSoundToAll("legendaresweaponstwo:rev5", 1.2f, 0.9f);
						revSoundJustPlayed = true;
						revSoundCooldown = REV_COOLDOWN_TICKS;
						revSoundTimer = REV_SOUND_LENGTH;
					}
					newShouldPlayAcceleration = false;
				}
			}

			// Releasing the handbrake, leaving forward mode or picking up speed cancels a running
			// REV, so its timer never reaches the tick that would disable forward mode.
			if (!handbrakeOn || !movingForward || currentSpeed >= SPEED_THRESHOLD_FOR_REV) {
				if (revSoundJustPlayed) {
					revSoundJustPlayed = false;
					revSoundTimer = 0;
				}
			}

			// Acceleration falls linearly with speed: the multiplier is 1 at standstill, 0.675 at
			// half of MAX_SPEED (3.125) and 0.35 at MAX_SPEED. At rest that adds 0.00545 blocks
			// per tick each tick, about 0.39 km/h.
			if (shouldAccelerate) {
				float speedRatio = currentSpeed / MAX_SPEED;
				float accelerationMultiplier = 1.0f - (speedRatio * 0.65f);
				currentSpeed += ACCELERATION_RATE * accelerationMultiplier;
			}

			// Coasting loses 0.0040850313 per tick, which takes 6.25 down to 0 in 1530 ticks (76.5
			// s).
			if (currentSpeed > 0.0f && !movingForward) {
				currentSpeed -= 0.0040850313f;
			}

			// The handbrake takes off 0.005719044 more per tick; with forward mode off as well,
			// the train loses about 0.0098 per tick and stops from 450 km/h in about 638 ticks.
			if (handbrakeOn && currentSpeed > 0.0f) {
				currentSpeed -= 0.005719044f;
			}
		} else {
			// Without a player the warm-up is lost too, so a new rider waits the full 140 ticks
			// again.
			setEngineStarted(false);
			setMovingForward(false);
			newShouldPlayAcceleration = false;
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;
			// 0.0016340126 per tick brings 6.25 down to 0 in about 3825 ticks.
			if (currentSpeed > 0.0f) {
				currentSpeed -= 0.0016340126f;
			}
		}

		setShouldPlayAcceleration(newShouldPlayAcceleration);
		this.wasHandbrakeOn = handbrakeOn;
		this.wasMovingForward = movingForward;

		// The clamp also keeps the brake steps from pushing the speed below 0.
		currentSpeed = Math.max(0.0f, Math.min(currentSpeed, MAX_SPEED));
		setCurrentSpeed(currentSpeed);

		// Speeds up to 0.01 count as stopped and zero the motion, so the train does not creep.
		if (currentSpeed > 0.01f) {
			if (onRails) {
				moveOnRails(currentSpeed);
			} else {
				moveFreeForm(currentSpeed, movement);
			}
		} else {
			this.m_20256_(Vec3.f_82478_);
		}

		this.previousSpeed = currentSpeed;
	}

	/**
	 * Moves one tick along the rail in the entity's block or the block below. The rail shape and
	 * the current motion choose a unit direction, and with almost no horizontal motion the yaw
	 * decides. The movement is 1.5 × speed per tick, e.g. 9.375 blocks at MAX_SPEED; its vertical
	 * part is 0, and the height is set directly instead.
	 */
	private void moveOnRails(float speed) {
		net.minecraft.core.BlockPos checkPos = this.m_20183_();
		BlockState state = this.m_9236_().m_8055_(checkPos);
		net.minecraft.core.BlockPos railPos = checkPos;

		if (!(state.m_60734_() instanceof BaseRailBlock)) {
			state = this.m_9236_().m_8055_(checkPos.m_7495_());
			if (!(state.m_60734_() instanceof BaseRailBlock)) {
				this.m_20256_(this.m_20184_().m_82542_(0.9, 0, 0.9));
				return;
			}
			railPos = checkPos.m_7495_();
		}

		BaseRailBlock railBlock = (BaseRailBlock) state.m_60734_();
		RailShape shape = state.m_61143_(railBlock.m_7978_());

		Vec3 movement = this.m_20184_();
		Vec3 directionVec = getRailDirection(shape, movement);

		// Bez ruchu poziomego kierunek wynika z obrotu lokomotywy
		double currentHorizontalSpeed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
		if (currentHorizontalSpeed < 0.001) {
			float yaw = this.m_146908_();
			// (−sin yaw, 0, cos yaw) is the facing; yaw 90 gives (−1, 0, 0).
			directionVec = new Vec3(-Math.sin(yaw * Math.PI / 180.0), 0, Math.cos(yaw * Math.PI / 180.0));
		}

		double speedMultiplier = 1.5;
		double targetSpeed = speed * speedMultiplier;

		if (isAscendingRail(shape)) {
			this.m_20242_(true);
			// Rails sit 0.0625 (1/16 block) above the block floor; on slopes gravity is switched
			// off and the move made level with the slope's top end, one block higher, so the block
			// under the next rail up is cleared; after the move the height is set along the slope.
			// Flat rails switch gravity back on.
			this.m_6034_(this.m_20185_(), railPos.m_123342_() + 1.0625, this.m_20189_());
			movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
		} else {
			this.m_20242_(false);

			// On flat rails the target height is the rail block's y plus 0.0625. A gap over 0.2
			// closes by 30% per tick and a smaller one snaps, e.g. 1 block above the target moves
			// down 0.3.
			double railY = railPos.m_123342_() + 0.0625;
			if (Math.abs(this.m_20186_() - railY) > 0.2) {
				this.m_6034_(this.m_20185_(), this.m_20186_() + (railY - this.m_20186_()) * 0.3, this.m_20189_());
			} else {
				this.m_6034_(this.m_20185_(), railY, this.m_20189_());
			}

			movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
		}

		// Średnio szybkie trzymanie na torach
		double centerX = railPos.m_123341_() + 0.5;
		double centerZ = railPos.m_123343_() + 0.5;
		double deltaX = centerX - this.m_20185_();
		double deltaZ = centerZ - this.m_20189_();
		double distanceFromCenter = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

		// Pulls towards the rail block's centre only beyond 0.15 blocks; the strength is speed ×
		// 0.08, capped at 0.4 from speed 5 up. Example: at speed 2 and 0.3 off in x, 0.048 is
		// added to x.
		if (distanceFromCenter > 0.15) {
			double centeringStrength = Math.min(0.4, speed * 0.08);
			movement = movement.m_82520_(deltaX * centeringStrength, 0, deltaZ * centeringStrength);
		}

		this.m_20256_(movement);
		this.m_6478_(MoverType.SELF, movement);
		// The height after the move comes from slopeRise at the new position, so the train rides
		// the slope line.
		if (isAscendingRail(shape)) {
			this.m_6034_(this.m_20185_(), railPos.m_123342_() + 0.0625 + slopeRise(shape, railPos), this.m_20189_());
		}

		// The yaw follows the movement heading but turns at most min(25, 6 × speed) degrees per
		// tick; e.g. at speed 1 a 90° bend takes 15 ticks. The −90 matches the yaw convention of
		// the facing vector above.
		if (movement.m_165925_() > 0.001) {
			float targetYaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180.0 / Math.PI)) - 90;
			float currentYaw = this.m_146908_();
			float deltaYaw = Mth.m_14177_(targetYaw - currentYaw);

			float maxTurn = Math.min(25.0f, speed * 6.0f);
			deltaYaw = Mth.m_14036_(deltaYaw, -maxTurn, maxTurn);

			this.m_146922_(currentYaw + deltaYaw);
			this.f_19859_ = this.m_146908_();
		}
	}

	/**
	 * The four ASCENDING_* shapes are the sloped rails; every other shape is treated as flat.
	 */
	private boolean isAscendingRail(RailShape shape) {
		return shape == RailShape.ASCENDING_NORTH || shape == RailShape.ASCENDING_SOUTH
				|| shape == RailShape.ASCENDING_EAST || shape == RailShape.ASCENDING_WEST;
	}

	// How far up a slope the train stands: 0 at its low end, 1 at the end it is named after.
	private double slopeRise(RailShape shape, BlockPos railPos) {
		// Example: an ASCENDING_EAST rail at x = 10 with the entity at x = 10.25 gives 0.25, so
		// moveOnRails sets its height to rail y + 0.3125. Positions beyond the block are clamped
		// to 0..1.
		double along = switch (shape) {
			case ASCENDING_EAST -> this.m_20185_() - railPos.m_123341_();
			case ASCENDING_WEST -> railPos.m_123341_() + 1 - this.m_20185_();
			case ASCENDING_SOUTH -> this.m_20189_() - railPos.m_123343_();
			default -> railPos.m_123343_() + 1 - this.m_20189_();
		};
		return Math.max(0, Math.min(along, 1));
	}

	/**
	 * Returns a horizontal unit vector along the rail. Straight and sloped rails keep the sign of
	 * the motion on their axis, and fall back to the yaw's facing when that part is under 0.001.
	 */
	private Vec3 getRailDirection(RailShape shape, Vec3 currentMotion) {
		double mx = currentMotion.f_82479_;
		double mz = currentMotion.f_82481_;
		double speed = Math.sqrt(mx * mx + mz * mz);

		switch (shape) {
			case NORTH_SOUTH, ASCENDING_NORTH, ASCENDING_SOUTH -> {
				if (Math.abs(mz) < 0.001) {
					// cos(yaw) > 0 means facing +z under the (−sin, cos) facing, e.g. yaw 0 gives
					// +z.
					mz = Math.cos(Math.toRadians(this.m_146908_())) > 0 ? 1 : -1;
				}
				return new Vec3(0, 0, mz > 0 ? 1 : -1);
			}

			case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> {
				if (Math.abs(mx) < 0.001) {
					// sin(yaw) > 0 means facing −x, e.g. yaw 90 gives −x.
					mx = Math.sin(Math.toRadians(this.m_146908_())) > 0 ? -1 : 1;
				}
				return new Vec3(mx > 0 ? 1 : -1, 0, 0);
			}

			// On curves the dominant motion axis picks the connected side the train heads for, so
			// entering from one side it leaves by the other; the diagonal (0.707 is about
			// 1/sqrt 2, so unit length) is left for a standstill, where moveOnRails takes the yaw.
			case NORTH_EAST -> {
				if (speed > 0.001) {
					// Example for NORTH_EAST, which joins north and east: moving south (mz > 0
					// dominant) returns east, and moving west (mx < 0 dominant) returns north.
					if (Math.abs(mx) > Math.abs(mz)) {
						return mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, -1);
					} else {
						return mz < 0 ? new Vec3(0, 0, -1) : new Vec3(1, 0, 0);
					}
				}
				return new Vec3(0.707, 0, -0.707);
			}

			case NORTH_WEST -> {
				if (speed > 0.001) {
					if (Math.abs(mx) > Math.abs(mz)) {
						return mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, -1);
					} else {
						return mz < 0 ? new Vec3(0, 0, -1) : new Vec3(-1, 0, 0);
					}
				}
				return new Vec3(-0.707, 0, -0.707);
			}

			case SOUTH_EAST -> {
				if (speed > 0.001) {
					if (Math.abs(mx) > Math.abs(mz)) {
						return mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
					} else {
						return mz > 0 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
					}
				}
				return new Vec3(0.707, 0, 0.707);
			}

			case SOUTH_WEST -> {
				if (speed > 0.001) {
					if (Math.abs(mx) > Math.abs(mz)) {
						return mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, 1);
					} else {
						return mz > 0 ? new Vec3(0, 0, 1) : new Vec3(-1, 0, 0);
					}
				}
				return new Vec3(-0.707, 0, 0.707);
			}
		}

		if (currentMotion.m_165925_() > 0.001) {
			return currentMotion.m_82541_();
		}

		return new Vec3(0, 0, 1);
	}

	/**
	 * Off rails the train moves along the m_20154_ vector at 0.4 × speed per tick, e.g. 0.4 blocks
	 * at speed 1, while the vertical motion gains −0.04 per tick, so it falls.
	 */
	private void moveFreeForm(float speed, Vec3 currentMovement) {
		Vec3 lookAngle = this.m_20154_();

		this.m_20334_(lookAngle.f_82479_ * speed * 0.4, currentMovement.f_82480_ - 0.04, lookAngle.f_82481_ * speed * 0.4);
		this.m_6478_(MoverType.SELF, this.m_20184_());
	}

	/**
	 * Refreshes the readout on every server tick while m_146895_ returns a player; %.0f rounds,
	 * e.g. 1.39 × 72 = 100.08 shows as "100 km/h".
	 */
	private void updateSpeedometer() {
		if (this.m_146895_() instanceof Player player) {
			float speedInKmh = getCurrentSpeed() * 72.0f;
			player.m_5661_(Component.m_237113_(String.format("%.0f km/h [CARGO x%d]", speedInKmh, allWagons.size()))
					.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
		}
	}

	private void handleAccelerationSound() {
		boolean shouldPlay = getShouldPlayAcceleration();

		// Zagraj dźwięk TYLKO na początku przyspieszenia (transition z false na true)
		if (shouldPlay && !wasPlayingAcceleration) {
			playSoundToAll("legendaresweaponstwo:acceleration5", 1.2f, 0.9f);
		}

		// Zaktualizuj flagę stanu
		wasPlayingAcceleration = shouldPlay;
	}

	/**
	 * Runs only on the client, every third tick: one particle 0.5 blocks behind the entity and 0.3
	 * up, drifting backwards at 0.04 of the facing per tick and rising at 0.02.
	 */
	private void spawnExhaustParticles() {
		if (this.m_9236_().f_46443_ && getEngineStarted()) {
			particleTimer++;
			if (particleTimer % 3 == 0) {
				Vec3 lookAngle = this.m_20154_();

				this.m_9236_()
						.m_7106_(ParticleTypes.f_123777_, this.m_20185_() - lookAngle.f_82479_ * 0.5, this.m_20186_() + 0.3,
								this.m_20189_() - lookAngle.f_82481_ * 0.5, -lookAngle.f_82479_ * 0.04, 0.02, -lookAngle.f_82481_ * 0.04);
			}
		}
	}

	// Metoda dla synchronizacji dźwięków
	private void playSoundToAll(String soundName, float volume, float pitch) {
		// The sound is looked up by resource location on each call; an id missing from the
		// registry plays nothing.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(soundName));
		if (sound != null) {
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
		}
	}

	/**
	 * On the server, the call passes when m_20363_ holds for the player; otherwise an empty
	 * m_20197_ lets the player mount through m_20329_ and prints the controls. If someone already
	 * rides, the server falls through to the last line with false, while the client always reaches
	 * it with true.
	 */
	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (!this.m_9236_().f_46443_) {
			if (this.m_20363_(player)) {
				return InteractionResult.PASS;
			}

			if (m_20197_().isEmpty()) {
				player.m_20329_(this);
				player.m_213846_(Component.m_237113_("━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
						.m_130940_(ChatFormatting.GOLD));
				player.m_213846_(Component.m_237113_(" 🚂 Pendolino 6000 - Mega Cargo Transporter")
						.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
				// The wagon count comes from the last rebuild, which updateWagons does on every
				// server tick.
				player.m_213846_(
						Component.m_237113_(String.format(" Wagons: %d / %d", allWagons.size(), MAX_WAGONS)).m_130940_(ChatFormatting.YELLOW));
				player.m_213846_(Component.m_237113_(" Top speed: 450 km/h (slow acceleration by design!)")
						.m_130940_(ChatFormatting.GRAY));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(
						Component.m_237113_(" 🎮 Controls:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_(" • [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" • [W] - Toggle forward/brake (cooldown 3s)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" • [SPACE] - Handbrake (cooldown 5s)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" • [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" • [LEFT CLICK] - Destroy entire train").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(Component.m_237113_(" ! Heavy cargo! Release handbrake before moving!")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_("━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
						.m_130940_(ChatFormatting.GOLD));
				return InteractionResult.SUCCESS;
			}
		}

		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	/**
	 * Takes a passenger only while none is riding, so there is at most one.
	 */
	@Override
	protected boolean m_7310_(Entity passenger) {
		return this.m_20197_().size() < 1;
	}

	@Override
	public double m_6049_() {
		return -0.1;
	}

	/**
	 * The offset (0, −0.1, 0) points straight up and down, so rotating it by yaw leaves it
	 * unchanged: the rider always sits 0.1 below the locomotive's position. On the client, above
	 * 200 km/h (over about 2.78 blocks per tick), each call spawns three particles within a block
	 * sideways, moving against the motion at twice its speed.
	 */
	@Override
	public void m_19956_(Entity passenger, MoveFunction moveFunction) {
		if (this.m_20363_(passenger)) {
			Vec3 pos = new Vec3(0, this.m_6049_(), 0).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
			moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);

			if (passenger instanceof Player player && this.m_9236_().f_46443_) {
				float kmh = getCurrentSpeed() * 72.0f;
				if (kmh > 200) {
					for (int i = 0; i < 3; i++) {
						this.m_9236_().m_7106_(ParticleTypes.f_123796_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.0,
								this.m_20186_() + 0.5, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.0, -this.m_20184_().f_82479_ * 2,
								0, -this.m_20184_().f_82481_ * 2);
					}
				}
			}
		}
	}

	/**
	 * True keeps the passenger riding. A player is refused on both sides above 0.5 km/h, so both
	 * sides agree, but only the server sends the message. Other entity types are never refused.
	 */
	@Override
	public boolean refusesDismount(Entity passenger) {
		float speedKmH = getCurrentSpeed() * 72.0f;

		if (speedKmH > SPEED_THRESHOLD_FOR_DISMOUNT && passenger instanceof Player player) {
			if (!this.m_9236_().f_46443_) {
				player.m_213846_(Component
						.m_237113_(String.format("YOU MUST STOP! (%.1f km/h) Brake to 0 km/h!", speedKmH))
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}
			return true;
		}

		return false;
	}

	/**
	 * Once super has handled the removal, the server clears the acceleration flag, so the next
	 * acceleration starts a fresh rising edge in handleAccelerationSound.
	 */
	@Override
	protected void m_20351_(Entity passenger) {
		super.m_20351_(passenger);

		if (!this.m_9236_().f_46443_) {
			setShouldPlayAcceleration(false);
			accelerationSoundTimer = 0;
		}
	}

	/**
	 * Starting resets the warm-up, so each start costs 140 ticks before forward mode works.
	 * Stopping clears forward mode, the sound flag and every REV counter but leaves the speed, so
	 * a moving train coasts down in updateSpeed.
	 */
	public void toggleEngine() {
		if (!getEngineStarted()) {
			setEngineStarted(true);
			engineWarmupTimer = 0;
			engineWarmedUp = false;

			playSoundToAll("legendaresweaponstwo:startup5", 1.2f, 0.9f);

			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Cargo engine starting...")
						.m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			}
		} else {
			setEngineStarted(false);
			setMovingForward(false);
			setShouldPlayAcceleration(false);
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;
			revSoundCooldown = 0;
			revSoundTimer = 0;

			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(
						Component.m_237113_("Engine stopped!").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
			}
		}
	}

	/**
	 * The checks run in order: engine on, warm-up done, no cooldown, and no REV while in forward
	 * mode. Only when all pass does the flag flip and the 60-tick cooldown start, so a refused
	 * press costs no cooldown.
	 */
	public void toggleMovingForward() {
		if (!getEngineStarted()) {
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			}
			return;
		}

		if (!engineWarmedUp) {
			// Whole seconds, rounded down: with 30 ticks done, (140 − 30) / 20 = 5.
			int secondsLeft = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(
						Component.m_237113_("Engine warming up... " + secondsLeft + "s left!").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		if (wKeyCooldown > 0) {
			if (this.m_146895_() instanceof Player player) {
				// Adding 19 rounds up: 41 ticks gives 3 s, 40 gives 2 s and 1 gives 1 s.
				int secondsLeft = (wKeyCooldown + 19) / 20;
				player.m_213846_(
						Component.m_237113_("Cooldown! Wait " + secondsLeft + "s.").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		// Turning forward mode off is blocked during REV; turning it on is not.
		if (revSoundTimer > 0 && getMovingForward()) {
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Wait until REV ends!").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean newState = !getMovingForward();
		setMovingForward(newState);
		wKeyCooldown = W_KEY_COOLDOWN_TICKS;

		if (!newState) {
			setShouldPlayAcceleration(false);
		}

		if (this.m_146895_() instanceof Player player) {
			player.m_213846_(newState
					? Component.m_237113_("Forward mode enabled! (Cooldown: 3s)").m_130940_(ChatFormatting.GREEN)
					: Component.m_237113_("Braking cargo train! (Cooldown: 3s)").m_130940_(ChatFormatting.GRAY));
		}
	}

	/**
	 * Works with the engine on or off; only the 100-tick cooldown limits it, and a refused press
	 * does not restart the cooldown.
	 */
	public void toggleHandbrake() {
		if (handbrakeCooldown > 0) {
			if (this.m_146895_() instanceof Player player) {
				int secondsLeft = (handbrakeCooldown + 19) / 20;
				player.m_213846_(
						Component.m_237113_("Handbrake cooldown! Wait " + secondsLeft + "s.").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean newState = !getHandbrake();
		setHandbrake(newState);
		handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

		if (this.m_146895_() instanceof Player player) {
			player.m_213846_(newState
					? Component.m_237113_("Handbrake engaged! (Cooldown: 5s)").m_130940_(ChatFormatting.RED)
					: Component.m_237113_("Handbrake released! (Cooldown: 5s)").m_130940_(ChatFormatting.GREEN));
		}
	}

	/**
	 * These accessors read and write the synced entries; values set on the server reach the
	 * clients.
	 */
	public boolean getEngineStarted() {
		return this.f_19804_.m_135370_(ENGINE_STARTED);
	}

	public void setEngineStarted(boolean started) {
		this.f_19804_.m_135381_(ENGINE_STARTED, started);
	}

	public boolean getHandbrake() {
		return this.f_19804_.m_135370_(HANDBRAKE);
	}

	public void setHandbrake(boolean handbrake) {
		this.f_19804_.m_135381_(HANDBRAKE, handbrake);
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

	public void setMovingForward(boolean movingForward) {
		this.f_19804_.m_135381_(MOVING_FORWARD, movingForward);
	}

	public boolean getShouldPlayAcceleration() {
		return this.f_19804_.m_135370_(SHOULD_PLAY_ACCELERATION);
	}

	public void setShouldPlayAcceleration(boolean shouldPlay) {
		this.f_19804_.m_135381_(SHOULD_PLAY_ACCELERATION, shouldPlay);
	}

	/**
	 * Restores the synced flags, timers and cooldowns from the keys m_7380_ writes. previousSpeed,
	 * wasMovingForward and the particle and sound timers are not stored, so they start again from
	 * their initial values.
	 */
	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		setEngineStarted(compound.m_128471_("EngineStarted"));
		setHandbrake(compound.m_128471_("Handbrake"));
		setCurrentSpeed(compound.m_128457_("CurrentSpeed"));
		setMovingForward(compound.m_128471_("MovingForward"));
		setShouldPlayAcceleration(compound.m_128471_("ShouldPlayAcceleration"));
		engineWarmupTimer = compound.m_128451_("EngineWarmupTimer");
		engineWarmedUp = compound.m_128471_("EngineWarmedUp");
		wasHandbrakeOn = compound.m_128471_("WasHandbrakeOn");
		revSoundJustPlayed = compound.m_128471_("RevSoundJustPlayed");
		revSoundCooldown = compound.m_128451_("RevSoundCooldown");
		revSoundTimer = compound.m_128451_("RevSoundTimer");
		wKeyCooldown = compound.m_128451_("WKeyCooldown");
		handbrakeCooldown = compound.m_128451_("HandbrakeCooldown");
		offRailTimer = compound.m_128451_("OffRailTimer");
		accelerationSoundTimer = compound.m_128451_("AccelerationSoundTimer");

		// Without a stored UUID the current link is kept, not cleared; only the UUID is restored
		// and the wagon itself is found again by the search.
		if (compound.m_128403_("FirstWagonUUID")) {
			firstWagonUUID = compound.m_128342_("FirstWagonUUID");
			this.f_19804_.m_135381_(FIRST_WAGON, Optional.of(firstWagonUUID));
		}
	}

	/**
	 * Writes every key that m_7378_ reads; the wagon UUID key is left out when no wagon is linked.
	 */
	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128379_("EngineStarted", getEngineStarted());
		compound.m_128379_("Handbrake", getHandbrake());
		compound.m_128350_("CurrentSpeed", getCurrentSpeed());
		compound.m_128379_("MovingForward", getMovingForward());
		compound.m_128379_("ShouldPlayAcceleration", getShouldPlayAcceleration());
		compound.m_128405_("EngineWarmupTimer", engineWarmupTimer);
		compound.m_128379_("EngineWarmedUp", engineWarmedUp);
		compound.m_128379_("WasHandbrakeOn", wasHandbrakeOn);
		compound.m_128379_("RevSoundJustPlayed", revSoundJustPlayed);
		compound.m_128405_("RevSoundCooldown", revSoundCooldown);
		compound.m_128405_("RevSoundTimer", revSoundTimer);
		compound.m_128405_("WKeyCooldown", wKeyCooldown);
		compound.m_128405_("HandbrakeCooldown", handbrakeCooldown);
		compound.m_128405_("OffRailTimer", offRailTimer);
		compound.m_128405_("AccelerationSoundTimer", accelerationSoundTimer);

		if (firstWagonUUID != null) {
			compound.m_128362_("FirstWagonUUID", firstWagonUUID);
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

	@Override
	public boolean m_5825_() {
		return true;
	}

	/**
	 * A hit from a player-attributed source never wounds the locomotive. On the server it reports
	 * the wagon count from the last rebuild, calls m_20153_ and destroys the whole train, and both
	 * sides return true. The listed damage types, arrows, thrown potions and effect clouds are
	 * ignored with false; any other source goes to the normal handling.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (source.m_7639_() instanceof Player attacker) {
			if (!this.m_9236_().f_46443_) {
				attacker.m_213846_(Component.m_237113_("Entire cargo train destroyed! (" + allWagons.size() + " wagons)")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));

				this.m_20153_();
				destroyEntireTrain();
			}
			return true;
		}

		if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268671_) || source.m_276093_(DamageTypes.f_268722_)
				|| source.m_276093_(DamageTypes.f_268450_) || source.m_276093_(DamageTypes.f_268585_) || source.m_276093_(DamageTypes.f_268482_)
				|| source.m_276093_(DamageTypes.f_268714_) || source.m_276093_(DamageTypes.f_268526_) || source.m_276093_(DamageTypes.f_268493_)
				|| source.m_276093_(DamageTypes.f_268641_)
				|| source.m_7640_() instanceof AbstractArrow || source.m_7640_() instanceof ThrownPotion
				|| source.m_7640_() instanceof AreaEffectCloud) {
			return false;
		}
		return super.m_6469_(source, amount);
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_("entity.generic.death"));
	}

	public static void init() {
	}

	/**
	 * Starts from Mob.m_21552_ and sets six attributes; 100 and the final 1 are the only non-zero
	 * values.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.0);
		builder = builder.m_22268_(Attributes.f_22276_, 100);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 0);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		return builder;
	}
}
