/*
 * Lifts a block into a floating mob. It first glides from where the block stood to a slot beside
 * its owning player, then circles that player until the owner throws it at an entity. Each server
 * tick picks one mode in a fixed order: projectile if the synched flag is set, else pull while
 * pullAnimTicks is positive, else orbit. The carried block and the mode live in synched data so
 * clients can see them. Owner, angle, counters and start position are server-side fields that are
 * saved to and read back from tags. Every ending drops the carried block and removes the entity: a
 * lost owner, a hit or a timeout.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.UUID;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class OrbitingBlockEntity extends PathfinderMob {

    /**
     * Slot index chosen at creation; the owner constructor derives the starting angle from it.
     */
    private static final EntityDataAccessor<Integer> ORBIT_SLOT =
            SynchedEntityData.m_135353_(OrbitingBlockEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Checked first on every tick; once launchAsProjectile sets it, only loading a tag can change
     * it.
     */
    private static final EntityDataAccessor<Boolean> IS_PROJECTILE =
            SynchedEntityData.m_135353_(OrbitingBlockEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Numeric block state id kept in synched data; getCarriedBlock turns it back into a state.
     */
    private static final EntityDataAccessor<Integer> BLOCK_ID =
            SynchedEntityData.m_135353_(OrbitingBlockEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Block the entity was lifted from and the start point of the pull; null for entities built by
     * the other constructors, or loaded without saved coordinates.
     */
    private BlockPos originalPos;
    private UUID ownerUUID = null;
    /**
     * Radians; grows by 0.05 per orbit tick, so one full circle takes about 126 ticks (2π / 0.05 ≈
     * 125.7).
     */
    private double orbitAngle;
    private static final double ORBIT_RADIUS = 2.5;
    private static final double ORBIT_SPEED = 0.05;
    private static final double ORBIT_HEIGHT = 0.8;

    /**
     * Counts down once per pull tick; orbiting begins on the tick after it reaches 0.
     */
    private int pullAnimTicks = 0;
    private static final int PULL_ANIM_DURATION = 20;

    /**
     * Advanced only while flying; at 100 the throw ends even without a hit.
     */
    private int lifeTicks = 0;
    private static final int MAX_LIFE_TICKS = 100;

    /**
     * Packet constructor reads nothing from the packet and only builds an entity of the registered
     * type.
     */
    public OrbitingBlockEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(LegendaresweaponstwoModEntities.ORBITING_BLOCK.get(), world);
    }

    public OrbitingBlockEntity(EntityType<OrbitingBlockEntity> type, Level world) {
        super(type, world);
        m_21557_(true);
        f_19794_ = true;
        m_20331_(true);
        m_20242_(true);
    }

    /**
     * Records owner and source block, centres the entity in that block and arms the 20-tick pull.
     * Example: slot 1 starts at angle π/2, so its target lies 2.5 along +Z from the owner (cos =
     * 0, sin = 1).
     */
    public OrbitingBlockEntity(Level world, Player owner, BlockState blockState, BlockPos pos, int orbitSlot) {
        this(LegendaresweaponstwoModEntities.ORBITING_BLOCK.get(), world);
        this.ownerUUID = owner.m_20148_();
        this.originalPos = pos;
        this.orbitAngle = (Math.PI / 2.0) * orbitSlot;
        this.f_19804_.m_135381_(ORBIT_SLOT, orbitSlot);
        this.f_19804_.m_135381_(IS_PROJECTILE, false);
        this.f_19804_.m_135381_(BLOCK_ID, Block.m_49956_(blockState));
        this.pullAnimTicks = PULL_ANIM_DURATION;
        this.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /**
     * A null or m_60795_ lookup falls back to the same default block that m_8097_ registers, so
     * particles and drops always get a usable state.
     */
    public BlockState getCarriedBlock() {
        int id = this.f_19804_.m_135370_(BLOCK_ID);
        BlockState state = Block.m_49803_(id);
        if (state == null || state.m_60795_()) return Blocks.f_50069_.m_49966_();
        return state;
    }

    /**
     * Looks the player up by UUID in the entity's current level on every call; null means no owner
     * was recorded or the lookup found none.
     */
    public Player getBlockOwner() {
        if (ownerUUID == null) return null;
        return this.m_9236_().m_46003_(ownerUUID);
    }

    public UUID getOwnerUUID() { return ownerUUID; }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    public static void init() {}

    /**
     * Defaults for all three synched values; the owner constructor overwrites them afterwards.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ORBIT_SLOT, 0);
        this.f_19804_.m_135372_(IS_PROJECTILE, false);
        this.f_19804_.m_135372_(BLOCK_ID, Block.m_49956_(Blocks.f_50069_.m_49966_()));
    }

    /**
     * Fixed 0.8 by 0.8 size, whatever the pose.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(0.8f, 0.8f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Movement and state changes run only on the server, which also sends the particles of
        // the pull to the clients (pullAnimTicks is counted on the server alone).
        if (!this.m_9236_().f_46443_) {
            if (this.f_19804_.m_135370_(IS_PROJECTILE)) {
                tickAsProjectile();
            } else if (pullAnimTicks > 0) {
                tickAsPull();
                spawnPullParticles();
            } else {
                tickAsOrbit();
            }
        }
    }

    /**
     * The decrement comes before progress is computed, so the first pull tick uses 19/20 and the
     * last uses 0/20. That last tick lands exactly on the orbit target.
     */
    private void tickAsPull() {
        pullAnimTicks--;
        Player player = getBlockOwner();
        // Without its owner the block falls as an item where it is, as a launched one does.
        if (player == null) { dropCarriedBlock(); this.m_146870_(); return; }

        // Quadratic ease-in from the original block position to the orbit slot
        double progress = 1.0 - ((double) pullAnimTicks / PULL_ANIM_DURATION);
        // Example: with 10 ticks left, progress is 1 - 10/20 = 0.5, squared to 0.25, so halfway
        // through the time the block has covered a quarter of the distance.
        progress = progress * progress;

        // The target follows the player's current position each tick, so a moving owner is tracked
        // during the glide.
        Vec3 targetPos = calculateOrbitPosition(player.m_20182_(), orbitAngle);
        double targetY = player.m_20186_() + ORBIT_HEIGHT;

        // Without an original position the start equals the target, so the block just sits in its
        // slot until the count runs out.
        double startX = originalPos != null ? originalPos.m_123341_() + 0.5 : targetPos.f_82479_;
        double startY = originalPos != null ? originalPos.m_123342_() + 0.5 : targetY;
        double startZ = originalPos != null ? originalPos.m_123343_() + 0.5 : targetPos.f_82481_;

        this.m_6034_(
                startX + (targetPos.f_82479_ - startX) * progress,
                startY + (targetY - startY) * progress,
                startZ + (targetPos.f_82481_ - startZ) * progress
        );
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Four puffs per pull tick, each offset up to 0.25 from the centre on every axis and drifting
     * outward along that same offset.
     */
    private void spawnPullParticles() {
        BlockState blockState = getCarriedBlock();
        for (int i = 0; i < 4; i++) {
            double ox = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            double oy = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            double oz = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            // A count of 0 sends one particle moving at (dx, dy, dz) times the speed of 1.
            ((ServerLevel) this.m_9236_()).m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, blockState),
                    this.m_20185_() + ox, this.m_20186_() + oy, this.m_20189_() + oz,
                    0, ox * 0.2, oy * 0.2, oz * 0.2, 1.0
            );
        }
    }

    private void tickAsOrbit() {
        Player player = getBlockOwner();
        // Unlike the pull, a dead owner also ends the orbit.
        if (player == null || !player.m_6084_()) { dropCarriedBlock(); this.m_146870_(); return; }

        orbitAngle += ORBIT_SPEED;
        Vec3 targetPos = calculateOrbitPosition(player.m_20182_(), orbitAngle);
        double targetY = player.m_20186_() + ORBIT_HEIGHT;
        // Each tick closes 40% of the remaining gap instead of snapping, so the block trails the
        // player; a fixed gap shrinks to 0.6^5 ≈ 8% after five ticks.
        double lerpSpeed = 0.4;

        this.m_6034_(
                this.m_20185_() + (targetPos.f_82479_ - this.m_20185_()) * lerpSpeed,
                this.m_20186_() + (targetY - this.m_20186_()) * lerpSpeed,
                this.m_20189_() + (targetPos.f_82481_ - this.m_20189_()) * lerpSpeed
        );
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * The 0.025 downward change is applied before the move, so it already acts on the first flying
     * tick.
     */
    private void tickAsProjectile() {
        lifeTicks++;
        Vec3 movement = this.m_20184_();
        this.m_20256_(movement.m_82520_(0, -0.025, 0));
        movement = this.m_20184_();
        this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);

        Player owner = getBlockOwner();
        // The position was already advanced above, so the sweep runs from the new position to
        // where the next tick would carry the block.
        Vec3 startVec = this.m_20182_();
        Vec3 endVec = startVec.m_82549_(movement);

        // Searches the current box stretched by the movement and grown by 0.5 per side. Skips the
        // owner, dead entities, those where m_6087_ is false and any other orbiting block, so
        // thrown blocks never strike one another.
        EntityHitResult hitResult = ProjectileUtil.m_37304_(
                this.m_9236_(), this, startVec, endVec,
                this.m_20191_().m_82369_(movement).m_82400_(0.5),
                entity -> !entity.equals(owner) && entity.m_6084_() && entity.m_6087_()
                        && !(entity instanceof OrbitingBlockEntity)
        );

        if (hitResult != null && hitResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity target = hitResult.m_82443_();
            // Fixed 15 damage from a source built from this entity and the owner, which is null if
            // the thrower could not be found.
            target.m_6469_(this.m_9236_().m_269111_().m_269390_(this, owner), 15.0f);
            spawnExplosionParticles();
            dropCarriedBlock();
            this.m_146870_();
            return;
        }

        // The terrain check samples only the block containing the entity's position after this
        // tick's move.
        BlockPos blockPos = this.m_20183_();
        BlockState blockAtPos = this.m_9236_().m_8055_(blockPos);
        if (!blockAtPos.m_60795_() && blockAtPos.m_280296_()) {
            spawnExplosionParticles();
            dropCarriedBlock();
            this.m_146870_();
            return;
        }

        // Entity hits come first, terrain second and the timeout last, so a hit on the 100th tick
        // still bursts.
        if (lifeTicks >= MAX_LIFE_TICKS) {
            dropCarriedBlock();
            this.m_146870_();
        }
    }

    /**
     * Particles are guarded to the server, but the sound call runs on whichever side invokes this.
     */
    private void spawnExplosionParticles() {
        if (!this.m_9236_().f_46443_) {
            ((ServerLevel) this.m_9236_()).m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, getCarriedBlock()),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    40, 0.3, 0.3, 0.3, 0.15
            );
            ((ServerLevel) this.m_9236_()).m_8767_(
                    ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    3, 0.2, 0.2, 0.2, 0.1
            );
        }
        this.m_9236_().m_5594_(null, this.m_20183_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the owner can throw, only while orbiting and only after the pull; a null ownerUUID
        // never matches. Client calls always answer PASS.
        if (!this.m_9236_().f_46443_) {
            if (player.m_20148_().equals(ownerUUID)
                    && !this.f_19804_.m_135370_(IS_PROJECTILE)
                    && pullAnimTicks <= 0) {
                launchAsProjectile(player.m_20154_());
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    public void launchAsProjectile(Vec3 direction) {
        this.f_19804_.m_135381_(IS_PROJECTILE, true);
        // Clears flags set in the type constructor; the first lets the block collide again.
        this.f_19794_ = false;
        this.m_20242_(false);
        // Example: looking along (1, 0, 0) gives (1, 0.1, 0), normalised to about (0.995, 0.0995,
        // 0), times 1.2 is about (1.194, 0.119, 0). The first flying tick lowers Y to about 0.094.
        Vec3 adjusted = new Vec3(direction.f_82479_, direction.f_82480_ + 0.1, direction.f_82481_).m_82541_().m_82490_(1.2);
        this.m_20256_(adjusted);
        this.m_9236_().m_5594_(null, this.m_20183_(),
                SoundEvents.f_11668_, SoundSource.PLAYERS, 0.6f, 1.8f);
    }

    /**
     * Circle of radius 2.5 in the horizontal plane at the centre's own height; callers add
     * ORBIT_HEIGHT separately. Angle 0 gives the centre plus (2.5, 0, 0).
     */
    private Vec3 calculateOrbitPosition(Vec3 center, double angle) {
        return new Vec3(
                center.f_82479_ + Math.cos(angle) * ORBIT_RADIUS,
                center.f_82480_,
                center.f_82481_ + Math.sin(angle) * ORBIT_RADIUS
        );
    }

    /**
     * Server only, at the block position the entity occupies; a client call does nothing.
     */
    private void dropCarriedBlock() {
        if (!this.m_9236_().f_46443_) {
            Block.m_49950_(getCarriedBlock(), this.m_9236_(), this.m_20183_());
        }
    }

    @Override
    public MobType m_6336_() { return MobType.f_21640_; }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) { return SoundEvents.f_12019_; }

    protected SoundEvent m_5592_() { return null; }

    protected void m_8099_() { }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The owner and original position are written only when set; the loader checks for their
        // keys.
        super.m_7380_(tag);
        tag.m_128347_("orbitAngle", orbitAngle);
        tag.m_128405_("lifeTicks", lifeTicks);
        tag.m_128405_("pullAnimTicks", pullAnimTicks);
        tag.m_128379_("isProjectile", this.f_19804_.m_135370_(IS_PROJECTILE));
        tag.m_128405_("blockId", this.f_19804_.m_135370_(BLOCK_ID));
        if (ownerUUID != null) tag.m_128362_("ownerUUID", ownerUUID);
        if (originalPos != null) {
            tag.m_128405_("origX", originalPos.m_123341_());
            tag.m_128405_("origY", originalPos.m_123342_());
            tag.m_128405_("origZ", originalPos.m_123343_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing numeric keys read back as 0, so a tag without pullAnimTicks sends the block
        // straight to orbit.
        orbitAngle = tag.m_128459_("orbitAngle");
        lifeTicks = tag.m_128451_("lifeTicks");
        pullAnimTicks = tag.m_128451_("pullAnimTicks");
        // A launched block stays a projectile and collides again, as launchAsProjectile left it.
        this.f_19804_.m_135381_(IS_PROJECTILE, tag.m_128471_("isProjectile"));
        // Mirrors the projectile flag: true while carried, false once thrown.
        this.f_19794_ = !this.f_19804_.m_135370_(IS_PROJECTILE);
        if (tag.m_128441_("blockId")) this.f_19804_.m_135381_(BLOCK_ID, tag.m_128451_("blockId"));
        if (tag.m_128403_("ownerUUID")) ownerUUID = tag.m_128342_("ownerUUID");
        // origY and origZ are read only when origX exists, relying on the save writing all three
        // together.
        if (tag.m_128441_("origX"))
            originalPos = new BlockPos(tag.m_128451_("origX"), tag.m_128451_("origY"), tag.m_128451_("origZ"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge spawn packet, which lets the packet constructor above build the client copy.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() { return true; }

    @Override
    public boolean m_6094_() { return false; }
}
