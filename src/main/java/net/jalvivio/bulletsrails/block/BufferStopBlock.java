/*
 * Implements a straight-only rail that stops any minecart on it while it gets no redstone signal
 * and lets carts pass while powered. The POWERED property tracks the neighbour signal through
 * updatePowered, which runs when the block is first placed and on every neighbour change.
 * onMinecartPass only reads that stored property, and RailHooks calls it once per server tick for
 * each cart standing here. Carts on the block are capped at 0.40 speed.
 */
package net.jalvivio.bulletsrails.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.Vec3;

public class BufferStopBlock extends BaseRailBlock {
    public static final EnumProperty<RailShape> SHAPE = BlockStateProperties.RAIL_SHAPE_STRAIGHT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public BufferStopBlock(BlockBehaviour.Properties properties) {
        // The true flag makes the rail straight-only, which matches SHAPE: the straight rail-shape
        // property has no curved values.
        super(true, properties);
        // WATERLOGGED needs a default because createBlockStateDefinition registers it next to
        // SHAPE and POWERED.
        registerDefaultState(
                this.stateDefinition
                        .any()
                        .setValue(SHAPE, RailShape.NORTH_SOUTH)
                        .setValue(POWERED, false)
                        .setValue(BlockStateProperties.WATERLOGGED, false)
        );
    }

    @Override
    public EnumProperty<RailShape> getShapeProperty() {
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseRailBlock> codec() {
        // The unit codec always decodes to this same instance and stores no fields of its own.
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE, POWERED, BlockStateProperties.WATERLOGGED);
    }

    @Override
    public float getRailMaxSpeed(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        // The cap is the same for every state and cart, so it also holds while the stop is
        // powered.
        return 0.40F;
    }

    // Stops the cart unless the buffer stop is powered by redstone.
    public void onMinecartPass(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        // This runs again on every server tick the cart stays here, so an unpowered stop zeroes
        // any push the cart receives until POWERED turns true.
        if (!state.getValue(POWERED)) {
            cart.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Power is only computed when a different block was replaced. The write in updatePowered
        // swaps one BufferStopBlock state for another, and that swap must not start a second
        // check.
        if (!oldState.is(state.getBlock())) {
            updatePowered(level, pos);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, block, orientation, movedByPiston);
        // Each neighbour change reads the signal again, so powering and unpowering reach the block
        // through this call.
        updatePowered(level, pos);
    }

    private void updatePowered(Level level, BlockPos pos) {
        // The state is read again from the level because super.neighborChanged may have replaced
        // the block, for example by removing a rail that lost its support.
        BlockState current = level.getBlockState(pos);
        if (!(current.getBlock() instanceof BufferStopBlock)) {
            return;
        }
        // This is true when any of the six neighbouring positions supplies redstone power to this
        // block.
        boolean signal = level.hasNeighborSignal(pos);
        // Writes only on a change, so an unchanged signal causes no block update. UPDATE_ALL
        // notifies neighbours and sends the change to clients.
        if (signal != current.getValue(POWERED)) {
            level.setBlock(pos, current.setValue(POWERED, signal), Block.UPDATE_ALL);
        }
    }
}
