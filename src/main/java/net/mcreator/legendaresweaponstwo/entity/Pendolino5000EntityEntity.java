/*
 * Runs a rail vehicle with one rider. Its engine, handbrake, forward mode and speed live in synced
 * entity data, so both sides read the same values. Control comes through toggleEngine,
 * toggleMovingForward and toggleHandbrake, which check warmup and cooldowns before flipping those
 * values, and through refusesDismount, which answers true for a player rider above 0.5 km/h. Each
 * tick the server advances the warmup, steps the speed from the flags and moves the entity, either
 * along a rail at, below or above it or along its facing, while 40 ticks off rails above a speed
 * threshold destroy it. Sounds, chat, a km/h readout and particles follow the same values, and the
 * state is saved to and restored from a tag under matching keys.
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
 * Keeps two kinds of state: five synced values, declared first, and plain per-instance counters
 * and flags that are not synced. The side where m_9236_().f_46443_ is false is treated as the
 * server throughout, since every cast to ServerLevel sits behind that check.
 */
public class Pendolino5000EntityEntity extends Monster implements VehicleDismountEvents.Vehicle {

    /**
     * Each accessor is registered against this class, and m_8097_ must give each one a default
     * before the getters and setters below use it. CURRENT_SPEED is the only float; the rest are
     * booleans.
     */
    private static final EntityDataAccessor<Boolean> ENGINE_STARTED = SynchedEntityData.m_135353_(Pendolino5000EntityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(Pendolino5000EntityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(Pendolino5000EntityEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> MOVING_FORWARD = SynchedEntityData.m_135353_(Pendolino5000EntityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SHOULD_PLAY_ACCELERATION = SynchedEntityData.m_135353_(Pendolino5000EntityEntity.class,
            EntityDataSerializers.f_135035_);

    /**
     * Speed uses an internal unit that every km/h reading multiplies by 72, so the cap reads 8.47
     * × 72 = 609.84 km/h.
     */
    private static final float MAX_SPEED = 8.47F;
    private static final float ACCELERATION_TIME = 15.0F;
    /**
     * 8.47 / (15 × 20) ≈ 0.02823 is added per updateSpeed call, so the cap is reached from rest
     * after 300 calls. The 20 is the same divisor the messages use to turn ticks into seconds.
     */
    private static final float ACCELERATION_RATE = MAX_SPEED / (ACCELERATION_TIME * 20.0F);
    /**
     * This works out to 0.04235, but updateSpeed only applies fractions of it: 0.3 of it with
     * forward off, 0.5 with the handbrake on and 0.2 with no player rider.
     */
    private static final float DECELERATION_RATE = ACCELERATION_RATE * 1.5F;
    private static final int ENGINE_WARMUP_TICKS = 100;
    private static final int REV_COOLDOWN_TICKS = 60;
    private static final int REV_SOUND_LENGTH = 60;
    private static final int W_KEY_COOLDOWN_TICKS = 60;
    private static final int HANDBRAKE_COOLDOWN_TICKS = 100;
    private static final int OFF_RAIL_DESTROY_TICKS = 40;
    private static final float SPEED_THRESHOLD_FOR_DISMOUNT = 0.5F;
    private static final float SPEED_THRESHOLD_FOR_REV = 0.1F;
    /**
     * Ticks between repeats of the acceleration sound; 500 / 20 reads as 25 seconds.
     */
    private static final int ACCELERATION_SOUND_INTERVAL = 500;

    private int revSoundTimer = 0;
    private float previousSpeed = 0.0F;
    private int particleTimer = 0;
    /**
     * revSoundCooldown and revSoundTimer are both set to 60 when a REV fires. When the cooldown
     * expires it clears revSoundJustPlayed, and when the timer expires it turns forward mode off.
     */
    private int revSoundCooldown = 0;
    private int engineWarmupTimer = 0;
    private boolean engineWarmedUp = false;
    private boolean wasHandbrakeOn = false;
    private boolean wasMovingForward = false;
    private boolean revSoundJustPlayed = false;
    /**
     * Recomputed by checkRailStatus at the start of each tick and read in that same tick by
     * checkOffRailDestruction and updateSpeed.
     */
    private boolean onRails = false;
    private RailShape currentRailShape = RailShape.NORTH_SOUTH;
    private BlockPos lastRailPos = BlockPos.f_121853_;
    private int wKeyCooldown = 0;
    private int handbrakeCooldown = 0;
    private int offRailTimer = 0;
    /**
     * Holds the last acceleration flag seen by handleAccelerationSound. It is not saved, so after
     * loading it starts false, and a saved true flag counts as a fresh start that plays the sound
     * at once.
     */
    private boolean wasPlayingAcceleration = false;
    private int accelerationSoundTimer = 0;

    /**
     * Builds the entity from the registered entity type; the packet's contents are not read.
     */
    public Pendolino5000EntityEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(LegendaresweaponstwoModEntities.PENDOLINO_5000_ENTITY.get(), world);
    }

    public Pendolino5000EntityEntity(EntityType<Pendolino5000EntityEntity> type, Level world) {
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
        // Spawn data is built by Forge's NetworkHooks rather than by the superclass packet.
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
        // The same 0.98 × 0.7 box is used for every pose.
        return EntityDimensions.m_20395_(0.98F, 0.7F);
    }

    /**
     * A new vehicle starts with the engine off, the handbrake engaged, speed 0, forward off and no
     * acceleration sound. The rider must release the handbrake before updateSpeed will accelerate.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ENGINE_STARTED, false);
        this.f_19804_.m_135372_(HANDBRAKE, true);
        this.f_19804_.m_135372_(CURRENT_SPEED, 0.0F);
        this.f_19804_.m_135372_(MOVING_FORWARD, false);
        this.f_19804_.m_135372_(SHOULD_PLAY_ACCELERATION, false);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the server side mounts and sends messages. The client side and a player who is
        // already a passenger get other results: PASS for the passenger, or m_19078_ of the side
        // flag.
        if (!this.m_9236_().f_46443_) {
            if (this.m_20363_(player)) {
                return InteractionResult.PASS;
            }

            // Together with m_7310_ this empty check keeps the vehicle to one rider; a second
            // player falls through without mounting.
            if (this.m_20197_().isEmpty()) {
                player.m_20329_(this);

                player.m_213846_(
                        Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD)
                );
                player.m_213846_(
                        Component.m_237113_(" \ud83c\udfce Welcome to Pendolino 5000!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD)
                );
                player.m_213846_(Component.m_237113_(""));
                player.m_213846_(
                        Component.m_237113_(" \ud83c\udfae Controls:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                );
                player.m_213846_(
                        Component.m_237113_(" \u2022 [N] - Start/Stop engine").m_130940_(ChatFormatting.WHITE)
                );
                player.m_213846_(
                        Component.m_237113_(" \u2022 [W] - Toggle forward/brake (cooldown 3s)").m_130940_(ChatFormatting.WHITE)
                );
                player.m_213846_(
                        Component.m_237113_(" \u2022 [SPACE] - Handbrake (cooldown 5s)").m_130940_(ChatFormatting.WHITE)
                );
                player.m_213846_(
                        Component.m_237113_(" \u2022 [SHIFT] - Dismount (only at 0 km/h!)").m_130940_(ChatFormatting.WHITE)
                );
                player.m_213846_(
                        Component.m_237113_(" \u2022 [LEFT CLICK] - Destroy vehicle").m_130940_(ChatFormatting.WHITE)
                );
                player.m_213846_(Component.m_237113_(""));
                player.m_213846_(
                        Component.m_237113_(" ! WARNING: Leaving rails = destruction! Remember to release handbrake before moving!")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                );
                player.m_213846_(
                        Component.m_237113_("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").m_130940_(ChatFormatting.GOLD)
                );

                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Returns true only while there are no passengers, so at most one fits.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.m_20197_().size() < 1;
    }

    /**
     * The rider's vertical offset, read by m_19956_.
     */
    @Override
    public double m_6048_() {
        return -0.1;
    }

    /**
     * Places the rider at the vehicle's position plus an offset whose only non-zero part is
     * m_6048_'s −0.1 on Y. On the client side with a player rider it also adds trail particles.
     */
    @Override
    public void m_19956_(Entity passenger, MoveFunction moveFunction) {
        if (this.m_20363_(passenger)) {
            double offsetY = this.m_6048_();
            Vec3 pos = new Vec3(0.0, offsetY, 0.0).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
            moveFunction.m_20372_(passenger, this.m_20185_() + pos.f_82479_, this.m_20186_() + pos.f_82480_, this.m_20189_() + pos.f_82481_);

            if (passenger instanceof Player player && this.m_9236_().f_46443_) {
                // Above 350 km/h, that is speed over about 4.86, six particles appear within 1.5
                // blocks on x and z, moving against the vehicle's motion at 3.5 times its x and z.
                float kmh = this.getCurrentSpeed() * 72.0F;

                if (kmh > 350.0F) {
                    for (int i = 0; i < 6; i++) {
                        double randX = (f_19796_.m_188500_() - 0.5) * 3.0;
                        double randZ = (f_19796_.m_188500_() - 0.5) * 3.0;
                        this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                                this.m_20185_() + randX,
                                this.m_20186_() + 0.5,
                                this.m_20189_() + randZ,
                                -this.m_20184_().f_82479_ * 3.5,
                                0.0,
                                -this.m_20184_().f_82481_ * 3.5);
                    }
                }
            }
        }
    }

    @Override
    public boolean refusesDismount(Entity passenger) {
        // For example, speed 0.01 gives 0.72 km/h, which exceeds 0.5 and is refused. Only speed
        // 0.5 / 72 ≈ 0.0069 or less lets a player off, and a passenger that is not a player is
        // never refused.
        float kmh = this.getCurrentSpeed() * 72.0F;

        // Dismount is refused while the vehicle is moving. The refusal cancels the host's dismount
        // and keeps the rider in place, and the warning goes out from the server only.
        if (kmh > SPEED_THRESHOLD_FOR_DISMOUNT && passenger instanceof Player player) {
            if (!this.m_9236_().f_46443_) {
                player.m_213846_(
                        Component.m_237113_(String.format("YOU MUST STOP! (%.1f km/h) Brake to 0 km/h!", kmh))
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                );
            }
            return true;
        }

        return false;
    }

    /**
     * Once the superclass has handled the departing passenger, the server drops the acceleration
     * flag and its timer. Both sides then see the flag fall, and the loop sound stops repeating.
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
     * One tick, which is the unit every counter in this class counts. Rail detection runs first so
     * that the off-rail check and the server's speed step see this tick's onRails. Warmup is
     * advanced before updateSpeed, so a warmup that completes now already allows acceleration. The
     * sound and particle code then reads the synced values on both sides, and the cooldowns count
     * down last.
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
        }

        handleAccelerationSound();
        spawnExhaustParticles();
        spawnHighSpeedEffects();

        // Each cooldown drops by one per tick, so 60 ticks show as 3 s and 100 ticks as 5 s in the
        // toggle messages.
        if (wKeyCooldown > 0) {
            wKeyCooldown--;
        }

        if (handbrakeCooldown > 0) {
            handbrakeCooldown--;
        }

        // The REV cooldown and timer start together at 60. In the tick where both expire, this
        // block clears revSoundJustPlayed first and the block below then turns forward mode off.
        if (revSoundCooldown > 0) {
            revSoundCooldown--;
            if (revSoundCooldown == 0) {
                revSoundJustPlayed = false;
            }
        }

        // The timer only reaches 0 here by counting down. updateSpeed resets it straight to 0 when
        // the handbrake is released, forward goes off or speed reaches 0.1. That skips this branch
        // and leaves forward mode on.
        if (revSoundTimer > 0) {
            revSoundTimer--;

            if (revSoundTimer == 0 && !this.m_9236_().f_46443_) {
                setMovingForward(false);
                setShouldPlayAcceleration(false);

                if (this.m_146895_() instanceof Player player) {
                    player.m_213846_(
                            Component.m_237113_("Forward mode disabled! (REV ended)").m_130940_(ChatFormatting.GRAY)
                    );
                }
            }
        }
    }

    /**
     * Reacts to changes in the synced flag. A change to true plays the sound and arms a 500-tick
     * timer, a change to false disarms it, and while the flag stays true the sound repeats each
     * time the timer runs out. It runs on both sides, each with its own wasPlayingAcceleration.
     */
    private void handleAccelerationSound() {
        boolean shouldPlay = getShouldPlayAcceleration();

        if (shouldPlay != wasPlayingAcceleration) {
            if (shouldPlay) {
                playSoundToAll("legendaresweaponstwo:acceleration2", 1.5F, 1.0F);
                accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
            } else {
                accelerationSoundTimer = 0;
            }
            wasPlayingAcceleration = shouldPlay;
        }

        // The call that sees the flag rise also counts down once. So with the flag turning true at
        // tick 0, the timer ends that tick at 499, the sound replays at tick 499 and then every
        // 500 ticks after that.
        if (shouldPlay && accelerationSoundTimer > 0) {
            accelerationSoundTimer--;

            if (accelerationSoundTimer <= 0) {
                playSoundToAll("legendaresweaponstwo:acceleration2", 1.5F, 1.0F);
                accelerationSoundTimer = ACCELERATION_SOUND_INTERVAL;
            }
        }
    }

    /**
     * Counts ticks spent off rails at raw speed above 0.5, which is 36 km/h. Any tick on rails or
     * at or below that speed resets the count to 0, so slowing down or regaining the rails clears
     * it.
     */
    private void checkOffRailDestruction() {
        if (!onRails && getCurrentSpeed() > SPEED_THRESHOLD_FOR_DISMOUNT) {
            offRailTimer++;

            // The warning fires only at exactly 20, so it is sent once per off-rail run, 20 ticks
            // before the crash.
            if (offRailTimer == 20 && this.m_146895_() instanceof Player player && !this.m_9236_().f_46443_) {
                player.m_213846_(
                        Component.m_237113_("YOU LEFT THE RAILS! GET BACK ON TRACK!")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                );
            }

            // The counter also rises on the client side, but only the server acts on it; the
            // ServerLevel cast below sits behind the same check. The rider gets the crash message
            // and m_20153_ is called before the particles, the explosion sound, the cleared drive
            // flags and m_146870_.
            if (offRailTimer >= OFF_RAIL_DESTROY_TICKS && !this.m_9236_().f_46443_) {
                if (this.m_146895_() instanceof Player player) {
                    player.m_213846_(
                            Component.m_237113_("PENDOLINO 5000 CRASHED! (Left the rails) Did you find a driving license in chips?")
                                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                    );
                    this.m_20153_();
                }

                for (int i = 0; i < 30; i++) {
                    double randX = (f_19796_.m_188500_() - 0.5) * 3.0;
                    double randY = f_19796_.m_188500_() * 2.5;
                    double randZ = (f_19796_.m_188500_() - 0.5) * 3.0;

                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
                            this.m_20185_() + randX,
                            this.m_20186_() + randY,
                            this.m_20189_() + randZ,
                            1, 0, 0, 0, 0);
                }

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
     * Client side only, above 400 km/h (speed over about 5.56). Each tick a burst of eight
     * particles within 2 blocks and a single particle of a second type are each gated by their own
     * m_188503_(2) == 0 roll. Both are thrown back against the motion.
     */
    private void spawnHighSpeedEffects() {
        if (this.m_9236_().f_46443_) {
            float kmh = getCurrentSpeed() * 72.0F;

            if (kmh > 400.0F) {
                if (f_19796_.m_188503_(2) == 0) {
                    Vec3 motion = this.m_20184_();
                    for (int i = 0; i < 8; i++) {
                        double offsetX = (f_19796_.m_188500_() - 0.5) * 4.0;
                        double offsetZ = (f_19796_.m_188500_() - 0.5) * 4.0;

                        this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                                this.m_20185_() + offsetX,
                                this.m_20186_() + 0.3,
                                this.m_20189_() + offsetZ,
                                -motion.f_82479_ * 4.0,
                                0.2,
                                -motion.f_82481_ * 4.0);
                    }
                }

                if (f_19796_.m_188503_(2) == 0) {
                    Vec3 motion = this.m_20184_();
                    this.m_9236_().m_7106_(ParticleTypes.f_123797_,
                            this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 3.0,
                            this.m_20186_() + 0.5,
                            this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 3.0,
                            -motion.f_82479_ * 5.0,
                            0.0,
                            -motion.f_82481_ * 5.0);
                }
            }
        }
    }

    /**
     * Server only. With the engine on, it counts to 100 ticks, then marks the engine warm once and
     * tells the rider if there is one. Turning the engine off resets both, so every start needs a
     * full warmup.
     */
    private void updateEngineWarmup() {
        if (getEngineStarted() && !engineWarmedUp) {
            engineWarmupTimer++;
            if (engineWarmupTimer >= ENGINE_WARMUP_TICKS) {
                engineWarmedUp = true;
                if (this.m_146895_() instanceof Player player) {
                    player.m_5661_(
                            Component.m_237113_("Engine warmed up! You can go!")
                                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            true
                    );
                }
            }
        } else if (!getEngineStarted()) {
            engineWarmupTimer = 0;
            engineWarmedUp = false;
        }
    }

    /**
     * Looks for a rail in the block at the entity's position, then in the one below. The first
     * rail found sets onRails, lastRailPos and currentRailShape. If neither holds a rail, only
     * onRails changes, to false, and the last rail values are kept.
     */
    private void checkRailStatus() {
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
     * Server only, once per tick. It derives the new speed from the synced flags, writes it back,
     * then moves the entity. Changes apply in a fixed order, acceleration, then coasting, then
     * handbrake, before the result is clamped to 0..MAX_SPEED.
     */
    private void updateSpeed() {
        float currentSpeed = getCurrentSpeed();
        Vec3 movement = this.m_20184_();
        boolean movingForward = getMovingForward();
        boolean handbrakeOn = getHandbrake();

        float kmh = currentSpeed * 72.0F;

        // All five must hold. The handbrake alone blocks acceleration, so with forward on and the
        // handbrake on the only change to speed is the handbrake deceleration.
        boolean shouldAccelerate = getEngineStarted()
                && movingForward
                && engineWarmedUp
                && !handbrakeOn
                && currentSpeed < MAX_SPEED;

        // 580 km/h is speed ≈ 8.06, so the acceleration sound stops over the last stretch up to
        // 8.47 while speed still rises.
        boolean newShouldPlayAcceleration = shouldAccelerate && kmh < 580.0F;

        if (this.m_146895_() instanceof Player player) {
            // A REV needs a warm engine, forward on, the handbrake on and speed under 0.1 (7.2
            // km/h). The sound fires only when no REV is in progress, but the acceleration flag
            // stays false for as long as these conditions hold.
            if (getEngineStarted() && engineWarmedUp && movingForward && handbrakeOn && currentSpeed < SPEED_THRESHOLD_FOR_REV) {
                if (!revSoundJustPlayed && revSoundCooldown == 0 && revSoundTimer == 0) {
                    playSoundToAll("legendaresweaponstwo:rev2", 1.5F, 1.0F);
                    revSoundJustPlayed = true;
                    revSoundCooldown = REV_COOLDOWN_TICKS;
                    revSoundTimer = REV_SOUND_LENGTH;
                }
                newShouldPlayAcceleration = false;
            }

            // Breaking any REV condition while one is in progress cancels it. The flag and timer
            // reset, so forward mode stays on, and a new REV can fire once revSoundCooldown has
            // run out.
            if ((!handbrakeOn || !movingForward || currentSpeed >= SPEED_THRESHOLD_FOR_REV) && revSoundJustPlayed) {
                revSoundJustPlayed = false;
                revSoundTimer = 0;
            }

            if (shouldAccelerate) {
                currentSpeed = currentSpeed + ACCELERATION_RATE;
            }

            // Example with forward off and the handbrake on at speed 1.0: 1.0 − 0.012705 −
            // 0.021175 = 0.96612.
            if (currentSpeed > 0 && !movingForward) {
                currentSpeed = currentSpeed - (DECELERATION_RATE * 0.3F);
            }

            if (handbrakeOn && currentSpeed > 0) {
                currentSpeed = currentSpeed - (DECELERATION_RATE * 0.5F);
            }
        } else {
            // With no player rider the engine and forward flags are forced off and the warmup
            // restarts, so a returning rider must start and warm the engine again. Speed coasts
            // down by 0.00847 per tick, from the cap to 0 in 1000 ticks.
            setEngineStarted(false);
            setMovingForward(false);
            newShouldPlayAcceleration = false;
            engineWarmedUp = false;
            engineWarmupTimer = 0;
            revSoundJustPlayed = false;
            if (currentSpeed > 0) {
                currentSpeed = currentSpeed - (DECELERATION_RATE * 0.2F);
            }
        }

        setShouldPlayAcceleration(newShouldPlayAcceleration);
        wasHandbrakeOn = handbrakeOn;
        wasMovingForward = movingForward;
        // Example: 8.46 + 0.02823 = 8.48823, clamped to 8.47.
        currentSpeed = Math.max(0, Math.min(currentSpeed, MAX_SPEED));
        setCurrentSpeed(currentSpeed);

        // Below 0.01 (0.72 km/h) the vehicle stops outright: its motion is set to Vec3.f_82478_
        // and neither move method runs.
        if (currentSpeed > 0.01F) {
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
     * Looks for the rail at the entity's block, then below, then above. If none of the three holds
     * one, the motion goes through m_82542_ with 0.9, 0, 0.9 and the method returns without
     * moving.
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
        // The direction comes from the rail shape and the current motion. With almost no
        // horizontal motion, the yaw-based vector below replaces it.
        Vec3 directionVec = getRailDirection(shape, movement);

        double currentHorizontalSpeed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);

        // Under 0.001 the vector (−sin yaw, 0, cos yaw) is used, so yaw 0 heads +z and yaw 90
        // heads −x. It replaces the axis-aligned result of straight rails as well.
        if (currentHorizontalSpeed < 0.001) {
            float yaw = this.m_146908_();
            directionVec = new Vec3(
                    -Math.sin(yaw * Math.PI / 180.0),
                    0,
                    Math.cos(yaw * Math.PI / 180.0)
            );
        }

        // The multiplier jumps above speed 5.0: speed 4 gives 4 × 1.5 = 6.0, and speed 6 gives 6 ×
        // 2.5 = 15.0.
        double speedMultiplier = speed > 5.0F ? 2.5 : 1.5;
        double targetSpeed = speed * speedMultiplier;

        if (isAscendingRail(shape)) {
            this.m_20242_(true);

            // The move is made level with the slope's top end, 1.0625 above the rail block's
            // base, so the block under the next rail up is cleared; after the move the height is
            // set along the slope. Vertical motion is zero in both branches.
            double railY = railPos.m_123342_() + 1.0625;
            this.m_6034_(this.m_20185_(), railY, this.m_20189_());

            movement = new Vec3(
                    directionVec.f_82479_ * targetSpeed,
                    0,
                    directionVec.f_82481_ * targetSpeed
            );
        } else {
            this.m_20242_(false);

            // On a flat rail the height snaps to the rail top when within 0.2 of it; farther away
            // it closes 30% of the gap per tick. For a rail block at y 64 with the entity at 65.5,
            // railY is 64.0625, the gap is −1.4375 and the new y is 65.06875.
            double railY = railPos.m_123342_() + 0.0625;
            if (Math.abs(this.m_20186_() - railY) > 0.2) {
                double yDiff = railY - this.m_20186_();
                this.m_6034_(this.m_20185_(), this.m_20186_() + yDiff * 0.3, this.m_20189_());
            } else {
                this.m_6034_(this.m_20185_(), railY, this.m_20189_());
            }

            movement = new Vec3(
                    directionVec.f_82479_ * targetSpeed,
                    0,
                    directionVec.f_82481_ * targetSpeed
            );
        }

        // Pulls the entity toward the rail block's centre once it is more than 0.15 off, with
        // strength speed × 0.1 capped at 0.5. At speed 2, being 0.4 off centre in x adds 0.4 × 0.2
        // = 0.08 to x motion.
        double centerX = railPos.m_123341_() + 0.5;
        double centerZ = railPos.m_123343_() + 0.5;
        double deltaX = centerX - this.m_20185_();
        double deltaZ = centerZ - this.m_20189_();

        double distFromCenter = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        double centeringStrength = Math.min(0.5, speed * 0.1);

        if (distFromCenter > 0.15) {
            movement = movement.m_82520_(deltaX * centeringStrength, 0, deltaZ * centeringStrength);
        }

        this.m_20256_(movement);
        this.m_6478_(MoverType.SELF, movement);
        // On a slope the height is reset after the move from where the entity now stands along it.
        // Halfway up an ASCENDING_EAST rail at y 64 gives 64 + 0.0625 + 0.5 = 64.5625.
        if (isAscendingRail(shape)) {
            this.m_6034_(this.m_20185_(), railPos.m_123342_() + 0.0625 + slopeRise(shape, railPos), this.m_20189_());
        }

        if (movement.m_165925_() > 0.001) {
            float targetYaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180.0 / Math.PI)) - 90;
            float currentYaw = this.m_146908_();
            float deltaYaw = Mth.m_14177_(targetYaw - currentYaw);

            // Turn rate grows with speed, capped at 30 degrees per tick
            float maxTurn = Math.min(30.0F, speed * 7.0F);
            // At speed 2 the turn limit is 14 degrees; the 30-degree cap takes over from speed 30
            // / 7 ≈ 4.29.
            this.m_146922_(currentYaw + Mth.m_14036_(deltaYaw, -maxTurn, maxTurn));
            this.f_19859_ = this.m_146908_();
        }
    }

    /**
     * Only these four shapes count as slopes; moveOnRails treats every other shape as flat.
     */
    private boolean isAscendingRail(RailShape shape) {
        return shape == RailShape.ASCENDING_NORTH ||
                shape == RailShape.ASCENDING_SOUTH ||
                shape == RailShape.ASCENDING_EAST ||
                shape == RailShape.ASCENDING_WEST;
    }

    // How far up a slope the train stands: 0 at its low end, 1 at the end it is named after.
    private double slopeRise(RailShape shape, BlockPos railPos) {
        // Example: an ASCENDING_WEST rail at x 10 with the entity at x 10.25 gives 10 + 1 − 10.25
        // = 0.75. Positions outside the block clamp to 0 or 1, and ASCENDING_NORTH takes the
        // default case.
        double along = switch (shape) {
            case ASCENDING_EAST -> this.m_20185_() - railPos.m_123341_();
            case ASCENDING_WEST -> railPos.m_123341_() + 1 - this.m_20185_();
            case ASCENDING_SOUTH -> this.m_20189_() - railPos.m_123343_();
            default -> railPos.m_123343_() + 1 - this.m_20189_();
        };
        return Math.max(0, Math.min(along, 1));
    }

    /**
     * Returns a unit or diagonal vector along the rail. Straight and sloped rails keep the sign of
     * the motion on their axis. When that motion is under 0.001, the yaw picks the sign: cos yaw >
     * 0 gives +z, and sin yaw > 0 gives −x.
     */
    private Vec3 getRailDirection(RailShape shape, Vec3 currentMotion) {
        double mx = currentMotion.f_82479_;
        double mz = currentMotion.f_82481_;
        double currentSpeed = Math.sqrt(mx * mx + mz * mz);

        switch (shape) {
            case NORTH_SOUTH:
            case ASCENDING_NORTH:
            case ASCENDING_SOUTH:
                // Examples: NORTH_SOUTH with mz −0.3 returns (0, 0, −1); with mz 0 and yaw 180,
                // cos is −1, so it also returns (0, 0, −1).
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
                // On curves, the dominant motion axis picks the connected side the train heads
                // for, so entering from one side it leaves by the other. 0.707 ≈ 1/√2 gives a
                // unit diagonal, used only at 0.001 or less, where moveOnRails takes the yaw.
                if (currentSpeed > 0.001) {
                    if (Math.abs(mx) > Math.abs(mz)) {
                        return mx > 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, -1);
                    } else {
                        return mz < 0 ? new Vec3(0, 0, -1) : new Vec3(1, 0, 0);
                    }
                }
                return new Vec3(0.707, 0, -0.707);

            // The same scheme for the north and west sides: heading west (mx < 0, mostly on x)
            // keeps −x, while heading east into the curve turns north to −z.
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
                // Example: motion (0.1, 0, 0.4) is mostly on z and positive, so it returns (0, 0,
                // 1).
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

            // Any shape not listed above gets the motion passed through m_82541_, or +z when there
            // is almost no motion.
            default:
                if (currentMotion.m_165925_() > 0.001) {
                    return currentMotion.m_82541_();
                }
                return new Vec3(0, 0, 1);
        }
    }

    /**
     * Used off rails. The horizontal velocity is the m_20154_ vector scaled by half the speed, and
     * the vertical velocity is the previous one minus 0.04, so it builds by 0.04 a tick. At speed
     * 2 the horizontal part is that vector × 1.0.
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
     * Server only, every tick with a player rider. Sends the km/h rounded to a whole number
     * through m_5661_ with true, so speed 2.5 shows "180 km/h".
     */
    private void updateSpeedometer() {
        if (this.m_146895_() instanceof Player player) {
            float kmh = getCurrentSpeed() * 72.0F;

            Component speedText = Component.m_237113_(String.format("%.0f km/h", kmh))
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);

            player.m_5661_(speedText, true);
        }
    }

