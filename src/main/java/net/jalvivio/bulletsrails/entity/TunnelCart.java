package net.jalvivio.bulletsrails.entity;

import java.util.List;

import net.jalvivio.bulletsrails.menu.TunnelMenu;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tunnel variant. Plain rails go in slots 0-3, a pickaxe in {@link #PICKAXE_SLOT}, coal in
 * {@link #FUEL_SLOT} and the mined blocks in {@link #STORAGE_SLOTS}. As it drives it digs a tunnel two
 * blocks high ahead of it and lays a plain rail on the floor of the tunnel.
 */
public class TunnelCart extends AbstractTrailblazerCart {
    /** Plain rails in slots 0 to 3. */
    public static final int TUNNEL_RAIL_SLOTS = 4;
    public static final int PICKAXE_SLOT = TUNNEL_RAIL_SLOTS;
    /** Storage for mined blocks; slot 9 is skipped because it is the base class's fuel slot. */
    public static final int[] STORAGE_SLOTS = {5, 6, 7, 8, 10, 11};

    public TunnelCart(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public TunnelCart(final Level level, final double x, final double y, final double z) {
        super(ModEntities.TUNNEL_CART.get(), x, y, z, level);
    }

    @Override
    public int getContainerSize() {
        return 12;
    }

    @Override
    public BlockState getDefaultDisplayBlockState() {
        return ModBlocks.TUNNEL_CORE.get().defaultBlockState();
    }

    public static boolean isPickaxe(final ItemStack stack) {
        return stack.is(ItemTags.PICKAXES);
    }

    // ---- Menu ----

    @Override
    protected AbstractContainerMenu createMenu(final int id, final Inventory playerInventory) {
        return new TunnelMenu(id, playerInventory, this);
    }

    // ---- Work ----

    @Override
    protected boolean canKeepWorking() {
        return isPickaxe(this.getItem(PICKAXE_SLOT)) && findRailSlot() >= 0;
    }

    @Override
    protected Item getCartItem() {
        return ModItems.TUNNEL_CART.get();
    }

    /**
     * Clears {@code ahead} and the block above it, then lays a plain rail at {@code ahead}.
     */
    @Override
    protected void processTrack(final ServerLevel level, final BlockPos ahead) {
        if (!dig(level, ahead) || !dig(level, ahead.above()) || isRail(level.getBlockState(ahead))) {
            return;
        }
        final int slot = findRailSlot();
        if (slot >= 0) {
            placePlainRail(level, ahead, dominantDirection(), Blocks.RAIL, slot);
        }
    }

    /**
     * Clears {@code pos}, returning whether it is clear. Air and rails are left alone, a replaceable
     * block is broken with drops, and any other breakable block is mined into storage with the
     * pickaxe, only when all its drops fit; otherwise the position is marked failed.
     */
    private boolean dig(final ServerLevel level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        if (state.isAir() || isRail(state)) {
            return true;
        }
        if (state.canBeReplaced()) {
            level.destroyBlock(pos, true);
            return true;
        }
        if (isRecentlyFailed(pos) || state.getDestroySpeed(level, pos) < 0 || !isPickaxe(this.getItem(PICKAXE_SLOT))) {
            return false;
        }
        if (!storeAll(Block.getDrops(state, level, pos, level.getBlockEntity(pos)))) {
            markFailed(pos);
            return false;
        }
        level.removeBlock(pos, false);
        damageTool(PICKAXE_SLOT);
        chargeWork();
        return true;
    }

    /** First rail slot holding a plain rail, or -1. */
    private int findRailSlot() {
        for (int i = 0; i < TUNNEL_RAIL_SLOTS; i++) {
            if (this.getItem(i).is(Items.RAIL)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts every drop into storage, merging first and then filling empty slots. Works on copies and
     * writes them back only when everything fits, so nothing is stored when it does not.
     */
    private boolean storeAll(final List<ItemStack> drops) {
        final ItemStack[] storage = new ItemStack[STORAGE_SLOTS.length];
        for (int i = 0; i < storage.length; i++) {
            storage[i] = this.getItem(STORAGE_SLOTS[i]).copy();
        }
        for (final ItemStack drop : drops) {
            int remaining = drop.getCount();
            for (int i = 0; i < storage.length && remaining > 0; i++) {
                if (ItemStack.isSameItemSameComponents(storage[i], drop)) {
                    final int put = Math.min(remaining, storage[i].getMaxStackSize() - storage[i].getCount());
                    storage[i].grow(put);
                    remaining -= put;
                }
            }
            for (int i = 0; i < storage.length && remaining > 0; i++) {
                if (storage[i].isEmpty()) {
                    storage[i] = drop.copyWithCount(Math.min(remaining, drop.getMaxStackSize()));
                    remaining -= storage[i].getCount();
                }
            }
            if (remaining > 0) {
                return false;
            }
        }
        for (int i = 0; i < storage.length; i++) {
            this.setItem(STORAGE_SLOTS[i], storage[i]);
        }
        return true;
    }
}
