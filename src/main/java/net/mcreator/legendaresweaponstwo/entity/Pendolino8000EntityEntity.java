/*
 * Implements a rideable train that carries one rider along rails, with its speed built up from
 * three driver toggles and a crash if it runs too fast off the rails for too long. toggleEngine,
 * toggleMovingForward and toggleHandbrake flip values held in synched entity data, each guarded by
 * warmup or cooldown counters. Each tick, on the branch where f_46443_ is false, m_8119_ refreshes
 * rail state, runs the off-rail countdown and the engine warmup, then updateSpeed changes
 * internalSpeed in blocks per tick and moves the entity by rail shape or along its look vector;
 * the result is copied to CURRENT_SPEED. The other branch only draws particles from that synched
 * speed, while the sound and cooldown timers run on both. Speed is shown as km/h using the factor
 * 72 (20 ticks per second × 3.6).
 */
package net.mcreator.legendaresweaponstwo.entity;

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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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

public class Pendolino8000EntityEntity extends Monster implements VehicleDismountEvents.Vehicle {

	/**
	 * Engine, handbrake, speed, forward mode and the acceleration-sound flag live in the entity's
	 * SynchedEntityData (f_19804_) rather than in fields, so the particle branch of m_8119_ and
	 * handleAccelerationSound, which runs on both branches, see what the other branch sets;
	 * m_8097_ gives the starting values.
	 */
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(Pendolino8000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(Pendolino8000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(Pendolino8000EntityEntity.class,
			EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(Pendolino8000EntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(Pendolino8000EntityEntity.class,
			EntityDataSerializers.f_135035_);

	/**
	 * Speed in blocks per tick, changed only on the branch where f_46443_ is false and copied each
	 * tick into CURRENT_SPEED; this, not the synched copy, is what gets saved.
	 */
	private float internalSpeed = 0.0F;
	/**
	 * 41.67 blocks per tick × 72 ≈ 3000 km/h, the top speed the welcome text announces.
	 */
	private static final float MAX_SPEED = 41.67F;
	private static final float ACCELERATION_TIME = 13.0F;
	/**
	 * Adding 0.16026923 per tick reaches MAX_SPEED in 260 ticks, which is 13 seconds at 20 ticks
	 * per second.
	 */
	private static final float ACCELERATION_RATE = 0.16026923F;
	private static final float DECELERATION_RATE = 0.32053846F;
	/**
	 * Four times the acceleration step: from 41.67 the handbrake brings the train to a stop in 65
	 * ticks, about 3.25 seconds.
	 */
	private static final float BRAKE_RATE = 0.6410769F;
	/**
	 * Warmup, W cooldown, handbrake cooldown and the off-rail limit are tick counts: 5 s, 3 s, 5 s
	 * and 2 s at 20 ticks per second.
	 */
	private static final int ENGINE_WARMUP_TICKS = 100;
	private static final int W_KEY_COOLDOWN_TICKS = 60;
	private static final int HANDBRAKE_COOLDOWN_TICKS = 100;
	private static final int OFF_RAIL_DESTROY_TICKS = 40;

	private static final int REV_COOLDOWN_TICKS = 60;
	private static final int REV_SOUND_LENGTH = 60;
	/**
	 * Below 0.1 blocks per tick (7.2 km/h) the train counts as standing for the rev sequence in
	 * updateSpeed.
	 */
	private static final float SPEED_THRESHOLD_FOR_REV = 0.1F;

	/**
	 * Ticks between repeats of the acceleration sound, 25 seconds.
	 */
	private static final int ACCELERATION_SOUND_INTERVAL = 500;

	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;

	/**
	 * onRails is what checkOffRailDestruction and updateSpeed read to choose between the crash
	 * countdown, rail movement and free movement.
	 */
	private boolean onRails = false;
	private BlockPos lastRailPos = BlockPos.f_121853_;
	private RailShape currentRailShape = RailShape.NORTH_SOUTH;

	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;
	private int offRailTimer = 0;
	private int particleTimer = 0;

	/**
	 * revSoundTimer counts the 60 ticks of a rev before forward mode is dropped, revSoundCooldown
	 * blocks a new rev for the same span, and revSoundJustPlayed stays true until the cooldown
	 * ends or updateSpeed cancels the rev.
	 */
	private int revSoundCooldown = 0;
	private boolean revSoundJustPlayed = false;
	private int revSoundTimer = 0;

	/**
	 * Holds the flag value seen on the previous tick so handleAccelerationSound acts only on
	 * changes; neither this nor the rev fields are saved.
	 */
	private boolean wasPlayingAcceleration = false;
	private int accelerationSoundTimer = 0;

	/**
	 * Ignores the packet's contents and builds the entity from the registered
	 * PENDOLINO_8000_ENTITY type.
	 */
	public Pendolino8000EntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.PENDOLINO_8000_ENTITY.get(), world);
	}

	public Pendolino8000EntityEntity(EntityType<Pendolino8000EntityEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6F);
		this.f_21364_ = 0;
		this.m_21557_(true);
		this.m_21530_();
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
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	protected boolean m_8028_() {
		return false;
	}

	@Override
	protected void m_8097_() {
		// A new train starts with the handbrake on and the engine off, so releasing the handbrake
		// is part of every first start.
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0F);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Boarding is handled only where f_46443_ is false: a player for whom m_20363_ is true
		// gets PASS, anyone else is seated only while m_20197_ is empty, followed by the chat
		// card; every other case falls through to m_19078_ with the flag.
		if (!this.m_9236_().f_46443_) {
			if (this.m_20363_(player)) {
				return InteractionResult.PASS;
			} else if (this.m_20197_().isEmpty()) {
				player.m_20329_(this);

				// Welcome message with the controls overview
				player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
						.m_130940_(ChatFormatting.GOLD));
				player.m_213846_(Component.m_237113_(" 🚄 Welcome to Pendolino 8000!")
						.m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
				// The advertised figures match the code: MAX_SPEED × 72 ≈ 3000 km/h,
				// W_KEY_COOLDOWN_TICKS 60 = 3 s, HANDBRAKE_COOLDOWN_TICKS 100 = 5 s, and the 0.5
				// km/h limit in refusesDismount.
				player.m_213846_(Component.m_237113_(" Top speed: 3000 km/h")
						.m_130940_(ChatFormatting.GREEN));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(Component.m_237113_(" 🎮 Controls:")
						.m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_(" • [N] - Start/Stop engine")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [W] - Toggle forward/brake (cooldown 3s)")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [SPACE] - Handbrake (cooldown 5s)")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [SHIFT] - Dismount (only at 0 km/h!)")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [LEFT CLICK] - Destroy vehicle")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(Component.m_237113_(" ! WARNING: Leaving rails = destruction!")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
						.m_130940_(ChatFormatting.GOLD));

				return InteractionResult.SUCCESS;
			}
		}
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	@Override
	protected boolean m_7310_(Entity passenger) {
		// True only while m_20197_ is empty, so a second entity is refused once one is aboard.
		return this.m_20197_().size() < 1;
	}

	@Override
	public double m_6049_() {
		return -0.1;
	}

	@Override
	public void m_19956_(Entity passenger, MoveFunction moveFunction) {
		if (this.m_20363_(passenger)) {
			// The offset vector starts as (0, -0.1, 0), taken from m_6049_, and is turned by the
			// negated yaw in radians before being added to the entity's coordinates.
			Vec3 pos = new Vec3(0.0D, this.m_6049_(), 0.0D).m_82524_(-this.m_146908_() * ((float) Math.PI / 180.0F));
			moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);
		}
	}

