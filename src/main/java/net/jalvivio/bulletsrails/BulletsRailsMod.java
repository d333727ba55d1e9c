/*
 * Wires the mod up at construction time: the five deferred registers are attached to the mod event
 * bus, the common config spec is handed to the container, and three listeners are added. None of
 * the registry entries, the ticket controller or the payloads exist when the constructor returns;
 * each is created when the bus later fires the matching event.
 */
package net.jalvivio.bulletsrails;

import net.jalvivio.bulletsrails.config.BulletsRailsConfig;
import net.jalvivio.bulletsrails.network.CycleModePacket;
import net.jalvivio.bulletsrails.network.S2CCouplingPacket;
import net.jalvivio.bulletsrails.registry.ModBlocks;
import net.jalvivio.bulletsrails.registry.ModCreativeTabs;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.jalvivio.bulletsrails.registry.ModTickets;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The mod's start: registers the registries, the common config, the chunk ticket controller and the
 * payloads. Everything else is wired by the @EventBusSubscriber classes.
 */
@Mod("bulletsrails")
public class BulletsRailsMod {
    /** Forces the chunks around working carts (see AbstractTrailblazerCart). */
    public static final TicketController TICKET_CONTROLLER =
            new TicketController(Identifier.fromNamespaceAndPath("bulletsrails", "cart_self_load"));

    /**
     * The loader calls this once, passing the mod's own event bus and container.
     */
    public BulletsRailsMod(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        container.registerConfig(ModConfig.Type.COMMON, BulletsRailsConfig.COMMON_SPEC);

        // The controller is a constant built at class load; it can force chunks only once it is
        // registered through this event.
        modBus.addListener(RegisterTicketControllersEvent.class, event -> event.register(TICKET_CONTROLLER));
        // Both sides register under protocol version "1" and must agree on it; the coupling packet
        // goes from server to client, the mode-cycling packet from client to server.
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(S2CCouplingPacket.TYPE, S2CCouplingPacket.STREAM_CODEC, S2CCouplingPacket::handle)
                .playToServer(CycleModePacket.TYPE, CycleModePacket.STREAM_CODEC, CycleModePacket::handle));
        modBus.addListener(RegisterEvent.class, event -> {
            // RegisterEvent fires once per registry, so this check runs the ticket type
            // registration only for the ticket type registry.
            if (event.getRegistryKey().equals(Registries.TICKET_TYPE)) {
                ModTickets.register();
            }
        });
    }
}
