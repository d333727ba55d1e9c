// Stand-in for NeoForge's payload registrar; it also carries a payload through its codec to the other side's handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PayloadRegistrar {
    private record Entry(StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec,
            BiConsumer<CustomPacketPayload, IPayloadContext> handler, boolean toServer) {
    }

    private static final Map<Identifier, Entry> ENTRIES = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        return add(type, codec, handler, false);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        return add(type, codec, handler, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, StreamCodec<?, ?> codec, BiConsumer<?, IPayloadContext> handler, boolean toServer) {
        ENTRIES.put(type.id(), new Entry((StreamCodec) codec, (BiConsumer) handler, toServer));
        return this;
    }

    public static boolean isRegistered(Identifier id, boolean toServer) {
        Entry entry = ENTRIES.get(id);
        return entry != null && entry.toServer == toServer;
    }

    public static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        Identifier id = payload.type().id();
        if (!isRegistered(id, toServer)) throw new IllegalStateException("Payload " + id + " is not registered for this direction");
        Entry entry = ENTRIES.get(id);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec.encode(buffer, payload);
        // Calls the handler at once on the sending thread with the re-decoded payload, where
        // NeoForge handles it on the receiving side.
        entry.handler.accept(entry.codec.decode(buffer), () -> receiver);
    }
}
