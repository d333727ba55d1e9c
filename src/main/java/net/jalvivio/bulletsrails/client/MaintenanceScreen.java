/*
 * Screen of the Maintenance cart: the shared panel draws the slot cells, and this class picks the
 * ghost hints for the honeycomb slots, the axe slot and the fuel slot.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.jalvivio.bulletsrails.entity.MaintenanceCart;
import net.jalvivio.bulletsrails.menu.MaintenanceMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class MaintenanceScreen extends CartScreen<MaintenanceMenu> {

    public MaintenanceScreen(MaintenanceMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected ItemStack[] ghostFor(int slotIndex) {
        // The menu adds the honeycomb slots, the axe, then fuel, at their cart slot numbers.
        if (slotIndex < MaintenanceCart.HONEYCOMB_SLOTS) return GhostIcons.HONEYCOMB;
        if (slotIndex == MaintenanceCart.AXE_SLOT) return GhostIcons.AXE;
        // The fuel slot number comes from the shared cart base, not from the maintenance cart.
        if (slotIndex == AbstractTrailblazerCart.FUEL_SLOT) return GhostIcons.FUEL;
        // Every other index returns null, meaning no hint.
        return null;
    }
}
