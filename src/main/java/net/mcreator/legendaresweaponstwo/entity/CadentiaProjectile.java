/*
 * Registers a thrown-entity type and a packet whose server-side handler spawns it, with damage
 * taken from a hit count kept in the Cadentia stack's tag. Once spawned, the projectile steers
 * toward the nearest monster-category Mob on each m_8119_ call. The server removes it after
 * MAX_LIFE_TICKS calls or when it hits a block. On hitting a living entity it deals its synced
 * damage and may spawn a copy aimed at the nearest monster near the victim, up to MAX_CHAIN copies
 * deep; clients only draw particles.
 */
package net.mcreator.legendaresweaponstwo.entity;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CadentiaProjectile extends ThrowableProjectile {

	/**
	 * Entries take effect only once registerEntity hands this register to a mod event bus.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendaresweaponstwo");

	/**
	 * CadentiaProjectile::new resolves to the (EntityType, Level) constructor, which sets no
	 * damage, so entities made through the factory keep the 4 from m_8097_.
	 */
	public static final RegistryObject<EntityType<CadentiaProjectile>> CADENTIA_PROJECTILE = ENTITY_TYPES.register("cadentia_projectile",
			() -> EntityType.Builder.<CadentiaProjectile>m_20704_(CadentiaProjectile::new, MobCategory.MISC)
					.m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(1).m_20712_("cadentia_projectile"));

		public static void registerEntity(IEventBus bus){
			ENTITY_TYPES.register(bus);
		}

	// ── Networking ───────────────────────────────────────────────
	public static class FireProjectilePacket {
		private final int damage;
		public FireProjectilePacket(int damage) { this.damage = damage; }
		public static void encode(FireProjectilePacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.damage); }
		public static FireProjectilePacket decode(FriendlyByteBuf buf) { return new FireProjectilePacket(buf.readInt()); }
		public static void handle(FireProjectilePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
			NetworkEvent.Context ctx = ctxSupplier.get();
			// enqueueWork defers the body to the main thread, so the item tag is changed and the
			// entity added off the network thread.
			ctx.enqueueWork(() -> {
				var player = ctx.getSender(); if (player == null) return;
				// The server decides the shot from its own state, not from the damage sent: Cadentia in a
				// hand and off cooldown, and 2 damage per hit of the round, counted here as the screen
				// counts them. A shot within 32 ticks (the screen's longest wait for a target) of the last
				// is the next hit, and the seventh starts the screen's 180-tick cooldown.
				Item cadentia = LegendaresweaponstwoModItems.CADENTIA.get();
				ItemStack stack = player.m_21205_().m_150930_(cadentia) ? player.m_21205_() : player.m_21206_();
				if (!stack.m_150930_(cadentia) || player.m_36335_().m_41519_(cadentia)) return;
				CompoundTag nbt = stack.m_41784_();
				long now = player.m_9236_().m_46467_();
				// Example: CadentiaLastHit 100, CadentiaHits 3 and now 125 give hit 4 and damage
				// 8. At now 133 the gap of 33 exceeds 32, so hit restarts at 1 and damage is 2. A
				// stack with no CadentiaLastHit tag also starts at 1.
				int hit = nbt.m_128441_("CadentiaLastHit") && now - nbt.m_128454_("CadentiaLastHit") <= 32 ? nbt.m_128451_("CadentiaHits") + 1 : 1;
				nbt.m_128405_("CadentiaHits", hit);
				nbt.m_128356_("CadentiaLastHit", now);
				// The counter is not reset here, so the run only restarts after a gap longer than
				// 32.
				if (hit >= 7) player.m_36335_().m_41524_(cadentia, 180);
				CadentiaProjectile proj = new CadentiaProjectile(player.m_9236_(), player, 2 * hit);
				player.m_9236_().m_7967_(proj);
			});
			ctx.setPacketHandled(true);
		}
	}

	// ── Constants ────────────────────────────────────────────────
	private static final EntityDataAccessor<Integer> DAMAGE = SynchedEntityData.m_135353_(CadentiaProjectile.class, EntityDataSerializers.f_135028_);
	private static final double HOMING_RANGE = 24.0;
	private static final double HOMING_STRENGTH = 0.12;
	private static final int MAX_LIFE_TICKS = 100;
	private @Nullable LivingEntity homingTarget;
	/**
	 * Incremented on both sides, but only the server removes the entity, on the call where the
	 * count first exceeds MAX_LIFE_TICKS, the 101st.
	 */
	private int lifeTicks = 0;
	private static final double CHAIN_RANGE = 10.0;
	/**
	 * Copies carry chainCount 1 to 5, and one with 5 spawns none, so a single shot can hit at most
	 * six times.
	 */
	private static final int MAX_CHAIN = 5;


	public CadentiaProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		super(type, level);
	}

	/**
	 * Aims at the nearest qualifying mob around the shooter, with the shooter excluded and its
	 * m_142582_ check required. The direction is normalised and then scaled, so the start speed is
	 * exactly 1.0; with no target it follows shooter.m_20154_.
	 */
	public CadentiaProjectile(Level level, Player shooter, int damage) {
		super(CADENTIA_PROJECTILE.get(), shooter, level);
		setDamage(damage);
		this.homingTarget = findNearestMobTo(level, shooter.m_20182_(), shooter);
		double speed = 1.0;
		if (homingTarget != null) {
			Vec3 toTarget = homingTarget.m_20182_().m_82546_(shooter.m_20182_()).m_82541_();
			this.m_20256_(toTarget.m_82490_(speed));
		} else {
			this.m_20256_(shooter.m_20154_().m_82490_(speed));
		}
	}

	/**
	 * Chain copy with a fixed target and speed 1.2; the caller sets chainCount and the owner after
	 * construction.
	 */
	public CadentiaProjectile(Level level, Vec3 origin, LivingEntity target, int damage) {
		super(CADENTIA_PROJECTILE.get(), level);
		this.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
		setDamage(damage);
		this.homingTarget = target;
		Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(origin).m_82541_();
		this.m_20256_(toTarget.m_82490_(1.2));
	}

	@Override protected void m_8097_() { this.f_19804_.m_135372_(DAMAGE, 4); }
	public void setDamage(int d) { this.f_19804_.m_135381_(DAMAGE, d); }
	public int getDamage() { return this.f_19804_.m_135370_(DAMAGE); }

	/**
	 * Keeps Mobs in a box grown by HOMING_RANGE that pass m_6084_, are in MobCategory.MONSTER and
	 * are not exclude; when exclude is a LivingEntity, exclude.m_142582_(mob) must also hold.
	 * Picks the smallest m_20238_ to origin, or returns null if none qualify.
	 */
	@Nullable private LivingEntity findNearestMobTo(Level level, Vec3 origin, @Nullable Entity exclude) {
		return level.m_6443_(Mob.class, new AABB(origin, origin).m_82400_(HOMING_RANGE),
				mob -> mob.m_6084_() && mob != exclude
						&& mob.m_6095_().m_20674_() == MobCategory.MONSTER
						&& (exclude == null || !(exclude instanceof LivingEntity le && !le.m_142582_(mob))))
				.stream().min((a, b) -> Double.compare(a.m_20238_(origin), b.m_20238_(origin))).orElse(null);
	}

	@Override protected float m_7139_() { return 0.0F; }
	@Override public boolean m_20068_() { return true; }

	@Override
	public void m_8119_() {
		super.m_8119_();
		lifeTicks++;
		Level level = this.m_9236_();

		// Client visuals
		if (level.f_46443_) {
			for (int i = 0; i < 3; i++) {
				level.m_7106_(ParticleTypes.f_123758_,
						this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
						this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
						this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
						this.f_19796_.m_188500_(), 0, 0);
			}
			return;
		}

		// Re-acquire the nearest mob if the target is missing, dead or too far away
		if (homingTarget == null || !homingTarget.m_6084_()
				|| homingTarget.m_20270_(this) > 36.0) {
			homingTarget = findNearestMobTo(level, this.m_20182_(), null);
		}

		// Homing
		if (homingTarget != null && homingTarget.m_6084_()) {
			Vec3 toTarget = homingTarget.m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_();
			Vec3 current = this.m_20184_().m_82541_();
			// Blends 88% of the current heading with 12% toward the target and normalises, so
			// speed resets to 1.0 and a copy's 1.2 is lost. Example: (1,0,0) toward (0,0,1) gives
			// (0.88,0,0.12), about (0.991,0,0.135), a turn of roughly 7.8 degrees.
			Vec3 corrected = current.m_82490_(0.88).m_82549_(toTarget.m_82490_(HOMING_STRENGTH)).m_82541_();
			this.m_20256_(corrected);
		}

		if (lifeTicks > MAX_LIFE_TICKS) { m_146870_(); }
	}

	private int chainCount = 0;

	@Override
	protected void m_5790_(EntityHitResult result) {
		super.m_5790_(result);
		if (m_9236_().f_46443_) return;

		Entity hitEntity = result.m_82443_();
		if (!(hitEntity instanceof LivingEntity living)) { m_146870_(); return; }

		Entity owner = this.m_19749_();
		DamageSource source = owner instanceof LivingEntity le
				? m_9236_().m_269111_().m_269299_(this, le)
				: m_9236_().m_269111_().m_269425_();

		living.m_6469_(source, getDamage());

		// Particle burst on hit
		((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123758_,
				this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
				8, 0.2, 0.2, 0.2, 0.0);

		// Chain to nearby mob
		if (chainCount < MAX_CHAIN) {
			// Only the entity just struck is excluded, so an earlier victim still in range can be
			// picked again.
			LivingEntity next = m_9236_()
					.m_6443_(Mob.class,
							new AABB(living.m_20182_(), living.m_20182_()).m_82400_(CHAIN_RANGE),
							mob -> mob.m_6084_() && mob != living
									&& mob.m_6095_().m_20674_() == MobCategory.MONSTER
									&& living.m_142582_(mob))
					.stream().min((a, b) -> Double.compare(
							a.m_20238_(living.m_20182_()), b.m_20238_(living.m_20182_())))
					.orElse(null);

			if (next != null) {
				CadentiaProjectile chain = new CadentiaProjectile(
						m_9236_(), living.m_20182_(), next, getDamage());
				// Without this the copy would start at 0 and the MAX_CHAIN limit would never be
				// reached.
				chain.chainCount = chainCount + 1;
				chain.m_5602_(this.m_19749_()); // inherit owner
				m_9236_().m_7967_(chain);
			}
		}

		m_146870_();
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		if (result.m_6662_() == HitResult.Type.BLOCK && !m_9236_().f_46443_) m_146870_();
	}

	// ── Event subscribers using MinecraftForge ─────────────────────────
	@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientEvents {
		@SubscribeEvent
		public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
			// The entity itself draws nothing; players see only the particles from m_8119_.
			event.registerEntityRenderer(CADENTIA_PROJECTILE.get(), NoopRenderer::new);
		}
	}


}
