// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

// A message channel. Both ends live in this one JVM, so sending delivers in-process and at once:
// the message is written (index byte, then its encoder) into a FriendlyByteBuf, read back with the
// decoder registered under that index, and handed to the handler with a NetworkEvent.Context.
// To the server: the sender is the server player with the UUID of the client's local player.
// To a client: delivered when the target is the local client's player (same UUID).
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Handler<?>> byClass = new HashMap<>();
    private final Map<Integer, Handler<?>> byIndex = new HashMap<>();
    // Stand-in only: "direction name" of every message delivered, oldest first.
    private final List<String> delivered = Collections.synchronizedList(new ArrayList<>());

    private record Handler<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    // A message type registered again (a new boot) replaces its earlier registration.
    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid index " + index + " for message " + messageType.getName());
        Handler<MSG> handler = new Handler<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        Handler<?> old = byClass.put(messageType, handler);
        if (old != null) byIndex.remove(old.index());
        byIndex.put(index, handler);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, Optional.of(direction));
    }

    public <MSG> void sendToServer(MSG message) {
        if (FMLEnvironment.dist != Dist.CLIENT) return; // no client, no connection
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (server == null || local == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(local.m_20148_());
        if (sender == null) return;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return;
        for (ServerPlayer p : target.players())
            if (p != null && p.m_20148_().equals(local.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
                return;
            }
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender) {
        Handler<MSG> out;
        synchronized (this) {
            out = (Handler<MSG>) byClass.get(message.getClass());
        }
        if (out == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) return; // the ends do not agree
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index());
        if (out.encoder() != null) out.encoder().accept(message, buf);
        Handler<MSG> in;
        synchronized (this) {
            in = (Handler<MSG>) byIndex.get((int) buf.readUnsignedByte());
        }
        if (in == null || in.direction().isPresent() && in.direction().get() != direction) return; // dropped by the receiver
        MSG received = in.decoder() != null ? in.decoder().apply(buf) : message;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        delivered.add(direction + " " + message.getClass().getSimpleName());
        in.consumer().accept(received, () -> context);
    }

    // Stand-in only: what was delivered on this channel ("PLAY_TO_SERVER ThrowMjollnirPacket"), oldest first.
    public List<String> delivered() {
        return delivered;
    }

    @Override
    public String toString() {
        return "SimpleChannel[" + name + "]";
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int id;
        private final Optional<NetworkDirection> direction;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<MSG> type, int id, Optional<NetworkDirection> direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        // The handler runs with its work on the main thread; the packet then counts as handled.
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (consumer == null) throw new IllegalStateException("Message " + type.getName() + " has no consumer");
            channel.registerMessage(id, type, encoder, decoder, consumer, direction);
        }
    }
}
