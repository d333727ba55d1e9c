package net.jalvivio.bulletsrails.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.menu.FarmerMenu;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The farmer variant. It carries {@value #STORAGE_SLOTS} storage slots for
 * seeds and harvest plus a final slot reserved for a hoe. As it drives it
 * services the ground beside the rail it is on (the plot to its <em>left</em>
 * and <em>right</em>):
 *
 * <ul>
 *   <li><b>Harvest</b> a full-grown crop into storage, then <b>replant</b> it
 *       from a matching seed in storage;</li>
 *   <li><b>Plant</b> an empty farmland tile from a spare seed;</li>
 *   <li><b>Till</b> dirt / grass / dirt-path into farmland with the carried
 *       hoe, planting the plot as just tilled;</li>
 *   <li>break replaceable plants above a tile before tilling it.</li>
 * </ul>
 */
public class FarmerCart extends AbstractTrailblazerCart {
    /** Storage slots 0-7; slot 8 (the hoe slot) is reserved, not stored. */
    public static final int STORAGE_SLOTS = 8;
    /** The last slot holds the hoe used to till. */
    public static final int HOE_SLOT = STORAGE_SLOTS;

    /**
     * The rail position most recently serviced, so each rail is processed once
     * while the cart stays on it. {@code null} until the first rail is found.
     */
    @Nullable
    private BlockPos lastServicedPos;

    public FarmerCart(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public FarmerCart(final Level level, final double x, final double y, final double z) {
        super(ModEntities.FARMER_CART.get(), x, y, z, level);
    }

    @Override
    public int getContainerSize() {
        // Eight storage slots (0-7) plus the hoe slot, HOE_SLOT 8.
        return HOE_SLOT + 1;
    }

    /**
     * The farmer cart has no propulsion power of its own.
     */
    @Override
    protected boolean hasPropulsionPower() {
        return false;
    }

    /**
     * Working the field costs the farmer cart nothing.
     */
    @Override
    protected void chargeWork() {
        // no-op
    }

    @Override
    public BlockState getDefaultDisplayBlockState() {
        return ModBlocks.FARMER_CORE.get().defaultBlockState();
    }

    // ---- Item helpers ----

    /** Whether {@code stack} is a hoe (the tool the last slot takes). */
    public static boolean isHoe(final ItemStack stack) {
        // Either the tag or the class is enough for a stack to count as a hoe.
        return stack.is(ItemTags.HOES) || stack.getItem() instanceof HoeItem;
    }

    /** Whether {@code stack} is a seed item that can be planted as a crop. */
    public static boolean isPlantable(final ItemStack stack) {
        return cropBlockFor(stack) != null;
    }

    /**
     * The crop block a stack plants as, or {@code null} when it isn't a placeable
     * crop seed.
     */
    @Nullable
    private static CropBlock cropBlockFor(final ItemStack stack) {
        if (!stack.isEmpty() && stack.getItem() instanceof BlockItem blockItem) {
            // Only block items whose block is a CropBlock count as seeds, and every other item is
            // ignored for planting.
            return blockItem.getBlock() instanceof CropBlock crop ? crop : null;
        }
        return null;
    }

    // ---- Save / restore ----

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (lastServicedPos != null) {
            output.putInt("ServicedX", lastServicedPos.getX());
            output.putInt("ServicedY", lastServicedPos.getY());
            output.putInt("ServicedZ", lastServicedPos.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        // The X key alone decides whether the position is restored, and Y and Z default to 0. With
        // no key, the field is left unchanged.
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
        return new FarmerMenu(id, playerInventory, this);
    }

    protected AbstractContainerMenu createMenu(final int id, final Inventory playerInventory) {
        return new FarmerMenu(id, playerInventory, this);
    }

    public MenuProvider menuProvider() {
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("container.bulletsrails.farmer_cart");
            }

            @Override
            @Nullable
            public AbstractContainerMenu createMenu(
                    final int id, final Inventory inv, final Player player) {
                // Qualified with the cart because an unqualified createMenu here would resolve to
                // this anonymous method and recurse.
                return FarmerCart.this.createMenu(id, inv, player);
            }
        };
    }

    /**
     * Right-clicking opens the storage inventory.
     */
    public InteractionResult interact(
            final Player player, final InteractionHand hand, final Vec3 location) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The entity id is sent as extra menu data so the receiving side can find this cart.
            serverPlayer.openMenu(menuProvider(), buf -> buf.writeInt(this.getId()));
        }
        return InteractionResult.SUCCESS;
    }

    // ---- Fields ----

    @Override
    protected boolean canKeepWorking() {
        // The cart keeps working only while it can till or plant. Harvesting alone never keeps it
        // going.
        return hasHoe() || hasPlantable();
    }

    /** Whether a hoe is in the reserved slot. */
    private boolean hasHoe() {
        return isHoe(this.getItem(HOE_SLOT));
    }

    /** Whether any storage slot holds a plantable seed. */
    private boolean hasPlantable() {
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            if (isPlantable(this.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Item getCartItem() {
        return ModItems.FARMER_CART.get();
    }

    /**
     * Services the ground on both sides of the rail the cart is on, once per
     * rail.
     */
    @Override
    protected void processTrack(final ServerLevel level, final BlockPos ahead) {
        final BlockPos current = this.getCurrentRailPos();
        if (current == null) {
            return;
        }
        // Already serviced this rail — do nothing.
        if (current.equals(lastServicedPos)) {
            // Compared before updating, so a rail is serviced once however many ticks the cart
            // sits on it.
            return;
        }
        // Recorded before any work is tried, so a side skipped for lack of a hoe, a seed or room
        // is not retried until the cart has been on a different rail.
        lastServicedPos = current.immutable();

        final Direction travel = this.dominantDirection();
        // Sides are relative to travel. For example, travelling north, left is west and right is
        // east.
        final Direction leftSide = travel.getCounterClockWise();
        final Direction rightSide = travel.getClockWise();

        this.serviceSide(level, current, leftSide);
        this.serviceSide(level, current, rightSide);
    }

    /**
     * Services the tile at {@code side} of the rail at {@code railPos}: harvest
     * a mature crop (and replant it), else plant empty farmland, else till
     * tillable ground with the hoe (then plant it).
     */
    private void serviceSide(
            final ServerLevel level, final BlockPos railPos, final Direction side) {
        // The ground tile is one below rail level, beside the rail, and the plant tile is at rail
        // level. For example, a rail at (10, 64, 5) with side west gives ground (9, 63, 5) and
        // plant (9, 64, 5).
        final BlockPos ground = railPos.below().relative(side);
        final BlockPos plantPos = ground.above();
        final BlockState plantState = level.getBlockState(plantPos);

        // Harvest is checked first and takes priority over planting and tilling.
        if (plantState.getBlock() instanceof CropBlock crop && crop.isMaxAge(plantState)) {
            harvestAndReplant(level, plantPos, crop, plantState);
            return;
        }

        final BlockState groundState = level.getBlockState(ground);
        // Farmland with air above needs only a seed, with no hoe use.
        if (plantState.isAir() && groundState.is(Blocks.FARMLAND)) {
            plantFirstSeed(level, plantPos); // plant an already-tilled plot
            return;
        }

        // Tilling requires the plant tile to be air or replaceable.
        final boolean clear = plantState.isAir() || plantState.canBeReplaced();
        if (clear && hasHoe() && isTillable(groundState)) {
            // Clear replaceable plants and hoe the tile, then plant it.
            if (!plantState.isAir() && plantState.canBeReplaced()) {
                level.destroyBlock(plantPos, true); // pop the plant as an item
            }
            level.setBlockAndUpdate(ground, Blocks.FARMLAND.defaultBlockState());
            // Placed after setting farmland, so the hoe wears only when a tile was actually
            // tilled.
            damageTool(HOE_SLOT);
            chargeWork();
            // With no seed in storage, the new farmland is left bare and gets planted on a later
            // pass over this rail.
            plantFirstSeed(level, plantPos);
        }
    }

    /** Whether the cart will till this ground itself. */
    private static boolean isTillable(final BlockState state) {
        return state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT_PATH);
    }

    /**
     * Harvests a mature crop block and deposits its drops into storage; then
     * replants it from a matching seed in storage. No-ops if the drops wouldn't
     * all fit (so nothing is lost or duplicated).
     */
    private void harvestAndReplant(
            final ServerLevel level, final BlockPos plantPos, final CropBlock crop, final BlockState state) {
        // Drops are computed while the mature crop state is still in the world, before removal.
        final List<ItemStack> drops = Block.getDrops(state, level, plantPos, level.getBlockEntity(plantPos));
        // Checked before inserting anything because insertIntoStorage cannot undo a partial
        // insert.
        if (!canStoreAll(drops)) {
            return;
        }
        for (ItemStack drop : drops) {
            insertIntoStorage(drop);
        }
        // No drops here, because they are already in storage.
        level.removeBlock(plantPos, false);
        chargeWork();

        // Runs after the drops are stored, so the replant may use a seed just harvested. With no
        // matching seed, the tile is left empty.
        final int seedSlot = findSeedSlotFor(crop);
        if (seedSlot >= 0) {
            level.setBlockAndUpdate(plantPos, crop.defaultBlockState());
            consume(seedSlot);
        }
    }

    /** Plants the first seed found in storage at {@code plantPos}. */
    private void plantFirstSeed(final ServerLevel level, final BlockPos plantPos) {
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            final CropBlock crop = cropBlockFor(this.getItem(i));
            if (crop != null) {
                level.setBlockAndUpdate(plantPos, crop.defaultBlockState());
                consume(i);
                chargeWork();
                return;
            }
        }
    }

    /** Finds the storage slot holding the seed whose crop block is {@code crop}, or -1. */
    private int findSeedSlotFor(final CropBlock crop) {
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            // Identity comparison works because each block is a single registered instance.
            if (cropBlockFor(this.getItem(i)) == crop) {
                return i;
            }
        }
        return -1;
    }

    /** Removes a single item from a slot, clearing the slot when it empties. */
    private void consume(final int slot) {
        final ItemStack s = this.getItem(slot);
        s.shrink(1);
        if (s.isEmpty()) {
            // Writes ItemStack.EMPTY back through setItem rather than leaving a zero-count stack
            // in the slot.
            this.setItem(slot, ItemStack.EMPTY);
        }
    }

    /** Whether every stack in {@code drops} fits in the storage slots (read-only check). */
    private boolean canStoreAll(final List<ItemStack> drops) {
        // Simulates insertion on copied counts, and the real stacks are only read. For example,
        // with empty storage, a stack size of 64 and two drops of 40 of the same item, the first
        // takes slot 0 to 40, and the second tops slot 0 up to 64 and puts 16 in slot 1.
        final int[] counts = new int[STORAGE_SLOTS];
        final ItemStack[] contents = new ItemStack[STORAGE_SLOTS];
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            contents[i] = this.getItem(i);
            counts[i] = contents[i].getCount();
        }
        for (final ItemStack drop : drops) {
            int remaining = drop.getCount();
            for (int i = 0; i < STORAGE_SLOTS && remaining > 0; i++) {
                if (!contents[i].isEmpty() && ItemStack.isSameItemSameComponents(contents[i], drop)) {
                    // room is 0 for a full stack, so nothing is put there.
                    final int room = contents[i].getMaxStackSize() - counts[i];
                    final int put = Math.min(room, remaining);
                    counts[i] += put;
                    remaining -= put;
                }
            }
            for (int i = 0; i < STORAGE_SLOTS && remaining > 0; i++) {
                if (contents[i].isEmpty() && counts[i] == 0) {
                    // Each empty slot takes at most one full stack of the drop.
                    final int put = Math.min(drop.getMaxStackSize(), remaining);
                    // Marks the slot as holding this drop so later drops of the same item merge
                    // into it instead of claiming another empty slot.
                    contents[i] = drop;
                    counts[i] = put;
                    remaining -= put;
                }
            }
            if (remaining > 0) {
                return false;
            }
        }
        return true;
    }

    /** Inserts a drop stack into the storage slots, merging then filling empties. */
    private void insertIntoStorage(final ItemStack drop) {
        // Mutates drop: its count falls as items are placed, and both loops stop once it is empty.
        for (int i = 0; i < STORAGE_SLOTS && !drop.isEmpty(); i++) {
            final ItemStack s = this.getItem(i);
            if (!s.isEmpty()
                    && ItemStack.isSameItemSameComponents(s, drop)
                    && s.getCount() < s.getMaxStackSize()) {
                final int room = s.getMaxStackSize() - s.getCount();
                final int put = Math.min(room, drop.getCount());
                s.grow(put);
                drop.shrink(put);
            }
        }
        for (int i = 0; i < STORAGE_SLOTS && !drop.isEmpty(); i++) {
            if (this.getItem(i).isEmpty()) {
                final int put = Math.min(drop.getMaxStackSize(), drop.getCount());
                // The copy is resized to the portion placed, so a drop larger than one stack
                // spreads over several empty slots.
                final ItemStack copy = drop.copy();
                copy.setCount(put);
                this.setItem(i, copy);
                drop.shrink(put);
            }
        }
    }
}
