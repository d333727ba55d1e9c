// Stand-in for Minecraft's server level: the game tick, saved data, forced chunks, loaded chunks, saving and loading.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private static final int RANDOM_TICK_SPEED = 3;
    private static final int PLAYER_LOAD_RADIUS_CHUNKS = 3;

    private final DataStorage dataStorage;
    private final Map<Long, Set<UUID>> forcedChunks = new HashMap<>();
    private long gameTime;

    @SuppressWarnings("unchecked")
    public ServerLevel(ResourceKey<Level> dimension, long seed, @Nullable Map<String, Object> saved) {
        super(dimension, seed);
        this.dataStorage = new DataStorage(saved == null ? new HashMap<>() : (Map<String, Object>) saved.get("data"));
        if (saved != null) {
            gameTime = (Long) saved.get("time");
            blocks.putAll((Map<BlockPos, BlockState>) saved.get("blocks"));
            for (Map<String, Object> entity : (List<Map<String, Object>>) saved.get("entities")) {
                Entity loaded = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse((String) entity.get("id"))).create(this);
                loaded.load(new ValueInput(entity));
                addFreshEntity(loaded);
            }
        }
    }

    public long getGameTime() {
        return gameTime;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities.values()) if (entity.getUUID().equals(uuid)) return entity;
        return null;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    /**
     * A chunk counts as loaded when it is forced or lies within 3 chunks of a player on its larger
     * axis distance, while the game decides by view distance and chunk tickets.
     */
    public boolean hasChunkAt(BlockPos pos) {
        int x = pos.getX() >> 4, z = pos.getZ() >> 4;
        if (forcedChunks.containsKey(ChunkPos.pack(x, z))) return true;
        for (Player player : players()) {
            ChunkPos at = player.chunkPosition();
            if (Math.max(Math.abs(at.x() - x), Math.abs(at.z() - z)) <= PLAYER_LOAD_RADIUS_CHUNKS) return true;
        }
        return false;
    }

    public Set<Long> getForceLoadedChunks() {
        return forcedChunks.keySet();
    }

    public boolean setChunkForced(long chunk, UUID owner, boolean add) {
        if (add) return forcedChunks.computeIfAbsent(chunk, c -> new HashSet<>()).add(owner);
        Set<UUID> owners = forcedChunks.get(chunk);
        if (owners == null || !owners.remove(owner)) return false;
        if (owners.isEmpty()) forcedChunks.remove(chunk);
        return true;
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (entity.isRemoved()) continue;
            entity.xo = entity.getX();
            entity.yo = entity.getY();
            entity.zo = entity.getZ();
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) {
            BlockState state = getBlockState(pos);
            // Each block gets a 3-in-4096 chance per tick, which on average matches the game's 3
            // random picks in each 16x16x16 section but not its exact picks.
            if (state.isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED) state.randomTick(this, pos, random);
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
        // Time advances only after entities, random ticks and the tick event, so getGameTime reads
        // one lower during them than in the game, which advances time first.
        gameTime++;
    }

    public Map<String, Object> save() {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity.getType().key() == null) continue;
            ValueOutput output = new ValueOutput();
            output.putString("id", entity.getType().key().identifier().toString());
            entity.saveWithoutId(output);
            saved.add(output.map);
        }
        return new HashMap<>(Map.of("time", gameTime, "blocks", new HashMap<>(blocks), "entities", saved, "data", dataStorage.save()));
    }
}
