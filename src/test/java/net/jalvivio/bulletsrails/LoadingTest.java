/*
 * Boots the mod through Launcher and checks what its start-up registers: the number of blocks and
 * items and the ordered ids of entity types, menus and ticket types in the bulletsrails namespace.
 * It also checks the creative tab's items, icon and title, the common config spec, both network
 * payloads, the ticket controller and five entity renderer providers.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.network.CycleModePacket;
import net.jalvivio.bulletsrails.network.S2CCouplingPacket;
import net.jalvivio.bulletsrails.registry.ModCreativeTabs;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class LoadingTest {

    /**
     * Paths, without the namespace, of every registry key in the bulletsrails namespace.
     */
    private static List<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.namespace().equals("bulletsrails")).map(Identifier::path).toList();
    }

    @Test
    void theModStartRegistersEverything() {
        Launcher launcher = Launcher.boot();

        assertEquals(14, ids(BuiltInRegistries.BLOCK).size());
        assertEquals(15, ids(BuiltInRegistries.ITEM).size());
        assertEquals(List.of("trailblazer_cart", "evil_trailblazer_cart", "maintenance_cart", "tunnel_cart", "farmer_cart"),
                ids(BuiltInRegistries.ENTITY_TYPE));
        // There are four menus for five cart types: evil_trailblazer_cart has no menu id of its
        // own.
        assertEquals(List.of("trailblazer_cart", "maintenance_cart", "tunnel_cart", "farmer_cart"), ids(BuiltInRegistries.MENU));
        assertEquals(List.of("cart_self_load"), ids(BuiltInRegistries.TICKET_TYPE));

        // Fifteen tab entries, the same as the item count: five carts, the crowbar, the eight
        // copper rail stages and the buffer stop, in this order.
        assertEquals(List.of("trailblazer_cart", "evil_trailblazer_cart", "maintenance_cart", "tunnel_cart", "farmer_cart",
                        "crowbar", "copper_rail", "exposed_copper_rail", "weathered_copper_rail", "oxidized_copper_rail",
                        "waxed_copper_rail", "waxed_exposed_copper_rail", "waxed_weathered_copper_rail",
                        "waxed_oxidized_copper_rail", "buffer_stop"),
                ModCreativeTabs.MAIN.get().getDisplayItems().stream()
                        .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).path()).toList());
        ItemStack icon = ModCreativeTabs.MAIN.get().getIconItem();
        assertSame(ModItems.COPPER_RAIL.get(), icon.getItem());
        assertEquals("Bullets Rails", ModCreativeTabs.MAIN.get().getDisplayName().getString());

        assertSame(BulletsRailsConfig.COMMON_SPEC, launcher.container.getConfigs().get(ModConfig.Type.COMMON));
        // Both payload types must be registered, the coupling payload with the flag false and
        // CycleModePacket with true.
        assertTrue(PayloadRegistrar.isRegistered(S2CCouplingPacket.TYPE.id(), false));
        assertTrue(PayloadRegistrar.isRegistered(CycleModePacket.TYPE.id(), true));
        assertTrue(RegisterTicketControllersEvent.REGISTERED.contains(BulletsRailsMod.TICKET_CONTROLLER));
        // One renderer provider for each of the five cart entity types.
        assertEquals(5, EntityRenderersEvent.RegisterRenderers.PROVIDERS.size());
    }
}
