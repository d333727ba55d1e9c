// Stand-in for Minecraft's rail base: a shape property, a sturdy top to stand on, and NeoForge's speed hook.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;

public abstract class BaseRailBlock extends Block {
    /**
     * Ignores the straight flag, and no rail here reshapes to connect, unlike Minecraft's rails.
     */
    protected BaseRailBlock(boolean straight, Properties properties) {
        super(properties);
    }

    public abstract EnumProperty<RailShape> getShapeProperty();

    protected abstract MapCodec<? extends BaseRailBlock> codec();

    public float getRailMaxSpeed(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        return 0.4F;
    }

    @Override
    protected boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
