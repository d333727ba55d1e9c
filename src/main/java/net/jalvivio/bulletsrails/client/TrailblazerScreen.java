/*
 * Client screen for the Trailblazer cart menu. It draws a panel with a light top-left edge, a dark
 * bottom-right edge and slot cells using fill calls, then overlays ghost hints in the cart's empty
 * slots. When the menu allows it, a mode button is added; it only sends a CycleModePacket carrying
 * the cart's entity id. The button label is rebuilt every container tick from menu.getMode(), so
 * it follows whatever mode the menu reports after the server acts.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.jalvivio.bulletsrails.network.CycleModePacket;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class TrailblazerScreen extends AbstractContainerScreen<TrailblazerMenu> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_HI = 0xFFFFFFFF;

    private Button modeButton;

    public TrailblazerScreen(TrailblazerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 166);
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        if (this.menu.hasModeButton()) {
            this.modeButton = Button.builder(modeLabel(), b -> {
                        // If the client has no cart for this menu, the click sends nothing.
                        if (this.menu.getCart() != null) {
                            ClientPacketDistributor.sendToServer(
                                    new CycleModePacket(this.menu.getCart().getId()));
                        }
                    })
                    .bounds(this.leftPos + 8, this.topPos + 40, 60, 20)
                    .build();
            this.addRenderableWidget(this.modeButton);
        }
    }

    private Component modeLabel() {
        return Component.translatable("gui.bulletsrails.mode",
                Component.translatable(this.menu.getMode().getTranslationKey()));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (this.modeButton != null) {
            // The label is rebuilt each tick because the mode can change on the server; modeButton
            // stays null when the menu has no mode button.
            this.modeButton.setMessage(modeLabel());
        }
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

        // Nine rail cells in one row at an 18-pixel pitch, starting 8 pixels in.
        for (int col = 0; col < 9; col++) drawSlotCell(g, x + 8 + col * 18, y + 20);

        drawSlotCell(g, x + 80, y + 44);
        // The two bridge cells are drawn only under the same condition ghostFor uses to offer
        // bridge hints.
        if (this.menu.hasBridgeSlots()) {
            drawSlotCell(g, x + 116, y + 44);
            drawSlotCell(g, x + 134, y + 44);
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotCell(g, x + 8 + col * 18, y + 66 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) drawSlotCell(g, x + 8 + col * 18, y + 124);

        // Ghost hints are drawn last so they sit on top of the slot backgrounds.
        GhostSlots.render(g, this.menu, x, y, this::ghostFor);
    }

    /**
     * Maps a menu slot index to hint icons, or null for no hint. Rail slots get hints only when
     * bridge slots exist, FUEL_SLOT always gets fuel, and indices 10 and 11 get bridge blocks only
     * with bridge slots. For example, index 10 returns BRIDGE on a bridge-capable menu and null
     * otherwise. Every other index, including the player inventory, returns null.
     */
    private ItemStack[] ghostFor(int slotIndex) {
        if (slotIndex < AbstractTrailblazerCart.RAIL_SLOTS)
            return this.menu.hasBridgeSlots() ? GhostIcons.RAILS : null;
        if (slotIndex == AbstractTrailblazerCart.FUEL_SLOT) return GhostIcons.FUEL;
        if (this.menu.hasBridgeSlots() && slotIndex >= 10 && slotIndex < 12)
            return GhostIcons.BRIDGE;
        return null;
    }

    private void drawSlotCell(GuiGraphicsExtractor g, int sx, int sy) {
        // An 18x18 dark square reaching one pixel past the 16x16 item area on each side, which
        // leaves a one-pixel frame once the slot background is filled inside it.
        g.fill(sx - 1, sy - 1, sx + 17, sy + 17, PANEL_DARK);
        g.fill(sx - 1, sy - 1, sx + 17, sy, PANEL_DARK);
        g.fill(sx, sy, sx + 16, sy + 16, SLOT_BG);
    }
}
