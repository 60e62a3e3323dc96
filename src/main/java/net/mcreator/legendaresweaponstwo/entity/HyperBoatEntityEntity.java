/*
 * Runs a mob entity as a fast boat for one player, driven by key presses and a synced state of
 * engine, warm-up, forward mode, handbrake, speed and target heading. Each call to m_8119_ first
 * samples water and ice under the boat and checks for a crash. On the server, where f_46443_ is
 * false as the ServerLevel casts show, it then advances warm-up, integrates speed, moves the boat
 * and shows the speedometer. On the client it reads A/D, sends the new heading to the server and
 * spawns particles. The synced values are shared by both sides, the plain fields and cooldowns are
 * kept by each side separately, and m_7380_ and m_7378_ save and restore most of both.
 */
package net.mcreator.legendaresweaponstwo.entity;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.legendaresweaponstwo.PendolinoKeyBindings;
import net.mcreator.legendaresweaponstwo.events.VehicleDismountEvents;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public class HyperBoatEntityEntity extends Monster implements VehicleDismountEvents.Vehicle {
	/**
	 * Synced values that both sides read and write through the getters and setters below; their
	 * defaults come from m_8097_, and each is saved under its own key.
	 */
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> TARGET_YAW = SynchedEntityData.m_135353_(HyperBoatEntityEntity.class, EntityDataSerializers.f_135029_);

	// Speeds are in blocks per tick; multiplying by 72 (20 ticks * 3.6) gives km/h
	private static final float MAX_SPEED = 11.11F;
	/**
	 * 1.39 * 72 = 100.08 km/h, where acceleration switches from stage one to stage two; MAX_SPEED
	 * likewise gives 11.11 * 72 = 799.92 km/h.
	 */
	private static final float SPEED_100_KMH = 1.39F;
	private static final float TIME_TO_100 = 1.5F;
	private static final float TIME_TO_MAX = 10.0F;
	/**
	 * SPEED_100_KMH gained over TIME_TO_100 seconds of 20 ticks: 1.39 / 30 = 0.046333 per tick, so
	 * about 30 ticks from a standstill to the stage switch.
	 */
	private static final float ACCELERATION_RATE_STAGE1 = 0.04633333F;
	/**
	 * The remaining 11.11 - 1.39 = 9.72 spread over (TIME_TO_MAX - TIME_TO_100) * 20 = 170 ticks:
	 * 9.72 / 170 = 0.057176 per tick. With stage one this gives about 200 ticks, 10 seconds, to
	 * MAX_SPEED.
	 */
	private static final float ACCELERATION_RATE_STAGE2 = 0.057176467F;
	private static final float DECELERATION_RATE = 0.09266666F;
	/**
	 * 60 ticks, 3 seconds, counted by updateEngineWarmup before toggleMovingForward will enable
	 * forward mode.
	 */
	private static final int ENGINE_WARMUP_TICKS = 60;
	/**
	 * 40 and 60 ticks, that is 2 and 3 seconds, matching the cooldowns the chat messages announce.
	 */
	private static final int W_KEY_COOLDOWN_TICKS = 40;
	private static final int HANDBRAKE_COOLDOWN_TICKS = 60;
	/**
	 * Compared with km/h, not blocks per tick: dismount is refused above 0.5 km/h, a stored speed
	 * of only about 0.0069.
	 */
	private static final float SPEED_THRESHOLD_FOR_DISMOUNT = 0.5F;
	/**
	 * Compared with the stored speed in blocks per tick: 0.1 is 7.2 km/h, below which forward mode
	 * with the handbrake on counts as revving.
	 */
	private static final float SPEED_THRESHOLD_FOR_REV = 0.1F;
	/**
	 * Ticks between replays of the acceleration sound: 400 ticks, 20 seconds.
	 */
	private static final int ACCELERATION_SOUND_INTERVAL = 400;
	/**
	 * Both rev counters start at 60 when a rev plays; when the length timer runs out, m_8119_
	 * switches forward mode off, and the cooldown blocks the next rev until it reaches 0.
	 */
	private static final int REV_COOLDOWN_TICKS = 60;
	private static final int REV_SOUND_LENGTH = 60;

	/**
	 * Applied only in moveOnWaterOrIce and the speedometer. CURRENT_SPEED stays the unmultiplied
	 * value, so 11.11 moves the boat 16.665 per tick on ice, about 1200 km/h, while dismount,
	 * sound, steering and particle thresholds still use the base speed.
	 */
	private static final float ICE_SPEED_MULTIPLIER = 1.5F;
	private static final float WATER_SPEED_MULTIPLIER = 1.0F;

	private int particleTimer = 0;
	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;
	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;
	private boolean wasPlayingAcceleration = false;
	private int accelerationSoundTimer = 0;
	/**
	 * Both flags are recomputed at the start of every m_8119_ call on each side and are never
	 * saved.
	 */
	private boolean onWater = false;
	private boolean onIce = false;
	private float previousSpeed = 0.0F;
	private int revSoundTimer = 0;
	private int revSoundCooldown = 0;
	private boolean revSoundJustPlayed = false;
	private boolean wasHandbrakeOn = false;
	private boolean wasMovingForward = false;
	/**
	 * Degrees added to the yaw this tick on the client; zero when A and D are both held or both
	 * released, or when the boat is too slow to steer.
	 */
	private float currentTurnInput = 0.0F;

	public HyperBoatEntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.HYPER_BOAT_ENTITY.get(), world);
	}

	public HyperBoatEntityEntity(EntityType<HyperBoatEntityEntity> type, Level world) {
		super(type, world);
		m_274367_(0.6f);
		f_21364_ = 0;
		m_21557_(true);
		m_21530_();
		m_20242_(false);
		f_19811_ = true;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected boolean m_8028_() {
		return false;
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
	public EntityDimensions m_6972_(Pose pose) {
		return EntityDimensions.m_20395_(1.375f, 0.5625f);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		// A new boat starts with the handbrake engaged, so the rider must release it with
		// toggleHandbrake before the boat can accelerate.
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0F);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
		this.f_19804_.m_135372_(TARGET_YAW, 0.0F);
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Server side only: a use by a player for whom m_20363_ holds wrecks the boat, otherwise
		// the player boards if m_20197_ is empty. An occupied boat, and every client call, falls
		// through to the result at the end.
		if (!this.m_9236_().f_46443_) {
			if (this.m_20363_(player)) {
				this.destroyBoat();
				return InteractionResult.SUCCESS;
			} else if (this.m_20197_().isEmpty()) {
				player.m_20329_(this);

				// TARGET_YAW still holds 0 or an older heading; copying the current yaw stops
				// applySteering on the server from swinging the boat toward that value as soon as
				// the ride starts.
				this.setTargetYaw(this.m_146908_());

				player.m_213846_(
						Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
								.m_130940_(ChatFormatting.AQUA));
				player.m_213846_(
						Component.m_237113_(" \ud83c\udfce Welcome to Hyper Boat!")
								.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(
						Component.m_237113_(" Maximum Speed: 800 km/h (On ice 1200 km/h)")
								.m_130940_(ChatFormatting.YELLOW));
				player.m_213846_(
						Component.m_237113_(" 0-100 km/h: 1.5 seconds").m_130940_(ChatFormatting.YELLOW));
				player.m_213846_(
						Component.m_237113_(" 0-800 km/h: 10 seconds").m_130940_(ChatFormatting.YELLOW));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(
						Component.m_237113_(" \ud83c\udfae Controls:")
								.m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				player.m_213846_(
						Component.m_237113_(" [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component
						.m_237113_(" [W] - Toggle forward/brake (cooldown 2s)")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component
						.m_237113_(" [SPACE] - Handbrake (cooldown 3s)")
						.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" [A/D] - Steer left/right").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" [SHIFT] - Dismount (only at 0 km/h!)")
								.m_130940_(ChatFormatting.WHITE));
				player.m_213846_(
						Component.m_237113_(" [LEFT CLICK] - Destroy boat").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(
						Component.m_237113_(" Works on water and ice! On Ice +50% faster")
								.m_130944_(ChatFormatting.BLUE, ChatFormatting.BOLD));
				player.m_213846_(
						Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
								.m_130940_(ChatFormatting.AQUA));
				return InteractionResult.SUCCESS;
			}
		}
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	@Override
	protected boolean m_7310_(Entity passenger) {
		// At most one rider: another passenger is accepted only while the count is below 1.
		return this.m_20197_().size() < 1;
	}

	@Override
	public double m_6048_() {
		return 0.1;
	}

	@Override
	public void m_19956_(Entity passenger,
			Entity.MoveFunction moveFunction) {
		if (this.m_20363_(passenger)) {
			double offsetY = this.m_6048_();

			Vec3 pos = new Vec3(0, offsetY, 0)
					.m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));

			moveFunction.m_20372_(passenger,
					this.m_20185_() + pos.f_82479_,
					this.m_20186_() + pos.f_82480_,
					this.m_20189_() + pos.f_82481_);

			// Client-side spray for a riding player only; each particle is launched against the
			// boat's motion at twice its horizontal speed.
			if (passenger instanceof Player player && this.m_9236_().f_46443_) {

				float kmh = this.getCurrentSpeed() * 72.0F;

				// 500 km/h is a stored speed above about 6.94 per tick, so this spray appears only
				// well into stage two.
				if (kmh > 500.0F) {

					for (int i = 0; i < 4; i++) {
						double randX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
						double randZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;

						this.m_9236_().m_7106_(ParticleTypes.f_123769_,
								this.m_20185_() + randX, this.m_20186_() + 0.2, this.m_20189_() + randZ,
								-this.m_20184_().f_82479_ * 2.0, 0.1, -this.m_20184_().f_82481_ * 2.0);
					}
				}
			}
		}
	}

	@Override
	public boolean refusesDismount(Entity passenger) {
		// Uses the base speed, not the ice-multiplied figure, and only player riders are held
		// back; any other passenger may always leave. Example: a speed of 0.01 is 0.72 km/h, above
		// the 0.5 threshold, so the player stays seated.
		float kmh = this.getCurrentSpeed() * 72.0F;

		// A refusal cancels the host's dismount and keeps the rider seated. The warning is sent
		// only when f_46443_ is false.
		if (kmh > SPEED_THRESHOLD_FOR_DISMOUNT && passenger instanceof Player player) {
			if (!this.m_9236_().f_46443_) {
				player.m_213846_(
						Component.m_237113_(String.format("YOU MUST STOP! (%.1f km/h) Brake to 0 km/h!", kmh))
								.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}
			return true;
		}

		return false;
	}

	@Override
	protected void m_20351_(Entity passenger) {
		super.m_20351_(passenger);

		// Clears the acceleration flag on the server after the passenger change, so
		// handleAccelerationSound sees a falling edge and stops its replay timer.
		if (!this.m_9236_().f_46443_) {
			this.setShouldPlayAcceleration(false);
			this.accelerationSoundTimer = 0;
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// Runs first on both sides because the movement, steering and particle code later in this
		// call all branch on onWater and onIce.
		checkWaterAndIceStatus();

		checkCollisionWithBlocks();

		// Order matters here: updateSpeed moves the boat along the yaw left from the previous
		// tick, and only afterwards does applySteering turn it toward TARGET_YAW.
		if (!this.m_9236_().f_46443_) {

			updateEngineWarmup();
			updateSpeed();
			updateSpeedometer();
			applySteering();
		}

		// These run on both sides and test the side themselves: the sound timer is kept on both,
		// while keyboard input and particles act only on the client.
		handleAccelerationSound();
		handleSteeringInput();
		spawnWaterEffects();
		spawnHighSpeedEffects();

		// Each side counts these cooldowns down on its own, once per call, and a toggle starts a
		// cooldown only on the side where it ran.
		if (wKeyCooldown > 0) {
			wKeyCooldown--;
		}

		if (handbrakeCooldown > 0) {
			handbrakeCooldown--;
		}

		// The rev flag is cleared only when its cooldown reaches exactly zero, which is what
		// allows the next rev in updateSpeed.
		if (revSoundCooldown > 0) {
			revSoundCooldown--;
			if (revSoundCooldown == 0) {
				revSoundJustPlayed = false;
			}
		}

		// The end of a rev switches forward mode off on the server, so revving at a standstill
		// never turns into a launch by itself. Releasing the handbrake earlier lets updateSpeed
		// zero this timer, and then no switch-off happens.
		if (revSoundTimer > 0) {
			revSoundTimer--;
			if (revSoundTimer == 0 && !this.m_9236_().f_46443_) {
				this.setMovingForward(false);
				this.setShouldPlayAcceleration(false);
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("Forward mode disabled! (REV ended)")
							.m_130940_(ChatFormatting.GRAY));
				}
			}
		}
	}

	// At speed, any non-air block just ahead of the boat wrecks it
	private void checkCollisionWithBlocks() {
		// Only on the server and above a stored speed of 1.0, which is 72 km/h.
		if (!this.m_9236_().f_46443_ && this.getCurrentSpeed() > 1.0F) {
			Vec3 lookAngle = this.m_20154_();

			// The vector from m_20154_ is doubled and truncated toward zero: (0.6, 0, 0.8) probes
			// one block over in both X and Z, while (0.2, 0, 0.98) probes one block along Z only.
			int checkX = this.m_20183_().m_123341_() + (int) (lookAngle.f_82479_ * 2.0);
			int checkY = this.m_20183_().m_123342_();
			int checkZ = this.m_20183_().m_123343_() + (int) (lookAngle.f_82481_ * 2.0);

			// Checks the column at the boat's own height and one block above; the first non-air
			// block found destroys the boat and ends the check.
			for (int y = checkY; y <= checkY + 1; y++) {
				BlockPos checkPos = new BlockPos(checkX, y, checkZ);
				BlockState blockState = this.m_9236_().m_8055_(checkPos);

				if (!blockState.m_60795_()) {
					destroyBoat();
					return;
				}
			}
		}
	}

	private void destroyBoat() {
		if (!this.m_9236_().f_46443_) {

			// Players within 48 blocks are told about the crash
			for (Player nearbyPlayer : this.m_9236_().m_6907_()) {
				// 2304 is 48 * 48, compared against a squared distance.
				if (nearbyPlayer.m_20280_(this) < 2304) {
					nearbyPlayer.m_213846_(Component.m_237113_(""));
					nearbyPlayer.m_213846_(
							Component.m_237113_("THE TITANIC CRASHED!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				}
			}

			this.m_20153_();

			// 60 bursts. Every third (i = 0, 3, ..., 57) adds a third particle, which gives 20
			// extra. Sent to the clients with a count of 0, so the three offsets are the velocity.
			for (int i = 0; i < 60; i++) {
				double randX = (this.f_19796_.m_188500_() - 0.5) * 5.0;
				double randY = this.f_19796_.m_188500_() * 4.0;
				double randZ = (this.f_19796_.m_188500_() - 0.5) * 5.0;

				((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
						this.m_20185_() + randX, this.m_20186_() + 1.0 + randY, this.m_20189_() + randZ,
						0, 0, 0.15, 0, 1.0);

				((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123755_,
						this.m_20185_() + randX, this.m_20186_() + 1.0 + randY, this.m_20189_() + randZ,
						0, randX * 0.15, 0.3, randZ * 0.15, 1.0);

				if (i % 3 == 0) {
					((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123756_,
							this.m_20185_() + randX, this.m_20186_() + 1.0 + randY, this.m_20189_() + randZ,
							0, randX * 0.1, randY * 0.2, randZ * 0.1, 1.0);
				}
			}

			// Two overlapping plays of the same sound at different volume and pitch; the null
			// player argument makes every nearby listener hear them.
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_11913_, SoundSource.NEUTRAL, 4.0F, 0.7F);
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_11913_, SoundSource.NEUTRAL, 3.5F, 0.9F);

			// Runs last, after every message, particle and sound has used the boat's position.
			this.m_146870_();
		}
	}

	// Replays the acceleration sound every ACCELERATION_SOUND_INTERVAL ticks while accelerating
	private void handleAccelerationSound() {
		// Acts on edges of the synced flag: a rising edge plays the sound at once and arms the
		// timer, a falling edge clears the timer.
		boolean shouldPlay = this.getShouldPlayAcceleration();

		if (shouldPlay != wasPlayingAcceleration) {
			if (shouldPlay) {

				// The same call then counts 400 down to 399, so the replay lands 400 calls after
				// the first play. On the client the timer runs too, but no sound is played.
				accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
				if (!this.m_9236_().f_46443_) {
					playSoundToAll("legendaresweaponstwo:hyperboatacceleration", 1.5F, 1.0F);
				}
			} else {

				accelerationSoundTimer = 0;
			}
			wasPlayingAcceleration = shouldPlay;
		}

		if (shouldPlay && accelerationSoundTimer > 0) {
			accelerationSoundTimer--;

			if (accelerationSoundTimer <= 0) {
				accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;

				if (!this.m_9236_().f_46443_) {
					playSoundToAll("legendaresweaponstwo:hyperboatacceleration", 1.5F, 1.0F);
				}
			}
		}
	}

	private void handleSteeringInput() {
		// Only the local player's own boat reads this client's keyboard.
		if (this.m_146895_() instanceof Player player && this.m_9236_().f_46443_ && player == Minecraft.m_91087_().f_91074_) {

			float kmh = this.getCurrentSpeed() * 72.0F;

			// Steering needs more than 50 km/h and no open screen (chat, inventory). Otherwise the
			// input is cleared and the heading cannot change here.
			if (kmh > 50.0F && Minecraft.m_91087_().f_91080_ == null) {
				long window = Minecraft.m_91087_().m_91268_().m_85439_();
				boolean aPressed = InputConstants.m_84830_(window, GLFW.GLFW_KEY_A);
				boolean dPressed = InputConstants.m_84830_(window, GLFW.GLFW_KEY_D);

				// Turn rate grows with speed: at 400 km/h the factor is 4, giving 5 + 4 * 1.2 =
				// 9.8 degrees per tick, 14.7 on ice and 10.78 on water. Near MAX_SPEED it is about
				// 14.6, or 21.9 on ice.
				float speedFactor = Math.min(kmh / 100.0F, 8.0F);

				float baseTurnSpeed = 5.0F;
				float turnSpeed = baseTurnSpeed + (speedFactor * 1.2F);

				if (onIce) {
					turnSpeed *= 1.5F;
				}

				// Ice wins when both flags hold, because the water bonus requires onIce to be
				// false.
				if (onWater && !onIce) {
					turnSpeed *= 1.1F;
				}

				// Holding both A and D, or neither, gives no turn.
				if (aPressed && !dPressed) {

					currentTurnInput = -turnSpeed;
				} else if (dPressed && !aPressed) {

					currentTurnInput = turnSpeed;
				} else {

					currentTurnInput = 0.0F;
				}

				if (currentTurnInput != 0.0F) {
					// The client applies the whole turn at once, while the server's applySteering
					// follows TARGET_YAW by at most 15 degrees per tick, so a 21.9-degree turn on
					// ice reaches the server boat over two ticks.
					float newYaw = this.m_146908_() + currentTurnInput;
					this.m_146922_(newYaw);
					this.f_19859_ = newYaw;

					// Writes the new heading into TARGET_YAW and sends it to the server, whose
					// applySteering turns the server boat toward it.
					this.setTargetYaw(newYaw);
					PendolinoKeyBindings.NETWORK.sendToServer(new PendolinoKeyBindings.SteerPacket(newYaw));

					// Above 300 km/h, on about half of the steering ticks, sparks on ice or spray
					// on water leave from 0.7 along rightVec, negative when A is held and positive
					// for D.
					if (kmh > 300.0F && this.f_19796_.m_188503_(2) == 0) {
						Vec3 rightVec = new Vec3(
								-Math.sin(Math.toRadians(this.m_146908_() + 90)),
								0,
								Math.cos(Math.toRadians(this.m_146908_() + 90)));

						double sideOffset = aPressed ? -0.7 : 0.7;

						if (onIce) {

							for (int i = 0; i < 3; i++) {
								this.m_9236_().m_7106_(ParticleTypes.f_175821_,
										this.m_20185_() + rightVec.f_82479_ * sideOffset,
										this.m_20186_() + 0.1,
										this.m_20189_() + rightVec.f_82481_ * sideOffset,
										-this.m_20184_().f_82479_ * 0.5,
										0.05,
										-this.m_20184_().f_82481_ * 0.5);
							}
						} else if (onWater) {

							for (int i = 0; i < 2; i++) {
								this.m_9236_().m_7106_(ParticleTypes.f_123769_,
										this.m_20185_() + rightVec.f_82479_ * sideOffset,
										this.m_20186_() + 0.1,
										this.m_20189_() + rightVec.f_82481_ * sideOffset,
										rightVec.f_82479_ * (aPressed ? -0.3 : 0.3),
										0.1,
										rightVec.f_82481_ * (aPressed ? -0.3 : 0.3));
							}
						}
					}
				}
			} else {

				// At or below 50 km/h, or with a screen open, the turn input resets, but a
				// TARGET_YAW already sent stays in place for the server to finish.
				currentTurnInput = 0.0F;
			}
		}
	}

	// Turns towards the synced target yaw, at most 15 degrees per tick
	private void applySteering() {

		float targetYaw = this.getTargetYaw();
		float currentYaw = this.m_146908_();

		float yawDiff = Mth.m_14177_(targetYaw - currentYaw);

		// Differences of 0.5 degrees or less count as reached, which keeps the boat from twitching
		// around its target.
		if (Math.abs(yawDiff) > 0.5F) {

			// Example: a yawDiff of 40 is covered in three calls, 15 + 15 + 10.
			float newYaw = currentYaw + Mth.m_14036_(yawDiff, -15.0F, 15.0F);
			this.m_146922_(newYaw);
			this.f_19859_ = newYaw;

			this.m_146926_(0);
			this.f_19860_ = 0;
		}
	}

	private void checkWaterAndIceStatus() {
		BlockPos pos = this.m_20183_();
		BlockPos posBelow = pos.m_7495_();

		FluidState fluidState = this.m_9236_().m_6425_(pos);
		FluidState fluidStateBelow = this.m_9236_().m_6425_(posBelow);

		// Water counts in the boat's own block or the block below; ice counts only in the block
		// below, and both flags can hold at once.
		onWater = fluidState.m_205070_(FluidTags.f_13131_) || fluidStateBelow.m_205070_(FluidTags.f_13131_);

		BlockState stateBelow = this.m_9236_().m_8055_(posBelow);
		onIce = stateBelow.m_204336_(BlockTags.f_13047_);
	}

	private void spawnHighSpeedEffects() {
		if (this.m_9236_().f_46443_) {
			float kmh = this.getCurrentSpeed() * 72.0F;

			// 600 km/h is a stored speed above about 8.33; the ice multiplier does not enter here.
			if (kmh > 600.0F && (onWater || onIce)) {

				// Six spray or spark particles on half the calls, and one more trail particle on a
				// third of them; water takes priority when both flags hold.
				if (this.f_19796_.m_188503_(2) == 0) {
					Vec3 motion = this.m_20184_();

					for (int i = 0; i < 6; i++) {
						double offsetX = (this.f_19796_.m_188500_() - 0.5) * 3.0;
						double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 3.0;

						if (onWater) {
							this.m_9236_().m_7106_(ParticleTypes.f_123769_,
									this.m_20185_() + offsetX, this.m_20186_() + 0.1, this.m_20189_() + offsetZ,
									-motion.f_82479_ * 3.0, 0.3, -motion.f_82481_ * 3.0);
						} else {
							this.m_9236_().m_7106_(ParticleTypes.f_175821_,
									this.m_20185_() + offsetX, this.m_20186_() + 0.1, this.m_20189_() + offsetZ,
									-motion.f_82479_ * 3.0, 0.1, -motion.f_82481_ * 3.0);
						}
					}
				}

				if (this.f_19796_.m_188503_(3) == 0) {
					Vec3 motion = this.m_20184_();

					this.m_9236_().m_7106_(ParticleTypes.f_123797_,
							this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.0,
							this.m_20186_() + 0.3,
							this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.0,
							-motion.f_82479_ * 4.0,
							0.0,
							-motion.f_82481_ * 4.0);
				}
			}
		}
	}

	private void updateEngineWarmup() {
		// Counts up only while the engine runs, and reaching 60 sets engineWarmedUp once and tells
		// the rider. Stopping the engine resets both, so a restart always waits the full 3
		// seconds.
		if (this.getEngineStarted() && !engineWarmedUp) {
			engineWarmupTimer++;

			if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				engineWarmedUp = true;
				if (this.m_146895_() instanceof Player player) {
					player.m_5661_(Component.m_237113_("Engine warmed up! You can go!")
							.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
				}
			}
		} else if (!this.getEngineStarted()) {
			engineWarmupTimer = 0;
			engineWarmedUp = false;
		}
	}

	private void updateSpeed() {
		float currentSpeed = this.getCurrentSpeed();
		Vec3 movement = this.m_20184_();
		boolean movingForward = this.getMovingForward();
		boolean handbrake = this.getHandbrake();

		float kmh = currentSpeed * 72.0F;

		// Acceleration needs every condition at once: engine on, forward mode, warm-up done,
		// handbrake off and speed below MAX_SPEED.
		boolean shouldAccelerate = this.getEngineStarted() && movingForward && engineWarmedUp && !handbrake
				&& currentSpeed < MAX_SPEED;
		// The acceleration sound flag drops above 750 km/h, a stored speed over about 10.42, so
		// the sound stops near top speed even while the boat still accelerates.
		boolean newShouldPlayAcceleration = shouldAccelerate && kmh < 750.0F;

		if (this.m_146895_() instanceof Player player) {
			// Forward mode with the handbrake on while standing still revs the engine
			if (this.getEngineStarted() && engineWarmedUp && movingForward && handbrake
					&& currentSpeed < SPEED_THRESHOLD_FOR_REV) {

				// A rev plays only when no earlier rev is flagged, cooling down or still running,
				// so holding the conditions gives one rev, after which m_8119_ switches forward
				// mode off.
				if (!revSoundJustPlayed && revSoundCooldown == 0 && revSoundTimer == 0) {
					playSoundToAll("legendaresweaponstwo:hyperboatrev", 1.5F, 1.0F);
					revSoundJustPlayed = true;
					revSoundCooldown = REV_COOLDOWN_TICKS;
					revSoundTimer = REV_SOUND_LENGTH;
				}

				newShouldPlayAcceleration = false;
			}

			// Leaving the rev conditions cancels a running rev: zeroing revSoundTimer stops
			// m_8119_ from switching forward mode off. revSoundCooldown keeps counting, so a new
			// rev still waits out its 60 ticks.
			if ((!handbrake || !movingForward || currentSpeed >= SPEED_THRESHOLD_FOR_REV) && revSoundJustPlayed) {
				revSoundJustPlayed = false;
				revSoundTimer = 0;
			}

			if (shouldAccelerate) {
				// The stage is chosen from the speed before this step: from 0, about thirty steps
				// of 0.046333 reach 1.39, after which the stage-two rate applies.
				if (currentSpeed < SPEED_100_KMH) {
					currentSpeed += ACCELERATION_RATE_STAGE1;
				} else {
					currentSpeed += ACCELERATION_RATE_STAGE2;
				}
			}

			// Without forward mode the boat coasts down by 0.037067 per tick; from MAX_SPEED that
			// takes about 300 ticks, 15 seconds.
			if (currentSpeed > 0 && !movingForward) {
				currentSpeed -= 0.037066665F;
			}

			// The handbrake stacks with coasting, together removing 0.092667 per tick, about 120
			// ticks from 11.11 to 0. With forward mode on, the handbrake alone removes 0.0556 and
			// acceleration is off.
			if (handbrake && currentSpeed > 0) {
				currentSpeed -= 0.0556F;
			}
		} else {
			// Without a player rider, the engine and forward mode are cleared on every call and
			// speed fades by 0.0278 per tick, about 400 ticks from top speed. The handbrake flag
			// keeps its value but does not slow the boat in this branch.
			this.setEngineStarted(false);
			this.setMovingForward(false);
			newShouldPlayAcceleration = false;
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;

			if (currentSpeed > 0) {
				currentSpeed -= 0.0278F;
			}
		}

		this.setShouldPlayAcceleration(newShouldPlayAcceleration);

		wasHandbrakeOn = handbrake;
		wasMovingForward = movingForward;

		// Clamps to 0..MAX_SPEED after the steps above, so a deceleration that overshoots lands on
		// exactly 0.
		currentSpeed = Math.max(0, Math.min(currentSpeed, MAX_SPEED));
		this.setCurrentSpeed(currentSpeed);

		// Speeds of 0.01 or less, 0.72 km/h, stop the boat outright instead of moving it by a
		// fraction.
		if (currentSpeed > 0.01F) {
			moveOnWaterOrIce(currentSpeed, movement);
		} else {
			this.m_20256_(Vec3.f_82478_);
		}

		previousSpeed = currentSpeed;
	}

	private void moveOnWaterOrIce(float speed, Vec3 currentMovement) {
		// The only place where the ice multiplier changes real motion.
		float speedMultiplier = onIce ? ICE_SPEED_MULTIPLIER : 1.0F;
		float effectiveSpeed = speed * speedMultiplier;

		float yaw = this.m_146908_();

		// Heading from yaw in degrees: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0), each
		// scaled by effectiveSpeed.
		Vec3 targetDirection = new Vec3(
				-Math.sin(yaw * Math.PI / 180.0),
				0,
				Math.cos(yaw * Math.PI / 180.0));

		double yMotion = 0;

		if (onWater) {
			// Keep the hull slightly above the water surface
			BlockPos waterPos = this.m_20183_();
			FluidState fluidState = this.m_9236_().m_6425_(waterPos);

			if (fluidState.m_205070_(FluidTags.f_13131_)) {
				// The surface height is the block's Y plus the fluid's height value. The boat
				// rises by 0.08 while below the target and sinks by 0.04 only once more than 0.1
				// above it, so within that 0.1 band it has no vertical motion.
				float waterLevel = waterPos.m_123342_() + fluidState.m_76155_(this.m_9236_(), waterPos);
				double targetY = waterLevel + 0.3;

				double currentY = this.m_20186_();
				if (currentY < targetY) {
					yMotion = 0.08;
				} else if (currentY > targetY + 0.1) {
					yMotion = -0.04;
				}
			}
		} else if (onIce) {

			// On ice and on land the previous vertical motion carries over and loses 0.04 or 0.08
			// per call, so the boat falls where there is nothing under it.
			yMotion = currentMovement.f_82480_ - 0.04;
		} else {

			yMotion = currentMovement.f_82480_ - 0.08;
		}

		// Horizontal motion is replaced, not blended with the old one, so the course follows the
		// yaw as soon as the yaw changes.
		this.m_20334_(
				targetDirection.f_82479_ * effectiveSpeed,
				yMotion,
				targetDirection.f_82481_ * effectiveSpeed);

		this.m_6478_(MoverType.SELF, this.m_20184_());
	}

	private void updateSpeedometer() {
		if (this.m_146895_() instanceof Player player) {
			float baseKmh = this.getCurrentSpeed() * 72.0F;

			// Shows the multiplied speed: a base 799.92 km/h reads 1200 on ice, while thresholds
			// elsewhere in the class use the base figure.
			float speedMultiplier = onIce ? ICE_SPEED_MULTIPLIER : 1.0F;
			float kmh = baseKmh * speedMultiplier;

			String surface = onIce ? " [ICE +50%]" : (onWater ? " [WATER]" : " [LAND]");
			ChatFormatting color = onIce ? ChatFormatting.AQUA : (onWater ? ChatFormatting.BLUE : ChatFormatting.GRAY);

			String turnIndicator = "";
			// Arrows appear only above 100 km/h of the displayed speed, while the boat still turns
			// toward the heading its rider steered to (A turns left, D right); applySteering has
			// not yet run this tick.
			if (kmh > 100.0F) {
				float turn = Mth.m_14177_(this.getTargetYaw() - this.m_146908_());

				if (turn < -0.5F) {
					turnIndicator = " <<<";
				} else if (turn > 0.5F) {
					turnIndicator = " >>>";
				}
			}

			Component speedText = Component.m_237113_(String.format("%.0f km/h", kmh))
					.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
					.m_7220_(Component.m_237113_(surface).m_130940_(color))
					.m_7220_(Component.m_237113_(turnIndicator).m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));

			player.m_5661_(speedText, true);
		}
	}

	/**
	 * Looks the sound up by its registry name on each call; a name that is not registered gives
	 * null and plays nothing.
	 */
	private void playSoundToAll(String soundName, float volume, float pitch) {
		net.minecraft.sounds.SoundEvent sound = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
				.getValue(net.minecraft.resources.ResourceLocation.m_135820_(soundName));
		if (sound != null) {
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
		}
	}

	private void spawnWaterEffects() {
		// Client side only, with the engine running and above 72 km/h; particleTimer counts only
		// those calls, and every second one emits.
		if (this.m_9236_().f_46443_ && this.getEngineStarted() && this.getCurrentSpeed() > 1.0F) {
			particleTimer++;

			if (particleTimer % 2 == 0) {
				Vec3 lookAngle = this.m_20154_();

				double exhaustX = this.m_20185_() - lookAngle.f_82479_ * 0.7;
				double exhaustY = this.m_20186_() + 0.1;
				double exhaustZ = this.m_20189_() - lookAngle.f_82481_ * 0.7;

				if (onWater) {

					this.m_9236_().m_7106_(ParticleTypes.f_123769_,
							exhaustX, exhaustY, exhaustZ,
							-lookAngle.f_82479_ * 0.3, 0.1, -lookAngle.f_82481_ * 0.3);

					// Horizontal perpendicular to the look vector, used to throw spray off both
					// sides at 0.5 out.
					Vec3 rightVec = new Vec3(-lookAngle.f_82481_, 0, lookAngle.f_82479_);
					this.m_9236_().m_7106_(ParticleTypes.f_123769_,
							this.m_20185_() + rightVec.f_82479_ * 0.5, this.m_20186_() + 0.1, this.m_20189_() + rightVec.f_82481_ * 0.5,
							rightVec.f_82479_ * 0.2, 0.05, rightVec.f_82481_ * 0.2);
					this.m_9236_().m_7106_(ParticleTypes.f_123769_,
							this.m_20185_() - rightVec.f_82479_ * 0.5, this.m_20186_() + 0.1, this.m_20189_() - rightVec.f_82481_ * 0.5,
							-rightVec.f_82479_ * 0.2, 0.05, -rightVec.f_82481_ * 0.2);
				} else if (onIce) {

					this.m_9236_().m_7106_(ParticleTypes.f_175821_,
							exhaustX, exhaustY, exhaustZ,
							-lookAngle.f_82479_ * 0.2, 0.05, -lookAngle.f_82481_ * 0.2);
				}

				// Above 70% of the maximum speed
				if (this.getCurrentSpeed() > 7.7769995F) {
					this.m_9236_().m_7106_(ParticleTypes.f_123777_,
							exhaustX, exhaustY + 0.3, exhaustZ,
							-lookAngle.f_82479_ * 0.05, 0.02, -lookAngle.f_82481_ * 0.05);
				}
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
		// Starting resets warm-up and plays the startup sound on the server. Stopping also clears
		// forward mode, the acceleration flag and all rev state, but not the speed, which then
		// coasts down in updateSpeed.
		if (!this.getEngineStarted()) {
			this.setEngineStarted(true);
			engineWarmupTimer = 0;
			engineWarmedUp = false;
			if (!this.m_9236_().f_46443_) {
				playSoundToAll("legendaresweaponstwo:hyperboatstartup", 2.0F, 1.0F);
				if (this.m_146895_() instanceof Player player) {
					player.m_213846_(Component.m_237113_("Engine starting...")
							.m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				}
			}
		} else {
			this.setEngineStarted(false);
			this.setMovingForward(false);
			this.setShouldPlayAcceleration(false);
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			revSoundJustPlayed = false;
			revSoundCooldown = 0;
			revSoundTimer = 0;

			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Engine stopped!")
						.m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
			}
		}
	}

	public void toggleMovingForward() {
		// The guards run in order: engine, warm-up, cooldown, then a running rev. Each one stops
		// the toggle and, on the server with a player aboard, says why.
		if (!this.getEngineStarted()) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Start the engine first! [N]")
						.m_130940_(ChatFormatting.RED));
			}
			return;
		}

		if (!engineWarmedUp) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				// Integer division truncates: with 30 of 60 ticks done this reports 1 sec, and
				// from 41 ticks on it reports 0.
				int secondsLeft = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
				player.m_213846_(Component.m_237113_(String.format("Engine warming up... %d sec left!", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		if (wKeyCooldown > 0) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				// Rounds up in whole seconds. Cooldown 19 or 20 → 1 sec, cooldown 25 → 2 sec.
				int secondsLeft = (wKeyCooldown + 19) / 20;
				player.m_213846_(Component.m_237113_(String.format("Cooldown! Wait %d sec.", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		// W cannot switch forward mode off while a rev runs; the end of the rev does that itself.
		if (revSoundTimer > 0 && this.getMovingForward()) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				player.m_213846_(Component.m_237113_("Wait until REV ends!")
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean newState = !this.getMovingForward();
		this.setMovingForward(newState);
		// The cooldown starts whether forward mode was turned on or off.
		wKeyCooldown = W_KEY_COOLDOWN_TICKS;

		if (!newState) {
			this.setShouldPlayAcceleration(false);
		}

		if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
			if (newState) {
				player.m_213846_(Component.m_237113_("Forward mode enabled! (Cooldown: 2s)")
						.m_130940_(ChatFormatting.GREEN));
			} else {
				player.m_213846_(Component.m_237113_("Braking! (Cooldown: 2s)")
						.m_130940_(ChatFormatting.GRAY));
			}
		}
	}

	public void toggleHandbrake() {
		// Same pattern as the W toggle with a 60-tick cooldown; (handbrakeCooldown + 19) / 20
		// rounds up, so 41 ticks left reads 3 sec.
		if (handbrakeCooldown > 0) {
			if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
				int secondsLeft = (handbrakeCooldown + 19) / 20;
				player.m_213846_(Component.m_237113_(String.format("Handbrake cooldown! Wait %d sec.", secondsLeft))
						.m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}

		boolean newState = !this.getHandbrake();
		this.setHandbrake(newState);
		handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

		if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
			if (newState) {
				player.m_213846_(Component.m_237113_("Handbrake engaged! (Cooldown: 3s)")
						.m_130940_(ChatFormatting.RED));
			} else {
				player.m_213846_(Component.m_237113_("Handbrake released! (Cooldown: 3s)")
						.m_130940_(ChatFormatting.GREEN));
			}
		}
	}

	public boolean getEngineStarted() {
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

	public float getTargetYaw() {
		return this.f_19804_.m_135370_(TARGET_YAW);
	}

	public void setTargetYaw(float yaw) {
		this.f_19804_.m_135381_(TARGET_YAW, yaw);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		// Restores the synced values and timers that m_7380_ writes, under the same keys; onWater
		// and onIce are not stored because m_8119_ recomputes them.
		super.m_7378_(compound);
		this.setEngineStarted(compound.m_128471_("EngineStarted"));
		this.setHandbrake(compound.m_128471_("Handbrake"));
		this.setCurrentSpeed(compound.m_128457_("CurrentSpeed"));
		this.setMovingForward(compound.m_128471_("MovingForward"));
		this.setShouldPlayAcceleration(compound.m_128471_("ShouldPlayAcceleration"));
		this.setTargetYaw(compound.m_128457_("TargetYaw"));
		engineWarmupTimer = compound.m_128451_("EngineWarmupTimer");
		engineWarmedUp = compound.m_128471_("EngineWarmedUp");
		wKeyCooldown = compound.m_128451_("WKeyCooldown");
		handbrakeCooldown = compound.m_128451_("HandbrakeCooldown");
		accelerationSoundTimer = compound.m_128451_("AccelerationSoundTimer");
		revSoundTimer = compound.m_128451_("RevSoundTimer");
		revSoundCooldown = compound.m_128451_("RevSoundCooldown");
		revSoundJustPlayed = compound.m_128471_("RevSoundJustPlayed");
		wasHandbrakeOn = compound.m_128471_("WasHandbrakeOn");
		wasMovingForward = compound.m_128471_("WasMovingForward");
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128379_("EngineStarted", this.getEngineStarted());
		compound.m_128379_("Handbrake", this.getHandbrake());
		compound.m_128350_("CurrentSpeed", this.getCurrentSpeed());
		compound.m_128379_("MovingForward", this.getMovingForward());
		compound.m_128379_("ShouldPlayAcceleration", this.getShouldPlayAcceleration());
		compound.m_128350_("TargetYaw", this.getTargetYaw());
		compound.m_128405_("EngineWarmupTimer", engineWarmupTimer);
		compound.m_128379_("EngineWarmedUp", engineWarmedUp);
		compound.m_128405_("WKeyCooldown", wKeyCooldown);
		compound.m_128405_("HandbrakeCooldown", handbrakeCooldown);
		compound.m_128405_("AccelerationSoundTimer", accelerationSoundTimer);
		compound.m_128405_("RevSoundTimer", revSoundTimer);
		compound.m_128405_("RevSoundCooldown", revSoundCooldown);
		compound.m_128379_("RevSoundJustPlayed", revSoundJustPlayed);
		compound.m_128379_("WasHandbrakeOn", wasHandbrakeOn);
		compound.m_128379_("WasMovingForward", wasMovingForward);
	}

	@Override
	public double m_6049_() {
		return -0.35;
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

		// Any hit from a player destroys the boat
		if (damagesource.m_7639_() instanceof Player attackingPlayer) {
			// A player-caused hit is reported and wrecks the boat on the server. True is returned
			// on both sides, so the checks below are skipped and super is never reached.
			if (!this.m_9236_().f_46443_) {

				attackingPlayer.m_213846_(Component.m_237113_("Hyper Boat destroyed!")
						.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				destroyBoat();
			}
			return true;
		}

		// The listed sources, plus arrows, thrown potions and effect clouds, are ignored outright;
		// any other source goes on to super.
		if (damagesource.m_276093_(DamageTypes.f_268631_))
			return false;
		if (damagesource.m_7640_() instanceof AbstractArrow)
			return false;
		if (damagesource.m_7640_() instanceof ThrownPotion || damagesource.m_7640_() instanceof AreaEffectCloud)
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
		return super.m_6469_(damagesource, amount);
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	public static void init() {

	}

	public static AttributeSupplier.Builder createAttributes() {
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
