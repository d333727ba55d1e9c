/*
 * Builds a world where a trailblazer, a maintenance and an evil trailblazer cart work on plain and
 * copper rail, couples the last two, and saves the server. The save map must hold each cart's
 * working fields. A fresh boot loading that map must restore the mode, inventory and link. The
 * final assertion requires the reloaded server to save an equal map, so any field that is written
 * but not read back fails the test.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.jalvivio.bulletsrails.coupling.CouplingData;
import net.jalvivio.bulletsrails.entity.PlacementMode;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class PersistenceTest {

    /**
     * Walks the save map: the overworld entry, keyed by its identifier string, holds an "entities"
     * list, and the first entry with the matching namespaced id is returned; orElseThrow fails the
     * test if none exists.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> savedEntity(Map<String, Object> save, String id) {
        Map<String, Object> level = (Map<String, Object>) save.get(Level.OVERWORLD.identifier().toString());
        return ((List<Map<String, Object>>) level.get("entities")).stream()
                .filter(e -> e.get("id").equals("bulletsrails:" + id)).findFirst().orElseThrow();
    }

    @Test
    void couplingsAndTheCartsStateSurviveSaveAndLoad() {
        // Plain rail at x 0, copper rail from 20 to 22, and plain rail from 26 to 30.
        TestWorld world = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 0)
                .rails(ModBlocks.COPPER_RAIL.get(), 20, 22).rails(Blocks.RAIL, 26, 30);
        TrailblazerCart trailblazer = world.placeCart("trailblazer_cart", 0);
        // One cycle away from the default mode; it is saved as Mode 1 and read back as GREEDY.
        trailblazer.cycleMode();
        trailblazer.setItem(0, new ItemStack(Items.RAIL, 10));
        trailblazer.setItem(TrailblazerCart.FUEL_SLOT, new ItemStack(Items.COAL, 2));
        Entity maintenance = world.placeCart("maintenance_cart", 20);
        ((Container) maintenance).setItem(0, new ItemStack(Items.HONEYCOMB, 4));
        Entity evil = world.placeCart("evil_trailblazer_cart", 26);
        for (Entity cart : List.of(trailblazer, maintenance, evil)) world.pushEast(cart);
        // The expected saved values below are the state after these 12 ticks of work; the
        // trailblazer then has 7 of its 10 rails left.
        world.tick(12);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_CHAIN, 2));
        // The maintenance cart is clicked first, so it becomes the leader and the evil cart the
        // follower.
        world.player.interactOn(maintenance, InteractionHand.MAIN_HAND);
        world.player.interactOn(evil, InteractionHand.MAIN_HAND);

        Map<String, Object> saved = world.server.save();
        assertEquals(1, savedEntity(saved, "trailblazer_cart").get("Mode"));
        assertEquals(1.0, savedEntity(saved, "trailblazer_cart").get("PushX"));
        assertEquals(3, savedEntity(saved, "trailblazer_cart").get("WorkDebt"));
        assertEquals(2, savedEntity(saved, "maintenance_cart").get("WaxDebt"));
        assertEquals(21, savedEntity(saved, "maintenance_cart").get("ServicedX"));
        assertEquals(27, savedEntity(saved, "evil_trailblazer_cart").get("PrevRailX"));

        MinecraftServer reloaded = Launcher.boot().load(saved);
        TrailblazerCart loaded = (TrailblazerCart) reloaded.overworld().getEntity(trailblazer.getUUID());
        assertEquals(PlacementMode.GREEDY, loaded.getMode());
        assertEquals(7, loaded.getItem(0).getCount());
        CouplingData.Link link = CouplingData.get(reloaded.overworld()).links().get(0);
        assertEquals(List.of(maintenance.getUUID(), evil.getUUID()), List.of(link.leader, link.follower));
        assertEquals(saved, reloaded.save(), "every saved field is read back and written again unchanged");
    }
}
