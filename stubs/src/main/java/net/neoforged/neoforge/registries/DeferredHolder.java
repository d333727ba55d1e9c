// Stand-in for NeoForge's deferred holder: bound to its value when its registry is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    @Nullable
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // Binds only through RegisterEvent, where NeoForge also looks the key up on access.
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key.identifier());
        return value;
    }

    public Identifier getId() {
        return key.identifier();
    }

    @SuppressWarnings("unchecked")
    void bind(Object registered) {
        value = (T) registered;
    }
}
