/*
 * Tests self chunk-loading by a working Trailblazer cart. While the cart has rails and fuel and is
 * moving, the level force-loads a 3x3 window of chunks around it, and that window follows the cart
 * from chunk to chunk. The window is released when the cart is removed, runs out of rails, passes
 * MAX_SELF_LOAD_DISTANCE_BLOCKS from where it started, or finds that setting at 0. The setting is
 * shared static config, so a hook restores it after every test.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChunkLoadingTest {

    @AfterEach
    void restoreDistance() {
        // Tests lower this shared setting; putting 10000 back keeps a small limit from leaking
        // into later tests.
        BulletsRailsConfig.MAX_SELF_LOAD_DISTANCE_BLOCKS.set(10000);
    }

    /**
     * Expected packed chunk keys for chunkX-1..chunkX+1 by z -1..1: nine chunks, since the cart
     * runs along chunk row z 0.
     */
    private static Set<Long> windowAround(int chunkX) {
        Set<Long> window = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) window.add(ChunkPos.pack(chunkX + dx, dz));
        }
        return window;
    }

    /**
     * Places a Trailblazer at x 0 with the given number of rails in slot 0 and 4 coal in the fuel
     * slot, then pushes it east to start it working.
     */
    private static TrailblazerCart workingCart(TestWorld world, int rails) {
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        cart.setItem(0, new ItemStack(Items.RAIL, rails));
        cart.setItem(TrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 4));
        world.pushEast(cart);
        return cart;
    }

    @Test
    void aWorkingCartKeepsTheChunksAroundItForcedAndMovesTheWindowWithIt() {
        TestWorld world = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0);
        TrailblazerCart cart = workingCart(world, 40);
        // Two ticks give the cart time to claim its window before the check.
        world.tick(2);
        assertEquals(windowAround(0), world.level.getForceLoadedChunks());

        while (cart.getX() < 17) world.tick(1);
        // Block x 17 lies in chunk 1 (blocks 16 to 31), so the window is now chunks 0 to 2.
        assertEquals(windowAround(1), world.level.getForceLoadedChunks());

        // Removal alone must release the tickets, with no further tick.
        cart.remove(Entity.RemovalReason.DISCARDED);
        assertTrue(world.level.getForceLoadedChunks().isEmpty(), "a removed cart holds no chunks");
    }

    @Test
    void theWindowIsReleasedWhenIdleOrTooFarFromTheOriginOrTurnedOff() {
        TestWorld idle = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0);
        // With only 2 rails the cart soon has nothing left to lay.
        workingCart(idle, 2);
        idle.tick(2);
        assertEquals(9, idle.level.getForceLoadedChunks().size());
        // After 80 more ticks the cart is out of rails and stopped, and its window must be gone.
        idle.tick(80);
        assertTrue(idle.level.getForceLoadedChunks().isEmpty(), "out of rails and stopped");

        // With a 5-block limit the window is still held at block x 5 and dropped at x 6, so the
        // limit counts as reached only once the cart is past it.
        BulletsRailsConfig.MAX_SELF_LOAD_DISTANCE_BLOCKS.set(5);
        TestWorld far = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0);
        TrailblazerCart cart = workingCart(far, 40);
        while (cart.blockPosition().getX() < 5) far.tick(1);
        assertEquals(9, far.level.getForceLoadedChunks().size(), "5 blocks from the origin");
        while (cart.blockPosition().getX() < 6) far.tick(1);
        assertTrue(far.level.getForceLoadedChunks().isEmpty(), "past 5 blocks from the origin");

        // A limit of 0 turns self-loading off even for a cart that is working.
        BulletsRailsConfig.MAX_SELF_LOAD_DISTANCE_BLOCKS.set(0);
        TestWorld off = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0);
        workingCart(off, 40);
        off.tick(2);
        assertTrue(off.level.getForceLoadedChunks().isEmpty(), "0 turns self-loading off");
    }
}
