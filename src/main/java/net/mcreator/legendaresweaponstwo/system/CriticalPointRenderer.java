/*
 * Keeps and draws the critical points that the client has been told about. Sync packets fill a map
 * keyed by entity id, and the level tick counts each entry down and drops it when it expires.
 * After entities render, each point on a living mob is drawn as a pulsing yellow square that faces
 * the camera and shows through blocks. Entries whose entity is gone or no longer a living mob are
 * removed during rendering.
 */
package net.mcreator.legendaresweaponstwo.system;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class CriticalPointRenderer {

	/**
	 * Holds at most one point per entity, and a newer packet replaces the older entry whole.
	 */
	private static final Map<Integer, ClientPointData> clientPoints = new HashMap<>();
	/**
	 * Advances once per rendered frame, not per game tick, so the pulse speed follows the frame
	 * rate.
	 */
	private static long animTick = 0;

	private static final float R = 1.0f, G = 0.85f, B = 0.0f;

	public static void receiveSyncPacket(CriticalPointSystem.SyncPointsPacket msg) {
		// A pointIndex of -1 means the point was removed, and any other value stores a fresh
		// entry.
		if (msg.pointIndex == -1)
			clientPoints.remove(msg.entityId);
		else
			clientPoints.put(msg.entityId, new ClientPointData(msg.offsetX, msg.offsetY, msg.offsetZ, msg.ticksLeft,
					msg.pointIndex, msg.totalConsumed));
	}

	/**
	 * Counts each point's ticksLeft down with the client level, as the server counts its own, and
	 * drops a point once its time is up, even if the server's removal never reached this client.
	 */
	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !event.level.f_46443_)
			return;
		// The decrement happens before the test, so an entry with ticksLeft 1 reaches 0 and is
		// removed on this tick. removeIf on the values view removes it from the map.
		clientPoints.values().removeIf(data -> --data.ticksLeft <= 0);
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES)
			return;

		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || mc.f_91074_ == null)
			return;
		if (clientPoints.isEmpty())
			return;

		// Only counts frames in which at least one point exists.
		animTick++;

		PoseStack poseStack = event.getPoseStack();
		Vec3 camPos = event.getCamera().m_90583_();
		float partialTick = event.getPartialTick();

		// Get camera rotation to build billboard axes
		Quaternionf camRot = event.getCamera().m_253121_();

		// Billboard right and up vectors in world space
		Vector3f right = new Vector3f(1, 0, 0);
		Vector3f up = new Vector3f(0, 1, 0);
		// Rotating the unit X and Y axes by the camera rotation gives world-space right and up
		// vectors, so the quad always lies flat toward the viewer.
		camRot.transform(right);
		camRot.transform(up);

		// Ids are collected here and removed after the loop, because removing from the map while
		// iterating its entrySet would throw a ConcurrentModificationException.
		List<Integer> toRemove = new ArrayList<>();

		for (Map.Entry<Integer, ClientPointData> entry : clientPoints.entrySet()) {
			int entityId = entry.getKey();
			ClientPointData data = entry.getValue();

			Entity entity = mc.f_91073_.m_6815_(entityId);
			// An unknown id gives null, which also fails the instanceof test, so its entry is
			// dropped.
			if (!(entity instanceof Mob mob) || !mob.m_6084_()) {
				toRemove.add(entityId);
				continue;
			}

			// Blends the previous and current positions by partialTick, so the point moves
			// smoothly between ticks.
			double mobX = mob.f_19854_ + (mob.m_20185_() - mob.f_19854_) * partialTick;
			double mobY = mob.f_19855_ + (mob.m_20186_() - mob.f_19855_) * partialTick;
			double mobZ = mob.f_19856_ + (mob.m_20189_() - mob.f_19856_) * partialTick;

			float cx = (float) (mobX + data.offsetX - camPos.f_82479_);
			float cy = (float) (mobY + data.offsetY - camPos.f_82480_);
			float cz = (float) (mobZ + data.offsetZ - camPos.f_82481_);

			// In the last quarter of the lifetime the pulse runs faster (0.5 instead of 0.18 per
			// frame). Its alpha is clamped to 0.2–1.0, which matches the normal 0.6±0.4 range.
			float timeRatio = (float) data.ticksLeft / CriticalPointSystem.POINT_LIFETIME_TICKS;
			float alpha;
			if (timeRatio < 0.25f) {
				float urgentPulse = (float) (0.5 + 0.5 * Math.sin(animTick * 0.5));
				alpha = Math.max(0.2f, urgentPulse);
			} else {
				float pulse = (float) (0.6 + 0.4 * Math.sin(animTick * 0.18));
				alpha = pulse;
			}

			renderBillboardQuad(poseStack, cx, cy, cz, right, up, alpha);
		}

		for (int id : toRemove)
			clientPoints.remove(id);
	}

	private static void renderBillboardQuad(PoseStack poseStack, float cx, float cy, float cz, Vector3f right,
			Vector3f up, float alpha) {
		// Half the side length: corners sit at ±s along both axes, giving a square 0.5 blocks
		// wide.
		float s = 0.25f;

		// 4 corners using billboard axes - always face the camera
		float x0 = cx + (-right.x - up.x) * s, y0 = cy + (-right.y - up.y) * s, z0 = cz + (-right.z - up.z) * s;
		float x1 = cx + (right.x - up.x) * s, y1 = cy + (right.y - up.y) * s, z1 = cz + (right.z - up.z) * s;
		float x2 = cx + (right.x + up.x) * s, y2 = cy + (right.y + up.y) * s, z2 = cz + (right.z + up.z) * s;
		float x3 = cx + (-right.x + up.x) * s, y3 = cy + (-right.y + up.y) * s, z3 = cz + (-right.z + up.z) * s;

		RenderSystem.setShader(GameRenderer::m_172811_);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Depth test and culling are switched off here and restored at the end, so later rendering
		// is unaffected.
		RenderSystem.disableDepthTest(); // render on top of everything
		RenderSystem.disableCull();

		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder buf = tess.m_85915_();
		Matrix4f mat = poseStack.m_85850_().m_252922_();

		// Filled quad at low alpha
		buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		// The fill uses 35% of the border alpha; at full pulse, 1.0 gives 0.35.
		buf.m_252986_(mat, x0, y0, z0).m_85950_(R, G, B, alpha * 0.35f).m_5752_();
		buf.m_252986_(mat, x1, y1, z1).m_85950_(R, G, B, alpha * 0.35f).m_5752_();
		buf.m_252986_(mat, x2, y2, z2).m_85950_(R, G, B, alpha * 0.35f).m_5752_();
		buf.m_252986_(mat, x3, y3, z3).m_85950_(R, G, B, alpha * 0.35f).m_5752_();
		tess.m_85914_();

		// Glowing border
		RenderSystem.lineWidth(2f);
		buf.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
		buf.m_252986_(mat, x0, y0, z0).m_85950_(R, G, B, alpha).m_5752_();
		buf.m_252986_(mat, x1, y1, z1).m_85950_(R, G, B, alpha).m_5752_();
		buf.m_252986_(mat, x2, y2, z2).m_85950_(R, G, B, alpha).m_5752_();
		buf.m_252986_(mat, x3, y3, z3).m_85950_(R, G, B, alpha).m_5752_();
		// The line strip repeats the first corner to close the outline.
		buf.m_252986_(mat, x0, y0, z0).m_85950_(R, G, B, alpha).m_5752_(); // close
		tess.m_85914_();
		RenderSystem.lineWidth(1f);

		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Offsets are relative to the mob's position. ticksLeft is mutable because the tick handler
	 * counts it down.
	 */
	public static class ClientPointData {
		public final float offsetX, offsetY, offsetZ;
		public int ticksLeft;
		public final int pointIndex, totalConsumed;

		public ClientPointData(float ox, float oy, float oz, int ticksLeft, int pointIndex, int totalConsumed) {
			this.offsetX = ox;
			this.offsetY = oy;
			this.offsetZ = oz;
			this.ticksLeft = ticksLeft;
			this.pointIndex = pointIndex;
			this.totalConsumed = totalConsumed;
		}
	}
}
