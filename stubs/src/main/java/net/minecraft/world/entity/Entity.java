// Stand-in for Minecraft's entity: position, motion, ids, level, ticks, removal and map-backed saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    public int tickCount;
    @Nullable
    private RemovalReason removalReason;
    private final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    /**
     * Only stores the coordinates; Minecraft also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public ChunkPos chunkPosition() {
        BlockPos pos = blockPosition();
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void tick() {
        tickCount++;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    /**
     * Moves only this entity, by 0.1 away from the other; Minecraft's push moves both entities
     * apart.
     */
    public void push(Entity other) {
        double dx = x - other.x, dz = z - other.z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > 1.0E-4) {
            deltaMovement = deltaMovement.add(dx / distance * 0.1, 0.0, dz / distance * 0.1);
        }
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public ItemStack getPickResult() {
        return ItemStack.EMPTY;
    }

    public double distanceToSqr(Entity other) {
        return position().subtract(other.position()).lengthSqr();
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /**
     * Drops at the exact position, even an empty stack; Minecraft skips empty stacks and gives the
     * drop a pickup delay.
     */
    public void spawnAtLocation(ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    /**
     * Writes flat keys of its own and only these fields; Minecraft stores position and motion
     * under Pos and Motion, along with many more fields.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putString("UUID", uuid.toString());
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        xo = x;
        yo = y;
        zo = z;
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        readAdditionalSaveData(input);
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
