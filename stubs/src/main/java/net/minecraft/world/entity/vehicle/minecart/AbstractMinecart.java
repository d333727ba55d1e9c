// Stand-in for Minecraft's minecart: plain movement along straight rails, a speed cap, a little drag, and breaking.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractMinecart extends Entity {
    private static final double DRAG = 0.98;

    protected AbstractMinecart(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setInitialPos(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    protected abstract Item getDropItem();

    public BlockState getDefaultDisplayBlockState() {
        return Blocks.AIR.defaultBlockState();
    }

    public BlockPos getCurrentBlockPosOrRailBelow() {
        BlockPos pos = blockPosition();
        return level().getBlockState(pos.below()).getBlock() instanceof BaseRailBlock ? pos.below() : pos;
    }

    protected double getMaxSpeed(ServerLevel level) {
        BlockPos pos = getCurrentBlockPosOrRailBelow();
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof BaseRailBlock rail ? rail.getRailMaxSpeed(state, level, pos, this) : 0.4;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        Vec3 motion = getDeltaMovement();
        double x = getX(), y = getY(), z = getZ();
        BlockPos railPos = getCurrentBlockPosOrRailBelow();
        BlockState rail = level.getBlockState(railPos);
        if (rail.getBlock() instanceof BaseRailBlock railBlock) {
            RailShape shape = rail.getValue(railBlock.getShapeProperty());
            y = railPos.getY();
            if (shape == RailShape.NORTH_SOUTH) {
                motion = new Vec3(0.0, motion.y, motion.z);
                x = railPos.getX() + 0.5;
            } else if (shape == RailShape.EAST_WEST) {
                motion = new Vec3(motion.x, motion.y, 0.0);
                z = railPos.getZ() + 0.5;
            }
        }
        double speed = Math.sqrt(motion.horizontalDistanceSqr()), max = getMaxSpeed(level);
        if (speed > max) motion = new Vec3(motion.x * max / speed, motion.y, motion.z * max / speed);
        BlockPos next = BlockPos.containing(x + motion.x, y, z + motion.z);
        if (!next.equals(BlockPos.containing(x, y, z)) && level.getBlockState(next).blocksMotion()) {
            if (maxUpStep() >= 1.0F && !level.getBlockState(next.above()).blocksMotion()) {
                y += 1.0;
            } else {
                motion = new Vec3(0.0, motion.y, 0.0);
            }
        }
        setPos(x + motion.x, y, z + motion.z);
        // Vertical motion is cleared every tick, so the cart never falls, unlike Minecraft's.
        setDeltaMovement(motion.x * DRAG, 0.0, motion.z * DRAG);
    }

    /**
     * Drops the item whatever the game rules say; Minecraft checks the entity-drops rule first.
     */
    public void destroy() {
        spawnAtLocation(new ItemStack(getDropItem()));
        remove(RemovalReason.KILLED);
    }
}
