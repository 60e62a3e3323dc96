/*
 * Runs a precision-strike feature on the server: a sequence started on a mob places one random
 * point on its body at a time, and a hit counts only when the player's line of sight passes close
 * to that point. Each hit spawns the next point until three are used. Sequences live in a shared
 * map keyed by entity id and are ticked at the end of each server tick. They are removed on
 * timeout, on completion or when the mob fails its check, and each of these ends puts the item on
 * cooldown for the player. State changes go to nearby players over a channel created at common
 * setup, which must exist before any sync is sent.
 */
package net.mcreator.legendaresweaponstwo.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/** Sistema de Disparo Preciso — crítico simples, um ponto de cada vez. Sincroniza os campos de tracking do server para o cliente.
 */
public class CriticalPointSystem {

	/**
	 * Hits per sequence; points are spawned one at a time, so the index of the live point runs 0,
	 * 1, 2.
	 */
	public static final int MAX_POINTS = 3;
	/**
	 * Server ticks a point stays hittable before the whole sequence ends with a timeout.
	 */
	public static final int POINT_LIFETIME_TICKS = 120;
	/**
	 * Largest allowed distance, in blocks, between the point and the player's line of sight for a
	 * hit to count.
	 */
	public static final double HIT_CROSSHAIR_RADIUS = 0.60;
	/**
	 * Cooldown in ticks applied to the item when a sequence ends for any reason.
	 */
	public static final int COOLDOWN_TICKS = 400;
	private static final String CHANNEL_VERSION = "1";
	public static final int MSG_SYNC_POINTS = 0;

