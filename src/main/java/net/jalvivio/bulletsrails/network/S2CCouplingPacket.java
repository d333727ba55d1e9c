/*
 * Carries one coupling change from server to client as an op code plus a follower id and a leader
 * id, framed on the wire as one byte followed by two UUIDs. The static factories build the packet,
 * encode writes it, the buffer constructor reads it back in the same order, and handle passes the
 * three values unchanged to ClientCouplingStore.apply.
 */
package net.jalvivio.bulletsrails.network;

import java.util.UUID;

import net.jalvivio.bulletsrails.client.ClientCouplingStore;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class S2CCouplingPacket implements CustomPacketPayload {

    public static final Type<S2CCouplingPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("bulletsrails", "coupling"));
    /**
     * The encoder delegates to encode and the decoder is the buffer constructor, so the read order
     * there must stay identical to the write order in encode, or every field after the first
     * mismatch is misread.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CCouplingPacket> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.encode(buf), S2CCouplingPacket::new);

    public static final byte OP_ADD = 0, OP_REMOVE = 1, OP_CLEAR_ALL = 2;

    private final byte op;
    private final UUID follower, leader;

    public S2CCouplingPacket(byte op, UUID follower, UUID leader) {
        this.op = op;
        // A null id becomes new UUID(0, 0), so both fields are non-null and encode always has two
        // UUIDs to write; clearAll relies on this by passing null for both.
        this.follower = follower == null ? new UUID(0, 0) : follower;
        this.leader = leader == null ? new UUID(0, 0) : leader;
    }

    public S2CCouplingPacket(FriendlyByteBuf buf) {
        this.op = buf.readByte();
        this.follower = buf.readUUID();
        this.leader = buf.readUUID();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(op);
        buf.writeUUID(follower);
        buf.writeUUID(leader);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext ctx) {
        ClientCouplingStore.apply(op, follower, leader);
    }

    public static S2CCouplingPacket add(UUID follower, UUID leader) {
        return new S2CCouplingPacket(OP_ADD, follower, leader);
    }

    public static S2CCouplingPacket remove(UUID follower, UUID leader) {
        return new S2CCouplingPacket(OP_REMOVE, follower, leader);
    }

    public static S2CCouplingPacket clearAll() {
        return new S2CCouplingPacket(OP_CLEAR_ALL, null, null);
    }
}
