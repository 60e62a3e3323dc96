/*
 * Runs the server side of a critical-hit sequence of up to three points on a mob.
 * startCriticalSequence places a random point on the mob, and checkAndConsumeCriticalHit tests
 * whether the player's look ray passes within 0.60 blocks of it; each hit spawns the next point
 * until three are consumed. activeSequences, keyed by mob entity id, is shared by these calls and
 * the server tick, which counts each point's life down and ends the sequence when a point times
 * out or the mob dies. Each change goes out as a SyncPointsPacket to players within 64 blocks; the
 * client queues it to its main thread and hands it to CriticalPointRenderer.
 */
package net.mcreator.legendaresweaponstwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class CriticalPointSystem {
	public static final int MAX_POINTS = 3;
	/**
	 * At 20 ticks per second, 120 ticks is 6 seconds and COOLDOWN_TICKS of 400 is 20 seconds.
	 */
	public static final int POINT_LIFETIME_TICKS = 120; // 6 segundos por ponto
	public static final double HIT_CROSSHAIR_RADIUS = 0.60;
	public static final int COOLDOWN_TICKS = 400;
	/**
	 * Holds at most one sequence per mob id, so a second start on the same mob is refused. The
	 * concurrent map allows entries to be removed while onServerTick is iterating over them.
	 */
	static final Map<Integer, CriticalSequence> activeSequences = new ConcurrentHashMap<>();

	@EventBusSubscriber(modid = "legendaresweaponstwo", bus = EventBusSubscriber.Bus.MOD)
	public static class ModEvents {
		@SubscribeEvent
		public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
			// Registers the payload under version "1" as server-to-client only, so the client
			// never sends this packet.
			PayloadRegistrar registrar = event.registrar("1");
			registrar.playToClient(SyncPointsPacket.TYPE, SyncPointsPacket.STREAM_CODEC, CriticalPointSystem::handleSyncPacketOnClient);
		}
	}

	// -----------------------------------------------------------------------
	// Handler do pacote no cliente — aplicado na thread principal
	// -----------------------------------------------------------------------
	private static void handleSyncPacketOnClient(SyncPointsPacket msg, IPayloadContext ctx) {
		// The renderer keeps its points in a plain HashMap that rendering and the client tick
		// read, so the update is deferred to the client main thread instead of running in the
		// network handler.
		ctx.enqueueWork(() -> CriticalPointRenderer.receiveSyncPacket(msg));
	}

	@EventBusSubscriber(modid = "legendaresweaponstwo", bus = EventBusSubscriber.Bus.GAME)
	public static class ForgeEvents {
		@SubscribeEvent
		public static void onServerTick(ServerTickEvent.Post event) {
			List<Integer> toRemove = new ArrayList<>();
			for (Map.Entry<Integer, CriticalSequence> entry : activeSequences.entrySet()) {
				CriticalSequence seq = entry.getValue();
				seq.tick();
				// A dead mob ends the sequence and still applies the cooldown, but no removal
				// packet is sent; the client renderer drops points whose entity is missing or not
				// alive by itself.
				if (seq.mob == null || !seq.mob.isAlive()) {
					toRemove.add(entry.getKey());
					if (seq.mob != null)
						applyCooldown(seq.playerId, seq.mob.level());
					continue;
				}
				// A timeout ends the whole sequence rather than moving on to the next point, so
				// one missed point forfeits the remaining ones.
				if (seq.isTimedOut()) {
					toRemove.add(entry.getKey());
					// Removido antes do sync para que o cliente receba a remoção do ponto
					activeSequences.remove(entry.getKey());
					applyCooldown(seq.playerId, seq.mob.level());
					syncToNearbyPlayers(seq.mob, seq.mob.level());
				}
			}
			for (int id : toRemove) {
				activeSequences.remove(id);
			}
		}
	}

	// -----------------------------------------------------------------------
	// API pública
	// -----------------------------------------------------------------------
	public static boolean startCriticalSequence(Mob mob, Player player, Level world) {
		// Returns false without changing anything if this mob already has a sequence.
		int entityId = mob.getId();
		if (activeSequences.containsKey(entityId))
			return false;
		CriticalSequence seq = new CriticalSequence(mob, player.getUUID());
		// The first point is spawned before the sequence is stored, so the sync on the next lines
		// finds a non-null offset and sends pointIndex 0 instead of a removal.
		seq.spawnNextPoint();
		activeSequences.put(entityId, seq);
		syncToNearbyPlayers(mob, world);
		return true;
	}

	public static boolean checkAndConsumeCriticalHit(Mob mob, Player player) {
		int entityId = mob.getId();
		CriticalSequence seq = activeSequences.get(entityId);
		if (seq == null)
			return false;
		Vec3 pointWorldPos = seq.getCurrentPointWorldPos(mob);
		if (pointWorldPos == null)
			return false;
		Vec3 eyePos = player.getEyePosition();
		Vec3 lookVec = player.getLookAngle().normalize();
		Vec3 toPoint = pointWorldPos.subtract(eyePos);
		// Measures how far the point lies along the look ray; a negative value means the point is
		// behind the player's eyes.
		double projLen = toPoint.dot(lookVec);
		if (projLen < 0)
			return false;
		Vec3 projected = lookVec.scale(projLen);
		Vec3 perpendicular = toPoint.subtract(projected);
		// Distance from the point to the look ray. Example: a point 3 blocks ahead and 0.5 blocks
		// off the ray gives a perpendicular length of 0.5, which is within 0.60 and counts as a
		// hit; at 0.7 it misses.
		if (perpendicular.length() > HIT_CROSSHAIR_RADIUS)
			return false;
		Level world = mob.level();
		double px = pointWorldPos.x, py = pointWorldPos.y, pz = pointWorldPos.z;
		var soundHolder = BuiltInRegistries.SOUND_EVENT.getHolder(ResourceLocation.fromNamespaceAndPath("legendaresweaponstwo", "slice"));
		// Uses the mod's own slice sound if it is registered, otherwise the vanilla critical-hit
		// sound.
		var soundToPlay = soundHolder.map(h -> h.value()).orElse(SoundEvents.PLAYER_ATTACK_CRIT);
		world.playSound(null, BlockPos.containing(px, py, pz), soundToPlay, SoundSource.NEUTRAL, 1f, 1f);
		seq.consumeCurrentPoint();
		// After the third hit, consumedCount reaches MAX_POINTS; the sequence is removed before
		// the sync, so players receive a removal packet and the cooldown starts.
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
		if (world == null || playerId == null)
			return;
		// Looks the player up only in the mob's level; a player who has logged off or is in
		// another level gets no cooldown.
		Player player = world.getPlayerByUUID(playerId);
		if (player != null) {
			player.getCooldowns().addCooldown(LegendaresweaponstwoModItems.PRECISO.get(), COOLDOWN_TICKS);
		}
	}

	static void syncToNearbyPlayers(Mob mob, Level world) {
		// Does nothing on the client side, so calling startCriticalSequence with a client level
		// sends no packet.
		if (!(world instanceof ServerLevel serverLevel))
			return;
		CriticalSequence seq = activeSequences.get(mob.getId());
		SyncPointsPacket packet = new SyncPointsPacket(mob.getId(), seq);
		// Compares squared distances, so 64 * 64 = 4096 means a radius of 64 blocks from the mob.
		serverLevel.players().stream().filter(sp -> sp.distanceToSqr(mob) < 64 * 64).forEach(sp -> PacketDistributor.sendToPlayer(sp, packet));
	}

	// -----------------------------------------------------------------------
	// Estado da sequência — posições SEMPRE armazenadas como deltas do mob
	// -----------------------------------------------------------------------
	public static class CriticalSequence {
		public final Mob mob;
		public final UUID playerId;
		private int consumedCount = 0;
		/**
		 * Stays -1 until the first spawn; afterwards it equals the number of points consumed
		 * before this one, so it takes the values 0, 1 and 2.
		 */
		private int currentPointIndex = -1;
		/**
		 * Null means no point is live, either before the first spawn or right after a hit;
		 * isTimedOut and the packet both depend on this.
		 */
		private Vec3 currentOffset = null;
		private int ticksLeft = 0;

		public CriticalSequence(Mob mob, UUID playerId) {
			this.mob = mob;
			this.playerId = playerId;
		}

		public void spawnNextPoint() {
			if (consumedCount >= MAX_POINTS)
				return;
			currentPointIndex = consumedCount;
			ticksLeft = POINT_LIFETIME_TICKS;
			Random rng = new Random();
			double hw = mob.getBbWidth() * 0.5;
			double h = mob.getBbHeight();
			// x and z stay within 80% of the half-width and y within 20% to 80% of the height.
			// Example: width 0.6 and height 2.0 give x and z in ±0.24 and y from 0.4 to 1.6.
			currentOffset = new Vec3((rng.nextDouble() * 2 - 1) * hw * 0.8, h * (0.2 + rng.nextDouble() * 0.6), (rng.nextDouble() * 2 - 1) * hw * 0.8);
		}

		public Vec3 getCurrentPointWorldPos(Mob mob) {
			if (currentOffset == null)
				return null;
			// The point is stored as an offset from the mob's position, so it moves with the mob
			// and is recomputed from the mob's current position on every check.
			return mob.position().add(currentOffset);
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

		public void consumeCurrentPoint() {
			consumedCount++;
			currentOffset = null;
			ticksLeft = 0;
		}

		public void tick() {
			// Stops at zero, so a consumed point (ticksLeft 0) never goes negative.
			if (ticksLeft > 0)
				ticksLeft--;
		}

		public boolean isTimedOut() {
			// Requires a live point, so a point that was just consumed, with ticksLeft 0 and
			// offset null, does not count as a timeout.
			return ticksLeft <= 0 && currentOffset != null;
		}

		public boolean isSeriesFinished() {
			return consumedCount >= MAX_POINTS;
		}
	}

	// -----------------------------------------------------------------------
	// Pacote sync
	// -----------------------------------------------------------------------
	public record SyncPointsPacket(int entityId, float offsetX, float offsetY, float offsetZ, int ticksLeft, int pointIndex, int totalConsumed) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SyncPointsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("legendaresweaponstwo", "sync_points"));
		/**
		 * The writer and the reader must use the same field order; the record's component order is
		 * what the reader relies on.
		 */
		public static final StreamCodec<FriendlyByteBuf, SyncPointsPacket> STREAM_CODEC = StreamCodec.of((buf, msg) -> {
			buf.writeInt(msg.entityId);
			buf.writeFloat(msg.offsetX);
			buf.writeFloat(msg.offsetY);
			buf.writeFloat(msg.offsetZ);
			buf.writeInt(msg.ticksLeft);
			buf.writeInt(msg.pointIndex);
			buf.writeInt(msg.totalConsumed);
		}, buf -> new SyncPointsPacket(buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt()));

		public SyncPointsPacket(int entityId, CriticalPointSystem.CriticalSequence seq) {
			// A missing sequence or a missing point gives zero offsets and pointIndex -1, which
			// CriticalPointRenderer.receiveSyncPacket treats as removing the mob's point.
			this(entityId, seq != null && seq.getCurrentOffset() != null ? (float) seq.getCurrentOffset().x : 0f, seq != null && seq.getCurrentOffset() != null ? (float) seq.getCurrentOffset().y : 0f, seq != null && seq.getCurrentOffset() != null ? (float) seq.getCurrentOffset().z : 0f, seq != null ? seq.getTicksLeft() : 0, seq != null && seq.getCurrentOffset() != null ? seq.getCurrentPointIndex() : -1, seq != null ? seq.getConsumedCount() : 0);
		}

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}
}
