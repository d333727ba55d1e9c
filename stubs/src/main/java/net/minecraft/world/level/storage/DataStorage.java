// Stand-in for Minecraft's saved-data storage: one instance per type, decoded from the saved form when there is one.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DataStorage {
    private final Map<String, Object> saved;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DataStorage(Map<String, Object> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> {
            // Applies no data fixing by the type's DataFixTypes, which Minecraft runs on load.
            Object data = saved.get(type.id().toString());
            return data != null ? type.codec().decode(data) : type.constructor().get();
        });
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> save() {
        Map<String, Object> out = new HashMap<>(saved);
        loaded.forEach((type, data) -> out.put(type.id().toString(), ((SavedDataType<SavedData>) type).codec().encode(data)));
        return out;
    }
}
