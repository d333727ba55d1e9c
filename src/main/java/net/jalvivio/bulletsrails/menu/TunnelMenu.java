package net.jalvivio.bulletsrails.menu;

import javax.annotation.Nullable;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Menu of the Tunnel cart, in the slot order TunnelScreen's hints expect: the 4 rail slots and the
 * pickaxe in the top row, the storage slots in the second row, then the fuel slot beside them.
 */
public class TunnelMenu extends AbstractCartMenu {

    public TunnelMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, readCart(inv, buf) instanceof TunnelCart cart ? cart : null);
    }

    public TunnelMenu(int id, Inventory inv, @Nullable TunnelCart cart) {
        super(ModMenus.TUNNEL_MENU.get(), id, cart, 12);
        for (int i = 0; i < TunnelCart.TUNNEL_RAIL_SLOTS; i++) {
            addCartSlot(i, 8 + i * 18, 20, stack -> stack.is(Items.RAIL));
        }
        addCartSlot(TunnelCart.PICKAXE_SLOT, 134, 20, TunnelCart::isPickaxe);
        for (int i = 0; i < TunnelCart.STORAGE_SLOTS.length; i++) {
            addStorageSlot(TunnelCart.STORAGE_SLOTS[i], 8 + i * 18, 44);
        }
        addCartSlot(AbstractTrailblazerCart.FUEL_SLOT, 134, 44, AbstractTrailblazerCart::isFuel);
        addPlayerSlots(inv);
    }
}
