/* Stand-in for NeoForge's PayloadRegistrar: registers payload channels under one network version. */
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The handler is stored as given, while NeoForge's registrar by default runs handlers on
        // the main game thread.
        NetworkRegistry.register(
                new NetworkRegistry.Registration<>(type, version, ConnectionProtocol.PLAY, codec, handler));
        return this;
    }
}
