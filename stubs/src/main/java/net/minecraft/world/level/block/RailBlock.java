// Stand-in for Minecraft's plain rail.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;

public class RailBlock extends BaseRailBlock {
    public static final EnumProperty<RailShape> SHAPE = BlockStateProperties.RAIL_SHAPE;

    public RailBlock(Properties properties) {
        super(false, properties);
    }

    @Override
    public EnumProperty<RailShape> getShapeProperty() {
        return SHAPE;
    }

    @Override
    protected MapCodec<RailBlock> codec() {
        // MapCodec.unit always yields this same instance, where Minecraft's codec builds a new
        // RailBlock from the decoded properties.
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE, BlockStateProperties.WATERLOGGED);
    }
}
