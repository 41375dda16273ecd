// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final DeferredRegister<R> owner;
    private final String name;
    private final Supplier<? extends T> supplier;
    private T value;

    DeferredHolder(DeferredRegister<R> owner, String name, Supplier<? extends T> supplier) {
        this.owner = owner;
        this.name = name;
        this.supplier = supplier;
    }

    @Override
    public T get() {
        // Bound once register(bus) runs, not after registry events as in NeoForge.
        if (!owner.registered) {
            throw new NullPointerException("Trying to access unbound value: " + name);
        }
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
