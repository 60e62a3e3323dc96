/*
 * Draws a client-side overlay while the local player holds the CADENTIA item in either hand and
 * the shiftDown check is true: two full-screen tints that pulse on sine waves, and ten mosquito
 * sprites that bounce around the screen. onRenderGui runs after each GUI render and compares the
 * current active state with wasActive to find the frames where the effect starts or stops. On
 * start it resets the mosquitoes, records the start time and plays a sound, and once per world it
 * queues an advancement award on the integrated server. On stop it stops the sound and sends a
 * chat message. onWorldLoad clears the shared static flags so each loaded world starts fresh.
 */
package net.mcreator.legendaresweaponstwo.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CadentiaShiftEffect {

    /**
     * Set on the first activation after a level load, so the advancement task is queued at most
     * once per world until onWorldLoad clears it.
     */
    private static boolean easterEggUnlocked = false;
    private static final ResourceLocation MOSQUITO_TEXTURE = new ResourceLocation("legendaresweaponstwo", "textures/screens/mosquito.png");
    private static final ResourceLocation BALKAN_SOUND = new ResourceLocation("legendaresweaponstwo", "balkan");
    private static final int MOSQUITO_W = 60;
    private static final int MOSQUITO_H = 53;
    private static final int MOSQUITO_COUNT = 10;
    private static final java.util.Random RANDOM = new java.util.Random();

    /**
     * Active state from the previous frame. Comparing it with the current state is how start and
     * stop are detected.
     */
    private static boolean wasActive = false;
    private static SoundInstance currentSound = null; // To track sound instance
    /**
     * Wall-clock milliseconds at the latest activation. Every pulse is computed from the time
     * elapsed since then, so each activation restarts the colours at the same phase.
     */
    private static long effectStartTime = 0;

    // Mosquito positions and velocities
    private static final float[] mosX = new float[MOSQUITO_COUNT];
    private static final float[] mosY = new float[MOSQUITO_COUNT];
    private static final float[] mosVX = new float[MOSQUITO_COUNT];
    private static final float[] mosVY = new float[MOSQUITO_COUNT];
    /**
     * Cleared on activation, deactivation and level load, so the next active frame re-randomises
     * the sprites for the current screen size.
     */
    private static boolean mosquitoesInitialized = false;

    private static void initMosquitoes(int screenW, int screenH) {
        for (int i = 0; i < MOSQUITO_COUNT; i++) {
            // nextInt throws on a bound of zero or less, so Math.max keeps it at least 1. On a
            // screen narrower than 60 pixels every sprite starts at x 0.
            mosX[i] = RANDOM.nextInt(Math.max(1, screenW - MOSQUITO_W));
            mosY[i] = RANDOM.nextInt(Math.max(1, screenH - MOSQUITO_H));
            // Speeds fall in [-0.325, 0.325) pixels per frame. The checks below replace any speed
            // with magnitude under 0.2 by +0.2, so -0.1 becomes +0.2 and slow sprites always start
            // moving right or down.
            mosVX[i] = (RANDOM.nextFloat() - 0.5f) * 0.65f;
            mosVY[i] = (RANDOM.nextFloat() - 0.5f) * 0.65f;
            if (Math.abs(mosVX[i]) < 0.2f) mosVX[i] = 0.2f;
            if (Math.abs(mosVY[i]) < 0.2f) mosVY[i] = 0.2f;
        }
        mosquitoesInitialized = true;
    }

    /**
     * Advances each sprite by its velocity once per rendered frame, so the speed follows the frame
     * rate. At an edge the sprite is clamped and its velocity sign is forced back inward. The
     * far-edge checks run last, so on a screen smaller than a sprite they win and leave a negative
     * coordinate.
     */
    private static void updateMosquitoes(int screenW, int screenH) {
        for (int i = 0; i < MOSQUITO_COUNT; i++) {
            mosX[i] += mosVX[i];
            mosY[i] += mosVY[i];
            if (mosX[i] < 0) {
                mosX[i] = 0;
                mosVX[i] = Math.abs(mosVX[i]);
            }
            if (mosY[i] < 0) {
                mosY[i] = 0;
                mosVY[i] = Math.abs(mosVY[i]);
            }
            if (mosX[i] > screenW - MOSQUITO_W) {
                mosX[i] = screenW - MOSQUITO_W;
                mosVX[i] = -Math.abs(mosVX[i]);
            }
            if (mosY[i] > screenH - MOSQUITO_H) {
                mosY[i] = screenH - MOSQUITO_H;
                mosVY[i] = -Math.abs(mosVY[i]);
            }
        }
    }

    /**
     * Runs on any level load and drops the sound reference and flags, so the advancement can fire
     * again and start detection begins from inactive.
     */
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        easterEggUnlocked = false;
        wasActive = false;
        currentSound = null;
        mosquitoesInitialized = false;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player nothing is drawn, and wasActive keeps its old value.
        if (mc.f_91074_ == null) return;

        boolean holdingCadentia = mc.f_91074_.m_21205_().m_150930_(LegendaresweaponstwoModItems.CADENTIA.get()) ||
                mc.f_91074_.m_21206_().m_150930_(LegendaresweaponstwoModItems.CADENTIA.get());
        boolean shiftDown = mc.f_91074_.m_6144_();
        boolean active = holdingCadentia && shiftDown;

        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Start sound when becoming active
        if (active && !wasActive) {
            // Forces freshly randomised mosquitoes on every activation.
            mosquitoesInitialized = false;
            effectStartTime = System.currentTimeMillis();
            // Unlock the easter egg advancement on first activation in this world (integrated server only)
            if (!easterEggUnlocked) {
                easterEggUnlocked = true;
                if (mc.m_91092_() != null && mc.f_91074_ != null) {
                    var server = mc.m_91092_();
                    var playerName = mc.f_91074_.m_7755_().getString();
                    // The work is handed to the server through execute and finds the player by
                    // name there. If either the player or the advancement is missing, it quietly
                    // does nothing. Otherwise it awards each criterion the progress object lists,
                    // unless that progress already reports done.
                    server.execute(() -> {
                        var serverPlayer = server.m_6846_().m_11255_(playerName);
                        if (serverPlayer == null) return;
                        var adv = server.m_129889_().m_136041_(new ResourceLocation("legendaresweaponstwo:gulpgulp"));
                        if (adv == null) return;
                        var ap = serverPlayer.m_8960_().m_135996_(adv);
                        if (!ap.m_8193_()) {
                            for (String criteria : ap.m_8219_()) {
                                serverPlayer.m_8960_().m_135988_(adv, criteria);
                            }
                        }
                    });
                }
            }
            // If the sound is not registered, currentSound stays null and the stop branch skips
            // it. The visuals still run.
            var soundEvent = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(BALKAN_SOUND);
            if (soundEvent != null) {
                currentSound = new net.minecraft.client.resources.sounds.SimpleSoundInstance(
                    BALKAN_SOUND,
                    net.minecraft.sounds.SoundSource.AMBIENT,
                    1.0F,
                    1.0F,
                    net.minecraft.util.RandomSource.m_216327_(),
                    false,
                    0,
                    SoundInstance.Attenuation.NONE,
                    0.0, 0.0, 0.0,
                    true // Relative to the listener
                );
                mc.m_91106_().m_120367_(currentSound);
            }
        }

        // Stop sound when the effect ends
        if (!active && wasActive) {
            if (currentSound != null) {
                mc.m_91106_().m_120399_(currentSound);
                currentSound = null;
            }
            mosquitoesInitialized = false;
            if (mc.f_91074_ != null)
                mc.f_91074_.m_5661_(Component.m_237113_("\u00a77Must have been the wind..."), false);
        }

        // Stored before the early return, so a frame that turns inactive is still recorded and the
        // following frame sees no change.
        wasActive = active;
        if (!active) return;

        if (!mosquitoesInitialized) {
            initMosquitoes(screenW, screenH);
        }
        updateMosquitoes(screenW, screenH);

        GuiGraphics graphics = event.getGuiGraphics();

        long elapsed = System.currentTimeMillis() - effectStartTime;

        // Pulsing background (subtle)
        float r = (float) Math.sin(elapsed / 300.0) * 0.5f + 0.5f;
        float g = (float) Math.sin(elapsed / 200.0 + 2.0) * 0.5f + 0.5f;
        float b = (float) Math.sin(elapsed / 150.0 + 4.0) * 0.5f + 0.5f;

        // Each channel is a sine mapped to 0..1 and then scaled to 0..140. For example, elapsed 0
        // gives r = 0.5 and rr = 70. The values stay below 256, so they OR cleanly into the colour
        // under alpha 0x50, which is 80 of 255.
        int rr = (int) (140 * r);
        int gg = (int) (140 * g);
        int bb = (int) (140 * b);
        graphics.m_280509_(0, 0, screenW, screenH, 0x50000000 | (rr << 16) | (gg << 8) | bb);

        // Secondary pulsing effect (different rhythm)
        float r2 = (float) Math.sin(elapsed / 100.0 + 1.0) * 0.5f + 0.5f;
        float g2 = (float) Math.sin(elapsed / 80.0 + 3.0) * 0.5f + 0.5f;
        float b2 = (float) Math.sin(elapsed / 120.0 + 5.0) * 0.5f + 0.5f;

        // Same method, capped at 100 per channel, under alpha 0x32, which is 50 of 255. It is
        // drawn over the first layer.
        int rr2 = (int) (100 * r2);
        int gg2 = (int) (100 * g2);
        int bb2 = (int) (100 * b2);
        graphics.m_280509_(0, 0, screenW, screenH, 0x32000000 | (rr2 << 16) | (gg2 << 8) | bb2);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Mosquitoes with pulsing alpha, constant count
        for (int i = 0; i < MOSQUITO_COUNT; i++) {
            // Alpha swings between 0.4 and 1.0. The i * 0.8 phase offset keeps the sprites pulsing
            // out of step with each other.
            float alpha = 0.7f + 0.3f * (float)Math.sin(elapsed / 300.0 + i * 0.8);
            graphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
            graphics.m_280163_(MOSQUITO_TEXTURE, (int)mosX[i], (int)mosY[i], 0, 0, MOSQUITO_W, MOSQUITO_H, MOSQUITO_W, MOSQUITO_H);
        }
        // Restores a white, opaque shader colour so later GUI drawing is not tinted by the last
        // sprite's alpha.
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f); // Reset
        RenderSystem.disableBlend();
    }
}
