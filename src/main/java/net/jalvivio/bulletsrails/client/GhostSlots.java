/*
 * Draws placeholder icons into the empty slots of a container menu. For each slot with no item, it
 * asks the caller's hints function for candidate stacks by slot index. It picks one by wall-clock
 * time, so the icon changes every second, draws it, and covers it with a partly opaque grey square
 * so it reads as a hint rather than a real item.
 */
package net.jalvivio.bulletsrails.client;

import java.util.function.IntFunction;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class GhostSlots {
    private GhostSlots() {}

    private static final int VEIL = 0xB38B8B8B;
    private static final long CYCLE_MS = 1000L;

    public static void render(GuiGraphicsExtractor g, AbstractContainerMenu menu, int leftPos, int topPos,
                              IntFunction<ItemStack[]> hints) {
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            if (slot.hasItem()) continue;
            ItemStack[] icons = hints.apply(i);
            if (icons == null || icons.length == 0) continue;
            // Whole seconds since the clock's origin, taken modulo the array length. With four
            // seed icons at 7300 ms: 7300 / 1000 = 7, and 7 % 4 = 3, so the fourth icon shows.
            ItemStack icon = icons[(int) ((Util.getMillis() / CYCLE_MS) % icons.length)];
            if (icon.isEmpty()) continue;
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            g.fakeItem(icon, x, y);
            // This must come after fakeItem so the veil lies over the icon; drawn first, it would
            // be hidden beneath it.
            g.fill(x, y, x + 16, y + 16, VEIL);
        }
    }
}
