package net.jalvivio.bulletsrails.entity;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The evil variant. Rather than placing rails, it destructively eats them: it
 * tracks the rail it {@linkplain #getCurrentRailPos() just stood on} and, as
 * soon as it is no longer on that rail, that previous rail is broken and
 * stored (as an item) in its nine-slot inventory. When the inventory fills,
 * the cart stops eating.
 *
 * <p>Every rail it consumes charges one unit of work.
 */
public class EvilTrailblazerCart extends AbstractTrailblazerCart {
    /**
     * The rail the cart stood on last tick. When the cart moves off it, this
     * tile is broken and stored. {@code null} until the cart first finds a rail
     * beneath it.
     */
    @Nullable
    private BlockPos previousRailPos;

    public EvilTrailblazerCart(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public EvilTrailblazerCart(final Level level, final double x, final double y, final double z) {
        super(ModEntities.EVIL_TRAILBLAZER_CART.get(), x, y, z, level);
    }

    @Override
    public BlockState getDefaultDisplayBlockState() {
        return ModBlocks.EVIL_TRAILBLAZER_CORE.get().defaultBlockState();
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written only when set, so a cart that has never stood on a rail saves none of these
        // keys.
        if (previousRailPos != null) {
            output.putInt("PrevRailX", previousRailPos.getX());
            output.putInt("PrevRailY", previousRailPos.getY());
            output.putInt("PrevRailZ", previousRailPos.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        // The X key alone decides whether the position is restored, and Y and Z fall back to 0 if
        // absent. With no key, the field keeps its current value.
        if (input.getInt("PrevRailX").isPresent()) {
            previousRailPos =
                    new BlockPos(
                            input.getIntOr("PrevRailX", 0),
                            input.getIntOr("PrevRailY", 0),
                            input.getIntOr("PrevRailZ", 0));
        }
    }

    // ---- Menu ----

    @Override
    public AbstractContainerMenu createMenu(
            final int id, final Inventory playerInventory, final Player player) {
        return new TrailblazerMenu(id, playerInventory, this);
    }

    protected AbstractContainerMenu createMenu(final int id, final Inventory playerInventory) {
        return new TrailblazerMenu(id, playerInventory, this);
    }

    public MenuProvider menuProvider() {
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("container.bulletsrails.evil_trailblazer_cart");
            }

            @Override
            @Nullable
            public AbstractContainerMenu createMenu(
                    final int id, final Inventory inv, final Player player) {
                // Qualified with the cart because an unqualified createMenu here would resolve to
                // this anonymous method and call itself.
                return EvilTrailblazerCart.this.createMenu(id, inv, player);
            }
        };
    }

    /**
     * Right-clicking opens the storage inventory.
     */
    public InteractionResult interact(
            final Player player, final InteractionHand hand, final Vec3 location) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The cart's entity id goes into the menu's extra data so the receiving side can find
            // this cart. On the client no menu opens, yet SUCCESS is still returned.
            serverPlayer.openMenu(menuProvider(), buf -> buf.writeInt(this.getId()));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The cart stops eating once its inventory is full.
     */
    @Override
    protected boolean canKeepWorking() {
        return !isInventoryFull();
    }

    @Override
    protected Item getCartItem() {
        return ModItems.EVIL_TRAILBLAZER_CART.get();
    }

    /**
     * If the cart is no longer on the rail it sat on, that previous rail is
     * eaten — broken and stored. Also records the rail the cart is on now, so
     * the next move off it triggers another eat.
     */
    @Override
    protected void processTrack(final ServerLevel level, final BlockPos ahead) {
        final BlockPos current = this.getCurrentRailPos();

        // Skip the first-ever observation (no previous rail to eat yet).
        // Eat if the cart has moved off a previous rail we recorded.
        if (previousRailPos != null && !previousRailPos.equals(current)) {
            // A null current also counts as having moved off, so leaving the track eats the last
            // rail. While current stays null, the old position is kept and this runs every tick.
            // Once the rail is gone, eatRail returns at its rail check.
            eatRail(level, previousRailPos);
        }

        if (current != null) {
            // Replaced only while on a rail, so a rail whose eat failed is forgotten and not
            // retried. immutable() stops a reused mutable position from shifting under the field.
            previousRailPos = current.immutable();
        }
    }

    /**
     * Breaks the rail at {@code pos} and stores a copy as an item. No-ops if no
     * rail is there or it doesn't fit (the rail is then left in place).
     */
    private void eatRail(final ServerLevel level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BaseRailBlock)) {
            return; // already gone, or not a rail
        }
        // A not-full inventory can still turn the rail away when its only room is in partial
        // stacks of a different item. storeRail then returns false and the rail stays.
        if (isInventoryFull()) {
            return;
        }

        // A new stack holds a single item, which storeRail relies on. It is empty when the block
        // has no item form, and the rail is then left in place.
        final ItemStack drop = new ItemStack(state.getBlock());
        if (drop.isEmpty()) {
            return;
        }

        // Store first and remove second, so a rail that does not fit stays put. removeBlock is
        // called without drops, so the stored item is the only copy gained.
        if (storeRail(drop)) {
            level.removeBlock(pos, false);
            chargeWork();
        }
    }

    /**
     * Tries to insert one rail's worth of {@code stack} into the inventory.
     *
     * @return {@code true} if it fit; {@code false} if every slot is full
     */
    private boolean storeRail(final ItemStack stack) {
        // First, try to merge with an existing stack of the same rail.
        for (int i = 0; i < RAIL_SLOTS; i++) {
            final ItemStack slot = this.getItem(i);
            if (!slot.isEmpty()
                    && ItemStack.isSameItemSameComponents(slot, stack)
                    && slot.getCount() < slot.getMaxStackSize()) {
                // Grows by exactly one, since every eaten rail arrives as a single item.
                slot.grow(1);
                return true;
            }
        }
        // Otherwise, drop it into the first empty slot.
        for (int i = 0; i < RAIL_SLOTS; i++) {
            if (this.getItem(i).isEmpty()) {
                this.setItem(i, stack.copy());
                return true;
            }
        }
        return false;
    }

    /**
     * Whether all nine slots are full (an empty slot, or a stack below its max
     * size, counts as not full).
     */
    public boolean isInventoryFull() {
        for (int i = 0; i < RAIL_SLOTS; i++) {
            final ItemStack slot = this.getItem(i);
            if (slot.isEmpty() || slot.getCount() < slot.getMaxStackSize()) {
                return false;
            }
        }
        return true;
    }
}
