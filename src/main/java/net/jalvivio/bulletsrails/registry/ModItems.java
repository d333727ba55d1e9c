/*
 * Registers the mod's items: a block item for each rail and the buffer stop, a spawn item for each
 * of the five carts, and a crowbar that stacks to one and has 250 durability. Block items are tied
 * to their ModBlocks holders by passing the holder as a supplier. Each cart item is a
 * TrailblazerCartItem given a factory that builds its entity at a block position, with placement
 * left to that item class.
 */
package net.jalvivio.bulletsrails.registry;

import java.util.function.Supplier;

import net.jalvivio.bulletsrails.entity.EvilTrailblazerCart;
import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.entity.MaintenanceCart;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.jalvivio.bulletsrails.item.CrowbarItem;
import net.jalvivio.bulletsrails.item.TrailblazerCartItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("bulletsrails");

    private ModItems() {}

    // --- BlockItems for blocks ---

    private static DeferredItem<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // The p -> p operator leaves the default item properties untouched, so block items get no
        // stack limit or durability of their own.
        return ITEMS.registerSimpleBlockItem(name, block, p -> p);
    }

    /**
     * Each block item uses the same id as its block, so a rail item and the rail block it places
     * share one name.
     */
    public static final DeferredItem<BlockItem> COPPER_RAIL = blockItem("copper_rail", ModBlocks.COPPER_RAIL);
    public static final DeferredItem<BlockItem> EXPOSED_COPPER_RAIL = blockItem("exposed_copper_rail", ModBlocks.EXPOSED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> WEATHERED_COPPER_RAIL = blockItem("weathered_copper_rail", ModBlocks.WEATHERED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> OXIDIZED_COPPER_RAIL = blockItem("oxidized_copper_rail", ModBlocks.OXIDIZED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> WAXED_COPPER_RAIL = blockItem("waxed_copper_rail", ModBlocks.WAXED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> WAXED_EXPOSED_COPPER_RAIL = blockItem("waxed_exposed_copper_rail", ModBlocks.WAXED_EXPOSED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> WAXED_WEATHERED_COPPER_RAIL = blockItem("waxed_weathered_copper_rail", ModBlocks.WAXED_WEATHERED_COPPER_RAIL);
    public static final DeferredItem<BlockItem> WAXED_OXIDIZED_COPPER_RAIL = blockItem("waxed_oxidized_copper_rail", ModBlocks.WAXED_OXIDIZED_COPPER_RAIL);

    // --- Spawn items for carts ---

    public static final DeferredItem<Item> TRAILBLAZER_CART = ITEMS.registerItem("trailblazer_cart",
            props -> new TrailblazerCartItem(
                    (level, pos) -> new TrailblazerCart(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5),
                    props, "tooltip.bulletsrails.trailblazer_cart"),
            p -> p.stacksTo(1));

    /**
     * Every cart item has the same shape: a factory that centres the cart on the block, so pos
     * (10, 64, -3) gives a cart at (10.5, 64.0, -2.5), a per-cart tooltip key, and a stack size of
     * 1.
     */
    public static final DeferredItem<Item> EVIL_TRAILBLAZER_CART = ITEMS.registerItem("evil_trailblazer_cart",
            props -> new TrailblazerCartItem(
                    (level, pos) -> new EvilTrailblazerCart(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5),
                    props, "tooltip.bulletsrails.evil_trailblazer_cart"),
            p -> p.stacksTo(1));

    public static final DeferredItem<Item> MAINTENANCE_CART = ITEMS.registerItem("maintenance_cart",
            props -> new TrailblazerCartItem(
                    (level, pos) -> new MaintenanceCart(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5),
                    props, "tooltip.bulletsrails.maintenance_cart"),
            p -> p.stacksTo(1));

    public static final DeferredItem<Item> TUNNEL_CART = ITEMS.registerItem("tunnel_cart",
            props -> new TrailblazerCartItem(
                    (level, pos) -> new TunnelCart(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5),
                    props, "tooltip.bulletsrails.tunnel_cart"),
            p -> p.stacksTo(1));

    /**
     * The factory receives only level and pos, so each cart constructor gets coordinates alone;
     * nothing here sets rotation or adds the entity to the level.
     */
    public static final DeferredItem<Item> FARMER_CART = ITEMS.registerItem("farmer_cart",
            props -> new TrailblazerCartItem(
                    (level, pos) -> new FarmerCart(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5),
                    props, "tooltip.bulletsrails.farmer_cart"),
            p -> p.stacksTo(1));

    // --- Tools ---

    public static final DeferredItem<Item> CROWBAR = ITEMS.registerItem("crowbar",
            CrowbarItem::new,
            p -> p.stacksTo(1).durability(250));

    // --- Misc blocks ---

    public static final DeferredItem<BlockItem> BUFFER_STOP = blockItem("buffer_stop", ModBlocks.BUFFER_STOP);
}
