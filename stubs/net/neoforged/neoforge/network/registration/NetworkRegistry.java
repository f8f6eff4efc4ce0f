/* Stand-in for NeoForge's NetworkRegistry: every registered payload channel with its version, codec and handler. */
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.jetbrains.annotations.Nullable;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private NetworkRegistry() { }

    /**
     * This stub accepts a registration at any time, while NeoForge's registry refuses new payload
     * channels once network setup has finished.
     */
    static void register(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (REGISTRATIONS.putIfAbsent(id, registration) != null) {
            throw new IllegalStateException("Payload channel " + id + " is already registered");
        }
    }

    @Nullable
    public static Registration<?> registration(ResourceLocation id) { return REGISTRATIONS.get(id); }

    public static boolean hasChannel(Connection connection, ConnectionProtocol protocol, ResourceLocation id) {
        Registration<?> registration = REGISTRATIONS.get(id);
        return registration != null && registration.protocol() == protocol && connection.channels().contains(id);
    }

    public static Set<ResourceLocation> channels() { return Set.copyOf(REGISTRATIONS.keySet()); }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, String version,
            ConnectionProtocol protocol, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
