package net.jalvivio.bulletsrails.menu;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shared base of the cart menus: the cart's slots, each taking only what it is for, then the
 * player's inventory rows at y 66, 84 and 102 and the hotbar at 124. Shift-click moves a stack
 * between the cart and the player's inventory, filling the cart's own slots before its storage.
 */
public abstract class AbstractCartMenu extends AbstractContainerMenu {
    /** Null on a client that could not find the cart; the slots then show an empty container. */
    @Nullable
    private final AbstractTrailblazerCart cart;
    private final Container container;
    private int cartSlotCount;
    /** The menu slots from storageStart to storageEnd take anything; none if both are 0. */
    private int storageStart, storageEnd;

    protected AbstractCartMenu(MenuType<?> type, int id, @Nullable AbstractTrailblazerCart cart, int containerSize) {
        super(type, id);
        this.cart = cart;
        this.container = cart != null ? cart : new SimpleContainer(containerSize);
    }

    /** The entity whose id the cart's interact wrote into the menu's extra data, in the player's level. */
    @Nullable
    protected static Entity readCart(Inventory inv, RegistryFriendlyByteBuf buf) {
        return inv.player.level().getEntity(buf.readInt());
    }

    @Nullable
    public AbstractTrailblazerCart getCart() {
        return cart;
    }

    protected void addCartSlot(int index, int x, int y, Predicate<ItemStack> accepts) {
        addSlot(new Slot(container, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return accepts.test(stack);
            }
        });
    }

    /** Adds a storage slot; a menu adds its storage slots one after another. */
    protected void addStorageSlot(int index, int x, int y) {
        if (storageEnd == 0) {
            storageStart = slots.size();
        }
        addCartSlot(index, x, y, stack -> true);
        storageEnd = slots.size();
    }

    /** Adds the player's inventory after the cart's slots, which must all be added by then. */
    protected void addPlayerSlots(Inventory inv) {
        cartSlotCount = slots.size();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 66 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 124));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Cart slots empty into the player's inventory; the player's stacks go to the first cart
        // slots made for them, then what is left to storage.
        boolean moved = index < cartSlotCount
                ? moveItemStackTo(stack, cartSlotCount, slots.size(), true)
                : moveItemStackTo(stack, 0, storageStart, false)
                        | moveItemStackTo(stack, storageEnd, cartSlotCount, false)
                        | moveItemStackTo(stack, storageStart, storageEnd, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return cart != null && cart.isAlive() && player.distanceToSqr(cart) <= 8.0 * 8.0;
    }
}
