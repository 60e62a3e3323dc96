/*
 * Runs a single-seat digging vehicle. The public toggle methods only flip synced flags, set the
 * cruise target and start cooldowns. Each m_8119_ call then reads that state: updateSpeed steps
 * internalSpeed and moveFreeform moves the entity along its facing. digForward breaks blocks ahead
 * and sends their drops through addToStorage into two 54-slot containers. updateLights places
 * light blocks around the body and records them in lightBlocks, so cleanupOldLights,
 * removeAllLights, removal and saving can take them away again. Flags and speeds are kept in
 * SynchedEntityData keys, while timers, internalSpeed and storage are plain fields written to and
 * read from the entity tag.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class PendolinoDiggerEntity extends Monster implements VehicleDismountEvents.Vehicle {
	private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Starts true in m_8097_, so a new vehicle will not accelerate until toggleHandbrake releases
	 * it; while set, updateSpeed cancels cruise and brakes at BRAKE_RATE.
	 */
	private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * Copy of internalSpeed written every m_8119_ call when f_46443_ is false;
	 * spawnClientParticles reads it on the other side, where internalSpeed is not stepped.
	 */
	private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class,
			EntityDataSerializers.f_135029_);
	/**
	 * Drive request flipped by toggleMovingForward and forced on by cruise; while true and nothing
	 * blocks it, updateSpeed adds ACCELERATION_RATE each call, and while false the vehicle coasts
	 * down.
	 */
	private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Cleared automatically by tryDigBlock when storage is full and by toggleEngine when the
	 * engine stops.
	 */
	private static final EntityDataAccessor<Boolean> DIGGER_ACTIVE = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Cruise target in internal units (km/h divided by 72); any value above 0 means cruise is on,
	 * and 0 means off.
	 */
	private static final EntityDataAccessor<Float> CRUISE_SPEED = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class,
			EntityDataSerializers.f_135029_);
	/**
	 * Light blocks are placed only while this and ENGINE_STARTED are both true.
	 */
	private static final EntityDataAccessor<Boolean> LIGHTS_ON = SynchedEntityData.m_135353_(PendolinoDiggerEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * Distance moved per update along the facing direction, kept in [0, MAX_SPEED]; it is
	 * multiplied by 72 wherever it is shown or compared as km/h.
	 */
	private float internalSpeed = 0.0F;
	private final static float MAX_SPEED = 2.7777777F; // 200 km/h
	private final static float ACCELERATION_TIME = 10.0F;
	/**
	 * 0.013888888 × 72 = 1 km/h per call, so accelerating from 0 to 200 km/h takes 200 calls.
	 */
	private final static float ACCELERATION_RATE = 0.013888888F;
	private final static float DECELERATION_RATE = 0.027777776F;
	/**
	 * 0.055555552 × 72 = 4 km/h per call while the handbrake is on, so from 200 km/h the vehicle
	 * stops in 50 calls.
	 */
	private final static float BRAKE_RATE = 0.055555552F;
	/**
	 * Number of calls after the engine starts before driving or cruise is allowed;
	 * toggleMovingForward reports the remainder divided by 20 as seconds.
	 */
	private final static int ENGINE_WARMUP_TICKS = 60;
	/**
	 * Both cooldowns count down once per m_8119_ call on both sides; the welcome text shows them
	 * as 2 s and 3 s at 20 calls per second.
	 */
	private final static int W_KEY_COOLDOWN_TICKS = 40;
	private final static int HANDBRAKE_COOLDOWN_TICKS = 60;
	private final static int DIGGER_SOUND_INTERVAL = 100;
	/**
	 * digForward runs at most once every 2 calls; see the countdown in m_8119_.
	 */
	private final static int DIG_INTERVAL_TICKS = 2;
	/**
	 * Dig box ahead of the vehicle: distances 1 to 3 along the facing, side offsets −2 to 2 (5
	 * columns) and heights 0 to 2 (3 rows), which makes 15 positions per layer.
	 */
	private final static int DIG_REACH = 3;
	private final static int DIG_WIDTH = 2;
	private final static int DIG_HEIGHT = 2;
	private final static int LIGHT_CLEANUP_INTERVAL = 10;
	private int engineWarmupTimer = 0;
	private boolean engineWarmedUp = false;
	private int wKeyCooldown = 0;
	private int handbrakeCooldown = 0;
	private int particleTimer = 0;
	private int diggerSoundTimer = 0;
	private int digCooldown = 0;
	private int lightCleanupTimer = 0;

	/**
	 * Positions where illuminateArea placed a light block. They are used to skip those blocks when
	 * digging and to remove them later. A position stays listed even if its block changes, so each
	 * removal checks the block type first.
	 */
	private final Set<BlockPos> lightBlocks = new HashSet<>();
	/**
	 * Together with storageB, forms the 108-slot storage; addToStorage fills storageA before
	 * storageB, and m_6469_ empties both.
	 */
	private final SimpleContainer storageA = new SimpleContainer(54);
	private final SimpleContainer storageB = new SimpleContainer(54);

	/**
	 * Ignores the spawn packet and builds the entity from the registered PENDOLINO_DIGGER type.
	 */
	public PendolinoDiggerEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LegendaresweaponstwoModEntities.PENDOLINO_DIGGER.get(), world);
	}

	public PendolinoDiggerEntity(EntityType<PendolinoDiggerEntity> type, Level world) {
		super(type, world);
		m_274367_(1.5F);
		f_21364_ = 0;
		m_21557_(true);
		m_21530_();
		m_20242_(false);
		this.f_19811_ = true;
	}

	/**
	 * Supplies Forge's spawning packet through NetworkHooks, which pairs with the
	 * PlayMessages.SpawnEntity constructor above.
	 */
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
	}

	/**
	 * Registers each synced key with its starting value: HANDBRAKE true, all others false or 0.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ENGINE_STARTED, false);
		this.f_19804_.m_135372_(HANDBRAKE, true);
		this.f_19804_.m_135372_(CURRENT_SPEED, 0.0F);
		this.f_19804_.m_135372_(MOVING_FORWARD, false);
		this.f_19804_.m_135372_(DIGGER_ACTIVE, false);
		this.f_19804_.m_135372_(CRUISE_SPEED, 0.0F);
		this.f_19804_.m_135372_(LIGHTS_ON, false);
	}

	/**
	 * Acts only when f_46443_ is false. If m_20363_(player) holds, storage page 1 opens, but only
	 * at 0.5 km/h or less (internalSpeed at most about 0.0069); otherwise a warning is sent. With
	 * no passengers, m_20329_ is called and the control list is sent. Both paths return SUCCESS;
	 * any other case returns InteractionResult.m_19078_ of f_46443_.
	 */
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (!this.m_9236_().f_46443_) {
			if (this.m_20363_(player)) {
				float kmh = internalSpeed * 72.0F;
				if (kmh > 0.5F) {
					player.m_213846_(Component.m_237113_("Stop the Digger first to access storage!").m_130940_(ChatFormatting.RED));
				} else
					openStorage(player, storageA, "Pendolino Digger — Storage [Page 1/2]");
				return InteractionResult.SUCCESS;
			}
			if (this.m_20197_().isEmpty()) {
				player.m_20329_(this);
				sendWelcomeMessage(player);
				return InteractionResult.SUCCESS;
			}
		}
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	/**
	 * Sends a fixed control list, one chat line per call, framed top and bottom by the same gold
	 * line.
	 */
	private void sendWelcomeMessage(Player player) {
		String line = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501";
		player.m_213846_(Component.m_237113_(line).m_130940_(ChatFormatting.GOLD));
		player.m_213846_(Component.m_237113_(" ⛏ Pendolino Digger!").m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}));
		player.m_213846_(Component.m_237113_(" Top speed: 200 km/h | Storage: 108 slots (2 pages)").m_130940_(ChatFormatting.YELLOW));
		player.m_213846_(Component.m_237113_(""));
		player.m_213846_(Component.m_237113_(" 🎮 Controls:").m_130944_(new ChatFormatting[]{ChatFormatting.YELLOW, ChatFormatting.BOLD}));
		player.m_213846_(Component.m_237113_(" • [N]     - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [W]     - Drive/Brake (cooldown 2s)").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [SPACE] - Handbrake (cooldown 3s)").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [P]     - Toggle digger head").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [X]     - Cruise control (set/clear)").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [K]     - Toggle headlights").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [G] (vehicle stopped) - Open Storage Page 2/2").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(" • [RIGHT CLICK] (vehicle stopped) - Open Storage Page 1/2").m_130940_(ChatFormatting.WHITE));
		player.m_213846_(Component.m_237113_(line).m_130940_(ChatFormatting.GOLD));
	}

	/**
	 * Builds a chest menu with ChestMenu.m_39246_ over the given container under the given title,
	 * so the GUI and addToStorage share the same SimpleContainer instance.
	 */
	private void openStorage(Player player, SimpleContainer container, String title) {
		player.m_5893_(new MenuProvider() {
			public Component m_5446_() {
				return Component.m_237113_(title);
			}

			public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
				return ChestMenu.m_39246_(windowId, inv, container);
			}
		});
	}

	/**
	 * Applies the same 0.5 km/h gate as the right-click path, but opens storageB; unlike m_6071_,
	 * it checks neither f_46443_ nor whether the player is a passenger.
	 */
	public void openStorageB(ServerPlayer player) {
		float kmh = internalSpeed * 72.0F;
		if (kmh > 0.5F) {
			player.m_213846_(Component.m_237113_("Stop the Digger first to access storage!").m_130940_(ChatFormatting.RED));
			return;
		}
		openStorage(player, storageB, "Pendolino Digger Storage [Page 2/2]");
	}

	/**
	 * Accepts a new passenger only while there are none, which limits the vehicle to one.
	 */
	protected boolean m_7310_(Entity passenger) {
		return this.m_20197_().size() < 1;
	}

	public double m_6049_() {
		return -0.1;
	}

	/**
	 * Places the passenger at the entity position plus (0, −0.1, 0), passed through m_82524_ with
	 * the negated yaw in radians (0.017453292 is π/180).
	 */
	public void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
		if (this.m_20363_(passenger)) {
			Vec3 pos = new Vec3(0.0, m_6049_(), 0.0).m_82524_(-this.m_146908_() * 0.017453292F);
			moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);
		}
	}

	/**
	 * Refuses dismount for a Player passenger while above 0.5 km/h and reports the speed rounded
	 * to whole km/h; internalSpeed 1.0, for example, shows "(72 km/h)". Non-player passengers are
	 * never refused.
	 */
	@Override
	public boolean refusesDismount(Entity passenger) {
		float kmh = internalSpeed * 72.0F;
		if (kmh > 0.5F && passenger instanceof Player player) {
			if (!this.m_9236_().f_46443_)
				player.m_213846_(Component.m_237113_(String.format("Stop the vehicle first! (%.0f km/h)", kmh))
						.m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}));
			return true;
		}
		return false;
	}

	/**
	 * Removes the placed light blocks before removal goes on; this runs only when f_46443_ is
	 * false, the only side where updateLights fills lightBlocks.
	 */
	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		if (!this.m_9236_().f_46443_) {
			removeAllLights();
		}
		super.m_142687_(reason);
	}

	/**
	 * The order matters. Speed is stepped and the entity moved before CURRENT_SPEED and the status
	 * line are written, so both show this call's value, and digging then tests the new speed. When
	 * f_46443_ is true, only particles run.
	 */
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().f_46443_) {
			updateEngineWarmup();
			updateSpeed();
			setCurrentSpeed(internalSpeed);
			updateSpeedometer();
			// Dig ahead while moving
			if (isDiggerActive() && internalSpeed > 0.01F && digCooldown <= 0) {
				digForward();
				// Set to 2 and decremented in the same call, so while the digger is on, digging
				// happens every second call: dig (2→1), skip (1→0), dig.
				digCooldown = DIG_INTERVAL_TICKS;
			}
			if (digCooldown > 0)
				digCooldown--;
			// Digger sound loop
			if (isDiggerActive() && getEngineStarted()) {
				// The timer is 0 when the digger is first seen active, so the sound plays at once
				// and then every 100 calls; any inactive call resets it to 0.
				diggerSoundTimer--;
				if (diggerSoundTimer <= 0) {
					playSoundToAll("legendaresweaponstwo:sounddigger", 1.5F, 1.0F);
					diggerSoundTimer = DIGGER_SOUND_INTERVAL;
				}
			} else {
				diggerSoundTimer = 0;
			}
			updateLights();
			// When f_19797_ is a multiple of 100, the lights flag is off and entries remain, all
			// recorded lights are removed.
			if (this.f_19797_ % 100 == 0 && !getLightsOn() && !lightBlocks.isEmpty()) {
				removeAllLights();
			}
		} else {
			spawnClientParticles();
		}
		if (wKeyCooldown > 0)
			wKeyCooldown--;
		if (handbrakeCooldown > 0)
			handbrakeCooldown--;
	}

	/**
	 * Counts calls after the engine starts. At 60 it sets engineWarmedUp once and tells the
	 * player; stopping the engine resets both, so a restart needs the full 60 calls again.
	 */
	private void updateEngineWarmup() {
		if (getEngineStarted() && !engineWarmedUp) {
			engineWarmupTimer++;
			if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
				engineWarmedUp = true;
				if (this.m_146895_() instanceof Player p)
					p.m_5661_(
							Component.m_237113_("Engine ready! Go!").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}), true);
			}
		} else if (!getEngineStarted()) {
			engineWarmupTimer = 0;
			engineWarmedUp = false;
		}
	}

	private void updateSpeed() {
		boolean hasPassenger = this.m_146895_() instanceof Player;
		boolean movingForward = getMovingForward();
		boolean handbrakeOn = getHandbrake();
		boolean engineOn = getEngineStarted();
		float cruiseTarget = getCruiseSpeed();
		boolean cruiseActive = cruiseTarget > 0.0F;
		// The handbrake always wins over cruise: cruise is cleared here before any speed step, so
		// the braking branch below applies in this same call.
		if (handbrakeOn && cruiseActive) {
			setCruiseSpeed(0.0F);
			cruiseActive = false;
			cruiseTarget = 0.0F;
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Cruise control OFF (handbrake!)").m_130940_(ChatFormatting.RED));
		}
		// Cruise holds speed only while m_146895_ is a Player, the engine is on and warmed up, and
		// the handbrake is off. If any of these lapses, the cruise target stays set but the manual
		// rules below apply.
		if (cruiseActive && hasPassenger && engineOn && engineWarmedUp && !handbrakeOn) {
			// Cruise steps 1 km/h per tick toward the target, stopping at it, and snaps to it inside
			// a ±0.001 band.
			if (internalSpeed < cruiseTarget - 0.001F)
				internalSpeed = Math.min(internalSpeed + ACCELERATION_RATE, cruiseTarget);
			else if (internalSpeed > cruiseTarget + 0.001F)
				internalSpeed = Math.max(internalSpeed - ACCELERATION_RATE, cruiseTarget);
			else
				internalSpeed = cruiseTarget;
			// Cruise forces MOVING_FORWARD on, so after cruise is cancelled the manual branch
			// keeps accelerating until forward drive is toggled off.
			if (!movingForward)
				setMovingForward(true);
		} else {
			// One branch applies per call, in priority order: +1 km/h to accelerate, −4 km/h with
			// the handbrake, −0.6 km/h (0.008333333 × 72) when not moving forward, or −0.2 km/h
			// (0.0027777776 × 72) with no Player. Coasting from 72 km/h, for example, takes 120
			// calls.
			boolean shouldAccelerate = hasPassenger && engineOn && engineWarmedUp && movingForward && !handbrakeOn;
			if (shouldAccelerate)
				internalSpeed += ACCELERATION_RATE;
			else if (handbrakeOn && internalSpeed > 0.0F)
				internalSpeed -= BRAKE_RATE;
			else if (!movingForward && internalSpeed > 0.0F)
				internalSpeed -= 0.008333333F;
			else if (!hasPassenger && internalSpeed > 0.0F)
				internalSpeed -= 0.0027777776F;
		}
		// Braking can overshoot below 0 (2 km/h minus 4 km/h) and accelerating can pass 200 km/h;
		// both are pulled back into range here.
		internalSpeed = Math.max(0.0F, Math.min(internalSpeed, MAX_SPEED));
		// Cruise switches itself off once the speed reaches 0 and notifies the player.
		if (cruiseActive && internalSpeed <= 0.0F) {
			setCruiseSpeed(0.0F);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Cruise control OFF (stopped)").m_130940_(ChatFormatting.RED));
		}
		// At or below 0.01 (0.72 km/h) the entity is not moved and its velocity is zeroed, so a
		// tiny leftover speed does not drift it.
		if (internalSpeed > 0.01F) {
			moveFreeform();
		} else {
			this.m_20256_(Vec3.f_82478_);
		}
	}

	/**
	 * Horizontal velocity is the facing vector times internalSpeed. Vertical velocity is 0 when
	 * m_20096_ is true, otherwise the previous value minus 0.04. After moving with m_6478_, a
	 * Player passenger's yaw is followed by at most 5 degrees per call, so turning from 0° to 30°
	 * takes 6 calls.
	 */
	private void moveFreeform() {
		Vec3 look = this.m_20154_();
		double gravY = this.m_20096_() ? 0.0 : this.m_20184_().f_82480_ - 0.04;
		this.m_20334_(look.f_82479_ * internalSpeed, gravY, look.f_82481_ * internalSpeed);
		this.m_6478_(MoverType.SELF, this.m_20184_());
		if (this.m_146895_() instanceof Player player) {
			float targetYaw = player.m_146908_();
			float delta = Mth.m_14177_(targetYaw - this.m_146908_());
			this.m_146922_(this.m_146908_() + Mth.m_14036_(delta, -5.0F, 5.0F));
			this.f_19859_ = this.m_146908_();
		}
	}

	/**
	 * Rebuilds the status line each call: speed, then optional cruise target, digger, lights and
	 * storage fill. Fill counts occupied slots, not items, out of 108, so 27 occupied slots give
	 * 25%. The colour follows the first case that applies: cruise, digger, lights, otherwise aqua.
	 */
	private void updateSpeedometer() {
		if (this.m_146895_() instanceof Player player) {
			float kmh = internalSpeed * 72.0F;
			float cruiseKmh = getCruiseSpeed() * 72.0F;
			boolean cruiseOn = getCruiseSpeed() > 0.0F;
			boolean diggerOn = isDiggerActive();
			boolean lightsOn = getLightsOn();
			int filled = 0;
			int total = storageA.m_6643_() + storageB.m_6643_();
			for (int i = 0; i < storageA.m_6643_(); i++)
				if (!storageA.m_8020_(i).m_41619_())
					filled++;
			for (int i = 0; i < storageB.m_6643_(); i++)
				if (!storageB.m_8020_(i).m_41619_())
					filled++;
			int pct = filled * 100 / total;
			String cruiseStr = cruiseOn ? String.format(" | Cruise: %.0f km/h", cruiseKmh) : "";
			String diggerStr = diggerOn ? " | Digger: ON" : "";
			String lightsStr = lightsOn ? " | Lights: ON" : "";
			String storageStr = String.format(" | Storage: %d%%", pct);
			ChatFormatting colour = cruiseOn ? ChatFormatting.LIGHT_PURPLE
					: diggerOn ? ChatFormatting.GOLD : lightsOn ? ChatFormatting.YELLOW : ChatFormatting.AQUA;
			player.m_5661_(Component.m_237113_(String.format("%.0f km/h%s%s%s%s", kmh, cruiseStr, diggerStr, lightsStr, storageStr))
					.m_130944_(new ChatFormatting[]{colour, ChatFormatting.BOLD}), true);
		}
	}

	/**
	 * Forward is (−sin yaw, cos yaw) and right is (cos yaw, sin yaw). Layers from 1 to DIG_REACH
	 * ahead are sent position by position to tryDigBlock, and the scan stops after the first layer
	 * holding something other than air or f_50752_, so clear layers are passed through. At yaw 0,
	 * for example, the first layer is at z + 1, x − 2 to x + 2, heights y to y + 2.
	 */
	private void digForward() {
		float yaw = this.m_146908_() * 0.017453292F;
		double fwdX = -Math.sin(yaw);
		double fwdZ = Math.cos(yaw);
		double rgtX = Math.cos(yaw);
		double rgtZ = Math.sin(yaw);

		// Scan forward for 1 to DIG_REACH blocks
		for (int dist = 1; dist <= DIG_REACH; dist++) {
			double cx = this.m_20185_() + fwdX * dist;
			double cz = this.m_20189_() + fwdZ * dist;

			// Check if any non-air, non-bedrock block exists at this distance
			boolean anyBlockHere = false;
			for (int side = -DIG_WIDTH; side <= DIG_WIDTH; side++) {
				double tx = cx + rgtX * side;
				double tz = cz + rgtZ * side;
				for (int dy = 0; dy <= DIG_HEIGHT; dy++) {
					BlockPos pos = BlockPos.m_274561_(tx, this.m_20186_() + dy, tz);
					BlockState state = this.m_9236_().m_8055_(pos);
					if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_))
						anyBlockHere = true;
				}
			}

			// Break everything in this cross-section
			for (int side = -DIG_WIDTH; side <= DIG_WIDTH; side++) {
				double tx = cx + rgtX * side;
				double tz = cz + rgtZ * side;
				for (int dy = 0; dy <= DIG_HEIGHT; dy++) {
					tryDigBlock(BlockPos.m_274561_(tx, this.m_20186_() + dy, tz));
				}
			}

			// Only stop after processing this layer if it had blocks
			if (anyBlockHere)
				break;
		}
	}

	private void tryDigBlock(BlockPos pos) {
		BlockState state = this.m_9236_().m_8055_(pos);
		// Skip air
		if (state.m_60795_())
			return;
		// Skip bedrock (indestructible)
		if (state.m_60713_(Blocks.f_50752_))
			return;
		// Skip lights placed by this device
		if (state.m_60713_(Blocks.f_152480_) && lightBlocks.contains(pos))
			return;
		// Check storage capacity
		if (isStorageFull()) {
			// A full store turns the digger off and leaves the block in place; the check runs for
			// every block, not once per layer.
			setDiggerActive(false);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Storage full! Digger stopped.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}));
			return;
		}
		// Collect drops and put in storage
		List<ItemStack> drops = Block.m_49869_(state, (ServerLevel) this.m_9236_(), pos, this.m_9236_().m_7702_(pos));
		for (ItemStack drop : drops) {
			ItemStack remaining = addToStorage(drop.m_41777_());
			// Whatever fits in neither container is spawned as an item at the block centre instead
			// of being discarded.
			if (!remaining.m_41619_()) {
				this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, remaining));
			}
		}
		// 40% chance for break particle
		if (this.f_19796_.m_188501_() < 0.4F)
			this.m_9236_().m_46796_(2001, pos, Block.m_49956_(state));
		// Replace with air
		this.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/**
	 * storageA is tried first, and storageB receives only what storageA could not take. Returns
	 * the leftover stack, which is empty when everything fitted.
	 */
	private ItemStack addToStorage(ItemStack stack) {
		stack = addToContainer(stack, storageA);
		if (!stack.m_41619_())
			stack = addToContainer(stack, storageB);
		return stack;
	}

	/**
	 * Works in two passes. First it merges into matching slots (ItemStack.m_150942_) below their
	 * limit, moving min(space, remaining) each time. Then the whole remainder goes into the first
	 * empty slot. For example, 10 items and a slot holding 60 of 64: 4 merge and 6 go to an empty
	 * slot.
	 */
	private ItemStack addToContainer(ItemStack stack, SimpleContainer cont) {
		for (int i = 0; i < cont.m_6643_(); i++) {
			ItemStack slot = cont.m_8020_(i);
			if (ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
				int space = slot.m_41741_() - slot.m_41613_();
				int moved = Math.min(space, stack.m_41613_());
				slot.m_41769_(moved);
				stack.m_41774_(moved);
				cont.m_6836_(i, slot);
				if (stack.m_41619_())
					return ItemStack.f_41583_;
			}
		}
		for (int i = 0; i < cont.m_6643_(); i++) {
			if (cont.m_8020_(i).m_41619_()) {
				cont.m_6836_(i, stack);
				return ItemStack.f_41583_;
			}
		}
		return stack;
	}

	/**
	 * Full only when all 108 slots are occupied and at their own stack limit; any empty or partial
	 * slot returns false early. A partial slot of a different item still counts as space, so a
	 * drop may not fit even when this is false.
	 */
	private boolean isStorageFull() {
		for (int i = 0; i < storageA.m_6643_(); i++) {
			ItemStack s = storageA.m_8020_(i);
			if (s.m_41619_())
				return false;
			if (s.m_41613_() < s.m_41741_())
				return false;
		}
		for (int i = 0; i < storageB.m_6643_(); i++) {
			ItemStack s = storageB.m_8020_(i);
			if (s.m_41619_())
				return false;
			if (s.m_41613_() < s.m_41741_())
				return false;
		}
		return true;
	}

	/**
	 * With lights and engine on, places four clusters each call. The two front ones sit 1.8 ahead,
	 * 0.5 to each side and 1.0 up at level 15; the two rear ones sit 1.2 behind, 0.4 to each side
	 * and 1.2 up at level 8. Every 10th such call removes lights more than 10 blocks away. If
	 * either flag is off, every recorded light is removed.
	 */
	private void updateLights() {
		if (getLightsOn() && getEngineStarted()) {
			Vec3 lookAngle = this.m_20154_();
			double frontLeftX = this.m_20185_() + lookAngle.f_82479_ * 1.8 - lookAngle.f_82481_ * 0.5;
			double frontLeftY = this.m_20186_() + 1.0;
			double frontLeftZ = this.m_20189_() + lookAngle.f_82481_ * 1.8 + lookAngle.f_82479_ * 0.5;
			double frontRightX = this.m_20185_() + lookAngle.f_82479_ * 1.8 + lookAngle.f_82481_ * 0.5;
			double frontRightY = this.m_20186_() + 1.0;
			double frontRightZ = this.m_20189_() + lookAngle.f_82481_ * 1.8 - lookAngle.f_82479_ * 0.5;
			double backLeftX = this.m_20185_() - lookAngle.f_82479_ * 1.2 - lookAngle.f_82481_ * 0.4;
			double backLeftY = this.m_20186_() + 1.2;
			double backLeftZ = this.m_20189_() - lookAngle.f_82481_ * 1.2 + lookAngle.f_82479_ * 0.4;
			double backRightX = this.m_20185_() - lookAngle.f_82479_ * 1.2 + lookAngle.f_82481_ * 0.4;
			double backRightY = this.m_20186_() + 1.2;
			double backRightZ = this.m_20189_() - lookAngle.f_82481_ * 1.2 - lookAngle.f_82479_ * 0.4;
			illuminateArea(BlockPos.m_274561_(frontLeftX, frontLeftY, frontLeftZ), 15);
			illuminateArea(BlockPos.m_274561_(frontRightX, frontRightY, frontRightZ), 15);
			illuminateArea(BlockPos.m_274561_(backLeftX, backLeftY, backLeftZ), 8);
			illuminateArea(BlockPos.m_274561_(backRightX, backRightY, backRightZ), 8);
			lightCleanupTimer++;
			if (lightCleanupTimer >= LIGHT_CLEANUP_INTERVAL) {
				cleanupOldLights();
				lightCleanupTimer = 0;
			}
		} else {
			removeAllLights();
		}
	}

	/**
	 * Fills the 3×3×3 cube around center. Each air position, up to 27, becomes a light block with
	 * the given level and is recorded; non-air positions are left alone.
	 */
	private void illuminateArea(BlockPos center, int lightLevel) {
		for (int x = -1; x <= 1; x++) {
			for (int y = -1; y <= 1; y++) {
				for (int z = -1; z <= 1; z++) {
					BlockPos pos = center.m_7918_(x, y, z);
					BlockState state = this.m_9236_().m_8055_(pos);
					if (state.m_60795_()) {
						this.m_9236_().m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, lightLevel), 3);
						this.lightBlocks.add(pos);
					}
				}
			}
		}
	}

	/**
	 * Distance is the square root of m_123331_ from the entity's block position. An entry beyond
	 * 10 is removed from the world only if it still holds a light block, but it leaves the set
	 * either way, through the iterator so the set can change mid-loop.
	 */
	private void cleanupOldLights() {
		Iterator<BlockPos> iterator = lightBlocks.iterator();
		BlockPos self = this.m_20183_();
		while (iterator.hasNext()) {
			BlockPos lp = iterator.next();
			double dist = Math.sqrt(self.m_123331_(lp));
			if (dist > 10.0) {
				BlockState s = this.m_9236_().m_8055_(lp);
				if (s.m_60713_(Blocks.f_152480_))
					this.m_9236_().m_7471_(lp, false);
				iterator.remove();
			}
		}
	}

	/**
	 * Removes each recorded position that still holds a light block, then clears the set;
	 * positions whose block changed are only forgotten.
	 */
	private void removeAllLights() {
		for (BlockPos lp : lightBlocks) {
			BlockState s = this.m_9236_().m_8055_(lp);
			if (s.m_60713_(Blocks.f_152480_))
				this.m_9236_().m_7471_(lp, false);
		}
		lightBlocks.clear();
	}

	/**
	 * Runs when f_46443_ is true and reads only synced values. With the engine on, it spawns a
	 * ParticleTypes.f_123777_ particle behind the body every 3 calls. With the digger on above 1
	 * km/h, it also spawns a grey dust particle about 2 blocks ahead every 2 calls.
	 */
	private void spawnClientParticles() {
		if (!getEngineStarted())
			return;
		particleTimer++;
		Vec3 look = this.m_20154_();
		float kmh = getCurrentSpeed() * 72.0F;
		if (particleTimer % 3 == 0) {
			this.m_9236_().m_7106_(ParticleTypes.f_123777_, this.m_20185_() - look.f_82479_ * 0.5, this.m_20186_() + 0.3, this.m_20189_() - look.f_82481_ * 0.5,
					-look.f_82479_ * 0.03, 0.02, -look.f_82481_ * 0.03);
		}
		if (isDiggerActive() && kmh > 1.0F && particleTimer % 2 == 0) {
			this.m_9236_().m_7106_(new DustParticleOptions(new Vector3f(0.5F, 0.5F, 0.5F), 1.2F),
					this.m_20185_() + look.f_82479_ * 2.0 + (this.f_19796_.m_188500_() - 0.5) * 2.0, this.m_20186_() + 0.5,
					this.m_20189_() + look.f_82481_ * 2.0 + (this.f_19796_.m_188500_() - 0.5) * 2.0, 0.0, 0.06, 0.0);
		}
	}

	/**
	 * Starting resets the warmup and plays the startup sound. Stopping clears forward drive,
	 * digger, cruise, warmup and lights but not internalSpeed, which updateSpeed then coasts down
	 * at 0.6 km/h per call.
	 */
	public void toggleEngine() {
		if (!getEngineStarted()) {
			setEngineStarted(true);
			engineWarmupTimer = 0;
			engineWarmedUp = false;
			playSoundToAll("legendaresweaponstwo:startup4", 1.5F, 1.0F);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Engine starting...").m_130944_(new ChatFormatting[]{ChatFormatting.YELLOW, ChatFormatting.BOLD}));
		} else {
			setEngineStarted(false);
			setMovingForward(false);
			setDiggerActive(false);
			setCruiseSpeed(0.0F);
			engineWarmedUp = false;
			engineWarmupTimer = 0;
			diggerSoundTimer = 0;
			// Turn off lights when engine stops
			if (getLightsOn()) {
				setLightsOn(false);
				removeAllLights();
			}
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Engine stopped.").m_130940_(ChatFormatting.GRAY));
		}
	}

	/**
	 * Checks run in order, and the first that applies ends the call: an active cruise is
	 * cancelled, then engine off, then warmup, then cooldown. Only a real toggle starts the
	 * 40-call cooldown. Cancelling cruise here leaves MOVING_FORWARD on.
	 */
	public void toggleMovingForward() {
		if (getCruiseSpeed() > 0.0F) {
			setCruiseSpeed(0.0F);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Cruise control OFF").m_130940_(ChatFormatting.YELLOW));
			return;
		}
		if (!getEngineStarted()) {
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			return;
		}
		if (!engineWarmedUp) {
			// Integer division truncates, so 25 calls left shows 1s and 15 left shows 0s.
			int sec = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Warming up... " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			return;
		}
		if (wKeyCooldown > 0) {
			// Rounded up, so 39 ticks left shows 2s and 20 or 1 tick shows 1s.
			int sec = (wKeyCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Cooldown! " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			return;
		}
		boolean next = !getMovingForward();
		setMovingForward(next);
		wKeyCooldown = W_KEY_COOLDOWN_TICKS;
		if (this.m_146895_() instanceof Player p)
			p.m_213846_(
					next ? Component.m_237113_("Moving! (2s cooldown)").m_130940_(ChatFormatting.GREEN)
							: Component.m_237113_("Braking... (2s cooldown)").m_130940_(ChatFormatting.GRAY));
	}

	/**
	 * Works whatever the engine state. Each toggle starts a 60-call cooldown; a press during the
	 * cooldown only reports the rounded-up seconds, so 41 calls left shows 3s.
	 */
	public void toggleHandbrake() {
		if (handbrakeCooldown > 0) {
			int sec = (handbrakeCooldown + 19) / 20;
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Handbrake cooldown! " + sec + "s").m_130940_(ChatFormatting.YELLOW));
			return;
		}
		boolean next = !getHandbrake();
		setHandbrake(next);
		handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;
		if (this.m_146895_() instanceof Player p)
			p.m_213846_(
					next ? Component.m_237113_("Handbrake ON (3s cooldown)").m_130940_(ChatFormatting.RED)
							: Component.m_237113_("Handbrake OFF (3s cooldown)").m_130940_(ChatFormatting.GREEN));
	}

	/**
	 * Needs the engine on and free storage space. Resetting digCooldown lets digForward run on the
	 * next update; the sounds play only when m_146895_ is a Player, although the flag flips
	 * regardless.
	 */
	public void toggleDigger() {
		if (!getEngineStarted()) {
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
			return;
		}
		if (isStorageFull()) {
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Storage is full! Empty it before activating digger.").m_130940_(ChatFormatting.RED));
			return;
		}
		boolean next = !isDiggerActive();
		setDiggerActive(next);
		digCooldown = 0;
		if (this.m_146895_() instanceof Player p) {
			if (next) {
				diggerSoundTimer = 0; // Reset to play immediately
				p.m_213846_(Component.m_237113_("Digger LOWERED!").m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12312_, SoundSource.BLOCKS, 1.0F, 0.7F);
				playSoundToAll("legendaresweaponstwo:sounddigger", 1.5F, 1.0F);
			} else {
				diggerSoundTimer = 0; // Reset
				p.m_213846_(Component.m_237113_("Digger RAISED!").m_130940_(ChatFormatting.YELLOW));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12311_, SoundSource.BLOCKS, 1.0F, 0.7F);
			}
		}
	}

	/**
	 * Cruise can be set only at 0.1 (7.2 km/h) or more. The target is the current speed rounded to
	 * the nearest 5 km/h and capped at MAX_SPEED. For example, internalSpeed 1.0 is 72 km/h; 72 /
	 * 5 = 14.4 rounds to 14, giving 70 km/h (about 0.9722). At 7.2 km/h the target rounds to 5
	 * km/h, so updateSpeed slows toward it.
	 */
	public void toggleCruiseControl() {
		if (!getEngineStarted() || !engineWarmedUp) {
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Engine must be warmed up first!").m_130940_(ChatFormatting.RED));
			return;
		}
		if (getHandbrake()) {
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Release handbrake first!").m_130940_(ChatFormatting.RED));
			return;
		}
		if (getCruiseSpeed() > 0.0F) {
			setCruiseSpeed(0.0F);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_("Cruise control OFF").m_130944_(new ChatFormatting[]{ChatFormatting.YELLOW, ChatFormatting.BOLD}));
		} else {
			if (internalSpeed < 0.1F) {
				if (this.m_146895_() instanceof Player p)
					p.m_213846_(Component.m_237113_("Speed too low for cruise control!").m_130940_(ChatFormatting.RED));
				return;
			}
			float targetSpeed = internalSpeed;
			float targetKmh = Math.round(targetSpeed * 72.0F / 5.0F) * 5.0F;
			targetSpeed = Math.min(targetKmh / 72.0F, MAX_SPEED);
			setCruiseSpeed(targetSpeed);
			setMovingForward(true);
			if (this.m_146895_() instanceof Player p)
				p.m_213846_(Component.m_237113_(String.format("Cruise control ON %.0f km/h", targetKmh))
						.m_130944_(new ChatFormatting[]{ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD}));
		}
	}

	/**
	 * Has no engine check: with the engine off the flag is set, but updateLights places nothing
	 * until the engine starts. Turning the lights off removes the blocks immediately instead of
	 * waiting for the next update.
	 */
	public void toggleLights() {
		boolean next = !getLightsOn();
		setLightsOn(next);
		// When turning lights off, remove all light blocks
		if (!next && !this.m_9236_().f_46443_) {
			removeAllLights();
		}
		if (this.m_146895_() instanceof Player p) {
			if (next)
				p.m_213846_(Component.m_237113_("Headlights ON").m_130944_(new ChatFormatting[]{ChatFormatting.YELLOW, ChatFormatting.BOLD}));
			else
				p.m_213846_(Component.m_237113_("Headlights OFF").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.BOLD}));
		}
	}

	@Override
	public boolean m_6469_(DamageSource src, float amount) {
		// Any hit credited to a player destroys the vehicle at once, whatever the amount. The
		// rider is ejected, lights are removed, all 108 slots are emptied onto the ground, and the
		// entity is removed. On the client this returns true without side effects.
		if (src.m_7639_() instanceof Player attacker) {
			if (!this.m_9236_().f_46443_) {
				attacker.m_213846_(Component.m_237113_("Pendolino Digger destroyed! Storage dropped XDD")
						.m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}));
				this.m_20153_();
				removeAllLights();
				// Each slot is taken out with m_8016_ and dropped at the entity position, so both
				// containers are empty before m_146870_.
				for (SimpleContainer cont : new SimpleContainer[]{storageA, storageB}) {
					for (int i = 0; i < cont.m_6643_(); i++) {
						ItemStack stack = cont.m_8016_(i);
						if (!stack.m_41619_())
							this.m_9236_()
									.m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stack));
					}
				}
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.0F, 1.0F);
				this.m_146870_();
			}
			return true;
		}
		// Any other source reaches super only if it is none of the ten listed DamageTypes and its
		// m_7640_ entity is not an AbstractArrow, ThrownPotion or AreaEffectCloud; otherwise the
		// hit is ignored and false is returned.
		if (!src.m_276093_(DamageTypes.f_268631_) && !src.m_276093_(DamageTypes.f_268671_) && !src.m_276093_(DamageTypes.f_268722_)
				&& !src.m_276093_(DamageTypes.f_268450_) && !src.m_276093_(DamageTypes.f_268585_) && !src.m_276093_(DamageTypes.f_268482_)
				&& !src.m_276093_(DamageTypes.f_268714_) && !src.m_276093_(DamageTypes.f_268526_) && !src.m_276093_(DamageTypes.f_268493_)
				&& !src.m_276093_(DamageTypes.f_268641_) && !(src.m_7640_() instanceof AbstractArrow) && !(src.m_7640_() instanceof ThrownPotion)
				&& !(src.m_7640_() instanceof AreaEffectCloud)) {
			return super.m_6469_(src, amount);
		}
		return false;
	}

	/**
	 * Restores the synced flags, speed, timers and cooldowns, and copies internalSpeed into
	 * CURRENT_SPEED so the synced value matches before the first update.
	 */
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		setEngineStarted(tag.m_128471_("EngineStarted"));
		setHandbrake(tag.m_128471_("Handbrake"));
		internalSpeed = tag.m_128457_("InternalSpeed");
		setCurrentSpeed(internalSpeed);
		setMovingForward(tag.m_128471_("MovingForward"));
		setDiggerActive(tag.m_128471_("DiggerActive"));
		setCruiseSpeed(tag.m_128457_("CruiseSpeed"));
		setLightsOn(tag.m_128471_("LightsOn"));
		this.engineWarmupTimer = tag.m_128451_("EngineWarmupTimer");
		this.engineWarmedUp = tag.m_128471_("EngineWarmedUp");
		this.wKeyCooldown = tag.m_128451_("WKeyCooldown");
		this.handbrakeCooldown = tag.m_128451_("HandbrakeCooldown");
		// Clean up any leftover light blocks from before
		if (!this.m_9236_().f_46443_) {
			lightBlocks.clear();
			// The set starts empty and the area is swept instead, because saving removed the
			// lights and no light positions are stored in the tag.
			cleanupAllNearbyLights();
		}
		// Both StorageItems and StorageItemsA fill storageA; StorageItemsA is read second, so its
		// slots replace any with the same key. Slots missing from a tag keep their current
		// contents.
		if (tag.m_128441_("StorageItems")) {
			CompoundTag t = tag.m_128469_("StorageItems");
			for (int i = 0; i < storageA.m_6643_(); i++) {
				String key = "Slot" + i;
				if (t.m_128441_(key))
					storageA.m_6836_(i, ItemStack.m_41712_(t.m_128469_(key)));
			}
		}
		if (tag.m_128441_("StorageItemsA")) {
			CompoundTag t = tag.m_128469_("StorageItemsA");
			for (int i = 0; i < storageA.m_6643_(); i++) {
				String key = "Slot" + i;
				if (t.m_128441_(key))
					storageA.m_6836_(i, ItemStack.m_41712_(t.m_128469_(key)));
			}
		}
		if (tag.m_128441_("StorageItemsB")) {
			CompoundTag t = tag.m_128469_("StorageItemsB");
			for (int i = 0; i < storageB.m_6643_(); i++) {
				String key = "Slot" + i;
				if (t.m_128441_(key))
					storageB.m_6836_(i, ItemStack.m_41712_(t.m_128469_(key)));
			}
		}
	}

	/**
	 * Light blocks are removed before writing, so saved chunks hold none; if lights are still on,
	 * updateLights places them again on the next update. Only occupied slots are written, keyed
	 * Slot0 to Slot53.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Remove all lights when saving
		if (!this.m_9236_().f_46443_ && !lightBlocks.isEmpty()) {
			removeAllLights();
		}
		tag.m_128379_("EngineStarted", getEngineStarted());
		tag.m_128379_("Handbrake", getHandbrake());
		tag.m_128350_("InternalSpeed", internalSpeed);
		tag.m_128379_("MovingForward", getMovingForward());
		tag.m_128379_("DiggerActive", isDiggerActive());
		tag.m_128350_("CruiseSpeed", getCruiseSpeed());
		tag.m_128379_("LightsOn", getLightsOn());
		tag.m_128405_("EngineWarmupTimer", engineWarmupTimer);
		tag.m_128379_("EngineWarmedUp", engineWarmedUp);
		tag.m_128405_("WKeyCooldown", wKeyCooldown);
		tag.m_128405_("HandbrakeCooldown", handbrakeCooldown);
		CompoundTag storageTagA = new CompoundTag();
		for (int i = 0; i < storageA.m_6643_(); i++) {
			ItemStack s = storageA.m_8020_(i);
			if (!s.m_41619_()) {
				CompoundTag slot = new CompoundTag();
				s.m_41739_(slot);
				storageTagA.m_128365_("Slot" + i, slot);
			}
		}
		tag.m_128365_("StorageItemsA", storageTagA);
		CompoundTag storageTagB = new CompoundTag();
		for (int i = 0; i < storageB.m_6643_(); i++) {
			ItemStack s = storageB.m_8020_(i);
			if (!s.m_41619_()) {
				CompoundTag slot = new CompoundTag();
				s.m_41739_(slot);
				storageTagB.m_128365_("Slot" + i, slot);
			}
		}
		tag.m_128365_("StorageItemsB", storageTagB);
	}

	/**
	 * Sweeps a box of ±12 on x and z and ±6 on y around the entity (8,125 positions) and removes
	 * every light block found, whether or not this entity placed it.
	 */
	private void cleanupAllNearbyLights() {
		BlockPos center = this.m_20183_();
		for (int x = -12; x <= 12; x++) {
			for (int y = -6; y <= 6; y++) {
				for (int z = -12; z <= 12; z++) {
					BlockPos p = center.m_7918_(x, y, z);
					if (this.m_9236_().m_8055_(p).m_60713_(Blocks.f_152480_))
						this.m_9236_().m_7471_(p, false);
				}
			}
		}
	}

	/**
	 * Looks the sound up by name in the Forge registry and plays it at the entity position under
	 * SoundSource.NEUTRAL; if no sound is registered under that name, nothing plays.
	 */
	private void playSoundToAll(String name, float vol, float pitch) {
		SoundEvent s = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(name));
		if (s != null)
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), s, SoundSource.NEUTRAL, vol, pitch);
	}

	/**
	 * Each getter and setter pair reads or writes one key registered in m_8097_.
	 */
	public boolean getEngineStarted() {
		return this.f_19804_.m_135370_(ENGINE_STARTED);
	}

	public void setEngineStarted(boolean v) {
		this.f_19804_.m_135381_(ENGINE_STARTED, v);
	}

	public boolean getHandbrake() {
		return this.f_19804_.m_135370_(HANDBRAKE);
	}

	public void setHandbrake(boolean v) {
		this.f_19804_.m_135381_(HANDBRAKE, v);
	}

	public float getCurrentSpeed() {
		return this.f_19804_.m_135370_(CURRENT_SPEED);
	}

	public void setCurrentSpeed(float v) {
		this.f_19804_.m_135381_(CURRENT_SPEED, v);
	}

	public boolean getMovingForward() {
		return this.f_19804_.m_135370_(MOVING_FORWARD);
	}

	public void setMovingForward(boolean v) {
		this.f_19804_.m_135381_(MOVING_FORWARD, v);
	}

	public boolean isDiggerActive() {
		return this.f_19804_.m_135370_(DIGGER_ACTIVE);
	}

	public void setDiggerActive(boolean v) {
		this.f_19804_.m_135381_(DIGGER_ACTIVE, v);
	}

	public float getCruiseSpeed() {
		return this.f_19804_.m_135370_(CRUISE_SPEED);
	}

	public void setCruiseSpeed(float v) {
		this.f_19804_.m_135381_(CRUISE_SPEED, v);
	}

	public boolean getLightsOn() {
		return this.f_19804_.m_135370_(LIGHTS_ON);
	}

	public void setLightsOn(boolean v) {
		this.f_19804_.m_135381_(LIGHTS_ON, v);
	}

	/**
	 * Returns the container itself, so callers change the stored items directly.
	 */
	public SimpleContainer getStorageA() {
		return storageA;
	}

	public SimpleContainer getStorageB() {
		return storageB;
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
	public boolean m_5825_() {
		return true;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public static void init() {
	}

	/**
	 * Builds on Mob.m_21552_ and sets six attributes, in order, to 0, 100, 5, 0, 0 and 1.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.0).m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22284_, 5.0)
				.m_22268_(Attributes.f_22281_, 0.0).m_22268_(Attributes.f_22277_, 0.0).m_22268_(Attributes.f_22278_, 1.0);
	}
}
