// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

// Stand-in only: does Forge's part of starting the game for one mod, in one JVM.
// boot: loads the vanilla constants (which register the vanilla content), empties the game bus,
// makes a fresh mod bus and loading context, constructs the @Mod class of the package, registers
// the package's @Mod.EventBusSubscriber classes (MOD or FORGE bus; a subscriber whose sides leave
// out this one, or marked @OnlyIn for the other side, is skipped, and so are listener methods marked
// @OnlyIn for the other side), fills
// the registries (RegisterEvent per registry: sounds, effects, blocks, entity types, items, tabs,
// then any other), posts EntityAttributeCreationEvent and FMLCommonSetupEvent (its queued work
// runs), and on a client FMLClientSetupEvent, RegisterKeyMappingsEvent,
// EntityRenderersEvent.RegisterLayerDefinitions and RegisterRenderers, and builds every creative
// tab (BuildCreativeModeTabContentsEvent). Then the world: a MinecraftServer (overworld + nether),
// ServerStartingEvent, LevelEvent.Load for each level, and on a client a fresh Minecraft with a
// ClientLevel (overworld) whose single-player server is this one.
public class ModLoader {
    private static final List<String> VANILLA = List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects");
    private static final List<String> REGISTRY_ORDER = List.of("sound_event", "mob_effect", "block", "entity_type", "item", "creative_mode_tab");
    private static ModLoader current;

    private final boolean client;
    private final EventBus modBus;
    private final List<Class<?>> subscribers = new ArrayList<>();
    private Object mod;
    private String modId;
    private MinecraftServer server;
    private ClientLevel clientLevel;

    private ModLoader(boolean client, EventBus modBus) {
        this.client = client;
        this.modBus = modBus;
    }

    public static ModLoader boot(String modPackage, boolean client) {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                // nothing of that kind is used
            }
        }
        CreativeModeTabs.f_256731_.m_135782_(); // loads the vanilla tabs
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        ServerLifecycleHooks.setCurrentServer(null);
        Minecraft.reset();
        EntityRenderersEvent.reset();

        ModLoader loader = new ModLoader(client, new EventBus());
        current = loader;
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(loader.modBus));
        loader.load(modPackage);
        loader.startWorld();
        return loader;
    }

    // The loader of the last boot, or null.
    public static ModLoader current() {
        return current;
    }

    private void load(String modPackage) {
        Dist dist = FMLEnvironment.dist;
        List<Class<?>> classes = scan(modPackage);
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                if (modClass != null) throw new IllegalStateException("Two @Mod classes in " + modPackage + ": " + modClass.getName() + ", " + c.getName());
                modClass = c;
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class in package " + modPackage);
        modId = modClass.getAnnotation(Mod.class).value();
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            OnlyIn only = c.getAnnotation(OnlyIn.class);
            if (only != null && only.value() != dist) continue; // stripped on the other side
            Class<?> initialised = load(c.getName(), true);
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(initialised);
            subscribers.add(initialised);
        }

        List<ResourceKey<?>> keys = new ArrayList<>();
        for (String name : REGISTRY_ORDER)
            keys.add(ResourceKey.m_135788_(new ResourceLocation("minecraft", name)));
        for (ResourceKey<?> k : ForgeRegistry.registryKeys())
            if (!keys.contains(k)) keys.add(k);
        for (ResourceKey<?> k : keys)
            modBus.post(newRegisterEvent(k));

        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        if (client) {
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            modBus.post(clientSetup);
            clientSetup.runEnqueuedWork();
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.byKey(net.minecraft.core.registries.Registries.f_279569_);
            for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> e : tabs.getEntries())
                e.getValue().buildContents(modBus, e.getKey());
        }
    }

    @SuppressWarnings("unchecked")
    private static RegisterEvent newRegisterEvent(ResourceKey<?> key) {
        return new RegisterEvent((ResourceKey<? extends Registry<?>>) key);
    }

    private void startWorld() {
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        for (ServerLevel level : server.m_129785_())
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        if (client) {
            Minecraft mc = Minecraft.m_91087_();
            clientLevel = new ClientLevel(Level.f_46428_);
            mc.f_91073_ = clientLevel;
            mc.setSingleplayerServer(server);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(clientLevel));
        }
    }

    // A player joins: a ServerPlayer in the overworld (added to the level and the player list)
    // with the offline-mode UUID of the name. On a client the first player joined is also the
    // local player: a LocalPlayer with the same UUID in the client level.
    public ServerPlayer addPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (server.m_6846_().m_11259_(uuid) != null) throw new IllegalArgumentException("Player " + name + " is already on the server");
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(overworld, uuid, name);
        overworld.m_7967_(player);
        server.m_6846_().add(player);
        Minecraft mc = Minecraft.m_91087_();
        if (client && mc.f_91074_ == null) {
            LocalPlayer local = new LocalPlayer(clientLevel, uuid, name);
            clientLevel.m_7967_(local);
            mc.f_91074_ = local;
        }
        return player;
    }

    // One game tick: the server (ServerTickEvent START, each level with LevelTickEvent START, its
    // entities, LevelTickEvent END, ServerTickEvent END), then on a client the client
    // (ClientTickEvent START, the open screen, the client level the same way, ClientTickEvent END).
    public void tick() {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        server.countTick();
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
        for (ServerLevel level : server.m_129785_()) {
            bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
            level.tickEntities();
            bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
        }
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
        if (client) {
            Minecraft mc = Minecraft.m_91087_();
            bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.tickScreen();
            ClientLevel level = mc.f_91073_;
            if (level != null) {
                bus.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, level, () -> true));
                level.tickEntities();
                bus.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, level, () -> true));
            }
            bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    // A player sends a chat line: ServerChatEvent on the game bus; unless a listener cancels it,
    // every player on the server gets "<name> text". True when it was cancelled.
    public boolean chat(ServerPlayer player, String text) {
        String name = player.m_7755_().getString();
        Component message = Component.m_237113_("<" + name + "> " + text);
        ServerChatEvent event = new ServerChatEvent(player, text, message);
        if (MinecraftForge.EVENT_BUS.post(event)) return true;
        for (ServerPlayer p : server.m_6846_().m_11314_())
            p.m_213846_(event.getMessage());
        return false;
    }

    public MinecraftServer server() {
        return server;
    }

    public IEventBus modBus() {
        return modBus;
    }

    public Object mod() {
        return mod;
    }

    public String modId() {
        return modId;
    }

    // The client level (null on a server-only boot).
    public ClientLevel clientLevel() {
        return clientLevel;
    }

    // The subscriber classes registered, in the order they were.
    public List<Class<?>> subscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    // ---- scanning ----

    private static Class<?> load(String name, boolean initialise) {
        try {
            return Class.forName(name, initialise, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // Every class of the package and its subpackages (nested classes included), by name.
    private static List<Class<?>> scan(String modPackage) {
        String path = modPackage.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                            String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
                            names.add(modPackage + "." + rel.substring(0, rel.length() - 6).replace('/', '.'));
                        });
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class"))
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("package-info") || n.endsWith("module-info")) continue;
            try {
                classes.add(Class.forName(n, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot be loaded is no mod class nor subscriber
            }
        }
        return classes;
    }
}
