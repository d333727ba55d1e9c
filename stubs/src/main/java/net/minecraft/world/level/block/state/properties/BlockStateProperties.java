// Stand-in for Minecraft's shared block state properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final EnumProperty<RailShape> RAIL_SHAPE = EnumProperty.create("shape", RailShape.values());
    public static final EnumProperty<RailShape> RAIL_SHAPE_STRAIGHT = EnumProperty.create("shape",
            RailShape.NORTH_SOUTH, RailShape.EAST_WEST, RailShape.ASCENDING_EAST, RailShape.ASCENDING_WEST,
            RailShape.ASCENDING_NORTH, RailShape.ASCENDING_SOUTH);
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);

    private BlockStateProperties() {
    }
}
