package net.jalvivio.bulletsrails.entity;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.BulletsRailsMod;
import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecartContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base for the self-propelled rail-building carts. Provides the coal fuel slot, the
 * persisted push direction and work debt, self-propulsion, rail placement helpers, a chunk-loading
 * window that follows the cart, and the tick loop. Subclasses supply {@link #processTrack} and
 * {@link #canKeepWorking}.
 */
public abstract class AbstractTrailblazerCart extends AbstractMinecartContainer {
    /**
     * Slots 0 to 8 hold rails and slot 9 holds fuel, so the container has 10 slots.
     */
    public static final int RAIL_SLOTS = 9;
    public static final int FUEL_SLOT = RAIL_SLOTS;
    public static final int CONTAINER_SIZE = RAIL_SLOTS + 1;

    /** Work charges since the last coal was burned. Persisted. */
    private int workDebt;

    /** Horizontal speed (blocks per tick) above this counts as moving. */
    protected static final double MOVING_THRESHOLD = 0.01;

    /** Unit push direction, persisted. 0/0 means no heading yet. */
    private double pushX;
    private double pushZ;

    /** Set on the server while the cart drives itself off a rail; raises the step height. */
    private boolean drivingForward;

    /**
     * Position of the cart on its first server tick. The chunk-load distance cap is measured
     * against this. Persisted.
     */
    @Nullable
    private BlockPos origin;

    /** Chunks currently held by this cart's forced-chunk tickets (packed). Not persisted. */
    private final Set<Long> forcedChunks = new HashSet<>();

    /** Game-ticks a failed position is skipped before retrying (≈1 s). */
    protected static final int FAIL_RETRY_TICKS = 20;

    /** The most recent position where placing a rail failed. */
    @Nullable
    private BlockPos failedPlacePos;

    protected AbstractTrailblazerCart(EntityType<?> type, Level level) {
        super(type, level);
    }

    protected AbstractTrailblazerCart(EntityType<?> type, double x, double y, double z, Level level) {
        super(type, level);
        setInitialPos(x, y, z);
    }

    @Override
    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    public static boolean isFuel(ItemStack stack) {
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
    }

    public boolean hasCoal() {
        return isFuel(getItem(FUEL_SLOT));
    }

    /** Whether the cart currently has the power to drive itself. Default: coal present. */
    protected boolean hasPropulsionPower() {
        return hasCoal();
    }

    /** Adds a work charge; every N charges consume one coal from the fuel slot. */
    protected void chargeWork() {
        // With RAILS_PER_COAL at 8, every 8th charge burns one coal. Reaching the threshold with
        // no fuel in the slot still resets the debt, so that charge costs nothing. A setting of 1
        // or less burns a coal on every charge.
        workDebt++;
        if (workDebt >= BulletsRailsConfig.RAILS_PER_COAL.get()) {
            workDebt = 0;
            ItemStack fuel = getItem(FUEL_SLOT);
            if (isFuel(fuel)) {
                fuel.shrink(1);
                if (fuel.isEmpty()) {
                    setItem(FUEL_SLOT, ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Right-clicking opens the cart's menu, titled with the cart's name. The entity id is sent as
     * extra menu data so the receiving side can find this cart.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(this, buf -> buf.writeInt(getId()));
        }
        return InteractionResult.SUCCESS;
    }

    public boolean hasPushDirection() {
        // This is an exact zero test. Headings written by this class are unit vectors or the 0/0
        // default.
        return pushX != 0.0 || pushZ != 0.0;
    }

    @Override
    public void push(Entity entity) {
        super.push(entity);
        // Only a player's push sets the heading, and only on the server. Other entities move the
        // cart without turning it.
        if (!level().isClientSide() && entity instanceof Player) {
            capturePushFromMotion();
        }
    }

    /** Re-derives the push heading from the cart's own horizontal velocity. */
    private void capturePushFromMotion() {
        Vec3 motion = getDeltaMovement();
        // A squared threshold of 0.0001 is a horizontal speed of 0.01, the same as
        // MOVING_THRESHOLD. Slower motion keeps the old heading rather than normalising a
        // near-zero vector.
        if (motion.horizontalDistanceSqr() > 0.0001) {
            Vec3 flat = new Vec3(motion.x, 0.0, motion.z).normalize();
            pushX = flat.x;
            pushZ = flat.z;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("WorkDebt", workDebt);
        output.putDouble("PushX", pushX);
        output.putDouble("PushZ", pushZ);
        if (origin != null) {
            output.putInt("OriginX", origin.getX());
            output.putInt("OriginY", origin.getY());
            output.putInt("OriginZ", origin.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        workDebt = input.getIntOr("WorkDebt", 0);
        pushX = input.getDoubleOr("PushX", 0.0);
        pushZ = input.getDoubleOr("PushZ", 0.0);
        // Origin is restored only when it was saved. Otherwise it stays null, and the next server
        // tick anchors it at the current position.
        if (input.getInt("OriginX").isPresent()) {
            origin = new BlockPos(
                    input.getIntOr("OriginX", 0),
                    input.getIntOr("OriginY", 0),
                    input.getIntOr("OriginZ", 0));
        }
    }

    @Override
    public void tick() {
        Level level = level();

        // Anchor the chunk-load origin once, on the first server tick. The driving-forward flag
        // must be set before super.tick() so maxUpStep() sees it during the move.
        if (!level.isClientSide() && level instanceof ServerLevel) {
            if (origin == null) {
                origin = blockPosition();
            }
            // This is true only off a rail; on a rail the step height stays at the default.
            drivingForward = getCurrentRailPos() == null
                    && hasPropulsionPower() && hasPushDirection() && canKeepWorking();
        }

        super.tick();

        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            boolean canWork = canKeepWorking();
            // Self-propulsion needs power, a heading and the ability to keep working.
            boolean able = hasPropulsionPower() && hasPushDirection() && canWork;
            // Read after super.tick(), so it reflects where the move left the cart.
            boolean onRail = getCurrentRailPos() != null;
            double speed = Math.sqrt(getDeltaMovement().horizontalDistanceSqr());
            boolean moving = speed > MOVING_THRESHOLD;

            if (able) {
                if (onRail) {
                    // Keep the heading on the rail's axis, drive, and make up for an unpowered
                    // powered rail.
                    steerAlongRail();
                    // Steering first means propulsion already uses the heading snapped to the
                    // rail's axis.
                    applySelfPropulsion();
                    counteractUnpoweredPoweredRail();
                } else {
                    applySelfPropulsion();
                }
            }

            // A cart without power still works while something else keeps it moving.
            if (canWork && (moving || able)) {
                if (moving) {
                    // Keep the heading matched to the current travel direction.
                    capturePushFromMotion();
                }
                if (onRail) {
                    processTrack(serverLevel, blockAhead());
                } else {
                    // Off a rail: process the cart's own block (unless it is a rail) as well as
                    // the block ahead.
                    BlockPos here = blockPosition();
                    if (!isRail(level.getBlockState(here))) {
                        processTrack(serverLevel, here);
                    }
                    processTrack(serverLevel, blockAhead());
                }
            }

            // Keep the chunk window loaded only while the cart is working.
            updateChunkTickets(serverLevel, canWork && (able || moving));
        }
    }

    @Override
    public float maxUpStep() {
        // A one-block step lets the cart climb onto the next block while it drives itself off a
        // rail.
        return drivingForward ? 1.0F : super.maxUpStep();
    }

    /** Uses the max speed of the rail under the cart, when there is one. */
    @Override
    protected double getMaxSpeed(ServerLevel level) {
        BlockPos pos = getCurrentRailPos();
        if (pos != null) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof BaseRailBlock rail) {
                return rail.getRailMaxSpeed(state, level, pos, this);
            }
        }
        return super.getMaxSpeed(level);
    }

    /** Horizontal speed, in blocks per tick, the cart drives itself at. */
    protected double maxPropulsionSpeed() {
        // 0.2 blocks per tick is 4 blocks per second at 20 ticks per second.
        return 0.2;
    }

    /**
     * Sets horizontal velocity to the push heading at {@link #maxPropulsionSpeed()}, keeping the
     * current vertical velocity.
     */
    private void applySelfPropulsion() {
        Vec3 motion = getDeltaMovement();
        double max = maxPropulsionSpeed();
        // The heading is a unit vector, so horizontal speed becomes exactly max. Any earlier
        // horizontal velocity, including a player's push, is replaced.
        setDeltaMovement(pushX * max, motion.y, pushZ * max);
    }

    /**
     * An unpowered powered rail slows the cart down; on such a rail the push is re-applied so the
     * cart keeps its speed.
     */
    private void counteractUnpoweredPoweredRail() {
        BlockPos pos = getCurrentRailPos();
        if (pos == null) {
            return;
        }
        BlockState state = level().getBlockState(pos);
        if (!(state.getBlock() instanceof PoweredRailBlock)) {
            return;
        }
        if (!state.getValue(PoweredRailBlock.POWERED)) {
            applySelfPropulsion();
        }
    }

    /**
     * On straight and ascending rails, snaps the push heading onto the rail's axis. On a curve the
     * heading is taken from the current travel direction.
     */
    private void steerAlongRail() {
        BlockPos pos = getCurrentRailPos();
        if (pos == null) {
            return;
        }
        BlockState state = level().getBlockState(pos);
        if (!(state.getBlock() instanceof BaseRailBlock rail)) {
            return;
        }
        RailShape shape = state.getValue(rail.getShapeProperty());
        switch (shape) {
            case NORTH_SOUTH, ASCENDING_NORTH, ASCENDING_SOUTH -> snapPushToAxis(Direction.Axis.Z);
            case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> snapPushToAxis(Direction.Axis.X);
            // This branch also covers the four curved shapes.
            default -> capturePushFromMotion(); // curved rail: follow current travel direction
        }
    }

    /** Snaps the push heading onto {@code axis} as a unit vector. The sign comes from the current
     *  motion along that axis; if that is (near) zero, from the current heading along it. If both
     *  are zero the heading is left unchanged. */
    private void snapPushToAxis(Direction.Axis axis) {
        Vec3 motion = getDeltaMovement();
        double along = axis == Direction.Axis.X ? motion.x : motion.z;
        double pushAlong = axis == Direction.Axis.X ? pushX : pushZ;
        // Motion decides first so the heading follows the cart's actual direction along the rail.
        // Motion below 1.0E-4 counts as stopped.
        double sign = Math.abs(along) > 1.0E-4 ? Math.signum(along) : Math.signum(pushAlong);
        if (sign == 0.0) {
            return;
        }
        if (axis == Direction.Axis.X) {
            pushX = sign;
            pushZ = 0.0;
        } else {
            pushX = 0.0;
            pushZ = sign;
        }
    }

    /**
     * The rail block at or directly below the cart, or {@code null} when it is off the rail.
     */
    @Nullable
    protected BlockPos getCurrentRailPos() {
        BlockPos here = blockPosition();
        if (level().getBlockState(here).getBlock() instanceof BaseRailBlock) {
            return here;
        }
        BlockPos below = here.below();
        if (level().getBlockState(below).getBlock() instanceof BaseRailBlock) {
            return below;
        }
        return null;
    }

    /** Travel direction from the push heading, snapped to its dominant axis. */
    protected Direction dominantDirection() {
        // Ties, including the 0/0 heading, go to the X axis, so a cart with no heading faces EAST.
        if (Math.abs(pushX) >= Math.abs(pushZ)) {
            return pushX >= 0.0 ? Direction.EAST : Direction.WEST;
        }
        return pushZ >= 0.0 ? Direction.SOUTH : Direction.NORTH;
    }

    protected BlockPos blockAhead() {
        BlockPos rail = getCurrentRailPos();
        BlockPos base = rail != null ? rail : blockPosition();
        return base.relative(dominantDirection());
    }

    /**
     * Does this cart's work at {@code ahead}. May be called for the same position on several
     * ticks, so implementations should do nothing when there is nothing to do and may use
     * {@link #isRecentlyFailed} to skip positions that just failed.
     */
    protected abstract void processTrack(ServerLevel level, BlockPos ahead);

    /** Whether the cart can still do its work. */
    protected abstract boolean canKeepWorking();

    protected static boolean isRail(BlockState state) {
        return state.getBlock() instanceof BaseRailBlock;
    }

    /** True when the block's top face is sturdy. */
    protected boolean isSolidTop(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        return state.isFaceSturdy(level(), pos, Direction.UP);
    }

    protected boolean isAir(BlockPos pos) {
        return level().getBlockState(pos).isAir();
    }

    /** Air or a replaceable block. */
    protected boolean isPassable(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        return state.isAir() || state.canBeReplaced();
    }

    private int failedPlaceTick = Integer.MIN_VALUE;

    /** True if placing at {@code pos} failed less than {@link #FAIL_RETRY_TICKS} ago. */
    protected boolean isRecentlyFailed(BlockPos pos) {
        // For example, a failure at tick 100 is skipped through tick 119 and retried at tick 120.
        // Only one failed position is remembered; a new failure replaces it.
        return pos.equals(failedPlacePos) && tickCount - failedPlaceTick < FAIL_RETRY_TICKS;
    }

    protected void markFailed(BlockPos pos) {
        // Stored immutable so a mutable position passed in cannot change the remembered one later.
        failedPlacePos = pos.immutable();
        failedPlaceTick = tickCount;
    }

    /**
     * Places {@code railBlock} at {@code pos} (a {@link BaseRailBlock} gets the flat shape along
     * {@code dir}'s axis), breaking a replaceable block there first, and consumes one item from
     * {@code slot}.
     *
     * @return true on placement, false when the rail could not be placed
     */
    protected boolean placePlainRail(ServerLevel level, BlockPos pos, Direction dir, Block railBlock, int slot) {
        if (isRecentlyFailed(pos)) {
            return false;
        }
        // A replaceable non-air block is broken, with drops, before placing. Air needs nothing,
        // and any other block is left for the survival check and placement to decide.
        if (!level.getBlockState(pos).isAir() && level.getBlockState(pos).canBeReplaced()) {
            level.destroyBlock(pos, true);
        }
        BlockState state = railBlock.defaultBlockState();
        if (railBlock instanceof BaseRailBlock rail) {
            state = state.setValue(rail.getShapeProperty(), flatShapeFor(dir));
        }
        // Check survivability before placing.
        if (!state.canSurvive(level, pos)) {
            markFailed(pos);
            return false;
        }

        level.setBlockAndUpdate(pos, state);
        // Reading the block back confirms the placement took. The item is consumed and work is
        // charged only in that case.
        if (level.getBlockState(pos).is(railBlock)) {
            ItemStack s = getItem(slot);
            s.shrink(1);
            if (s.isEmpty()) {
                setItem(slot, ItemStack.EMPTY);
            }
            chargeWork();
            return true;
        }
        markFailed(pos);
        return false;
    }

    /**
     * Keeps a 3×3 window of forced chunks around the cart while {@code wantLoaded} holds and the
     * cart is within {@link BulletsRailsConfig#MAX_SELF_LOAD_DISTANCE_BLOCKS} of its origin (0
     * disables it). The held set is tracked here so each chunk is forced and released once.
     */
    private void updateChunkTickets(ServerLevel level, boolean wantLoaded) {
        if (BulletsRailsConfig.MAX_SELF_LOAD_DISTANCE_BLOCKS.get() == 0) {
            wantLoaded = false;
        }
        if (wantLoaded && origin != null) {
            // The distance is compared squared to avoid a square root. The cap is widened to long
            // first so that squaring a large setting cannot overflow int. A cap of 100 allows a
            // squared distance of up to 10000.
            double distSqr = blockPosition().distSqr(origin);
            long cap = BulletsRailsConfig.MAX_SELF_LOAD_DISTANCE_BLOCKS.get();
            if (distSqr > cap * cap) {
                wantLoaded = false;
            }
        }
        if (!wantLoaded) {
            releaseAllChunks(level);
            return;
        }
        // The window is the cart's chunk and its 8 neighbours, 9 chunks in all.
        int cx = chunkPosition().x();
        int cz = chunkPosition().z();
        Set<Long> desired = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                desired.add(ChunkPos.pack(cx + dx, cz + dz));
            }
        }
        // Iterates a copy because entries are removed from forcedChunks inside the loop, which
        // would otherwise throw ConcurrentModificationException.
        for (Long key : new HashSet<>(forcedChunks)) {
            if (!desired.contains(key)) {
                ChunkPos cp = ChunkPos.unpack(key);
                // Chunks leaving the window are released first. Chunks in both the old and new
                // windows are neither released nor forced again.
                BulletsRailsMod.TICKET_CONTROLLER.forceChunk(level, this, cp.x(), cp.z(), false, true);
                forcedChunks.remove(key);
            }
        }
        for (Long key : desired) {
            if (!forcedChunks.contains(key)) {
                ChunkPos cp = ChunkPos.unpack(key);
                BulletsRailsMod.TICKET_CONTROLLER.forceChunk(level, this, cp.x(), cp.z(), true, true);
                forcedChunks.add(key);
            }
        }
    }

    /** Releases every chunk this cart currently holds. Called when loading is no longer wanted
     *  and on removal so no ticket leaks. */
    protected void releaseAllChunks(ServerLevel level) {
        if (forcedChunks.isEmpty()) {
            return;
        }
        for (Long key : forcedChunks) {
            ChunkPos cp = ChunkPos.unpack(key);
            BulletsRailsMod.TICKET_CONTROLLER.forceChunk(level, this, cp.x(), cp.z(), false, true);
        }
        forcedChunks.clear();
    }

    @Override
    public void remove(RemovalReason reason) {
        // Only the server holds tickets. They are released before super.remove so a removed cart
        // keeps no forced chunks.
        if (level() instanceof ServerLevel level) {
            releaseAllChunks(level);
        }
        super.remove(reason);
    }

    /** Flat rail shape along {@code dir}'s axis. */
    protected static RailShape flatShapeFor(Direction dir) {
        // Any direction not on the X axis, including UP and DOWN, gives NORTH_SOUTH.
        return dir.getAxis() == Direction.Axis.X ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;
    }

    /**
     * Damages the tool in `slot` by one point, removing it when it reaches its max damage.
     */
    protected void damageTool(int slot) {
        ItemStack tool = getItem(slot);
        if (tool.isEmpty() || !tool.isDamageableItem()) {
            return;
        }
        // The tool is removed on reaching max damage instead of being left at it. With a max of
        // 250, a tool at damage 249 is removed by the next point.
        int newDamage = tool.getDamageValue() + 1;
        if (newDamage >= tool.getMaxDamage()) {
            setItem(slot, ItemStack.EMPTY);
        } else {
            tool.setDamageValue(newDamage);
        }
    }

    /** Item form of this cart. */
    protected abstract Item getCartItem();

    /** Item dropped by the cart. Defaults to the cart item. */
    protected Item getDropItem() {
        return getCartItem();
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(getCartItem());
    }

}
