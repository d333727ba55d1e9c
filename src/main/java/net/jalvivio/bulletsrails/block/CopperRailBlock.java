/*
 * Implements a family of copper rails, one instance per oxidation stage and waxed state, linked to
 * each other by optional suppliers. An unwaxed rail that has a next stage ages on random ticks.
 * Honeycomb turns an unwaxed rail into its waxed variant. The axe wax-off ability leads back to
 * the unwaxed variant, and scraping leads back to the previous stage. Every swap goes through
 * copyRailState, which moves rail shape and waterlogging onto the target block's default state,
 * and each instance gives carts its own fixed top speed.
 */
package net.jalvivio.bulletsrails.block;

import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class CopperRailBlock extends BaseRailBlock {
    public static final EnumProperty<RailShape> SHAPE = BlockStateProperties.RAIL_SHAPE;

    /**
     * getRailMaxSpeed returns this value unchanged for every state of this block.
     */
    private final float maxSpeed;
    private final boolean waxed;
    /**
     * Each supplier is resolved only when a swap happens, so a link may name a block that is built
     * after this one. An empty Optional means there is no such link, and the matching action does
     * nothing.
     */
    private final Optional<Supplier<Block>> nextOxidationStage;
    private final Optional<Supplier<Block>> previousOxidationStage;
    private final Optional<Supplier<Block>> waxedVariant;
    private final Optional<Supplier<Block>> unwaxedVariant;

    /**
     * On each random tick, this probability is compared against a uniform float to decide whether
     * the rail moves to the next stage.
     */
    private static final float RAIL_OXIDATION_CHANCE = 0.028444445F;

    public CopperRailBlock(
            float maxSpeed,
            boolean waxed,
            Optional<Supplier<Block>> nextOxidationStage,
            Optional<Supplier<Block>> previousOxidationStage,
            Optional<Supplier<Block>> waxedVariant,
            Optional<Supplier<Block>> unwaxedVariant,
            BlockBehaviour.Properties properties
    ) {
        // The false flag allows curved shapes, which matches SHAPE being the full rail-shape
        // property.
        super(false, properties);
        this.maxSpeed = maxSpeed;
        this.waxed = waxed;
        this.nextOxidationStage = nextOxidationStage;
        this.previousOxidationStage = previousOxidationStage;
        this.waxedVariant = waxedVariant;
        this.unwaxedVariant = unwaxedVariant;
        registerDefaultState(
                this.stateDefinition.any()
                        .setValue(SHAPE, RailShape.NORTH_SOUTH)
                        .setValue(BlockStateProperties.WATERLOGGED, false)
        );
    }

    @Override
    public EnumProperty<RailShape> getShapeProperty() {
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseRailBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE, BlockStateProperties.WATERLOGGED);
    }

    @Override
    public float getRailMaxSpeed(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        return maxSpeed;
    }

    public boolean isWaxed() {
        return waxed;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Waxed rails and the last stage never get random ticks, and randomTick repeats the same
        // check in case it is called anyway.
        return !waxed && nextOxidationStage.isPresent();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (waxed || nextOxidationStage.isEmpty()) {
            return;
        }
        // nextFloat returns a value in [0, 1), so this branch is taken with a probability equal to
        // RAIL_OXIDATION_CHANCE.
        if (random.nextFloat() < RAIL_OXIDATION_CHANCE) {
            Block next = nextOxidationStage.get().get();
            level.setBlockAndUpdate(pos, copyRailState(state, next));
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The default item interaction is used when the rail is already waxed, has no waxed form,
        // or the item is not honeycomb.
        if (waxed || waxedVariant.isEmpty() || !stack.is(Items.HONEYCOMB)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client only shows particles and reports SUCCESS so the hand swings. The block swap,
        // the sound and the item use happen on the server branch below.
        if (level.isClientSide()) {
            spawnWaxParticles(level, pos);
            return InteractionResult.SUCCESS;
        }
        Block waxedBlock = waxedVariant.get().get();
        level.setBlockAndUpdate(pos, copyRailState(state, waxedBlock));
        level.playSound(null, pos, SoundEvents.HONEYCOMB_WAX_ON, SoundSource.BLOCKS, 1.0F, 1.0F);
        spawnWaxParticles(level, pos);
        // Players with infinite materials keep their honeycomb.
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Eight particles are placed at random X and Z inside the block, just above its bottom face,
     * with no velocity.
     */
    private static void spawnWaxParticles(Level level, BlockPos pos) {
        for (int i = 0; i < 8; i++) {
            level.addParticle(ParticleTypes.WAX_ON,
                    pos.getX() + level.getRandom().nextDouble(),
                    pos.getY() + 0.15,
                    pos.getZ() + level.getRandom().nextDouble(),
                    0, 0, 0);
        }
    }

    @Override
    @Nullable
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
        // Only a state is built and returned here; the caller decides whether to place it. A waxed
        // rail with an unwaxed link loses its wax, and an unwaxed rail with an earlier stage is
        // scraped back one stage.
        if (ItemAbilities.AXE_WAX_OFF.equals(itemAbility) && waxed && unwaxedVariant.isPresent()) {
            return copyRailState(state, unwaxedVariant.get().get());
        }
        if (ItemAbilities.AXE_SCRAPE.equals(itemAbility) && !waxed && previousOxidationStage.isPresent()) {
            return copyRailState(state, previousOxidationStage.get().get());
        }
        // Any other ability, or a missing link, falls through to the base behaviour, which may
        // return null.
        return super.getToolModifiedState(state, context, itemAbility, simulate);
    }

    private BlockState copyRailState(BlockState state, Block target) {
        // The target must have the same SHAPE and WATERLOGGED properties, because setValue throws
        // IllegalArgumentException for a property the state does not have. In practice that means
        // every linked block must be a CopperRailBlock.
        return target.defaultBlockState()
                .setValue(SHAPE, state.getValue(SHAPE))
                .setValue(BlockStateProperties.WATERLOGGED, state.getValue(BlockStateProperties.WATERLOGGED));
    }

    /**
     * These return the links without resolving the suppliers inside them.
     */
    public Optional<Supplier<Block>> getPreviousOxidationStage() {
        return previousOxidationStage;
    }

    public Optional<Supplier<Block>> getWaxedVariant() {
        return waxedVariant;
    }
}
