/*
 * Holds fixed sets of example item stacks, one array per kind of input, which the inventory
 * screens cycle through as faint hints in empty slots. Each array is built once by stacks and
 * shared by every screen that returns it, so writing into one changes the hint everywhere.
 */
package net.jalvivio.bulletsrails.client;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class GhostIcons {
    private GhostIcons() {}

    static final ItemStack[] RAILS = stacks(Items.RAIL, Items.POWERED_RAIL);
    static final ItemStack[] PLAIN_RAIL = stacks(Items.RAIL);
    static final ItemStack[] FUEL = stacks(Items.COAL, Items.CHARCOAL);
    static final ItemStack[] BRIDGE = stacks(Items.COBBLESTONE, Items.OAK_PLANKS, Items.DIRT);
    static final ItemStack[] PICKAXE = stacks(Items.IRON_PICKAXE, Items.DIAMOND_PICKAXE);
    static final ItemStack[] AXE = stacks(Items.IRON_AXE, Items.DIAMOND_AXE);
    static final ItemStack[] HOE = stacks(Items.IRON_HOE, Items.DIAMOND_HOE);
    static final ItemStack[] HONEYCOMB = stacks(Items.HONEYCOMB);
    static final ItemStack[] SEEDS = stacks(Items.WHEAT_SEEDS, Items.CARROT, Items.POTATO, Items.BEETROOT_SEEDS);

    /**
     * Wraps each item in a new one-item stack. The array order is the order GhostSlots steps
     * through them, one per second.
     */
    private static ItemStack[] stacks(Item... items) {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) out[i] = new ItemStack(items[i]);
        return out;
    }
}
