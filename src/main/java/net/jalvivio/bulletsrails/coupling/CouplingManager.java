package net.jalvivio.bulletsrails.coupling;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.jalvivio.bulletsrails.network.S2CCouplingPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Validates chain-on-cart couplings and drives the follower cart each server tick. The follower
 * is steered toward a gap of {@link #SPACING} blocks behind its leader; past
 * {@link #SNAP_DISTANCE} the link breaks and a chain item drops.
 */
public final class CouplingManager {
    private CouplingManager() {}

    /** Server ticks a pending first-click survives before it expires and is dropped. */
    public static final long PENDING_TIMEOUT_TICKS = 200L;

    /** Maximum leader<->cart distance, in blocks, for a two-click pairing to be accepted. */
    public static final double MAX_COUPLE_DISTANCE = 8.0;

    /** Gap, in blocks, the follower is held behind the leader. */
    public static final double SPACING = 2.0;

    /** Above this many blocks of real gap the link is broken and a chain item drops. */
    public static final double SNAP_DISTANCE = 8.0;

    /** Safety bound when walking a chain of links upward. */
    private static final int MAX_CHAIN_HOPS = 64;

    /** In-flight first clicks, keyed by player; kept in memory only. */
    private static final class Pending {
        final UUID cart;
        final long time;
        final UUID dimension;

        Pending(UUID cart, long time, UUID dimension) {
            this.cart = cart;
            this.time = time;
            this.dimension = dimension;
        }
    }

    /**
     * One in-flight first click per player, shared across all levels. Nothing here is saved, so a
     * restart forgets every pending click.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private static final String K_STARTED = "coupling.bulletsrails.started";
    private static final String K_LINKED = "coupling.bulletsrails.linked";
    private static final String K_CANCELLED = "coupling.bulletsrails.cancelled";
    private static final String K_TOO_FAR = "coupling.bulletsrails.too_far";
    private static final String K_ALREADY = "coupling.bulletsrails.already_coupled";
    private static final String K_CYCLE = "coupling.bulletsrails.cycle";
    private static final String K_UNCOUPLED = "coupling.bulletsrails.uncoupled";

    /** Draws a localized message on the player's action bar (no chat spam). */
    private static void sendStatus(ServerPlayer player, String key) {
        player.sendOverlayMessage(Component.translatable(key));
    }

    /**
     * Handles two-click linking: the first clicked cart becomes the leader, the second the
     * follower.
     */
    public static void handleChainClick(ServerLevel level, ServerPlayer player, AbstractMinecart target, ItemStack chain) {
        UUID playerId = player.getUUID();
        UUID cartId = target.getUUID();
        long now = level.getGameTime();
        UUID dim = dimensionKey(level);

        Pending pending = PENDING.get(playerId);
        // A pending click older than PENDING_TIMEOUT_TICKS, or made in another dimension, is
        // dropped so this click starts over. The test is strict: a click exactly 200 ticks later
        // still completes the pair.
        if (pending != null && (now - pending.time > PENDING_TIMEOUT_TICKS || !dim.equals(pending.dimension))) {
            PENDING.remove(playerId);
            pending = null;
        }

        // First click (or expired/other-dimension): latch this cart as the would-be leader.
        if (pending == null) {
            PENDING.put(playerId, new Pending(cartId, now, dim));
            sendStatus(player, K_STARTED);
            return;
        }

        // Same cart clicked twice → cancel.
        if (pending.cart.equals(cartId)) {
            PENDING.remove(playerId);
            sendStatus(player, K_CANCELLED);
            return;
        }

        // The leader is looked up before the pending click is cleared. From here on every outcome
        // uses up the pending click, so a rejected pairing needs two new clicks.
        Entity prevEntity = level.getEntity(pending.cart);
        PENDING.remove(playerId);

        // First cart is no longer found — treat this click as a fresh start.
        if (!(prevEntity instanceof AbstractMinecart leader)) {
            PENDING.put(playerId, new Pending(cartId, now, dim));
            sendStatus(player, K_STARTED);
            return;
        }

        AbstractMinecart follower = target;
        // Measured between entity positions; a distance of exactly MAX_COUPLE_DISTANCE is still
        // accepted.
        if (leader.distanceTo(follower) > MAX_COUPLE_DISTANCE) {
            // Too far — forget the first, the player must click again nearby.
            sendStatus(player, K_TOO_FAR);
            return;
        }

        CouplingData data = CouplingData.get(level);
        UUID leaderId = leader.getUUID();
        UUID followerId = follower.getUUID();

        // A cart may lead at most one link and follow at most one, so couplings only ever form
        // straight chains.
        if (data.findByFollower(followerId) != null || data.findByLeader(leaderId) != null) {
            sendStatus(player, K_ALREADY);
            return;
        }

        // The would-be leader's chain must not lead back to the follower (no cycles).
        if (wouldCycle(data, leaderId, followerId)) {
            sendStatus(player, K_CYCLE);
            return;
        }

        // The carts' positions seed the link's last known positions. tickLevel checks the missing
        // cart's chunk before treating it as gone.
        data.addLink(new CouplingData.Link(
                followerId, leaderId, follower.getX(), follower.getY(), follower.getZ(),
                leader.getX(), leader.getZ()));
        syncAdd(level, followerId, leaderId);
        // The chain is spent only after the link is stored; players with infinite materials keep
        // it.
        if (!player.hasInfiniteMaterials()) {
            chain.shrink(1);
        }
        sendStatus(player, K_LINKED);
    }

    /** True if following {@code leaderId}'s chain upward would reach {@code followerId}. */
    private static boolean wouldCycle(CouplingData data, UUID leaderId, UUID followerId) {
        // The walk starts at the leader itself and follows at most MAX_CHAIN_HOPS links. A chain
        // longer than that is treated as having no cycle.
        UUID cursor = leaderId;
        for (int i = 0; i < MAX_CHAIN_HOPS && cursor != null; i++) {
            if (cursor.equals(followerId)) {
                return true;
            }
            CouplingData.Link up = data.findByFollower(cursor);
            cursor = up == null ? null : up.leader;
        }
        return false;
    }

    /**
     * Removes every link that touches {@code target} (leader OR follower end) and drops one chain
     * per removed link. Returns the number of removed links.
     */
    public static int handleUncouple(ServerLevel level, ServerPlayer player, AbstractMinecart target) {
        CouplingData data = CouplingData.get(level);
        List<CouplingData.Link> touching = data.findTouching(target.getUUID());
        if (touching.isEmpty()) {
            return 0;
        }
        // One chain per removed link, and all of them drop at the clicked cart rather than at the
        // far end.
        for (CouplingData.Link link : touching) {
            data.removeLink(link);
            syncRemove(level, link.follower, link.leader);
            dropChain(level, target.position());
        }
        sendStatus(player, K_UNCOUPLED);
        return touching.size();
    }

    public static void tickLevel(ServerLevel level) {
        CouplingData data = CouplingData.get(level);
        List<CouplingData.Link> links = data.links();
        if (links.isEmpty()) {
            return;
        }
        // Walks from the end so that removing the current link leaves the indices still to visit
        // unchanged. The bounds check skips an index that removals have pushed past the end.
        for (int i = links.size() - 1; i >= 0; i--) {
            if (i >= links.size()) {
                continue;
            }
            CouplingData.Link link = links.get(i);
            Entity leaderEntity = level.getEntity(link.leader);
            Entity followerEntity = level.getEntity(link.follower);
            boolean leaderAlive = leaderEntity instanceof AbstractMinecart;
            boolean followerAlive = followerEntity instanceof AbstractMinecart;

            if (leaderAlive && followerAlive) {
                applyFollow((AbstractMinecart) leaderEntity, (AbstractMinecart) followerEntity, link, data);
                continue;
            }

            // Either end is missing. Break the link only once the chunk at that cart's last known
            // position is loaded; otherwise keep it until that chunk loads.
            boolean leaderGone = !leaderAlive && chunkLoadedAt(level, link.leaderX, link.leaderZ);
            boolean followerGone = !followerAlive && chunkLoadedAt(level, link.lastX, link.lastZ);
            if (leaderGone || followerGone) {
                data.removeLink(link);
                syncRemove(level, link.follower, link.leader);
                // When both carts are missing, no chain drops.
                if (followerAlive) {
                    dropChain(level, ((AbstractMinecart) followerEntity).position());
                } else if (leaderAlive) {
                    // Follower is gone — drop the chain at the leader.
                    dropChain(level, ((AbstractMinecart) leaderEntity).position());
                }
            }
        }
    }

    /**
     * Steers the follower toward a gap of {@link #SPACING} behind the leader, adds half of the
     * leader's horizontal motion and caps the follower's horizontal speed. Past
     * {@link #SNAP_DISTANCE} the link breaks and the chain drops.
     */
    private static void applyFollow(AbstractMinecart leader, AbstractMinecart follower, CouplingData.Link link, CouplingData data) {
        Vec3 leaderPos = leader.position();
        Vec3 followerPos = follower.position();
        Vec3 gap = leaderPos.subtract(followerPos);
        double dist = gap.length();

        if (dist > SNAP_DISTANCE) {
            data.removeLink(link);
            ServerLevel level = (ServerLevel) follower.level();
            syncRemove(level, link.follower, link.leader);
            dropChain(level, follower.position());
            return;
        }

        Vec3 fm = follower.getDeltaMovement();
        Vec3 lm = leader.getDeltaMovement();
        double fx;
        // Vertical velocity is left to the follower's own physics.
        double fy = fm.y;
        double fz;

        // On a near-zero gap the normalisation, which would divide by almost zero, is skipped and
        // only the leader's motion is followed.
        if (dist > 0.0001) {
            // Closure speed scales with how far past spacing we are (clamped).
            double k = clamp((dist - SPACING) * 0.25, -0.05, 0.35);
            double invDist = 1.0 / dist;
            // The unit vector is taken over the full 3D gap, so on a slope its horizontal part is
            // shorter than 1.
            double ux = gap.x * invDist;
            double uz = gap.z * invDist;
            // Add half of the leader's horizontal motion.
            fx = ux * k + lm.x * 0.5;
            fz = uz * k + lm.z * 0.5;
        } else {
            fx = lm.x * 0.5;
            fz = lm.z * 0.5;
        }
        // Cap the horizontal speed.
        double hs = Math.sqrt(fx * fx + fz * fz);
        // Scaling both components by the same factor keeps the direction. For example, fx 0.3 and
        // fz 0.4 give hs 0.5 and become 0.24 and 0.32.
        double cap = 0.4;
        if (hs > cap) {
            fx *= cap / hs;
            fz *= cap / hs;
        }
        follower.setDeltaMovement(fx, fy, fz);

        // Recorded on every tick that both carts exist. tickLevel checks the missing cart's chunk
        // when one end disappears.
        link.lastX = follower.getX();
        link.lastY = follower.getY();
        link.lastZ = follower.getZ();
        link.leaderX = leader.getX();
        link.leaderZ = leader.getZ();
        data.setDirty();
    }

    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /** True if the chunk containing (x,z) is currently loaded. */
    private static boolean chunkLoadedAt(ServerLevel level, double x, double z) {
        // Only x and z matter here; the minimum build height just supplies a valid y.
        return level.hasChunkAt(BlockPos.containing(x, level.getMinY(), z));
    }

    private static void dropChain(ServerLevel level, Vec3 at) {
        Block.popResource(level, BlockPos.containing(at.x, at.y, at.z), new ItemStack(Items.IRON_CHAIN));
    }

    /** Stable per-dimension key for a pending first-click. */
    private static UUID dimensionKey(ServerLevel level) {
        // The same dimension id always yields the same UUID, so keys made on different calls
        // compare equal.
        return UUID.nameUUIDFromBytes(level.dimension().identifier().toString().getBytes());
    }

    public static void clearPending(UUID playerId) {
        PENDING.remove(playerId);
    }

    private static void syncAdd(ServerLevel level, UUID follower, UUID leader) {
        PacketDistributor.sendToPlayersInDimension(level, S2CCouplingPacket.add(follower, leader));
    }

    private static void syncRemove(ServerLevel level, UUID follower, UUID leader) {
        PacketDistributor.sendToPlayersInDimension(level, S2CCouplingPacket.remove(follower, leader));
    }

    /** Clears the player's client-side links, then sends every current link in the player's level. */
    public static void syncAllTo(ServerPlayer player) {
        ServerLevel level = player.level();
        // Clearing first drops whatever links the client already holds, before the current set is
        // sent.
        PacketDistributor.sendToPlayer(player, S2CCouplingPacket.clearAll());
        CouplingData data = CouplingData.get(level);
        for (CouplingData.Link link : data.links()) {
            PacketDistributor.sendToPlayer(player, S2CCouplingPacket.add(link.follower, link.leader));
        }
    }
}
