/*
 * Menu of the Maintenance cart: it adds the honeycomb, axe and fuel slots, each accepting only its
 * own item, then the player's inventory, and it declares no storage slots.
 */
package net.jalvivio.bulletsrails.menu;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.jalvivio.bulletsrails.entity.MaintenanceCart;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Menu of the Maintenance cart: honeycomb in the top row, coal at (80, 44), the axe at (134, 44).
 */
public class MaintenanceMenu extends AbstractCartMenu {

    /**
     * Client-side constructor: it looks up the entity id from the buffer, and anything other than
     * a maintenance cart becomes null, which leaves the slots showing an empty container.
     */
    public MaintenanceMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, readCart(inv, buf) instanceof MaintenanceCart cart ? cart : null);
    }

    public MaintenanceMenu(int id, Inventory inv, @Nullable MaintenanceCart cart) {
        super(ModMenus.MAINTENANCE_MENU.get(), id, cart, AbstractTrailblazerCart.CONTAINER_SIZE);
        for (int i = 0; i < MaintenanceCart.HONEYCOMB_SLOTS; i++) {
            addCartSlot(i, 8 + i * 18, 20, MaintenanceCart::isHoneycomb);
        }
        addCartSlot(MaintenanceCart.AXE_SLOT, 134, 44, MaintenanceCart::isAxe);
        addCartSlot(AbstractTrailblazerCart.FUEL_SLOT, 80, 44, AbstractTrailblazerCart::isFuel);
        // With no storage slots, storageStart and storageEnd stay 0, so shift-clicking a player
        // stack tries every cart slot, from 0 up to cartSlotCount, in order.
        addPlayerSlots(inv);
    }
}
