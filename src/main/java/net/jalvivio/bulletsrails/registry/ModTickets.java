package net.jalvivio.bulletsrails.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.TicketType;

/**
 * Custom TicketTypes.
 */
public final class ModTickets {
    private ModTickets() {}

    /**
     * Ticket lifetime in ticks: 100 ticks is 5 seconds at 20 ticks per second.
     */
    public static final int TIMEOUT_TICKS = 100;

    /** Ticket a cart places to load its own chunk; expires after TIMEOUT_TICKS. */
    public static final TicketType CART_SELF_LOAD = new TicketType(TIMEOUT_TICKS, 6);

    /**
     * Registers the ticket type under bulletsrails:cart_self_load.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.TICKET_TYPE,
                Identifier.fromNamespaceAndPath("bulletsrails", "cart_self_load"),
                CART_SELF_LOAD);
    }
}
