package net.mcreator.legendaresweaponstwo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces normal player rendering while the morph is active.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HelikopterMorphRenderer {

	/**
	 * Built for the skin type (slim or wide arms) of the player drawn, and built again when a
	 * player of the other type is drawn.
	 */
	private static PlayerModel<AbstractClientPlayer> playerModel = null;
	private static boolean playerModelSlim = false;

	// Client-side cache for other players' morph states (UUID -> is morphing)
	public static final Map<UUID, Boolean> clientMorphStates = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
		AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
		Minecraft mc = Minecraft.m_91087_();
		
		boolean isLocalPlayer = (player == mc.f_91074_);
		boolean isHelikopterActive = false;
		
		// The local player counts only when the isFlying flag is set outside creative and
		// spectator. Remote players missing from clientMorphStates count as not morphing.
		if (isLocalPlayer) {
			boolean isFlying = player.m_150110_().f_35935_;
			boolean isCreativeOrSpectator = player.m_7500_() || player.m_5833_();
			isHelikopterActive = isFlying && !isCreativeOrSpectator;
		} else {
			// For remote players, check the cached morph state
			isHelikopterActive = clientMorphStates.getOrDefault(player.m_20148_(), false);
		}

		// When the morph is inactive, the event is left uncancelled and the default player
		// rendering runs.
		if (!isHelikopterActive) {
			return;
		}

		// Cancel the original event so we take over rendering
		event.setCanceled(true);

		// Initialize player model if needed
		boolean useSlimArms = player.m_108564_().equals("slim");
		if (playerModel == null || playerModelSlim != useSlimArms) {
			var context = createContext();
			playerModelSlim = useSlimArms;
			playerModel = new PlayerModel<>(
				context.m_174023_(useSlimArms ? ModelLayers.f_171166_ : ModelLayers.f_171162_),
				useSlimArms
			);
		}

		// Render the helicopter player
		renderHelikopterPlayer(
			event.getPoseStack(),
			event.getMultiBufferSource(),
			event.getPackedLight(),
			player,
			event.getPartialTick()
		);
	}

	private static void renderHelikopterPlayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float partialTicks) {
		// This push must pair with the pop at the end so that later renders keep their transform.
		poseStack.m_85836_();

		// Apply player rotation (yaw)
		float yRot = player.f_20884_ + (player.f_20883_ - player.f_20884_) * partialTicks;
		// Yaw is interpolated with partialTicks so rotation stays smooth between ticks.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(-yRot));

		// Lift the player up for propeller space + flip everything upside down
		poseStack.m_85837_(0.0, 2.9, 0.0);
		// The translate comes before the flip and scale, so 2.9 is measured in unscaled units.
		poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));

		// Scale up the player significantly for helicopter effect
		float scale = 2.5f;
		poseStack.m_85841_(scale, scale, scale);

		// Animated propeller rotation
		float spinSpeed = 60.0f; // degrees per tick
		float ageInTicks = player.f_19797_ + partialTicks;
		// At 60 degrees per tick, the propeller turns 1200 degrees per second at 20 ticks per
		// second. For example, an age of 7.5 gives 450, which wraps to 90.
		float spinRotation = (ageInTicks * spinSpeed) % 360.0f;
		poseStack.m_252781_(Axis.f_252436_.m_252977_(spinRotation));

		// Set up player model animation
		float limbSwing = 0.0F;
		float limbSwingAmount = 0.0F;
		float xRot = player.f_19860_ + (player.m_146909_() - player.f_19860_) * partialTicks;
		float netHeadYaw = 0.0F; // Head doesn't rotate in flight

		// The poses below are assigned after this call so they overwrite what it sets.
		playerModel.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, xRot);

		// Position arms for helicopter flight pose
		playerModel.f_102812_.f_104203_ = 0.0f;
		playerModel.f_102812_.f_104204_ = 0.0f;
		// The two arms are given opposite 90-degree angles on the same axis.
		playerModel.f_102812_.f_104205_ = (float) Math.toRadians(-90.0);

		playerModel.f_102811_.f_104203_ = 0.0f;
		playerModel.f_102811_.f_104204_ = 0.0f;
		playerModel.f_102811_.f_104205_ = (float) Math.toRadians(90.0);

		// Tilt the head slightly
		playerModel.f_102808_.f_104203_ = (float) Math.toRadians(-10.0);
		playerModel.f_102808_.f_104204_ = 0.0f;
		playerModel.f_102808_.f_104205_ = 0.0f;

		// Reset all other body parts to default position
		playerModel.f_102810_.f_104203_ = 0.0f;
		playerModel.f_102810_.f_104204_ = 0.0f;
		playerModel.f_102810_.f_104205_ = 0.0f;

		playerModel.f_102814_.f_104203_ = 0.0f;
		playerModel.f_102814_.f_104204_ = 0.0f;
		playerModel.f_102814_.f_104205_ = 0.0f;

		playerModel.f_102813_.f_104203_ = 0.0f;
		playerModel.f_102813_.f_104204_ = 0.0f;
		playerModel.f_102813_.f_104205_ = 0.0f;

		// Render the player model with their skin
		ResourceLocation skinTexture = player.m_108560_();
		var vertexConsumer = buffer.m_6299_(playerModel.m_103119_(skinTexture));

		playerModel.m_7695_(
			poseStack,
			vertexConsumer,
			packedLight,
			LivingEntityRenderer.m_115338_(player, 0.0F),
			1.0F, 1.0F, 1.0F, 1.0F
		);

		poseStack.m_85849_();
	}

	private static EntityRendererProvider.Context createContext() {
		Minecraft mc = Minecraft.m_91087_();
		return new EntityRendererProvider.Context(
			mc.m_91290_(),
			mc.m_91291_(),
			mc.m_91289_(),
			mc.m_91290_().m_234586_(),
			mc.m_91098_(),
			mc.m_167973_(),
			mc.f_91062_
		);
	}
}
