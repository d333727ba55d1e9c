/*
 * Screen of the Farmer cart: the shared panel draws the background and slot cells, and this class
 * only picks the ghost hints, seeds for the storage slots and a hoe for the hoe slot.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.menu.FarmerMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class FarmerScreen extends CartScreen<FarmerMenu> {

    public FarmerScreen(FarmerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected ItemStack[] ghostFor(int slotIndex) {
        // The menu adds the storage slots, then the hoe, at their cart slot numbers.
        if (slotIndex < FarmerCart.STORAGE_SLOTS) return GhostIcons.SEEDS;
        if (slotIndex == FarmerCart.HOE_SLOT) return GhostIcons.HOE;
        // Every other index returns null, so that slot shows no hint.
        return null;
    }
}