	@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class ModEvents {
		@SubscribeEvent
		public static void onCommonSetup(FMLCommonSetupEvent event) {
			// Client and server must both report version "1", otherwise the connection is refused.
			NETWORK = NetworkRegistry.newSimpleChannel(new ResourceLocation("legendaresweaponstwo", "preciso_net"), () -> CHANNEL_VERSION, clientVersion -> CHANNEL_VERSION.equals(clientVersion), serverVersion -> CHANNEL_VERSION.equals(serverVersion));
			NETWORK.registerMessage(MSG_SYNC_POINTS, SyncPointsPacket.class, SyncPointsPacket::encode, SyncPointsPacket::decode, (msg, ctxSupplier) -> {
				NetworkEvent.Context ctx = ctxSupplier.get();
				// enqueueWork moves handling onto the main thread, and the DistExecutor guard
				// keeps renderer code from loading on a dedicated server.
				ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CriticalPointRenderer.receiveSyncPacket(msg)));
				ctx.setPacketHandled(true);
			}, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
			// Tick handling is registered on the Forge bus here at setup, not through an
			// annotation.
			MinecraftForge.EVENT_BUS.register(ForgeEvents.class);
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MinecraftForge.EVENT_BUS.register(CriticalPointRenderer.class));
		}
	}

	public static SimpleChannel NETWORK = null;
	/**
	 * Holds at most one sequence per mob, whichever player started it. A ConcurrentHashMap lets
	 * the tick loop remove entries while iterating without a ConcurrentModificationException.
	 */
	static final Map<Integer, CriticalSequence> activeSequences = new ConcurrentHashMap<>();

	public static class CriticalSequence {
		public final Mob mob;
		public final UUID playerId;
		/**
		 * Stays -1 until the first point spawns; the packet also sends -1 to mean "no live point".
		 */
		private int currentPointIndex = -1;
		private Vec3 currentOffset = null;
		private int ticksLeft = 0;
		private int consumedCount = 0;

		public CriticalSequence(Mob mob, UUID playerId) {
			this.mob = mob;
			this.playerId = playerId;
		}

		public void spawnNextPoint() {
			// Once three points are consumed this does nothing, leaving the offset null.
			if (consumedCount >= MAX_POINTS) return;
			currentPointIndex = consumedCount;
			ticksLeft = POINT_LIFETIME_TICKS;
			Random rng = new Random();
			double hw = mob.m_20205_() * 0.5;
			double h = mob.m_20206_();
			// The offset is relative to the mob's position. For a half-width of 0.3 and a height
			// of 2.0, x and z fall within ±0.24 and y falls between 0.4 and 1.6, so the point
			// stays inside the body and away from the feet and the top.
			currentOffset = new Vec3((rng.nextDouble() * 2.0 - 1.0) * hw * 0.8, h * (0.2 + rng.nextDouble() * 0.6), (rng.nextDouble() * 2.0 - 1.0) * hw * 0.8);
		}

		public Vec3 getCurrentPointWorldPos(Mob mob) {
			if (currentOffset == null) return null;
			return mob.m_20182_().m_82549_(currentOffset);
		}

		public Vec3 getCurrentOffset() {
			return currentOffset;
		}

		public int getCurrentPointIndex() {
			return currentPointIndex;
		}

		public int getTicksLeft() {
			return ticksLeft;
		}

		public int getConsumedCount() {
			return consumedCount;
		}

		/**
		 * Clearing the offset together with ticksLeft means isTimedOut stays false until the next
		 * spawn resets both.
		 */
		public void consumeCurrentPoint() {
			consumedCount++;
			currentOffset = null;
			ticksLeft = 0;
		}

		public void tick() {
			if (ticksLeft > 0) ticksLeft--;
		}

		public boolean isTimedOut() {
			// The time-out fires only while a point is live. A point spawned with 120 ticks
			// reaches 0 after 120 end-of-tick calls.
			return ticksLeft <= 0 && currentOffset != null;
		}

		public boolean isSeriesFinished() {
			return consumedCount >= MAX_POINTS;
		}
	}

	public static class ForgeEvents {
		@SubscribeEvent
		public static void onServerTick(TickEvent.ServerTickEvent event) {
			if (event.phase != TickEvent.Phase.END) return;
			List<Integer> toRemove = new ArrayList<>();
			for (Map.Entry<Integer, CriticalSequence> entry : activeSequences.entrySet()) {
				CriticalSequence seq = entry.getValue();
				seq.tick();

				// A lost mob drops its sequence without a sync, so clients are not told that the
				// point is gone.
				if (seq.mob == null || !seq.mob.m_6084_()) {
					toRemove.add(entry.getKey());
					if(seq.mob != null) applyCooldown(seq.playerId, seq.mob.m_9236_());
					continue;
				}

				if (seq.isTimedOut()) {
					toRemove.add(entry.getKey());
					// Removed before the sync, so the packet tells clients to drop the point.
					activeSequences.remove(entry.getKey());
					applyCooldown(seq.playerId, seq.mob.m_9236_());
					syncToNearbyPlayers(seq.mob, seq.mob.m_9236_());
				}
			}
			// Some keys may already be removed at this point; removing a missing key has no
			// effect.
			for (int id : toRemove) activeSequences.remove(id);
		}
	}

	public static boolean startCriticalSequence(Mob mob, Player player, Level world) {
		int entityId = mob.m_19879_();
		// Returns false rather than restart, so a running sequence keeps its progress.
		if (activeSequences.containsKey(entityId)) return false;
		CriticalSequence seq = new CriticalSequence(mob, player.m_20148_());
		seq.spawnNextPoint();
		activeSequences.put(entityId, seq);
		// The entry is put in the map before the sync, because the packet is built from the map's
		// contents.
		syncToNearbyPlayers(mob, world);
		return true;
	}

	public static boolean checkAndConsumeCriticalHit(Mob mob, Player player) {
		int entityId = mob.m_19879_();
		CriticalSequence seq = activeSequences.get(entityId);
		if (seq == null) return false;
		Vec3 pointWorldPos = seq.getCurrentPointWorldPos(mob);
		if (pointWorldPos == null) return false;

		Vec3 eyePos = player.m_146892_();
		// The perpendicular distance below is correct only when this vector has unit length.
		Vec3 lookVec = player.m_20154_().m_82541_();

		// distância perpendicular do ponto à linha de visão do jogador
		Vec3 toPoint = pointWorldPos.m_82546_(eyePos);
		double projLen = toPoint.m_82526_(lookVec);
		// A negative projection means the point lies behind the player's eye.
		if (projLen < 0) return false;

		Vec3 projected = lookVec.m_82490_(projLen);
		Vec3 perpendicular = toPoint.m_82546_(projected);
		// Example: a point 5 blocks ahead and 0.5 to the side gives projLen 5 and perpDist 0.5,
		// which is within 0.6, so it counts as a hit.
		double perpDist = perpendicular.m_82553_();

		if (perpDist > HIT_CROSSHAIR_RADIUS) return false;

		Level world = mob.m_9236_();
		double px = pointWorldPos.f_82479_;
		double py = pointWorldPos.f_82480_;
		double pz = pointWorldPos.f_82481_;

		world.m_5594_(null, BlockPos.m_274561_(px, py, pz), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("legendaresweaponstwo:slice")), SoundSource.NEUTRAL, 1, 1);

		seq.consumeCurrentPoint();

		// After the third hit the sequence is removed before the sync, so the packet carries no
		// point, with pointIndex -1 and totalConsumed 3.
		if (seq.isSeriesFinished()) {
			activeSequences.remove(entityId);
			applyCooldown(seq.playerId, world);
		} else {
			seq.spawnNextPoint();
		}

		syncToNearbyPlayers(mob, world);
		return true;
	}

	static void applyCooldown(UUID playerId, Level world) {
		if (world == null || playerId == null) return;
		// Looks the player up only in this level, so a player who is not there gets no cooldown.
		Player player = world.m_46003_(playerId);
		if (player != null) {
			player.m_36335_().m_41524_(LegendaresweaponstwoModItems.PRECISO.get(), COOLDOWN_TICKS);
		}
	}

	static void syncToNearbyPlayers(Mob mob, Level world) {
		// Clients do nothing here. A missing sequence still sends a packet, and it tells clients
		// to clear the point.
		if (!(world instanceof ServerLevel serverLevel)) return;
		CriticalSequence seq = activeSequences.get(mob.m_19879_());
		SyncPointsPacket packet = new SyncPointsPacket(mob.m_19879_(), seq);
		// jogadores a menos de 64 blocos
		serverLevel.m_6907_().stream().filter(sp -> sp.m_20280_(mob) < 4096.0).forEach(sp -> NETWORK.send(PacketDistributor.PLAYER.with(() -> sp), packet));
	}

	public static class SyncPointsPacket {
		public final int entityId;
		public final float offsetX, offsetY, offsetZ;
		public final int ticksLeft, pointIndex, totalConsumed;

		public SyncPointsPacket(int entityId, CriticalSequence seq) {
			this.entityId = entityId;
			if (seq != null && seq.getCurrentOffset() != null) {
				Vec3 off = seq.getCurrentOffset();
				offsetX = (float) off.f_82479_;
				offsetY = (float) off.f_82480_;
				offsetZ = (float) off.f_82481_;
				ticksLeft = seq.getTicksLeft();
				pointIndex = seq.getCurrentPointIndex();
				totalConsumed = seq.getConsumedCount();
			} else {
				// The consumed count is kept even when there is no live point, so a client can
				// tell a finished series (3) from a cleared one (0).
				offsetX = 0; offsetY = 0; offsetZ = 0; ticksLeft = 0; pointIndex = -1; totalConsumed = seq != null ? seq.getConsumedCount() : 0;
			}
		}

		public SyncPointsPacket(int entityId, float ox, float oy, float oz, int ticksLeft, int pointIndex, int totalConsumed) {
			this.entityId = entityId;
			this.offsetX = ox;
			this.offsetY = oy;
			this.offsetZ = oz;
			this.ticksLeft = ticksLeft;
			this.pointIndex = pointIndex;
			this.totalConsumed = totalConsumed;
		}

		public static void encode(SyncPointsPacket msg, FriendlyByteBuf buf) {
			// Writes four ints and three floats, 28 bytes; decode must read them in exactly this
			// order.
			buf.writeInt(msg.entityId);
			buf.writeFloat(msg.offsetX);
			buf.writeFloat(msg.offsetY);
			buf.writeFloat(msg.offsetZ);
			buf.writeInt(msg.ticksLeft);
			buf.writeInt(msg.pointIndex);
			buf.writeInt(msg.totalConsumed);
		}

		public static SyncPointsPacket decode(FriendlyByteBuf buf) {
			return new SyncPointsPacket(buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt());
		}
	}
}
