/*
 * Drives iron-chain coupling of maintenance carts through player clicks. The first chain click on
 * a cart makes it pending as the leader, and a click on a second cart links it as the follower.
 * The tests check the overlay messages, the links stored in CouplingData, chains spent and
 * dropped, how long a pending click lasts, and uncoupling with shears and the crowbar. They also
 * check the client-side ClientCouplingStore and the chain drawn between coupled carts. JUnit
 * creates a new instance for each test, so each test gets a fresh world with rails from x 0 to 40
 * and a fresh stack of 8 chains.
 */
package net.jalvivio.bulletsrails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.jalvivio.bulletsrails.client.ClientCouplingStore;
import net.jalvivio.bulletsrails.client.MaintenanceScreen;
import net.jalvivio.bulletsrails.coupling.CouplingData;
import net.jalvivio.bulletsrails.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CouplingTest {
    /**
     * Exact overlay texts that the assertions compare after a click.
     */
    private static final String STARTED = "Coupling started: right-click the cart to follow", LINKED = "Carts coupled";

    private final TestWorld world = new TestWorld().floor(-2, 40).rails(Blocks.RAIL, 0, 40);
    /**
     * A single stack put in the player's hand; its count shows how many chains the links used.
     */
    private final ItemStack chains = new ItemStack(Items.IRON_CHAIN, 8);

    /**
     * Places maintenance carts at the given block x positions, then hands the player the shared
     * chain stack.
     */
    private Entity[] carts(int... xs) {
        Entity[] carts = new Entity[xs.length];
        for (int i = 0; i < xs.length; i++) carts[i] = world.placeCart("maintenance_cart", xs[i]);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, chains);
        return carts;
    }

    /**
     * Returns the overlay text shown after the right-click, so every click's outcome can be
     * asserted.
     */
    private String click(Entity cart) {
        world.player.interactOn(cart, InteractionHand.MAIN_HAND);
        return world.player.getOverlayMessage().getString();
    }

    /**
     * The leader is clicked first and the follower second, and the second click must report the
     * link.
     */
    private void link(Entity leader, Entity follower) {
        click(leader);
        assertEquals(LINKED, click(follower));
    }

    private List<CouplingData.Link> links() {
        return CouplingData.get(world.level).links();
    }

    /**
     * Counts dropped chain item entities, not the items inside them.
     */
    private long chainsDropped() {
        return world.level.getEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().is(Items.IRON_CHAIN)).count();
    }

    @Test
    void aChainOnALeaderThenAFollowerLinksThemAndTheFollowerKeepsTwoBlocksBehindUntilTheLinkSnaps() {
        Entity[] c = carts(0, 6);
        assertEquals(STARTED, click(c[1]));
        assertEquals(LINKED, click(c[0]));
        // One chain is used for the link: 8 becomes 7.
        assertEquals(7, chains.getCount());
        // The cart clicked second (c[0]) is stored as the follower and the first (c[1]) as the
        // leader.
        assertEquals(List.of(c[0].getUUID(), c[1].getUUID()), List.of(links().get(0).follower, links().get(0).leader));

        // Only the leader is pushed; after 300 ticks the follower must be exactly 2 blocks behind
        // it, within 0.05.
        world.pushEast(c[1]);
        world.tick(300);
        assertTrue(c[1].getX() > 10);
        assertEquals(c[1].getX() - 2, c[0].getX(), 0.05);

        // Stone just ahead of the follower stops it while the leader keeps moving east at 0.4 per
        // tick; the loop stops at the break or after 100 ticks.
        world.level.setBlockAndUpdate(c[0].blockPosition().offset(1, 0, 0), Blocks.STONE.defaultBlockState());
        c[1].setDeltaMovement(0.4, 0, 0);
        for (int i = 0; i < 100 && !links().isEmpty(); i++) world.tick(1);
        assertTrue(links().isEmpty());
        // The link snaps when the gap is about 8.2 blocks (within 0.2), dropping the one chain it
        // used.
        assertEquals(8.2, c[1].getX() - c[0].getX(), 0.2);
        assertEquals(1, chainsDropped());
    }

    @Test
    void refusesTheSameCartTooFarAlreadyCoupledAndCycles() {
        // Carts at 0, 4, 8 and 17: c[2] and c[3] are 9 blocks apart and refused as too far, while
        // 4-block gaps are accepted.
        Entity[] c = carts(0, 4, 8, 17);
        click(c[0]);
        // A second click on the pending cart cancels the pending coupling.
        assertEquals("Coupling cancelled", click(c[0]));
        click(c[2]);
        assertEquals("Too far apart to couple", click(c[3]));
        link(c[0], c[1]);
        click(c[0]);
        // c[0] already leads c[1], so it cannot take a second follower; next, c[1] already follows
        // c[0], so it cannot follow c[2].
        assertEquals("One of these carts is already coupled", click(c[2]));
        click(c[2]);
        assertEquals("One of these carts is already coupled", click(c[1]));
        // With infinite materials the next link uses no chain, which is why the count still reads
        // 7 at the end.
        world.player.infiniteMaterials = true;
        // c[2] may lead c[0] even though c[0] already leads c[1], making the chain c[2] to c[0] to
        // c[1].
        link(c[2], c[0]);
        // Making c[1] lead c[2] would close that chain into a loop, so it is refused and only the
        // two links remain.
        click(c[1]);
        assertEquals("Cannot couple: the carts would form a loop", click(c[2]));
        assertEquals(2, links().size());
        assertEquals(7, chains.getCount());
    }

    @Test
    void aPendingClickLapsesAfter200TicksOrInAnotherDimension() {
        Entity[] c = carts(0, 3);
        click(c[0]);
        // After 201 ticks the pending click on c[0] has lapsed, so clicking c[1] starts a new
        // coupling instead of linking.
        world.tick(201);
        assertEquals(STARTED, click(c[1]));
        // After exactly 200 ticks the pending click still holds and the link is made.
        world.tick(200);
        assertEquals(LINKED, click(c[0]));
        click(c[0]);
        // A dimension change drops the pending click, so the next click on the same cart starts
        // again rather than cancelling.
        world.player.changeDimension(world.server.getLevel(Level.NETHER));
        assertEquals(STARTED, click(c[0]));
    }

    @Test
    void aLinkWhoseCartIsGoneIsDroppedOnceItsChunkIsLoaded() {
        Entity[] c = carts(14, 17);
        link(c[1], c[0]);
        // The player moves to x -40, away from the carts at 14 and 17; while the leader's chunk is
        // not loaded, its removal leaves the link in place and drops nothing.
        world.player.setPos(-40, 1, 0);
        c[1].remove(Entity.RemovalReason.DISCARDED);
        world.tick(5);
        assertEquals(1, links().size());
        assertEquals(0, chainsDropped());
        // Once the player is back and one tick passes, the link with the missing cart is dropped
        // and its chain falls.
        world.player.setPos(0.5, 1, 0.5);
        world.tick(1);
        assertTrue(links().isEmpty());
        assertEquals(1, chainsDropped());
    }

    @Test
    void shearsUncoupleACoupledCartAndLeaveAnUncoupledOneToItsMenu() {
        Entity[] c = carts(0, 3);
        link(c[1], c[0]);
        ItemStack shears = new ItemStack(Items.SHEARS);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, shears);
        assertEquals("Carts uncoupled", click(c[0]));
        assertTrue(links().isEmpty());
        assertEquals(1, chainsDropped());
        assertEquals(1, shears.getDamageValue());
        assertNull(Minecraft.getInstance().screen);

        // On a cart that is now uncoupled, shears fall through to the normal right-click and open
        // the maintenance screen, with no extra wear or drop.
        click(c[0]);
        assertInstanceOf(MaintenanceScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, shears.getDamageValue());
        assertEquals(1, chainsDropped());
    }

    @Test
    void theCrowbarUncouplesBothLinksOfAMiddleCart() {
        // c[1] follows c[2] and leads c[0]; one crowbar click removes both links, drops two chains
        // and costs one durability point.
        Entity[] c = carts(0, 3, 6);
        link(c[2], c[1]);
        link(c[1], c[0]);
        ItemStack crowbar = new ItemStack(ModItems.CROWBAR.get());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, crowbar);
        click(c[1]);
        assertTrue(links().isEmpty());
        assertEquals(2, chainsDropped());
        assertEquals(1, crowbar.getDamageValue());
    }

    @Test
    void theClientStoreFollowsLinkDimensionChangeLogoutLoginAndUnlink() {
        Entity[] c = carts(0, 3);
        link(c[1], c[0]);
        // The client store maps each follower's UUID to its leader's UUID.
        Map<UUID, UUID> linked = Map.of(c[0].getUUID(), c[1].getUUID());
        assertEquals(linked, ClientCouplingStore.links());
        // Leaving the dimension empties the store and returning fills it again; leaving the server
        // empties it too.
        world.player.changeDimension(world.server.getLevel(Level.NETHER));
        assertTrue(ClientCouplingStore.isEmpty());
        world.player.changeDimension(world.level);
        assertEquals(linked, ClientCouplingStore.links());
        world.server.leave(world.player);
        assertTrue(ClientCouplingStore.isEmpty());

        // A stale reversed entry is added before joining; after the join the store holds only the
        // real link.
        ClientCouplingStore.add(c[1].getUUID(), c[0].getUUID());
        ServerPlayer player = world.server.join();
        assertEquals(linked, ClientCouplingStore.links());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHEARS));
        // The newly joined player uncouples with shears, and the store is cleared to match.
        player.interactOn(c[0], InteractionHand.MAIN_HAND);
        assertTrue(ClientCouplingStore.isEmpty());
    }

    @Test
    void aTwoToneChainIsDrawnBetweenCoupledCarts() {
        Entity[] c = carts(0, 3);
        link(c[1], c[0]);
        // Vertices are drawn relative to the camera, so each expected position below has the
        // camera coordinate subtracted.
        Vec3 camera = new Vec3(2, 3, 4);
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        Minecraft.getInstance().renderFrame(camera);
        List<MultiBufferSource.Vertex> drawn = buffers.drawn(RenderTypes.leash());
        // Exactly two RGB colours appear, one for each band of the chain.
        assertEquals(Set.of(List.of(0x33, 0x33, 0x3A), List.of(0x55, 0x55, 0x5E)),
                drawn.stream().map(v -> List.of(v.red, v.green, v.blue)).collect(Collectors.toSet()));
        // Vertices 0 and 2 fall in different bands, and the darker colour comes first.
        assertEquals(List.of(0x33, 0x55), List.of(drawn.get(0).red, drawn.get(2).red), "bands alternate, dark first");
        DoubleSummaryStatistics xs = drawn.stream().mapToDouble(v -> v.position.x).summaryStatistics();
        // The chain runs in x from 0.5 to 3.5, the centres of the carts at blocks 0 and 3.
        assertEquals(0.5 - camera.x, xs.getMin(), 1.0E-5);
        assertEquals(3.5 - camera.x, xs.getMax(), 1.0E-5);
        for (MultiBufferSource.Vertex v : drawn) {
            // Every vertex sits at height 1.4 and z 0.5, within 0.051, and carries the light value
            // packed from 0 and 15.
            assertEquals(1.4 - camera.y, v.position.y, 0.051);
            assertEquals(0.5 - camera.z, v.position.z, 0.051);
            assertEquals(LightCoordsUtil.pack(0, 15), v.light);
        }

        // The leader is removed and the earlier batch flushed, so the next frame must draw no
        // chain at all.
        c[1].remove(Entity.RemovalReason.DISCARDED);
        buffers.endBatch(RenderTypes.leash());
        Minecraft.getInstance().renderFrame(camera);
        assertTrue(buffers.drawn(RenderTypes.leash()).isEmpty());
    }
}
