// Stand-in for NeoForge's NetworkRegistry: the registered payload channels of each direction.
// A payload is delivered in-process: encoded through its stream codec, decoded into a copy, and
// handed to the receiving side's handler. The one client of the process is the player
// Minecraft.getInstance().player, which here is the server's own player.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new HashMap<>();
    static final Map<ResourceLocation, Channel<?>> TO_SERVER = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(Map<ResourceLocation, Channel<?>> channels,
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (channels.putIfAbsent(type.id(), new Channel<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Sends a payload to a player's client; only the in-process client's player has one. */
    public static void sendToClient(Player player, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        deliver(TO_CLIENT, payload, player == client ? client : null);
    }

    /** Sends a payload from the in-process client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(TO_SERVER, payload, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Channel<?>> channels, T payload,
            Player receiver) {
        Channel<T> channel = (Channel<T>) channels.get(payload.type().id());
        if (channel == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buffer, payload);
        T copy = channel.codec().decode(buffer);
        // A player without a client here receives nothing, but the payload still went through its codec.
        if (receiver == null) return;
        channel.handler().handle(copy, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The stand-in delivers on the main thread, so the work runs at once.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
