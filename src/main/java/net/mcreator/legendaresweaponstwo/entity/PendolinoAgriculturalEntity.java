/*
 * A single-rider farm vehicle built on Monster, driven by toggled flags rather than held keys.
 * Each server tick, updateSpeed reads the synched flags, changes one scalar speed and moves the
 * body along its look vector, turning toward the rider's yaw. The toggle methods only flip synched
 * flags and set cooldowns, so their effect shows on the next server tick. While the cultivator is
 * lowered and the vehicle moves, a strip behind it becomes farmland. Clients only draw particles
 * from the synched values, and the server-only fields are saved to and loaded from NBT under
 * matching keys.
 */
package net.mcreator.legendaresweaponstwo.entity;

import net.mcreator.legendaresweaponstwo.events.VehicleDismountEvents;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class PendolinoAgriculturalEntity extends Monster implements VehicleDismountEvents.Vehicle {
	
	// SYNCHED DATA - Essential state sent to client
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * The server writes these six keys and clients read them, which is how spawnClientParticles
	 * learns the engine state, cultivator state and speed without seeing internalSpeed.
	 * CURRENT_SPEED is only a copy of internalSpeed made each server tick. CRUISE_SPEED holds 0
	 * for off and otherwise the target in blocks per tick.
	 */
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> CULTIVATOR_ACTIVE = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> CRUISE_SPEED = SynchedEntityData.m_135353_(PendolinoAgriculturalEntity.class, EntityDataSerializers.f_135029_);
	
	// SPEED & PHYSICS CONSTANTS
	private float internalSpeed = 0.0f;
	private static final float MAX_SPEED = 2.083f; // Blocks per tick (150 km/h)
	private static final float ACCELERATION_TIME = 10.0f;
	/**
	 * Added once per tick while driving. Since 2.083 / 0.010415 = 200 ticks, a full run from rest
	 * to MAX_SPEED takes 10 seconds at 20 ticks per second. Cruise control also steps by this
	 * amount, both up and down.
	 */
	private static final float ACCELERATION_RATE = 0.010415f;
	private static final float DECELERATION_RATE = 0.02083f;
	/**
	 * Taken off per tick while the handbrake is on. From MAX_SPEED, 2.083 / 0.04166 = 50 ticks,
	 * about 2.5 seconds, to stop.
	 */
	private static final float BRAKE_RATE = 0.04166f;
	
	// ENGINE WARMUP & COOLDOWNS
	private static final int ENGINE_WARMUP_TICKS = 60; // 3 seconds
	private static final int W_KEY_COOLDOWN_TICKS = 40; // 2 seconds
	private static final int HANDBRAKE_COOLDOWN_TICKS = 60; // 3 seconds
	
	/**
	 * These fields are not synched. The warmup timer counts up only while the engine flag is on,
	 * and engineWarmedUp gates both driving and cruise. The two cooldowns are set only by the
	 * toggle methods and counted down once per tick on either side. particleTimer advances only on
	 * the client.
	 */
	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;
	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;
	private int particleTimer = 0;
	
	// CULTIVATOR SOUND TIMER - Przechowuje czas do następnego dźwięku
	private int cultivatorSoundTimer = 0;
	private static final int CULTIVATOR_SOUND_INTERVAL = 140; // 7 sekund = 140 ticków (20 ticków/sekundę)

	// CONSTRUCTORS & INITIALIZATION
	
	public PendolinoAgriculturalEntity(PlayMessages.SpawnEntity packet, Level world) {
		// Used when a spawn message arrives. It ignores the packet and builds the entity from the
		// registered type through the main constructor.
		this(LegendaresweaponstwoModEntities.PENDOLINO_AGRICULTURAL.get(), world);
	}

	public PendolinoAgriculturalEntity(EntityType<PendolinoAgriculturalEntity> type, Level world) {
		super(type, world);
		this.m_274367_(1.5F);
		this.f_21364_ = 0;
		this.m_21557_(true);
		this.m_21530_();
		this.m_20242_(false);
		this.f_19811_ = true;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge builds the spawn message here, and the packet constructor above consumes it on the
		// client.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected boolean m_8028_() {
		return false;
	}

	@Override
	protected void m_8099_() {
	}

	@Override
	protected void m_8097_() {
		// Super runs first so the base keys exist before these six are added. With these defaults
		// a new vehicle starts with the handbrake on and everything else off, so starting the
		// engine and pressing W moves nothing until toggleHandbrake releases it.
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0f);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(CULTIVATOR_ACTIVE, false);
		this.f_19804_.m_135372_(CRUISE_SPEED, 0.0f);
	}

	// INTERACTION
	
	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only the server seats a rider and sends the control sheet. A player for whom m_20363_
		// holds gets PASS, and when the list is occupied the call falls through to the sided
		// result below, so a second player gets no seat.
		if (!this.m_9236_().f_46443_) {
			if (m_20363_(player)) {
				return InteractionResult.PASS;
			}
			
			if (this.m_20197_().isEmpty()) {
				// Reached only when the m_20197_ list is empty, which matches the one-passenger
				// limit in m_7310_.
				player.m_20329_(this);
				player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GREEN));
				player.m_213846_(Component.m_237113_(" 🚜 Pendolino Agricultural!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_(" Top speed: 150 km/h").m_130940_(ChatFormatting.YELLOW));
				player.m_213846_(Component.m_237113_(""));
				player.m_213846_(Component.m_237113_(" 🎮 Controls:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				player.m_213846_(Component.m_237113_(" • [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [W] - Drive/Brake (cooldown 2s)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [SPACE] - Handbrake (cooldown 3s)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [P] - Toggle cultivator").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [X] - Cruise control (set/clear)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_(" • [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE));
				player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GREEN));
				return InteractionResult.SUCCESS;
			}
		}
		// Reached on the client and whenever the seat is taken; m_19078_ picks the result from the
		// client-side flag.
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	// PASSENGER CONTROL
	
	@Override
	protected boolean m_7310_(Entity passenger) {
		// A passenger is allowed only while the list is empty, so there is at most one rider.
		// Every control method finds that rider through m_146895_.
		return this.m_20197_().size() < 1;
	}

	@Override
	public double m_6049_() {
		return -0.1;
	}

	@Override
	public void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
		if (m_20363_(passenger)) {
			// The offset starts as (0, m_6049_(), 0), that is 0.1 below, and is rotated by the
			// negated yaw in radians before it is added to the entity position.
			Vec3 pos = new Vec3(0.0, this.m_6049_(), 0.0).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
			moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);
		}
	}
	
	// SAFETY - No dismount while moving
	@Override
	public boolean refusesDismount(Entity passenger) {
		// Same 72 factor; 0.5 km/h is about 0.007 blocks per tick. A refusal keeps the
		// rider seated.
		float kmh = internalSpeed * 72.0f;
		if (kmh > 0.5f && passenger instanceof Player player) {
			if (!m_9236_().f_46443_) {
				player.m_213846_(Component.m_237113_(String.format("Stop the vehicle first! (%.0f km/h)", kmh))
					.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
			}
			return true;
		}
		return false;
	}

	// MAIN TICK LOGIC
	
	@Override
	public void m_8119_() {
		// Super runs first. The rest splits by side: the server owns all driving state, and the
		// client only draws particles from synched values.
		super.m_8119_();
		
		if (!m_9236_().f_46443_) {
			updateEngineWarmup();
			updateSpeed();
			// The copy is made after updateSpeed, so clients and the speedometer see the speed of
			// this same tick.
			setCurrentSpeed(internalSpeed);
			updateSpeedometer();
			// Tilling needs more than 0.05 blocks per tick (3.6 km/h). It checks only the
			// cultivator flag and the speed, not the engine flag.
			if (isCultivatorActive() && internalSpeed > 0.05f) {
				cultivateLand();
			}
			
			// CULTIVATOR SOUND - dźwięk co 7 sekund (140 ticków) gdy silnik działa i pług opuszczony
			if (isCultivatorActive() && getEngineStarted()) {
				cultivatorSoundTimer--; // Odlicz jeden tick
				
				// Gdy timer dojdzie do 0, odtwórz dźwięk i ustaw timer na następny interwał
				if (cultivatorSoundTimer <= 0) {
					playSoundToAll("legendaresweaponstwo:soundcultivator", 1.5f, 1.0f);
					cultivatorSoundTimer = CULTIVATOR_SOUND_INTERVAL; // Ustaw na następne 7 sekund
				}
			} else {
				// Reset timera gdy pług jest podniesiony lub silnik wyłączony
				cultivatorSoundTimer = 0;
			}
		} else {
			spawnClientParticles();
		}
		
		// Cooldown decrements
		if (wKeyCooldown > 0) wKeyCooldown--;
		// These count down on each tick of either side. Each reaches 0 after as many ticks as it
		// was set to, for example 40 for W.
		if (handbrakeCooldown > 0) handbrakeCooldown--;
	}
	
	private void updateEngineWarmup() {
		// The counter advances only while the engine is on, even with no rider. The ready message
		// is sent once, on the tick the count reaches 60, because engineWarmedUp then blocks this
		// branch. Turning the engine off resets both values, so a restart warms up again.
		if (this.getEngineStarted() && !engineWarmedUp) {
			engineWarmupTimer++;
			if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				engineWarmedUp = true;
				if (this.m_146895_() instanceof Player p) {
					p.m_5661_(Component.m_237113_("Engine ready! Go!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
				}
			}
		} else if (!this.getEngineStarted()) {
			engineWarmupTimer = 0;
			engineWarmedUp = false;
		}
	}
	
	private void updateSpeed() {
		// Only a Player counts as the driver, so speed builds only when a player is seated. All
		// the other inputs are the synched flags written by the toggle methods.
		boolean hasPassenger = this.m_146895_() instanceof Player;
		boolean movingForward = this.getMovingForward();
		boolean handbrakeOn = this.getHandbrake();
		boolean engineOn = this.getEngineStarted();
		
		float cruiseTarget = this.getCruiseSpeed();
		boolean cruiseActive = cruiseTarget > 0;
		
		// CRUISE CONTROL INTERRUPT - only handbrake
		if (handbrakeOn && cruiseActive) {
			// The handbrake is the only thing that cancels cruise here. The local copies are
			// zeroed too, so this same tick falls into normal mode, where BRAKE_RATE applies.
			this.setCruiseSpeed(0);
			cruiseActive = false;
			cruiseTarget = 0;
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Cruise control OFF (handbrake!)").m_130940_(ChatFormatting.RED));
			}
		}
		
		// CRUISE CONTROL
		if (cruiseActive && hasPassenger && engineOn && engineWarmedUp && !handbrakeOn) {
			// Each step stops at the target, and inside a ±0.001 band speed snaps to it exactly.
			if (internalSpeed < cruiseTarget - 0.001f) {
				internalSpeed = Math.min(internalSpeed + ACCELERATION_RATE, cruiseTarget);
			} else if (internalSpeed > cruiseTarget + 0.001f) {
				internalSpeed = Math.max(internalSpeed - ACCELERATION_RATE, cruiseTarget);
			} else {
				internalSpeed = cruiseTarget; // Jedziemy dokładnie
			}
			
			// Cruise forces the forward flag on. Once cruise ends, normal mode therefore keeps
			// accelerating until toggleMovingForward turns the flag off.
			if (!movingForward) {
				this.setMovingForward(true);
			}
		}
		else {
			// NORMAL MODE
			boolean shouldAccelerate = hasPassenger && engineOn && engineWarmedUp && movingForward && !handbrakeOn;
			
			// The branches are tried in order and only the first match applies, so the handbrake
			// wins over coasting. With the forward flag off, speed falls by 0.0062490003 per tick,
			// which takes about 333 ticks from 2.083. If no branch matches, as with a rider
			// present, forward on and the engine off, speed is left unchanged.
			if (shouldAccelerate) {
				internalSpeed += ACCELERATION_RATE;
			} else if (handbrakeOn && internalSpeed > 0) {
				internalSpeed -= BRAKE_RATE;
			} else if (!movingForward && internalSpeed > 0) {
				internalSpeed -= 0.0062490003f;
			} else if (!hasPassenger && internalSpeed > 0) {
				internalSpeed -= 0.002083f;
			}
		}
		
		// The clamp runs after every branch. A braking step from 0.02 gives -0.02166 and lands on
		// 0, and acceleration never passes 2.083 (150 km/h).
		internalSpeed = Math.max(0.0f, Math.min(internalSpeed, MAX_SPEED));
		
		// Wyłącz cruise control przy zatrzymaniu
		if (cruiseActive && internalSpeed <= 0) {
			// This runs when a cruise target is set but the cruise branch could not run, for
			// example with no Player seated, so normal mode let the speed decay to 0 and the
			// target is now cleared. After the handbrake cancel above, cruiseActive is already
			// false, so that case is not reported twice.
			this.setCruiseSpeed(0);
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Cruise control OFF (stopped)").m_130940_(ChatFormatting.RED));
			}
		}
		
		// At 0.01 blocks per tick or less the entity is not moved and its velocity is zeroed. A
		// leftover value such as 0.005 stays in internalSpeed without producing motion.
		if (internalSpeed > 0.01f) {
			moveFreeform();
		} else {
			this.m_20256_(Vec3.f_82478_);
		}
	}

	private void moveFreeform() {
		// Horizontal velocity is the look vector scaled by speed. Vertical velocity is 0 while
		// m_20096_ holds, and otherwise the previous Y velocity minus 0.04, so it falls faster on
		// each tick it stays off that state.
		Vec3 look = this.m_20154_();
		double gravityY = this.m_20096_() ? 0.0 : this.m_20184_().f_82480_ - 0.04;
		this.m_20334_(look.f_82479_ * internalSpeed, gravityY, look.f_82481_ * internalSpeed);
		this.m_6478_(MoverType.SELF, this.m_20184_());
		
		if (this.m_146895_() instanceof Player player) {
			float targetYaw = player.m_146908_();
			// The vehicle turns toward the rider's yaw by at most 5 degrees per tick, so a
			// 90-degree difference takes 18 ticks. Steering happens only inside moveFreeform, so
			// the vehicle does not turn at or below 0.01 speed.
			float delta = Mth.m_14177_(targetYaw - this.m_146908_());
			this.m_146922_(this.m_146908_() + Mth.m_14036_(delta, -5.0f, 5.0f));
			this.f_19859_ = this.m_146908_();
		}
	}
	
	private void updateSpeedometer() {
		if (this.m_146895_() instanceof Player player) {
			// Speeds are shown in km/h using the factor 72, so MAX_SPEED 2.083 shows 150. For
			// example, 1.0 block per tick with only the cultivator on shows "72 km/h | Cultivator:
			// ON" in green, while an active cruise turns the whole line purple.
			float kmh = internalSpeed * 72.0f;
			float cruiseKmh = getCruiseSpeed() * 72.0f;
			boolean cruiseOn = getCruiseSpeed() > 0;
			boolean cultivatorOn = isCultivatorActive();
			
			String cruiseStr = cruiseOn ? String.format(" | Cruise: %.0f km/h", cruiseKmh) : "";
			String cultivatorStr = cultivatorOn ? " | Cultivator: ON" : "";
			
			player.m_5661_(Component.m_237113_(String.format("%.0f km/h%s%s", kmh, cruiseStr, cultivatorStr))
				.m_130944_(cruiseOn ? ChatFormatting.LIGHT_PURPLE : cultivatorOn ? ChatFormatting.GREEN : ChatFormatting.AQUA, ChatFormatting.BOLD), true);
		}
	}
	
	private void cultivateLand() {
		// Forward is (-sin, cos) of the yaw and the second axis is perpendicular to it. Both are
		// unit vectors, so their multiples are distances in blocks.
		float yaw = this.m_146908_() * ((float) Math.PI / 180F);
		double forwardX = -Math.sin(yaw);
		double forwardZ = Math.cos(yaw);
		double rightX = Math.cos(yaw);
		double rightZ = Math.sin(yaw);
		
		// Uprawiaj za traktorem
		for (int behind = 3; behind <= 5; behind++) {
			// The rows sit 3, 4 and 5 blocks behind the entity, each with six columns offset from
			// -2.5 to 2.5 along the perpendicular axis. Every column is tried at the entity's Y
			// and one block below, giving 36 positions per tick. The strip is symmetric, so the
			// sign of the perpendicular does not matter.
			double rowCenterX = this.m_20185_() - forwardX * behind;
			double rowCenterZ = this.m_20189_() - forwardZ * behind;
			for (int side = -3; side < 3; side++) {
				double targetX = rowCenterX + rightX * (side + 0.5);
				double targetZ = rowCenterZ + rightZ * (side + 0.5);
				tryTillBlock(BlockPos.m_274561_(targetX, this.m_20186_(), targetZ));
				tryTillBlock(BlockPos.m_274561_(targetX, this.m_20186_() - 1, targetZ));
			}
		}
	}
	
	private void tryTillBlock(BlockPos pos) {
		BlockState state = this.m_9236_().m_8055_(pos);
		// Air and blocks that are already farmland are skipped first, so passing over a tilled
		// strip again on later ticks changes nothing.
		if (state.m_60795_() || state.m_60713_(Blocks.f_50093_)) return;
		BlockPos above = pos.m_7494_();
		BlockState aboveState = this.m_9236_().m_8055_(above);
		// Only dirt and grass become farmland, as under a hoe; the block above (a plant, a rail)
		// is broken only where the position is converted, so stone, wood and builds stay.
		if (state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)) {
			if (!aboveState.m_60795_()) this.m_9236_().m_46961_(above, true);
			// Each converted block is written as f_50093_ with FarmBlock.f_53243_ set to 7. About
			// 15% of conversions also fire level event 2001 with the old state.
			this.m_9236_().m_7731_(pos, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7), 3);
			if (this.f_19796_.m_188501_() < 0.15f) this.m_9236_().m_46796_(2001, pos, Block.m_49956_(state));
		}
	}
	
	private void spawnClientParticles() {
		// Nothing is drawn with the engine off. particleTimer advances on each client tick while
		// the engine runs, so the first particle appears on every third tick, half a block behind
		// along the look vector and 0.3 up, drifting backward.
		if (!getEngineStarted()) return;
		
		particleTimer++;
		Vec3 look = this.m_20154_();
		float kmh = this.getCurrentSpeed() * 72.0f;
		
		if (particleTimer % 3 == 0) {
			this.m_9236_().m_7106_(ParticleTypes.f_123777_,
				this.m_20185_() - look.f_82479_ * 0.5, this.m_20186_() + 0.3, this.m_20189_() - look.f_82481_ * 0.5,
				-look.f_82479_ * 0.03, 0.02, -look.f_82481_ * 0.03);
		}
		
		// Dust needs the synched speed above 1 km/h, about 0.014 blocks per tick. It appears on
		// even ticks, scattered up to one block from the center on X and Z.
		if (isCultivatorActive() && kmh > 1.0f && particleTimer % 2 == 0) {
			this.m_9236_().m_7106_(
				new DustParticleOptions(new Vector3f(0.6f, 0.4f, 0.2f), 1.0f),
				this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2, this.m_20186_(),
				this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2, 0, 0.05, 0);
		}
	}

	// CONTROLS
	
	public void toggleEngine() {
		// Starting resets the warmup, so driving waits another 60 ticks. Stopping also clears the
		// forward flag, the cultivator and cruise, but leaves the handbrake as it was.
		if (!getEngineStarted()) {
			setEngineStarted(true);
			engineWarmupTimer = 0;
			engineWarmedUp = false;
			playSoundToAll("legendaresweaponstwo:startup4", 1.5f, 1.0f);
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Engine starting...").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			}
		} else {
			setEngineStarted(false);
			setMovingForward(false);
			setCultivatorActive(false);
			setCruiseSpeed(0);
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			cultivatorSoundTimer = 0; // Reset timera dźwięku
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Engine stopped.").m_130940_(ChatFormatting.GRAY));
			}
		}
	}
	
	public void toggleMovingForward() {
		// W WYŁĄCZA CRUISE CONTROL
		if (getCruiseSpeed() > 0) {
			// While cruise is set, this press only clears it and does not start the 40-tick
			// cooldown. The forward flag stays on from cruise, so normal mode keeps accelerating
			// toward MAX_SPEED.
			setCruiseSpeed(0);
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Cruise control OFF").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}
		
		if (!getEngineStarted()) {
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			}
			return;
		}
		
		if (!engineWarmedUp) {
			// Integer division truncates here. With the timer at 1 the message shows (60 - 1) / 20
			// = 2s, and from 41 ticks on it shows 0s.
			int sec = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Warming up... " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}
		
		if (wKeyCooldown > 0) {
			// Rounds up to whole seconds: 40 ticks shows 2, 21 shows 2, 20 shows 1, 1 shows 1.
			int sec = (wKeyCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Cooldown! " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}
		
		// The flag is flipped only after all the checks above pass, and then the 40-tick cooldown
		// is set. Turning the flag off only stops adding speed, and updateSpeed then coasts down.
		boolean next = !this.getMovingForward();
		this.setMovingForward(next);
		wKeyCooldown = W_KEY_COOLDOWN_TICKS;
		
		if (this.m_146895_() instanceof Player p) {
			p.m_213846_(next 
				? Component.m_237113_("Moving! (2s cooldown)").m_130940_(ChatFormatting.GREEN) 
				: Component.m_237113_("Braking... (2s cooldown)").m_130940_(ChatFormatting.GRAY));
		}
	}
	
	public void toggleHandbrake() {
		// There is no engine check, so the handbrake can be toggled with the engine off. The
		// seconds round up as for W, so 60 ticks shows 3s.
		if (handbrakeCooldown > 0) {
			int sec = (handbrakeCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Handbrake cooldown! " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			}
			return;
		}
		
		boolean next = !this.getHandbrake();
		this.setHandbrake(next);
		handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;
		
		if (this.m_146895_() instanceof Player p) {
			p.m_213846_(next 
				? Component.m_237113_("Handbrake ON (3s cooldown)").m_130940_(ChatFormatting.RED) 
				: Component.m_237113_("Handbrake OFF (3s cooldown)").m_130940_(ChatFormatting.GREEN));
		}
	}
	
	public void toggleCultivator() {
		// Only a running engine is needed, not warmup. toggleEngine clears the cultivator again
		// when the engine stops.
		if (!getEngineStarted()) {
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			}
			return;
		}
		
		boolean next = !isCultivatorActive();
		setCultivatorActive(next);
		
		if (this.m_146895_() instanceof Player p) {
			if (next) {
				cultivatorSoundTimer = 0; // Reset timera przy opuszczeniu pługu 
				p.m_213846_(Component.m_237113_("Cultivator LOWERED!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_12312_, SoundSource.BLOCKS, 1.0f, 0.8f);
			} else {
				cultivatorSoundTimer = 0; // Reset timera przy podniesieniu pługu
				p.m_213846_(Component.m_237113_("Cultivator RAISED!").m_130940_(ChatFormatting.YELLOW));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_12311_, SoundSource.BLOCKS, 1.0f, 0.8f);
			}
		}
	}
	
	// CRUISE CONTROL TOGGLE 
	public void toggleCruiseControl() {
		// Cruise needs a warmed engine and a released handbrake, since updateSpeed would cancel it
		// on the handbrake anyway. A press while cruise is already set turns it off.
		if (!getEngineStarted() || !engineWarmedUp) {
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Engine must be warmed up first!").m_130940_(ChatFormatting.RED));
			}
			return;
		}
		
		// Nie można włączyć cruise control podczas hamowania ręcznego
		if (getHandbrake()) {
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Release handbrake first!").m_130940_(ChatFormatting.RED));
			}
			return;
		}
		
		if (getCruiseSpeed() > 0) {
			// Wyłącz cruise control
			setCruiseSpeed(0);
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_("Cruise control OFF").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			}
		} else {
			// Włącz cruise control - ustaw aktualną prędkość
			if (internalSpeed < 0.1f) {
				if (this.m_146895_() instanceof Player p) {
					p.m_213846_(Component.m_237113_("Speed too low for cruise control!").m_130940_(ChatFormatting.RED));
				}
				return;
			}
			
			// Zaokrąglij do najbliższych 5 km/h dla ładniejszej wartości
			float targetSpeed = internalSpeed;
			// The target is the current speed rounded to the nearest 5 km/h. For example, 0.9
			// blocks per tick is 64.8 km/h, or 12.96 fives, which rounds to 13, giving 65 km/h or
			// 0.9028 blocks per tick. The 0.1 floor above is 7.2 km/h, which rounds to 5.
			float targetKmh = Math.round(targetSpeed * 72.0f / 5.0f) * 5.0f;
			// At top speed, 2.083 gives 149.976 km/h, which rounds to 150, and 150 / 72 = 2.0833
			// is above MAX_SPEED. The min below brings it back to 2.083.
			targetSpeed = targetKmh / 72.0f;
			
			// Ograniczenie do maksymalnej prędkości
			targetSpeed = Math.min(targetSpeed, MAX_SPEED);
			
			setCruiseSpeed(targetSpeed);
			// The forward flag is set so the vehicle keeps driving when toggleMovingForward later
			// clears cruise.
			setMovingForward(true);
			
			if (this.m_146895_() instanceof Player p) {
				p.m_213846_(Component.m_237113_(String.format("Cruise control ON - %.0f km/h", targetKmh))
					.m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
			}
		}
	}
	
	private void playSoundToAll(String name, float vol, float pitch) {
		// The sound is looked up by name in the Forge registry on each call and played at the
		// entity position. A name that resolves to null plays nothing.
		SoundEvent s = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(name));
		if (s != null) this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), s, SoundSource.NEUTRAL, vol, pitch);
	}

	// GETTERS & SETTERS
	
	public boolean getEngineStarted() { return this.f_19804_.m_135370_(ENGINE_STARTED); }
	/**
	 * The toggles and the tick change shared state only through these setters, so every change
	 * reaches clients as synched data.
	 */
	public void setEngineStarted(boolean v) { this.f_19804_.m_135381_(ENGINE_STARTED, v); }
	
	public boolean getHandbrake() { return this.f_19804_.m_135370_(HANDBRAKE); }
	public void setHandbrake(boolean v) { this.f_19804_.m_135381_(HANDBRAKE, v); }
	
	public float getCurrentSpeed() { return this.f_19804_.m_135370_(CURRENT_SPEED); }
	public void setCurrentSpeed(float v) { this.f_19804_.m_135381_(CURRENT_SPEED, v); }
	
	public boolean getMovingForward() { return this.f_19804_.m_135370_(MOVING_FORWARD); }
	public void setMovingForward(boolean v) { this.f_19804_.m_135381_(MOVING_FORWARD, v); }
	
	public boolean isCultivatorActive() { return this.f_19804_.m_135370_(CULTIVATOR_ACTIVE); }
	public void setCultivatorActive(boolean v) { this.f_19804_.m_135381_(CULTIVATOR_ACTIVE, v); }
	
	public float getCruiseSpeed() { return this.f_19804_.m_135370_(CRUISE_SPEED); }
	public void setCruiseSpeed(float v) { this.f_19804_.m_135381_(CRUISE_SPEED, v); }

	// DAMAGE HANDLING
	
	@Override
	public boolean m_6469_(DamageSource src, float amount) {
		// Any damage whose m_7639_ is a Player ends the vehicle on the server in one hit, whatever
		// the amount: a message, m_20153_, a sound, then m_146870_. True is returned on both
		// sides.
		if (src.m_7639_() instanceof Player attacker) {
			if (!this.m_9236_().f_46443_) {
				attacker.m_213846_(Component.m_237113_("Pendolino Agricultural destroyed!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
				this.m_20153_();
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.0f, 1.0f);
				this.m_146870_();
			}
			return true;
		}
		// Ten damage types, plus direct arrows, thrown potions and area effect clouds, are ignored
		// and report false. Everything else goes to the base handling.
		if (src.m_276093_(DamageTypes.f_268631_) || src.m_276093_(DamageTypes.f_268671_) ||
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

	// NBT SAVE/LOAD
	
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Reads back every key that m_7380_ writes. CURRENT_SPEED is refreshed from the loaded
		// internalSpeed so clients see it before the first tick. cultivatorSoundTimer and
		// particleTimer are not stored and restart at 0, so a lowered cultivator with a running
		// engine sounds on the first tick after loading.
		this.setEngineStarted(tag.m_128471_("EngineStarted"));
		this.setHandbrake(tag.m_128471_("Handbrake"));
		this.internalSpeed = tag.m_128457_("InternalSpeed");
		this.setCurrentSpeed(internalSpeed);
		this.setMovingForward(tag.m_128471_("MovingForward"));
		this.setCultivatorActive(tag.m_128471_("CultivatorActive"));
		this.setCruiseSpeed(tag.m_128457_("CruiseSpeed"));
		this.engineWarmupTimer = tag.m_128451_("EngineWarmupTimer");
		this.engineWarmedUp = tag.m_128471_("EngineWarmedUp");
		this.wKeyCooldown = tag.m_128451_("WKeyCooldown");
		this.handbrakeCooldown = tag.m_128451_("HandbrakeCooldown");
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// The keys must match those in m_7378_ one for one. Synched values are read through the
		// getters, while speed, warmup and cooldowns come from the plain fields.
		tag.m_128379_("EngineStarted", getEngineStarted());
		tag.m_128379_("Handbrake", getHandbrake());
		tag.m_128350_("InternalSpeed", internalSpeed);
		tag.m_128379_("MovingForward", getMovingForward());
		tag.m_128379_("CultivatorActive", isCultivatorActive());
		tag.m_128350_("CruiseSpeed", getCruiseSpeed());
		tag.m_128405_("EngineWarmupTimer", engineWarmupTimer);
		tag.m_128379_("EngineWarmedUp", engineWarmedUp);
		tag.m_128405_("WKeyCooldown", wKeyCooldown);
		tag.m_128405_("HandbrakeCooldown", handbrakeCooldown);
	}

	// ENTITY PROPERTIES
	
	@Override
	public MobType m_6336_() { return MobType.f_21640_; }
	@Override
	public boolean m_6785_(double d) { return false; }
	@Override
	public boolean m_6087_() { return true; }
	@Override
	public boolean m_5829_() { return true; }
	@Override
	protected boolean m_6107_() { return false; }
	@Override
	public boolean m_5825_() { return true; }
	
	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		// Both the hurt and death sounds are looked up by name in the Forge registry on each call.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}
	
	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public static void init() {}
	
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
			.m_22268_(Attributes.f_22279_, 0.0)
			.m_22268_(Attributes.f_22276_, 100.0)
			.m_22268_(Attributes.f_22284_, 5.0)
			.m_22268_(Attributes.f_22281_, 0.0)
			.m_22268_(Attributes.f_22277_, 0.0)
			.m_22268_(Attributes.f_22278_, 1.0);
	}
}
