/*
 * Tests the copper rail family and the buffer stop. Each of the four oxidation stages, waxed or
 * not, caps a cart's speed, and unwaxed rails age one stage at random-tick rate while keeping
 * shape and water. Honeycomb waxes a rail and an axe removes wax or scrapes off a stage; a waxed
 * rail or another item gets the default handling. A buffer stop holds carts unless powered and
 * reads its power when placed beside a signal. The helpers put a curved, waterlogged rail at AT so
 * each test can check that shape and water survive a change.
 */
package net.jalvivio.bulletsrails;

import static net.jalvivio.bulletsrails.registry.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivio.bulletsrails.block.BufferStopBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RailBlocksTest {
    /**
     * Every interaction test reuses this position and overwrites whatever is there.
     */
    private static final BlockPos AT = new BlockPos(0, 1, 0);

    /**
     * Rail state with the given shape and waterlogging, the two properties every change must keep.
     */
    private static BlockState rail(Block block, RailShape shape, boolean water) {
        return block.defaultBlockState().setValue(BlockStateProperties.RAIL_SHAPE, shape).setValue(BlockStateProperties.WATERLOGGED, water);
    }

    /**
     * Ordered from fresh to oxidized, so the list index is the stage; the same index in both lists
     * is the same stage with and without wax.
     */
    private static List<Block> stages(boolean waxed) {
        return waxed ? List.of(WAXED_COPPER_RAIL.get(), WAXED_EXPOSED_COPPER_RAIL.get(), WAXED_WEATHERED_COPPER_RAIL.get(), WAXED_OXIDIZED_COPPER_RAIL.get())
                : List.of(COPPER_RAIL.get(), EXPOSED_COPPER_RAIL.get(), WEATHERED_COPPER_RAIL.get(), OXIDIZED_COPPER_RAIL.get());
    }

    /** The player uses {@code stack} on a curved, waterlogged rail of {@code block} at AT. */
    private static InteractionResult use(TestWorld world, ItemStack stack, Block block) {
        world.level.setBlockAndUpdate(AT, rail(block, RailShape.NORTH_EAST, true));
        world.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return world.player.useItemOn(InteractionHand.MAIN_HAND, AT);
    }

    /**
     * Compares the whole state, so a changed shape or water flag fails as well as a wrong block.
     */
    private static void assertRailAt(TestWorld world, Block block) {
        assertEquals(rail(block, RailShape.NORTH_EAST, true), world.level.getBlockState(AT));
    }

    /**
     * Sets the cart's x motion, ticks once and returns the distance moved, which shows the speed
     * cap applied on that rail.
     */
    private static double moveOneTick(TestWorld world, Entity cart, double motion) {
        cart.setDeltaMovement(motion, 0, 0);
        double x = cart.getX();
        world.tick(1);
        return cart.getX() - x;
    }

    @Test
    void eachCopperRailHoldsACartToItsSpeed() {
        TestWorld world = new TestWorld();
        // Distance per tick on fresh, exposed, weathered and oxidized rail; a motion of 1.0 is
        // above every cap, so the distance equals the cap.
        double[] speeds = {0.50, 0.40, 0.38, 0.36};
        for (int i = 0; i < 8; i++) {
            // Eight stretches 10 blocks apart: i 0 to 3 are unwaxed and 4 to 7 waxed, with the
            // same expected speeds, so wax does not change speed.
            world.rails(stages(i >= 4).get(i % 4), 10 * i, 10 * i + 3);
            Entity cart = world.placeCart("maintenance_cart", 10 * i);
            assertEquals(speeds[i % 4], moveOneTick(world, cart, 1.0), 1.0E-6, "rail " + i);
        }
    }

    @Test
    void unwaxedRailsAgeOneStageAtTheGameRateKeepingShapeAndWater() {
        TestWorld world = new TestWorld();
        Map<BlockPos, BlockState> placed = new HashMap<>();
        // 8000 rails on a 100 by 80 grid cycle through all eight blocks and ten shapes, with every
        // third one waterlogged.
        for (int i = 0; i < 8000; i++) {
            BlockPos pos = new BlockPos(i % 100, 1, i / 100);
            placed.put(pos, rail(stages(i % 8 >= 4).get(i % 4), RailShape.values()[i % 10], i % 3 == 0));
            world.level.setBlockAndUpdate(pos, placed.get(pos));
        }
        world.tick(1600);
        int steps = 0;
        for (var entry : placed.entrySet()) {
            BlockState before = entry.getValue(), after = world.level.getBlockState(entry.getKey());
            boolean waxed = stages(true).contains(before.getBlock());
            // step is how many stages the rail moved within its own list; a waxed rail must not
            // move, and an unwaxed one may only move forward.
            int step = stages(waxed).indexOf(after.getBlock()) - stages(waxed).indexOf(before.getBlock());
            assertTrue(step == 0 || step > 0 && !waxed, before + " -> " + after);
            assertEquals(rail(after.getBlock(), before.getValue(BlockStateProperties.RAIL_SHAPE), before.getValue(BlockStateProperties.WATERLOGGED)), after);
            steps += step;
        }
        // 3000 ageable rails, 1600 ticks, 3/4096 random ticks each, chance 0.028444445: about 100 stages.
        assertTrue(steps > 70 && steps < 130, "stages aged: " + steps);
    }

    @Test
    void honeycombWaxesAnUnwaxedRail() {
        TestWorld world = new TestWorld();
        ItemStack honeycomb = new ItemStack(Items.HONEYCOMB, 5);
        // Honeycomb on an unwaxed weathered rail gives the waxed rail of the same stage, plays the
        // wax-on sound and uses one honeycomb.
        assertEquals(InteractionResult.SUCCESS, use(world, honeycomb, WEATHERED_COPPER_RAIL.get()));
        assertRailAt(world, WAXED_WEATHERED_COPPER_RAIL.get());
        assertEquals(List.of(SoundEvents.HONEYCOMB_WAX_ON), world.level.playedSounds);
        assertEquals(4, honeycomb.getCount());

        // With infinite materials the rail is still waxed, but the honeycomb count stays 4.
        world.player.infiniteMaterials = true;
        use(world, honeycomb, COPPER_RAIL.get());
        assertRailAt(world, WAXED_COPPER_RAIL.get());
        assertEquals(4, honeycomb.getCount(), "infinite materials keep the honeycomb");
    }

    @Test
    void aWaxedRailOrAnotherItemGetsTheDefaultHandling() {
        TestWorld world = new TestWorld();
        ItemStack honeycomb = new ItemStack(Items.HONEYCOMB, 5);
        // Both uses return PASS and leave the rail, the honeycomb and the sound list untouched.
        assertEquals(InteractionResult.PASS, use(world, honeycomb, WAXED_EXPOSED_COPPER_RAIL.get()));
        assertRailAt(world, WAXED_EXPOSED_COPPER_RAIL.get());
        assertEquals(InteractionResult.PASS, use(world, new ItemStack(Items.COAL), EXPOSED_COPPER_RAIL.get()));
        assertRailAt(world, EXPOSED_COPPER_RAIL.get());
        assertEquals(5, honeycomb.getCount());
        assertTrue(world.level.playedSounds.isEmpty());

        // On the client side, honeycomb on an unwaxed rail reports SUCCESS but neither waxes the
        // rail nor uses any honeycomb.
        Minecraft client = Minecraft.getInstance();
        assertEquals(InteractionResult.SUCCESS, world.level.getBlockState(AT).useItemOn(honeycomb, client.level, client.player,
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, AT, false)));
        assertRailAt(world, EXPOSED_COPPER_RAIL.get());
        assertEquals(5, honeycomb.getCount());
    }

    @Test
    void anAxeTakesOffWaxElseScrapesOneStageAndWears() {
        TestWorld world = new TestWorld();
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        // An axe on a waxed weathered rail leaves the same stage unwaxed and takes one point of
        // durability.
        assertEquals(InteractionResult.SUCCESS, use(world, axe, WAXED_WEATHERED_COPPER_RAIL.get()));
        assertRailAt(world, WEATHERED_COPPER_RAIL.get());
        assertEquals(1, axe.getDamageValue());
        // On an unwaxed rail the axe scrapes off one stage, weathered to exposed, for one more
        // point.
        use(world, axe, WEATHERED_COPPER_RAIL.get());
        assertRailAt(world, EXPOSED_COPPER_RAIL.get());
        assertEquals(2, axe.getDamageValue());

        // A fresh copper rail has no earlier stage, so the axe passes with no change and no wear.
        assertEquals(InteractionResult.PASS, use(world, axe, COPPER_RAIL.get()));
        assertRailAt(world, COPPER_RAIL.get());
        assertEquals(2, axe.getDamageValue());
    }

    @Test
    void aBufferStopHaltsCartsUnlessPowered() {
        // Copper rail runs from x 0 to 8, with an east-west buffer stop replacing it at x 2.
        TestWorld world = new TestWorld().rails(COPPER_RAIL.get(), 0, 8);
        BlockPos stop = new BlockPos(2, 1, 0), beside = new BlockPos(2, 1, 1);
        world.level.setBlockAndUpdate(stop, TestWorld.eastWest(BUFFER_STOP.get()));
        Entity cart = world.placeCart("maintenance_cart", 0);
        // Starting at 0.5 per tick, after 20 more ticks the cart must sit in the stop's block with
        // zero motion.
        moveOneTick(world, cart, 0.5);
        world.tick(20);
        assertEquals(stop, cart.blockPosition());
        assertEquals(Vec3.ZERO, cart.getDeltaMovement());

        // A redstone block beside the stop powers it.
        world.level.setBlockAndUpdate(beside, Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(world.level.getBlockState(stop).getValue(BufferStopBlock.POWERED));
        // Even with 1.0 motion the cart moves only 0.4 on the stop, and it then runs on past it.
        assertEquals(0.4, moveOneTick(world, cart, 1.0), 1.0E-6, "speed cap on the stop");
        world.tick(5);
        assertTrue(cart.getX() > 4, "a powered stop lets the cart pass");

        // Removing the signal unpowers the stop; a stop placed beside a signal that is already
        // there starts powered.
        world.level.removeBlock(beside, false);
        assertFalse(world.level.getBlockState(stop).getValue(BufferStopBlock.POWERED));
        world.level.setBlockAndUpdate(beside, Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.level.removeBlock(stop, false);
        world.level.setBlockAndUpdate(stop, TestWorld.eastWest(BUFFER_STOP.get()));
        assertTrue(world.level.getBlockState(stop).getValue(BufferStopBlock.POWERED), "placed beside a signal");
    }
}