    /**
     * Looks the sound up by its registry name; a name with no registered sound plays nothing.
     * Otherwise it plays at the entity's position with a null player argument, in the NEUTRAL
     * category.
     */
    private void playSoundToAll(String soundName, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(soundName));
        if (sound != null) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    /**
     * Client side only, while the engine is on. Every second tick one particle appears 0.5 behind
     * the m_20154_ direction and 0.3 up. Above 75% of MAX_SPEED (speed over 6.3525, about 457
     * km/h) a second kind is added.
     */
    private void spawnExhaustParticles() {
        if (this.m_9236_().f_46443_ && getEngineStarted()) {
            particleTimer++;

            if (particleTimer % 2 == 0) {
                Vec3 lookAngle = this.m_20154_();
                double exhaustX = this.m_20185_() - lookAngle.f_82479_ * 0.5;
                double exhaustY = this.m_20186_() + 0.3;
                double exhaustZ = this.m_20189_() - lookAngle.f_82481_ * 0.5;

                this.m_9236_().m_7106_(ParticleTypes.f_123777_,
                        exhaustX, exhaustY, exhaustZ,
                        -lookAngle.f_82479_ * 0.05, 0.02, -lookAngle.f_82481_ * 0.05);

                if (getCurrentSpeed() > MAX_SPEED * 0.75F) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123744_,
                            exhaustX, exhaustY, exhaustZ,
                            -lookAngle.f_82479_ * 0.1, 0.05, -lookAngle.f_82481_ * 0.1);
                }
            }
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    public boolean m_5829_() {
        return true;
    }

