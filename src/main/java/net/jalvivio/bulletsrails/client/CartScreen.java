package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.menu.AbstractCartMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Panel shared by the Maintenance and Farmer screens, in the look of TunnelScreen: a cell under each
 * of the menu's slots and ghost hints in the empty cart slots.
 */
abstract class CartScreen<T extends AbstractCartMenu> extends AbstractContainerScreen<T> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_HI = 0xFFFFFFFF;

    CartScreen(T menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 166);
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;

        g.fill(x, y, x + this.imageWidth, y + this.imageHeight, PANEL);
        g.fill(x, y, x + this.imageWidth, y + 1, SLOT_HI);
        g.fill(x, y, x + 1, y + this.imageHeight, SLOT_HI);
        g.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + this.imageHeight, PANEL_DARK);
        g.fill(x, y + this.imageHeight - 1, x + this.imageWidth, y + this.imageHeight, PANEL_DARK);

        // The menu places the cart's slots and the player's inventory; each gets its cell.
        for (Slot slot : this.menu.slots) {
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, PANEL_DARK);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, SLOT_BG);
        }

        GhostSlots.render(g, this.menu, x, y, this::ghostFor);
    }

    /** Hint icons for the menu slot at {@code slotIndex}, or null for none. */
    protected abstract ItemStack[] ghostFor(int slotIndex);
}
