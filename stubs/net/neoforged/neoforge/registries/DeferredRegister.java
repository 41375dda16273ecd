// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/** Its holders resolve only once it is registered on the mod bus. */
public class DeferredRegister<T> {
    boolean registered;

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>();
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return new DeferredHolder<>(this, name, supplier);
    }

    public void register(IEventBus bus) {
        // Binds at once; NeoForge waits for the registry event.
        registered = true;
    }
}
