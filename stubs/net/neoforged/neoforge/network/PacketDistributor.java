/* Stand-in for NeoForge's PacketDistributor: sends payloads from the server to a player's client, through the
   payload's own codec and the client handler registered for its channel; like NeoForge, refuses a payload
   whose channel the player's connection lacks. */
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);

    private PacketDistributor() { }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload more : payloads) {
            deliver(player, more);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, T payload) {
        ResourceLocation id = payload.type().id();
        var registration = (NetworkRegistry.Registration<T>) NetworkRegistry.registration(id);
        if (registration == null
                || !NetworkRegistry.hasChannel(player.connection.getConnection(), ConnectionProtocol.PLAY, id)) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the client!");
        }
        // Nothing crosses the network: the payload goes through its codec in memory and straight
        // to the handler, unlike NeoForge, which sends it over the player's connection.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.getServer().registryAccess());
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        }
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once, unlike NeoForge, which queues it on the main thread.
                try {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                } catch (RuntimeException e) {
                    LOGGER.error("Handling payload {} failed", id, e);
                    return CompletableFuture.failedFuture(e);
                }
            }
        });
    }
}
