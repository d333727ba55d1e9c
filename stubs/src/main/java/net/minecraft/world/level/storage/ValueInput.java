// Stand-in for Minecraft's save input: reads what a ValueOutput wrote.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> map;

    public ValueInput(Map<String, Object> map) {
        this.map = map;
    }

    public Optional<Integer> getInt(String key) {
        return map.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        // Only a stored Double matches, where Minecraft's tag input also converts other numbers.
        return map.get(key) instanceof Double value ? value : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return map.get(key) instanceof String value ? value : fallback;
    }

    public Object read(String key) {
        return map.get(key);
    }
}