	@Override
	public boolean refusesDismount(Entity passenger) {
		// Dismount is refused above 0.5 km/h, i.e. internalSpeed above about 0.0069; at speed 10
		// the rider reads "STOP FIRST! (720 km/h)". Only Player passengers are held; any other
		// passenger gets false.
		float kmh = this.internalSpeed * 72.0F;
		if (kmh > 0.5F && passenger instanceof Player player) {
			if (!this.m_9236_().f_46443_) {
				player.m_213846_(Component.m_237113_(String.format("STOP FIRST! (%.0f km/h)", kmh))
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}
			return true;
		}
		return false;
	}

	@Override
	public void m_8119_() {
		// On the branch where f_46443_ is false, rail state is refreshed before the crash check
		// and the warmup before updateSpeed, so each uses this tick's values; CURRENT_SPEED is
		// then set from the new speed for the speedometer and for the particle branch.
		super.m_8119_();

		if (!this.m_9236_().f_46443_) {
			this.checkRailStatus();
			this.checkOffRailDestruction();
			this.updateEngineWarmup();
			this.updateSpeed();
			this.setCurrentSpeed(this.internalSpeed);
			this.updateSpeedometer();
		} else {
			this.spawnClientParticles();
		}

		this.handleAccelerationSound();

		// Cooldowns tick down after updateSpeed, so a rev started this tick already stands at 59
		// when the tick ends.
		if (this.wKeyCooldown > 0) {
			this.wKeyCooldown--;
		}

		if (this.handbrakeCooldown > 0) {
			this.handbrakeCooldown--;
		}

		// revSoundCooldown and revSoundTimer both start at 60, so they reach zero on the same
		// tick: forward mode is dropped just as a new rev becomes possible, and with forward off
		// no rev starts until W is pressed again.
		if (this.revSoundCooldown > 0) {
			this.revSoundCooldown--;
			if (this.revSoundCooldown == 0) {
				this.revSoundJustPlayed = false;
			}
		}

		if (this.revSoundTimer > 0) {
			this.revSoundTimer--;

			// Ending a rev switches forward mode off, so revving with the handbrake held never
			// moves the train; the driver must release the handbrake within the 60 ticks, which
			// cancels the rev in updateSpeed and keeps forward mode on.
			if (this.revSoundTimer == 0 && !this.m_9236_().f_46443_) {
				this.setMovingForward(false);

				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("REV ended - forward disabled")
							.m_130940_(ChatFormatting.GRAY));
				}
			}
		}
	}

	private void handleAccelerationSound() {
		// Plays the sound when the flag turns from false to true, then again every 500 ticks while
		// it stays true; a change to false clears the countdown. Example: flag turns true at tick
		// 0, sound plays, counter reaches 0 at tick 500, sound plays again.
		boolean shouldPlay = this.getShouldPlayAcceleration();

		if (shouldPlay != this.wasPlayingAcceleration) {
			if (shouldPlay) {
				this.playSoundToAll("legendaresweaponstwo:acceleration4", 1.5F, 1.0F);
				this.accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
			} else {
				this.accelerationSoundTimer = 0;
			}
			this.wasPlayingAcceleration = shouldPlay;
		}

		if (shouldPlay && this.accelerationSoundTimer > 0) {
			this.accelerationSoundTimer--;

			if (this.accelerationSoundTimer <= 0) {
				this.playSoundToAll("legendaresweaponstwo:acceleration4", 1.5F, 1.0F);
				this.accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
			}
		}
	}

	private void checkRailStatus() {
		// Checks the entity's block, then pos.m_7495_() and pos.m_7494_(), in that order, and
		// takes the first BaseRailBlock found; the shape is read through that block's own m_7978_
		// property.
		BlockPos pos = this.m_20183_();
		boolean found = false;

		for (BlockPos check : new BlockPos[]{pos, pos.m_7495_(), pos.m_7494_()}) {
			BlockState state = this.m_9236_().m_8055_(check);
			if (state.m_60734_() instanceof BaseRailBlock railBlock) {
				this.onRails = true;
				this.lastRailPos = check;
				this.currentRailShape = state.m_61143_(railBlock.m_7978_());
				found = true;
				break;
			}
		}

		if (!found) {
			this.onRails = false;
		}
	}

	private void checkOffRailDestruction() {
		// The countdown runs only while off rails and faster than 0.5 blocks per tick (36 km/h);
		// slowing below that or finding a rail resets it. The warning is sent at exactly tick 20
		// (1 s) and the train is removed at tick 40 (2 s).
		if (!this.onRails && this.internalSpeed > 0.5F) {
			this.offRailTimer++;

			if (this.offRailTimer == 20 && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("YOU LEFT THE RAILS! EVERYONE WILL DIE! STOP!")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}

			if (this.offRailTimer >= OFF_RAIL_DESTROY_TICKS) {
				// m_20153_ is called only inside the player branch; the sound and m_146870_ run
				// whoever rides.
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("PENDOLINO 8000 CRASHED!")
							.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
					this.m_20153_();
				}

				this.playSoundToAll("entity.generic.explode", 2.0F, 1.0F);

				this.m_146870_();
			}
		} else {
			this.offRailTimer = 0;
		}
	}

	private void updateEngineWarmup() {
		// Counts only while the engine is on and not yet ready; once 100 ticks are reached
		// engineWarmedUp stays true until the engine stops, which resets both.
		if (this.getEngineStarted() && !this.engineWarmedUp) {
			this.engineWarmupTimer++;

			if (this.engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				this.engineWarmedUp = true;

				if (this.m_146895_() instanceof Player player) {
					player.m_5661_(Component.m_237113_("Engine ready! Go!")
							.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
				}
			}
		} else if (!this.getEngineStarted()) {
			this.engineWarmupTimer = 0;
			this.engineWarmedUp = false;
		}
	}

	private void updateSpeed() {
		// True only when m_146895_ gives a Player, so a non-player rider counts as no driver.
		boolean hasPassenger = this.m_146895_() instanceof Player;
		boolean movingForward = this.getMovingForward();
		boolean handbrakeOn = this.getHandbrake();
		boolean engineOn = this.getEngineStarted();
		boolean newShouldPlayAcceleration = false;

		// With a driver, a warmed-up engine, forward mode on and the handbrake on while below 7.2
		// km/h, the rev sound plays once and both rev counters start at 60. Typical order: start
		// the engine, wait 100 ticks, press W with the handbrake on, then release it within 3 s to
		// move off.
		if (hasPassenger && engineOn && engineWarmedUp
				&& movingForward && handbrakeOn
				&& this.internalSpeed < SPEED_THRESHOLD_FOR_REV
				&& !this.revSoundJustPlayed && this.revSoundCooldown == 0 && this.revSoundTimer == 0) {

			this.playSoundToAll("legendaresweaponstwo:rev4", 1.5F, 1.0F);
			this.revSoundJustPlayed = true;
			this.revSoundCooldown = REV_COOLDOWN_TICKS;
			this.revSoundTimer = REV_SOUND_LENGTH;
		}

		// Releasing the handbrake, leaving forward mode or passing 0.1 blocks per tick zeroes
		// revSoundTimer, so m_8119_ never reaches the tick that would switch forward off;
		// revSoundCooldown keeps running, so no new rev starts until it ends.
		if ((!handbrakeOn || !movingForward || this.internalSpeed >= SPEED_THRESHOLD_FOR_REV) && this.revSoundJustPlayed) {
			this.revSoundJustPlayed = false;
			this.revSoundTimer = 0;
		}

		// Only one branch applies per tick, tested in order: accelerate; else the handbrake at
		// 0.6410769; else, with forward off, coast at 0.0961615 (about 434 ticks from 41.67);
		// else, without a driver, drift at 0.0320538 (1300 ticks from top speed).
		boolean shouldAccelerate = hasPassenger && engineOn && engineWarmedUp && movingForward && !handbrakeOn;

		if (shouldAccelerate) {
			this.internalSpeed += ACCELERATION_RATE;

			float currentKmh = this.internalSpeed * 72.0F;
			// The acceleration flag is true only while accelerating below 2500 km/h, i.e.
			// internalSpeed under about 34.72; at higher speed or in any braking branch it turns
			// false.
			newShouldPlayAcceleration = currentKmh < 2500.0F;
		} else if (handbrakeOn && this.internalSpeed > 0) {
			this.internalSpeed -= BRAKE_RATE;
		} else if (!movingForward && this.internalSpeed > 0) {
			this.internalSpeed -= 0.096161544F;
		} else if (!hasPassenger && this.internalSpeed > 0) {
			this.internalSpeed -= 0.032053847F;
		}

		// Clamped after the step, so a subtraction never leaves a negative speed and acceleration
		// stops at exactly 41.67.
		this.internalSpeed = Math.max(0, Math.min(this.internalSpeed, MAX_SPEED));
		this.setShouldPlayAcceleration(newShouldPlayAcceleration);

		// At 0.01 or below the motion is zeroed instead of moving, which leaves the near-zero
		// velocity that makes getRailDirection take the direction from yaw on the next start.
		if (this.internalSpeed > 0.01f) {
			if (this.onRails) {
				this.moveOnRails();
			} else {
				this.moveFreeform();
			}
		} else {
			this.m_20256_(Vec3.f_82478_);
		}
	}

	private void moveOnRails() {
		// Re-scans the same three positions as checkRailStatus to get the rail's own position,
		// which the centring and the height need; if none is found the motion is zeroed and
		// nothing moves.
		BlockPos railPos = null;
		RailShape shape = this.currentRailShape;

		for (BlockPos check : new BlockPos[]{this.m_20183_(), this.m_20183_().m_7495_(), this.m_20183_().m_7494_()}) {
			BlockState state = this.m_9236_().m_8055_(check);
			if (state.m_60734_() instanceof BaseRailBlock railBlock) {
				railPos = check;
				shape = state.m_61143_(railBlock.m_7978_());
				break;
			}
		}

		if (railPos == null) {
			this.m_20256_(Vec3.f_82478_);
			return;
		}

		Vec3 dir = this.getRailDirection(shape);
		// The vehicle is held 1/16 block above the rail block's base, and on a slope raised along
		// it once moved.
		double targetY = railPos.m_123342_() + 0.0625;
		double cx = railPos.m_123341_() + 0.5;
		double cz = railPos.m_123343_() + 0.5;

		// Pull the vehicle towards the rail centre, harder at higher speed
		double dx = cx - this.m_20185_();
		double dz = cz - this.m_20189_();
		double dist = Math.sqrt(dx * dx + dz * dz);
		// At speed 10 the strength is 0.08, so a vehicle 0.3 blocks off centre is pulled back
		// 0.024 blocks this tick; offsets of 0.05 or less get no pull.
		double centeringStrength = Math.min(0.4, this.internalSpeed * 0.008);

		// Position is set directly from the unit rail direction times speed, so the rail shape
		// alone decides the path; at top speed that is over 41 blocks per tick.
		double newX = this.m_20185_() + dir.f_82479_ * this.internalSpeed + (dist > 0.05 ? dx * centeringStrength : 0);
		double newZ = this.m_20189_() + dir.f_82481_ * this.internalSpeed + (dist > 0.05 ? dz * centeringStrength : 0);

		// On a slope m_20242_ receives true and the height gains slopeRise so the vehicle follows
		// the ramp; on a level rail it receives false.
		this.m_20242_(this.isAscendingRail(shape));
		this.m_6034_(newX, targetY, newZ);
		if (this.isAscendingRail(shape)) {
			this.m_6034_(newX, targetY + this.slopeRise(shape, railPos), newZ);
		}

		Vec3 motion = new Vec3(dir.f_82479_ * this.internalSpeed, 0, dir.f_82481_ * this.internalSpeed);
		this.m_20256_(motion);

		// Yaw turns toward travel by at most 25 degrees per tick. Travel toward +X gives atan2 0 →
		// -90°, travel toward +Z gives 90 − 90 = 0°; a 180° reversal takes about 8 ticks.
		if (motion.m_165925_() > 0.001) {
			float targetYaw = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180F / Math.PI)) - 90.0F;
			float delta = Mth.m_14177_(targetYaw - this.m_146908_());

			this.m_146922_(this.m_146908_() + Mth.m_14036_(delta, -25f, 25f));
			this.f_19859_ = this.m_146908_();
		}
	}

	private Vec3 getRailDirection(RailShape shape) {
		Vec3 motion = this.m_20184_();
		double mx = motion.f_82479_;
		double mz = motion.f_82481_;

		// On straight and ascending rails, the sign of the current velocity keeps the travel
		// direction. From near-zero velocity, direction is picked from yaw instead, the way the
		// vehicle faces (yaw 0 gives +Z).
		switch (shape) {
			case NORTH_SOUTH:
			case ASCENDING_NORTH:
			case ASCENDING_SOUTH:
				if (Math.abs(mz) < 0.001) {
					mz = Math.cos(Math.toRadians(this.m_146908_())) > 0 ? 1 : -1;
				}
				return new Vec3(0, 0, mz > 0 ? 1 : -1);
			case EAST_WEST:
			case ASCENDING_EAST:
			case ASCENDING_WEST:
				if (Math.abs(mx) < 0.001) {
					mx = Math.sin(Math.toRadians(this.m_146908_())) > 0 ? -1 : 1;
				}
				return new Vec3(mx > 0 ? 1 : -1, 0, 0);
			case NORTH_EAST:
				// A curve is left by the connected side the dominant velocity axis heads for, so
				// entering from one side the vehicle leaves by the other.
				return Math.abs(mx) > Math.abs(mz) ? (mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, -1)) : (mz < 0 ? new Vec3(0, 0, -1) : new Vec3(1, 0, 0));
			// Worked on NORTH_EAST: arriving from the north with motion (0, 0, 0.5), |mz| wins and
			// mz is not negative, giving (1, 0, 0), east; arriving from the east with (-0.5, 0,
			// 0), |mx| wins and mx is not positive, giving (0, 0, -1), north. The other curves
			// mirror this.
			case NORTH_WEST:
				return Math.abs(mx) > Math.abs(mz) ? (mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, -1)) : (mz < 0 ? new Vec3(0, 0, -1) : new Vec3(-1, 0, 0));
			case SOUTH_EAST:
				return Math.abs(mx) > Math.abs(mz) ? (mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1)) : (mz > 0 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0));
			case SOUTH_WEST:
				return Math.abs(mx) > Math.abs(mz) ? (mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, 1)) : (mz > 0 ? new Vec3(0, 0, 1) : new Vec3(-1, 0, 0));
			// Any other shape keeps the normalised current motion, or +Z when that motion is
			// almost zero.
			default:
				return motion.m_165925_() > 0.001 ? motion.m_82541_() : new Vec3(0, 0, 1);
		}
	}

	private boolean isAscendingRail(RailShape shape) {
		return shape == RailShape.ASCENDING_NORTH || shape == RailShape.ASCENDING_SOUTH ||
				shape == RailShape.ASCENDING_EAST || shape == RailShape.ASCENDING_WEST;
	}

	// How far up a slope the vehicle stands: 0 at its low end, 1 at the end it is named after.
	private double slopeRise(RailShape shape, BlockPos railPos) {
		// Example: an ASCENDING_EAST rail at x = 10 with the vehicle at x = 10.25 gives 0.25, so
		// it stands a quarter block above targetY; positions past the block are clamped to 0 or 1.
		double along = switch (shape) {
			case ASCENDING_EAST -> this.m_20185_() - railPos.m_123341_();
			case ASCENDING_WEST -> railPos.m_123341_() + 1 - this.m_20185_();
			case ASCENDING_SOUTH -> this.m_20189_() - railPos.m_123343_();
			default -> railPos.m_123343_() + 1 - this.m_20189_();
		};
		return Math.max(0, Math.min(along, 1));
	}

	private void moveFreeform() {
		// Off rails the train goes along its look vector at half speed, with 0.04 taken from the
		// vertical motion each tick, through m_6478_ with MoverType.SELF; this is the movement the
		// off-rail countdown watches.
		Vec3 look = this.m_20154_();
		this.m_20334_(look.f_82479_ * this.internalSpeed * 0.5, this.m_20184_().f_82480_ - 0.04, look.f_82481_ * this.internalSpeed * 0.5);
		this.m_6478_(MoverType.SELF, this.m_20184_());
	}

	private void updateSpeedometer() {
		// Sent every tick to a Player rider: internalSpeed 20 gives 1440 km/h in yellow; above
		// 2500 it is red, at or below 1000 green.
		if (this.m_146895_() instanceof Player player) {
			// blocks per tick -> km/h (20 ticks/s * 3.6)
			float kmh = this.internalSpeed * 72.0F;

			player.m_5661_(Component.m_237113_(String.format("%.0f km/h", kmh))
					.m_130944_(kmh > 2500.0F ? ChatFormatting.RED :
							kmh > 1000.0F ? ChatFormatting.YELLOW : ChatFormatting.GREEN,
					ChatFormatting.BOLD), true);
		}
	}

	private void spawnClientParticles() {
		// Uses the synched CURRENT_SPEED, not internalSpeed, because this branch never runs
		// updateSpeed; nothing is drawn while the engine is off, and particleTimer advances only
		// on engine-on ticks.
		if (!this.getEngineStarted()) {
			return;
		}

		this.particleTimer++;

		Vec3 look = this.m_20154_();
		float kmh = this.getCurrentSpeed() * 72.0F;

		if (this.particleTimer % 2 == 0) {
			this.m_9236_().m_7106_(ParticleTypes.f_123777_,
					this.m_20185_() - look.f_82479_ * 0.5,
					this.m_20186_() + 0.3,
					this.m_20189_() - look.f_82481_ * 0.5,
					-look.f_82479_ * 0.05, 0.02, -look.f_82481_ * 0.05);
		}

		if (kmh > 2250.0F && this.particleTimer % 2 == 0) {
			this.m_9236_().m_7106_(ParticleTypes.f_123744_,
					this.m_20185_() - look.f_82479_ * 0.5,
					this.m_20186_() + 0.3,
					this.m_20189_() - look.f_82481_ * 0.5,
					-look.f_82479_ * 0.15, 0.05, -look.f_82481_ * 0.15);
		}

		// Above 1000 km/h, on about half the ticks, 5 particles (12 above 2000 km/h) are scattered
		// within 1.5 blocks on x and z and thrown back at three times the current motion.
		if (kmh > 1000.0F && this.f_19796_.m_188503_(2) == 0) {
			Vec3 motion = this.m_20184_();
			int count = kmh > 2000.0F ? 12 : 5;

			for (int i = 0; i < count; i++) {
				this.m_9236_().m_7106_(ParticleTypes.f_123796_,
						this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3,
						this.m_20186_() + 0.3,
						this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3,
						-motion.f_82479_ * 3.0, 0.1, -motion.f_82481_ * 3.0);
			}
		}

		// Above 2500 km/h, on about one tick in four, one more particle at the centre, 0.5 above.
		if (kmh > 2500.0F && this.f_19796_.m_188503_(4) == 0) {
			this.m_9236_().m_7106_(ParticleTypes.f_235902_,
					this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
					0.0, 0.0, 0.0);
		}
	}

	private void playSoundToAll(String name, float vol, float pitch) {
		// Looked up in the Forge sound registry on every call; a null result skips the sound.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(name));
		if (sound != null) {
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					sound, SoundSource.NEUTRAL, vol, pitch);
		}
	}

	public void toggleEngine() {
		// Starting resets warmup, so every start takes the full 100 ticks; stopping also clears
		// forward mode, the acceleration flag and all rev state, while the handbrake stays as it
		// was.
		if (!this.getEngineStarted()) {
			this.setEngineStarted(true);
			this.engineWarmupTimer = 0;
			this.engineWarmedUp = false;

			this.playSoundToAll("legendaresweaponstwo:startup4", 1.5F, 1.0F);

			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Engine starting...")
						.m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			}
		} else {
			this.setEngineStarted(false);
			this.setMovingForward(false);
			this.setShouldPlayAcceleration(false);
			this.engineWarmedUp = false;
			this.engineWarmupTimer = 0;

			this.revSoundJustPlayed = false;
			this.revSoundCooldown = 0;
			this.revSoundTimer = 0;

			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Engine stopped.")
						.m_130940_(ChatFormatting.GRAY));
			}
		}
	}

	public void toggleMovingForward() {
		// Checks in order: engine on, warmup done, W cooldown spent, no running rev with forward
		// on; the first failure only messages the rider. The warmup seconds truncate (timer 30 →
		// 70/20 = 3) while the cooldown seconds round up ((41 + 19)/20 = 3, (40 + 19)/20 = 2).
		if (!this.getEngineStarted()) {
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Start engine first! [N]")
						.m_130940_(ChatFormatting.RED));
			}
			return;
		}

		if (!this.engineWarmedUp) {
			int sec = (ENGINE_WARMUP_TICKS - this.engineWarmupTimer) / 20;
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Warming up... " + sec + "s")
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		if (this.wKeyCooldown > 0) {
			int sec = (this.wKeyCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Cooldown! " + sec + "s")
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		if (this.revSoundTimer > 0 && this.getMovingForward()) {
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Wait for REV to end!")
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean next = !this.getMovingForward();
		this.setMovingForward(next);
		this.wKeyCooldown = W_KEY_COOLDOWN_TICKS;

		// Turning forward off clears the acceleration flag at once rather than waiting for the
		// next updateSpeed.
		if (!next) {
			this.setShouldPlayAcceleration(false);
		}

		if (this.m_146895_() instanceof Player player) {
			player.m_213846_(next ?
					Component.m_237113_("Forward mode enabled! (3s cooldown)").m_130940_(ChatFormatting.GREEN) :
					Component.m_237113_("Braking... (3s cooldown)").m_130940_(ChatFormatting.GRAY));
		}
	}

	public void toggleHandbrake() {
		// No engine check: the handbrake toggles whenever its 100-tick cooldown has run out, with
		// the same rounded-up seconds as the W cooldown.
		if (this.handbrakeCooldown > 0) {
			int sec = (this.handbrakeCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Handbrake cooldown! " + sec + "s")
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean next = !this.getHandbrake();
		this.setHandbrake(next);
		this.handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

		if (this.m_146895_() instanceof Player player) {
			player.m_213846_(next ?
					Component.m_237113_("Handbrake ON (5s cooldown)").m_130940_(ChatFormatting.RED) :
					Component.m_237113_("Handbrake OFF (5s cooldown)").m_130940_(ChatFormatting.GREEN));
		}
	}

	/**
	 * Thin accessors over f_19804_; all vehicle state that both branches of m_8119_ need passes
	 * through these.
	 */
	public boolean getEngineStarted() {
		return this.f_19804_.m_135370_(ENGINE_STARTED);
	}

	public void setEngineStarted(boolean value) {
		this.f_19804_.m_135381_(ENGINE_STARTED, value);
	}

	public boolean getHandbrake() {
		return this.f_19804_.m_135370_(HANDBRAKE);
	}

	public void setHandbrake(boolean value) {
		this.f_19804_.m_135381_(HANDBRAKE, value);
	}

	public float getCurrentSpeed() {
		return this.f_19804_.m_135370_(CURRENT_SPEED);
	}

	public void setCurrentSpeed(float value) {
		this.f_19804_.m_135381_(CURRENT_SPEED, value);
	}

	public boolean getMovingForward() {
		return this.f_19804_.m_135370_(MOVING_FORWARD);
	}

	public void setMovingForward(boolean value) {
		this.f_19804_.m_135381_(MOVING_FORWARD, value);
	}

	public boolean getShouldPlayAcceleration() {
		return this.f_19804_.m_135370_(SHOULD_PLAY_ACCELERATION);
	}

	public void setShouldPlayAcceleration(boolean value) {
		this.f_19804_.m_135381_(SHOULD_PLAY_ACCELERATION, value);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		// Reads the keys m_7380_ writes; CURRENT_SPEED is restored from InternalSpeed rather than
		// saved on its own, and rev state, the off-rail countdown and rail status start from zero
		// or false.
		super.m_7378_(tag);
		this.setEngineStarted(tag.m_128471_("EngineStarted"));
		this.setHandbrake(tag.m_128471_("Handbrake"));
		this.internalSpeed = tag.m_128457_("InternalSpeed");
		this.setCurrentSpeed(this.internalSpeed);
		this.setMovingForward(tag.m_128471_("MovingForward"));
		this.setShouldPlayAcceleration(tag.m_128471_("ShouldPlayAcceleration"));
		this.engineWarmupTimer = tag.m_128451_("EngineWarmupTimer");
		this.engineWarmedUp = tag.m_128471_("EngineWarmedUp");
		this.wKeyCooldown = tag.m_128451_("WKeyCooldown");
		this.handbrakeCooldown = tag.m_128451_("HandbrakeCooldown");
		// Because wasPlayingAcceleration starts false, a flag still true on the first tick counts
		// as a change, so the sound plays and this loaded timer is replaced by 500.
		this.accelerationSoundTimer = tag.m_128451_("AccelerationSoundTimer");
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		// Key names must stay identical here and in m_7378_, or saved trains load with default
		// values.
		super.m_7380_(tag);
		tag.m_128379_("EngineStarted", this.getEngineStarted());
		tag.m_128379_("Handbrake", this.getHandbrake());
		tag.m_128350_("InternalSpeed", this.internalSpeed);
		tag.m_128379_("MovingForward", this.getMovingForward());
		tag.m_128379_("ShouldPlayAcceleration", this.getShouldPlayAcceleration());
		tag.m_128405_("EngineWarmupTimer", this.engineWarmupTimer);
		tag.m_128379_("EngineWarmedUp", this.engineWarmedUp);
		tag.m_128405_("WKeyCooldown", this.wKeyCooldown);
		tag.m_128405_("HandbrakeCooldown", this.handbrakeCooldown);
		tag.m_128405_("AccelerationSoundTimer", this.accelerationSoundTimer);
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

	@Override
	public boolean m_6469_(DamageSource src, float amount) {
		// Any hit whose m_7639_ is a Player destroys the train whatever the amount; the message,
		// m_20153_, sound and m_146870_ happen only where f_46443_ is false, but true is returned
		// on both branches.
		if (src.m_7639_() instanceof Player attacker) {
			if (!this.m_9236_().f_46443_) {
				attacker.m_213846_(Component.m_237113_("Pendolino 8000 destroyed!")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				this.m_20153_();

				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
						SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.0F, 1.0f);

				this.m_146870_();
			}
			return true;
		} else if (src.m_276093_(DamageTypes.f_268631_) || src.m_276093_(DamageTypes.f_268671_) ||
				src.m_276093_(DamageTypes.f_268722_) || src.m_276093_(DamageTypes.f_268450_) ||
				src.m_276093_(DamageTypes.f_268585_) || src.m_276093_(DamageTypes.f_268482_) ||
				src.m_276093_(DamageTypes.f_268714_) || src.m_276093_(DamageTypes.f_268526_) ||
				src.m_276093_(DamageTypes.f_268493_) || src.m_276093_(DamageTypes.f_268641_) ||
				src.m_7640_() instanceof AbstractArrow || src.m_7640_() instanceof ThrownPotion ||
				src.m_7640_() instanceof AreaEffectCloud) {
			return false;
		}
		return super.m_6469_(src, amount);
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		// Resolved from the registry on each call rather than kept in a field.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from Mob.m_21552_ and sets six attribute values: four to 0, one to 100 and one to
		// 1.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.0D);
		builder = builder.m_22268_(Attributes.f_22276_, 100.0D);
		builder = builder.m_22268_(Attributes.f_22284_, 0.0D);
		builder = builder.m_22268_(Attributes.f_22281_, 0.0D);
		builder = builder.m_22268_(Attributes.f_22277_, 0.0D);
		builder = builder.m_22268_(Attributes.f_22278_, 1.0D);
		return builder;
	}
}
