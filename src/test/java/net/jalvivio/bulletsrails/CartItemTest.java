/*
 * Checks each of the five cart items from placement to breaking. Using the item on a rail spawns
 * the matching cart type on that rail and spends the held stack. The cart's pick result leads back
 * to the same item, whose tooltip carries a translated line. Other cases cover infinite materials,
 * using the item on a block that is not a rail, and breaking a loaded cart, which drops its item
 * and contents. Each check builds a fresh TestWorld, so nothing carries over from one cart to the
 * next.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CartItemTest {
    /**
     * Registry paths shared by the cart entity types and their items; the loops compare both the
     * entity type key and the item key against these strings.
     */
    private static final List<String> CARTS =
            List.of("trailblazer_cart", "evil_trailblazer_cart", "maintenance_cart", "tunnel_cart", "farmer_cart");

    @Test
    void eachCartItemSpawnsItsCartCentredOnARailAndIsSpent() {
        for (String name : CARTS) {
            // A new world for every name keeps carts spawned and items spent in earlier iterations
            // from affecting the next one.
            TestWorld world = new TestWorld().floor(-2, 2).rails(Blocks.RAIL, 0, 0);
            AbstractTrailblazerCart cart = world.placeCart(name, 0);
            assertEquals(name, cart.getType().key().identifier().path());
            // The cart's Y is 1.0 and its Z is 0.5, the middle of the rail's block column at z 0.
            assertEquals(1.0, cart.getY());
            assertEquals(0.5, cart.getZ());
            // The cart name is the failure message, so a failure shows which cart left its item
            // unspent.
            assertTrue(world.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), name);

            Item item = cart.getPickResult().getItem();
            assertEquals(name, BuiltInRegistries.ITEM.getKey(item).path());
            // If no translation exists, getString returns the key itself, so the
            // startsWith("tooltip.") check rejects a missing entry before the tooltip is searched
            // for that text.
            String line = Component.translatable("tooltip.bulletsrails." + name).getString();
            assertTrue(!line.startsWith("tooltip.") && new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY,
                    world.player, TooltipFlag.NORMAL).stream().anyMatch(c -> c.getString().equals(line)), name);
        }
    }

    @Test
    void infiniteMaterialsKeepTheItemAndNonRailsGetNoCart() {
        TestWorld world = new TestWorld().floor(-2, 2).rails(Blocks.RAIL, 0, 0);
        // With infiniteMaterials set, placing a cart must leave the single item in the hand.
        world.player.infiniteMaterials = true;
        world.placeCart("tunnel_cart", 0);
        assertEquals(1, world.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        world.player.infiniteMaterials = false;
        // Counts entities before using the item on x 1, where there is floor but no rail; an
        // unchanged count means no cart spawned, and the stack must still hold 1.
        int entities = world.level.getEntities().size();
        world.player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(1, 0, 0));
        assertEquals(entities, world.level.getEntities().size());
        assertEquals(1, world.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void aBrokenCartDropsItsItemAndContents() {
        for (String name : CARTS) {
            TestWorld world = new TestWorld().floor(-2, 2).rails(Blocks.RAIL, 0, 0);
            AbstractTrailblazerCart cart = world.placeCart(name, 0);
            // Three rails in slot 0, so the drops must include the cart's contents as well as the
            // cart item.
            cart.setItem(0, new ItemStack(Items.RAIL, 3));
            world.player.attack(cart);
            assertTrue(cart.isRemoved());
            // Both lists are sorted "path count" strings, so drop order does not matter; exactly
            // one cart item and one stack of 3 rails are expected.
            assertEquals(Stream.of(name + " 1", "rail 3").sorted().toList(), world.level.getEntities().stream()
                    .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                    .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).path() + " " + s.getCount()).sorted().toList());
        }
    }
}