    protected boolean m_6107_() {
        return false;
    }

    protected boolean m_7341_(Entity entity) {
        return false;
    }

    /**
     * Starting resets the warmup, so updateEngineWarmup counts a fresh 100 ticks. Stopping also
     * clears forward mode, the acceleration flag and all three REV values, so nothing pending
     * survives a restart. State changes happen on whichever side calls this; the sound and chat
     * happen only on the server.
     */
    public void toggleEngine() {
        if (!getEngineStarted()) {
            setEngineStarted(true);
            engineWarmupTimer = 0;
            engineWarmedUp = false;

            if (!this.m_9236_().f_46443_) {
                playSoundToAll("legendaresweaponstwo:startup2", 1.5F, 1.0F);
                if (this.m_146895_() instanceof Player player) {
                    player.m_213846_(
                            Component.m_237113_("Engine starting...").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    );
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
                player.m_213846_(
                        Component.m_237113_("Engine stopped!").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD)
                );
            }
        }
    }

    /**
     * Checks run in order, and the first failure returns with a message: engine off, warmup
     * unfinished, cooldown running, or a REV in progress while forward is on. Only a toggle that
     * passes all four starts the 60-tick cooldown, whichever way it switches.
     */
    public void toggleMovingForward() {
        if (!getEngineStarted()) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                player.m_213846_(
                        Component.m_237113_("Start the engine first! [N]").m_130940_(ChatFormatting.RED)
                );
            }
            return;
        }

        if (!engineWarmedUp) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                // Whole seconds, rounded down: at timer 30, (100 − 30) / 20 = 3.
                int secondsLeft = (ENGINE_WARMUP_TICKS - engineWarmupTimer) / 20;
                player.m_213846_(
                        Component.m_237113_(String.format("Engine warming up... %d sec left!", secondsLeft)).m_130940_(ChatFormatting.YELLOW)
                );
            }
            return;
        }

        if (wKeyCooldown > 0) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                // Rounded up, so the readout never says 0 while a cooldown remains. For example, 45
                // ticks shows (45 + 19) / 20 = 3 and 40 ticks shows 2.
                int secondsLeft = (wKeyCooldown + 19) / 20;
                player.m_213846_(
                        Component.m_237113_(String.format("Cooldown! Wait %d sec.", secondsLeft)).m_130940_(ChatFormatting.YELLOW)
                );
            }
            return;
        }

        // Forward cannot be switched off during a REV, but switching it on is not blocked by the
        // timer.
        if (revSoundTimer > 0 && getMovingForward()) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                player.m_213846_(
                        Component.m_237113_("Wait until REV ends!").m_130940_(ChatFormatting.YELLOW)
                );
            }
            return;
        }

        boolean newState = !getMovingForward();
        setMovingForward(newState);
        wKeyCooldown = W_KEY_COOLDOWN_TICKS;

        // Turning forward off drops the acceleration flag at once instead of waiting for the next
        // updateSpeed.
        if (!newState) {
            setShouldPlayAcceleration(false);
        }

        if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
            if (newState) {
                player.m_213846_(
                        Component.m_237113_("Forward mode enabled! (Cooldown: 3s)").m_130940_(ChatFormatting.GREEN)
                );
            } else {
                player.m_213846_(
                        Component.m_237113_("Braking! (Cooldown: 3s)").m_130940_(ChatFormatting.GRAY)
                );
            }
        }
    }

    /**
     * Works with the engine on or off. Each accepted toggle starts a 100-tick cooldown, and a
     * request during it only gets the wait rounded up: 100 ticks shows 5 s and 1 tick shows 1 s.
     */
    public void toggleHandbrake() {
        if (handbrakeCooldown > 0) {
            if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
                int secondsLeft = (handbrakeCooldown + 19) / 20;
                player.m_213846_(
                        Component.m_237113_(String.format("Handbrake cooldown! Wait %d sec.", secondsLeft)).m_130940_(ChatFormatting.YELLOW)
                );
            }
            return;
        }

        boolean newState = !getHandbrake();
        setHandbrake(newState);
        handbrakeCooldown = HANDBRAKE_COOLDOWN_TICKS;

        if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player player) {
            if (newState) {
                player.m_213846_(
                        Component.m_237113_("Handbrake engaged! (Cooldown: 5s)").m_130940_(ChatFormatting.RED)
                );
            } else {
                player.m_213846_(
                        Component.m_237113_("Handbrake released! (Cooldown: 5s)").m_130940_(ChatFormatting.GREEN)
                );
            }
        }
    }

    /**
     * The tick code and the toggle methods reach the synced values through these accessors, so
     * both sides see the same state.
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

    /**
     * Restores the same keys that m_7380_ writes, so a key renamed in one must be renamed in the
     * other. previousSpeed, particleTimer, wasMovingForward, wasPlayingAcceleration and the rail
     * fields are not stored; the rail fields are recomputed at the start of the next tick.
     */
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
    }

    @Override
    public double m_6049_() {
        return -0.35;
    }

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        // Both sounds come from the Forge registry by name, and an unregistered name yields null.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    @Override
    public SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    @Override
    public boolean m_6469_(DamageSource damagesource, float amount) {
        // Damage whose m_7639_ is a player destroys the vehicle. On the server the attacker is
        // told, m_20153_ runs, particles and an explosion sound appear and m_146870_ is called.
        // Both sides return true without reaching the superclass.
        if (damagesource.m_7639_() instanceof Player attackingPlayer) {
            if (!this.m_9236_().f_46443_) {
                attackingPlayer.m_213846_(
                        Component.m_237113_("Pendolino 5000 destroyed!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                );
                this.m_20153_();

                for (int i = 0; i < 30; i++) {
                    double randX = (f_19796_.m_188500_() - 0.5) * 3.0;
                    double randY = f_19796_.m_188500_() * 2.0;
                    double randZ = (f_19796_.m_188500_() - 0.5) * 3.0;

                    // A count of 0 sends one particle with the next three values as its motion.
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
                            this.m_20185_() + randX, this.m_20186_() + 1.0 + randY, this.m_20189_() + randZ,
                            0, 0, 0.1, 0, 1);
                }

                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.0F, 1.0F);

                this.m_146870_();
            }
            return true;
        }

        // Each check here returns false, refusing arrows, thrown potions, area effect clouds and
        // the listed damage types before the superclass sees them. Everything else goes to the
        // superclass.
        if (damagesource.m_276093_(DamageTypes.f_268631_)) return false;
        if (damagesource.m_7640_() instanceof AbstractArrow) return false;
        if (damagesource.m_7640_() instanceof ThrownPotion || damagesource.m_7640_() instanceof AreaEffectCloud) return false;
        if (damagesource.m_276093_(DamageTypes.f_268671_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268585_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268722_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268450_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268714_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268526_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268482_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268493_) || damagesource.m_276093_(DamageTypes.f_268641_)) return false;

        return super.m_6469_(damagesource, amount);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    public static void init() {
    }

    /**
     * Starts from Mob.m_21552_ and sets six attributes: one to 100, one to 1 and the other four to
     * 0.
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
