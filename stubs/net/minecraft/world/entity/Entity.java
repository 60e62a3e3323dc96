// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean onGround, noGravity, invisible, invulnerable, silent, shiftKeyDown;
    private int remainingFireTicks;
    private float maxUpStep = 0.6F;
    private final List<Component> messages = new ArrayList<>();

    public int f_19797_; // tickCount
    public final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_; // entityData
    public boolean f_19794_; // noPhysics
    public boolean f_19811_; // noCulling
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_; // xOld, yOld, zOld
    public float f_19859_, f_19860_; // yRotO, xRotO

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_(); // defineSynchedData

    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData

    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public Level m_9236_() { // level
        return level;
    }

    /** Stand-in: moves the entity to another level (a dimension change). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() { // getId
        return id;
    }

    public void m_20234_(int id) { // setId: a client copy takes the id of the server's entity
        this.id = id;
    }

    public SynchedEntityData m_20088_() { // getEntityData
        return f_19804_;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    /** Stand-in: the host gives a player the same UUID on both sides. */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource m_217043_() { // getRandom
        return f_19796_;
    }

    // ---- position and rotation ----
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ

    public double m_20188_() { // getEyeY
        return y + m_20192_();
    }

    public float m_20192_() { // getEyeHeight
        return m_20206_() * 0.85F;
    }

    public Vec3 m_20182_() { // position
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() { // blockPosition
        return BlockPos.m_274561_(x, y, z);
    }

    public Vec3 m_146892_() { // getEyePosition
        return new Vec3(x, m_20188_(), z);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6027_(double x, double y, double z) { // moveTo
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
    }

    /**
     * Moves only this entity, on either side; Minecraft's teleportTo does nothing outside a server
     * level and carries the passengers along.
     */
    public void m_6021_(double x, double y, double z) { // teleportTo
        m_6027_(x, y, z);
    }

    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot

    public void m_146922_(float yRot) { // setYRot
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) { // setXRot
        this.xRot = xRot;
    }

    public Vec3 m_20154_() { // getLookAngle
        return m_20171_(xRot, yRot);
    }

    protected final Vec3 m_20171_(float xRot, float yRot) { // calculateViewVector
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = (float) Math.cos(f1);
        float f3 = (float) Math.sin(f1);
        float f4 = (float) Math.cos(f);
        float f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    /** Stand-in: the host's end-of-tick bookkeeping (setOldPosAndRot). */
    public void setOldPosAndRot() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    // ---- size ----
    public EntityDimensions m_6972_(Pose pose) { // getDimensions
        return type.m_20680_();
    }

    public float m_20205_() { // getBbWidth
        return m_6972_(Pose.STANDING).f_20377_;
    }

    public float m_20206_() { // getBbHeight
        return m_6972_(Pose.STANDING).f_20378_;
    }

    public AABB m_20191_() { // getBoundingBox
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    // ---- motion ----
    public Vec3 m_20184_() { // getDeltaMovement
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) { // setDeltaMovement
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() { // onGround
        return onGround;
    }

    public void m_274367_(float step) { // setMaxUpStep
        this.maxUpStep = step;
    }

    /** Moves by the given amount; blocks with a collision shape stop the box axis by axis. */
    public void m_6478_(MoverType type, Vec3 motion) { // move
        if (f_19794_ || level == null) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        // Clips y, then x, then z, and never steps up a ledge because the height from m_274367_ is
        // not read; unlike Minecraft, a horizontal collision leaves x and z motion as it was.
        double dy = clipAxis(1, motion.f_82480_);
        m_6034_(x, y + dy, z);
        double dx = clipAxis(0, motion.f_82479_);
        m_6034_(x + dx, y, z);
        double dz = clipAxis(2, motion.f_82481_);
        m_6034_(x, y, z + dz);
        onGround = motion.f_82480_ < 0 && dy != motion.f_82480_;
        if (dy != motion.f_82480_)
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
    }

    private double clipAxis(int axis, double amount) {
        if (amount == 0)
            return 0;
        AABB box = m_20191_();
        double step = Math.signum(amount) * Math.min(Math.abs(amount), 0.25);
        double moved = 0;
        while (Math.abs(moved) < Math.abs(amount)) {
            double next = Math.abs(amount - moved) < Math.abs(step) ? amount - moved : step;
            AABB moveBox = box.m_82386_(axis == 0 ? moved + next : 0, axis == 1 ? moved + next : 0, axis == 2 ? moved + next : 0);
            if (level.collidesWithBlocks(moveBox))
                return moved;
            moved += next;
        }
        return amount;
    }

    public boolean m_20068_() { // isNoGravity
        return noGravity;
    }

    public void m_20242_(boolean noGravity) { // setNoGravity
        this.noGravity = noGravity;
    }

    // ---- flags ----
    public void m_6842_(boolean invisible) { // setInvisible
        this.invisible = invisible;
    }

    public boolean m_20145_() { // isInvisible
        return invisible;
    }

    public void m_20331_(boolean invulnerable) { // setInvulnerable
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() { // isInvulnerable
        return invulnerable;
    }

    public void m_20225_(boolean silent) { // setSilent
        this.silent = silent;
    }

    public void m_7311_(int ticks) { // setRemainingFireTicks
        this.remainingFireTicks = ticks;
    }

    /**
     * True even for a fire-immune entity, unlike Minecraft, which reports such entities as not
     * burning and reads the synced flag on the client.
     */
    public boolean m_6060_() { // isOnFire
        return remainingFireTicks > 0;
    }

    public boolean m_5825_() { // fireImmune
        return type.m_20672_();
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public boolean m_6144_() { // isShiftKeyDown
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) { // setShiftKeyDown
        this.shiftKeyDown = down;
    }

    /**
     * Reads the shift flag, where Minecraft checks for the crouching pose.
     */
    public boolean m_6047_() { // isCrouching
        return shiftKeyDown;
    }

    public boolean m_6087_() { // isPickable
        return false;
    }

    public boolean m_6094_() { // isPushable
        return false;
    }

    public boolean m_5829_() { // canBeCollidedWith
        return false;
    }

    public boolean m_6783_(double distSqr) { // shouldRenderAtSqrDistance
        double d = m_20191_().m_82309_() * 64.0;
        return distSqr < d * d;
    }

    // ---- life ----
    public void m_6043_() { // checkDespawn
    }

    public void m_8119_() { // tick
        m_6075_();
    }

    /**
     * Only counts the fire timer down by one; Minecraft's baseTick also deals fire damage once a
     * second, lowers the timer by four for fire-immune entities and handles water, lava and
     * portals.
     */
    public void m_6075_() { // baseTick
        if (remainingFireTicks > 0)
            remainingFireTicks--;
    }

    public boolean m_6084_() { // isAlive
        return !m_213877_();
    }

    public boolean m_213877_() { // isRemoved
        return removalReason != null;
    }

    /**
     * Dismounts the entity and ejects its passengers for every reason; Minecraft only dismounts
     * the entity itself when the reason's m_146965_ is true.
     */
    public void m_142687_(RemovalReason reason) { // remove
        if (removalReason != null)
            return;
        removalReason = reason;
        m_20153_();
        m_8127_();
        if (level != null)
            level.onEntityRemoved(this);
    }

    public void m_146870_() { // discard
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_6074_() { // kill
        m_142687_(RemovalReason.KILLED);
    }

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        return false;
    }

    public DamageSources m_269291_() { // damageSources
        return level.m_269111_();
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { // interact
        return InteractionResult.PASS;
    }

    // ---- riding ----
    public boolean m_20159_() { // isPassenger
        return vehicle != null;
    }

    public Entity m_20202_() { // getVehicle
        return vehicle;
    }

    public List<Entity> m_20197_() { // getPassengers
        return List.copyOf(passengers);
    }

    public Entity m_146895_() { // getFirstPassenger
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean m_20363_(Entity entity) { // hasPassenger
        return passengers.contains(entity);
    }

    public boolean m_20160_() { // isVehicle
        return !passengers.isEmpty();
    }

    /**
     * Only refuses the current vehicle and the entity itself; Minecraft also refuses a vehicle
     * that is riding this entity through any chain of vehicles.
     */
    public boolean m_20329_(Entity vehicle) { // startRiding
        if (vehicle == this.vehicle || vehicle == this || !m_7341_(vehicle) || !vehicle.m_7310_(this))
            return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, true)))
            return false;
        if (m_20159_())
            m_8127_();
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    protected boolean m_7341_(Entity vehicle) { // canRide
        return true;
    }

    protected boolean m_7310_(Entity passenger) { // canAddPassenger
        return passengers.isEmpty();
    }

    protected void m_20348_(Entity passenger) { // addPassenger
        passengers.add(passenger);
    }

    protected void m_20351_(Entity passenger) { // removePassenger
        passengers.remove(passenger);
    }

    public void m_8127_() { // stopRiding
        m_6038_();
    }

    public void m_6038_() { // removeVehicle: Forge posts the dismount first and stops if it is cancelled
        if (vehicle != null) {
            Entity old = vehicle;
            if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, old, false)))
                return;
            vehicle = null;
            old.m_20351_(this);
        }
    }

    public void m_20153_() { // ejectPassengers
        for (Entity passenger : List.copyOf(passengers))
            passenger.m_8127_();
    }

    public void m_6083_() { // rideTick
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null)
            vehicle.m_20201_(this);
    }

    public void m_20201_(Entity passenger) { // positionRider
        m_19956_(passenger, Entity::m_6034_);
    }

    protected void m_19956_(Entity passenger, MoveFunction moveFunction) { // positionRider
        if (m_20363_(passenger))
            moveFunction.m_20372_(passenger, x, y + m_6048_() + passenger.m_6049_(), z);
    }

    public double m_6048_() { // getPassengersRidingOffset
        return m_20206_() * 0.75;
    }

    public double m_6049_() { // getMyRidingOffset
        return 0.0;
    }

    // ---- distances and picking ----
    public float m_20270_(Entity other) { // distanceTo
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) { // distanceToSqr
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) { // distanceToSqr
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double px, double py, double pz) { // distanceToSqr
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * partialTick is ignored: the ray starts at the current eye position along the current look
     * angle, where Minecraft interpolates both from the previous tick.
     */
    public HitResult m_19907_(double distance, float partialTick, boolean hitFluids) { // pick
        Vec3 from = m_146892_();
        Vec3 to = from.m_82549_(m_20154_().m_82490_(distance));
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- sounds, messages, drops ----
    public void m_5496_(SoundEvent sound, float volume, float pitch) { // playSound
        if (!silent && level != null)
            level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public SoundSource m_5720_() { // getSoundSource
        return SoundSource.NEUTRAL;
    }

    /**
     * Keeps the message in a list, where Minecraft's base Entity drops it and only players deliver
     * it.
     */
    public void m_213846_(Component message) { // sendSystemMessage
        messages.add(message);
    }

    /** Stand-in: the chat and action-bar lines this entity was sent, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    /**
     * Gives the type's id as literal text and ignores any custom name; Minecraft shows the custom
     * name or the type's translated description.
     */
    public Component m_7755_() { // getName
        return Component.m_237113_(type.id());
    }

    public Component m_5446_() { // getDisplayName
        return m_7755_();
    }

    public ItemEntity m_19983_(ItemStack stack) { // spawnAtLocation
        if (stack.m_41619_() || level.f_46443_)
            return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    /**
     * Returns null, where Minecraft returns the packet that spawns this entity on clients.
     */
    public Packet<ClientGamePacketListener> m_5654_() { // getAddEntityPacket
        return null;
    }

    // ---- saving ----
    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        // Writes separate X, Y, Z, Yaw and Pitch keys, where Minecraft writes Pos and Rotation
        // lists plus motion, fire, air and flags, so tags do not carry over between the two.
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) { // load
        uuid = tag.m_128342_("UUID");
        m_6027_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() { // shouldDestroy
            return destroy;
        }
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z); // accept
    }
}
