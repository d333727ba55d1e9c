package net.jalvivio.bulletsrails.menu;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.jalvivio.bulletsrails.entity.PlacementMode;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;

/**
 * Menu of the Trailblazer and Evil Trailblazer carts, laid out as TrailblazerScreen draws it: slots
 * 0-8 (rails) in the top row, fuel at (80, 44) and, for the Trailblazer cart only, bridge blocks at
 * (116, 44) and (134, 44).
 */
public class TrailblazerMenu extends AbstractCartMenu {

    public TrailblazerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, readCart(inv, buf) instanceof AbstractTrailblazerCart cart ? cart : null);
    }

    public TrailblazerMenu(int id, Inventory inv, @Nullable AbstractTrailblazerCart cart) {
        super(ModMenus.TRAILBLAZER_MENU.get(), id, cart, AbstractTrailblazerCart.CONTAINER_SIZE);
        for (int i = 0; i < AbstractTrailblazerCart.RAIL_SLOTS; i++) {
            addCartSlot(i, 8 + i * 18, 20, TrailblazerCart::isRailItem);
        }
        addCartSlot(AbstractTrailblazerCart.FUEL_SLOT, 80, 44, AbstractTrailblazerCart::isFuel);
        if (hasBridgeSlots()) {
            addCartSlot(TrailblazerCart.BRIDGE_SLOTS[0], 116, 44, stack -> stack.getItem() instanceof BlockItem);
            addCartSlot(TrailblazerCart.BRIDGE_SLOTS[1], 134, 44, stack -> stack.getItem() instanceof BlockItem);
        }
        addPlayerSlots(inv);
    }

    /** Only the Trailblazer cart has placement modes. */
    public boolean hasModeButton() {
        return getCart() instanceof TrailblazerCart;
    }

    public boolean hasBridgeSlots() {
        return getCart() instanceof TrailblazerCart;
    }

    public PlacementMode getMode() {
        return getCart() instanceof TrailblazerCart cart ? cart.getMode() : PlacementMode.REGULAR;
    }
}
