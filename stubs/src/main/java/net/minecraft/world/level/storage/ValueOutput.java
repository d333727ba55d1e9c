// Stand-in for Minecraft's save output: named values in a map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    public final Map<String, Object> map = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    /**
     * Takes no codec, unlike Minecraft's store, which encodes the value through one.
     */
    public void store(String key, Object value) {
        map.put(key, value);
    }
}
