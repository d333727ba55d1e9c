package net.jalvivio.bulletsrails.entity;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.block.CopperRailBlock;
import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.menu.MaintenanceMenu;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The maintenance variant. Its last slot holds an axe and its first
 * {@value #HONEYCOMB_SLOTS} slots hold honeycomb. As it drives it maintains
 * the copper rail it's standing on:
 *
 * <ul>
 *   <li><b>Scrape</b> an oxidized, un-waxed rail back one stage with the
 *       carried axe (each scrape wears the axe);</li>
 *   <li><b>Wax</b> an un-oxidized, un-waxed copper rail, consuming one
 *       honeycomb per {@link BulletsRailsConfig#RAILS_PER_HONEYCOMB} rails.</li>
 * </ul>
 */
public class MaintenanceCart extends AbstractTrailblazerCart {
    /** Honeycomb slots 0-7; the final slot (8) holds the axe. */
    public static final int HONEYCOMB_SLOTS = 8;
    /** The last slot holds the axe used to scrape rails. */
    public static final int AXE_SLOT = HONEYCOMB_SLOTS;

    /**
     * The rail position most recently serviced, so each rail is processed once
     * while the cart stays on it.
     */
    @Nullable
    private BlockPos lastServicedPos;

    /**
     * Rails waxed since the last honeycomb was consumed; on reaching {@code
     * RAILS_PER_HONEYCOMB}, one honeycomb is consumed.
     */
    private int waxDebt;

    public MaintenanceCart(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public MaintenanceCart(final Level level, final double x, final double y, final double z) {
        super(ModEntities.MAINTENANCE_CART.get(), x, y, z, level);
    }

    @Override
    public BlockState getDefaultDisplayBlockState() {
        return ModBlocks.MAINTENANCE_CORE.get().defaultBlockState();
    }

    /** Whether {@code stack} is a honeycomb (loadable into a honeycomb slot). */
    public static boolean isHoneycomb(final ItemStack stack) {
        return stack.is(Items.HONEYCOMB);
    }

    /** Whether {@code stack} is an axe (the tool the last slot takes). */
    public static boolean isAxe(final ItemStack stack) {
        return stack.is(ItemTags.AXES) || stack.getItem() instanceof AxeItem;
    }

    // ---- Save / restore ----

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Saved every time so a partly paid honeycomb carries over a reload.
        output.putInt("WaxDebt", waxDebt);
        if (lastServicedPos != null) {
            output.putInt("ServicedX", lastServicedPos.getX());
            output.putInt("ServicedY", lastServicedPos.getY());
            output.putInt("ServicedZ", lastServicedPos.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing debt reads as 0.
        waxDebt = input.getIntOr("WaxDebt", 0);
        // The X key alone decides whether the position is restored, and Y and Z default to 0.
        if (input.getInt("ServicedX").isPresent()) {
            lastServicedPos =
                    new BlockPos(
                            input.getIntOr("ServicedX", 0),
                            input.getIntOr("ServicedY", 0),
                            input.getIntOr("ServicedZ", 0));
        }
    }

    // ---- Menu ----

    @Override
    public AbstractContainerMenu createMenu(
            final int id, final Inventory playerInventory, final Player player) {
        return new MaintenanceMenu(id, playerInventory, this);
    }

    protected AbstractContainerMenu createMenu(final int id, final Inventory playerInventory) {
        return new MaintenanceMenu(id, playerInventory, this);
    }

    public MenuProvider menuProvider() {
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("container.bulletsrails.maintenance_cart");
            }

            @Override
            @Nullable
            public AbstractContainerMenu createMenu(
                    final int id, final Inventory inv, final Player player) {
                // Qualified with the cart because an unqualified createMenu here would resolve to
                // this anonymous method and recurse.
                return MaintenanceCart.this.createMenu(id, inv, player);
            }
        };
    }

    /**
     * Right-clicking opens the cart's inventory.
     */
    public InteractionResult interact(
            final Player player, final InteractionHand hand, final Vec3 location) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The entity id is sent as extra menu data so the receiving side can find this cart.
            serverPlayer.openMenu(menuProvider(), buf -> buf.writeInt(this.getId()));
        }
        return InteractionResult.SUCCESS;
    }

    // ---- Work ----

    @Override
    protected boolean canKeepWorking() {
        // The cart keeps working while it can either scrape or wax.
        return hasAxe() || hasHoneycomb();
    }

    /** Whether the reserved slot holds an axe. */
    private boolean hasAxe() {
        return isAxe(this.getItem(AXE_SLOT));
    }

    /** Whether any honeycomb slot holds honeycomb. */
    private boolean hasHoneycomb() {
        for (int i = 0; i < HONEYCOMB_SLOTS; i++) {
            if (isHoneycomb(this.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Item getCartItem() {
        return ModItems.MAINTENANCE_CART.get();
    }

    /**
     * Services the copper rail the cart is standing on, once per rail.
     * Scrapes an oxidized rail back one stage with the carried axe, and waxes
     * an un-oxidized rail, consuming one honeycomb per
     * {@link BulletsRailsConfig#RAILS_PER_HONEYCOMB} rails.
     */
    @Override
    protected void processTrack(final ServerLevel level, final BlockPos ahead) {
        final BlockPos current = this.getCurrentRailPos();
        if (current == null) {
            return;
        }
        if (current.equals(lastServicedPos)) {
            return; // already serviced this rail
        }
        // Recorded before the tool checks, so a rail skipped for want of an axe or honeycomb is
        // not retried until the cart has been on another rail.
        lastServicedPos = current.immutable();

        final BlockState state = level.getBlockState(current);
        if (!(state.getBlock() instanceof CopperRailBlock copperRail)) {
            return; // not copper rail — nothing to maintain
        }

        // 1) Scrape: an oxidized rail steps back one stage; the axe pays for it.
        if (!copperRail.isWaxed() && copperRail.getPreviousOxidationStage().isPresent()) {
            if (!hasAxe()) {
                return; // no tool to scrape with
            }
            // A waxed rail is never scraped. Only one stage is removed per visit, so a rail
            // several stages in needs several passes.
            final Block previous = copperRail.getPreviousOxidationStage().get().get();
            level.setBlockAndUpdate(current, copyRailState(state, previous));
            damageTool(AXE_SLOT); // each scrape wears the axe
            // Returning here means a rail scraped on this visit is not also waxed on it.
            return;
        }

        // 2) Wax: an un-oxidized, un-waxed copper rail is waxed; honeycomb pays.
        if (!copperRail.isWaxed() && copperRail.getPreviousOxidationStage().isEmpty()
                && copperRail.getWaxedVariant().isPresent()) {
            // Honeycomb must be present to wax, even when the quota means none is consumed for
            // this rail.
            final int honeycombSlot = findHoneycombSlot();
            if (honeycombSlot < 0) {
                return; // nothing to wax with
            }
            final Block next = copperRail.getWaxedVariant().get().get();
            level.setBlockAndUpdate(current, copyRailState(state, next));
            chargeWax();
        }
    }

    /** Adds one rail to the wax debt, consuming a honeycomb when it reaches the quota. */
    private void chargeWax() {
        // For example, with RAILS_PER_HONEYCOMB at 4, rails 1-3 raise the debt to 3 and use no
        // honeycomb, and rail 4 resets it to 0 and consumes one. A quota of 1 or less consumes one
        // honeycomb per rail.
        waxDebt++;
        if (waxDebt >= BulletsRailsConfig.RAILS_PER_HONEYCOMB.get()) {
            waxDebt = 0;
            // processTrack found honeycomb just before waxing. If the search fails anyway, the
            // debt is still reset.
            final int slot = findHoneycombSlot();
            if (slot >= 0) {
                consumeHoneycomb(slot);
            }
        }
    }

    /**
     * Builds the replacement rail state, preserving shape and waterlog so a
     * scraped/waxed rail keeps its curve and standing water.
     */
    private static BlockState copyRailState(final BlockState from, final Block to) {
        // Only shape and waterlog are copied, and every other property of the target keeps its
        // default.
        return to.defaultBlockState()
                .setValue(CopperRailBlock.SHAPE, from.getValue(CopperRailBlock.SHAPE))
                .setValue(BlockStateProperties.WATERLOGGED, from.getValue(BlockStateProperties.WATERLOGGED));
    }

    /** Finds the first honeycomb slot that has honeycomb, or -1. */
    private int findHoneycombSlot() {
        for (int i = 0; i < HONEYCOMB_SLOTS; i++) {
            if (isHoneycomb(this.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Removes a single honeycomb from the given slot, clearing the slot when it empties. */
    private void consumeHoneycomb(final int slot) {
        final ItemStack s = this.getItem(slot);
        s.shrink(1);
        if (s.isEmpty()) {
            // Writes ItemStack.EMPTY back through setItem rather than leaving a zero-count stack
            // in the slot.
            this.setItem(slot, ItemStack.EMPTY);
        }
    }
}
