package net.jalvivio.bulletsrails.network;

import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the Trailblazer screen's mode button: the server cycles the placement mode of the cart
 * with this entity id.
 */
public record CycleModePacket(int entityId) implements CustomPacketPayload {

    public static final Type<CycleModePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("bulletsrails", "cycle_mode"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CycleModePacket> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.encode(buf), CycleModePacket::new);

    public CycleModePacket(FriendlyByteBuf buf) {
        this(buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Looks the cart up in the sender's level; ids that are not a Trailblazer cart are ignored.
     */
    public void handle(IPayloadContext ctx) {
        if (ctx.player().level().getEntity(entityId) instanceof TrailblazerCart cart) {
            cart.cycleMode();
        }
    }
}
