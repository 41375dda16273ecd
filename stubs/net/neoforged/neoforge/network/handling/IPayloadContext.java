// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadContext {
    /**
     * Returns nothing here; NeoForge's enqueueWork returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);
}
