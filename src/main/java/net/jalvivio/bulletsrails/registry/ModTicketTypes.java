/*
 * Registers one chunk ticket type, "cart", in the bulletsrails namespace through a Forge deferred
 * register, which must be added to the mod event bus for the entry to exist.
 */
package net.jalvivio.bulletsrails.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.TicketType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModTicketTypes {
    public static final DeferredRegister<TicketType> TICKET_TYPES =
            DeferredRegister.create(Registries.TICKET_TYPE, "bulletsrails");

    /**
     * The supplier only runs during registry registration, so calling CART.get() earlier fails.
     */
    public static final RegistryObject<TicketType> CART =
            TICKET_TYPES.register("cart", () ->
                    new TicketType(
                            0L,
                            6
                    )
            );

    private ModTicketTypes() {
    }
}
