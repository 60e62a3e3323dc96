// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** The client: its player, level, screen, window and renderers. Drawing a frame records what would be drawn. */
public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public LocalPlayer f_91074_;      // player
    public ClientLevel f_91073_;      // level
    public Screen f_91080_;           // screen
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public final Font f_91062_ = new Font();                 // font
    /** Stand-in only: what frames drew (entities, players, items, blocks, GUI), oldest first. */
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    private final Window window = new Window(1L);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(new ItemInHandRenderer());
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ResourceManager resourceManager = new ResourceManager() {};
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;
    private RecordingBufferSource lastBuffers;
    private GuiGraphics lastGui;

    // getInstance
    public static Minecraft m_91087_() { return instance; }

    /** Stand-in only: a fresh client (no player, level or screen; keyboard released; render state and record cleared). */
    public static void reset() {
        instance = new Minecraft();
        com.mojang.blaze3d.platform.InputConstants.releaseAll();
        KeyMapping.resetAll();
        com.mojang.blaze3d.systems.RenderSystem.reset();
        com.mojang.blaze3d.vertex.Tesselator.m_85913_().reset();
    }

    // setScreen: the old screen goes, the new one is sized to the window and initialised
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    // getWindow
    public Window m_91268_() { return window; }
    // getItemRenderer
    public ItemRenderer m_91291_() { return itemRenderer; }
    // getBlockRenderer
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    // getEntityRenderDispatcher
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    // getEntityModels
    public EntityModelSet m_167973_() { return entityModels; }
    // getResourceManager
    public ResourceManager m_91098_() { return resourceManager; }
    // getSoundManager
    public SoundManager m_91106_() { return soundManager; }
    // getSingleplayerServer: the integrated server, or null when not in single player
    public MinecraftServer m_91092_() { return singleplayerServer; }

    /** Stand-in only: the server this client plays on in single player (set by the loader). */
    public void setSingleplayerServer(MinecraftServer server) { this.singleplayerServer = server; }

    /** Stand-in only: appends an entry to the record. */
    public void record(String entry) { recorded.add(entry); }

    /** Stand-in only: the client's per-tick screen work (ticks the open screen). */
    public void tickScreen() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    /** Stand-in only: draws one frame of the client level (see renderFrame(Level, float)). */
    public void renderFrame(float partialTick) { renderFrame(f_91073_, partialTick); }

    /**
     * Stand-in only: draws one frame of the given level. The camera sits at the player's eyes; every
     * entity in view is drawn by its registered renderer (players: RenderPlayerEvent.Pre, then the
     * normal draw unless cancelled); then RenderLevelStageEvent AFTER_ENTITIES, the GUI overlay
     * (RenderGuiEvent.Post) and the open screen. Everything drawn is recorded.
     */
    public void renderFrame(Level level, float partialTick) {
        Camera camera = f_91063_.m_109153_();
        if (f_91074_ != null)
            camera.set(new Vec3(f_91074_.m_20185_(), f_91074_.m_20186_() + f_91074_.m_20192_(), f_91074_.m_20189_()),
                    f_91074_.m_146908_(), f_91074_.m_146909_());
        Vec3 cam = camera.m_90583_();
        Frustum frustum = new Frustum(cam.f_82479_, cam.f_82480_, cam.f_82481_, 192.0);
        PoseStack poseStack = new PoseStack();
        RecordingBufferSource buffers = new RecordingBufferSource();
        lastBuffers = buffers;
        if (level != null) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(entityRenderDispatcher, itemRenderer,
                    blockRenderer, entityRenderDispatcher.m_234586_(), resourceManager, entityModels, f_91062_);
            List<Entity> entities = new ArrayList<>(level.entities());
            for (Entity entity : entities) if (!entity.m_213877_()) renderEntity(level, entity, partialTick, poseStack, buffers, frustum, cam, context);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, partialTick, camera));
        }
        GuiGraphics graphics = new GuiGraphics();
        lastGui = graphics;
        if (level != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, partialTick));
        if (f_91080_ != null) f_91080_.m_88315_(graphics, 0, 0, partialTick);
        for (String g : graphics.recorded()) record("gui " + g);
    }

    private void renderEntity(Level level, Entity entity, float partialTick, PoseStack poseStack, RecordingBufferSource buffers,
                              Frustum frustum, Vec3 cam, EntityRendererProvider.Context context) {
        BlockPos pos = entity.m_20183_();
        int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
        String what = entity.m_6095_().id() + " #" + entity.m_19879_();
        poseStack.m_85836_();
        poseStack.m_85837_(entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_, entity.m_20189_() - cam.f_82481_);
        if (entity instanceof AbstractClientPlayer player) {
            boolean cancelled = MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack, buffers, light));
            record((cancelled ? "player replaced " : "player drawn ") + player.m_7755_().getString());
        } else if (entity instanceof Player player) {
            // Only the client's copies of players are drawn (a server-side player has no skin or renderer).
            record("player skipped " + player.m_7755_().getString() + " (not a client player)");
        } else {
            EntityRenderer<? super Entity> renderer = entityRenderDispatcher.rendererFor(entity, context);
            if (renderer == null) {
                record("entity " + what + " has no renderer");
            } else if (!renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) {
                record("entity " + what + " culled");
            } else {
                renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, light);
                record("entity " + what + " drawn by " + renderer.getClass().getSimpleName());
            }
        }
        poseStack.m_85849_();
    }

    /** Stand-in only: the buffers the last frame wrote into (vertices per render type). */
    public RecordingBufferSource lastFrameBuffers() { return lastBuffers; }

    /** Stand-in only: the GUI drawing of the last frame (overlay and screen). */
    public GuiGraphics lastGuiGraphics() { return lastGui; }
}
