package net.jalvivio.bulletsrails.menu;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Menu of the Farmer cart: storage for seeds and harvest in the top row, the hoe at (134, 44). The
 * farmer cart burns no coal, so it has no fuel slot.
 */
public class FarmerMenu extends AbstractCartMenu {

    public FarmerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, readCart(inv, buf) instanceof FarmerCart cart ? cart : null);
    }

    public FarmerMenu(int id, Inventory inv, @Nullable FarmerCart cart) {
        super(ModMenus.FARMER_MENU.get(), id, cart, FarmerCart.HOE_SLOT + 1);
        for (int i = 0; i < FarmerCart.STORAGE_SLOTS; i++) {
            addStorageSlot(i, 8 + i * 18, 20);
        }
        addCartSlot(FarmerCart.HOE_SLOT, 134, 44, FarmerCart::isHoe);
        addPlayerSlots(inv);
    }
}
