/*
 * Adds a hammer item whose two attacks run on the server, each started by a client request over
 * the item's own network channel. Pressing N with the item in the main hand sends
 * ThrowMjollnirPacket, and using the item on the client sends EyeOfStormPacket. Each server
 * handler re-checks the main-hand item and a per-stack cooldown, kept as an end time in the
 * stack's tag, then spawns an entity that carries mjollnirStack. ThrownMjollnirEntity flies,
 * damages each living entity it meets once, then heads back to its thrower; OrbitingMjollnirEntity
 * circles its owner for 200 ticks, striking everything near it every 15 ticks. Both entities give
 * their stack back to the owner or drop it as an item, and both use the shared spawnLightningAt
 * helper. The entity constructors call get() on the RegistryObjects, so ENTITIES must be
 * registered before either attack runs, and the channel messages are registered from the first
 * MjollnirItem constructed.
 */
package net.mcreator.legendaresweaponstwo.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.legendaresweaponstwo.entity.MjolnirLightningEntityEntity;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.lwjgl.glfw.GLFW;

/**
 * Holds the registrations, the two packets, both entities and the key listener as nested static
 * classes, so they share the private cooldown constants and the lightning helper.
 */
public class MjollnirItem extends Item {

	// Cooldown NBT keys & values
	private static final String THROW_COOLDOWN_TAG = "ThrowCooldown";
	private static final String STORM_COOLDOWN_TAG = "StormCooldown";
	/**
	 * The handlers store now plus this value, and the tooltip and messages show (stored - now) /
	 * 20. So right after a throw the tooltip reads 6s. With 19 ticks left it reads 0, so the
	 * tooltip line hides, but the handler still refuses and reports "0s".
	 */
	private static final int THROW_COOLDOWN = 120; // 6 seconds
	private static final int STORM_COOLDOWN = 600; // 30 seconds

