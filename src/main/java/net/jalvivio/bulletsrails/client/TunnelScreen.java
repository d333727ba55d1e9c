/*
 * Client screen for the tunnel cart menu, drawn the same way as the Trailblazer screen: a filled
 * panel with light and dark edges, slot cells at fixed offsets, then ghost hints in the cart's
 * empty slots. It adds no widgets. The number of rail and storage cells comes from TunnelCart
 * constants, so resizing those arrays changes the layout drawn here.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.jalvivio.bulletsrails.menu.TunnelMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class TunnelScreen extends AbstractContainerScreen<TunnelMenu> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_HI = 0xFFFFFFFF;

    public TunnelScreen(TunnelMenu menu, Inventory inv, Component title) {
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

        // One cell per tunnel rail slot, at an 18-pixel pitch from x + 8.
        for (int col = 0; col < TunnelCart.TUNNEL_RAIL_SLOTS; col++) drawSlotCell(g, x + 8 + col * 18, y + 20);
        // The lone cell sits at x + 134, the same column as the Trailblazer's second
        // bridge slot.
        drawSlotCell(g, x + 134, y + 20);

        // Storage row width follows STORAGE_SLOTS.length, so it grows with that array.
        for (int col = 0; col < TunnelCart.STORAGE_SLOTS.length; col++) drawSlotCell(g, x + 8 + col * 18, y + 44);
        drawSlotCell(g, x + 134, y + 44);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotCell(g, x + 8 + col * 18, y + 66 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) drawSlotCell(g, x + 8 + col * 18, y + 124);

        GhostSlots.render(g, this.menu, x, y, this::ghostFor);
    }

    private ItemStack[] ghostFor(int slotIndex) {
        // Every index below TUNNEL_RAIL_SLOTS hints plain rail only.
        if (slotIndex < TunnelCart.TUNNEL_RAIL_SLOTS) return GhostIcons.PLAIN_RAIL;
        if (slotIndex == TunnelCart.PICKAXE_SLOT) return GhostIcons.PICKAXE;
        // Fuel is taken to sit after five leading slots and all storage slots. With three storage
        // slots it would be index 8, so this must stay in step with the menu's slot order.
        if (slotIndex == 5 + TunnelCart.STORAGE_SLOTS.length) return GhostIcons.FUEL;
        return null;
    }

    private void drawSlotCell(GuiGraphicsExtractor g, int sx, int sy) {
        g.fill(sx - 1, sy - 1, sx + 17, sy + 17, PANEL_DARK);
        g.fill(sx - 1, sy - 1, sx + 17, sy, PANEL_DARK);
        g.fill(sx, sy, sx + 16, sy + 16, SLOT_BG);
    }
}
