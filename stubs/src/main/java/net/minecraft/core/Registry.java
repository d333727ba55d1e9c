// Stand-in for Minecraft's registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // A repeated id replaces the earlier value here, while the game rejects duplicate ids and
        // writes to frozen registries.
        registry.byId.put(id, value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Nullable
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    @Nullable
    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : byId.entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }
}
