package net.mcreator.legendaresweaponstwo;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renderizador dos Pontos Críticos — 100% via BufferBuilder em espaço-câmera.
 *
 * A cada frame projetamos o ponto mundial para coordenadas relativas à câmera,
 * depois construímos um quad billboard voltado para a câmera
 * e enviamos tudo via BufferBuilder (POSITION_COLOR) com a matriz da PoseStack.
 *
 * Cores:
 * Ponto pendente → âmbar dourado pulsante
 */
@OnlyIn(Dist.CLIENT)
public class CriticalPointRenderer {
	/**
	 * Keyed by mob entity id, so each mob has at most one point and a newer packet replaces the
	 * older one. Only touched on the client main thread, because packets are enqueued there and
	 * rendering and the client level's tick run there.
	 */
	private static final Map<Integer, ClientPointData> clientPoints = new HashMap<>();
	/**
	 * Counts rendered frames that have points, not game ticks, so the pulse speed follows the
	 * frame rate.
	 */
	private static long animTick = 0L;
	// Cor âmbar dourada — igual para todos os pontos pendentes
	private static final float R = 1.0f, G = 0.85f, B = 0.0f;

	// -----------------------------------------------------------------------
	// Recepção de pacote sync do servidor
	// -----------------------------------------------------------------------
	public static void receiveSyncPacket(CriticalPointSystem.SyncPointsPacket msg) {
		// The server sends pointIndex -1 when the mob has no current point, so the entry is
		// dropped.
		if (msg.pointIndex() == -1) {
			clientPoints.remove(msg.entityId());
		} else {
			clientPoints.put(msg.entityId(), new ClientPointData(msg.offsetX(), msg.offsetY(), msg.offsetZ(), msg.ticksLeft(), msg.pointIndex(), msg.totalConsumed()));
		}
	}

