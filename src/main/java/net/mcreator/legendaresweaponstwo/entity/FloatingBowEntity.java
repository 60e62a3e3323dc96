package net.mcreator.legendaresweaponstwo.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Floating companion that follows its owner and fires arrows for at most MAX_LIFETIME ticks.
 * Targets come first from what the owner recently hit, then from nearby Monster or Enemy mobs.
 */
public class FloatingBowEntity extends TamableAnimal {
    private static final EntityDataAccessor<Boolean> IS_SHOOTING = SynchedEntityData.m_135353_(FloatingBowEntity.class, EntityDataSerializers.f_135035_);

    // Static map to track last attack target per player
    private static final Map<UUID, AttackTargetData> PLAYER_ATTACK_TARGETS = new HashMap<>();

    private int shootCooldown = 0;
    private LivingEntity currentTarget = null;
    private int lifeTime = 0;
    /**
     * lifeTime is saved and loaded with the entity, so reloading does not restart this limit.
     */
    private static final int MAX_LIFETIME = 500; // 25 seconds (20 ticks per second)
    private static final double SHOOT_RANGE = 20.0;

    private static class AttackTargetData {
        LivingEntity target;
        long timestamp;

        AttackTargetData(LivingEntity target, long timestamp) {
            this.target = target;
            this.timestamp = timestamp;
        }
    }

