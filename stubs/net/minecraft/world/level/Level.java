// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One dimension's world: block states by position (air where none was set), block entities and
 * entities. Sounds, particles and level events are recorded in {@link #recorded}.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(null, new ResourceLocation("minecraft", "overworld")); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(null, new ResourceLocation("minecraft", "the_nether")); // NETHER

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    /** Stand-in: what the level was asked to play or show, oldest first. */
    public final List<String> recorded = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    /** Stand-in: the world's difficulty, as the host's settings give it. */
    public net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    private static long key(BlockPos pos) {
        return ((long) pos.m_123341_() & 0x3FFFFFFL) << 38 | ((long) pos.m_123343_() & 0x3FFFFFFL) << 12 | ((long) pos.m_123342_() & 0xFFFL);
    }

    public ResourceKey<Level> m_46472_() { // dimension
        return dimension;
    }

    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    public MinecraftServer m_7654_() { // getServer
        return null;
    }

    public net.minecraft.world.Difficulty m_46791_() { // getDifficulty
        return difficulty;
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public int m_151558_() { // getMaxBuildHeight
        return 320;
    }

    public DamageSources m_269111_() { // damageSources
        return damageSources;
    }

    // ---- blocks ----
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState state = blocks.get(key(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return m_8055_(pos).m_60819_();
    }

    /** Sets the state; a block that holds a block entity (chest, barrel) gets a fresh one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        long k = key(pos);
        BlockState old = m_8055_(pos);
        if (old == state)
            return false;
        if (state.m_60795_())
            blocks.remove(k);
        else
            blocks.put(k, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(k);
            BlockEntity be = state.m_60734_().m_142194_(pos.m_7949_(), state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(k, be);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) { // removeBlock
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    /** Breaks the block with its break effect (level event 2001); drops its items when asked. */
    public boolean m_46961_(BlockPos pos, boolean drop) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_())
            return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop)
            Block.m_49892_(state, this, pos, m_7702_(pos));
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    public boolean m_7966_(Player player, BlockPos pos) { // mayInteract: the server level narrows it
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        return blockEntities.get(key(pos));
    }

    /** Full sky light reaches the position: it and everything above it is air (a block holds no sky light); the Nether has none. */
    public boolean m_45527_(BlockPos pos) { // canSeeSky
        if (dimension == f_46429_)
            return false;
        for (int y = pos.m_123342_(); y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_())
                return false;
        }
        return true;
    }

    public int m_45517_(LightLayer layer, BlockPos pos) { // getBrightness
        if (layer == LightLayer.SKY)
            return m_45527_(pos) ? 15 : 0;
        BlockState state = m_8055_(pos);
        return state.m_60734_() instanceof LightBlock ? state.m_61143_(LightBlock.f_153657_) : 0;
    }

    /** Stand-in: true when any block with a collision shape overlaps the box. */
    public boolean collidesWithBlocks(AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_ - 1.0E-7);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_ - 1.0E-7);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    if (m_8055_(new BlockPos(x, y, z)).hasCollision())
                        return true;
        return false;
    }

    /** Walks the ray in small steps and stops at the first block the context counts as solid. */
    public BlockHitResult m_45547_(ClipContext ctx) { // clip
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len / 0.05));
        BlockPos last = BlockPos.m_274446_(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (i > 0 && pos.equals(last))
                continue;
            if (ctx.hits(m_8055_(pos)))
                return new BlockHitResult(i > 0 ? entry(from, d, pos) : p, face(last, pos), pos, false);
            last = pos;
        }
        return BlockHitResult.m_82426_(to, face(BlockPos.m_274446_(from), BlockPos.m_274446_(to)), BlockPos.m_274446_(to));
    }

    // The point where the ray enters the block's cube: on its face, as the host reports a hit.
    private static Vec3 entry(Vec3 from, Vec3 d, BlockPos pos) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, dir = {d.f_82479_, d.f_82480_, d.f_82481_}, at = new double[3];
        int[] b = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        double t = 0;
        int axis = -1;
        for (int a = 0; a < 3; a++) {
            if (dir[a] == 0) continue;
            double near = Math.min((b[a] - o[a]) / dir[a], (b[a] + 1 - o[a]) / dir[a]);
            if (near > t) { t = near; axis = a; }
        }
        for (int a = 0; a < 3; a++) at[a] = o[a] + dir[a] * t;
        if (axis >= 0) at[axis] = dir[axis] > 0 ? b[axis] : b[axis] + 1; // exactly on the face
        return new Vec3(at[0], at[1], at[2]);
    }

    private static Direction face(BlockPos from, BlockPos to) {
        if (from.m_123342_() > to.m_123342_()) return Direction.UP;
        if (from.m_123342_() < to.m_123342_()) return Direction.DOWN;
        if (from.m_123341_() > to.m_123341_()) return Direction.EAST;
        if (from.m_123341_() < to.m_123341_()) return Direction.WEST;
        if (from.m_123343_() > to.m_123343_()) return Direction.SOUTH;
        return Direction.NORTH;
    }

    // ---- entities ----
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (entity.m_213877_() || entities.contains(entity))
            return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Stand-in: called when an entity is removed or leaves this level. */
    public void onEntityRemoved(Entity entity) {
        entities.remove(entity);
    }

    /** Stand-in: every entity of the level, in the order they came. */
    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        return m_6443_(type, box, e -> true);
    }

    public List<Entity> m_45933_(Entity except, AABB box) { // getEntities
        return m_6443_(Entity.class, box, e -> e != except);
    }

    public List<? extends Player> m_6907_() { // players
        List<Player> players = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Player p)
                players.add(p);
        return players;
    }

    public Player m_46003_(UUID uuid) { // getPlayerByUUID
        for (Player p : m_6907_())
            if (p.m_20148_().equals(uuid))
                return p;
        return null;
    }

    public Entity m_6815_(int id) { // getEntity
        for (Entity e : entities)
            if (e.m_19879_() == id)
                return e;
        return null;
    }

    /** Stand-in: one game tick of every entity (vehicles move their passengers after them). */
    public void tickEntities() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!f_46443_ && !e.m_213877_())
                e.m_6043_(); // the server checks despawning before each entity's tick, passengers too
            if (e.m_213877_() || e.m_20159_() || !entities.contains(e))
                continue;
            e.setOldPosAndRot();
            e.f_19797_++;
            e.m_8119_();
            tickPassengers(e);
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.m_20197_()) {
            if (passenger.m_213877_() || passenger.m_20202_() != vehicle || !entities.contains(passenger))
                continue;
            passenger.setOldPosAndRot();
            passenger.f_19797_++;
            passenger.m_6083_();
            tickPassengers(passenger);
        }
    }

    // ---- sounds, particles, level events (recorded) ----
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        recorded.add("sound " + (sound == null ? "null" : sound.m_11660_()) + " at " + round(x) + "," + round(y) + "," + round(z));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { // playLocalSound
        m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle
        recorded.add("particle " + particle + " at " + round(x) + "," + round(y) + "," + round(z));
    }

    public void m_46796_(int type, BlockPos pos, int data) { // levelEvent
        recorded.add("levelEvent " + type + " at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_());
    }

    protected static String round(double v) {
        return String.valueOf(Math.round(v * 10) / 10.0);
    }
}
