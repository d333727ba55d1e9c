/*
 * Keeps the client's copy of minecart couplings, mapping each follower cart's UUID to its leader's
 * UUID. S2CCouplingPacket operations fill it through apply, and CouplingChainRenderer reads it.
 * Because the follower is the key, a follower has at most one leader, while one leader can have
 * many followers. The store is emptied when the player logs out, so links from one server do not
 * carry over into the next.
 */
package net.jalvivio.bulletsrails.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.jalvivio.bulletsrails.network.S2CCouplingPacket;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = "bulletsrails", value = Dist.CLIENT)
public final class ClientCouplingStore {
    private ClientCouplingStore() {
    }

    /**
     * ConcurrentHashMap lets a reader iterate while entries change without a
     * ConcurrentModificationException. It also rejects null keys and values, which is why add and
     * remove check for null first.
     */
    private static final Map<UUID, UUID> LINKS = new ConcurrentHashMap<>();

    public static Map<UUID, UUID> links() {
        // This returns the live map, not a copy, so callers see every later change.
        return LINKS;
    }

    public static boolean isEmpty() {
        return LINKS.isEmpty();
    }

    public static void add(UUID follower, UUID leader) {
        if (follower != null && leader != null) {
            // A second add for the same follower replaces its earlier leader.
            LINKS.put(follower, leader);
        }
    }

    public static void remove(UUID follower) {
        if (follower != null) {
            LINKS.remove(follower);
        }
    }

    public static void clear() {
        LINKS.clear();
    }

    /** Applies one S2CCouplingPacket operation. */
    public static void apply(byte op, UUID follower, UUID leader) {
        switch (op) {
            case S2CCouplingPacket.OP_ADD -> add(follower, leader);
            case S2CCouplingPacket.OP_REMOVE -> remove(follower);
            case S2CCouplingPacket.OP_CLEAR_ALL -> clear();
            // Unknown op codes are ignored, leaving the store unchanged.
            default -> { }
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
