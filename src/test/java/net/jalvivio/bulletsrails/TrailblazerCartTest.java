/*
 * Runs the trailblazer cart in fresh TestWorld servers and checks the blocks at y 1, z 0 and the
 * slot counts it leaves. Each test lays a stone floor with a start rail at x 0, places the cart
 * through the player's item use and loads rails, coal and bridge blocks into numbered slots. It
 * then pushes the cart east or sets its velocity and ticks the server. Together the tests pin down
 * rail laying, gap bridging, coal use, the speed cap, slot choice per placement mode and the
 * screen's mode button.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.jalvivio.bulletsrails.client.TrailblazerScreen;
import net.jalvivio.bulletsrails.entity.PlacementMode;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TrailblazerCartTest {

    @Test
    void drivesItselfLayingRailsBridgingAGapAndBurningCoal() {
        TestWorld world = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0);
        // Removing the floor block at x 10 makes a gap the cart must fill from its bridge slot
        // before it can lay rail there; one cobblestone is exactly enough.
        world.level.removeBlock(new BlockPos(10, 0, 0), false);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        // Twenty rails are meant to cover x 1 to 20 exactly, which is why x 21 must stay bare.
        cart.setItem(0, new ItemStack(Items.RAIL, 20));
        cart.setItem(TrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 3));
        cart.setItem(TrailblazerCart.BRIDGE_SLOTS[0], new ItemStack(Items.COBBLESTONE, 1));
        world.pushEast(cart);
        // maxSpeed keeps the largest x gained in any one tick; 200 ticks at the 0.20 cap cover at
        // most 40 blocks, within the floor that ends at x 40.
        double maxSpeed = 0;
        for (int i = 0; i < 200; i++) {
            double x = cart.getX();
            world.tick(1);
            maxSpeed = Math.max(maxSpeed, cart.getX() - x);
        }

        for (int x = 1; x <= 20; x++) assertTrue(world.isRail(x), "rail at " + x);
        assertFalse(world.isRail(21), "no rails left for x = 21");
        assertSame(Blocks.COBBLESTONE, world.level.getBlockState(new BlockPos(10, 0, 0)).getBlock());
        assertTrue(cart.getItem(TrailblazerCart.BRIDGE_SLOTS[0]).isEmpty());
        // Twenty rails pass the 16-rail mark once, so one of the three coal is burned.
        assertEquals(2, cart.getItem(TrailblazerCart.FUEL_SLOT).getCount(), "one coal per 16 rails");
        assertEquals(0.20, maxSpeed, 1.0E-9);
    }

    @Test
    void neverFasterThanTwentyHundredthsEvenOnPolishedCopper() {
        TestWorld world = new TestWorld().floor(-2, 20).rails(ModBlocks.COPPER_RAIL.get(), 0, 20);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        // A velocity of 1.0 is five times the cap, yet one tick on copper rail must move the cart
        // exactly 0.20.
        cart.setDeltaMovement(1.0, 0, 0);
        double x = cart.getX();
        world.tick(1);
        assertEquals(0.20, cart.getX() - x, 1.0E-9);
    }

    @Test
    void aGapWithNoBridgeBlockGetsNoRail() {
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 0);
        // The gap sits at x 1, straight ahead of the cart, and no bridge slot is filled.
        world.level.removeBlock(new BlockPos(1, 0, 0), false);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        cart.setItem(0, new ItemStack(Items.RAIL, 5));
        cart.setItem(TrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 1));
        world.pushEast(cart);
        world.tick(1);
        assertFalse(world.isRail(1));
        assertEquals(5, cart.getItem(0).getCount());
    }

    /** The rail blocks a cart in {@code mode} lays on x = 1..ticks/5, from 2 plain rails in slot 2 and 9 powered in slot 5. */
    private static Set<Block> railsLaid(PlacementMode mode, int ticks) {
        TestWorld world = new TestWorld().floor(-2, 20).rails(Blocks.RAIL, 0, 0);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        while (cart.getMode() != mode) cart.cycleMode();
        // Slot 2 comes first but holds fewer rails than slot 5 (2 against 9), so REGULAR and
        // GREEDY must pick different rail types.
        cart.setItem(2, new ItemStack(Items.RAIL, 2));
        cart.setItem(5, new ItemStack(Items.POWERED_RAIL, 9));
        cart.setItem(TrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 1));
        world.pushEast(cart);
        world.tick(ticks);
        Set<Block> laid = new HashSet<>();
        // One tick checks only x 1; forty ticks check x 1 to 8. A spot left without rail adds air
        // to the set, so the exact set comparison also fails if the cart fell short.
        for (int x = 1; x <= Math.max(1, ticks / 5); x++) laid.add(world.level.getBlockState(new BlockPos(x, 1, 0)).getBlock());
        return laid;
    }

    @Test
    void eachModePicksItsRailSlot() {
        assertEquals(Set.of(Blocks.RAIL), railsLaid(PlacementMode.REGULAR, 1), "REGULAR: the first slot with rails");
        assertEquals(Set.of(Blocks.POWERED_RAIL), railsLaid(PlacementMode.GREEDY, 1), "GREEDY: the fullest slot");
        assertEquals(Set.of(Blocks.RAIL, Blocks.POWERED_RAIL), railsLaid(PlacementMode.RANDOM, 40), "RANDOM: either slot");
    }

    @Test
    void theScreensModeButtonCyclesTheModeOnTheServer() {
        TestWorld world = new TestWorld().floor(-2, 5).rails(Blocks.RAIL, 0, 0);
        TrailblazerCart cart = world.placeCart("trailblazer_cart", 0);
        world.player.interactOn(cart, InteractionHand.MAIN_HAND);
        // The cast assumes the interaction left the cart's screen as the current one and that its
        // first child is the mode button.
        TrailblazerScreen screen = (TrailblazerScreen) Minecraft.getInstance().screen;
        Button button = (Button) screen.children().get(0);
        assertEquals("Mode: Regular", button.getMessage().getString());

        button.onPress();
        world.tick(1);
        assertEquals(PlacementMode.GREEDY, cart.getMode());
        assertEquals("Mode: Greedy", button.getMessage().getString());
        // Two presses take Greedy through Random back to Regular; this last check runs with no
        // tick after the presses.
        button.onPress();
        button.onPress();
        assertEquals(PlacementMode.REGULAR, cart.getMode(), "RANDOM wraps round to REGULAR");
    }
}
