// Stand-in for Minecraft's UUID helpers.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;

public final class UUIDUtil {
    /**
     * UUIDs are encoded as their string form here, while the game's codec uses an array of four
     * ints.
     */
    public static final Codec<UUID> CODEC = Codec.of(UUID::toString, data -> UUID.fromString((String) data));

    private UUIDUtil() {
    }
}
