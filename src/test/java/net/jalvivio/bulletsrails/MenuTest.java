/*
 * Opens cart menus with a right-click and checks both the server and the client side. The server's
 * container menu and the client screen's own menu are separate objects that point to the same
 * cart. Slots filter what they accept, and shift-click sends each stack to the slot meant for it.
 * Each cart slot is drawn on a bordered cell. Pixels are read from a rendered frame at the
 * screen's centred origin plus the slot's coordinates.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MenuTest {
    /**
     * The screen is 176 by 166 and centred, so its top-left corner is half the leftover width and
     * height; slot x and y are measured from there.
     */
    private static final int LEFT = (Minecraft.WIDTH - 176) / 2, TOP = (Minecraft.HEIGHT - 166) / 2;
    /**
     * ARGB colours the pixel checks expect: BORDER on the ring around a cart slot, CELL at the
     * centre of a cell with no hint drawn.
     */
    private static final int BORDER = 0xFF373737, CELL = 0xFF8B8B8B;

    private static BufferedImage frame() {
        return Minecraft.getInstance().renderFrame(Vec3.ZERO).image;
    }

    /**
     * Reads the pixel at dx, dy from the slot's top-left corner; 0 to 15 is inside the 16-pixel
     * slot, while -1 and 16 are the ring around it.
     */
    private static int pixel(BufferedImage image, Slot slot, int dx, int dy) {
        return image.getRGB(LEFT + slot.x + dx, TOP + slot.y + dy);
    }

    /**
     * Total count of the item over the 36 player inventory slots.
     */
    private static int count(Inventory inv, Item item) {
        return IntStream.range(0, 36).map(i -> inv.getItem(i).is(item) ? inv.getItem(i).getCount() : 0).sum();
    }

    @Test
    void rightClickOpensTheCartsMenuAndScreenWhoseSlotsFilterAndShiftClick() {
        TestWorld world = new TestWorld().floor(-2, 5).rails(Blocks.RAIL, 0, 2);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        Inventory inv = world.player.getInventory();
        inv.setItem(9, new ItemStack(Items.COBBLESTONE, 5));
        inv.setItem(10, new ItemStack(Items.COAL, 3));
        // The click opens a server menu and, as the following assertions show, a separate client
        // menu behind the screen.
        world.player.interactOn(cart, InteractionHand.MAIN_HAND);

        TrailblazerMenu menu = (TrailblazerMenu) world.player.containerMenu;
        AbstractContainerScreen<?> screen = Minecraft.getInstance().screen;
        TrailblazerMenu clientMenu = (TrailblazerMenu) screen.getMenu();
        assertSame(clientMenu, Minecraft.getInstance().player.containerMenu);
        assertNotSame(menu, clientMenu);
        assertSame(cart, menu.getCart());
        assertSame(cart, clientMenu.getCart(), "the client menu finds the cart by its id");
        assertEquals("Trailblazer Cart", screen.getTitle().getString());
        assertFalse(menu.slots.get(0).mayPlace(new ItemStack(Items.COAL)), "a rail slot refuses coal");

        // Menu slot 10 holds the cart's first bridge slot.
        Slot bridge = clientMenu.slots.get(10);
        // While that slot is empty, its centre pixel is not the plain cell colour, so a ghost hint
        // is drawn there.
        assertNotEquals(CELL, pixel(frame(), bridge, 8, 8), "ghost hint in the empty bridge slot");
        // Inventory slots 9 and 10 are menu slots 12 and 13, after the 12 cart slots.
        menu.quickMoveStack(world.player, 12);
        menu.quickMoveStack(world.player, 13);
        assertEquals(5, cart.getItem(TrailblazerCart.BRIDGE_SLOTS[0]).getCount(), "cobblestone passes rails and fuel");
        assertEquals(3, cart.getItem(TrailblazerCart.FUEL_SLOT).getCount(), "coal passes the rail slots");
        assertEquals(0, count(inv, Items.COBBLESTONE) + count(inv, Items.COAL));
        assertEquals(CELL, pixel(frame(), bridge, 8, 8), "no hint over a real stack");

        // Shift-clicking the cart's bridge slot moves the 5 cobblestone back into the player
        // inventory.
        menu.quickMoveStack(world.player, 10);
        assertTrue(cart.getItem(TrailblazerCart.BRIDGE_SLOTS[0]).isEmpty());
        assertEquals(5, count(inv, Items.COBBLESTONE));

        // Storage takes anything, yet coal and a hoe pass it for the fuel and hoe slots after it.
        TunnelCart tunnel = world.placeCart("tunnel_cart", 1);
        FarmerCart farmer = world.placeCart("farmer_cart", 2);
        inv.setItem(9, new ItemStack(Items.COAL, 3));
        world.player.interactOn(tunnel, InteractionHand.MAIN_HAND);
        // With the 36 inventory slots after the cart slots, slots.size() - 36 is the menu slot
        // that holds inventory index 9, as 12 did for the Trailblazer.
        world.player.containerMenu.quickMoveStack(world.player, world.player.containerMenu.slots.size() - 36);
        assertEquals(3, tunnel.getItem(TunnelCart.FUEL_SLOT).getCount(), "coal goes to the tunnel cart's fuel");
        inv.setItem(9, new ItemStack(Items.IRON_HOE));
        world.player.interactOn(farmer, InteractionHand.MAIN_HAND);
        world.player.containerMenu.quickMoveStack(world.player, world.player.containerMenu.slots.size() - 36);
        assertTrue(farmer.getItem(FarmerCart.HOE_SLOT).is(Items.IRON_HOE), "the hoe goes to the farmer cart's hoe slot");
    }

    @Test
    void everyCartSlotSitsOnACellOfItsScreen() {
        TestWorld world = new TestWorld().floor(-2, 5).rails(Blocks.RAIL, 0, 3);
        String[] carts = {"trailblazer_cart", "maintenance_cart", "tunnel_cart", "farmer_cart"};
        for (int i = 0; i < carts.length; i++) {
            world.player.interactOn(world.placeCart(carts[i], i), InteractionHand.MAIN_HAND);
            BufferedImage image = frame();
            for (Slot slot : Minecraft.getInstance().screen.getMenu().slots) {
                if (slot.container instanceof Inventory) continue;
                for (int d = -1; d <= 16; d++) {
                    for (int[] at : new int[][] {{-1, d}, {16, d}, {d, -1}, {d, 16}}) {
                        assertEquals(BORDER, pixel(image, slot, at[0], at[1]), carts[i] + " slot " + slot.index);
                    }
                }
            }
        }
    }
}
