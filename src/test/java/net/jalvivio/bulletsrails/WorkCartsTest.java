/*
 * Drives the evil trailblazer, maintenance, tunnel and farmer carts through fresh TestWorld
 * servers. Each test builds floor, rails and other blocks, places a cart through the player's item
 * use, fills its slots and starts it with a push east or a set velocity. After ticking the server
 * it checks blocks along z -1 to 1, slot counts, tool damage and position. The rails-per-coal and
 * rails-per-honeycomb settings are static and shared by all tests: some tests lower them, and
 * restoreConfig sets both back to 16 after every test, the value the other expected counts are
 * worked out for.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.entity.EvilTrailblazerCart;
import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.entity.MaintenanceCart;
import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorkCartsTest {

    /**
     * Without this reset, a lowered value such as the coal test's 4 would carry into later tests
     * in the same run and change their expected coal and honeycomb counts.
     */
    @AfterEach
    void restoreConfig() {
        BulletsRailsConfig.RAILS_PER_COAL.set(16);
        BulletsRailsConfig.RAILS_PER_HONEYCOMB.set(16);
    }

    private static Block block(TestWorld world, int x, int y, int z) {
        return world.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private static void set(TestWorld world, int x, int y, int z, Block block) {
        world.level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private static EvilTrailblazerCart evilCart(TestWorld world, ItemStack fill) {
        EvilTrailblazerCart cart = world.placeCart("evil_trailblazer_cart", 0);
        // Each slot gets a separate copy of fill, so no two slots start out holding the same stack
        // object.
        for (int i = 0; i < 9; i++) cart.setItem(i, fill.copy());
        cart.setItem(EvilTrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 3));
        world.pushEast(cart);
        return cart;
    }

    @Test
    void evilCartEatsEachRailItLeavesAndBurnsCoal() {
        // Rails run over x 0 to 20, 21 in all, counting the start rail under the cart.
        TestWorld world = new TestWorld().floor(-2, 60).rails(Blocks.RAIL, 0, 20);
        EvilTrailblazerCart cart = evilCart(world, ItemStack.EMPTY);
        world.tick(150);
        for (int x = 0; x <= 20; x++) assertFalse(world.isRail(x), "eaten at " + x);
        assertEquals(21, cart.getItem(0).getCount());
        // Twenty-one rails pass the 16-rail mark once, so one of the three coal is burned.
        assertEquals(2, cart.getItem(EvilTrailblazerCart.FUEL_SLOT).getCount(), "one coal per 16 rails");
    }

    @Test
    void coalIsBurnedAtEachRailsPerCoalthRail() {
        BulletsRailsConfig.RAILS_PER_COAL.set(4);
        // At 4 rails per coal, the 13 rails on x 0 to 12 need three coal, exactly what evilCart
        // loads.
        TestWorld world = new TestWorld().floor(-2, 60).rails(Blocks.RAIL, 0, 12);
        EvilTrailblazerCart cart = evilCart(world, ItemStack.EMPTY);
        for (int i = 0; i < 90; i++) {
            world.tick(1);
            int eaten = cart.getItem(0).getCount();
            // Checked after every tick, so each coal must go just as the eaten count reaches a
            // multiple of 4: 3 eaten leaves 3 coal, 4 leaves 2, 8 leaves 1, 12 and 13 leave 0.
            assertEquals(3 - eaten / 4, cart.getItem(EvilTrailblazerCart.FUEL_SLOT).getCount(), "after " + eaten);
        }
        assertTrue(cart.getItem(EvilTrailblazerCart.FUEL_SLOT).isEmpty());
    }

    @Test
    void aFullEvilCartStopsEating() {
        TestWorld world = new TestWorld().floor(-2, 30).rails(Blocks.RAIL, 0, 20);
        EvilTrailblazerCart cart = evilCart(world, new ItemStack(Items.RAIL, 64));
        // Nine slots of 64 with one slot a rail short leave room for exactly one more rail, the
        // one at x 0.
        cart.getItem(8).shrink(1);
        world.tick(100);
        assertFalse(world.isRail(0));
        for (int x = 1; x <= 20; x++) assertTrue(world.isRail(x), "kept at " + x);
        assertEquals(64, cart.getItem(8).getCount());
        assertTrue(cart.getX() < 15, "no longer drives itself");
    }

    /** Drives a maintenance cart with an axe, a honeycomb and coal over exposed, weathered, 3 polished and a waxed rail. */
    private static MaintenanceCart maintain(TestWorld world) {
        // The later rails calls overwrite parts of the plain line: plain at x 0 and 7 to 12,
        // exposed at 1, weathered at 2, copper at 3 to 5 and waxed exposed at 6.
        world.floor(-2, 30).rails(Blocks.RAIL, 0, 12).rails(ModBlocks.EXPOSED_COPPER_RAIL.get(), 1, 1)
                .rails(ModBlocks.WEATHERED_COPPER_RAIL.get(), 2, 2).rails(ModBlocks.COPPER_RAIL.get(), 3, 5)
                .rails(ModBlocks.WAXED_EXPOSED_COPPER_RAIL.get(), 6, 6);
        MaintenanceCart cart = world.placeCart("maintenance_cart", 0);
        cart.setItem(MaintenanceCart.AXE_SLOT, new ItemStack(Items.IRON_AXE));
        cart.setItem(0, new ItemStack(Items.HONEYCOMB));
        cart.setItem(MaintenanceCart.FUEL_SLOT, new ItemStack(Items.COAL));
        world.pushEast(cart);
        world.tick(60);
        return cart;
    }

    @Test
    void maintenanceCartScrapesAgedRailsAndWaxesPolishedOnes() {
        TestWorld world = new TestWorld();
        MaintenanceCart cart = maintain(world);
        assertSame(ModBlocks.COPPER_RAIL.get(), block(world, 1, 1, 0), "scraped, not also waxed");
        assertSame(ModBlocks.EXPOSED_COPPER_RAIL.get(), block(world, 2, 1, 0), "one stage per rail");
        for (int x = 3; x <= 5; x++) assertSame(ModBlocks.WAXED_COPPER_RAIL.get(), block(world, x, 1, 0));
        assertSame(ModBlocks.WAXED_EXPOSED_COPPER_RAIL.get(), block(world, 6, 1, 0));
        // Two axe damage, one per scrape at x 1 and x 2; the waxed exposed rail at x 6 is left as
        // it was.
        assertEquals(2, cart.getItem(MaintenanceCart.AXE_SLOT).getDamageValue());
        // Three waxings stay below the 16-rail mark, so the single honeycomb is still there.
        assertEquals(1, cart.getItem(0).getCount(), "no honeycomb spent before 16 rails");

        // At 2 rails per honeycomb, the one honeycomb covers x 3 and 4 and is spent on the second,
        // leaving x 5 unwaxed; restoreConfig resets the value afterwards.
        BulletsRailsConfig.RAILS_PER_HONEYCOMB.set(2);
        world = new TestWorld();
        cart = maintain(world);
        for (int x = 3; x <= 4; x++) assertSame(ModBlocks.WAXED_COPPER_RAIL.get(), block(world, x, 1, 0));
        assertSame(ModBlocks.COPPER_RAIL.get(), block(world, 5, 1, 0), "no honeycomb left");
        assertTrue(cart.getItem(0).isEmpty());
    }

    @Test
    void maintenanceCartServicesARailOnlyOnce() {
        TestWorld world = new TestWorld().floor(-2, 5).rails(ModBlocks.WEATHERED_COPPER_RAIL.get(), 0, 0);
        MaintenanceCart cart = world.placeCart("maintenance_cart", 0);
        cart.setItem(MaintenanceCart.AXE_SLOT, new ItemStack(Items.IRON_AXE));
        // Twenty ticks at 0.015 add up to 0.3 blocks from the start at x 0.5, so the cart lingers
        // over the rail at x 0. One stage and one damage then show that the rail is serviced only
        // once.
        cart.setDeltaMovement(0.015, 0, 0);
        world.tick(20);
        assertSame(ModBlocks.EXPOSED_COPPER_RAIL.get(), block(world, 0, 1, 0));
        assertEquals(1, cart.getItem(MaintenanceCart.AXE_SLOT).getDamageValue());
    }

    private static TunnelCart tunnelCart(TestWorld world) {
        // Stone fills x 1 to 7 at y 1 and 2, the two blocks where the rail and the cart go, so
        // every step east needs digging first.
        for (int x = 1; x <= 7; x++) for (int y = 1; y <= 2; y++) set(world, x, y, 0, Blocks.STONE);
        TunnelCart cart = world.placeCart("tunnel_cart", 0);
        cart.setItem(0, new ItemStack(Items.RAIL, 10));
        cart.setItem(TunnelCart.PICKAXE_SLOT, new ItemStack(Items.IRON_PICKAXE));
        cart.setItem(TunnelCart.FUEL_SLOT, new ItemStack(Items.COAL, 2));
        return cart;
    }

    @Test
    void tunnelCartDigsATwoHighTunnelAndLaysRailsUntilBedrock() {
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 0);
        TunnelCart cart = tunnelCart(world);
        set(world, 7, 1, 0, Blocks.BEDROCK);
        world.pushEast(cart);
        world.tick(100);
        for (int x = 1; x <= 6; x++) {
            assertTrue(world.isRail(x), "rail at " + x);
            assertTrue(world.level.getBlockState(new BlockPos(x, 2, 0)).isAir(), "dug at " + x);
        }
        assertSame(Blocks.BEDROCK, block(world, 7, 1, 0));
        // The upper stone at x 7 stays too, so the cart leaves that whole column alone.
        assertSame(Blocks.STONE, block(world, 7, 2, 0));
        // Six rails laid from ten leave four; six columns of two stone give the 12 stored stone
        // and 12 pickaxe damage, one per block.
        assertEquals(4, cart.getItem(0).getCount());
        assertEquals(List.of(Items.STONE, 12), List.of(cart.getItem(TunnelCart.STORAGE_SLOTS[0]).getItem(), cart.getItem(TunnelCart.STORAGE_SLOTS[0]).getCount()));
        assertEquals(12, cart.getItem(TunnelCart.PICKAXE_SLOT).getDamageValue());
        // The 18 matches 12 blocks dug plus 6 rails laid, which passes the default of 16 once, so
        // one of the two coal is burned.
        assertEquals(1, cart.getItem(TunnelCart.FUEL_SLOT).getCount(), "18 charges: one coal");
        assertTrue(cart.getX() < 7, "stopped at the bedrock");
    }

    @Test
    void aFullTunnelCartLeavesTheStoneRetriesAfterTwentyTicksAndStopsWithoutRails() {
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 0);
        TunnelCart cart = tunnelCart(world);
        cart.setItem(0, new ItemStack(Items.RAIL, 1));
        // With every storage slot full of cobblestone, the first tick finds no room for dug stone
        // and leaves the stone in place.
        for (int slot : TunnelCart.STORAGE_SLOTS) cart.setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
        world.pushEast(cart);
        world.tick(1);
        cart.setItem(TunnelCart.STORAGE_SLOTS[5], ItemStack.EMPTY);
        world.tick(19);
        // Ticks 2 to 20 keep the stone and leave the pickaxe unworn, so the retry comes 20 ticks
        // after the failed attempt, on tick 21.
        assertSame(Blocks.STONE, block(world, 1, 1, 0));
        assertEquals(0, cart.getItem(TunnelCart.PICKAXE_SLOT).getDamageValue());
        world.tick(1);
        assertTrue(world.isRail(1));
        // Both stone blocks at x 1 go into the one freed slot, and the single rail is laid.
        assertEquals(2, cart.getItem(TunnelCart.STORAGE_SLOTS[5]).getCount());
        world.tick(40);
        // With its only rail used at x 1, the cart leaves x 2 undug over the next 40 ticks.
        assertSame(Blocks.STONE, block(world, 2, 1, 0), "out of rails");
    }

    private static void wheat(TestWorld world, int x, int z, int age) {
        // Wheat is placed at y 1 with the given growth age; these tests use 7 as ripe and 6 as one
        // stage short.
        world.level.setBlockAndUpdate(new BlockPos(x, 1, z), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, age));
    }

    private static int age(TestWorld world, int x, int z) {
        return world.level.getBlockState(new BlockPos(x, 1, z)).getValue(CropBlock.AGE);
    }

    @Test
    void farmerCartHarvestsPlantsAndTillsBothSidesWhenPushed() {
        // Each x sets up both sides of the track: x 1 farmland on both sides with ripe wheat at z
        // -1; x 2 dirt under short grass and a grass block; x 3 a dirt path and farmland with
        // age-6 wheat; x 4 dirt at z 1.
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 5);
        set(world, 1, 0, -1, Blocks.FARMLAND);
        wheat(world, 1, -1, 7);
        set(world, 1, 0, 1, Blocks.FARMLAND);
        set(world, 2, 0, -1, Blocks.DIRT);
        set(world, 2, 1, -1, Blocks.SHORT_GRASS);
        set(world, 2, 0, 1, Blocks.GRASS_BLOCK);
        set(world, 3, 0, -1, Blocks.DIRT_PATH);
        set(world, 3, 0, 1, Blocks.FARMLAND);
        wheat(world, 3, 1, 6);
        set(world, 4, 0, 1, Blocks.DIRT);
        FarmerCart cart = world.placeCart("farmer_cart", 0);
        cart.setItem(0, new ItemStack(Items.WHEAT_SEEDS, 4));
        cart.setItem(FarmerCart.HOE_SLOT, new ItemStack(Items.IRON_HOE));
        world.pushEast(cart);
        world.tick(200);

        // Five spots end as farmland with fresh wheat from only four loaded seeds, so at least one
        // seed from the harvested wheat was planted.
        for (int[] p : new int[][] {{1, -1}, {1, 1}, {2, -1}, {2, 1}, {3, -1}}) {
            assertSame(Blocks.FARMLAND, block(world, p[0], 0, p[1]));
            assertEquals(Blocks.WHEAT.defaultBlockState(), world.level.getBlockState(new BlockPos(p[0], 1, p[1])));
        }
        assertEquals(6, age(world, 3, 1), "not mature: left");
        assertSame(Blocks.FARMLAND, block(world, 4, 0, 1), "tilled with the seeds used up");
        assertSame(Blocks.AIR, block(world, 4, 1, 1));
        assertTrue(cart.getItem(0).isEmpty());
        // The one ripe crop gives one wheat, which lands in slot 1.
        assertEquals(List.of(Items.WHEAT, 1), List.of(cart.getItem(1).getItem(), cart.getItem(1).getCount()));
        // Four tillings (x 2 on both sides, the path at x 3, the dirt at x 4) give damage 4; spots
        // that were already farmland cost nothing.
        assertEquals(4, cart.getItem(FarmerCart.HOE_SLOT).getDamageValue());
        assertTrue(cart.getX() < 6, "no drive of its own");
    }

    @Test
    void aFarmerCartLeavesACropWhoseDropsDoNotFit() {
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 3);
        wheat(world, 1, -1, 7);
        set(world, 1, 0, 1, Blocks.FARMLAND);
        FarmerCart cart = world.placeCart("farmer_cart", 0);
        // Slots 0 to 6 are full and slot 7 is one seed short of 64, leaving room for a single seed
        // and none for the wheat.
        for (int i = 0; i < 7; i++) cart.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        cart.setItem(7, new ItemStack(Items.WHEAT_SEEDS, 63));
        world.pushEast(cart);
        world.tick(100);
        assertEquals(7, age(world, 1, -1), "the seed would fit, the wheat not");
        assertEquals(0, age(world, 1, 1), "planted without a hoe");
        assertEquals(62, cart.getItem(7).getCount());
    }
}
