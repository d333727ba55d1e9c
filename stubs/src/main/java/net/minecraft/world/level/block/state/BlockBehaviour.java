// Stand-in for Minecraft's block behaviour: the hooks the host calls, and the block properties.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation,
            boolean movedByPiston) {
    }

    protected boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    public static class Properties {
        boolean randomTicks;
        /**
         * The solid flag alone decides whether a state blocks motion and whether any face is
         * sturdy, where Minecraft derives both from the block's shapes.
         */
        boolean solid = true;
        boolean replaceable;
        float destroyTime = 1.0F;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.randomTicks = block.properties.randomTicks;
            copy.solid = block.properties.solid;
            copy.replaceable = block.properties.replaceable;
            copy.destroyTime = block.properties.destroyTime;
            return copy;
        }

        public Properties randomTicks() {
            randomTicks = true;
            return this;
        }

        public Properties noCollision() {
            solid = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }
    }
}
