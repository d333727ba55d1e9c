package net.jalvivio.bulletsrails.entity;

import java.util.ArrayList;
import java.util.List;

import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The rail-laying cart. Rails go in slots 0-8, coal in {@link #FUEL_SLOT} and bridge blocks in
 * {@link #BRIDGE_SLOTS}. As it drives it lays a rail on the block ahead, first bridging a gap under
 * that block from a bridge slot. Its {@link PlacementMode} decides which rail slot the next rail comes
 * from.
 */
public class TrailblazerCart extends AbstractTrailblazerCart {
    /** Bridge blocks, placed under a rail where the ground has no sturdy top. */
    public static final int[] BRIDGE_SLOTS = {10, 11};

    /** The mode, synched so the client's copy of the cart (and the screen's label) follows it. */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.defineId(TrailblazerCart.class, EntityDataSerializers.INT);

    public TrailblazerCart(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public TrailblazerCart(final Level level, final double x, final double y, final double z) {
        super(ModEntities.TRAILBLAZER_CART.get(), x, y, z, level);
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MODE, PlacementMode.REGULAR.ordinal());
    }

    @Override
    public int getContainerSize() {
        // Rails 0-8, fuel 9, bridge blocks 10-11.
        return CONTAINER_SIZE + BRIDGE_SLOTS.length;
    }

    @Override
    public BlockState getDefaultDisplayBlockState() {
        return ModBlocks.TRAILBLAZER_CORE.get().defaultBlockState();
    }

    /** Whether {@code stack} is a rail the cart can lay: a block item of a rail block. */
    public static boolean isRailItem(final ItemStack stack) {
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof BaseRailBlock;
    }

    public PlacementMode getMode() {
        return PlacementMode.byOrdinal(this.getEntityData().get(DATA_MODE));
    }

    public void cycleMode() {
        this.getEntityData().set(DATA_MODE, getMode().next().ordinal());
    }

    /** Fixed top speed, whatever rail the cart is on. */
    @Override
    protected double getMaxSpeed(final ServerLevel level) {
        return BulletsRailsConfig.TRAILBLAZER_MAX_SPEED;
    }

    // ---- Save / restore ----

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Mode", getMode().ordinal());
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        this.getEntityData().set(DATA_MODE, PlacementMode.byOrdinal(input.getIntOr("Mode", 0)).ordinal());
    }

    // ---- Menu ----

    @Override
    protected AbstractContainerMenu createMenu(final int id, final Inventory playerInventory) {
        return new TrailblazerMenu(id, playerInventory, this);
    }

    // ---- Work ----

    @Override
    protected boolean canKeepWorking() {
        return !railSlots().isEmpty();
    }

    @Override
    protected Item getCartItem() {
        return ModItems.TRAILBLAZER_CART.get();
    }

    /**
     * Lays a rail at {@code ahead} when it is passable and not already a rail, bridging the block
     * under it first when that block has no sturdy top. Without a bridge block it lays nothing.
     */
    @Override
    protected void processTrack(final ServerLevel level, final BlockPos ahead) {
        if (isRail(level.getBlockState(ahead)) || !isPassable(ahead)) {
            return;
        }
        final BlockPos below = ahead.below();
        if (!isSolidTop(below) && !bridge(level, below)) {
            return;
        }
        final int slot = pickRailSlot(level);
        if (slot >= 0) {
            final BlockItem rail = (BlockItem) this.getItem(slot).getItem();
            placePlainRail(level, ahead, dominantDirection(), rail.getBlock(), slot);
        }
    }

    /** Places one block from a bridge slot at {@code pos}; false when there is none or no room. */
    private boolean bridge(final ServerLevel level, final BlockPos pos) {
        if (!isPassable(pos)) {
            return false;
        }
        for (final int slot : BRIDGE_SLOTS) {
            final ItemStack stack = this.getItem(slot);
            if (stack.getItem() instanceof BlockItem blockItem) {
                level.setBlockAndUpdate(pos, blockItem.getBlock().defaultBlockState());
                stack.shrink(1);
                if (stack.isEmpty()) {
                    this.setItem(slot, ItemStack.EMPTY);
                }
                return true;
            }
        }
        return false;
    }

    /** Rail slots that hold rails, in slot order. */
    private List<Integer> railSlots() {
        final List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < RAIL_SLOTS; i++) {
            if (isRailItem(this.getItem(i))) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * The slot the next rail comes from: the first one (REGULAR), the fullest one, the first on ties
     * (GREEDY), or a random one (RANDOM). -1 when no slot holds rails.
     */
    private int pickRailSlot(final ServerLevel level) {
        final List<Integer> slots = railSlots();
        if (slots.isEmpty()) {
            return -1;
        }
        return switch (getMode()) {
            case REGULAR -> slots.get(0);
            case GREEDY -> {
                int best = slots.get(0);
                for (final int slot : slots) {
                    if (this.getItem(slot).getCount() > this.getItem(best).getCount()) {
                        best = slot;
                    }
                }
                yield best;
            }
            case RANDOM -> slots.get(level.getRandom().nextInt(slots.size()));
        };
    }
}
