// Stand-in for NeoForge's ticket controller registration event.
package net.neoforged.neoforge.common.world.chunk;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterTicketControllersEvent extends Event implements IModBusEvent {
    public static final List<TicketController> REGISTERED = new ArrayList<>();

    public void register(TicketController controller) {
        REGISTERED.add(controller);
    }
}
