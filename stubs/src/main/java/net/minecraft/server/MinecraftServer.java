// Stand-in for the integrated server: the overworld and the nether, the joined players, the game tick and saving.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public MinecraftServer(long seed, @Nullable Map<String, Object> saved) {
        // Only these two dimensions exist here, while the game also has the End.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            String id = dimension.identifier().toString();
            levels.put(dimension, new ServerLevel(dimension, seed, saved == null ? null : (Map<String, Object>) saved.get(id)));
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(overworld());
        player.setPos(0.5, 1.0, 0.5);
        players.add(player);
        overworld().addFreshEntity(player);
        Minecraft.getInstance().enterLevel(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        players.remove(player);
        player.level().removeEntity(player);
        Minecraft.getInstance().leave();
    }

    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        Minecraft.getInstance().tick();
    }

    public Map<String, Object> save() {
        Map<String, Object> saved = new HashMap<>();
        levels.forEach((dimension, level) -> saved.put(dimension.identifier().toString(), level.save()));
        return saved;
    }
}
