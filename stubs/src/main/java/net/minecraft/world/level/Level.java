// Stand-in for Minecraft's level: blocks by position (absent is air), entities by id, randomness, and the block updates the mod relies on.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<Integer, Entity> entities;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final RandomSource random;
    public final List<Identifier> playedSounds;

    protected Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        this.clientSide = false;
        this.blocks = new HashMap<>();
        this.entities = new LinkedHashMap<>();
        this.random = RandomSource.create(seed);
        this.playedSounds = new ArrayList<>();
    }

    protected Level(Level shown) {
        this.dimension = shown.dimension;
        this.clientSide = true;
        this.blocks = shown.blocks;
        this.entities = shown.entities;
        this.random = RandomSource.create(0L);
        this.playedSounds = shown.playedSounds;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Fixed for every dimension, including NETHER, where Minecraft's nether floor is zero.
     */
    public int getMinY() {
        return -64;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Ignores flags and build height, and always calls onPlace and notifies the six neighbours,
     * where Minecraft's flags select which updates run.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        state.onPlace(this, pos, old);
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, state.getBlock());
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel level) {
            for (var drop : Block.getDrops(state, level, pos, null)) Block.popResource(this, pos, drop);
        }
        return removeBlock(pos, false);
    }

    /**
     * Counts only an adjacent redstone block as power, unlike Minecraft, which reads any signal
     * source.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getBlockState(pos.relative(direction)).is(Blocks.REDSTONE_BLOCK)) return true;
        }
        return false;
    }

    public void playSound(@Nullable Player player, BlockPos pos, Identifier sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void addParticle(Identifier particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Nullable
    public Object getBlockEntity(BlockPos pos) {
        // Always null here, where Minecraft returns the block entity at that position.
        return null;
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Collection<Entity> getEntities() {
        return entities.values();
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }
}
