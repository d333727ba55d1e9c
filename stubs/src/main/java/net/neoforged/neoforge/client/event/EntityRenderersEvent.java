// Stand-in for NeoForge's entity renderer events: the renderer provider registered for each entity type.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public static final Map<EntityType<?>, Function<Object, ?>> PROVIDERS = new HashMap<>();

        public void registerEntityRenderer(EntityType<?> type, Function<Object, ?> provider) {
            PROVIDERS.put(type, provider);
        }
    }
}
