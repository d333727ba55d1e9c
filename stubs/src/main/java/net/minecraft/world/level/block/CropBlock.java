// Stand-in for Minecraft's crop: an age, and when fully grown it drops its produce and its seed.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final Supplier<Item> produce;

    public CropBlock(Properties properties, Supplier<Item> produce) {
        super(properties);
        this.produce = produce;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public int getMaxAge() {
        return 7;
    }

    public boolean isMaxAge(BlockState state) {
        return state.getValue(AGE) >= getMaxAge();
    }

    /**
     * At full age drops exactly one produce and one crop item, where Minecraft's loot rolls random
     * counts.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state) {
        return isMaxAge(state) ? List.of(new ItemStack(produce.get()), new ItemStack(this)) : List.of(new ItemStack(this));
    }
}