	/**
	 * Both entity types below are registered through this one register, under the mod's namespace.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
			"legendaresweaponstwo");

	/**
	 * ThrownMjollnirEntity::new here is the (EntityType, Level) constructor, which the game uses
	 * when it creates the entity itself, for example when loading it.
	 */
	public static final RegistryObject<EntityType<ThrownMjollnirEntity>> THROWN_MJOLLNIR = ENTITIES.register("thrown_mjollnir",
			() -> EntityType.Builder.<ThrownMjollnirEntity>m_20704_(ThrownMjollnirEntity::new, MobCategory.MISC)
					.m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1)
					.m_20712_("thrown_mjollnir"));

	public static final RegistryObject<EntityType<OrbitingMjollnirEntity>> ORBITING_MJOLLNIR = ENTITIES.register("orbiting_mjollnir",
			() -> EntityType.Builder.<OrbitingMjollnirEntity>m_20704_(OrbitingMjollnirEntity::new, MobCategory.MISC)
					.m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1)
					.m_20712_("orbiting_mjollnir"));

	// Network
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Both directions accept a peer only if its version string equals "1".
	 */
	public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("legendaresweaponstwo", "mjollnir"),
			() -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals);

	/**
	 * Each registered message takes the next id: ThrowMjollnirPacket gets 0 and EyeOfStormPacket
	 * gets 1. Both sides must register in the same order for the ids to match.
	 */
	private static int packetId = 0;
	/**
	 * Static, so the messages are registered once even if MjollnirItem is constructed more than
	 * once.
	 */
	private static boolean networkRegistered = false;

	static {
		// Runs when the MjollnirItem class is first initialized, registering the static N-key
		// handler on the Forge event bus.
		MinecraftForge.EVENT_BUS.register(MjollnirEventHandler.class);
	}

	/**
	 * Network registration is tied to the first construction, so the channel has no messages until
	 * an instance exists.
	 */
	public MjollnirItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
		if (!networkRegistered) {
			registerNetwork();
			networkRegistered = true;
		}
	}

	/**
	 * The call order fixes the packet ids, so reordering these two registrations changes which id
	 * each packet uses.
	 */
	private static void registerNetwork() {
		NETWORK.messageBuilder(ThrowMjollnirPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(ThrowMjollnirPacket::encode)
				.decoder(ThrowMjollnirPacket::decode)
				.consumerMainThread(ThrowMjollnirPacket::handle)
				.add();
		NETWORK.messageBuilder(EyeOfStormPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(EyeOfStormPacket::encode)
				.decoder(EyeOfStormPacket::decode)
				.consumerMainThread(EyeOfStormPacket::handle)
				.add();
	}

	/**
	 * Adds the two usage lines, then a remaining-seconds line for each cooldown. For example, with
	 * a stored 1000 and now 900, (1000 - 900) / 20 = 5 gives "5s". With world null, only the usage
	 * lines are added.
	 */
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, world, tooltip, flag);
		tooltip.add(Component.m_237113_("§bPress N to throw Mjollnir."));
		tooltip.add(Component.m_237113_("§bRight click to activate special attack!"));
		if (world != null) {
			CompoundTag nbt = stack.m_41784_();
			long now = world.m_46467_();
			if (nbt.m_128441_(THROW_COOLDOWN_TAG)) {
				long rem = (nbt.m_128454_(THROW_COOLDOWN_TAG) - now) / 20;
				if (rem > 0)
					tooltip.add(Component.m_237113_("§cThrow cooldown: " + rem + "s"));
			}
			if (nbt.m_128441_(STORM_COOLDOWN_TAG)) {
				long rem = (nbt.m_128454_(STORM_COOLDOWN_TAG) - now) / 20;
				if (rem > 0)
					tooltip.add(Component.m_237113_("§cStorm cooldown: " + rem + "s"));
			}
		}
	}

	/**
	 * On the client this only sends EyeOfStormPacket, whatever the cooldown; the server handler
	 * decides everything. The server half of the call does nothing but return the stack.
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.m_21120_(hand);
		if (world.f_46443_) {
			NETWORK.sendToServer(new EyeOfStormPacket());
		}
		return InteractionResultHolder.m_19090_(stack);
	}

	// ── N-key throw packet (client → server) ────────────────────────────────
	public static class ThrowMjollnirPacket {

		public static void encode(ThrowMjollnirPacket msg, FriendlyByteBuf buf) {
		}

		public static ThrowMjollnirPacket decode(FriendlyByteBuf buf) {
			return new ThrowMjollnirPacket();
		}

		/**
		 * The work is queued onto the server main thread, and the packet is marked handled right
		 * after queuing, before that work has run.
		 */
		public static void handle(ThrowMjollnirPacket msg, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ServerPlayer player = ctx.get().getSender();
				// A packet with no sending player has no effect.
				if (player == null)
					return;

				ItemStack mainHand = player.m_21205_();
				// The client checked the held item before sending, but that state may be stale, so
				// the server checks again against its own copy of the player.
				if (!(mainHand.m_41720_() instanceof MjollnirItem))
					return;

				CompoundTag nbt = mainHand.m_41784_();
				long now = player.m_9236_().m_46467_();
				// Example: with a stored 1100 and now 1000, the throw is refused and the message
				// shows (1100 - 1000) / 20 = 5s. With no tag present, the throw goes ahead.
				if (nbt.m_128441_(THROW_COOLDOWN_TAG) && now < nbt.m_128454_(THROW_COOLDOWN_TAG)) {
					long rem = (nbt.m_128454_(THROW_COOLDOWN_TAG) - now) / 20;
					player.m_5661_(Component.m_237113_("§cThrow cooldown: " + rem + "s"), true);
					return;
				}
				// The tag is written before the projectile is built from mainHand, so the
				// mjollnirStack that later comes back also carries the cooldown.
				nbt.m_128356_(THROW_COOLDOWN_TAG, now + THROW_COOLDOWN);

				ThrownMjollnirEntity proj = new ThrownMjollnirEntity(player.m_9236_(), player, mainHand);
				proj.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
				Vec3 look = player.m_20154_();
				proj.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 2.5F, 0.5F);
				proj.m_146922_(player.m_146908_());
				proj.m_146926_(player.m_146909_());

				player.m_9236_().m_7967_(proj);
				player.m_9236_().m_5594_(null, player.m_20183_(),
						SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 0.8F);
				player.m_9236_().m_5594_(null, player.m_20183_(),
						SoundEvents.f_12090_, SoundSource.PLAYERS, 0.4F, 1.5F);

				player.m_36335_().m_41524_(mainHand.m_41720_(), 10);
				// Runs only after the projectile has taken mjollnirStack from the held stack.
				mainHand.m_41774_(1);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	// ── Right-click eye-of-storm packet (client → server) ───────────────────
	public static class EyeOfStormPacket {

		public static void encode(EyeOfStormPacket msg, FriendlyByteBuf buf) {
		}

		public static EyeOfStormPacket decode(FriendlyByteBuf buf) {
			return new EyeOfStormPacket();
		}

		public static void handle(EyeOfStormPacket msg, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ServerPlayer player = ctx.get().getSender();
				if (player == null)
					return;

				ItemStack mainHand = player.m_21205_();
				if (!(mainHand.m_41720_() instanceof MjollnirItem))
					return;

				CompoundTag nbt = mainHand.m_41784_();
				long now = player.m_9236_().m_46467_();
				// A cooldown refusal returns before the search for an active storm, so neither the
				// tag nor the world changes.
				if (nbt.m_128441_(STORM_COOLDOWN_TAG) && now < nbt.m_128454_(STORM_COOLDOWN_TAG)) {
					long rem = (nbt.m_128454_(STORM_COOLDOWN_TAG) - now) / 20;
					player.m_5661_(Component.m_237113_("§cStorm cooldown: " + rem + "s"), true);
					return;
				}

				// Already has orbiting hammers?
				List<OrbitingMjollnirEntity> existing = player.m_9236_().m_6443_(
						OrbitingMjollnirEntity.class,
						player.m_20191_().m_82400_(10.0),
						e -> player.m_20148_().equals(e.ownerUUID));
				// With a 600-tick cooldown and a 200-tick storm life, this check matters mainly
				// when the player holds a second hammer stack with no cooldown. A storm from the
				// first hammer still makes the second one refuse.
				if (!existing.isEmpty()) {
					player.m_5661_(Component.m_237113_("§cMjollnir is activated!"), true);
					return;
				}

				// The cooldown is set only after both refusals are passed, so a refused request
				// does not start it.
				nbt.m_128356_(STORM_COOLDOWN_TAG, now + STORM_COOLDOWN);

				// Activation burst around player
				if (player.m_9236_() instanceof ServerLevel sl) {
					// Makes 16 puffs at heights a * 3.8 above the player, with a = i / 16, running
					// from 0 up to 15/16 * 3.8 = 3.5625.
					for (int i = 0; i < 16; i++) {
						double a = (double) i / 16;
						sl.m_8767_(ParticleTypes.f_175830_,
								player.m_20185_(),
								player.m_20186_() + a * 3.8,
								player.m_20189_(),
								2, 0.25, 0.0, 0.25, 0.04);
					}
					sl.m_8767_(ParticleTypes.f_123747_,
							player.m_20185_(), player.m_20186_() + 2.8, player.m_20189_(),
							1, 0, 0, 0, 0);
				}
				player.m_9236_().m_5594_(null, player.m_20183_(),
						SoundEvents.f_12090_, SoundSource.PLAYERS, 0.7F, 1.3F);
				player.m_9236_().m_5594_(null, player.m_20183_(),
						SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 0.5F);

				// As with the throw, the entity is built from the held stack before that stack is
				// changed by m_41774_.
				OrbitingMjollnirEntity orbiting = new OrbitingMjollnirEntity(player.m_9236_(), player, mainHand);
				player.m_9236_().m_7967_(orbiting);
				mainHand.m_41774_(1);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	// ── Thrown Mjolnir entity ────────────────────────────────────────────────
	public static class ThrownMjollnirEntity extends ThrowableItemProjectile {

		/**
		 * A synced flag, so clients also see when the return phase begins. Only the server steers
		 * the hammer back.
		 */
		private static final EntityDataAccessor<Boolean> RETURNING = SynchedEntityData.m_135353_(
				ThrownMjollnirEntity.class, EntityDataSerializers.f_135035_);

		/**
		 * Neither thrower nor hitEntities is written to the save tag. After a reload, thrower is
		 * null, so the return phase drops the stack where the hammer is.
		 */
		private LivingEntity thrower;
		private int ticksInAir = 0;
		private ItemStack mjollnirStack;
		/**
		 * Holds the UUIDs this throw has already damaged. It is shared by the proximity sweep and
		 * the direct-hit path, so one target takes damage only once per throw.
		 */
		private final Set<UUID> hitEntities = new HashSet<>();

		private static final int RETURN_DELAY = 35;

		/**
		 * Used when the game creates the entity itself: thrower and mjollnirStack stay null until
		 * m_7378_ loads a stack.
		 */
		public ThrownMjollnirEntity(EntityType<? extends ThrownMjollnirEntity> type, Level level) {
			super(type, level);
		}

		public ThrownMjollnirEntity(Level level, LivingEntity thrower, ItemStack stack) {
			super(THROWN_MJOLLNIR.get(), thrower, level);
			this.thrower = thrower;
			this.mjollnirStack = stack.m_41777_();
			this.f_19804_.m_135381_(RETURNING, false);
			this.m_20242_(false);
		}

		/**
		 * RETURNING must be defined here before the other constructor's set call can touch it. Its
		 * default is false.
		 */
		@Override
		protected void m_8097_() {
			super.m_8097_();
			this.f_19804_.m_135372_(RETURNING, false);
		}

		@Override
		protected Item m_7881_() {
			return null;
		}

		/**
		 * Each tick, after the parent update, the hammer adds particles and sweeps for targets. It
		 * then either checks whether to start returning or, once returning and on the server,
		 * steers toward the thrower.
		 */
		@Override
		public void m_8119_() {
			super.m_8119_();
			ticksInAir++;

			if (this.m_9236_() instanceof ServerLevel sl) {
				sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_(), m_20189_(), 3, 0.15, 0.15, 0.15, 0.02);
				sl.m_8767_(ParticleTypes.f_123809_, m_20185_(), m_20186_(), m_20189_(), 2, 0.1, 0.1, 0.1, 0.05);
			}

			checkAndHitNearbyEntities();

			if (!this.f_19804_.m_135370_(RETURNING)) {
				// Return begins at tick 36 at the latest. It can start from tick 6 if the speed
				// from m_20184_ falls below 0.1, for example after the hammer stalls.
				if (ticksInAir > RETURN_DELAY || (m_20184_().m_82553_() < 0.1 && ticksInAir > 5)) {
					this.f_19804_.m_135381_(RETURNING, true);
				}
			} else if (!this.m_9236_().f_46443_) {
				returnToThrower();
			}
		}

		/**
		 * Catches entities that pass near the hammer without a direct collision. The box is the
		 * hammer's bounds grown by 1.2, and the filter drops the thrower, the mod's lightning
		 * entity, dead entities and those already hit.
		 */
		private void checkAndHitNearbyEntities() {
			if (this.m_9236_().f_46443_)
				return;
			AABB box = this.m_20191_().m_82400_(1.2);
			List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, box,
					e -> e != thrower && !(e instanceof MjolnirLightningEntityEntity) && e.m_6084_() && !hitEntities.contains(e.m_20148_()));
			for (LivingEntity target : nearby) {
				hitEntity(target);
			}
		}

		/**
		 * The direct-collision path, server only. It feeds the same hitEntity, so a target hit by
		 * both paths is damaged once.
		 */
		@Override
		protected void m_5790_(EntityHitResult result) {
			if (this.m_9236_().f_46443_)
				return;
			Entity entity = result.m_82443_();
			if (entity instanceof LivingEntity living && entity != thrower) {
				hitEntity(living);
			}
		}

		/**
		 * Records the UUID before damaging, deals 14 damage, calls spawnLightningAt at the target
		 * and starts the return. A sweep that finds several targets in one tick hits all of them
		 * before the return phase takes over on the next tick.
		 */
		private void hitEntity(LivingEntity target) {
			if (hitEntities.contains(target.m_20148_()))
				return;
			hitEntities.add(target.m_20148_());

			target.m_6469_(m_269291_().m_269390_(this, thrower), 14.0F);

			if (this.m_9236_() instanceof ServerLevel sl) {
				spawnLightningAt(sl, target.m_20185_(), target.m_20186_(), target.m_20189_());
				sl.m_8767_(ParticleTypes.f_175830_,
						target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(),
						25, 0.4, 0.4, 0.4, 0.15);
			}
			this.m_9236_().m_5594_(null, this.m_20183_(),
					SoundEvents.f_12089_, SoundSource.PLAYERS, 1.0F, 1.0F);
			this.m_9236_().m_5594_(null, this.m_20183_(),
					SoundEvents.f_12514_, SoundSource.PLAYERS, 0.8F, 1.2F);

			this.f_19804_.m_135381_(RETURNING, true);
		}

		/**
		 * A block hit, on the server, starts the return with an impact sound.
		 */
		@Override
		protected void m_6532_(HitResult result) {
			super.m_6532_(result);
			if (result.m_6662_() == HitResult.Type.BLOCK && !this.m_9236_().f_46443_) {
				this.m_9236_().m_5594_(null, this.m_20183_(),
						SoundEvents.f_12515_, SoundSource.PLAYERS, 1.0F, 1.0F);
				this.f_19804_.m_135381_(RETURNING, true);
			}
		}

		/**
		 * Each server tick in the return phase, the velocity is set to a unit vector toward the
		 * thrower, 0.5 below the height from m_20192_, scaled to 2.2. If the thrower is gone or
		 * dead, the stack drops here.
		 */
		private void returnToThrower() {
			if (thrower != null && thrower.m_6084_()) {
				this.m_20242_(true);
				Vec3 dir = new Vec3(
						thrower.m_20185_() - this.m_20185_(),
						thrower.m_20186_() + thrower.m_20192_() - 0.5 - this.m_20186_(),
						thrower.m_20189_() - this.m_20189_()).m_82541_();
				this.m_20256_(dir.m_82490_(2.2));

				if (this.m_9236_() instanceof ServerLevel sl) {
					sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_(), m_20189_(), 4, 0.1, 0.1, 0.1, 0.02);
				}
				// The hammer ends only within 2 blocks of a thrower that is a Player. If m_36356_
				// returns false, the stack drops as an item instead.
				if (this.m_20270_(thrower) < 2.0 && thrower instanceof Player player) {
					if (!player.m_36356_(mjollnirStack)) {
						dropAsItem();
					} else {
						this.m_9236_().m_5594_(null, player.m_20183_(),
								SoundEvents.f_12516_, SoundSource.PLAYERS, 1.0F, 1.0F);
						this.m_146870_();
					}
				}
			} else {
				dropAsItem();
			}
		}

		/**
		 * m_146870_ runs in every case, even on the client or with no stored stack, where nothing
		 * is dropped.
		 */
		private void dropAsItem() {
			if (!this.m_9236_().f_46443_ && mjollnirStack != null) {
				ItemEntity item = new ItemEntity(this.m_9236_(),
						this.m_20185_(), this.m_20186_(), this.m_20189_(),
						mjollnirStack.m_41777_());
				item.m_32010_(20);
				this.m_9236_().m_7967_(item);
			}
			this.m_146870_();
		}

		/**
		 * Saves the return flag, the tick count and the stack, under keys that m_7378_ reads back.
		 */
		@Override
		public void m_7380_(CompoundTag tag) {
			super.m_7380_(tag);
			tag.m_128379_("Returning", this.f_19804_.m_135370_(RETURNING));
			tag.m_128405_("TicksInAir", ticksInAir);
			if (mjollnirStack != null)
				tag.m_128365_("MjollnirStack", mjollnirStack.m_41739_(new CompoundTag()));
		}

		@Override
		public void m_7378_(CompoundTag tag) {
			super.m_7378_(tag);
			this.f_19804_.m_135381_(RETURNING, tag.m_128471_("Returning"));
			ticksInAir = tag.m_128451_("TicksInAir");
			if (tag.m_128441_("MjollnirStack"))
				mjollnirStack = ItemStack.m_41712_(tag.m_128469_("MjollnirStack"));
		}

		@Override
		public boolean m_6087_() {
			return false;
		}

		@Override
		public boolean m_6094_() {
			return false;
		}
	}

	// ── Orbiting Mjolnir entity ──────────────────────────────────────────────
	public static class OrbitingMjollnirEntity extends Entity {

		/**
		 * Set only by the owner constructor or by m_7378_. It is how the storm packet finds this
		 * storm and how the owner is found after a reload.
		 */
		public UUID ownerUUID; // public so the storm packet can find an active storm
		private Player owner;
		private double orbitAngle = 0.0;

		private static final double ORBIT_RADIUS = 3.0;
		private static final double ORBIT_HEIGHT = 2.2;
		private static final double ORBIT_SPEED = 0.09; // rad/tick  (~3.5 s/orbit)
		/**
		 * Strikes fall on ticks 15, 30, and so on up to 195, which makes 13 strikes, before the
		 * storm ends at tick 200.
		 */
		private static final int MAX_TICKS = 200; // 10 seconds total life
		private static final int LIGHTNING_INTERVAL = 15; // strike every 0.75 s

		private int ticksAlive = 0;
		private ItemStack mjollnirStack;

		/**
		 * Factory constructor: the owner, its UUID and the stack stay unset until m_7378_ runs.
		 */
		public OrbitingMjollnirEntity(EntityType<? extends OrbitingMjollnirEntity> type, Level level) {
			super(type, level);
			this.f_19794_ = true;
		}

		/**
		 * Starts ORBIT_HEIGHT above the owner. The first tick then moves it onto the orbit.
		 */
		public OrbitingMjollnirEntity(Level level, Player owner, ItemStack stack) {
			super(ORBITING_MJOLLNIR.get(), level);
			this.owner = owner;
			this.ownerUUID = owner.m_20148_();
			this.mjollnirStack = stack.m_41777_();
			this.f_19794_ = true;
			this.m_6034_(owner.m_20185_(), owner.m_20186_() + ORBIT_HEIGHT, owner.m_20189_());
		}

		/**
		 * No synced data is defined. The tick logic returns early on the client, so clients only
		 * see the position.
		 */
		@Override
		protected void m_8097_() {
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			if (this.m_9236_().f_46443_)
				return;
			ticksAlive++;

			// The owner reference is not saved. After a reload it stays null until it is found
			// again here by ownerUUID, in the storm's own level.
			if (owner == null || !owner.m_6084_()) {
				if (ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
					Entity e = sl.m_8791_(ownerUUID);
					if (e instanceof Player p)
						owner = p;
				}
				// With no live owner, the storm ends and mjollnirStack drops where the hammer is.
				if (owner == null || !owner.m_6084_()) {
					endStorm(false);
					return;
				}
			}

			// The hammer circles at radius 3 around the owner and bobs 0.5 up and down at 1.8
			// times the orbit rate. For example, after the first tick the angle is 0.09, so x is
			// owner x + cos(0.09) * 3, about +2.99.
			orbitAngle += ORBIT_SPEED;
			double x = owner.m_20185_() + Math.cos(orbitAngle) * ORBIT_RADIUS;
			double y = owner.m_20186_() + ORBIT_HEIGHT + Math.sin(orbitAngle * 1.8) * 0.5;
			double z = owner.m_20189_() + Math.sin(orbitAngle) * ORBIT_RADIUS;
			this.m_6034_(x, y, z);

			if (this.m_9236_() instanceof ServerLevel sl) {
				// Lightning beam from player to hammer — 3 spiral arms
				for (int arm = 0; arm < 3; arm++) {
					// The three arms are 120 degrees apart and turn 3.5 times as fast as the
					// orbit. Each arm has 5 points, at t from 0.2 to 1, with radius t * 3, a twist
					// of -1.8t rad and a height from 0.8 + 0.32 up to 0.8 + 1.6 above the owner.
					double armPhase = orbitAngle * 3.5 + arm * (Math.PI * 2.0 / 3.0);
					for (int seg = 1; seg <= 5; seg++) {
						double t = seg / 5.0;
						double r = t * ORBIT_RADIUS;
						double lx = owner.m_20185_() + Math.cos(armPhase - t * 1.8) * r;
						double ly = owner.m_20186_() + 0.8 + t * (ORBIT_HEIGHT - 0.6);
						double lz = owner.m_20189_() + Math.sin(armPhase - t * 1.8) * r;
						sl.m_8767_(ParticleTypes.f_175830_, lx, ly, lz, 1, 0, 0, 0, 0);
					}
				}
				// Hammer aura
				sl.m_8767_(ParticleTypes.f_175830_, x, y, z, 5, 0.2, 0.2, 0.2, 0.04);
				sl.m_8767_(ParticleTypes.f_123809_, x, y, z, 2, 0.15, 0.15, 0.15, 0.05);

				// Automatically strike nearby living entities every LIGHTNING_INTERVAL ticks
				if (ticksAlive % LIGHTNING_INTERVAL == 0) {
					// The box is 24 × 12 × 24, centred on the hammer, not the owner. Every living
					// entity in it except the owner and the mod's lightning is struck, other
					// players included.
					AABB searchBox = new AABB(x - 12, y - 6, z - 12, x + 12, y + 6, z + 12);
					List<LivingEntity> targets = this.m_9236_().m_6443_(
							LivingEntity.class, searchBox,
							e -> e != owner && !(e instanceof MjolnirLightningEntityEntity) && e.m_6084_() && e.m_21223_() > 0);
					for (LivingEntity target : targets) {
						// The filter ran when the list was built, so health and life are checked
						// again just before each strike in the loop.
						if (!target.m_6084_() || target.m_21223_() <= 0)
							continue;
						// Lightning beam from hammer to target
						spawnLightningBeam(sl,
								new Vec3(x, y, z),
								new Vec3(target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_()));
						spawnLightningAt(sl, target.m_20185_(), target.m_20186_(), target.m_20189_());
						// Each strike deals 12 damage on top of whatever the spawned lightning
						// does.
						target.m_6469_(m_269291_().m_269548_(), 12.0F);
						this.m_9236_().m_5594_(null, target.m_20183_(),
								LegendaresweaponstwoModSounds.STRIKE.get(),
								SoundSource.PLAYERS, 1.0F, 1.0F);
					}
				}

				// Periodic END_ROD aura on the hammer in last 3 seconds
				if (ticksAlive > MAX_TICKS - 60 && ticksAlive % 10 == 0) {
					sl.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0);
				}
			}

			// A normal timeout returns the stack to the owner, while a lost owner ends the storm
			// early with the stack dropped.
			if (ticksAlive >= MAX_TICKS) {
				endStorm(true);
			}
		}

		/**
		 * Places 13 points evenly from one end to the other, with t from 0 to 1. Each axis gets a
		 * random jitter of up to plus or minus 0.25, so the beam looks jagged.
		 */
		private void spawnLightningBeam(ServerLevel sl, Vec3 from, Vec3 to) {
			int steps = 12;
			for (int i = 0; i <= steps; i++) {
				double t = (double) i / steps;
				double bx = from.f_82479_ + (to.f_82479_ - from.f_82479_) * t + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5;
				double by = from.f_82480_ + (to.f_82480_ - from.f_82480_) * t + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5;
				double bz = from.f_82481_ + (to.f_82481_ - from.f_82481_) * t + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5;
				sl.m_8767_(ParticleTypes.f_175830_, bx, by, bz, 2, 0, 0, 0, 0);
				sl.m_8767_(ParticleTypes.f_123810_, bx, by, bz, 1, 0, 0, 0, 0);
			}
		}

		/**
		 * With returnToOwner false the stack is not given back but dropped. The closing particles
		 * and m_146870_() always run.
		 */
		private void endStorm(boolean returnToOwner) {
			if (mjollnirStack != null) {
				// If the stack is not given back or cannot be added to the owner, it drops at the
				// hammer's position.
				if (!returnToOwner || owner == null || !owner.m_36356_(mjollnirStack)) {
					ItemEntity item = new ItemEntity(this.m_9236_(),
							this.m_20185_(), this.m_20186_(), this.m_20189_(), mjollnirStack.m_41777_());
					item.m_32010_(20);
					this.m_9236_().m_7967_(item);
				}
				// The sound depends only on returnToOwner and owner, so it also plays when the
				// stack had to be dropped.
				if (returnToOwner && owner != null)
					this.m_9236_().m_5594_(null, owner.m_20183_(),
							SoundEvents.f_12516_, SoundSource.PLAYERS, 1.0F, 0.8F);
			}
			if (this.m_9236_() instanceof ServerLevel sl) {
				// Each of the 40 particles gets its own random values from the level's random
				// source, so the burst scatters differently each time.
				for (int i = 0; i < 40; i++) {
					sl.m_8767_(ParticleTypes.f_175830_,
							this.m_20185_(), this.m_20186_(), this.m_20189_(),
							1,
							(this.m_9236_().f_46441_.m_188500_() - 0.5) * 4,
							this.m_9236_().f_46441_.m_188500_() * 2,
							(this.m_9236_().f_46441_.m_188500_() - 0.5) * 4,
							0.10);
				}
				sl.m_8767_(ParticleTypes.f_123747_,
						this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
			}
			this.m_146870_();
		}

		/**
		 * The owner reference itself is not saved, only its UUID.
		 */
		@Override
		public void m_7380_(CompoundTag tag) {
			if (ownerUUID != null)
				tag.m_128362_("OwnerUUID", ownerUUID);
			tag.m_128405_("TicksAlive", ticksAlive);
			tag.m_128347_("OrbitAngle", orbitAngle);
			if (mjollnirStack != null)
				tag.m_128365_("MjollnirStack", mjollnirStack.m_41739_(new CompoundTag()));
		}

		/**
		 * Keys missing from the tag leave ownerUUID and mjollnirStack as they were, while the tick
		 * count and angle read as 0.
		 */
		@Override
		public void m_7378_(CompoundTag tag) {
			if (tag.m_128403_("OwnerUUID"))
				ownerUUID = tag.m_128342_("OwnerUUID");
			ticksAlive = tag.m_128451_("TicksAlive");
			orbitAngle = tag.m_128459_("OrbitAngle");
			if (tag.m_128441_("MjollnirStack"))
				mjollnirStack = ItemStack.m_41712_(tag.m_128469_("MjollnirStack"));
		}

		@Override
		public boolean m_6087_() {
			return false;
		}

		@Override
		public boolean m_6094_() {
			return false;
		}

		@Override
		public boolean m_6783_(double dist) {
			return true;
		}
	}

	// ── Lightning strike helper ──────────────────────────────────────────────
	private static void spawnLightningAt(ServerLevel sl, double x, double y, double z) {
		spawnLightningAt(sl, x, y, z, null);
	}

	/**
	 * Spawns a vanilla bolt, plays the mod's strike sound at volume 2.0 and pitch 1.1, and adds a
	 * MjolnirLightningEntityEntity. If the bolt cannot be created, the sound and the custom entity
	 * still appear.
	 */
	private static void spawnLightningAt(ServerLevel sl, double x, double y, double z, Player caster) {
		// Summon vanilla lightning bolt for visual effect
		LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
		if (bolt != null) {
			bolt.m_6027_(x, y, z);
			if (caster != null) {
				bolt.m_20879_(null);
			}
			bolt.m_20874_(true);
			sl.m_7967_(bolt);
		}
		sl.m_6263_(null, x, y, z,
				LegendaresweaponstwoModSounds.STRIKE.get(), SoundSource.PLAYERS, 2.0f, 1.1f);

		// Spawn the custom lightning entity
		MjolnirLightningEntityEntity lightningEntity = new MjolnirLightningEntityEntity(
				LegendaresweaponstwoModEntities.MJOLNIR_LIGHTNING_ENTITY.get(), sl);
		lightningEntity.m_6027_(x, y, z);
		if (caster != null) {
			lightningEntity.setCaster(caster);
		}
		sl.m_7967_(lightningEntity);
	}

	// ── Client-side N key listener ───────────────────────────────────────────
	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class MjollnirEventHandler {

		/**
		 * Holds the key state from the previous tick, used to spot the press edge.
		 */
		private static boolean wasNPressed = false;

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			Minecraft mc = Minecraft.m_91087_();
			// With no local player, for example outside a world, nothing runs and wasNPressed is
			// not updated.
			if (mc.f_91074_ == null)
				return;

			long window = mc.m_91268_().m_85439_();
			boolean isPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_N) == GLFW.GLFW_PRESS;

			// A throw is requested only on the tick N goes from up to down, so holding the key
			// sends one packet, not one per tick, and only with no screen open, so typing N in
			// chat does not throw.
			if (isPressed && !wasNPressed && mc.f_91080_ == null) {
				ItemStack mainHand = mc.f_91074_.m_21205_();
				// The held-item check here only avoids sending needless packets; the server checks
				// again.
				if (mainHand.m_41720_() instanceof MjollnirItem) {
					NETWORK.sendToServer(new ThrowMjollnirPacket());
				}
			}
			// Updated even while a screen is open. So if N is still held after closing chat, no
			// throw happens until the key is released and pressed again.
			wasNPressed = isPressed;
		}
	}
}