	/**
	 * Counts each point's ticksLeft down with the client level, as the server counts its own, and
	 * drops a point once its time is up, even if the server's removal never reached this client.
	 */
	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		if (!event.getLevel().isClientSide())
			return;
		clientPoints.values().removeIf(data -> --data.ticksLeft <= 0);
	}

	// -----------------------------------------------------------------------
	// Renderização principal — disparada a cada frame após entidades
	// -----------------------------------------------------------------------
	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// Drawing at one stage only keeps the quad from being submitted several times per frame.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES)
			return;

		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null)
			return;
		if (clientPoints.isEmpty())
			return;

		// Advanced only while something is drawn, so the pulse phase pauses when no points exist.
		animTick++;
		PoseStack poseStack = event.getPoseStack();
		Vec3 camPos = event.getCamera().getPosition();
		float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);

		// Rotação da câmera no mundo — para montar billboard sem depender de matrizes
		Quaternionf camRot = event.getCamera().rotation();
		// Vetores "right" e "up" da câmera no espaço mundial
		Vector3f right = new Vector3f(1, 0, 0);
		Vector3f up = new Vector3f(0, 1, 0);
		// Rotating the unit axes by the camera quaternion gives the camera's right and up
		// directions, so the quad always faces the viewer.
		camRot.transform(right);
		camRot.transform(up);

		// Removals are applied after the loop, because removing from a HashMap while iterating its
		// entry set throws ConcurrentModificationException.
		List<Integer> toRemove = new ArrayList<>();
		for (Map.Entry<Integer, ClientPointData> entry : clientPoints.entrySet()) {
			int entityId = entry.getKey();
			ClientPointData data = entry.getValue();

			Entity entity = mc.level.getEntity(entityId);
			// Drops entries whose entity is unloaded, not a Mob, or dead. The server tick loop
			// sends no removal packet when a mob dies.
			if (!(entity instanceof Mob mob) || !mob.isAlive()) {
				toRemove.add(entityId);
				continue;
			}

			// Posição interpolada da entidade no mundo
			double mobX = Mth.lerp(partialTick, mob.xo, mob.getX());
			double mobY = Mth.lerp(partialTick, mob.yo, mob.getY());
			double mobZ = Mth.lerp(partialTick, mob.zo, mob.getZ());

			// Posição do ponto crítico relativa à câmera (espaço câmera — NÃO mundo)
			float cx = (float) (mobX + data.offsetX - camPos.x);
			float cy = (float) (mobY + data.offsetY - camPos.y);
			float cz = (float) (mobZ + data.offsetZ - camPos.z);

			// Pulsação de alpha baseada em ticks restantes
			float timeRatio = (float) data.ticksLeft / CriticalPointSystem.POINT_LIFETIME_TICKS;
			float alpha;
			if (timeRatio < 0.25f) {
				// Pisca urgente ao fim do tempo
				float urgentPulse = (float) (0.5 + 0.5 * Math.sin(animTick * 0.50));
				// The sine term spans 0 to 1. The clamp keeps the point at 0.2 or more, with a
				// period of about 12.6 frames.
				alpha = Math.max(0.2f, urgentPulse);
			} else {
				// Stays between 0.2 and 1.0, with a period of about 35 frames (2π / 0.18).
				float pulse = (float) (0.6 + 0.4 * Math.sin(animTick * 0.18));
				alpha = pulse;
			}

			renderBillboardQuad(poseStack, cx, cy, cz, right, up, alpha);
		}

		for (int id : toRemove) {
			clientPoints.remove(id);
		}
	}

	// -----------------------------------------------------------------------
	// Quad billboard voltado para câmera, construído com BufferBuilder
	//
	// O quad é montado diretamente no espaço câmera, com os vetores
	// "right" e "up" extraídos do quaternion da câmera.
	// -----------------------------------------------------------------------
	private static void renderBillboardQuad(PoseStack poseStack, float cx, float cy, float cz, Vector3f right, Vector3f up, float alpha) {
		// right and up are unit length, so the quad is 0.5 blocks across.
		float s = 0.25f; // meio-tamanho do quad

		// Quatro cantos do quad no espaço câmera
		float x0 = cx + (-right.x - up.x) * s, y0 = cy + (-right.y - up.y) * s, z0 = cz + (-right.z - up.z) * s;
		float x1 = cx + (right.x - up.x) * s, y1 = cy + (right.y - up.y) * s, z1 = cz + (right.z - up.z) * s;
		float x2 = cx + (right.x + up.x) * s, y2 = cy + (right.y + up.y) * s, z2 = cz + (right.z + up.z) * s;
		float x3 = cx + (-right.x + up.x) * s, y3 = cy + (-right.y + up.y) * s, z3 = cz + (-right.z + up.z) * s;

		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// With depth testing off, the point shows through the mob's body. With culling off,
		// winding does not matter.
		RenderSystem.disableDepthTest();
		RenderSystem.disableCull();

		Matrix4f mat = poseStack.last().pose();

		// --- Preenchimento (um quad com 4 vértices) ---
		ByteBufferBuilder fillBB = new ByteBufferBuilder(4 * DefaultVertexFormat.POSITION_COLOR.getVertexSize());
		BufferBuilder fillBuf = new BufferBuilder(fillBB, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
		// The fill uses 35% of the outline alpha, so the border reads stronger than the interior.
		fillBuf.addVertex(mat, x0, y0, z0).setColor(R, G, B, alpha * 0.35f);
		fillBuf.addVertex(mat, x1, y1, z1).setColor(R, G, B, alpha * 0.35f);
		fillBuf.addVertex(mat, x2, y2, z2).setColor(R, G, B, alpha * 0.35f);
		fillBuf.addVertex(mat, x3, y3, z3).setColor(R, G, B, alpha * 0.35f);
		// The buffer builder is closed in every case, and the mesh is closed after drawing.
		MeshData fillMesh = fillBuf.build();
		if (fillMesh != null) {
			BufferUploader.drawWithShader(fillMesh);
			fillMesh.close();
		}
		fillBB.close();

		// --- Borda (linhas com LINE_STRIP fechando o loop) ---
		RenderSystem.lineWidth(2.0f);
		// Five vertices, because repeating the first corner closes the outline.
		ByteBufferBuilder lineBB = new ByteBufferBuilder(5 * DefaultVertexFormat.POSITION_COLOR.getVertexSize());
		BufferBuilder lineBuf = new BufferBuilder(lineBB, VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.POSITION_COLOR);
		lineBuf.addVertex(mat, x0, y0, z0).setColor(R, G, B, alpha);
		lineBuf.addVertex(mat, x1, y1, z1).setColor(R, G, B, alpha);
		lineBuf.addVertex(mat, x2, y2, z2).setColor(R, G, B, alpha);
		lineBuf.addVertex(mat, x3, y3, z3).setColor(R, G, B, alpha);
		lineBuf.addVertex(mat, x0, y0, z0).setColor(R, G, B, alpha); // fecha o loop
		MeshData lineMesh = lineBuf.build();
		if (lineMesh != null) {
			BufferUploader.drawWithShader(lineMesh);
			lineMesh.close();
		}
		lineBB.close();
		// Restores the default width so later line rendering is unaffected.
		RenderSystem.lineWidth(1.0f);

		// Always leaves depth test and culling on and blend off, whatever they were before.
		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	// -----------------------------------------------------------------------
	// Dados de ponto no lado do cliente
	// -----------------------------------------------------------------------
	public static class ClientPointData {
		public final float offsetX, offsetY, offsetZ;
		public int ticksLeft;
		public final int pointIndex;
		public final int totalConsumed;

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