    public FloatingBowEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
        this.m_20242_(true); // No gravity - floating in air
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 60.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered after super so the base class data is defined first; the bow starts out not
        // shooting.
        this.f_19804_.m_135372_(IS_SHOOTING, false);
    }

    @Override
    protected void m_8099_() {
        // The two goals use different flags (MOVE versus TARGET and LOOK), so following and
        // shooting can run at the same time.
        this.f_21345_.m_25352_(1, new FollowOwnerGoal(this));
        this.f_21345_.m_25352_(2, new SmartShootGoal(this));
    }

    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Track lifetime
        lifeTime++;

        // Despawn after max lifetime
        if (lifeTime >= MAX_LIFETIME) {
            this.m_146870_();
            // Return right away so a removed bow does no more work this tick.
            return;
        }

        // Visual warning when about to despawn (last 100 ticks = 5 seconds)
        if (lifeTime > MAX_LIFETIME - 100 && this.m_9236_().m_5776_()) {
            if (this.f_19796_.m_188501_() < 0.2f) {
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                        this.m_20186_() + this.f_19796_.m_188500_() * 0.5D,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                        0.0D, 0.05D, 0.0D);
            }
        }

        // Decrement cooldown
        if (shootCooldown > 0) shootCooldown--;

        // Reset shooting animation after a short delay: 2 ticks (100 ms) after a shot set the
        // cooldown to 20
        if (shootCooldown == 17) this.f_19804_.m_135381_(IS_SHOOTING, false);

        // Rotate slowly for visual effect
        this.m_146922_(this.m_146908_() + 2);

        // Track player's attacks server-side
        if (!this.m_9236_().m_5776_()) {
            if (this.m_269323_() instanceof Player owner) {
                // Called every server tick. The entry keeps the game time of the owner's last hit,
                // so the 100-tick window in getPlayerAttackTarget counts from the hit itself.
                trackPlayerAttacks(owner);
            }
        }
    }

    /**
     * Track player's attack target server-side
     */
    private void trackPlayerAttacks(Player owner) {
        // Check if player's last attack target is still valid
        LivingEntity lastHurt = owner.m_21214_();

        if (lastHurt != null && lastHurt.m_6084_()) {
            // Store the target with the game time of the hit (the owner's tick count then)
            PLAYER_ATTACK_TARGETS.put(owner.m_20148_(), new AttackTargetData(lastHurt, this.m_9236_().m_46467_() - (owner.f_19797_ - owner.m_21215_())));
        }
    }

    /**
     * Check if bow can see target (no obstructions)
     */
    private boolean canSeeTarget(LivingEntity target) {
        if (target == null) return false;

        Vec3 startPos = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        Vec3 endPos = new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_());

        ClipContext context = new ClipContext(startPos, endPos,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);

        BlockHitResult result = this.m_9236_().m_45547_(context);
        // Fluids are ignored and any block collider on the ray blocks sight; only a clean MISS
        // counts as visible.
        return result.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Validate if entity is a valid target
     */
    private boolean isValidTarget(LivingEntity entity) {
        if (entity == null) return false;
        if (entity == this) return false;
        if (!entity.m_6084_()) return false;
        if (entity.m_5833_()) return false;

        // Never target players
        if (entity instanceof Player) return false;

        // Target hostile mobs
        if (entity instanceof Monster || entity instanceof Enemy) return true;

        // Target animals (but not owned tamed animals)
        if (entity instanceof Animal) {
            // If it's tamed by the same owner, don't target it
            if (entity instanceof TamableAnimal tamed) {
                // Only animals whose owner is the same object as this bow's owner are spared;
                // animals tamed by someone else are still valid.
                if (tamed.m_21824_() && tamed.m_269323_() == this.m_269323_()) {
                    return false;
                }
            }
            // Animals can only become targets through the owner's attack target, because
            // findNearestHostile accepts only Monster or Enemy.
            return true;
        }

        return false;
    }

    /**
     * Get player's last attack target (from server-tracked data)
     */
    private LivingEntity getPlayerAttackTarget() {
        if (this.m_269323_() instanceof Player owner) {
            // Get stored attack data
            AttackTargetData attackData = PLAYER_ATTACK_TARGETS.get(owner.m_20148_());

            if (attackData != null) {
                // Check if attack was recent (within 100 ticks = 5 seconds)
                long currentTime = this.m_9236_().m_46467_();
                long timeSinceAttack = currentTime - attackData.timestamp;

                // 100 ticks is 5 seconds at 20 ticks per second. A timestamp from the future gives
                // a negative gap and still passes.
                if (timeSinceAttack < 100 && attackData.target.m_6084_()) {
                    LivingEntity target = attackData.target;

                    // Validate target
                    if (isValidTarget(target)) {
                        // Check range
                        if (this.m_20270_(target) <= SHOOT_RANGE) {
                            // Check line of sight
                            if (canSeeTarget(target)) {
                                return target;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Find nearest hostile mob when player isn't attacking
     */
    private LivingEntity findNearestHostile() {
        // An unowned bow does not hunt on its own.
        if (this.m_269323_() == null) return null;

        // Create search box
        AABB searchBox = new AABB(
                m_20185_() - SHOOT_RANGE, m_20186_() - 10, m_20189_() - SHOOT_RANGE,
                m_20185_() + SHOOT_RANGE, m_20186_() + 10, m_20189_() + SHOOT_RANGE
        );

        // Find all potential targets in range
        List<LivingEntity> hostiles = this.m_9236_().m_6443_(LivingEntity.class, searchBox, entity -> {
            // Only target valid enemies
            if (!(entity instanceof Monster || entity instanceof Enemy)) {
                return false;
            }

            // Don't target the bow itself or player
            if (entity == this || entity instanceof Player) {
                return false;
            }

            // Must be alive
            if (!entity.m_6084_() || entity.m_5833_()) {
                return false;
            }

            // Don't target tamed mobs
            if (entity instanceof TamableAnimal tamed) {
                // Tamed hostile mobs are left alone no matter who owns them.
                if (tamed.m_21824_()) {
                    return false;
                }
            }

            return true;
        });

        // Skip the line-of-sight ray casts when nothing is in the box.
        if (hostiles.isEmpty()) return null;

        // Filter by visibility and find nearest
        List<LivingEntity> visibleHostiles = hostiles.stream()
                .filter(this::canSeeTarget)
                .sorted(Comparator.comparingDouble(e -> e.m_20280_(this)))
                .toList();

        return visibleHostiles.isEmpty() ? null : visibleHostiles.get(0);
    }

    /**
     * Shoot at target
     */
    public void shootAtTarget(LivingEntity target) {
        // Check cooldown first
        if (shootCooldown > 0) return;

        // The cooldown is checked first, so no ray is cast on ticks when the bow could not fire
        // anyway.
        if (target == null || !target.m_6084_()) return;

        // Safety check
        if (!canSeeTarget(target)) return;
        if (target instanceof Player) {
            // Absolutely never shoot players
            currentTarget = null;
            return;
        }

        // Set shooting animation
        this.f_19804_.m_135381_(IS_SHOOTING, true);

        // Create and fire arrow
        Arrow arrow = new Arrow(this.m_9236_(), this);

        if (this.m_269323_() instanceof Player owner) {
            arrow.m_5602_(owner);
        }

        // Calculate trajectory
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at half the target's height, measured from the arrow's own spawn height rather than
        // the bow's.
        double dy = target.m_20186_() + target.m_20206_() * 0.5D - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Arrow speed
        float velocity = 2.2F;
        // Lifts the aim point to counter the drop. For example, 10 blocks away horizontally adds
        // 0.8 to dy.
        dy += horizontalDist * 0.08D; // Arc compensation

        arrow.m_6686_(dx, dy, dz, velocity, 0.6F);
        arrow.m_36781_(4.0D); // Damage
        // Arrows fired by the bow can never be picked up.
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        // Spawn arrow
        this.m_9236_().m_7967_(arrow);

        // Sound effect
        this.m_5496_(SoundEvents.f_11687_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));

        // Particle effect, sent by the server (a count of 0 sends one particle moving at
        // (dx, dy, dz) times the speed of 1)
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 5; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 0,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.2D,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.2D,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.2D, 1.0D);
            }
        }

        // Set cooldown; the tick resets the shooting animation 2 ticks on
        shootCooldown = 20; // 1 second between shots
    }

    public boolean isShooting() {
        return this.f_19804_.m_135370_(IS_SHOOTING);
    }

    public int getShootingTicks() {
        // Counts 0 to 4 in the ticks just after a shot (cooldown 20 down to 16) and 0 after that.
        return shootCooldown > 15 ? (20 - shootCooldown) : 0;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);

        // Clear player's attack tracking when removed. The tracking is the server's, so a client
        // copy leaves the map alone.
        if (!this.m_9236_().m_5776_() && this.m_269323_() instanceof Player owner) {
            // This clears the entry for every bow of the same owner, not only this one.
            PLAYER_ATTACK_TARGETS.remove(owner.m_20148_());
        }
    }

    static class FollowOwnerGoal extends Goal {
        private final FloatingBowEntity bow;

        public FollowOwnerGoal(FloatingBowEntity bow) {
            this.bow = bow;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity owner = bow.m_269323_();
            return owner != null && !owner.m_5833_();
        }

        @Override
        public void m_8037_() {
            LivingEntity owner = bow.m_269323_();
            if (owner != null) {
                Vec3 ownerPos = owner.m_20182_();

                // Get owner's look direction
                Vec3 lookVec = owner.m_20154_();
                // (-z, 0, x) is horizontal and perpendicular to the look direction, so vertical
                // look has no effect on the side offset.
                Vec3 rightVec = new Vec3(-lookVec.f_82481_, 0, lookVec.f_82479_).m_82541_();

                // Position 1.5 blocks to the right side
                Vec3 targetPos = ownerPos.m_82549_(rightVec.m_82490_(1.5D))
                        .m_82520_(0, 1.5D, 0);

                // Smooth movement
                Vec3 currentPos = bow.m_20182_();
                // Moves 15% of the remaining gap each tick. For example, a 2 block gap gives a 0.3
                // step, so the bow eases in rather than snapping into place.
                Vec3 movement = targetPos.m_82546_(currentPos).m_82490_(0.15D);

                bow.m_20256_(movement);
            }
        }
    }

    static class SmartShootGoal extends Goal {
        private final FloatingBowEntity bow;
        private int searchCooldown = 0;

        public SmartShootGoal(FloatingBowEntity bow) {
            this.bow = bow;
            this.m_7021_(EnumSet.of(Flag.TARGET, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The goal does not start while reloading. Once running, it keeps scanning and
            // checking targets through the cooldown.
            return bow.m_269323_() != null && bow.shootCooldown == 0;
        }

        @Override
        public void m_8037_() {
            // Search for target periodically
            if (searchCooldown <= 0) {
                // FIRST: Check for player's attack target
                LivingEntity playerTarget = bow.getPlayerAttackTarget();

                if (playerTarget != null) {
                    bow.currentTarget = playerTarget;
                } else {
                    // SECOND: Find nearest hostile (independent behavior)
                    bow.currentTarget = bow.findNearestHostile();
                }

                // Searches on the first tick, then skips 5 ticks, so a new search happens every
                // 6th tick.
                searchCooldown = 5; // Wait a few ticks before searching again
            } else {
                searchCooldown--;
            }

            // Validate current target every tick
            if (bow.currentTarget != null) {
                // Runs every tick, even between searches, so a target that dies, moves out of
                // range or goes behind a block is dropped at once.
                if (!bow.isValidTarget(bow.currentTarget) || !bow.currentTarget.m_6084_() ||
                        bow.m_20270_(bow.currentTarget) > SHOOT_RANGE ||
                        !bow.canSeeTarget(bow.currentTarget)) {
                    // Target lost, reset
                    bow.currentTarget = null;
                    // Returning here skips looking and shooting; the next search picks a new
                    // target.
                    return;
                }

                // Look at target
                bow.m_21563_().m_24960_(bow.currentTarget, 30.0F, 30.0F);

                // Shoot if ready
                if (bow.shootCooldown == 0) {
                    bow.shootAtTarget(bow.currentTarget);
                }
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ShootCooldown", shootCooldown);
        tag.m_128405_("LifeTime", lifeTime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        shootCooldown = tag.m_128451_("ShootCooldown");
        lifeTime = tag.m_128451_("LifeTime");
    }
}
