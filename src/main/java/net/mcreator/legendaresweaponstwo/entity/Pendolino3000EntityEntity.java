/*
 * Runs a rideable rail vehicle from a per-tick loop in m_8119_. Each tick it checks for a rail at
 * or under the entity, counts fast off-rail running toward a crash, and then, only where f_46443_
 * is false, updates warmup, speed and the speedometer. Rider input comes through toggleEngine,
 * toggleMovingForward and toggleHandbrake, and each is held back by its own tick countdown that
 * m_8119_ lowers. State that both sides read (engine, handbrake, speed, forward mode, acceleration
 * sound) lives in f_19804_ entries, while timers and flags are plain fields that m_7380_ and
 * m_7378_ carry across saves. Any damage whose m_7639_ is a Player ends the vehicle at once.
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
import net.minecraft.server.level.ServerLevel;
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

/**
 * Rail-bound ridden vehicle. Speed is stored in synchronized entity data as a raw per-tick value,
 * and every km/h figure is that value times 72. Speed is integrated only where m_9236_().f_46443_
 * is false, and particles are spawned only where it is true, but for the crash and destroy bursts
 * that the server sends.
 */
public class Pendolino3000EntityEntity extends Monster implements VehicleDismountEvents.Vehicle {

    /**
     * Five synchronized keys are registered against this class. Their starting values are set in
     * m_8097_, and all reads and writes go through the getters and setters near the end of the
     * class.
     */
    private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(Pendolino3000EntityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(Pendolino3000EntityEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Raw per-tick speed. updateSpeed clamps it to the range 0 to MAX_SPEED before storing it, so
     * the top is 4.58 * 72 = 329.76 km/h.
     */
    private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(Pendolino3000EntityEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(Pendolino3000EntityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(Pendolino3000EntityEntity.class, EntityDataSerializers.f_135035_);

    // ===== CONFIGURATION VALUES =====
    private static final float MAX_SPEED = 4.58f;
    private static final float ACCELERATION_TIME = 10f;
    /**
     * Added once per tick while accelerating. From rest, the top speed takes 4.58 / 0.0229 = 200
     * ticks, and each tick adds 0.0229 * 72 = 1.6488 km/h.
     */
    private static final float ACCELERATION_RATE = 0.0229f;
    private static final float DECELERATION_RATE = 0.03435f;
    /**
     * Ticks the engine must run before forward mode can be enabled. toggleMovingForward turns the
     * remainder into seconds by dividing by 20.
     */
    private static final int ENGINE_WARMUP_TICKS = 100;
    /**
     * The REV cooldown and REV timer both start at 60 when a REV plays. When the timer runs out,
     * m_8119_ switches forward mode off. When the cooldown runs out, another REV is allowed.
     */
    private static final int REV_COOLDOWN_TICKS = 60;
    private static final int REV_SOUND_LENGTH = 60;
    /**
     * Both cooldowns are counted in ticks and shown to the player in seconds using / 20. So 60
     * ticks matches the "3s" in the chat text, and 100 ticks matches "5s".
     */
    private static final int W_KEY_COOLDOWN_TICKS = 60;
    private static final int HANDBRAKE_COOLDOWN_TICKS = 100;
    /**
     * A fast train that is off the rails gets a warning at tick 20 and is destroyed at this count,
     * which is 2 seconds at 20 ticks per second.
     */
    private static final int OFF_RAIL_DESTROY_TICKS = 40;
    /**
     * refusesDismount compares this value against km/h. SPEED_THRESHOLD_FOR_REV on the next line
     * is compared against raw speed instead, so 0.1 means 7.2 km/h.
     */
    private static final float SPEED_THRESHOLD_FOR_DISMOUNT = 0.5f;
    private static final float SPEED_THRESHOLD_FOR_REV = 0.1f;
    /**
     * While the acceleration flag stays on, the acceleration sound plays again every 500 ticks.
     */
    private static final int ACCELERATION_SOUND_INTERVAL = 500;

    private int revSoundTimer = 0;
    private float previousSpeed = 0;
    /**
     * Counts only the calls where f_46443_ is true and the engine is on. An even count emits
     * exhaust, so exhaust comes out every second tick.
     */
    private int particleTimer = 0;
    private int revSoundCooldown = 0;
    private int engineWarmupTimer = 0;
    /**
     * A plain field, not synchronized. It turns true only in updateEngineWarmup, and it is cleared
     * by engine stop, by loss of the rider, and by toggleEngine.
     */
    private boolean engineWarmedUp = false;
    private boolean wasHandbrakeOn = false;
    private boolean wasMovingForward = false;
    private boolean revSoundJustPlayed = false;
    /**
     * Recomputed by checkRailStatus at the start of every tick. When a rail is found,
     * currentRailShape and lastRailPos are overwritten. When none is found, they keep their last
     * values.
     */
    private boolean onRails = false;
    private RailShape currentRailShape = RailShape.NORTH_SOUTH;
    private BlockPos lastRailPos = BlockPos.f_121853_;
    private int wKeyCooldown = 0;
    private int handbrakeCooldown = 0;
    private int offRailTimer = 0;
    /**
     * Remembers the acceleration flag as it was last seen, so handleAccelerationSound reacts only
     * when the flag changes. This field is not saved, so a vehicle loaded with the flag on plays
     * the sound on its first tick.
     */
    private boolean wasPlayingAcceleration = false;
    private int accelerationSoundTimer = 0;

    /**
     * Built from a spawn message. It delegates to the registered entity type so that both
     * constructors end up in the same setup.
     */
    public Pendolino3000EntityEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(LegendaresweaponstwoModEntities.PENDOLINO_3000_ENTITY.get(), world);
    }

    public Pendolino3000EntityEntity(EntityType<Pendolino3000EntityEntity> type, Level world) {
        super(type, world);
        this.m_274367_(0.6F);
        f_21364_ = 0;
        m_21557_(true);
        m_21530_();
        m_20242_(false);
        this.f_19811_ = true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ENGINE_STARTED, false);
        this.f_19804_.m_135372_(HANDBRAKE, true);
        this.f_19804_.m_135372_(CURRENT_SPEED, 0.0f);
        this.f_19804_.m_135372_(MOVING_FORWARD, false);
        this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Uses the same 0.98 by 0.7 box for every pose.
        return EntityDimensions.m_20395_(0.98f * 1f, 0.7f * 1f);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            if (this.m_20363_(player)) {
                return InteractionResult.PASS;
            }
            if (this.m_20197_().isEmpty()) {
                player.m_20329_(this);
                player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD));
                player.m_213846_(Component.m_237113_(" \ud83c\udfce Welcome to Pendolino 3000!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
                player.m_213846_(Component.m_237113_(""));
                player.m_213846_(Component.m_237113_(" \ud83c\udfae Controls:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                player.m_213846_(Component.m_237113_(" \u2022 [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE));
                player.m_213846_(Component.m_237113_(" \u2022 [W] - Toggle forward/brake (cooldown 3s)").m_130940_(ChatFormatting.WHITE));
                player.m_213846_(Component.m_237113_(" \u2022 [SPACE] - Handbrake (cooldown 5s)").m_130940_(ChatFormatting.WHITE));
                player.m_213846_(Component.m_237113_(" \u2022 [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE));
                player.m_213846_(Component.m_237113_(" \u2022 [LEFT CLICK] - Destroy vehicle").m_130940_(ChatFormatting.WHITE));
                player.m_213846_(Component.m_237113_(""));
                player.m_213846_(Component.m_237113_(" ! WARNING: Leaving rails = destruction! Remember to release handbrake before moving!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                player.m_213846_(Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD));
                return InteractionResult.SUCCESS;
            }
        }
        // Reached when the vehicle is already occupied, and on the side where f_46443_ is true.
        // The result depends only on f_46443_.
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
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
            Vec3 pos = new Vec3(0, offsetY, 0).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
            moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);

            if (passenger instanceof Player && this.m_9236_().f_46443_) {
                float kmh = getCurrentSpeed() * 72f;
                if (kmh > 200f) {
                    for (int i = 0; i < 3; i++) {
                        double randX = (this.f_19796_.m_188500_() - 0.5) * 2;
                        double randZ = (this.f_19796_.m_188500_() - 0.5) * 2;
                        this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                                this.m_20185_() + randX, this.m_20186_() + 0.5, this.m_20189_() + randZ,
                                -this.m_20184_().f_82479_ * 2, 0, -this.m_20184_().f_82481_ * 2);
                    }
                }
            }
        }
    }

    @Override
    public boolean refusesDismount(Entity passenger) {
        // The check uses km/h: raw speed 0.007 is 0.504 km/h and already blocks dismount. The
        // refusal happens regardless of f_46443_, but only one side sends the message.
        float kmh = getCurrentSpeed() * 72f;
        // Only Player passengers are ever refused. Any other passenger can always leave, whatever
        // the speed.
        if (kmh > SPEED_THRESHOLD_FOR_DISMOUNT && passenger instanceof Player player) {
            if (!this.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_(String.format("YOU MUST STOP! (%.1f km/h) Brake to 0 km/h!", kmh)).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        if (!this.m_9236_().f_46443_) {
            setShouldPlayAcceleration(false);
            accelerationSoundTimer = 0;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        checkRailStatus();
        // This may call m_146870_, but the rest of this tick still runs after it.
        checkOffRailDestruction();

        if (!this.m_9236_().f_46443_) {
            updateEngineWarmup();
            updateSpeed();
            updateSpeedometer();
        }

        handleAccelerationSound();
        spawnExhaustParticles();
        spawnHighSpeedEffects();

        // Each countdown drops by one per call and stops at zero. The toggle methods treat any
        // value above zero as still cooling down.
        if (wKeyCooldown > 0) {
            wKeyCooldown--;
        }

        if (handbrakeCooldown > 0) {
            handbrakeCooldown--;
        }

        // Clearing revSoundJustPlayed when the cooldown ends lets the REV branch in updateSpeed
        // fire again while its conditions still hold.
        if (revSoundCooldown > 0) {
            revSoundCooldown--;
            if (revSoundCooldown == 0) {
                revSoundJustPlayed = false;
            }
        }

        // Forward mode is switched off only when the timer is lowered from 1 to 0 here. If
        // updateSpeed sets the timer straight to 0 after the handbrake is released, this branch is
        // skipped and forward mode stays on.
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

    /**
     * Plays the acceleration sound when the flag turns on, sets a 500-tick countdown, and replays
     * the sound each time the countdown reaches zero. When the flag turns off, the countdown is
     * zeroed and nothing more plays.
     */
    private void handleAccelerationSound() {
        boolean shouldPlay = getShouldPlayAcceleration();

        if (shouldPlay != wasPlayingAcceleration) {
            if (shouldPlay) {
                playSoundToAll("legendaresweaponstwo:acceleration", 1.5F, 1.0F);
                accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
            } else {
                accelerationSoundTimer = 0;
            }
            wasPlayingAcceleration = shouldPlay;
        }

        if (shouldPlay && accelerationSoundTimer > 0) {
            accelerationSoundTimer--;
            if (accelerationSoundTimer <= 0) {
                playSoundToAll("legendaresweaponstwo:acceleration", 1.5F, 1.0F);
                accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
            }
        }
    }

    /**
     * Counts only ticks that are off the rails at a raw speed above 0.5, which is 36 km/h. A
     * single tick on a rail, or at or below that speed, resets the count to zero, so the 40 ticks
     * must come in a row.
     */
    private void checkOffRailDestruction() {
        if (!onRails && getCurrentSpeed() > 0.5f) {
            offRailTimer++;

            if (offRailTimer == 20 && this.m_146895_() instanceof Player player && !this.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("YOU LEFT THE RAILS! GET BACK ON TRACK!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
            }

            // The ServerLevel cast is reached only where f_46443_ is false. The rider gets the
            // crash message and m_20153_ is called only if m_146895_ is a Player, but the
            // particles, sound, flag resets and m_146870_ happen either way.
            if (offRailTimer >= OFF_RAIL_DESTROY_TICKS && !this.m_9236_().f_46443_) {
                if (this.m_146895_() instanceof Player crashedPlayer) {
                    crashedPlayer.m_213846_(Component.m_237113_("PENDOLINO CRASHED! (Left the rails) Did you find a driving license in chips?").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                    this.m_20153_();
                }

                // Twenty smoke points are spread ±1 block horizontally and 0 to 2 blocks up. Each
                // uses a count of 1 with zero spread.
                for (int i = 0; i < 20; i++) {
                    double randX = (this.f_19796_.m_188500_() - 0.5) * 2;
                    double randY = this.f_19796_.m_188500_() * 2;
                    double randZ = (this.f_19796_.m_188500_() - 0.5) * 2;
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
                            this.m_20185_() + randX, this.m_20186_() + randY, this.m_20189_() + randZ, 1, 0, 0, 0, 0);
                }

                // The name has no namespace, so ResourceLocation resolves it in the default
                // minecraft namespace.
                playSoundToAll("entity.generic.explode", 2.0F, 1.0F);
                setEngineStarted(false);
                setMovingForward(false);
                setShouldPlayAcceleration(false);
                this.m_146870_();
            }
        } else {
            offRailTimer = 0;
        }
    }

    /**
     * Runs only where f_46443_ is true and above 250 km/h (raw speed over about 3.47). On each
     * tick there is a 1-in-2 chance of 5 trailing particles and a separate 1-in-3 chance of one
     * more, thrown back at 3 and 4 times the motion.
     */
    private void spawnHighSpeedEffects() {
        if (this.m_9236_().f_46443_) {
            float kmh = getCurrentSpeed() * 72f;

            if (kmh > 250f) {
                if (this.f_19796_.m_188503_(2) == 0) {
                    Vec3 motion = this.m_20184_();
                    for (int i = 0; i < 5; i++) {
                        double offsetX = (this.f_19796_.m_188500_() - 0.5) * 3;
                        double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 3;

                        this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                                this.m_20185_() + offsetX, this.m_20186_() + 0.3, this.m_20189_() + offsetZ,
                                -motion.f_82479_ * 3, 0.1, -motion.f_82481_ * 3);
                    }
                }

                if (this.f_19796_.m_188503_(3) == 0) {
                    Vec3 motion = this.m_20184_();
                    this.m_9236_().m_7106_(ParticleTypes.f_123797_,
                            this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2, this.m_20186_() + 0.5, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2,
                            -motion.f_82479_ * 4, 0, -motion.f_82481_ * 4);
                }
            }
        }
    }

    /**
     * Counts ticks while the engine is on and not yet warm. Setting engineWarmedUp at tick 100
     * stops the count, so the "warmed up" message is sent once. Turning the engine off clears both
     * fields.
     */
    private void updateEngineWarmup() {
        if (getEngineStarted() && !engineWarmedUp) {
            engineWarmupTimer++;
            if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
                engineWarmedUp = true;
                if (this.m_146895_() instanceof Player player) {
                    player.m_5661_(Component.m_237113_("Engine warmed up! You can go!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                }
            }
        } else if (!getEngineStarted()) {
            engineWarmupTimer = 0;
            engineWarmedUp = false;
        }
    }

    private void checkRailStatus() {
        // Looks at the entity's own block first and then the block below, and the first rail found
        // wins.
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

        if (foundRail && railState != null) {
            onRails = true;
            lastRailPos = railPos;

            BaseRailBlock railBlock = (BaseRailBlock) railState.m_60734_();
            currentRailShape = railState.m_61143_(railBlock.m_7978_());
        } else {
            onRails = false;
        }
    }

    /**
     * Works on a local copy of the speed. It adds acceleration, subtracts each brake that applies,
     * clamps the result, stores it once, and then moves the entity by it. A tick without a rider
     * switches the engine and forward mode off and lets the speed drift down.
     */
    private void updateSpeed() {
        float currentSpeed = getCurrentSpeed();
        Vec3 movement = this.m_20184_();
        boolean movingForward = getMovingForward();
        boolean handbrakeOn = getHandbrake();

        float kmh = currentSpeed * 72f;

        // All five conditions must hold. For example, a running, warm engine in forward mode still
        // gains no speed while the handbrake is on.
        boolean shouldAccelerate = getEngineStarted() &&
                movingForward &&
                engineWarmedUp &&
                !handbrakeOn &&
                currentSpeed < MAX_SPEED;

        // The acceleration sound is cut off at 299 km/h, which is raw speed 4.1528, even though
        // acceleration goes on up to 4.58.
        boolean newShouldPlayAcceleration = shouldAccelerate && (kmh < 299f);

        if (this.m_146895_() instanceof Player player) {
            // REV logic
            if (getEngineStarted() && engineWarmedUp && movingForward && handbrakeOn && currentSpeed < SPEED_THRESHOLD_FOR_REV) {
                if (!revSoundJustPlayed && revSoundCooldown == 0 && revSoundTimer == 0) {
                    playSoundToAll("legendaresweaponstwo:rev", 1.5F, 1.0F);
                    revSoundJustPlayed = true;
                    revSoundCooldown = REV_COOLDOWN_TICKS;
                    revSoundTimer = REV_SOUND_LENGTH;
                }
                newShouldPlayAcceleration = false;
            }

            // Breaking any REV condition cancels the REV. Zeroing revSoundTimer here skips the
            // forward-mode shutoff in m_8119_. revSoundCooldown keeps running, so a new REV still
            // waits up to 60 ticks.
            if (!handbrakeOn || !movingForward || currentSpeed >= SPEED_THRESHOLD_FOR_REV) {
                if (revSoundJustPlayed) {
                    revSoundJustPlayed = false;
                    revSoundTimer = 0;
                }
            }

            // This can overshoot MAX_SPEED, for example 4.57 + 0.0229 = 4.5929, and the clamp
            // below cuts it back to 4.58.
            if (shouldAccelerate) {
                currentSpeed += ACCELERATION_RATE;
            }

            // Coasting drag is 0.3 * 0.03435 per tick. From 4.58 it takes 445 ticks to reach zero.
            if (currentSpeed > 0 && !movingForward) {
                currentSpeed -= 0.0103050005f;
            }

            // Handbrake drag is 0.5 * 0.03435. Combined with coasting drag it removes 0.02748 per
            // tick, which takes 4.58 down to zero in 167 ticks.
            if (handbrakeOn && currentSpeed > 0) {
                currentSpeed -= 0.017175f;
            }
        } else {
            setEngineStarted(false);
            setMovingForward(false);
            newShouldPlayAcceleration = false;
            engineWarmedUp = false;
            engineWarmupTimer = 0;
            revSoundJustPlayed = false;

            if (currentSpeed > 0) {
                // Drag without a rider is 0.2 * 0.03435 = 0.00687 per tick, which takes 667 ticks
                // from 4.58.
                currentSpeed -= 0.00687f;
            }
        }

        setShouldPlayAcceleration(newShouldPlayAcceleration);

        wasHandbrakeOn = handbrakeOn;
        wasMovingForward = movingForward;

        // The clamp also stops the subtractions from going negative. For example, 0.005 - 0.0103
        // would give -0.0053, and the clamp stores 0.
        currentSpeed = Math.max(0.0f, Math.min(currentSpeed, MAX_SPEED));
        setCurrentSpeed(currentSpeed);

        // At raw speed 0.01 or less (0.72 km/h) the motion is set directly and nothing moves. The
        // stored speed, for example 0.008, is kept and goes on decaying on later ticks.
        if (currentSpeed > 0.01f) {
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

    /**
     * Looks for a rail at the entity's block, then below, then above. If none is found, horizontal
     * motion is scaled by 0.9 and Y is zeroed. Otherwise it steers along the rail shape, centers
     * the entity on the rail block, moves, and turns the yaw toward the heading.
     */
    private void moveOnRails(float speed) {
        BlockPos checkPos = this.m_20183_();
        BlockState state = this.m_9236_().m_8055_(checkPos);

        BlockPos railPos = checkPos;
        if (!(state.m_60734_() instanceof BaseRailBlock)) {
            state = this.m_9236_().m_8055_(checkPos.m_7495_());
            if (state.m_60734_() instanceof BaseRailBlock) {
                railPos = checkPos.m_7495_();
            } else {
                state = this.m_9236_().m_8055_(checkPos.m_7494_());
                if (state.m_60734_() instanceof BaseRailBlock) {
                    railPos = checkPos.m_7494_();
                } else {
                    this.m_20256_(this.m_20184_().m_82542_(0.9, 0, 0.9));
                    return;
                }
            }
        }

        BaseRailBlock railBlock = (BaseRailBlock) state.m_60734_();
        RailShape shape = state.m_61143_(railBlock.m_7978_());

        Vec3 movement = this.m_20184_();
        Vec3 directionVec = getRailDirection(shape, movement);

        // This is horizontal speed only. Below 0.001 the vector from getRailDirection is replaced
        // by (-sin yaw, 0, cos yaw), so a train at rest starts in the direction it faces.
        double currentHorizontalSpeed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
        if (currentHorizontalSpeed < 0.001) {
            float yaw = this.m_146908_();
            directionVec = new Vec3(-Math.sin(yaw * Math.PI / 180.0), 0, Math.cos(yaw * Math.PI / 180.0));
        }

        // Movement length doubles above raw speed 3.0 (216 km/h). A speed of 3.0 moves 3.0, but
        // 3.01 moves 6.02.
        double speedMultiplier = speed > 3.0f ? 2.0 : 1.0;
        double targetSpeed = speed * speedMultiplier;

        // Both branches build a flat movement vector. On ascending rails the move is made level
        // with the slope's top end, the rail's block Y plus 1 1/16, so the block under the next
        // rail up is cleared, and after it the height is set along the slope. Elsewhere the
        // height is the rail's block Y plus 1/16, and a gap over 0.2 closes by 30% per tick.
        if (isAscendingRail(shape)) {
            this.m_20242_(true);
            double railY = railPos.m_123342_() + 1.0625;
            this.m_6034_(this.m_20185_(), railY, this.m_20189_());
            movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
        } else {
            this.m_20242_(false);
            double railY = railPos.m_123342_() + 0.0625;
            if (Math.abs(this.m_20186_() - railY) > 0.2) {
                double yDiff = railY - this.m_20186_();
                this.m_6034_(this.m_20185_(), this.m_20186_() + yDiff * 0.3, this.m_20189_());
            } else {
                this.m_6034_(this.m_20185_(), railY, this.m_20189_());
            }
            movement = new Vec3(directionVec.f_82479_ * targetSpeed, 0, directionVec.f_82481_ * targetSpeed);
        }

        double centerX = railPos.m_123341_() + 0.5;
        double centerZ = railPos.m_123343_() + 0.5;

        double deltaX = centerX - this.m_20185_();
        double deltaZ = centerZ - this.m_20189_();
        double distFromCenter = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // Pulls toward the block center only when more than 0.15 away. The strength is 0.08 per
        // unit of speed and tops out at 4.58 * 0.08 = 0.3664. For example, speed 2 at 0.3 off
        // center adds 0.16 * 0.3 = 0.048.
        double centeringStrength = Math.min(0.4, speed * 0.08);
        if (distFromCenter > 0.15) {
            movement = movement.m_82520_(deltaX * centeringStrength, 0, deltaZ * centeringStrength);
        }

        this.m_20256_(movement);
        this.m_6478_(MoverType.SELF, movement);
        // Moving on a slope is done level with its top, so here the height is set back down onto
        // the slope. Halfway along an ASCENDING_EAST rail, Y becomes the rail's block Y plus
        // 0.5625.
        if (isAscendingRail(shape)) {
            this.m_6034_(this.m_20185_(), railPos.m_123342_() + 0.0625 + slopeRise(shape, railPos), this.m_20189_());
        }

        // The yaw turns toward the direction of the move, limited to ±min(20, speed * 5) degrees
        // per tick. That is 5 degrees at speed 1 and the full 20 degrees from speed 4 upward.
        if (movement.m_165925_() > 0.001) {
            float targetYaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180.0 / Math.PI)) - 90f;
            float currentYaw = this.m_146908_();
            float deltaYaw = Mth.m_14177_(targetYaw - currentYaw);

            float maxTurn = Math.min(20f, speed * 5f);
            this.m_146922_(currentYaw + Mth.m_14036_(deltaYaw, -maxTurn, maxTurn));
            this.f_19859_ = this.m_146908_();
        }
    }

    /**
     * Only these four shapes count as ascending, and they drive both the level move and the later
     * height correction in moveOnRails.
     */
    private boolean isAscendingRail(RailShape shape) {
        return shape == RailShape.ASCENDING_NORTH || shape == RailShape.ASCENDING_SOUTH ||
                shape == RailShape.ASCENDING_EAST || shape == RailShape.ASCENDING_WEST;
    }

    // How far up a slope the train stands: 0 at its low end, 1 at the end it is named after.
    private double slopeRise(RailShape shape, BlockPos railPos) {
        // The default branch covers ASCENDING_NORTH. The result is clamped to 0 to 1, so for
        // ASCENDING_WEST with block X 10 and entity X 10.25, the rise is 10 + 1 - 10.25 = 0.75.
        double along = switch (shape) {
            case ASCENDING_EAST -> this.m_20185_() - railPos.m_123341_();
            case ASCENDING_WEST -> railPos.m_123341_() + 1 - this.m_20185_();
            case ASCENDING_SOUTH -> this.m_20189_() - railPos.m_123343_();
            default -> railPos.m_123343_() + 1 - this.m_20189_();
        };
        return Math.max(0, Math.min(along, 1));
    }

    /**
     * Returns a unit or diagonal heading for the rail. On straight and sloped rails, it keeps the
     * sign of the motion along the rail's axis.
     */
    private Vec3 getRailDirection(RailShape shape, Vec3 currentMotion) {
        double mx = currentMotion.f_82479_;
        double mz = currentMotion.f_82481_;
        double currentSpeed = Math.sqrt(mx * mx + mz * mz);

        switch (shape) {
            case NORTH_SOUTH:
            case ASCENDING_NORTH:
            case ASCENDING_SOUTH:
                // With almost no motion along Z, the facing decides the way: cos(yaw) > 0 gives
                // +Z. This matches the (-sin, cos) facing vector used in moveOnRails.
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

            // A curve is left by the connected side the dominant motion axis heads for, so a
            // train entering from one side leaves by the other. The diagonal is returned only at
            // horizontal speed 0.001 or less, where moveOnRails takes the yaw instead.
            case NORTH_EAST:
                // Worked example on NORTH_EAST: motion (0.3, 0, 0.1) has its larger part along +X
                // and leaves east as (1, 0, 0), while (-0.4, 0, 0.1) leaves north as (0, 0, -1).
                if (currentSpeed > 0.001) {
                    if (Math.abs(mx) > Math.abs(mz)) {
                        return mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, -1);
                    } else {
                        return mz < 0 ? new Vec3(0, 0, -1) : new Vec3(1, 0, 0);
                    }
                }
                return new Vec3(0.707, 0, -0.707);

            case NORTH_WEST:
                if (currentSpeed > 0.001) {
                    if (Math.abs(mx) > Math.abs(mz)) {
                        return mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, -1);
                    } else {
                        return mz < 0 ? new Vec3(0, 0, -1) : new Vec3(-1, 0, 0);
                    }
                }
                return new Vec3(-0.707, 0, -0.707);

            case SOUTH_EAST:
                if (currentSpeed > 0.001) {
                    if (Math.abs(mx) > Math.abs(mz)) {
                        return mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
                    } else {
                        return mz > 0 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
                    }
                }
                return new Vec3(0.707, 0, 0.707);

            case SOUTH_WEST:
                if (currentSpeed > 0.001) {
                    if (Math.abs(mx) > Math.abs(mz)) {
                        return mx < 0 ? new Vec3(-1, 0, 0) : new Vec3(0, 0, 1);
                    } else {
                        return mz > 0 ? new Vec3(0, 0, 1) : new Vec3(-1, 0, 0);
                    }
                }
                return new Vec3(-0.707, 0, 0.707);

            default:
                // On any other shape, the heading is m_82541_ of the current motion when m_165925_
                // exceeds 0.001, and +Z otherwise.
                if (currentMotion.m_165925_() > 0.001) {
                    return currentMotion.m_82541_();
                }
                return new Vec3(0, 0, 1);
        }
    }

    /**
     * Off the rails, the entity moves along m_20154_ at half the speed, so speed 2 gives a factor
     * of 1.0. The vertical motion loses 0.04 more each tick, so starting at rest it reaches -0.4
     * after ten ticks.
     */
    private void moveFreeForm(float speed, Vec3 currentMovement) {
        Vec3 lookAngle = this.m_20154_();

        double speedMultiplier = speed * 0.5;
        this.m_20334_(
                lookAngle.f_82479_ * speedMultiplier,
                currentMovement.f_82480_ - 0.04,
                lookAngle.f_82481_ * speedMultiplier
        );

        this.m_6478_(MoverType.SELF, this.m_20184_());
    }

    /**
     * Updated every tick where f_46443_ is false. It rounds to whole km/h, so the top speed 4.58
     * displays as "330 km/h".
     */
    private void updateSpeedometer() {
        if (this.m_146895_() instanceof Player player) {
            float kmh = getCurrentSpeed() * 72f;

            Component speedText = Component.m_237113_(String.format("%.0f km/h", kmh))
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);

            player.m_5661_(speedText, true);
        }
    }

    /**
     * Looks up the sound by name in the Forge registry. A name without a namespace resolves under
     * minecraft, and a null lookup result means nothing plays.
     */
    private void playSoundToAll(String soundName, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(soundName));
        if (sound != null) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    sound, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    /**
     * Exhaust appears 0.5 behind the m_20154_ direction and 0.3 up, drifting backward. The extra
     * particle starts above raw speed 3.664, which is 0.8 * MAX_SPEED or about 263.8 km/h.
     */
    private void spawnExhaustParticles() {
        if (this.m_9236_().f_46443_ && getEngineStarted()) {
            particleTimer++;

            if (particleTimer % 2 == 0) {
                Vec3 lookAngle = this.m_20154_();
                double exhaustX = this.m_20185_() - lookAngle.f_82479_ * 0.5;
                double exhaustY = this.m_20186_() + 0.3;
                double exhaustZ = this.m_20189_() - lookAngle.f_82481_ * 0.5;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123777_,
                        exhaustX, exhaustY, exhaustZ,
                        -lookAngle.f_82479_ * 0.05, 0.02, -lookAngle.f_82481_ * 0.05
                );

                if (getCurrentSpeed() > 3.664f) {
                    this.m_9236_().m_7106_(
                            ParticleTypes.f_123744_,
                            exhaustX, exhaustY, exhaustZ,
                            -lookAngle.f_82479_ * 0.1, 0.05, -lookAngle.f_82481_ * 0.1
                    );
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

    /**
     * Starting the engine restarts warmup from zero. Stopping it also clears forward mode, the
     * acceleration flag and all REV state. Speed is left as it is and decays through the coasting
     * drag in updateSpeed.
     */
    public void toggleEngine() {
        if (!getEngineStarted()) {
            setEngineStarted(true);
            engineWarmupTimer = 0;
            engineWarmedUp = false;
            if (!this.m_9236_().f_46443_) {
                playSoundToAll("legendaresweaponstwo:startup", 1.5F, 1.0F);
                if (this.m_146895_() instanceof Player player) {
                    player.m_213846_(Component.m_237113_("Engine starting...").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                }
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
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                player.m_213846_(Component.m_237113_("Engine stopped!").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
            }
        }
    }

    /**
     * The checks run in order: engine on, warm, W cooldown, then REV. The REV check blocks only
     * turning forward mode off. A rejected press leaves wKeyCooldown unchanged.
     */
    public void toggleMovingForward() {
        if (!getEngineStarted()) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                player.m_213846_(Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        if (!engineWarmedUp) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                // Integer division rounds the warmup remainder down, so 70 ticks left shows 3 sec.
                // The cooldown messages below add 19 to round up instead, so 41 ticks shows 3.
                int secondsLeft = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
                player.m_213846_(Component.m_237113_(String.format("Engine warming up... %d sec left!", secondsLeft)).m_130940_(ChatFormatting.YELLOW));
            }
            return;
        }

        if (wKeyCooldown > 0) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                int secondsLeft = (wKeyCooldown + 19) / 20;
                player.m_213846_(Component.m_237113_(String.format("Cooldown! Wait %d sec.", secondsLeft)).m_130940_(ChatFormatting.YELLOW));
            }
            return;
        }

        if (revSoundTimer > 0 && getMovingForward()) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                player.m_213846_(Component.m_237113_("Wait until REV ends!").m_130940_(ChatFormatting.YELLOW));
            }
            return;
        }

        boolean newState = !getMovingForward();
        setMovingForward(newState);
        wKeyCooldown = W_KEY_COOLDOWN_TICKS;

        // The acceleration flag is cleared here at once instead of waiting for the next
        // updateSpeed.
        if (!newState) {
            setShouldPlayAcceleration(false);
        }

        if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
            if (newState) {
                player.m_213846_(Component.m_237113_("Forward mode enabled! (Cooldown: 3s)").m_130940_(ChatFormatting.GREEN));
            } else {
                player.m_213846_(Component.m_237113_("Braking! (Cooldown: 3s)").m_130940_(ChatFormatting.GRAY));
            }
        }
    }

    /**
     * Guarded only by its own cooldown, so the handbrake toggles even with the engine off or while
     * moving. Every accepted toggle restarts the 100-tick wait.
     */
    public void toggleHandbrake() {
        if (handbrakeCooldown > 0) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                int secondsLeft = (handbrakeCooldown + 19) / 20;
                player.m_213846_(Component.m_237113_(String.format("Handbrake cooldown! Wait %d sec.", secondsLeft)).m_130940_(ChatFormatting.YELLOW));
            }
            return;
        }

        boolean newState = !getHandbrake();
        setHandbrake(newState);
        handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

        if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
            if (newState) {
                player.m_213846_(Component.m_237113_("Handbrake engaged! (Cooldown: 5s)").m_130940_(ChatFormatting.RED));
            } else {
                player.m_213846_(Component.m_237113_("Handbrake released! (Cooldown: 5s)").m_130940_(ChatFormatting.GREEN));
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

    public void setHandbrake(boolean handbrake) {
        this.f_19804_.m_135381_(HANDBRAKE, handbrake);
    }

    /**
     * Raw per-tick value. Every km/h figure in this class multiplies it by 72.
     */
    public float getCurrentSpeed() {
        return this.f_19804_.m_135370_(CURRENT_SPEED);
    }

    /**
     * No clamp is applied here. A value loaded by m_7378_ is only brought into range on the next
     * updateSpeed.
     */
    public void setCurrentSpeed(float speed) {
        this.f_19804_.m_135381_(CURRENT_SPEED, speed);
    }

    public boolean getMovingForward() {
        return this.f_19804_.m_135370_(MOVING_FORWARD);
    }

    public void setMovingForward(boolean forward) {
        this.f_19804_.m_135381_(MOVING_FORWARD, forward);
    }

    public boolean getShouldPlayAcceleration() {
        return this.f_19804_.m_135370_(SHOULD_PLAY_ACCELERATION);
    }

    public void setShouldPlayAcceleration(boolean shouldPlay) {
        this.f_19804_.m_135381_(SHOULD_PLAY_ACCELERATION, shouldPlay);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setEngineStarted(compound.m_128471_("EngineStarted"));
        this.setHandbrake(compound.m_128471_("Handbrake"));
        this.setCurrentSpeed(compound.m_128457_("CurrentSpeed"));
        this.setMovingForward(compound.m_128471_("MovingForward"));
        this.setShouldPlayAcceleration(compound.m_128471_("ShouldPlayAcceleration"));
        this.engineWarmupTimer = compound.m_128451_("EngineWarmupTimer");
        this.engineWarmedUp = compound.m_128471_("EngineWarmedUp");
        this.wasHandbrakeOn = compound.m_128471_("WasHandbrakeOn");
        this.revSoundJustPlayed = compound.m_128471_("RevSoundJustPlayed");
        this.revSoundCooldown = compound.m_128451_("RevSoundCooldown");
        this.revSoundTimer = compound.m_128451_("RevSoundTimer");
        this.wKeyCooldown = compound.m_128451_("WKeyCooldown");
        this.handbrakeCooldown = compound.m_128451_("HandbrakeCooldown");
        this.offRailTimer = compound.m_128451_("OffRailTimer");
        this.accelerationSoundTimer = compound.m_128451_("AccelerationSoundTimer");
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("EngineStarted", this.getEngineStarted());
        compound.m_128379_("Handbrake", this.getHandbrake());
        compound.m_128350_("CurrentSpeed", this.getCurrentSpeed());
        compound.m_128379_("MovingForward", this.getMovingForward());
        compound.m_128379_("ShouldPlayAcceleration", this.getShouldPlayAcceleration());
        compound.m_128405_("EngineWarmupTimer", this.engineWarmupTimer);
        compound.m_128379_("EngineWarmedUp", this.engineWarmedUp);
        compound.m_128379_("WasHandbrakeOn", this.wasHandbrakeOn);
        compound.m_128379_("RevSoundJustPlayed", this.revSoundJustPlayed);
        compound.m_128405_("RevSoundCooldown", this.revSoundCooldown);
        compound.m_128405_("RevSoundTimer", this.revSoundTimer);
        compound.m_128405_("WKeyCooldown", this.wKeyCooldown);
        compound.m_128405_("HandbrakeCooldown", this.handbrakeCooldown);
        compound.m_128405_("OffRailTimer", this.offRailTimer);
        compound.m_128405_("AccelerationSoundTimer", this.accelerationSoundTimer);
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
        if (damagesource.m_7639_() instanceof Player attackingPlayer) {
            if (!this.m_9236_().f_46443_) {
                attackingPlayer.m_213846_(Component.m_237113_("Pendolino 3000 destroyed!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                this.m_20153_();

                // Thirty smoke particles are spread ±1.5 blocks horizontally and 1 to 3 blocks
                // above the entity.
                for (int i = 0; i < 30; i++) {
                    double randX = (this.f_19796_.m_188500_() - 0.5) * 3;
                    double randY = this.f_19796_.m_188500_() * 2;
                    double randZ = (this.f_19796_.m_188500_() - 0.5) * 3;
                    // A count of 0 sends one particle with the next three values as its motion.
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
                            this.m_20185_() + randX, this.m_20186_() + 1 + randY, this.m_20189_() + randZ, 0, 0, 0.1, 0, 1);
                }

                // This plays a fixed SoundEvents constant directly instead of going through
                // playSoundToAll.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.0F, 1.0F);

                this.m_146870_();
            }
            return true;
        }

        // Arrows, thrown potions, area clouds and each listed damage type return false and do
        // nothing. Only sources that pass every check reach the superclass.
        if (damagesource.m_276093_(DamageTypes.f_268631_)) return false;
        if (damagesource.m_7640_() instanceof AbstractArrow) return false;
        if (damagesource.m_7640_() instanceof ThrownPotion || damagesource.m_7640_() instanceof AreaEffectCloud)
            return false;
        if (damagesource.m_276093_(DamageTypes.f_268671_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268585_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268722_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268450_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268714_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268526_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268482_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268493_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268641_)) return false;
        return super.m_6469_(damagesource, amount);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    public static void init() {
    }

    /**
     * Starts from the builder returned by Mob.m_21552_ and sets six attribute values, one call
     * each.
     */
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
