/* Stand-in for NeoForge's IPayloadContext: the receiving side's view while a payload is handled. */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
