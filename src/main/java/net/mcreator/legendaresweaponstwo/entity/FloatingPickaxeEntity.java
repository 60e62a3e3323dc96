/*
 * A tamable floating companion that follows its owner, finds ore blocks around them, flies to one,
 * mines it and brings the drops back, then removes itself after 1800 ticks. On the server each
 * tick runs a four-state machine: FOLLOW, FLY_TO_ORE, MINING, FLY_BACK. In it, scanForOres fills a
 * queue of up to five ore positions, pickNext takes the next one that is still ore, collectBlock
 * breaks that block into pendingDrops, and deliverDrops spawns those items at the owner. Two
 * synced flags mirror the mining and returning states for the client copy, which only spins and
 * shows particles. Saving keeps lifetime, state and pending drops, but not the current target or
 * the queue.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FloatingPickaxeEntity extends TamableAnimal {

    // ── Синхронизация ─────────────────────────────────────────────
    private static final EntityDataAccessor<Boolean> IS_MINING =
            SynchedEntityData.<Boolean>m_135353_(
                    FloatingPickaxeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * IS_MINING is true only in MINING and IS_RETURNING only in FLY_BACK; both are written solely
     * through setSync on the server and read by isMining and isReturning.
     */
    private static final EntityDataAccessor<Boolean> IS_RETURNING =
            SynchedEntityData.<Boolean>m_135353_(
                    FloatingPickaxeEntity.class, EntityDataSerializers.f_135035_);

    // ── Состояние ────────────────────────────────────────────────
    private enum State { FOLLOW, FLY_TO_ORE, MINING, FLY_BACK }
    /**
     * Advanced only on the server, because the client returns before the switch in the tick
     * method.
     */
    private State state = State.FOLLOW;

    // ── Константы ────────────────────────────────────────────────
    private static final int    MAX_LIFETIME  = 1800;
    /**
     * Used both as the half-width of the scan cube around the owner (cast to 6) and as how close
     * the pickaxe must be to its follow spot before it leaves for ore.
     */
    private static final double SCAN_RANGE    = 6.0;
    /**
     * Arrival radii: the ore radius is measured to the block's Vec3 point, and the player radius
     * to a point half a block above the owner.
     */
    private static final double ARRIVE_ORE    = 1.2;
    private static final double ARRIVE_PLAYER = 2.5;
    private static final int    MINE_TICKS    = 30;
    private static final int    SCAN_INTERVAL = 20;  // сканируем не каждый тик
    private static final int    MAX_QUEUE     = 5;   // не больше 5 блоков в очереди
    private static final int    FLY_TIMEOUT   = 120; // сброс если не долетел за 6 сек
    /**
     * Speed caps passed to moveTo; SPEED_MIN is the floor moveTo applies while the target is still
     * at least 0.05 away.
     */
    private static final double SPEED_FAST    = 0.60;
    private static final double SPEED_FOLLOW  = 0.45;
    private static final double SPEED_MIN     = 0.18;

    // ── Состояние ────────────────────────────────────────────────
    private int       lifeTime      = 0;
    private int       mineProgress  = 0;
    private int       scanCooldown  = 0;
    private int       flyTimeout    = 0;
    /**
     * Null whenever there is no current target; it is cleared after each mined block and after
     * every failed pickNext.
     */
    private BlockPos  targetOrePos  = null;
    /**
     * Holds at most MAX_QUEUE entries because each scan clears it before refilling; entries may go
     * stale, and pickNext skips those.
     */
    private Queue<BlockPos>            oreQueue = new ArrayDeque<>();
    /**
     * Drops wait here from collectBlock until deliverDrops, or until the lifetime ends; they are
     * also written into the saved data.
     */
    private final List<ItemStack>      pendingDrops = new ArrayList<>();

    // ── Конструктор ───────────────────────────────────────────────
    public FloatingPickaxeEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
    }

    @Override public boolean m_6094_()  { return false; }
    @Override public boolean m_5829_()  { return false; }
    @Override public boolean m_6087_()  { return false; }

    @Override
    public void m_6478_(MoverType type, Vec3 motion) {
        // Moves by the full motion vector in one step; nothing in this method checks for blocks in
        // the way.
        this.m_6034_(
                this.m_20185_() + motion.f_82479_,
                this.m_20186_() + motion.f_82480_,
                this.m_20189_() + motion.f_82481_);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0)
                .m_22268_(Attributes.f_22279_,  0.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both flags start false and must be registered here before setSync or the getters read
        // them.
        this.f_19804_.m_135372_(IS_MINING,    false);
        this.f_19804_.m_135372_(IS_RETURNING, false);
    }

    @Override protected void m_8099_() {}

    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) { return null; }

    // ── Геттеры ───────────────────────────────────────────────────
    public boolean isMining()    { return this.f_19804_.m_135370_(IS_MINING);    }
    public boolean isReturning() { return this.f_19804_.m_135370_(IS_RETURNING); }

    // ── tick ──────────────────────────────────────────────────────
    @Override
    public void m_8119_() {
        super.m_8119_();

        // The counter runs on both sides, so the client can time its particles; 1700 to 1800 gives
        // the last 100 ticks of particles.
        ++this.lifeTime;

        // Частицы перед исчезновением — только на клиенте
        if (this.lifeTime > 1700 && this.m_9236_().m_5776_()) {
            if (this.f_19796_.m_188501_() < 0.25F) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123762_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        this.m_20186_() + this.f_19796_.m_188500_() * 0.5,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        0, 0.04, 0);
            }
        }

        // Removal happens on the server only. The client copy just shows particles. Drops still
        // carried go to the owner first, or fall where the pickaxe is when the owner is not here.
        if (this.lifeTime >= MAX_LIFETIME && !this.m_9236_().m_5776_()) {
            // This branch only runs on the server, which deliverDrops needs for its ServerLevel
            // cast.
            if (this.m_269323_() instanceof Player p) deliverDrops(p);
            else this.pendingDrops.forEach(this::m_19983_);
            this.m_146870_();
            // Return so the removed entity runs no state logic this tick.
            return;
        }

        // Вращаем визуально
        this.m_146922_(this.m_146908_() + 3.0F);

        // Only the spin above happens on the client; everything below is server logic.
        if (this.m_9236_().m_5776_()) return;

        Player owner = (this.m_269323_() instanceof Player p) ? p : null;
        // Without a player owner no state runs, so nothing is scanned, mined or delivered.
        if (owner == null) return;

        switch (this.state) {

            case FOLLOW:
                setSync(false, false);
                moveTo(getSidePos(owner), SPEED_FOLLOW);
                // Сканируем только каждые SCAN_INTERVAL тиков
                if (this.scanCooldown <= 0) {
                    // scanCooldown starts at 0, so the first FOLLOW tick scans; after that,
                    // resetting it to 20 and decrementing once per tick means a scan happens every
                    // 21 ticks.
                    scanForOres(owner);
                    this.scanCooldown = SCAN_INTERVAL;
                } else this.scanCooldown--;
                // Если в очереди есть блоки — переключаемся
                if (!this.oreQueue.isEmpty()) {
                    Vec3 sidePos = getSidePos(owner);
                    // Ore is only pursued once the pickaxe has caught up to within 6 blocks of its
                    // follow spot.
                    if (distTo(sidePos) < SCAN_RANGE) {
                        pickNext();
                    }
                }
                break;

            case FLY_TO_ORE:
                setSync(false, false);
                // The target can disappear: another player may mine it, or it may be null after
                // loading, since targetOrePos is not saved.
                if (this.targetOrePos == null
                        || !isOre(this.m_9236_().m_8055_(this.targetOrePos))) {
                    nextOrFollow();
                    return;
                }
                // Таймаут полёта — не застреваем
                this.flyTimeout++;
                // flyTimeout counts ticks spent in this state, so the target is skipped on the
                // 121st tick; pickNext resets the counter for the next ore.
                if (this.flyTimeout > FLY_TIMEOUT) {
                    // Не долетели — переключаемся / возвращаемся
                    nextOrFollow();
                    return;
                }
                Vec3 orePos = Vec3.m_82512_(this.targetOrePos);
                if (distTo(orePos) <= ARRIVE_ORE) {
                    // Долетели — начинаем добычу
                    this.m_20256_(Vec3.f_82478_);
                    // Counters are zeroed here so that MINING always counts its 30 ticks from the
                    // moment of arrival.
                    this.mineProgress = 0;
                    this.flyTimeout = 0;
                    this.state = State.MINING;
                } else {
                    moveTo(orePos, SPEED_FAST);
                }
                break;

            case MINING:
                setSync(true, false);
                if (this.targetOrePos == null
                        || !isOre(this.m_9236_().m_8055_(this.targetOrePos))) {
                    // Блок уже не там
                    this.targetOrePos  = null;
                    this.mineProgress  = 0;
                    // The pickaxe goes back to the owner even without a new drop, and the FLY_BACK
                    // arrival code then rescans for ore.
                    this.state         = State.FLY_BACK;
                    return;
                }
                // Держимся у блока
                Vec3 orePos2 = Vec3.m_82512_(this.targetOrePos);
                if (distTo(orePos2) > ARRIVE_ORE) moveTo(orePos2, SPEED_FAST);
                else this.m_20256_(Vec3.f_82478_);

                this.mineProgress++;
                // Звук удара каждые 5 тиков
                if (this.mineProgress % 5 == 0) {
                    BlockState st = this.m_9236_().m_8055_(this.targetOrePos);
                    ((ServerLevel) this.m_9236_()).m_5594_(
                            null, this.targetOrePos,
                            st.m_60827_().m_56778_(),
                            SoundSource.BLOCKS, 0.7f, 1.0f);
                }
                if (this.mineProgress >= MINE_TICKS) {
                    BlockPos done = this.targetOrePos;
                    // The target is cleared before collectBlock runs; collectBlock checks the
                    // block state once more and gives nothing if the ore is gone.
                    this.targetOrePos = null;
                    this.mineProgress = 0;
                    collectBlock(done);
                    // Every mined block sends the pickaxe back, so drops are delivered one block
                    // at a time and the queue is rebuilt on each return.
                    this.state = State.FLY_BACK;
                }
                break;

            case FLY_BACK:
                setSync(false, true);
                Vec3 playerPos = owner.m_20182_().m_82520_(0, 0.5, 0);
                moveTo(playerPos, SPEED_FAST);
                if (distTo(playerPos) <= ARRIVE_PLAYER) {
                    deliverDrops(owner);
                    // Сразу ищем следующие блоки
                    this.scanForOres(owner);
                    // Resetting the cooldown stops FOLLOW from rescanning right after this scan.
                    this.scanCooldown = SCAN_INTERVAL;
                    if (!this.oreQueue.isEmpty()) {
                        pickNext();
                    } else {
                        this.state = State.FOLLOW;
                    }
                }
                break;
        }
    }

    // ── Переходы ─────────────────────────────────────────────────

    /** Цель пропала или таймаут: следующий блок или follow */
    private void nextOrFollow() {
        this.flyTimeout = 0;
        // pickNext changes state only when it succeeds, so the FOLLOW fallback has to be set here.
        if (!pickNext()) {
            this.state = State.FOLLOW;
        }
    }

    private void reset() {
        this.targetOrePos  = null;
        this.flyTimeout    = 0;
        this.mineProgress  = 0;
        this.oreQueue.clear();
        setSync(false, false);
        this.state = State.FOLLOW;
    }

    // ── Движение ─────────────────────────────────────────────────

    /** Замедляется к цели для плавности */
    private void moveTo(Vec3 target, double maxSpeed) {
        Vec3 diff = target.m_82546_(this.m_20182_());
        double dist = diff.m_82553_();
        // Within 0.05 the motion is zeroed, because even the SPEED_MIN step of 0.18 would
        // overshoot a target that close.
        if (dist < 0.05) {
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        // Speed is 0.3 × distance, clamped. At 5 blocks: 1.5, capped to 0.6 (fast) or 0.45
        // (follow). At 1 block: 0.3. At 0.4 blocks: 0.12, raised to 0.18.
        double speed = Math.min(Math.max(dist * 0.3, SPEED_MIN), maxSpeed);
        this.m_20256_(diff.m_82541_().m_82490_(speed));
    }

    private double distTo(Vec3 target) {
        return this.m_20182_().m_82554_(target);
    }

    /** Позиция сбоку от игрока — кирка всегда сбоку, не по центру */
    private Vec3 getSidePos(Player player) {
        Vec3 look  = player.m_20154_();
        // Смещение вбок перпендикулярно взгляду
        Vec3 right = new Vec3(look.f_82481_, 0, -look.f_82479_).m_82541_();
        // The side vector is (look.z, 0, -look.x) normalized. Looking along +Z with look (0,0,1)
        // gives (1,0,0), so the spot is 1.5 blocks along +X and 1.5 blocks up from the player.
        return player.m_20182_()
                .m_82549_(right.m_82490_(1.5))
                .m_82520_(0, 1.5, 0);
    }

    /**
     * A flag is written only when its value changes, so the repeated calls each state makes per
     * tick leave unchanged flags untouched.
     */
    private void setSync(boolean mining, boolean returning) {
        if (this.f_19804_.m_135370_(IS_MINING) != mining)
            this.f_19804_.m_135381_(IS_MINING, mining);
        if (this.f_19804_.m_135370_(IS_RETURNING) != returning)
            this.f_19804_.m_135381_(IS_RETURNING, returning);
    }

    // ── Руда ─────────────────────────────────────────────────────

    private void scanForOres(Player player) {
        BlockPos center = player.m_20183_();
        // The scan cube spans 13 × 13 × 13 = 2197 block states around the owner's block, which is
        // why scans are spaced out.
        int r = (int) SCAN_RANGE;
        List<BlockPos> found = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (isOre(this.m_9236_().m_8055_(pos)))
                        found.add(pos.m_7949_());
                }
        // Сортируем по расстоянию от кирки
        found.sort((a, b) -> Double.compare(
                Vec3.m_82512_(a).m_82557_(this.m_20182_()),
                Vec3.m_82512_(b).m_82557_(this.m_20182_())));
        // Берём только ближайшие MAX_QUEUE блоков
        this.oreQueue.clear();
        // Sorting uses squared distance from the pickaxe, not from the player. Only the nearest
        // five are kept, and they replace the whole old queue.
        for (int i = 0; i < Math.min(found.size(), MAX_QUEUE); i++)
            this.oreQueue.add(found.get(i));
    }

    /** Берёт следующий блок из очереди, возвращает true если есть */
    private boolean pickNext() {
        // Entries that are no longer ore are polled and discarded until a valid one is found or
        // the queue runs empty.
        while (!this.oreQueue.isEmpty()) {
            BlockPos c = this.oreQueue.poll();
            if (isOre(this.m_9236_().m_8055_(c))) {
                this.targetOrePos = c;
                this.mineProgress = 0;
                this.flyTimeout   = 0;
                this.state        = State.FLY_TO_ORE;
                return true;
            }
        }
        // On failure the state is left as it was; each caller chooses FOLLOW or keeps FLY_BACK.
        this.targetOrePos = null;
        return false;
    }

    /** Ломает блок с фейковой киркой и копит дроп до возврата к игроку */
    private void collectBlock(BlockPos pos) {
        if (this.m_9236_().m_5776_()) return;
        ServerLevel sl = (ServerLevel) this.m_9236_();
        BlockState bs = sl.m_8055_(pos);
        // If the block is no longer ore, nothing is broken and no drops are added.
        if (!isOre(bs)) return;

        ItemStack fakePick = new ItemStack(Items.f_42390_);
        // Drops are computed from the state and the block entity at pos before the block is
        // removed, because after removal they would no longer be there to read.
        List<ItemStack> drops = Block.m_49874_(
                bs, sl, pos, sl.m_7702_(pos), this, fakePick);

        sl.m_7471_(pos, false);
        sl.m_5594_(null, pos,
                bs.m_60827_().m_56775_(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
        sl.m_8767_(ParticleTypes.f_123797_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                15, 0.3, 0.3, 0.3, 0.1);

        this.pendingDrops.addAll(drops);
    }

    /** Спавнит ItemEntity у игрока с мгновенным подбором */
    private void deliverDrops(Player player) {
        // With nothing to deliver, no items, sound or particles are produced.
        if (this.pendingDrops.isEmpty()) return;
        ServerLevel sl = (ServerLevel) this.m_9236_();

        for (ItemStack drop : this.pendingDrops) {
            ItemEntity ie = new ItemEntity(sl,
                    player.m_20185_(),
                    player.m_20186_() + 0.2,
                    player.m_20189_(),
                    drop.m_41777_());
            ie.m_32010_(0); // pickup сразу
            // Each item gets a random horizontal push of up to ±0.075 and a fixed upward push of
            // 0.2, so the spawned items spread a little.
            ie.m_20334_(
                    (this.f_19796_.m_188500_() - 0.5) * 0.15,
                    0.20,
                    (this.f_19796_.m_188500_() - 0.5) * 0.15);
            sl.m_7967_(ie);
        }

        sl.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12019_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
        sl.m_8767_(ParticleTypes.f_123808_,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                20, 0.5, 0.5, 0.5, 0.1);

        // Clearing after spawning means each stored stack is delivered only once.
        this.pendingDrops.clear();
    }

    public static boolean isOre(BlockState state) {
        String id = BuiltInRegistries.f_256975_
                .m_7981_(state.m_60734_()).m_135815_();
        // Matching is by substring of the registry path, so variants such as deepslate_diamond_ore
        // also count as ore.
        return id.contains("coal_ore")
                || id.contains("iron_ore")
                || id.contains("copper_ore")
                || id.contains("gold_ore")
                || id.contains("redstone_ore")
                || id.contains("emerald_ore")
                || id.contains("lapis_ore")
                || id.contains("diamond_ore")
                || id.contains("nether_gold_ore")
                || id.contains("nether_quartz_ore")
                || id.contains("ancient_debris");
    }

    // ── NBT ───────────────────────────────────────────────────────
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTime", this.lifeTime);
        // The state is stored by enum name and parsed back with State.valueOf on load.
        tag.m_128359_("MineronState", this.state.name());
        ListTag drops = new ListTag();
        for (ItemStack drop : this.pendingDrops)
            drops.add(drop.m_41739_(new CompoundTag()));
        tag.m_128365_("PendingDrops", drops);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTime = tag.m_128451_("LifeTime");
        try {
            // Since the target and queue are not restored, a saved FLY_TO_ORE sees a null target
            // and falls back to FOLLOW, and a saved MINING turns into FLY_BACK.
            this.state = State.valueOf(tag.m_128461_("MineronState"));
        } catch (IllegalArgumentException e) {
            // A name that is not one of the State constants falls back to FOLLOW instead of
            // failing the load.
            this.state = State.FOLLOW;
        }
        ListTag drops = tag.m_128437_("PendingDrops", 10);
        // Each element is read back as an ItemStack, mirroring the CompoundTag entries that save
        // writes.
        for (int i = 0; i < drops.size(); i++)
            this.pendingDrops.add(ItemStack.m_41712_(drops.m_128728_(i)));
    }
}
